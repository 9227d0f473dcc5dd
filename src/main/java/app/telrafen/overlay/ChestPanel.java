/*
 * Shows five chest items for the current room and toggles between a collapsed chest view and an
 * expanded details view. From the chest list it also works out the one action the bottom button
 * performs. The constructor inflates the layout and gives every item the shared
 * GiftListController, this panel and its array position. It then passes the controller's current
 * list to setData. setData sets rewardState and selectedIndex, which onRewardClick reads later, so
 * it must run again whenever the list changes.
 */
package app.telrafen.overlay;

import app.binding.ChestDialogBaseBinding;

import app.stats.ChestTracker;

import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;

import app.gift.GiftListController;

import com.talrivan.live.R;
import com.alsania.domain.NewbieChestBean;
import com.alsania.show.view.RoomNewbieDialogChestItem;
import com.alsania.ui.show.TelraFenActivity;
import com.alsania.utils.Utils;

import java.util.ArrayList;

public class ChestPanel extends ConstraintLayout {
    public GiftListController model;
    public TelraFenActivity activity;
    public ChestDialogBaseBinding binding;
    /**
     * An item's position in this array, not its view name, is the index passed to setIndex and
     * matched against the list entry at the same position in setData.
     */
    public RoomNewbieDialogChestItem[] items;

    // 0: still waiting, 1: a chest was already opened in this room,
    // 2: the chest at selectedIndex can be opened, 3: all chests opened today
    public int rewardState;
    /**
     * Meaningful only while rewardState is 2; it points at the first item whose entry has status
     * 1.
     */
    public int selectedIndex;

    public ChestPanel(TelraFenActivity context, GiftListController model) {
        super(context);
        this.activity = context;
        this.model = model;

        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.room_newbie_dialog_layout, this, true);
        items = new RoomNewbieDialogChestItem[]{binding.itemTwo, binding.itemFour, binding.itemFive, binding.itemThree, binding.itemOne};

        bindItems();
        setData(this.model.getBeanList());

        binding.footerThree.setOnClickListener(this::onExpandClick);
        binding.topDivider.setOnClickListener(this::onCollapseClick);

        binding.bottomDivider.setOnClickListener(this::onRewardClick);
    }

    private void onExpandClick(View view) {
        expandDetails();
    }

    private void onCollapseClick(View view) {
        collapseDetails();
    }

    /**
     * Only rewardState 2 acts on an item. States 0, 1 and 3 show a toast, and any value outside 0
     * to 3 does nothing.
     */
    private void onRewardClick(View view) {
        switch (rewardState) {
            case 0:
                Utils.showToastDefault("满90s方可领取，请您耐心等待哦");
                return;
            case 1:
                Utils.showToastDefault("去看看其他小姐姐才能开宝箱哦");
                return;
            case 2:
                items[selectedIndex].openChest();
                return;
            case 3:
                Utils.showToastDefault("今日已领完，明天还有更多豪礼！");
                return;
        }
    }

    public final void collapseDetails() {
        binding.footerLayout.setVisibility(GONE);
        binding.chestLayout.setVisibility(VISIBLE);

        // getContext can be cast to TelraFenActivity because the constructor passes the activity
        // as the context.
        ChestTracker.reportCollapse(
                model.getCurrentBean(),
                ((TelraFenActivity) this.getContext()).getRoomId());
    }


    /**
     * Only indexes 0 and 2 have a hint view. Any other index leaves the panel unchanged, and
     * nothing here hides a hint again.
     */
    public void showHint(int index) {
        switch (index) {
            case 0:
                binding.dividerTwo.setVisibility(View.VISIBLE);
                break;
            case 2:
                binding.dividerThree.setVisibility(View.VISIBLE);
                break;
        }
    }

    public final void bindItems() {
        for (int i = 0; i < items.length; i++) {
            items[i].setModel(model);
            items[i].setParentView(this);
            items[i].setIndex(i);
        }
    }

    /**
     * A null list keeps the previous items and state. A list shorter than five gives the missing
     * items null, and such a list can never count as finished.
     */
    public void setData(ArrayList<NewbieChestBean> input) {
        if (input == null) return;

        for (int i = 0; i < items.length; i++) {
            items[i].setData(input.size() > i ? input.get(i) : null);
        }

        // finished stays true only when each of the five positions exists and has status 2;
        // entries past the fifth are ignored.
        boolean finished = true;
        for (int i = 0; i < items.length; i++) {
            if (input.size() <= i || input.get(i).getChestStatus() != 2) {
                finished = false;
                break;
            }
        }

        boolean opened = false;
        for (int i = 0; i < items.length; i++) {
            items[i].setData(input.size() > i ? input.get(i) : null);

            // The first status 1 entry wins and returns early, so it overrides the finished and
            // opened checks and leaves the button on the active drawable. For example, statuses 2,
            // 2, 1, 0, 0 give rewardState 2 and selectedIndex 2.
            if (input.size() > i) {
                if (input.get(i).getChestStatus() == 1) {
                    rewardState = 2;
                    selectedIndex = i;
                    binding.bottomDivider.setBackgroundResource(R.drawable.chest_button_active);
                    return;
                } else if (input.get(i).getChestStatus() == 2 && input.get(i).getRoomId() == activity.getRoomId()) {
                    opened = true;
                }
            }
        }

        // Reached only when no entry has status 1. All five at status 2 gives 3; otherwise an
        // entry opened in this room gives 1, and anything else gives 0.
        if (finished) {
            rewardState = 3;
        } else {
            rewardState = opened ? 1 : 0;
        }

        binding.bottomDivider.setBackgroundResource(R.drawable.chest_button_inactive);
    }

    public final void expandDetails() {
        binding.footerLayout.setVisibility(VISIBLE);
        binding.chestLayout.setVisibility(GONE);

        ChestTracker.reportExpand(
                model.getCurrentBean(),
                ((TelraFenActivity) this.getContext()).getRoomId());
    }

    /**
     * Forwards the same status and count to every item; each item decides how to show them.
     */
    public void updateProgress(int status, int count) {
        for (int i = 0; i < items.length; i++) {
            items[i].updateCountdown(status, count);
        }
    }
}
