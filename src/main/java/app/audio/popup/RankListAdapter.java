/*
 * Binds ranked users to list rows in a RecyclerView. The first three positions show a badge image
 * and later ones a rank number. Each row loads the avatar, an optional Lottie animation, a level
 * icon and up to four badge images from URLs, and a row click passes its RankUserInfo to the
 * listener. setItems replaces the whole list and redraws every row.
 */
package app.audio.popup;

import com.talrivan.live.R;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ImageUtils;
import app.util.ImageLoadListener;

import com.airbnb.lottie.LottieAnimationView;
import com.android.volley.toolbox.ImageLoader;
import com.alsania.domain.RankUserInfo;

import java.util.ArrayList;
import java.util.List;

public class RankListAdapter extends RecyclerView.Adapter {
    public final Context context;
    public final Typeface typeface;
    /**
     * The adapter owns this list; setItems copies into it rather than keeping the caller's list.
     */
    public List items = new ArrayList();
    public OnItemClickListener listener;

    public RankListAdapter(Context context, OnItemClickListener listener) {
        this.context = context;
        this.listener = listener;
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/BookAntiquaBoldItalic.TTF");
    }

    @Override
    public RankViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.w5, parent, false);
        return new RankViewHolder(view);
    }

    private void onItemClick(final RankUserInfo item, View view) {
        if (listener != null) {
            listener.onItemClicked(item);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((RankViewHolder) holder, position);
    }

    /**
     * Every optional view has its visibility set in both branches, because recycled holders still
     * carry the state of the row they showed before.
     */
    public void bindItem(RankViewHolder holder, int position) {
        final RankUserInfo item = (RankUserInfo) items.get(position);
        if (position < 3) {
            holder.rankBadge.setVisibility(View.VISIBLE);
            holder.rankText.setVisibility(View.GONE);
            switch (position) {
                case 0:
                    holder.rankBadge.setBackgroundResource(R.drawable.j4);
                    break;
                case 1:
                    holder.rankBadge.setBackgroundResource(R.drawable.k4);
                    break;
                case 2:
                    holder.rankBadge.setBackgroundResource(R.drawable.l4);
                    break;
                default:
                    break;
            }
        } else {
            holder.rankBadge.setVisibility(View.GONE);
            holder.rankText.setVisibility(View.VISIBLE);
            // The rank shown is position + 1, capped at "99+": position 98 shows "99" and position
            // 99 onwards shows "99+".
            holder.rankText.setText(
                    position > 98 ? "99+" :
                            (position + 1) + "");
        }
        ImageLoader imageLoader = ImageLoader.getInstance(context);
        imageLoader.displayImage(item.getAvatarUrl(), holder.avatar, R.drawable.P7, new ImageLoadListener(holder.avatar));

        // An empty animation URL hides the view. A non-empty URL not ending in "json" leaves the
        // view visible, but LottieHelper does not load it.
        if (!TextUtils.isEmpty(item.getAnimationUrl())) {
            holder.animationView.setVisibility(View.VISIBLE);
            LottieHelper.loadAnimation(holder.animationView, item.getAnimationUrl());
        } else {
            holder.animationView.setVisibility(View.GONE);
        }

        holder.nameText.setText(item.getNickname());
        holder.levelIcon.setVisibility(View.GONE);
        String levelurl = item.getLevelIconUrl();
        // A URL equal to the text "null" is treated like an empty one and hides the icon; the
        // badges below follow the same rule.
        if (!TextUtils.isEmpty(levelurl) && !levelurl.equals("null")) {
            holder.levelIcon.setVisibility(View.VISIBLE);
            ImageUtils.loadImageFromView(item.getLevelIconUrl(), holder.levelIcon);
        } else {
            holder.levelIcon.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(item.getBadgeOneUrl()) && !item.getBadgeOneUrl().equals("null")) {
            holder.badgeOne.setVisibility(View.VISIBLE);
            ImageUtils.loadImageFromView(item.getBadgeOneUrl(), holder.badgeOne);
        } else {
            holder.badgeOne.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(item.getBadgeTwoUrl()) && !item.getBadgeTwoUrl().equals("null")) {
            holder.badgeTwo.setVisibility(View.VISIBLE);
            ImageUtils.loadImageFromView(item.getBadgeTwoUrl(), holder.badgeTwo);
        } else {
            holder.badgeTwo.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(item.getBadgeThreeUrl()) && !item.getBadgeThreeUrl().equals("null")) {
            holder.badgeThree.setVisibility(View.VISIBLE);
            ImageUtils.loadImageFromView(item.getBadgeThreeUrl(), holder.badgeThree);
        } else {
            holder.badgeThree.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(item.getBadgeFourUrl()) && !item.getBadgeFourUrl().equals("null")) {
            holder.badgeFour.setVisibility(View.VISIBLE);
            ImageUtils.loadImageFromView(item.getBadgeFourUrl(), holder.badgeFour);
        } else {
            holder.badgeFour.setVisibility(View.GONE);
        }
        holder.descText.setText(item.getDescription());
        holder.itemView.setOnClickListener(view -> onItemClick(item, view));
        // The last row's divider is hidden but keeps its space, so all rows keep the same height.
        if (position == getItemCount() - 1) {
            holder.divider.setVisibility(View.INVISIBLE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
    }

    public void setItems(List items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public static class RankViewHolder extends RecyclerView.ViewHolder {
        public View itemView;
        public TextView rankText; // shown from the fourth position on
        public ImageView rankBadge; // shown for the first three positions
        public ImageView avatar, levelIcon;
        public ImageView badgeOne, badgeTwo, badgeThree, badgeFour;

        public TextView nameText, titleText;
        public TextView descText;
        public View divider;
        public LottieAnimationView animationView;

        public RankViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            rankText = itemView.findViewById(R.id.QF);
            rankBadge = itemView.findViewById(R.id.gb);
            avatar = itemView.findViewById(R.id.E8);
            nameText = itemView.findViewById(R.id.uC);
            badgeOne = itemView.findViewById(R.id.ob);
            badgeTwo = itemView.findViewById(R.id.dg);
            badgeThree = itemView.findViewById(R.id.Ha);
            badgeFour = itemView.findViewById(R.id.ra);
            titleText = itemView.findViewById(R.id.XQ);
            levelIcon = itemView.findViewById(R.id.Uj);
            descText = itemView.findViewById(R.id.tC);
            divider = itemView.findViewById(R.id.EV);
            animationView = itemView.findViewById(R.id.qo);
        }
    }

    public interface OnItemClickListener {
        void onItemClicked(RankUserInfo item);
    }

}
