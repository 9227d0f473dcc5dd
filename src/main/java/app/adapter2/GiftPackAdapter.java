/*
 * Shows a flat list of gift packs as rows of four slots. getCount reports rows rather than gifts,
 * and getView fills the four slots of row n from gifts n*4 to n*4+3, hiding any slot past the end.
 * The type passed to the constructor is forwarded to every slot's bind call, and setGifts swaps
 * the list contents in place.
 */
package app.adapter2;

import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.talrivan.live.R;
import com.alsania.show.bean.ShowGiftPack;
import com.alsania.ui.BaseActivity;
import com.alsania.view.GiftPackItem;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

public class GiftPackAdapter extends BaseAdapter {
    /**
     * Slots per row; getCount, getItem and getView all map rows to gift indexes through this
     * value.
     */
    final private int columns = 4;
    private LayoutInflater inflater;
    public CopyOnWriteArrayList<ShowGiftPack> gifts;
    private final int itemWidth;
    private int type;
    public GiftPackAdapter(BaseActivity baseFragmentActivity,int type) {
        gifts= new CopyOnWriteArrayList<>();
        this.type=type;
        inflater = LayoutInflater.from(baseFragmentActivity);
        DisplayMetrics dm = new DisplayMetrics();
        baseFragmentActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Holds the full screen width in pixels; getView divides it by four to size each slot.
        itemWidth = dm.widthPixels;
    }
    /**
     * Clears and refills the same list instance, so the adapter keeps its reference; nothing here
     * notifies the view of the change.
     */
    public void setGifts(ArrayList<ShowGiftPack> list){
        gifts.clear();
        gifts.addAll(list);
    }

    @Override
    public int getCount() {
        // Ceiling division of gifts by columns: 9 gifts gives 9/4+1 = 3 rows, 8 gives 2, and an
        // empty list gives 0.
        return (gifts.size()%columns==0)?(gifts.size()/columns): (gifts.size()/columns+1);
    }

    @Override
    public Object getItem(int position) {
        // Returns the first gift of row position.
        return gifts.get(position*columns);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ArrayList<GiftPackItem> itemHolders;
        // On first inflation the four slot views are collected in layout order and stored as the
        // row's tag, so recycled rows skip the lookups.
        if (view==null){
            view = inflater.inflate(R.layout.a5,null);
            itemHolders = new ArrayList<>();
            itemHolders.add((GiftPackItem) view.findViewById(R.id.y6));
            itemHolders.add((GiftPackItem)view.findViewById(R.id.z6));
            itemHolders.add((GiftPackItem)view.findViewById(R.id.A6));
            itemHolders.add((GiftPackItem)view.findViewById(R.id.B6));
            for (int j = 0; j <itemHolders.size() ; j++) {
                // Each slot gets a quarter of the screen width, e.g. 1080 px gives 270 px.
                itemHolders.get(j).getLayoutParams().width = itemWidth/4;
            }
            view.setTag(itemHolders);
        }else{
            itemHolders = (ArrayList<GiftPackItem>) view.getTag();
        }
        for (int j = 0; j < itemHolders.size(); j++) {
            // Slot j of row position shows gift position*4+j, e.g. row 2 slot 1 is gift 9.
            // Visibility is set in both branches because a recycled row may carry the previous
            // row's state, and empty trailing slots of the last row are hidden.
            if (gifts.size()>position*columns+j) {
                itemHolders.get(j).bind(gifts.get(position*columns+j),type);
                itemHolders.get(j).setVisibility(View.VISIBLE);
            }else{
                itemHolders.get(j).setVisibility(View.GONE);
            }
        }
        return view;
    }
}
