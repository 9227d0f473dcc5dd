/*
 * Draws a panel of two rows, each with three PkRegalItemView slots taken from the inflated layout.
 * The constructor hides the panel and gives each row ranks 0 to 2, with top slots marked selected
 * and bottom slots not. setRegals fills both rows from bean lists. showRegals and
 * showRegalsAnimated also make the panel visible and play the Lottie animation, while updateRegals
 * only refills. clearRegals hides the panel and resets every slot's avatar and badge.
 */
package com.alsania.show.utils.pk.view;

import app.binding.PkRegalBindingBase;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;

import com.talrivan.live.R;
import com.alsania.ui.bean.PkRegalBean;

import java.util.ArrayList;

public class PkRegalsView extends ConstraintLayout {
    public PkRegalBindingBase binding;

    /**
     * Each array is fixed at length three, matching the three items per row in the layout, and is
     * filled only by initItems.
     */
    public PkRegalItemView[] topRowItems = new PkRegalItemView[3];
    public PkRegalItemView[] bottomRowItems = new PkRegalItemView[3];

    public interface OnRegalClickListener {
        void onClick(View view, boolean selected);
    }

    public void playAnimation() {
        // Loads the animation from the assets path on every call, then plays it from the start.
        binding.animationView.setAnimation("lottie/room_pk_regals.json");
        binding.animationView.playAnimation();
    }

    public void setRegals(ArrayList<PkRegalBean> topRow, ArrayList<PkRegalBean> bottomRow) {
        fillRow(topRowItems, topRow);
        fillRow(bottomRowItems, bottomRow);
    }

    public void setOnItemClickListener(OnRegalClickListener listener) {
        // The listener receives true for top-row clicks and false for bottom-row clicks. The
        // arrays are filled in the constructor, so this works any time after construction.
        for (PkRegalItemView view : topRowItems) {
            view.setListener(listener, true);
        }
        for (PkRegalItemView view : bottomRowItems) {
            view.setListener(listener, false);
        }
    }

    public void showRegals(ArrayList<PkRegalBean> topRow, ArrayList<PkRegalBean> bottomRow) {
        setVisibility(VISIBLE);
        setRegals(topRow, bottomRow);
        playAnimation();
    }

    public void updateRegals(ArrayList<PkRegalBean> topRow, ArrayList<PkRegalBean> bottomRow) {
        setRegals(topRow, bottomRow);
    }

    public void showRegalsAnimated(ArrayList<PkRegalBean> topRow, ArrayList<PkRegalBean> bottomRow) {
        setVisibility(VISIBLE);
        setRegals(topRow, bottomRow);
        playAnimation();
    }

    public void clearRegals() {
        setVisibility(GONE);
        for (PkRegalItemView view : topRowItems) {
            view.resetRank();
        }
        for (PkRegalItemView view : bottomRowItems) {
            view.resetRank();
        }
    }

    public PkRegalsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        binding = DataBindingUtil.inflate(
                LayoutInflater.from(context),
                R.layout.room_pk_regals_layout,
                this,
                true
        );
        setVisibility(GONE);
        initItems();
    }

    public final void initItems() {
        topRowItems[0] = binding.topItem1;
        topRowItems[1] = binding.topItem2;
        topRowItems[2] = binding.topItem3;
        for (int i = 0; i < topRowItems.length; i++) {
            topRowItems[i].bindRank(true, i);
        }
        bottomRowItems[0] = binding.bottomItem1;
        bottomRowItems[1] = binding.bottomItem2;
        bottomRowItems[2] = binding.bottomItem3;
        // The bound is topRowItems.length, which equals bottomRowItems.length since both are
        // three.
        for (int i = 0; i < topRowItems.length; i++) {
            bottomRowItems[i].bindRank(false, i);
        }
    }

    public final void fillRow(PkRegalItemView[] views, ArrayList<PkRegalBean> beans) {
        // A null list is treated as empty. For example, two beans fill slots 0 and 1, clear slot
        // 2, and all three slots receive size 2. Beans after the third are ignored.
        int size = beans != null ? beans.size() : 0;
        for (int i = 0; i < views.length; i++) {
            if (i < size) {
                views[i].bindData(beans.get(i), size);
            }
            else {
                views[i].bindData(null, size);
            }
        }
    }
}
