/*
 * Renders a list of bubble items, each with a Lottie or still preview, a name, remaining-time
 * text, a description and an action button driven by status. bindItem casts each binding and item
 * and hands them to bindBubble, which wires the button to report (adminPropId, action code)
 * through the two-argument callback given to the constructor. activateBubble and deactivateBubble
 * rewrite item status in the shared items list and notify only the changed positions, so the next
 * bind redraws those rows. Status 2 shows the selected button and status icon, status 1 the
 * unselected button, and status 0 the state tag.
 */
package app.home.adapter;

import app.adapter.BindingListAdapter;
import app.binding.BubbleItemBinding;

import kotlin.jvm.internal.Intrinsics;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsania.show.bean.EnterRoomBubbleBean;
import com.blankj.utilcode.util.ClipboardUtils;

import app.ImageUtils;

import kotlin.text.StringsKt;

import java.util.Iterator;
import java.util.List;

import androidx.viewbinding.ViewBinding;

import kotlin.jvm.functions.Function2;

public final class BubbleAdapter extends BindingListAdapter {

    /**
     * Receives the item's adminPropId and an action code: 0 when the status 1 button is clicked, 1
     * when the status 2 button is clicked.
     */
    public final Function2 onOptionClick;

    public BubbleAdapter(Function2 onOptionClick) {
        super();
        Intrinsics.checkNotNullParameter(onOptionClick, "onOptionClick");
        this.onOptionClick = onOptionClick;
    }

    public static final void onWearClick(BubbleAdapter adapter, EnterRoomBubbleBean.Inner inner, View view) {
        Intrinsics.checkNotNullParameter(adapter, "this$0");
        adapter.onOptionClick.invoke(inner.getAdminPropId(), 0);
    }

    public static final void onUnwearClick(BubbleAdapter adapter, EnterRoomBubbleBean.Inner inner, View view) {
        Intrinsics.checkNotNullParameter(adapter, "this$0");
        adapter.onOptionClick.invoke(inner.getAdminPropId(), 1);
    }

    /**
     * Copies whatever text the description view shows at click time, so the copy reflects the
     * row's latest bind.
     */
    public static final void copyText(BubbleItemBinding bubbleItemBinding) {
        Intrinsics.checkNotNullParameter(bubbleItemBinding, "$this_with");
        ClipboardUtils.copyText(bubbleItemBinding.description.getText());
    }

    @Override
    public int getItemCount() {
        // Counts only the raw items list; this adapter adds no header or footer rows.
        return items.size();
    }

    @Override
    public void bindItem(ViewBinding binding, Object item, int position) {
        bindBubble((BubbleItemBinding) binding, (EnterRoomBubbleBean.Inner) item, position);
    }

    @Override
    public BubbleItemBinding inflateBinding(LayoutInflater inflater, ViewGroup parent) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        BubbleItemBinding inflate = BubbleItemBinding.inflate(inflater, parent, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(inflater, parent, false)");
        return inflate;
    }

    /**
     * Does nothing when inner is null, so the recycled row keeps showing what it displayed on its
     * previous bind.
     */
    public void bindBubble(BubbleItemBinding binding, EnterRoomBubbleBean.Inner inner, int position) {
        Intrinsics.checkNotNullParameter(binding, "binding");
        if (inner != null) {
            BubbleItemBinding bubbleItemBinding = binding;
            String previewUrl = inner.getPreviewUrl();
            // The suffix check is case-sensitive: "a.json" plays as Lottie, while "a.JSON" or a
            // null URL goes to the image branch.
            if (previewUrl != null && StringsKt.endsWith(previewUrl, ".json", false)) {
                bubbleItemBinding.previewLottie.setVisibility(View.VISIBLE);
                bubbleItemBinding.previewLottie.setAnimationFromUrl(inner.getPreviewUrl());
                bubbleItemBinding.previewImage.setVisibility(View.GONE);
            } else {
                // Stops any animation left running from an earlier JSON row before the Lottie view
                // is hidden and the row reused.
                bubbleItemBinding.previewLottie.cancelAnimation();
                bubbleItemBinding.previewLottie.setVisibility(View.GONE);
                bubbleItemBinding.previewImage.setVisibility(View.VISIBLE);
                ImageUtils.loadImageFromView(inner.getPreviewUrl(), bubbleItemBinding.previewImage);
            }
            // Uses the same status 2 test as the selected button below, so the icon and the
            // selected button appear together.
            bubbleItemBinding.statusIcon.setVisibility(inner.getStatus() == 2 ? View.VISIBLE : View.GONE);
            TextView tvTimeLast = bubbleItemBinding.timeLast;
            Intrinsics.checkNotNullExpressionValue(tvTimeLast, "tvTimeLast");
            inner.renderTimeShow(tvTimeLast);
            bubbleItemBinding.name.setText(inner.getName());
            // Status values other than 0, 1 and 2 change neither the tag nor the button, so those
            // views keep their state from the row's previous bind.
            switch (inner.getStatus()) {
                case 0:
                    bubbleItemBinding.stateTag.setVisibility(View.VISIBLE);
                    bubbleItemBinding.actionButton.setVisibility(View.GONE);
                    break;
                case 1:
                    bubbleItemBinding.stateTag.setVisibility(View.GONE);
                    bubbleItemBinding.actionButton.setVisibility(View.VISIBLE);
                    // Unselected styling and the status 1 label; a click reports action code 0.
                    bubbleItemBinding.actionButton.setSelected(false);
                    bubbleItemBinding.actionButton.setText("\u4f69\u6234");
                    bubbleItemBinding.actionButton.setOnClickListener((view) -> onWearClick(this, inner, view));
                    break;
                case 2:
                    bubbleItemBinding.stateTag.setVisibility(View.GONE);
                    bubbleItemBinding.actionButton.setVisibility(View.VISIBLE);
                    // Selected styling and the status 2 label; a click reports action code 1.
                    bubbleItemBinding.actionButton.setSelected(true);
                    bubbleItemBinding.actionButton.setText("\u5378\u4e0b");
                    bubbleItemBinding.actionButton.setOnClickListener((view) -> onUnwearClick(this, inner, view));
                    break;
                default:
                    break;
            }
            bubbleItemBinding.description.setText(inner.getDescr());
            // Copying is attached through the description view's own click listener interface, not
            // through setOnClickListener.
            bubbleItemBinding.description.setIClickListener(() -> copyText(bubbleItemBinding));
        }
    }

    /**
     * Works in two passes: the first item with status 2 drops to 1, then the first item whose
     * adminPropId matches becomes 2. Example with statuses [1,2,1] and ids [10,11,12]:
     * activateBubble(12) sets index 1 to 1 and index 2 to 2, notifying both. Passing 11 sends
     * index 1 from 2 to 1 and back to 2, notifying it twice. An id that matches nothing only
     * clears the old status 2 item.
     */
    public final void activateBubble(int adminPropId) {
        List list = this.items;
        Intrinsics.checkNotNullExpressionValue(list, "list");
        int index = -1;
        int current = 0;
        for (Iterator it = list.iterator(); it.hasNext(); current++) {
            if (((EnterRoomBubbleBean.Inner) it.next()).getStatus() == 2) {
                index = current;
                break;
            }
        }
        if (index != -1) {
            ((EnterRoomBubbleBean.Inner) this.items.get(index)).setStatus(1);
            notifyItemChanged(index);
        }

        List list2 = this.items;
        Intrinsics.checkNotNullExpressionValue(list2, "list");
        index = -1;
        current = 0;
        for (Iterator it = list2.iterator(); it.hasNext(); current++) {
            if (((EnterRoomBubbleBean.Inner) it.next()).getAdminPropId() == adminPropId) {
                index = current;
                break;
            }
        }
        if (index != -1) {
            ((EnterRoomBubbleBean.Inner) this.items.get(index)).setStatus(2);
            notifyItemChanged(index);
        }
    }

    /**
     * Sets the first item with a matching adminPropId to status 1 whatever its current status;
     * when nothing matches, nothing changes and no row is notified.
     */
    public final void deactivateBubble(int adminPropId) {
        List list = this.items;
        Intrinsics.checkNotNullExpressionValue(list, "list");
        int index = -1;
        int current = 0;
        for (Iterator it = list.iterator(); it.hasNext(); current++) {
            if (((EnterRoomBubbleBean.Inner) it.next()).getAdminPropId() == adminPropId) {
                index = current;
                break;
            }
        }
        if (index != -1) {
            ((EnterRoomBubbleBean.Inner) this.items.get(index)).setStatus(1);
            notifyItemChanged(index);
        }
    }
}
