/*
 * Butter Knife binder that looks up the eight views of Main2ActivityFragment by id and stores
 * each, cast to its declared type, into the matching field, then nulls the same fields on unbind.
 */
package com.zenvevan.wb.emomo;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

// Generated code from Butter Knife. Do not modify!
public class Main2ActivityFragment$$ViewBinder<T extends com.zenvevan.wb.emomo.Main2ActivityFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is missing from the layout, and the quoted field text goes
    // into that error; castView then casts to the field's declared type, so a change of view class
    // in the layout shows up here.
    view = finder.findRequiredView(source, R.id.connect_img, "field 'connectImg'");
    target.connectImg = finder.castView(view, R.id.connect_img, "field 'connectImg'");
    view = finder.findRequiredView(source, R.id.setting_btn, "field 'settingBtn'");
    target.settingBtn = finder.castView(view, R.id.setting_btn, "field 'settingBtn'");
    view = finder.findRequiredView(source, R.id.disconnct, "field 'disconnct'");
    target.disconnct = finder.castView(view, R.id.disconnct, "field 'disconnct'");
    view = finder.findRequiredView(source, R.id.simple_tab1, "field 'simpleTab1'");
    target.simpleTab1 = finder.castView(view, R.id.simple_tab1, "field 'simpleTab1'");
    view = finder.findRequiredView(source, R.id.simple_tab2, "field 'simpleTab2'");
    target.simpleTab2 = finder.castView(view, R.id.simple_tab2, "field 'simpleTab2'");
    view = finder.findRequiredView(source, R.id.simple_tab3, "field 'simpleTab3'");
    target.simpleTab3 = finder.castView(view, R.id.simple_tab3, "field 'simpleTab3'");
    view = finder.findRequiredView(source, R.id.simple_tab4, "field 'simpleTab4'");
    target.simpleTab4 = finder.castView(view, R.id.simple_tab4, "field 'simpleTab4'");
    view = finder.findRequiredView(source, R.id.simple_radiogroup, "field 'simpleRadiogroup'");
    target.simpleRadiogroup = finder.castView(view, R.id.simple_radiogroup, "field 'simpleRadiogroup'");
  }

  /**
   * Clears every field set in bind so the activity no longer holds its views; a field added to
   * bind has to be cleared here as well.
   */
  @Override
  public void unbind(T target) {
    target.connectImg = null;
    target.settingBtn = null;
    target.disconnct = null;
    target.simpleTab1 = null;
    target.simpleTab2 = null;
    target.simpleTab3 = null;
    target.simpleTab4 = null;
    target.simpleRadiogroup = null;
  }
}
