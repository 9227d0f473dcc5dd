/*
 * A vertical list of quick chat strings. The tag text of a tapped item goes to
 * listener.onSettingChanged with true.
 */
package com.alsania.show.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talrivan.live.R;

import java.util.ArrayList;

import app.live.widget.TagFlowAdapter;

import app.gift.ChatEventListener;

public class RoomInputQuickChatMoreView extends RecyclerView {
    public ChatEventListener listener;
    public ArrayList items = new ArrayList<String>();
    public TagFlowAdapter adapter;

    public RoomInputQuickChatMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setupViews();
    }

    public final void setupViews() {
        // TagFlowAdapter.verticalPadding is used as the left and right padding.
        int padding = TagFlowAdapter.verticalPadding;
        setPadding(padding, 0, padding, 0);

        // The adapter receives items, which starts out empty here.
        adapter = new TagFlowAdapter(R.layout.item_room_input_quick_chat_more, items);
        adapter.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(v);
            }
        });

        setLayoutManager(new LinearLayoutManager(getContext(), VERTICAL, false));
        setAdapter(adapter);
    }

    private void onItemClick(View v) {
        if (listener != null) {
            // The cast needs the adapter to tag each clickable view with its String text. While
            // listener is null, taps do nothing.
            String text = (String) v.getTag();
            listener.onSettingChanged(text, true);
        }
    }

    public void setListener(ChatEventListener listener) {
        this.listener = listener;
    }
}
