/*
 * Shows UserInfo3 entries as a list of rows holding four square cells each. The constructor
 * derives the cell size from the screen width and builds two shared layout param sets. It also
 * starts a background download of three level badge images into bitmaps 1 to 3. When those arrive,
 * the adapter posts notifyDataSetChanged to the UI thread so rows rebind with badges. getView
 * fills cells from items position*4 to position*4+3, and tapping a cell's cover opens
 * PersonInfoActivity for that entry's uid.
 */
package app.adapter2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.talrivan.live.R;
import com.alsania.domain.UserInfo3;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.activity.PersonInfoActivity;
import app.localdb.ConfigManager;

import java.io.InputStream;
import java.net.URL;
import java.util.List;

public class PhotoGridAdapter3 extends BaseAdapter {
    private Context context;

    /**
     * Raw list; getView and the click listener cast its elements to UserInfo3.
     */
    private List items;

    private LayoutInflater inflater;

    private ImageLoader imageLoader;

    /**
     * Params for the first cell of each row, which has no left margin.
     */
    private LinearLayout.LayoutParams cellParams;

    /**
     * Params for cells two to four, which add a left gap, so a row spans 4*size + 3*gap.
     */
    private LinearLayout.LayoutParams gapParams;

    private ConfigManager urlProvider;

    // Level image
    private Bitmap[] bitmaps = new Bitmap[4];

    public PhotoGridAdapter3(Context context, List items) {
        super();
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.imageLoader = ImageLoader.getInstance(context);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int gap = context.getResources().getDimensionPixelOffset(R.dimen.a);
        // Four cells share the width left after three gaps, e.g. (1080 - 3*8) / 4 = 264 px per
        // side.
        int size = (wm.getDefaultDisplay().getWidth() - gap * 3) / 4;
        cellParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        cellParams.width = size;
        cellParams.height = size;
        cellParams.topMargin = gap;
        gapParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        gapParams.width = size;
        gapParams.height = size;
        gapParams.topMargin = gap;
        // These two param objects are reused by every row's cells, not copied per row.
        gapParams.leftMargin = gap;

        urlProvider = ConfigManager.getInstance();
        // Runs last, so urlProvider is already set when the thread reads it.
        loadBitmaps();
    }

    /**
     * Downloads run on a new thread, so no network I/O happens on the caller's thread. An
     * exception at any step stops the remaining downloads and skips the refresh, while bitmaps
     * decoded before it stay in place.
     */
    private void loadBitmaps() {
        new Thread() {
            public void run() {
                try {
                    InputStream is;

                    // Slot 0 stays null, so an entry whose value is 0 gets its badge cleared by
                    // setImageBitmap(null).
                    bitmaps[0] = null;

                    is = new URL(urlProvider.getUrl(1, 0)).openStream();
                    try {
                        // decodeStream returns null for undecodable data, which also leaves that
                        // badge empty. The finally block closes each stream whether or not
                        // decoding succeeds.
                        bitmaps[1] = BitmapFactory.decodeStream(is);
                    } finally {
                        is.close();
                    }

                    is = new URL(urlProvider.getUrl(2, 0)).openStream();
                    try {
                        bitmaps[2] = BitmapFactory.decodeStream(is);
                    } finally {
                        is.close();
                    }

                    is = new URL(urlProvider.getUrl(3, 0)).openStream();
                    try {
                        bitmaps[3] = BitmapFactory.decodeStream(is);
                    } finally {
                        is.close();
                    }

                    ((BaseActivity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Runs on the UI thread because adapter changes must reach the list
                            // there. Rows bound before this point show no badge until they rebind.
                            notifyDataSetChanged();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    @Override
    public int getCount() {
        // Rows of four rounded up, e.g. 10 items gives 3 rows, and a null or empty list gives 0.
        return (items != null && items.size() > 0) ? (items.size() % 4 == 0 ? items.size() / 4 : items.size() / 4 + 1) : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns 0 for every position.
        return 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GridViewHolder vh;
        // A new row looks up the four cells and their cover, caption and badge, applies the size
        // params once, and keeps them in a holder tag for reuse.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.J0, null);
            vh = new GridViewHolder();
            vh.cell1 = (FrameLayout) convertView
                    .findViewById(R.id.z5);
            vh.cover1 = (ImageView) convertView.findViewById(R.id.Me);
            vh.caption1 = (TextView) convertView.findViewById(R.id.tL);
            vh.badge1 = (ImageView) convertView.findViewById(R.id.Ek);

            vh.cell2 = (FrameLayout) convertView
                    .findViewById(R.id.V5);
            vh.cover2 = (ImageView) convertView.findViewById(R.id.zi);
            vh.caption2 = (TextView) convertView.findViewById(R.id.oR);
            vh.badge2 = (ImageView) convertView.findViewById(R.id.Fk);

            vh.cell3 = (FrameLayout) convertView
                    .findViewById(R.id.Y5);
            vh.cover3 = (ImageView) convertView.findViewById(R.id.Qj);
            vh.caption3 = (TextView) convertView.findViewById(R.id.fT);
            vh.badge3 = (ImageView) convertView.findViewById(R.id.Gk);

            vh.cell4 = (FrameLayout) convertView
                    .findViewById(R.id.B5);
            vh.cover4 = (ImageView) convertView.findViewById(R.id.Qe);
            vh.caption4 = (TextView) convertView.findViewById(R.id.zL);
            vh.badge4 = (ImageView) convertView.findViewById(R.id.Hk);

            // The first cell gets no left margin and the other three get the gap, which keeps the
            // row flush with the left edge.
            vh.cell1.setLayoutParams(cellParams);
            vh.cell2.setLayoutParams(gapParams);
            vh.cell3.setLayoutParams(gapParams);
            vh.cell4.setLayoutParams(gapParams);
            convertView.setTag(vh);
        } else {
            vh = (GridViewHolder) convertView.getTag();
        }

        // Index of the row's first entry, e.g. row 2 starts at item 8. Each later block
        // pre-increments it, so block k handles position*4+k.
        int baseIndex = position * 4;
        if (baseIndex < items.size()) {
            UserInfo3 record = (UserInfo3) items.get(baseIndex);
            vh.cell1.setVisibility(View.VISIBLE);
            imageLoader.displayImage(record.getDesc(), vh.cover1);
            // getPageSize() indexes bitmaps directly, so it must lie in 0..3; values 1 to 3 show a
            // downloaded badge.
            vh.badge1.setImageBitmap(bitmaps[record.getPageSize()]);
            // The listener keeps the absolute list index, not the row position.
            vh.cover1.setOnClickListener(new ImageClickListener(baseIndex));
            vh.caption1.setText(record.getCalValue());
        } else {
            // Missing trailing cells of the last row are hidden. Recycled rows turn them visible
            // again when they hold an entry.
            vh.cell1.setVisibility(View.GONE);
        }

        // Second cell, which shows item position*4+1.
        if (++baseIndex < items.size()) {
            UserInfo3 record = (UserInfo3) items.get(baseIndex);
            vh.cell2.setVisibility(View.VISIBLE);
            imageLoader.displayImage(record.getDesc(), vh.cover2);
            vh.badge2.setImageBitmap(bitmaps[record.getPageSize()]);
            vh.cover2.setOnClickListener(new ImageClickListener(baseIndex));
            vh.caption2.setText(record.getCalValue());
        } else {
            vh.cell2.setVisibility(View.GONE);
        }

        // Third cell, which shows item position*4+2.
        if (++baseIndex < items.size()) {
            UserInfo3 record = (UserInfo3) items.get(baseIndex);
            vh.cell3.setVisibility(View.VISIBLE);
            imageLoader.displayImage(record.getDesc(), vh.cover3);
            vh.badge3.setImageBitmap(bitmaps[record.getPageSize()]);
            vh.cover3.setOnClickListener(new ImageClickListener(baseIndex));
            vh.caption3.setText(record.getCalValue());
        } else {
            vh.cell3.setVisibility(View.GONE);
        }

        // Fourth cell, which shows item position*4+3.
        if (++baseIndex < items.size()) {
            UserInfo3 record = (UserInfo3) items.get(baseIndex);
            vh.cell4.setVisibility(View.VISIBLE);
            imageLoader.displayImage(record.getDesc(), vh.cover4);
            vh.badge4.setImageBitmap(bitmaps[record.getPageSize()]);
            vh.cover4.setOnClickListener(new ImageClickListener(baseIndex));
            vh.caption4.setText(record.getCalValue());
        } else {
            vh.cell4.setVisibility(View.GONE);
        }

        return convertView;
    }

    private class GridViewHolder {
        FrameLayout cell1;
        ImageView cover1;
        TextView caption1;
        ImageView badge1;

        FrameLayout cell2;
        ImageView cover2;
        TextView caption2;
        ImageView badge2;

        FrameLayout cell3;
        ImageView cover3;
        TextView caption3;
        ImageView badge3;

        FrameLayout cell4;
        ImageView cover4;
        TextView caption4;
        ImageView badge4;
    }

    private class ImageClickListener implements View.OnClickListener {
        private int position;

        public ImageClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            // Reads the entry at click time, so it reflects whatever the list holds at that index
            // when tapped.
            UserInfo3 record = (UserInfo3) items.get(position);
            Intent intent = new Intent(context,
                    PersonInfoActivity.class);
            intent.putExtra("uid", record.getUid());
            context.startActivity(intent);
        }
    }
}
