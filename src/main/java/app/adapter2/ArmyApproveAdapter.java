/*
 * Binds a list of ArmyApproveAddBean requests into rows of a list view, reusing inflated rows
 * through a view holder. For each row, getView first sets visibility from the request status, then
 * lets the request type override some of those choices, so the status switch must stay ahead of
 * the type switch. The agree and refuse buttons share one listener supplied by the caller and
 * carry the bean as their tag, which is how that listener finds the request that was tapped. The
 * avatar loads through AvatarImageListener, which passes the bitmap through Utils.toRoundedCorners
 * before showing it.
 */
package app.adapter2;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.talrivan.live.R;
import com.alsania.domain.UserInfo2;
import com.alsania.show.bean.ArmyApproveAddBean;
import com.alsania.utils.Utils;
import app.util.AppPrefs;
import app.util.DateFormatUtil;

import java.util.ArrayList;

public class ArmyApproveAdapter extends BaseAdapter {
    /**
     * Raw list expected to hold ArmyApproveAddBean objects; getView casts each element, so any
     * other type throws ClassCastException.
     */
    public ArrayList items;
    public Context context;
    public View.OnClickListener clickListener;
    public UserInfo2 userinfo;
    public String uid;

    public ArmyApproveAdapter(Context context, ArrayList items, View.OnClickListener clickListener) {
        this.context = context;
        this.items = items;
        // The current user is loaded once at construction, and uid holds that user's uid as a
        // string.
        userinfo = AppPrefs.loadCurrentUser(context);
        uid = String.valueOf(userinfo.getUid());
        this.clickListener = clickListener;
    }

    /**
     * Keeps the caller's list reference and redraws at once.
     */
    public void setItems(ArrayList list) {
        this.items = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Unlike getItem, this has no null check, so items must be non-null before the list asks
        // for its size.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        if (items != null) {
            return items.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ArmyViewHolder holder;
        // A null convertView means a fresh row is inflated; otherwise the holder kept in its tag
        // supplies the views already found.
        if (convertView == null) {
            holder = new ArmyViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.j5, parent, false);
            holder.managerName = (TextView) convertView.findViewById(R.id.UA);
            holder.userNickName = (TextView) convertView.findViewById(R.id.VA);
            holder.typeLabel = (TextView) convertView.findViewById(R.id.WA);
            holder.dateLabel = (TextView) convertView.findViewById(R.id.XA);
            holder.statusLabel = (TextView) convertView.findViewById(R.id.mB);
            holder.agreeButton = (Button) convertView.findViewById(R.id.a2);
            holder.refuseButton = (Button) convertView.findViewById(R.id.b2);
            holder.avatarView = (ImageView) convertView.findViewById(R.id.Z7);
            holder.normalImageView = (ImageView) convertView.findViewById(R.id.a8);
            convertView.setTag(holder);
        } else {
            holder = (ArmyViewHolder) convertView.getTag();
        }
        ArmyApproveAddBean bean = (ArmyApproveAddBean) items.get(position);
        // Both buttons get the bean as their tag so the shared clickListener can tell which
        // request was pressed; this is reset on every bind because rows are recycled.
        holder.agreeButton.setTag(bean);
        holder.refuseButton.setTag(bean);
        holder.agreeButton.setOnClickListener(clickListener);
        holder.refuseButton.setOnClickListener(clickListener);
        // Status 0 shows the agree and refuse buttons and hides the label and manager name; 1 and
        // 2 hide the buttons and show the label with a different string each. Any other value sets
        // no visibility, so the row keeps what the recycled view last had.
        switch (bean.getStatus()) {
            case 0:
                holder.refuseButton.setVisibility(View.VISIBLE);
                holder.agreeButton.setVisibility(View.VISIBLE);
                holder.statusLabel.setVisibility(View.GONE);
                holder.managerName.setVisibility(View.GONE);
                break;
            case 1:
                holder.statusLabel.setVisibility(View.VISIBLE);
                holder.refuseButton.setVisibility(View.GONE);
                holder.agreeButton.setVisibility(View.GONE);
                holder.statusLabel.setText(context.getResources().getString(R.string.z));
                holder.managerName.setVisibility(View.VISIBLE);
                break;
            case 2:
                holder.statusLabel.setVisibility(View.VISIBLE);
                holder.refuseButton.setVisibility(View.GONE);
                holder.agreeButton.setVisibility(View.GONE);
                holder.statusLabel.setText(context.getResources().getString(R.string.A));
                holder.managerName.setVisibility(View.VISIBLE);
                break;
        }
        // Texts are filled for every row, even when the view is hidden, so a later bind that shows
        // it already has current content.
        holder.managerName.setText(context.getResources().getString(R.string.y) + bean.getManagerNickName());
        holder.userNickName.setText(bean.getUserNickName());
        // Apply date by default; type 3 below replaces it with the dispose date and a different
        // prefix.
        holder.dateLabel.setText(context.getResources().getString(R.string.E)+ DateFormatUtil.format(bean.getApplyDate()));
        ImageLoader.getInstance(context).displayImage(bean.getAvatar(), holder.avatarView, new AvatarImageListener(holder.avatarView));
        ImageLoader.getInstance(context).displayImage(bean.getNormallmage(), holder.normalImageView);
        // Runs after the status switch and can override it: type 2 hides both the status label and
        // the manager name whatever the status, type 3 hides the label but shows the manager name,
        // and type 1 only sets the type text and colour.
        switch (bean.getType()) {
            case 1:
                holder.typeLabel.setText(context.getResources().getString(R.string.B));
                holder.typeLabel.setTextColor(Color.GRAY);
                break;
            case 2:
                holder.typeLabel.setText(context.getResources().getString(R.string.C));
                holder.typeLabel.setTextColor(Color.parseColor("#FF7DA9"));
                holder.statusLabel.setVisibility(View.GONE);
                holder.managerName.setVisibility(View.GONE);
                break;
            case 3:
                holder.typeLabel.setText(context.getResources().getString(R.string.D));
                holder.typeLabel.setTextColor(Color.parseColor("#FF7DA9"));
                holder.statusLabel.setVisibility(View.GONE);
                holder.managerName.setVisibility(View.VISIBLE);
                holder.dateLabel.setText(context.getResources().getString(R.string.F) + DateFormatUtil.format(bean.getDisposeDate()));
                break;
        }

        return convertView;
    }

    /**
     * Caches the nine views found once per inflated row so recycled rows skip findViewById.
     */
    public class ArmyViewHolder {
        public TextView managerName;
        public TextView userNickName;
        public TextView typeLabel;
        public TextView dateLabel;
        public TextView statusLabel;
        public ImageView avatarView;
        public ImageView normalImageView;
        public Button agreeButton;
        public Button refuseButton;
    }


    /**
     * Image callback for one avatar view: the delivered bitmap passes through
     * Utils.toRoundedCorners with 0.0f before it is set on that view.
     */
    public class AvatarImageListener implements ImageLoader.ImageListener {
        public ImageView mImageView;

        public AvatarImageListener(ImageView imageView) {
            mImageView = imageView;
        }

        /**
         * Errors do nothing, so the view keeps whatever image it already showed.
         */
        @Override
        public void onErrorResponse(VolleyError error) {
        }

        @Override
        public void onResponse(ImageLoader.ImageContainer container, boolean isImmediate) {
            mImageView.setImageBitmap(Utils.toRoundedCorners(container.getBitmap(), 0.0f));
        }
    }
}
