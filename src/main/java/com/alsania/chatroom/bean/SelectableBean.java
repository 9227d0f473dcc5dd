/*
 * Base for items that can be selected and shown as an icon. Subclasses supply a callback value and
 * the icons, and renderIV picks one of four icons from the isNetIcon and isSelected flags. It then
 * either loads a URL through ImageUtils or sets a resource id on the ImageView.
 */
package com.alsania.chatroom.bean;

import android.widget.ImageView;

import app.ImageUtils;

public abstract class SelectableBean{
    private boolean isSelected;
    private boolean isNetIcon;
    /**
     * Only stored here; neither setSelected nor renderIV checks it, so enforcing it is left to
     * callers.
     */
    private boolean isSelectableBean = true;

    // 返回回调值
    public abstract Object getCallbackValue();

    // 为 true 时从网络地址加载选中/未选中图标
    public final boolean isNetIcon() {
        return isNetIcon;
    }

    public final void setNetIcon(boolean netIcon) {
        isNetIcon = netIcon;
    }

    // 是否可被选取, 默认为可以
    public final boolean isSelectableBean() {
        return isSelectableBean;
    }

    public final void setSelectableBean(boolean selectableBean) {
        isSelectableBean = selectableBean;
    }

    public final boolean isSelected() {
        return isSelected;
    }

    public final void setSelected(boolean selected) {
        isSelected = selected;
    }

    public final void renderIV(ImageView iv) {
        if (isNetIcon) {
            if (isSelected) {
                ImageUtils.loadImageFromView(getNetIconChecked(), iv);
            } else {
                ImageUtils.loadImageFromView(getNetIconNormal(), iv);
            }
        } else {
            if (isSelected) {
                iv.setImageResource(getIconChecked());
            } else {
                iv.setImageResource(getIconNormal());
            }
        }

    }

    /**
     * The four icon getters return 0 or an empty string unless a subclass overrides them; renderIV
     * calls only the pair that matches isNetIcon.
     */
    public int getIconNormal() {
        return 0;
    }

    public int getIconChecked() {
        return 0;
    }

    public String getNetIconNormal() {
        return "";
    }

    public String getNetIconChecked() {
        return "";
    }
}
