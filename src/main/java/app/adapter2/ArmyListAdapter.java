/*
 * Binds SearchArmyBean entries to rows that show an icon, a badge and a name with the group id
 * embedded as HTML. setItems swaps the backing list and refreshes the view. getView reuses
 * inflated rows through a holder kept in the row's tag and loads the icon asynchronously with a
 * listener that rounds it. It also toggles the two divider lines so only the last row shows the
 * bottom one, and starts TeamPersonActivity with the army's id and name when a row is tapped.
 */
package app.adapter2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.talrivan.live.R;
import com.alsania.domain.UserInfo2;
import com.alsania.show.bean.SearchArmyBean;
import com.alsania.ui.TeamPersonActivity;
import com.alsania.utils.Utils;
import com.alsania.view.ArmyBadgeView;

import app.util.AppPrefs;

import java.util.List;

public class ArmyListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Untyped list; getView casts each element to SearchArmyBean, so an element of any other type
     * fails there with a ClassCastException.
     */
    private List items;
    private ImageLoader imageLoader;

    private UserInfo2 session;
    private Activity activity;

    public ArmyListAdapter(Context context, Activity activity) {
        this.context = context;
        session = AppPrefs.loadCurrentUser(context);
        this.activity = activity;
        imageLoader = ImageLoader.getInstance(context);
    }

    public void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public int getCount() {
        // A null list reports zero rows, which lets the adapter be attached before setItems is
        // first called.
        if (items == null || items.size() <= -1) {
            return 0;
        }
        return items.size();
    }

    public Object getItem(int position) {
        // The list is not null-checked here, so callers must pass a position below getCount().
        return items.get(position);
    }

    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order and shift when setItems
        // replaces the list.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ArmyViewHolder holder;
        // Views are looked up only when a row is first inflated; recycled rows get their holder
        // back from the tag.
        if (convertView == null) {
            holder = new ArmyViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.ia, parent, false);
            holder.avatarView = (ImageView) convertView.findViewById(R.id.Bj);
            holder.topLineView = (ImageView) convertView.findViewById(R.id.vi);
            holder.bottomLineView = (ImageView) convertView.findViewById(R.id.wi);
            holder.badgeView = (ArmyBadgeView) convertView.findViewById(R.id.El);
            holder.nameView = (TextView) convertView.findViewById(R.id.FS);
            convertView.setTag(holder);
        } else {
            holder = (ArmyViewHolder) convertView.getTag();
        }

        final SearchArmyBean army = (SearchArmyBean) items.get(position);

        // The markup places the group id inside a font tag, so only the parenthesised id is
        // colored after Html.fromHtml parses it.
        String highlightArmyId = army.getArmyName()+context.getResources().getString(R.string.b0)+"(<font color=\"#ff7a2c\">"
         		+army.getShowArmyGroupId()+"</font>)";
        holder.nameView.setText(Html.fromHtml(highlightArmyId));
        holder.badgeView.setArmyInfo(army.getLevel(),army.getArmyName(),army.getBadge_url());

        // A new listener is created for each bind and holds the avatar view it must fill.
        imageLoader.displayImage(army.getArmyIcon(), holder.avatarView, new ArmyImageListener(holder.avatarView));

        // Both lines are set in each branch because a recycled row keeps its old visibility. With
        // three items, position 2 shows only the bottom line, and positions 0 and 1 show only the
        // top line.
        if (position == items.size() - 1) {
            holder.topLineView.setVisibility(View.GONE);
            holder.bottomLineView.setVisibility(View.VISIBLE);
        } else {
            holder.topLineView.setVisibility(View.VISIBLE);
            holder.bottomLineView.setVisibility(View.GONE);
        }

        // The listener is replaced on every bind so it captures the army bound at this position,
        // not one from an earlier use of the row.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, TeamPersonActivity.class);
                intent.putExtra("jid", army.getId());
                intent.putExtra("name", army.getArmyName());
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    private class ArmyImageListener implements ImageLoader.ImageListener {
        private ImageView imageView = null;

        public ArmyImageListener(ImageView imageView) {
            this.imageView = imageView;
        }

        @Override
        public void onResponse(final ImageLoader.ImageContainer response, boolean isImmediate) {
            Bitmap bitmap = response.getBitmap();
            // The delivered bitmap goes through Utils.toRoundedCorners with a 0.0f argument before
            // it is shown.
            imageView.setImageBitmap(Utils.toRoundedCorners(bitmap, 0.0f));
        }

        @Override
        public void onErrorResponse(VolleyError error) {
        }
    }

    private class ArmyViewHolder {
        public ImageView avatarView;
        public ImageView topLineView;
        public ImageView bottomLineView;
        public TextView nameView;
        public ArmyBadgeView badgeView;
    }
}
