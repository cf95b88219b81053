/*
 * Three separate calls deliver the edited icon id, the custom name and the location string.
 */
package com.zenvevan.wb.emomo.view;

/**
 * 按钮编辑回调: EditIconDialog 保存时把选中的图标、自定义名称和读到的位置交给打开它的界面.
 */
public interface ButtonCallback {

    void onIconSelected(int icon);

    void onCustomNameChanged(String customName);

    void onLocationChanged(String location);
}
