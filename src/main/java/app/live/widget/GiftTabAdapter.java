/*
 * Pages the gift panel by tab, one page per key of a LinkedHashMap, in insertion order. buildTabs
 * turns each entry into a title and a TabPage that holds the page index of the preselected gift.
 * instantiateItem inflates a page whose RecyclerView is tagged with the tab name, uses
 * PropItemAdapter for 道具 and GiftItemAdapter for every other tab, and tracks the RecyclerView in
 * recyclerViews until destroyItem drops it. refreshGifts pushes tabData lists back into live pages
 * for the named tabs and can show the stored 收藏 empty view.
 */
package app.live.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import app.adapter.BaseListAdapter;
import app.audio.popup.GiftSelectionCallback;
import app.util.DensityUtils;
import app.util.GiftUtils;

import com.talrivan.live.R;
import com.alsania.show.bean.GiftBean;
import com.alsania.show.utils.GiftPanel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class GiftTabAdapter extends PagerAdapter
{
    /**
     * The caller's map by reference; refreshGifts reads it again, so changes made to it are picked
     * up there.
     */
    public LinkedHashMap<String, ArrayList<GiftBean>> tabData;
    public ArrayList<TabPage> tabPages = new ArrayList<GiftTabAdapter.TabPage>();
    public ArrayList<String> tabTitles = new ArrayList<String>();
    public ArrayList<RecyclerView> recyclerViews = new ArrayList<RecyclerView>();
    
    /**
     * Empty view of the most recently built 收藏 page; null until such a page is instantiated.
     */
    public LinearLayout emptyView;
        
    public View.OnTouchListener touchListener;
    
    /**
     * A 5dp square with a 10dp left margin.
     */
    public RadioGroup.LayoutParams pageParams;

    public GiftSelectionCallback callback ;


    public GiftTabAdapter(LinkedHashMap<String, ArrayList<GiftBean>> data, GiftSelectionCallback callback, int selectedGiftId)
    {
        tabData = data;
        // Tabs are built before anything else, so getCount is valid as soon as construction ends.
        buildTabs(selectedGiftId);
        pageParams = new RadioGroup.LayoutParams(DensityUtils.dp2px(5), DensityUtils.dp2px(5));
        pageParams.leftMargin = DensityUtils.dp2px(10);

        this.callback = callback;
    }
    
    // Page index of the selected gift within the list, 0 if it is not found
    public final int indexOfGift(int selectedGiftId, ArrayList<GiftBean> data)
    {
        // A null list gives 0. Integer division turns a position into a page: if
        // GiftPanel.GIFT_COLUMNS were 8, index 17 would give page 2.
        for (int i = 0; data != null && i < data.size(); i++)
        {
            GiftBean gift = data.get(i);
            
            // The id is compared in its decimal string form against the bean's string gift id.
            if (("" + selectedGiftId).equals(gift.getGiftid()))
            {
                return i/GiftPanel.GIFT_COLUMNS;
            }
        }
        
        return 0;
    }
    
    public void refreshGifts(String commonTabName,String nextTag, int selectedGiftId)
    {
         notifyDataSetChanged();
        
        for (int i = 0; i < recyclerViews.size(); i++)
        {
            RecyclerView.Adapter adapter = recyclerViews.get(i).getAdapter();
            if (adapter instanceof GiftItemAdapter)
            {
                GiftItemAdapter giftItemAdapter = (GiftItemAdapter) adapter;
                // Only pages for these two tabs receive new lists; pages using PropItemAdapter are
                // just notified whatever their tab.
                if (giftItemAdapter.tabName.equals(commonTabName) || giftItemAdapter.tabName.equals(nextTag))
                {
                    if (selectedGiftId == -1)
                    {
                        ((GiftItemAdapter) adapter).setItems(tabData.get(recyclerViews.get(i).getTag()));
                    } else
                    {
                        ((GiftItemAdapter) adapter).setItems(tabData.get(recyclerViews.get(i).getTag()));
                    }
                }
            } else if (adapter instanceof PropItemAdapter)
            {
                ((PropItemAdapter) adapter).notifyDataSetChanged();
            }

        }
        // Shows the stored empty view when the next tag is 收藏 and its list exists but is empty.
        if (nextTag.equals("收藏")){
            if (tabData.get(nextTag)!=null){
                if (tabData.get("收藏").size()==0){
                    if (emptyView != null){
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }
    

    public void setTouchListener(View.OnTouchListener listener)
    {
        touchListener = listener;
    }
    
    public final void buildTabs(int selectedGiftId)
    {
        // Both lists are cleared and refilled together, so they stay aligned by index with the
        // map's order.
        tabTitles.clear();
        tabPages.clear();
        Set<Map.Entry<String, ArrayList<GiftBean>>> set = tabData.entrySet();
        for (Map.Entry<String, ArrayList<GiftBean>> entry: set)
        {
            tabTitles.add(entry.getKey());
            int index = indexOfGift(selectedGiftId, entry.getValue());
            TabPage tabPage = new TabPage(index, entry.getValue());
            tabPages.add(tabPage);
        }
    }
    
    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        container.removeView((View)object);
        // Drops the page's RecyclerView from tracking, so refreshGifts stops touching pages that
        // are gone.
        recyclerViews.remove(((View)object).findViewById(R.id.Gy));
    }

    @Override
    public int getCount()
    {
        return tabPages.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.Ba, container, false);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.Gy);
        String tabName = tabTitles.get(position);
        // The tag is the tab name; refreshGifts uses it as the key into tabData.
        recyclerView.setTag(tabName);
        BaseListAdapter giftItemAdapter;
        if (tabName.equals("道具")){
            giftItemAdapter = new PropItemAdapter(container.getContext(),tabName,callback);
        }else{
            giftItemAdapter = new GiftItemAdapter(container.getContext(), recyclerView, tabName,callback);
        }
        recyclerView.setAdapter(giftItemAdapter);
        // TabPage never holds a null list, so setItems always gets a list.
        giftItemAdapter.setItems(tabPages.get(position).gifts);
        recyclerView.setOnTouchListener(touchListener);
        final LinearLayout emptyView = view.findViewById(R.id.hm);//收藏为空的显示
        LinearLayout historyLayout = view.findViewById(R.id.Gm);
        if (tabName.equals("收藏")){
            this.emptyView = emptyView;
        }
        // A non-empty list hides both placeholders; an empty 道具 page shows the history layout; any
        // other empty page shows the empty view.
        if (GiftUtils.sizeOf(tabPages.get(position).gifts)>0){
            emptyView.setVisibility(View.GONE);
            historyLayout.setVisibility(View.GONE);

        }else{
            if (tabName.equals("道具")){
                emptyView.setVisibility(View.GONE);
                historyLayout.setVisibility(View.VISIBLE);
            }else{
                emptyView.setVisibility(View.VISIBLE);
                historyLayout.setVisibility(View.GONE);

            }
        }


        // Tracked until destroyItem removes it.
        recyclerViews.add(recyclerView);
        container.addView(view);

        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        return view == object;
    }
    
    /**
     * One tab's gifts, with a null list replaced by an empty one, and the page index found by
     * indexOfGift.
     */
    public class TabPage
    {
        public ArrayList<GiftBean> gifts;
        public int selectedIndex;
        
        public TabPage(int selectedIndex, ArrayList<GiftBean> gifts)
        {
            this.gifts = gifts;
            this.selectedIndex = selectedIndex;
            
            if (this.gifts == null)
            {
                this.gifts = new ArrayList<GiftBean>();
            }
        }
    }
}
