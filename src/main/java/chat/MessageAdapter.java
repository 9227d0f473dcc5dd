/*
 * Binds each UserProfile3 record to a message row: the formatted time, a white rounded bubble, an
 * avatar loaded from getAddress, a content image loaded from getEmail, and the nickname. When the
 * image arrives, the row's aspect ratio is fitted to the bitmap. Tapping the bubble routes a URI,
 * which is the remark, or the city inside TelraFenActivity when the city is not empty. A long
 * press builds a one-entry context menu, and the listener given at construction handles that
 * entry.
 */
package chat;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import app.ImageUtils;
import app.binding.ItemMessageBinding;
import app.util.SchemeRouter;

import com.talrivan.live.R;
import com.alsania.domain.UserProfile3;
import com.alsania.ui.show.TelraFenActivity;
import com.alsania.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import drawable.DrawableUtils;

import ui.BaseBindingRecyclerAdapter;

public class MessageAdapter extends BaseBindingRecyclerAdapter {
    /**
     * Receives clicks on the single context-menu entry. The entry's intent carries the record's
     * getPhone value as "id" and getCreateTime as "dateline".
     */
    public MenuItem.OnMenuItemClickListener clickListener;

    public MessageAdapter(Context context, int layoutId, List listItems, MenuItem.OnMenuItemClickListener clickListener) {
        super(context, layoutId, listItems);
        this.clickListener = clickListener;
    }

    @Override
    public void bindItem(ViewDataBinding dataBinding, Object bean, final int position) {
        // Every list item must be a UserProfile3 and every binding an ItemMessageBinding, or this
        // cast throws ClassCastException.
        bindItem((ItemMessageBinding) dataBinding, (UserProfile3) bean, position);
    }

    public void bindItem(final ItemMessageBinding dataBinding, final UserProfile3 bean, int postion) {
        dataBinding.timeText.setText(formatTime(bean));
        dataBinding.bubble.setBackground(DrawableUtils.createRoundedDrawable("#ffffff", 10));
        ImageUtils.loadImageFromView(bean.getAddress(), dataBinding.avatar);
        // The image loads asynchronously, with Z0 as both placeholder and error image. The
        // callback sets the bitmap and then resizes the view to match it.
        ImageUtils.loadBitmap(context, bean.getEmail(), R.drawable.Z0, R.drawable.Z0,
                (url, bitmap) -> applyImage(dataBinding, url, bitmap));
        dataBinding.nameText.setText(bean.getNickname());
        String uri = bean.getRemark();
        if (context instanceof TelraFenActivity) {
            if (!TextUtils.isEmpty(bean.getCity()))
                uri = bean.getCity();
        }
        // The lambda below needs an effectively final copy, because uri may be reassigned above.
        final String target = uri;
        dataBinding.bubble.setOnClickListener(v -> openLink(target, v));
        dataBinding.bubble.setOnCreateContextMenuListener((ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) ->
                showContextMenu(bean, menu, v, menuInfo));
    }

    private void applyImage(final ItemMessageBinding dataBinding, String title, Bitmap bitmap) {
        dataBinding.contentImage.setImageBitmap(bitmap);
        adjustRatio(bitmap, dataBinding.contentImage);
    }

    private void openLink(String target, View view) {
        SchemeRouter.routeUri(context, target);
    }

    private void showContextMenu(UserProfile3 bean, ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        Intent i = new Intent();
        i.putExtra("id", bean.getPhone());
        i.putExtra("dateline", bean.getCreateTime());
        // Item group 0, id 1. getItem(0) on the next line refers to this item only when the menu
        // held nothing before this add.
        menu.add(0, 1, 0, Utils.getStringById(R.string.z5)).setIntent(i);
        menu.getItem(0).setOnMenuItemClickListener(clickListener);
    }

    public final String formatTime(UserProfile3 u) {
        // The creation time is taken as seconds and converted to milliseconds in long arithmetic,
        // so 90 becomes 90000. The formatter uses the default locale and time zone.
        Date date = new Date(u.getCreateTime() * 1000L);
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
        //转换时间
        return sdf.format(date);
    }

    /**
     * The ratio is always written as 518 wide. For a 1036x356 bitmap, 518/1036*356 = 178.0, which
     * gives "518:178". For 400x300 the result is 388.5, which gives "518:388.5". A null bitmap
     * keeps the default "518:178".
     */
    public final void adjustRatio(Bitmap bitmap, View view) {
        String ratio = "518:178";
        if (bitmap != null) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            float newHeight = 518.0f / width * height;
            if ((newHeight - (int) newHeight) != 0) {
                ratio = "518:" + newHeight;
            } else {
                ratio = "518:" + (int) newHeight;
            }
        }
        // Only views inside a ConstraintLayout carry dimensionRatio. Any other parent leaves the
        // view untouched.
        if (!(view.getLayoutParams() instanceof ConstraintLayout.LayoutParams))
            return;
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) view.getLayoutParams();
        // The layout is requested only when the ratio actually changes, which avoids extra layout
        // passes when a recycled row is bound again with the same image.
        if (params != null && !ratio.equals(params.dimensionRatio)) {
            params.dimensionRatio = ratio;
            view.requestLayout();
        }
    }
}
