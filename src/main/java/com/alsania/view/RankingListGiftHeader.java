/*
 * Gift-ranking header with three top-rank headers, three tabs and an expandable panel that holds
 * two sub-ranking rows. setData maps list entry i onto header i and shows tab i only when that
 * entry has sub-rankings, then collapses the panel and clears the selection. One shared
 * TabClickListener serves both headers and tabs. A header click is forwarded to its tab if the tab
 * is shown. A tab click either toggles the panel for the tab already selected, or selects a new
 * tab, moves the indicator and refills the panel rows from that entry. selectedIndex and expanded
 * carry this state between clicks.
 */
package com.alsania.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.talrivan.live.R;
import com.alsania.domain.RankResult;
import com.alsania.domain.GiftRankUser;

import app.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class RankingListGiftHeader extends RelativeLayout {

	/**
	 * The position in these id arrays is the shared index: it is used as the view tag, the data
	 * position and the tab position.
	 */
	public int[] headerIds = new int[] { R.id.giftBaseHeaderFirst, R.id.giftBaseHeaderSecond, R.id.giftBaseHeaderThird };
	public int[] expandIds = new int[] { R.id.giftExpandItemFirst, R.id.giftExpandItemSecond };

	public int[] tabIds = new int[] { R.id.giftTabFirst, R.id.giftTabSecond, R.id.giftTabThird };

	public ArrayList<RankingListGiftBaseHeader> headerViews = new ArrayList<>();
	public ArrayList<RankingListGiftExpandItem> expandItems = new ArrayList<>();
	public ArrayList<View> tabViews = new ArrayList<>();
	public ArrayList<RankResult> dataList = new ArrayList<>();

	public View indicatorView;
	public View expandPanel;
	/**
	 * Indicator left margins, one per header, filled on the first call to moveIndicator.
	 */
	public int[] indicatorOffsets;

	/**
	 * A value of -1 means no tab is selected, so the next tab click always takes the select branch
	 * rather than the toggle.
	 */
	public int selectedIndex = -1;
	public boolean expanded;

	public int showId;
	public int showType;

	public TabClickListener clickListener;

	public RankingListGiftHeader(Context context) {
		this(context, null);
	}

	public RankingListGiftHeader(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RankingListGiftHeader(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		inflateLayout();
		initViews();
	}

	public void inflateLayout() {
		LayoutInflater.from(getContext()).inflate(R.layout.rankingListGiftHeader, this);
	}

	public final void initViews() {
		clickListener = new TabClickListener();

		for (int i = 0, size = headerIds.length; i < size; i++) {
			RankingListGiftBaseHeader header = findViewById(headerIds[i]);
			// Only the first header gets true. Headers 1 and 2 get the 70 dp width and the compact
			// background from setCompact(false).
			header.setCompact(i == 0);
			// TabClickListener reads this tag back to find the matching tab and data entry.
			header.setTag(i);
			header.setOnClickListener(clickListener);
			headerViews.add(header);
		}
		for (int i = 0, size = expandIds.length; i < size; i++) {
			RankingListGiftExpandItem item = findViewById(expandIds[i]);
			// Row 0 gets the first-row style with a divider. Row 1 gets the other style with no
			// divider.
			item.setTopStyle(i);
			expandItems.add(item);
		}
		for (int i = 0; i < tabIds.length; i++) {
			View tabView = findViewById(tabIds[i]);
			tabView.setTag(i);
			// Tabs start hidden. setData reveals those whose entry has sub-rankings.
			tabView.setVisibility(GONE);
			tabViews.add(tabView);
			tabViews.get(i).setOnClickListener(clickListener);
		}

		expandPanel = findViewById(R.id.giftExpandPanel);
		expandPanel.setVisibility(GONE);
		indicatorView = findViewById(R.id.giftIndicator);
	}

	// 移动底部的指示器
	public final void moveIndicator(int position) {
		// Offsets are measured once, as each header's window x plus 11 dp, and reused afterwards,
		// so they reflect the layout at the first move. For example, a header at x = 300 px with
		// 11 dp = 33 px gives a margin of 333.
		if (indicatorOffsets == null) {
			indicatorOffsets = new int[headerViews.size()];
			int[] location = new int[2];
			for (int i = 0; i < headerViews.size(); i++) {
				headerViews.get(i).getLocationInWindow(location);
				indicatorOffsets[i] = location[0] + DensityUtils.dp2px(11);
			}
		}
		// The margin changes only when the position differs from the current selection. The
		// listener calls this method only on a change anyway.
		if (position != selectedIndex) {
			RelativeLayout.LayoutParams params = (LayoutParams) indicatorView.getLayoutParams();
			params.leftMargin = indicatorOffsets[position];
			indicatorView.setLayoutParams(params);
		}
	}

	public void bindShow(int showId, int showType) {
		this.showId = showId;
		this.showType = showType;

		// Headers and rows both receive the same show context, so their click tracking and room
		// entry use it.
		for (int headerId : headerIds) {
			((RankingListGiftBaseHeader) findViewById(headerId)).bindShow(showId, showType);
		}
		for (RankingListGiftExpandItem item : expandItems) {
			item.bindShow(showId, showType);
		}
	}

	/**
	 * A null list keeps the previous entries but still resets the tabs, the panel and the
	 * selection, and rebinds the headers.
	 */
	public void setData(List<RankResult> data) {
		if (data != null) {
			dataList.clear();
			dataList.addAll(data);
		}
		if (dataList != null) {
			for (int i = 0; i < tabViews.size(); i++) {
				tabViews.get(i).setVisibility(GONE);
				tabViews.get(i).setBackgroundResource(R.drawable.tabNormalBackground);
			}
			expandPanel.setVisibility(GONE);
			expanded = false;
			selectedIndex = -1;
			// Entries are read in order, one per header: entry i fills header i and decides
			// whether tab i is shown.
			for (int i = 0; i < dataList.size(); i++) {
				headerViews.get(i).setData(dataList.get(i).getRankData());
				if (dataList.get(i).getSubRankDataList() != null && dataList.get(i).getSubRankDataList().size() > 0) {
					tabViews.get(i).setVisibility(VISIBLE);
				}
			}
			// The panel rows are pre-filled from entry 0, so the first expansion already has
			// content. A row beyond the sub-list's size keeps its previous data.
			if (!dataList.isEmpty() && dataList.get(0).getSubRankDataList() != null && dataList.get(0).getSubRankDataList().size() > 0) {
				for (int i = 0; i < expandItems.size(); i++) {
					if (i < dataList.get(0).getSubRankDataList().size()) {
						expandItems.get(i).setData((GiftRankUser) dataList.get(0).getSubRankDataList().get(i));
					}
				}
				// A single sub-ranking gives a 62 dp panel with the first row's divider hidden.
				// Two or more give 124 dp, room for both rows, with the divider shown.
				if (dataList.get(0).getSubRankDataList().size() == 1) {
					expandPanel.getLayoutParams().height = DensityUtils.dp2px(62);
					expandItems.get(0).setDividerVisible(false);
				} else {
					expandPanel.getLayoutParams().height = DensityUtils.dp2px(124);
					expandItems.get(0).setDividerVisible(true);
				}
			}
		}
	}

	public class TabClickListener implements OnClickListener {

		public TabClickListener() {
		}

		@Override
		public void onClick(View v) {
			// The tag set in initViews is the index shared by the header, the tab and the data
			// entry.
			int position = (int) v.getTag();
			if (v instanceof RankingListGiftBaseHeader) {//点击头部用户信息，转为点击对应的tab
				// Clicking a header whose tab is hidden does nothing.
				if (tabViews.get(position).isShown())
					tabViews.get(position).performClick();
				return;
			}

			// A repeated click on the selected tab only toggles the panel and that tab's
			// background.
			if (position == selectedIndex) {
				if (expanded) {
					expandPanel.setVisibility(GONE);
					v.setBackgroundResource(R.drawable.tabNormalBackground);
					expanded = false;
				} else {
					expandPanel.setVisibility(VISIBLE);
					v.setBackgroundResource(R.drawable.tabSelectedBackground);
					expanded = true;
				}
			} else {
				// Select branch: the indicator moves, every tab background is reset, the panel
				// rows are refilled from this entry, and then the panel is shown expanded with
				// this tab highlighted.
				moveIndicator(position);

				// Tab views
				for (int i = 0; i < tabViews.size(); i++) {
					tabViews.get(i).setBackgroundResource(R.drawable.tabNormalBackground);
				}
				//根据选择不同，展开的不同的用户信息
				if (dataList.get(position) != null) {
					if (dataList.get(position).getSubRankDataList() != null && dataList.get(position).getSubRankDataList().size() > 0) {
						for (int i = 0; i < expandItems.size(); i++) {
							if (i < dataList.get(position).getSubRankDataList().size()) {
								expandItems.get(i).setData((GiftRankUser) dataList.get(position).getSubRankDataList().get(i));
							}
						}
						if (dataList.get(position).getSubRankDataList().size() == 1) {
							expandPanel.getLayoutParams().height = DensityUtils.dp2px(62);
							expandItems.get(0).setDividerVisible(false);
						} else {
							expandPanel.getLayoutParams().height = DensityUtils.dp2px(124);
							expandItems.get(0).setDividerVisible(true);
						}
					}
				}

				// 展开菜单
				expandPanel.setVisibility(VISIBLE);
				v.setBackgroundResource(R.drawable.tabSelectedBackground);
				expanded = true;

				// The selection is recorded last, so the next click on this tab toggles instead of
				// reselecting.
				selectedIndex = position;
			}
		}
	}

}
