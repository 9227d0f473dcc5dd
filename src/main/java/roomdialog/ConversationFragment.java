/*
 * Shows the IM conversation list in a bottom sheet and opens a chat when a row whose conversation
 * has a user ID is tapped. onViewCreated builds a ConversationAdapter, attaches it to
 * conversationList and fills it from IMManager's conversation list. onIMEvent reloads that same
 * list when a MsgSlot event with slot id 2 arrives on the main thread. The fragment is registered
 * with EventBus in onCreate and unregistered in onDismiss, so reloads only arrive between those
 * two calls. A tap on the clear-unread button asks IMManager to clear all unread counts.
 */
package roomdialog;

import databinding.FragmentConversationBinding;
import app.elneza.BaseBottomSheetFragment;
import app.im.IMManager;
import app.util.DensityUtils;
import chat.adapter.ConversationAdapter;
import gift.msg.MsgSlot;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talrivan.live.R;
import com.alsania.im.bean.ConversationParser;
import com.alsania.im.ui.ChatNewActivity;
import com.alsania.utils.Utils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class ConversationFragment extends BaseBottomSheetFragment<FragmentConversationBinding> implements View.OnClickListener {
    /**
     * Shared factory; newInstance goes through it, so those instances get the 450 dp dialog
     * height.
     */
    public static final Factory FACTORY = new Factory(null);
    /**
     * Assigned only in onViewCreated; onIMEvent also reads it, and a read before assignment throws
     * the uninitialized-property exception instead of using null.
     */
    public ConversationAdapter adapter;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        ConversationAdapter conversationAdapter = new ConversationAdapter();
        this.adapter = conversationAdapter;
        // Row taps go to onViewCreated$lambda$0, which does nothing for conversations without a
        // user ID.
        conversationAdapter.setOnItemClickListener((position, item) ->
                ConversationFragment.onViewCreated$lambda$0(this, position, (ConversationParser) item));
        RecyclerView recyclerView = getViewRoot().conversationList;
        ConversationAdapter conversationAdapter2 = this.adapter;
        ConversationAdapter conversationAdapter3 = null;
        if (conversationAdapter2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            conversationAdapter2 = null;
        }
        recyclerView.setAdapter(conversationAdapter2);
        ConversationAdapter conversationAdapter4 = this.adapter;
        if (conversationAdapter4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
        } else {
            conversationAdapter3 = conversationAdapter4;
        }
        // The list is loaded once here; later changes reach the adapter only through onIMEvent.
        conversationAdapter3.setItems(IMManager.INSTANCE.getConversationList2());
        // The fragment handles this tap itself in onClick.
        getViewRoot().clearUnreadButton.setOnClickListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here, before the view exists, means onIMEvent can only reload once
        // onViewCreated has assigned adapter.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onIMEvent(MsgSlot event) {
        Intrinsics.checkNotNullParameter(event, "event");
        // Only slot id 2 reloads; other MsgSlot events are ignored, and a reload replaces the
        // whole list rather than patching it.
        if (event.getSlotId() == 2) {
            ConversationAdapter conversationAdapter = this.adapter;
            if (conversationAdapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("adapter");
                conversationAdapter = null;
            }
            conversationAdapter.setItems(IMManager.INSTANCE.getConversationList2());
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        Intrinsics.checkNotNullParameter(dialog, "dialog");
        super.onDismiss(dialog);
        // After this, onIMEvent is no longer delivered to this fragment.
        EventBus.getDefault().unregister(this);
    }

    public static final void onViewCreated$lambda$0(ConversationFragment this$0, int position, ConversationParser conversationParser) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        // Rows whose conversation has a null user ID do nothing; otherwise the user ID and
        // conversation ID are passed to ChatNewActivity's open with false as the last argument.
        if (conversationParser.getConversation().getUserID() != null) {
            ChatNewActivity.Companion companion = ChatNewActivity.Companion;
            Context requireContext = this$0.requireContext();
            Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext()");
            companion.open(
                    requireContext, conversationParser.getConversation().getUserID(),
                    conversationParser.getConversation().getConversationID(), false);
        }
    }

    @Override
    public FragmentConversationBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // Passing false keeps the inflated root out of container.
        FragmentConversationBinding inflate = FragmentConversationBinding.inflate(inflater, container, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(inflater, container, false)");
        return inflate;
    }

    @Override
    public void onClick(View v) {
        Intrinsics.checkNotNullParameter(v, "v");
        // Rapid repeated taps are dropped before any id is checked.
        if (Utils.isRapidClick()) {
            return;
        }
        // Only the view with id R.id.JB clears unread counts, so the clear-unread button must
        // carry that id for its tap to act.
        if (v.getId() == R.id.JB) {
            IMManager.INSTANCE.clearAllUnread();
        }
    }

    public static final class Factory {
        public Factory() {
        }

        /**
         * The marker is ignored; this only delegates to the no-argument constructor, which
         * FACTORY's initializer relies on.
         */
        public Factory(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final ConversationFragment create() {
            ConversationFragment fragment = new ConversationFragment();
            // 450 dp is converted to pixels for the current screen density.
            fragment.setDialogHeight(DensityUtils.dpToPx(450.0f));
            return fragment;
        }
    }

    public static final ConversationFragment newInstance() {
        return FACTORY.create();
    }
}
