/*
 * Fills LaucherActivity's viewPage and llPoint from the views with ids viewpage and llPoint in the
 * given source, and throws if either view is missing. unbind nulls both fields;
 * LaucherActivity.onDestroy triggers it through ButterKnife.unbind.
 */
package com.zenvevan.wb.emomo.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.zenvevan.wb.emomo.R;

public class LaucherActivity$$ViewBinder<T extends LaucherActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.viewpage, "field 'viewPage'");
    target.viewPage = finder.castView(view, R.id.viewpage, "field 'viewPage'");
    view = finder.findRequiredView(source, R.id.llPoint, "field 'llPoint'");
    target.llPoint = finder.castView(view, R.id.llPoint, "field 'llPoint'");
  }

  @Override public void unbind(T target) {
    target.viewPage = null;
    target.llPoint = null;
  }
}
