/*
 * Feeds a list of ContributionInfo entries to an adapter view. The first row is drawn with a
 * RankItemView, and every later row comes from a data-binding layout filled by bindItem. getView
 * picks the row kind through getItemViewType, so a recycled view keeps the kind it was built as.
 */
package app.contribution;


import com.talrivan.live.R;
import app.binding.ContributionItemBinding;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.databinding.DataBindingUtil;

import app.AppConfig;
import app.live.rank.RankItemView;
import app.util.ConfirmViewHolder;
import app.util.DensityUtils;
import app.util.ImageLoadListener;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.domain.ContributionInfo;
import com.alsania.utils.Utils;

import java.util.List;

/**
 * 贡献列表适配器
 */
public class ContributionAdapter extends BaseAdapter {
    public Context context;
    /**
     * Raw list in which every element must be a ContributionInfo, since getView casts each one. An
     * empty list gives a count of zero and no rows.
     */
    public List items;
    public ImageLoader imageLoader;

    public ContributionAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
        imageLoader = ImageLoader.getInstance(context);
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is type 0 and all others are type 1, matching the two types declared above.
        // This is what keeps the casts in getView valid on a recycled view.
        return position == 0 ? 0 : 1;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if(getItemViewType(position) == 0) {
            if(view == null) {
                view = new RankItemView(context);
            }

            ((RankItemView)view).setData((ContributionInfo) items.get(position));
        } else {
            ContributionItemBinding itemBinding = null;
            if(view == null) {
                LayoutInflater inflater = LayoutInflater.from(context);
                itemBinding = (ContributionItemBinding) DataBindingUtil.inflate(inflater, R.layout.K9, null, false);
                view = itemBinding.getRoot();
            } else {
                // A recycled row already carries its binding, so it is bound again instead of
                // inflated.
                itemBinding = (ContributionItemBinding) DataBindingUtil.bind(view);
            }

            bindItem(itemBinding, (ContributionInfo) items.get(position), view, position);
        }

        return view;
    }

    public void bindItem(ContributionItemBinding bind, ContributionInfo info, View itemView, int index) {
        // Ranks are one-based: the row at position 3 shows "4".
        bind.rank.setText("" + (index + 1));
        bind.name.setText(info.getName());
        bind.value.setText(info.getValue() + "贡献值");
        imageLoader.displayImage(info.getAvatarUrl(), bind.avatar, new ImageLoadListener(bind.avatar));
        String url = AppConfig.getUserGradeHighlightImage(info.getGrade());
        // The grade image address from AppConfig passes through Utils.addBigSuffix before it is
        // loaded.
        url = Utils.addBigSuffix(url);
        imageLoader.displayImage(url, bind.gradeIcon, new ConfirmViewHolder(bind.gradeIcon, DensityUtils.dpToPx(13.0f)));
    }
}
