/*
 * A quick chat bar for the input area with a horizontal list of strings, a send button and a close
 * button, working in one of two modes read from the sendMode attribute. In send mode the close
 * button is hidden, send calls listener.onStart, and an item goes to onProgress with the current
 * time. Otherwise send calls onError and an item goes to onSettingChanged with false. The bar
 * starts hidden.
 */
package com.alsania.show.view;

import app.binding.RoomInputQuickChatBinding;

import input.InputHelper;

import android.content.Context;
import android.content.res.TypedArray;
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

import app.live.widget.ColoredTextAdapter;

public class RoomInputQuickChatView extends LinearLayout {
    public RoomInputQuickChatBinding binding;
    public ChatEventListener listener;
    public ArrayList items = new ArrayList<String>();
    public BaseQuickAdapter adapter;
    public boolean isSendMode;
    public boolean isLightTheme = false;
    public int backgroundColor = Color.parseColor("#e6ffffff");
    /**
     * Field initializers run in order and isLightTheme is false at this point, so textColor starts
     * as the dark colour.
     */
    public int textColor = Color.parseColor(isLightTheme ? "#ffffff" : "#333333");

    public RoomInputQuickChatView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // sendMode is read before inflating and calling setupViews, because setupViews uses it to
        // hide the close button.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoomInputQuickChatView);
        isSendMode = a.getBoolean(R.styleable.RoomInputQuickChatView_sendMode, false);
        a.recycle();

        binding = (RoomInputQuickChatBinding) DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.room_intput_quick_chat_view, this, true);
        setupViews();
    }

    public final void setupViews() {
        int radius = binding.closeButton.getLayoutParams().height / 2;
        // Both branches use the same background and differ only in the close icon.
        if (isLightTheme) {
            binding.closeButton.setBackground(DrawableUtils.createRoundedDrawable(backgroundColor, radius));
            binding.closeButton.setImageResource(R.drawable.ic_quick_chat_close_white);
        } else {
            binding.closeButton.setBackground(DrawableUtils.createRoundedDrawable(backgroundColor, radius));
            binding.closeButton.setImageResource(R.drawable.ic_quick_chat_close);
        }
        binding.closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onCloseClick(v);
            }
        });

        radius = binding.sendButton.getLayoutParams().height / 2;
        binding.sendButton.setBackground(DrawableUtils.createRoundedDrawable(backgroundColor, radius));
        binding.sendButton.setTextColor(textColor);
        binding.sendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onSendClick(v);
            }
        });

        if (isSendMode) {
            binding.closeButton.setVisibility(GONE);
        }

        setupRecycler();

        setVisibility(GONE);
    }

    private void onSendClick(View v) {
        if (listener != null) {
            if (isSendMode) {
                listener.onStart();
            } else {
                listener.onError();
            }
        }
    }

    private void onCloseClick(View v) {
        setVisibility(GONE);
        // Closing also dismisses the soft input through InputHelper.
        InputHelper.dismissInput();
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (listener != null) {
            if (isSendMode) {
                // The item text goes out with System.currentTimeMillis() as the second argument.
                listener.onProgress((String) items.get(position), System.currentTimeMillis());
            } else {
                listener.onSettingChanged((String) items.get(position), false);
            }
        }
    }

    public final void setupRecycler() {
        // The colours are passed as int values, so changing the fields later does not reach this
        // adapter.
        adapter = new ColoredTextAdapter(R.layout.item_room_input_quick_chat, items, backgroundColor, textColor);
        adapter.setOnItemClickListener((quickAdapter, view, position) -> onItemClick(quickAdapter, view, position));
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), HORIZONTAL, false));
        binding.recyclerView.setAdapter(adapter);
    }

    public void setListener(ChatEventListener listener) {
        this.listener = listener;
    }

}
