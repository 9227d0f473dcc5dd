package com.alsania.show.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.gift.GiftListController;
import app.telrafen.overlay.ChestPanel;

import com.alsania.domain.NewbieChestBean;

/**
 * One of the five newbie chests in the chest panel: its state (0 waiting, 1 ready to open, 2
 * opened) and, for the chest counting down, the seconds left.
 */
public class RoomNewbieDialogChestItem extends LinearLayout {
    /** Type of the request that opens a chest (the list then animates that chest). */
    private static final int OPEN_TYPE = 2;
    private static final int OPENED = 2;

    private final TextView stateText;
    private GiftListController model;
    private ChestPanel parentView;
    private int index;
    private NewbieChestBean data;

    public RoomNewbieDialogChestItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        stateText = new TextView(context);
        stateText.setTextColor(Color.WHITE);
        stateText.setGravity(Gravity.CENTER);
        addView(stateText);
    }

    public void setModel(GiftListController model) {
        this.model = model;
    }

    public void setParentView(ChestPanel parentView) {
        this.parentView = parentView;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setData(NewbieChestBean data) {
        this.data = data;
        setVisibility(data == null ? INVISIBLE : VISIBLE);
        if (data != null) {
            showState(data.getChestStatus(), data.getSeconds());
        }
    }

    /** Asks the server to open this chest; the panel gets the new list. */
    public void openChest() {
        if (model != null && data != null) {
            model.requestSend(OPENED, data.getChestId(), OPEN_TYPE);
        }
    }

    /** The current chest shows the countdown; the others keep their state. */
    public void updateCountdown(int status, int count) {
        if (data == null || model == null || model.getCurrentBean() != data) {
            return;
        }
        showState(status, count);
        if (status == 1 && parentView != null) {
            parentView.showHint(index);
        }
    }

    private void showState(int status, int seconds) {
        if (status == OPENED) {
            stateText.setText("已领取");
        } else if (status == 1) {
            stateText.setText("可领取");
        } else {
            stateText.setText(String.format("%02d:%02d", Math.max(seconds, 0) / 60, Math.max(seconds, 0) % 60));
        }
    }
}
