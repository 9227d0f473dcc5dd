package app.audio.popup;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.audience.VisitorListFragment;
import app.util.DensityUtils;

import com.flyco.tablayout.listener.CustomTabEntity;

import java.util.ArrayList;
import java.util.List;

import ui.TabPagerAdapter;

/**
 * The room member sheet that VipMenuController shows: one tab per menu entry (audience, VIP seats,
 * guard, managers), each a VisitorListFragment whose request type is the tab's position. expanded
 * gives the sheet its full height; collapsed it takes half the screen.
 */
public class TabDialogFragment extends DialogFragment {
    public boolean expanded = true;
    private int roomId;
    private final ArrayList<CustomTabEntity> tabs;
    private final boolean vipFlag;
    private int currentTab;
    private final List<Fragment> pages = new ArrayList<>();
    private LinearLayout tabRow;
    private ViewPager pager;

    public TabDialogFragment(int roomId, ArrayList<CustomTabEntity> tabs, boolean vipFlag) {
        this.roomId = roomId;
        this.tabs = tabs;
        this.vipFlag = vipFlag;
    }

    /** Chooses the tab to open on; with isRefresh an open sheet reloads its lists. */
    public void setTabState(int currentTab, int roomId, boolean isRefresh) {
        this.currentTab = currentTab;
        this.roomId = roomId;
        if (pager != null) {
            pager.setCurrentItem(currentTab);
        }
        if (isRefresh) {
            refreshFragments();
        }
    }

    /** Reloads every tab's list from its first page. */
    public void refreshFragments() {
        for (Fragment page : pages) {
            if (page instanceof VisitorListFragment && page.isAdded()) {
                ((VisitorListFragment) page).onHeaderRefresh(null);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        tabRow = new LinearLayout(requireContext());
        tabRow.setOrientation(LinearLayout.HORIZONTAL);
        root.addView(tabRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(44.0f)));
        pager = new ViewPager(requireContext());
        pager.setId(View.generateViewId());
        root.addView(pager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));

        pages.clear();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.size(); i++) {
            pages.add(VisitorListFragment.newInstance(roomId, i, vipFlag, expanded ? 1 : 0));
            titles.add(tabs.get(i).getTabTitle());
            TextView tab = new TextView(requireContext());
            tab.setText(tabs.get(i).getTabTitle());
            tab.setGravity(Gravity.CENTER);
            final int index = i;
            tab.setOnClickListener(v -> pager.setCurrentItem(index));
            tabRow.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
        }
        pager.setAdapter(new TabPagerAdapter(getChildFragmentManager(), pages, titles));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                markTab(position);
            }
        });
        int start = Math.min(currentTab, Math.max(0, tabs.size() - 1));
        pager.setCurrentItem(start);
        markTab(start);
        return root;
    }

    private void markTab(int position) {
        for (int i = 0; i < tabRow.getChildCount(); i++) {
            ((TextView) tabRow.getChildAt(i)).setTextColor(i == position ? 0xFFFF5A8C : 0xFF666666);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            int screenHeight = getResources().getDisplayMetrics().heightPixels;
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, expanded ? screenHeight * 7 / 10 : screenHeight / 2);
        }
    }
}
