/*
 * Shows a tab strip above a pager of quick chat pages. setItems gives the member list to the tab
 * strip and a new RecyclerPagerAdapter, and hands the adapter the chat listener.
 */
package com.alsania.show.view;

import app.binding.QuickChatBinding;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;

import app.gift.ChatEventListener;

import com.talrivan.live.R;

import java.util.ArrayList;

import app.live.widget.RecyclerPagerAdapter;

import live.room.events.RoomMemberInfo;

public class QuickChatMoreView extends LinearLayout {
    public QuickChatBinding binding;
    public ArrayList items = new ArrayList<RoomMemberInfo>();
    public ChatEventListener listener;

    public QuickChatMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);

        binding = (QuickChatBinding) DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.quick_chat_more_view, this, true);

        initOrientation();
    }

    public final void initOrientation() {
        setOrientation(VERTICAL);
    }

    /**
     * setListener must be called before this, since the adapter receives the listener held at that
     * moment. items is emptied and refilled for the tab strip. The adapter receives data exactly
     * as passed, even when it is null.
     */
    public void setItems(ArrayList data) {
        items.clear();
        if (data != null && data.size() > 0) {
            items.addAll(data);
        }
        binding.tabSlide.setupWithViewPager(binding.viewPager, items);
        RecyclerPagerAdapter adapter = new RecyclerPagerAdapter(getContext(), data);
        adapter.setListener(listener);
        binding.viewPager.setAdapter(adapter);
    }

    public void setListener(ChatEventListener listener) {
        this.listener = listener;
    }
}
