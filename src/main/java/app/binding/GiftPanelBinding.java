/*
 * Binds a gift panel layout through the data binding library. The static table gives each view id
 * a slot in the array that mapBindings fills from the inflated tree. The second constructor pulls
 * each view from its slot, casts it and hands it to the superclass, then marks the binding dirty
 * and requests a rebind. The layout declares no variables and observes no fields, so executing
 * bindings only clears the dirty flag.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talrivan.live.R;
import com.alsania.show.utils.GiftCountAndUserView;
import com.alsania.show.utils.GiftNoteView;
import com.alsania.show.view.GiftBannerView;
import com.alsania.show.view.RoomGiftViewPager;
import com.alsania.view.PagerSlideGiftTab;

public class GiftPanelBinding extends BaseGiftBinding {

    /**
     * Maps each view id to its slot in the bindings array. Slots run from 1 to 41, and slot 0 is
     * left for the root layout.
     */
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.NW, 1);
        sViewsWithIds.put(R.id.hs, 2);
        sViewsWithIds.put(R.id.Qn, 3);
        sViewsWithIds.put(R.id.pq, 4);
        sViewsWithIds.put(R.id.w1, 5);
        sViewsWithIds.put(R.id.qq, 6);
        sViewsWithIds.put(R.id.cb, 7);
        sViewsWithIds.put(R.id.a6, 8);
        sViewsWithIds.put(R.id.gq, 9);
        sViewsWithIds.put(R.id.fq, 10);
        sViewsWithIds.put(R.id.Pn, 11);
        sViewsWithIds.put(R.id.Nn, 12);
        sViewsWithIds.put(R.id.T9, 13);
        sViewsWithIds.put(R.id.FR, 14);
        sViewsWithIds.put(R.id.JR, 15);
        sViewsWithIds.put(R.id.pM, 16);
        sViewsWithIds.put(R.id.Nu, 17);
        sViewsWithIds.put(R.id.HR, 18);
        sViewsWithIds.put(R.id.Uu, 19);
        sViewsWithIds.put(R.id.QL, 20);
        sViewsWithIds.put(R.id.m0, 21);
        sViewsWithIds.put(R.id.k0, 22);
        sViewsWithIds.put(R.id.On, 23);
        sViewsWithIds.put(R.id.Hi, 24);
        sViewsWithIds.put(R.id.Ii, 25);
        sViewsWithIds.put(R.id.GR, 26);
        sViewsWithIds.put(R.id.RL, 27);
        sViewsWithIds.put(R.id.Ou, 28);
        sViewsWithIds.put(R.id.IR, 29);
        sViewsWithIds.put(R.id.l0, 30);
        sViewsWithIds.put(R.id.Pu, 31);
        sViewsWithIds.put(R.id.KR, 32);
        sViewsWithIds.put(R.id.n0, 33);
        sViewsWithIds.put(R.id.o0, 34);
        sViewsWithIds.put(R.id.t6, 35);
        sViewsWithIds.put(R.id.Wl, 36);
        sViewsWithIds.put(R.id.Jy, 37);
        sViewsWithIds.put(R.id.IB, 38);
        sViewsWithIds.put(R.id.x6, 39);
        sViewsWithIds.put(R.id.v6, 40);
        sViewsWithIds.put(R.id.u6, 41);
    }
    // views
    public final android.widget.RelativeLayout mboundView0;

    public GiftPanelBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Scans root into an array of 42 slots using sViewsWithIds. The count must cover the
        // highest slot in the table plus the root slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 42, null, sViewsWithIds));
    }
    public GiftPanelBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 0. Each later argument is one slot cast to the view type at
        // that position, and every slot from 1 to 41 is passed exactly once. For example, the view
        // registered under R.id.NW lands in slot 1 and goes in as the fifteenth view, cast to
        // ImageView. A slot whose view does not match its cast throws ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[26]
            , (android.widget.Button) bindings[30]
            , (android.widget.Button) bindings[33]
            , (android.widget.TextView) bindings[21]
            , (android.widget.Button) bindings[34]
            , (android.widget.Button) bindings[5]
            , (android.widget.FrameLayout) bindings[8]
            , (GiftBannerView) bindings[35]
            , (com.alsania.view.combo.ComboHitLayout) bindings[41]
            , (GiftCountAndUserView) bindings[40]
            , (GiftNoteView) bindings[39]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[24]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.LinearLayout) bindings[36]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[23]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.FrameLayout) bindings[3]
            , (RoomGiftViewPager) bindings[10]
            , (RoomGiftViewPager) bindings[9]
            , (PagerSlideGiftTab) bindings[4]
            , (PagerSlideGiftTab) bindings[6]
            , (com.alsania.view.RealtimeBlurView) bindings[2]
            , (android.widget.RelativeLayout) bindings[17]
            , (android.widget.RelativeLayout) bindings[28]
            , (android.widget.RelativeLayout) bindings[31]
            , (android.widget.RelativeLayout) bindings[19]
            , (RecyclerView) bindings[37]
            , (TextView) bindings[16]
            , (TextView) bindings[15]
            , (TextView) bindings[27]
            , (TextView) bindings[38]
            , (TextView) bindings[14]
            , (TextView) bindings[22]
            , (TextView) bindings[18]
            , (TextView) bindings[29]
            , (TextView) bindings[20]
            , (TextView) bindings[32]
            , (View) bindings[25]
            );
        // Slot 0 holds the root. Its tag is cleared before setRootTag links this binding to root.
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        markDirtyAndRebind();
    }

    /**
     * rebind dirty flag
     */
    public long mDirtyFlags = -1L;

    /**
     * The flag is set under the lock, but requestRebind is called outside it so the rebind request
     * does not hold the lock.
     */
    public void markDirtyAndRebind() {
        synchronized(this) {
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
