/*
 * Shows one page per room, each a vertical RecyclerView listing that room's members as text tags.
 * A tag click is forwarded to the listener with the clicked view's tag as uid and the page's room
 * id; with no listener set, clicks are ignored.
 */
package app.live.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import app.gift.ChatEventListener;
import app.util.DensityUtils;
import com.talrivan.live.R;
import live.room.events.RoomMemberInfo;

import java.util.ArrayList;

public class RecyclerPagerAdapter extends PagerAdapter {

    public Context context;
    /**
     * Filled with a copy of the caller's list, so later changes to that list do not alter the
     * pages; addAll throws if users is null.
     */
    public ArrayList<RoomMemberInfo> items = new ArrayList<>();
    public ChatEventListener listener;

    public RecyclerPagerAdapter(Context context,ArrayList<RoomMemberInfo> users) {
        this.context = context;
        items.clear();
        items.addAll(users);
    }

    private void dispatchClick(String roomId,View view){
        if(listener != null){
            // The clicked view's tag must be a String uid, or the cast throws.
            String uid = (String) view.getTag();
            listener.onResult(uid,roomId);
        }
    }

    public void setListener(ChatEventListener listener){
        this.listener = listener;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL,false));
        container.addView(recyclerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        recyclerView.setPadding(DensityUtils.dpToPx(20), 0, DensityUtils.dpToPx(20), 0);
        TextTagAdapter tagAdapter = new TextTagAdapter(R.layout.layout_text_tag_item_2, items.get(position).getMembers());
        // The room id is read here and captured by the lambda, so each page's clicks report their
        // own room.
        String roomId = items.get(position).getRoomId();
        tagAdapter.setItemClickListener(v -> dispatchClick(roomId,v));
        recyclerView.setAdapter(tagAdapter);
        return recyclerView;
    }
}
