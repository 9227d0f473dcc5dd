/*
 * Inflates a draggable layout from a ViewStub and keeps it placed against an anchor view and a
 * content view through layout-change listeners. A one-shot listener on the inflated layout
 * right-aligns it, sets its minimum top to the anchor's height and records the anchor's window y.
 * A lasting listener on the content view puts the layout just above the content once, then sets
 * its maximum bottom to the content's top on each layout pass. EventBus codes 0 and 1 set or clear
 * the collapsed flag, which pauses that content listener.
 */
package app.audio.popup;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.alsania.show.utils.AnchorTaskDraggableFrameLayout;
import com.alsania.utils.Utils;

import live.room.events.CodedRequest;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 全局状态监听器
 */
public class AnchorLayoutController implements ChestEventObserver {

    private AnchorTaskDraggableFrameLayout layout;

    private boolean collapsed;

    private int anchorTop;

    private boolean anchorInitialized;

    public AnchorLayoutController(ViewStub stub, final View anchorView, final View contentView) {
        registerSelf();

        EventBus.getDefault().register(this);

        // Inflation runs before the listeners are bound because both listeners use this field.
        layout = (AnchorTaskDraggableFrameLayout) stub.inflate();

        bindLayoutListeners(anchorView, contentView);
    }

    /**
     * 初始化监听器
     */
    public final void bindLayoutListeners(final View anchorView, final View contentView) {
        contentView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // 没有展开
                if (collapsed) return;

                // 获得目标位置
                final int targetTop = v.getTop();

                // One-shot placement: topMargin is the content top minus the layout height, so
                // with a content top of 600 and a height of 120 the margin is 480 and the layout's
                // bottom meets the content's top.
                if (!anchorInitialized) {
                    anchorInitialized = true;

                    // 更新头部
                    final int top1 = contentView.getTop();
                    ((ViewGroup.MarginLayoutParams) layout.getLayoutParams()).topMargin = top1 - layout.getHeight();
                }

                layout.setMaxBottom(targetTop);
            }
        });
        layout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Removed on its first call, so the margins and minimum top are set once, from the
                // first measured size.
                v.removeOnLayoutChangeListener(this);

                ((ViewGroup.MarginLayoutParams) v.getLayoutParams()).leftMargin = Utils.getScreenWidth() - (right - left);
                layout.setMinTop(anchorView.getHeight());

                anchorTop = Utils.getLocationInWindow(anchorView)[1];

                // Needed so the changed margins take effect in a new layout pass.
                v.requestLayout();
            }
        });
    }

    @Override
    public void onChestUpdate() { }

    @Override
    public void onDestroy() {
        // Pairs with the registration in the constructor.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEventBusMsg(CodedRequest e) {
        // Other codes leave the collapsed flag unchanged.
        switch (e.code) {
            case 0:
                collapsed = true;
                break;

            case 1:
                collapsed = false;
                break;
        }
    }
}
