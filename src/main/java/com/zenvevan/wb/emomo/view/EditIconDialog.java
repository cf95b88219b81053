/*
 * Dialog for choosing one of six icons and entering an optional custom name. The caller sets the
 * starting icon number, name and location through the setters before the dialog is created,
 * because onCreateDialog reads them only once. Save reports the checked icon, the location and the
 * edited name to the ButtonCallback and then closes. Cancel closes and reports icon 0. The
 * callback must be set before either button is tapped, since neither handler checks it for null.
 */
package com.zenvevan.wb.emomo.view;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;

import com.zenvevan.wb.emomo.R;

/**
 * 选择图标dialog.
 */
public class EditIconDialog extends DialogFragment {
    //图标
    RadioButton defaultRadio;
    RadioButton bookRadio;
    RadioButton writeRadio;
    RadioButton eatRadio;
    RadioButton movieRadio;
    RadioButton moonRadio;
    MultiLineRadioGroup iconGroup;
    Button cancelButton;
    Button saveButton;
    /**
     * Stays null until setCallback is called.
     */
    ButtonCallback callback = null;
    private EditText otherNameEdit;
    /**
     * 0 means no icon is preselected; 1 to 6 select the radio buttons in the order default, book,
     * write, eat, movie, moon.
     */
    private int selectedIcon;
    private String customName;//自定义名称
    private String location;

    public void setSelectedIcon(int selectedIcon) {
        this.selectedIcon = selectedIcon;
    }

    public void setCustomName(String customName) {
        this.customName = customName;
    }

    public void setCallback(ButtonCallback callback) {
        this.callback = callback;
    }

    //打开时隐藏软键盘
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The mode is applied to the host activity's window, not to the dialog's own window.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    //Dialog 大小设置
    @Override
    public void onResume() {
        super.onResume();
        // The dialog window exists by this point because onCreateDialog has already run; its width
        // fills the screen and its height wraps the content.
        Window window = getDialog().getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.Dialog_NoTitle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_edit_icon2, null);
        dialog.setContentView(contentView);
        //ui
        defaultRadio = contentView.findViewById(R.id.default_r);
        bookRadio = contentView.findViewById(R.id.book_r);
        writeRadio = contentView.findViewById(R.id.write_r);
        eatRadio = contentView.findViewById(R.id.eat_r);
        movieRadio = contentView.findViewById(R.id.movie_r);
        moonRadio = contentView.findViewById(R.id.moon_r);

        iconGroup = contentView.findViewById(R.id.mult_radiogroup);
        cancelButton = contentView.findViewById(R.id.cancle_btn);
        cancelButton.setText("取消");
        saveButton = contentView.findViewById(R.id.save_btn);
        otherNameEdit = contentView.findViewById(R.id.btn_othername);


        // A null name is not equal to "" and goes to the second branch, so it reaches setText as
        // null.
        if ("".equals(customName)) {
            otherNameEdit.setText("");
        } else {
            otherNameEdit.setText(customName);
        }
        // For example, selectedIcon 3 checks the write radio button, while 0 or any value outside
        // 1 to 6 clears the group through resetSelection.
        if (selectedIcon == 0) {
            iconGroup.resetSelection();
        } else {
            switch (selectedIcon) {
                case 1:
                    defaultRadio.setChecked(true);
                    break;
                case 2:
                    bookRadio.setChecked(true);
                    break;
                case 3:
                    writeRadio.setChecked(true);
                    break;
                case 4:
                    eatRadio.setChecked(true);
                    break;
                case 5:
                    movieRadio.setChecked(true);
                    break;
                case 6:
                    moonRadio.setChecked(true);
                    break;
                default:
                    iconGroup.resetSelection();
            }
        }
        // This must run after the findViewById calls above, because the listeners use those
        // fields.
        bindButtons();
        return dialog;
    }

    private void bindButtons() {
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Maps the checked radio id to an icon number. Book through moon report 2 to 6 and
                // the default icon reports 0. If nothing is checked, no onIconSelected call is
                // made at all.
                switch (iconGroup.getCheckedRadioButtonId()) {
                    case R.id.default_r:
                        callback.onIconSelected(0);
                        break;
                    case R.id.book_r:
                        callback.onIconSelected(2);
                        break;
                    case R.id.write_r:
                        callback.onIconSelected(3);
                        break;
                    case R.id.eat_r:
                        callback.onIconSelected(4);
                        break;
                    case R.id.movie_r:
                        callback.onIconSelected(5);
                        break;
                    case R.id.moon_r:
                        callback.onIconSelected(6);
                        break;
                }
                customName = otherNameEdit.getText().toString();
                // location is handed back exactly as set by setLocation and may be null; the name is
                // read from the field whether or not an icon was chosen.
                callback.onLocationChanged(location);
                callback.onCustomNameChanged(customName);

                // Dismissal follows the callbacks, so the callback reads the values while the
                // dialog is still attached.
                dismiss();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel reports only icon 0; the location and name are not sent.
                dismiss();
                callback.onIconSelected(0);
            }
        });
    }

    //静态方法使用fragmentManager打开一个dialog fragment
    public static EditIconDialog showEditDialog(FragmentManager fragmentManager) {
        // show commits a fragment transaction that runs later on the main thread, so setters
        // called on the returned dialog right after this call are in place when onCreateDialog
        // reads them.
        EditIconDialog dialog = new EditIconDialog();
        dialog.show(fragmentManager, "editDialog");
        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();


    }

    /**
     * The value is stored only, and is passed unchanged to onLocationChanged when save is tapped.
     */
    public void setLocation(String location) {
        this.location = location;
    }
}
