package app.adapter2;

import android.content.DialogInterface;

//对话框点击事件适配器
public abstract class AbstractDialogClickListener implements DialogInterface.OnClickListener {
}
