/*
 * ListView adapter that lays PhotoItems out two per row: row n shows items 2n and 2n + 1 in a left
 * and a right cell. A tap on a cell reports the item's index in the full list, with the item, to
 * the OnItemActionListener. setItems replaces the list and refreshes the view. Cell size is
 * computed once in the constructor from the display width and shared by all rows through one
 * LayoutParams object.
 */
package app.gridlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ImageUtils;
import app.callback.OnItemActionListener;
import app.util.DensityUtils;

import com.talrivan.live.R;
import com.alsania.domain.PhotoItem;

import java.util.ArrayList;
import java.util.List;

public class TwoColumnAdapter extends BaseAdapter {

    public Context context;
    public List<PhotoItem> items;
    /**
     * One LayoutParams instance is set on both cells of every row, so changing it affects all of
     * them.
     */
    public LinearLayout.LayoutParams cellParams;
    public int cellSize = 0;
    public LayoutInflater inflater;

    public OnItemActionListener listener;

    public TwoColumnAdapter(Context context, OnItemActionListener listener) {
        this.context = context;
        this.listener = listener;
        this.items = new ArrayList<>();

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // dimenRes is a margin in pixels. Example: a 1080 px display with 12 px margins gives
        // (1080 - 72) / 2 = 504 px per cell.
        int dimenRes = context.getResources().getDimensionPixelOffset(R.dimen.a);

        // two cells per row, each with margins on both sides
        cellSize = (windowManager.getDefaultDisplay().getWidth() - dimenRes * 6) / 2;

        cellParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        cellParams.width = cellParams.height = cellSize;
        // Each cell gets the same margin on all four sides.
        cellParams.topMargin = cellParams.leftMargin = cellParams.rightMargin = cellParams.bottomMargin = dimenRes;
    }

    /**
     * Both frame images become cellSize wide and cellSize * 58 / 340 tall, using integer division;
     * example: 504 * 58 / 340 = 85 px. Their params are cast to FrameLayout.LayoutParams, so both
     * must sit in a FrameLayout.
     */
    public final void setCellSize(ImageView imgLeft, ImageView imgRight) {
        FrameLayout.LayoutParams paramsLeft = (FrameLayout.LayoutParams) imgLeft.getLayoutParams();
        paramsLeft.height = paramsLeft.width = cellSize;
        paramsLeft.height = cellSize * 58 / 340;
        imgLeft.setLayoutParams(paramsLeft);
        FrameLayout.LayoutParams paramsRight = (FrameLayout.LayoutParams) imgRight.getLayoutParams();
        paramsRight.height = paramsRight.width = cellSize;
        paramsRight.height = cellSize * 58 / 340;
        imgRight.setLayoutParams(paramsRight);
    }

    /**
     * Copies the given elements into the adapter's own list, so later additions or removals in the
     * caller's list are not shown until setItems is called again.
     */
    public void setItems(List<PhotoItem> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (items == null) {
            return 0;
        }
        if (items.size() % 2 == 0) {
            return items.size() / 2;
        }
        return items.size() / 2 + 1;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View row;
        if (convertView == null) {
            holder = new ViewHolder();

            row = inflater.inflate(R.layout.h0, null);

            holder.leftCell = row.findViewById(R.id.m);
            holder.leftCell.setLayoutParams(cellParams);

            holder.rightCell = row.findViewById(R.id.n);
            holder.rightCell.setLayoutParams(cellParams);

            holder.leftRow = row.findViewById(R.id.i);
            holder.rightRow = row.findViewById(R.id.j);

            holder.leftImage = row.findViewById(R.id.o);
            holder.rightImage = row.findViewById(R.id.p);
            holder.leftFrameImage = row.findViewById(R.id.Hd);
            holder.rightFrameImage = row.findViewById(R.id.Id);
            holder.leftTitle = row.findViewById(R.id.r);
            holder.rightTitle = row.findViewById(R.id.s);

            holder.leftIcon = row.findViewById(R.id.g);
            holder.rightIcon = row.findViewById(R.id.h);

            holder.leftCount = row.findViewById(R.id.k);
            holder.rightCount = row.findViewById(R.id.l);

            setCellSize(holder.leftFrameImage, holder.rightFrameImage);

            row.setTag(holder);

        } else {
            row = convertView;
            holder = (ViewHolder) row.getTag();
        }

        // each row shows the items at i - 2 and i - 1
        final int i = (position + 1) * 2;

        // The left index is always inside the list because getCount rounds up. A null element
        // hides the left cell and its row.
        if (items.get(i - 2) != null) {

            ImageUtils.loadRoundedImageWithPlaceholder(context, items.get(i - 2).getImageUrl(), DensityUtils.dipToPx(4.0F), holder.leftImage);
            holder.leftTitle.setText(items.get(i - 2).getTitle());
            holder.leftCell.setVisibility(View.VISIBLE);
            holder.leftRow.setVisibility(View.VISIBLE);
            holder.leftCount.setText("" + items.get(i - 2).getCount());

            final PhotoItem item = items.get(i - 2);
            // The listener captures i and item, and reports the position in the whole list, not
            // the row number.
            holder.leftCell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemSelected(i - 2, item);
                }
            });
        } else {
            holder.leftCell.setVisibility(View.GONE);
            holder.leftRow.setVisibility(View.GONE);
        }

        // With an odd item count the last row has no right item. For 5 items, position 2 gives i -
        // 1 = 5, which fails the bounds check and hides the right cell.
        if (i - 1 < items.size() && items.get(i - 1) != null) {
            ImageUtils.loadRoundedImageWithPlaceholder(context, items.get(i - 1).getImageUrl(), DensityUtils.dipToPx(4.0F), holder.rightImage);
            holder.rightTitle.setText(items.get(i - 1).getTitle());
            holder.rightCell.setVisibility(View.VISIBLE);
            holder.rightRow.setVisibility(View.VISIBLE);
            holder.rightCount.setText("" + items.get(i - 1).getCount());

            final PhotoItem item = items.get(i - 1);
            holder.rightCell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemSelected(i - 1, item);
                }
            });
        } else {
            holder.rightCell.setVisibility(View.GONE);
            holder.rightRow.setVisibility(View.GONE);
        }

        return row;
    }

    /**
     * Views of one list row, looked up once by id and kept as the row's tag.
     */
    public class ViewHolder {
        public FrameLayout leftCell;
        public FrameLayout rightCell;
        public LinearLayout leftRow;
        public LinearLayout rightRow;
        public ImageView leftImage;
        public ImageView rightImage;
        public ImageView leftFrameImage;
        public ImageView rightFrameImage;
        public TextView leftTitle;
        public TextView rightTitle;

        public ImageView leftIcon;
        public ImageView rightIcon;

        public TextView leftCount;
        public TextView rightCount;
    }

}
