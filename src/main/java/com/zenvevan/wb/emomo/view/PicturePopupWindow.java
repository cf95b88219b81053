/*
 * Bottom sheet offering take photo, pick picture and cancel, which report option ids 0, 1 and 2 to
 * a PictureSelectListener. The constructor inflates the content once. Each call to showAtBottom
 * wraps that content in a new inner PopupWindow, and dismissPopup closes it. Although the class
 * extends PopupWindow, it displays through that inner instance, not itself. The buttons never
 * close the sheet themselves, so the listener must call dismissPopup, and it must be set before
 * any click.
 */
package com.zenvevan.wb.emomo.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.zenvevan.wb.emomo.R;

//弹出图片选择窗口
public class PicturePopupWindow extends PopupWindow {
    private View contentView;
    /**
     * Null until showAtBottom runs and again after dismissPopup.
     */
    private PopupWindow popupWindow;
    private Button takePhotoButton;
    private Button pickPictureButton;
    private Button cancelButton;
    private PictureSelectListener pictureListener;
    private Context context;

    public void setPictureListener(PictureSelectListener pictureListener) {
        this.pictureListener = pictureListener;
    }

    public PicturePopupWindow(Context context) {
        super(context);
        this.context = context;
        contentView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popwindowlocation, null);
        takePhotoButton = contentView.findViewById(R.id.picture_selector_take_photo_btn);
        pickPictureButton = contentView.findViewById(R.id.picture_selector_pick_picture_btn);
        cancelButton = contentView.findViewById(R.id.picture_selector_cancel_btn);
        //提供回调函数给上层控件调用
        takePhotoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pictureListener.onPictureOption(view, 0);
            }
        });
        pickPictureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pictureListener.onPictureOption(view, 1);
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pictureListener.onPictureOption(view, 2);
            }
        });

    }

    public void showAtBottom(Activity activity) {
        popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popupWindow.showAtLocation(activity.getWindow().getDecorView(),
                Gravity.BOTTOM, 0, 0);
        // The animation style is set after the window is already showing, and the update() call
        // below applies the pending changes to the visible window.
        popupWindow.setAnimationStyle(R.style.contextMenuAnim);
        popupWindow.setFocusable(true);
        popupWindow.update();
    }

    public void dismissPopup() {
        // The null check lets dismissPopup be called repeatedly, or before any show, with no
        // effect.
        if (null != popupWindow && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    public interface PictureSelectListener {
        void onPictureOption(View view, int optionId);
    }
}
