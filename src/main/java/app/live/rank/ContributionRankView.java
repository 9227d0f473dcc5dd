/*
 * Shows one side's contribution ranking for the current live session as a pull-to-refresh list.
 * The constructor inflates the layout and builds the gift button, loading footer, data manager and
 * adapter. It then wires the refresh and scroll-to-end listeners and asks the manager for a first
 * refresh. The manager reports back through RankListener, which redraws the list, ends the refresh
 * animation and forwards an int state to the footer. The gift button is a list header while the
 * ranking holds no items and is swapped for the loading footer once it holds any, with
 * isFooterMode recording which one is attached.
 */
package app.live.rank;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;

import app.audio.popup.LoadMoreScrollListener;

import com.talrivan.live.R;
import com.alsania.ui.BaseActivity;
import com.alsania.view.PullToRefreshAnchorView;
import com.alsania.view.LoadingViewHelper;
import com.alsania.view.DialogHelper;

import kd.RankCallback;
import kd.RankDataManager;

import app.binding.RankViewBinding;

import app.contribution.ContributionAdapter;

import app.util.DensityUtils;

import drawable.DrawableUtils;

/**
 * 贡献排行
 */
public class ContributionRankView extends ConstraintLayout {

    public BaseActivity activity;
    public ContributionAdapter rankAdapter;
    public RankViewBinding binding;
    public RankDataManager rankModel;

    public boolean isMine;
    public GiftButtonView giftView;

    public DialogHelper headerCallback;

    public View footerView;
    public LoadingViewHelper footerHelper;
    /**
     * True while the footer, not the gift header, is attached; updateFooterState compares against
     * it so the list decoration changes only when the mode flips.
     */
    public boolean isFooterMode;

    /**
     * setupViews runs before headerCallback is assigned, so nothing during setup may rely on it;
     * gift clicks read the field only when they happen.
     */
    public ContributionRankView(BaseActivity activity, DialogHelper headerCallback, int anchorId, int userId, int roomId, boolean isMine, int incomeValue) {
        super(activity);
        this.activity = activity;
        this.isMine = isMine;
        setupViews(anchorId, userId, roomId, incomeValue);
        this.headerCallback = headerCallback;
    }

    /**
     * Runs after GiftButtonView has recorded the click and posted its event; it closes the hosting
     * dialog if it is still showing, and does nothing when no callback was given.
     */
    private void onGiftButtonClick(View view) {
        DialogHelper callback = this.headerCallback;
        if (callback != null) {
            if (callback.isShowing()) {
                callback.dismissDialog();
            }
        }
    }

    private void onHeaderRefresh(PullToRefreshAnchorView view) {
        rankModel.refresh();
    }

    private void onLoadMore() {
        rankModel.loadMore();
    }

    /**
     * Inner class so the manager's notifications can reach this view's adapter, binding and footer
     * helper directly.
     */
    public class RankListener implements RankCallback {

        public RankListener() {}

        /**
         * 数据状态更新
         */
        @Override
        public void onDataUpdated() {
            // The header/footer swap runs before the adapter is notified, so the redraw already
            // uses the decoration for the new item count.
            updateFooterState();
            rankAdapter.notifyDataSetChanged();
        }

        /**
         * 数据已刷新
         */
        @Override
        public void onEmpty() {
            // Ends the pull-to-refresh animation started by onHeaderRefresh.
            binding.refreshLayout.refreshComplete();
        }

        /***
         * 加载状态变更
         */
        @Override
        public void onItemClick(int data) {
            // The int from the manager is passed unchanged to the footer helper as its state.
            footerHelper.setState(data);
        }
    }

    /**
     * Needs binding to be inflated first, since it attaches the adapter and the header or footer
     * to binding.listView; the adapter is given rankModel.getItems(), which updateFooterState
     * later checks.
     */
    public final void setupList(int anchorId, int userId, int roomId, int incomeValue) {
        giftView = new GiftButtonView(activity, isMine, anchorId, userId, roomId);
        giftView.setOnSendGiftBtnClickListener(v -> onGiftButtonClick(v));
        footerHelper = new LoadingViewHelper(activity);
        footerView = footerHelper.createView();
        rankModel = new RankDataManager(activity, new RankListener(), anchorId, roomId);
        rankAdapter = new ContributionAdapter(activity, rankModel.getItems());
        binding.listView.setAdapter(rankAdapter);
        // Starting decoration: incomeValue 0 attaches the gift header, any other value attaches
        // the footer; for example incomeValue 5 sets isFooterMode true and adds the footer.
        isFooterMode = incomeValue > 0;
        if (incomeValue == 0) {
            binding.listView.addHeaderView(giftView);
        } else {
            binding.listView.addFooterView(footerView);
        }
    }

    /**
     * 初始化视图
     */
    public final void setupViews(int anchorId, int userId, int roomId, int incomeValue) {
        LayoutInflater inflate = LayoutInflater.from(activity);
        // Inflated with attachToParent true, so the layout sits directly inside this
        // ConstraintLayout.
        binding = DataBindingUtil.inflate(inflate, R.layout.M9, this, true);
        binding.titleText.setBackground(DrawableUtils.createRoundedDrawable(Color.WHITE, DensityUtils.dpToPx(10.0f)));
        binding.titleText.setText(isMine ? "我方本场贡献榜" : "对方本场贡献榜");
        setupList(anchorId, userId, roomId, incomeValue);

        // 设置事件监听
        binding.refreshLayout.setOnHeaderRefreshListener(view -> onHeaderRefresh(view));
        // Scrolling to the end of the list calls onLoadMore, which asks the manager for the next
        // page.
        binding.listView.setOnScrollListener(new LoadMoreScrollListener(()->{onLoadMore();}));

        // First load starts only after both listeners are set.
        rankModel.refresh();
    }

    public final void updateFooterState() {
        // The local is true when the manager holds items. If it matches isFooterMode nothing
        // changes; otherwise the header and footer are swapped. For example, 3 items arriving
        // after an empty start set isFooterMode true, remove the gift header and add the footer.
        boolean isEmpty = !rankModel.getItems().isEmpty();
        if (isFooterMode == isEmpty) {
            return;
        }
        isFooterMode = isEmpty;
        if (rankModel.getItems().isEmpty()) {
            binding.listView.addHeaderView(giftView);
            binding.listView.removeFooterView(footerView);
        } else {
            binding.listView.removeHeaderView(giftView);
            binding.listView.addFooterView(footerView);
        }
    }

}
