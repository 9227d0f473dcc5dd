/*
 * A quick chat bar, hidden at start, showing a horizontal list of TagItem entries with a close
 * button and a more button. Close hides the bar, more calls listener.onError, and tapping an entry
 * passes its text to listener.onResult. Both listener calls check for null, so before setListener
 * only close has an effect.
 */
package com.alsania.show.view;

import app.binding.QuickChatListBinding;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;

import app.gift.ChatEventListener;

import com.talrivan.live.R;

import java.util.ArrayList;

import drawable.DrawableUtils;

import live.room.events.TagItem;

import app.live.widget.ImageTagAdapter;

public class QuickChatView extends LinearLayout {
    public ChatEventListener listener;
    public QuickChatListBinding binding;
    public ArrayList items = new ArrayList<TagItem>();
    public BaseQuickAdapter adapter;

    public QuickChatView(Context context, AttributeSet attrs) {
        super(context, attrs);

        binding = (QuickChatListBinding) DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.quick_chat_view, this, true);

        setupViews();
    }

    public final void setupViews() {
        // The radius is half the height in the button's layout params, which gives the white
        // background rounded ends.
        int radius = binding.closeButton.getLayoutParams().height / 2;
        binding.closeButton.setBackground(DrawableUtils.createRoundedDrawable(Color.WHITE, radius));
        binding.closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onCloseClick(v);
            }
        });

        radius = binding.moreButton.getLayoutParams().height / 2;
        binding.moreButton.setBackground(DrawableUtils.createRoundedDrawable(Color.WHITE, radius));
        binding.moreButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onMoreClick(v);
            }
        });

        setupRecycler();

        // The bar stays hidden until a caller makes it visible.
        setVisibility(GONE);
    }

    private void onMoreClick(View v) {
        if (listener != null) {
            listener.onError();
        }
    }

    private void onCloseClick(View v) {
        setVisibility(GONE);
    }

    public final void setupRecycler() {
        // The adapter is built over items, and the lambda forwards each click with its position to
        // onItemClick.
        adapter = new ImageTagAdapter(R.layout.item_quick_chat, items);
        adapter.setOnItemClickListener((quickAdapter, view, position) -> onItemClick(quickAdapter, view, position));

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), HORIZONTAL, false));
        binding.recyclerView.setAdapter(adapter);
    }

    /**
     * position indexes items directly, so every element must be a TagItem.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (listener != null) {
            TagItem item = (TagItem) items.get(position);
            // The second argument to onResult is always null here.
            listener.onResult(item.getText(), null);
        }
    }

    public void setListener(ChatEventListener listener) {
        this.listener = listener;
    }
}
