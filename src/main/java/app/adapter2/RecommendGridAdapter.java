/*
 * Lays out a list of MallItem entries as rows of four cells, so list position n covers items n*4
 * to n*4+3. getCount rounds the item count up to whole rows and pads the result to a minimum row
 * count. getView binds each of the four cells on its own, hiding any cell past the end of the
 * list, and gives the first and last rows their own backgrounds. Tapping a cell opens a preview
 * dialog through showPreview, showing the item's image, title and description.
 */
package app.adapter2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.talrivan.live.R;
import com.alsania.domain.MallItem;
import com.alsania.ui.BaseActivity;
import com.alsania.view.DialogHelper;

import java.util.List;

public class RecommendGridAdapter extends BaseAdapter {
    public BaseActivity context;
    /**
     * Raw list whose elements are cast to MallItem; null still yields the minimum row count, with
     * every cell hidden.
     */
    public List items;
    public ImageLoader imageLoader;

    public class ViewHolder {
        public LinearLayout row;
        public RelativeLayout cell1Layout;
        public ImageView cell1Image;
        public TextView cell1Text;
        public RelativeLayout cell2Layout;
        public ImageView cell2Image;
        public TextView cell2Text;
        public RelativeLayout cell3Layout;
        public ImageView cell3Image;
        public TextView cell3Text;
        public RelativeLayout cell4Layout;
        public ImageView cell4Image;
        public TextView cell4Text;

        public ViewHolder() {
        }
    }

    @Override
    public Object getItem(int position) {
        // Always returns null, because a row holds up to four items rather than one.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public RecommendGridAdapter(BaseActivity baseActivity, List list) {
        this.context = baseActivity;
        this.items = list;
        this.imageLoader = ImageLoader.getInstance(this.context);
    }

    // Four items per row, at least five rows
    @Override
    public int getCount() {
        // For example, 9 items need 9 / 4 = 2 rows plus 1 for the remainder, giving 3, which is
        // padded up to 5. 22 items need 5 + 1 = 6 rows, so 6 is returned.
        int rowCount = 5;
        if (this.items != null) {
            int size = this.items.size() / 4;
            if (this.items.size() % 4 != 0) {
                size++;
            }
            if (5 <= size) {
                rowCount = size;
            }
        }
        return rowCount;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(this.context).inflate(R.layout.j7, parent, false);
            viewHolder.row = (LinearLayout) view.findViewById(R.id.sr);
            viewHolder.cell1Layout = (RelativeLayout) view.findViewById(R.id.Qr);
            viewHolder.cell1Image = (ImageView) view.findViewById(R.id.Mr);
            viewHolder.cell1Text = (TextView) view.findViewById(R.id.Ur);
            viewHolder.cell2Layout = (RelativeLayout) view.findViewById(R.id.Rr);
            viewHolder.cell2Image = (ImageView) view.findViewById(R.id.Nr);
            viewHolder.cell2Text = (TextView) view.findViewById(R.id.Vr);
            viewHolder.cell3Layout = (RelativeLayout) view.findViewById(R.id.Sr);
            viewHolder.cell3Image = (ImageView) view.findViewById(R.id.Or);
            viewHolder.cell3Text = (TextView) view.findViewById(R.id.Wr);
            viewHolder.cell4Layout = (RelativeLayout) view.findViewById(R.id.Tr);
            viewHolder.cell4Image = (ImageView) view.findViewById(R.id.Pr);
            viewHolder.cell4Text = (TextView) view.findViewById(R.id.Xr);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // The last-row test uses the padded count, so with 9 items the empty fifth row takes the
        // s7 background while rows three and four get t7.
        if (position == 0) {
            viewHolder.row.setBackgroundResource(R.drawable.u7);
        } else if (position == getCount() - 1) {
            viewHolder.row.setBackgroundResource(R.drawable.s7);
        } else {
            viewHolder.row.setBackgroundResource(R.drawable.t7);
        }
        // For example, position 2 reads items 8, 9, 10 and 11, and with 9 items only the first of
        // these cells stays visible.
        int firstIndex = position * 4;
        // items may be null here. getCount still reports five rows when it is null, so each cell
        // checks it before reading its size.
        if (this.items != null && firstIndex < this.items.size()) {
            MallItem mallItem = (MallItem) this.items.get(firstIndex);
            this.imageLoader.displayImage(mallItem.getImage(), viewHolder.cell1Image);
            // A missing count shows "0次"; otherwise the getNum string is shown as it is.
            if (mallItem.getNum() == null) {
                viewHolder.cell1Text.setText("0次");
            } else {
                viewHolder.cell1Text.setText(mallItem.getNum());
            }
            // The listener is replaced on every bind, so a recycled cell previews its current
            // item.
            viewHolder.cell1Layout.setOnClickListener(new ItemClickListener(mallItem));
            viewHolder.cell1Layout.setVisibility(View.VISIBLE);
        } else {
            viewHolder.cell1Layout.setVisibility(View.GONE);
        }
        if (this.items != null && firstIndex + 1 < this.items.size()) {
            MallItem mallItem2 = (MallItem) this.items.get(firstIndex + 1);
            this.imageLoader.displayImage(mallItem2.getImage(), viewHolder.cell2Image);
            if (mallItem2.getNum() == null) {
                viewHolder.cell2Text.setText("0次");
            } else {
                viewHolder.cell2Text.setText(mallItem2.getNum());
            }
            viewHolder.cell2Layout.setOnClickListener(new ItemClickListener(mallItem2));
            viewHolder.cell2Layout.setVisibility(View.VISIBLE);
        } else {
            viewHolder.cell2Layout.setVisibility(View.GONE);
        }
        if (this.items != null && firstIndex + 2 < this.items.size()) {
            MallItem mallItem3 = (MallItem) this.items.get(firstIndex + 2);
            this.imageLoader.displayImage(mallItem3.getImage(), viewHolder.cell3Image);
            if (mallItem3.getNum() == null) {
                viewHolder.cell3Text.setText("0次");
            } else {
                viewHolder.cell3Text.setText(mallItem3.getNum());
            }
            viewHolder.cell3Layout.setOnClickListener(new ItemClickListener(mallItem3));
            viewHolder.cell3Layout.setVisibility(View.VISIBLE);
        } else {
            viewHolder.cell3Layout.setVisibility(View.GONE);
        }
        if (this.items != null && firstIndex + 3 < this.items.size()) {
            MallItem mallItem4 = (MallItem) this.items.get(firstIndex + 3);
            this.imageLoader.displayImage(mallItem4.getImage(), viewHolder.cell4Image);
            if (mallItem4.getNum() == null) {
                viewHolder.cell4Text.setText("0次");
            } else {
                viewHolder.cell4Text.setText(mallItem4.getNum());
            }
            viewHolder.cell4Layout.setOnClickListener(new ItemClickListener(mallItem4));
            viewHolder.cell4Layout.setVisibility(View.VISIBLE);
        } else {
            viewHolder.cell4Layout.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Only replaces the list; it does not call notifyDataSetChanged, so the rows change on the
     * next redraw.
     */
    public void setItems(List list) {
        this.items = list;
    }

    public class ItemClickListener implements View.OnClickListener {
        public MallItem item;

        public ItemClickListener(MallItem mallItem) {
            this.item = mallItem;
        }

        @Override
        public void onClick(View view) {
            // Each tap builds a new dialog for the item captured when the cell was bound.
            showPreview(this.item);
        }
    }

    public void showPreview(MallItem mallItem) {
        // A new helper per preview, held final so the close handler cancels this dialog and no
        // other.
        final DialogHelper dialogHelper = new DialogHelper();
        View dialogView = View.inflate(this.context, R.layout.Na, null);
        ImageView itemImage = (ImageView) dialogView.findViewById(R.id.Ni);
        this.imageLoader.displayImage(mallItem.getImage(), itemImage);
        ((TextView) dialogView.findViewById(R.id.IK)).setVisibility(View.GONE);
        ((TextView) dialogView.findViewById(R.id.OR)).setVisibility(View.GONE);
        ((TextView) dialogView.findViewById(R.id.PR)).setVisibility(View.GONE);
        TextView titleText = (TextView) dialogView.findViewById(R.id.Pz);
        // Title and description go on two lines, and gravity 1 is Gravity.CENTER_HORIZONTAL.
        titleText.setText(mallItem.getTitle() + "\n" + mallItem.getDescr());
        titleText.setGravity(1);
        ((Button) dialogView.findViewById(R.id.V)).setVisibility(View.GONE);
        // The me view is the only control this code wires to close the dialog.
        dialogView.findViewById(R.id.me).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogHelper.cancelDialog();
            }
        });
        dialogHelper.showSimpleDialogWithAnim(this.context, dialogView, 1.0f, 17, R.style.c);
    }
}
