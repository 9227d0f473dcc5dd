/*
 * Shows conversation rows with selection boxes for batch deletion, and caps how many can be
 * selected at maxDeleteCount. The selected state lives on each ConversationParser in the adapter's
 * shared list. selectAll, exitSelectMode and row clicks change that state, and the select-all icon
 * is then recomputed from it. When selectAllMode is true, which is the constructor's default,
 * every row is shown. Otherwise only rows flagged out-of-7-day are shown, and the rest collapse to
 * zero height. selectAllModel collects the conversation IDs of the selected rows.
 */
package chat.adapter;

import app.ImageUtils;
import app.adapter.BindingListAdapter;
import app.binding.ConversationItemBinding;
import app.util.DensityUtils;
import app.util.GiftUtils;
import app.util.TextFormatter2;

import com.alsania.im.bean.ConversationParser;
import com.alsania.im.bean.MsgParser;
import com.alsania.utils.Utils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

public final class SelectableConversationAdapter extends BindingListAdapter<ConversationParser, ConversationItemBinding> {
    @NotNull
    private final ImageView selectAllIcon;
    /**
     * Upper bound on selected rows; it falls back to 100 when the Kotlin default-argument
     * constructor omits it.
     */
    private final int maxDeleteCount;
    /**
     * Receives Math.max(list.size() - maxDeleteCount + 6, 0) whenever selectAll stops at the cap.
     */
    @NotNull
    private final Function1<Integer, Unit> limitCallback;
    /**
     * Decides which rows are visible and which rows selectAll may select.
     */
    private boolean selectAllMode;

    @NotNull
    @Override
    public ConversationItemBinding inflateBinding(@NotNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        ConversationItemBinding binding = ConversationItemBinding.inflate(inflater, parent, false);
        return binding;
    }

    @Override
    public void bindItem(@NotNull final ConversationItemBinding binding, @Nullable final ConversationParser item, final int position) {
        if (item != null) {
            if (this.selectAllMode) {
                // Height and visibility are both set in every branch because views are recycled; a
                // row collapsed earlier would otherwise keep zero height.
                binding.getRoot().getLayoutParams().height = DensityUtils.dpToPx(83.0F);
                binding.getRoot().setVisibility(View.VISIBLE);
            } else if (item.getOutOf7Day()) {
                binding.getRoot().getLayoutParams().height = DensityUtils.dpToPx(83.0F);
                binding.getRoot().setVisibility(View.VISIBLE);
            } else {
                binding.getRoot().getLayoutParams().height = DensityUtils.dpToPx(0.0F);
                binding.getRoot().setVisibility(View.GONE);
            }

            binding.selectBox.setSelected(item.getSelected());
            ImageUtils.loadCircleImageFromView(item.getConversation().getFaceUrl(), binding.content.avatar);
            binding.content.name.setText(item.getConversation().getShowName());
            // An age of "0" or "" is shown as "18", so age "0" with address "X" renders "[18岁·X]".
            String age = !Intrinsics.areEqual(item.getAge(), "0") && item.getAge().length() != 0 ? item.getAge() : "18";
            TextView ageView = binding.content.age;
            String ageText = String.format("[%s岁·%s]", age, item.getAddress());
            ageView.setText(ageText);
            binding.content.online.setVisibility(Intrinsics.areEqual(item.getOnline(), "1") ? 0 : 8);
            // With no last message the formatter is given time 0.
            long lastMsgTime = item.getConversation().getLastMessage() == null ? 0L : item.getConversation().getLastMessage().getTimestamp();
            binding.content.time.setText(TextFormatter2.INSTANCE.formatRelativeTime(lastMsgTime, false));
            binding.content.message.setText(MsgParser.Companion.parse(item.getConversation().getLastMessage()).getMsgShow());
            int unCount = item.getConversation().getUnreadCount();
            if (unCount == 0) {
                binding.content.unread.setVisibility(View.GONE);
            } else {
                binding.content.unread.setVisibility(View.VISIBLE);
                binding.content.unread.setText(String.valueOf(unCount));
            }

            // A non-zero cpIcon is used directly as a drawable resource id; 0 hides the badge.
            if (item.getCpIcon() != 0) {
                binding.content.badge.setVisibility(View.VISIBLE);
                binding.content.badge.setImageResource(item.getCpIcon());
            } else {
                binding.content.badge.setVisibility(View.GONE);
            }

            SelectableConversationAdapter adapter = this;
            // The position is captured at bind time, and onItemClick uses it to index the list.
            binding.getRoot().setOnClickListener(view -> onItemClick(adapter, item, position, view));
        }

    }

    public final void enterSelectMode() {
        this.selectAllMode = true;
        this.updateSelectAllIcon();
        this.notifyDataSetChanged();
    }

    /**
     * Only rows newer than seven days are deselected, because they become hidden; older rows keep
     * their selection.
     */
    public final void exitSelectMode() {
        this.selectAllMode = false;
        for (ConversationParser item : this.list) {
            if (!item.getOutOf7Day()) {
                item.setSelected(false);
            }
        }

        this.updateSelectAllIcon();
        this.notifyDataSetChanged();
    }

    public final void updateSelectAllIcon() {
        // For an empty list the loop never runs, so allSelected stays true and the icon shows as
        // selected.
        if (this.selectAllMode) {
            boolean allSelected = true;
            for (ConversationParser item : this.list) {
                if (!item.getSelected()) {
                    allSelected = false;
                    break;
                }
            }

            this.selectAllIcon.setSelected(allSelected);
        } else {
            // Outside select-all mode only rows older than seven days are shown, and each of them
            // must be selected. Newer rows are ignored.
            boolean allSelected = true;
            for (ConversationParser item : this.list) {
                if (item.getOutOf7Day() && !item.getSelected()) {
                    allSelected = false;
                    break;
                }
            }

            this.selectAllIcon.setSelected(allSelected);
        }

    }

    /**
     * Counts the rows already selected, then walks the list from its last element to its first,
     * setting each eligible row to select.
     */
    public final void selectAll(boolean select) {
        int selectedCount = 0;
        for (ConversationParser item : this.list) {
            if (item.getSelected()) {
                ++selectedCount;
            }
        }

        // 从列表末尾向前处理，达到单次删除上限时提示并停止
        if (this.selectAllMode) {
            for (int index = this.list.size() - 1; -1 < index; --index) {
                ConversationParser item = GiftUtils.getOrNull(this.list, index);
                if (item != null) {
                    // The cap is checked before each row. With max 100 and 98 already selected,
                    // two unselected rows become selected, then the next row stops the loop
                    // whatever its state. When select is false this check never fires, and every
                    // eligible row is cleared.
                    if (selectedCount >= this.maxDeleteCount && select) {
                        Utils.showToastDefault("单次仅可删除" + this.maxDeleteCount + "条会话");
                        // For example, 150 rows with max 100 pass 56, while 50 rows pass
                        // Math.max(-44, 0) = 0.
                        this.limitCallback.invoke(Math.max(this.list.size() - this.maxDeleteCount + 6, 0));
                        break;
                    }

                    if (select && !item.getSelected()) {
                        ++selectedCount;
                    }

                    item.setSelected(select);
                }
            }
        } else {
            for (int index = this.list.size() - 1; -1 < index; --index) {
                ConversationParser item = GiftUtils.getOrNull(this.list, index);
                if (item != null) {
                    // In this branch, rows that are not out of seven days are cleared even when
                    // select is true, so hidden rows never count toward the selection.
                    if (item.getOutOf7Day()) {
                        if (selectedCount >= this.maxDeleteCount && select) {
                            Utils.showToastDefault("单次仅可删除" + this.maxDeleteCount + "条会话");
                            this.limitCallback.invoke(Math.max(this.list.size() - this.maxDeleteCount + 6, 0));
                            break;
                        }

                        if (select && !item.getSelected()) {
                            ++selectedCount;
                        }

                        item.setSelected(select);
                    } else {
                        item.setSelected(false);
                    }
                }
            }
        }

        this.notifyDataSetChanged();
    }

    @NotNull
    public final List selectAllModel() {
        List<ConversationParser> selected = new ArrayList<>();
        for (ConversationParser item : this.list) {
            if (item.getSelected()) {
                selected.add(item);
            }
        }

        List<String> conversationIds = new ArrayList<>(selected.size());
        for (ConversationParser item : selected) {
            conversationIds.add(item.getConversation().getConversationID());
        }

        return conversationIds;
    }

    public SelectableConversationAdapter(@NotNull ImageView selectAllIcon, int maxDeleteCount, @NotNull Function1<Integer, Unit> positionCallback) {
        super();
        this.selectAllIcon = selectAllIcon;
        this.maxDeleteCount = maxDeleteCount;
        this.limitCallback = positionCallback;
        this.selectAllMode = true;
    }

    /**
     * Kotlin's synthetic default-argument constructor: bit 2 of defaultsMask marks maxDeleteCount
     * as omitted and substitutes 100.
     */
    public SelectableConversationAdapter(ImageView selectAllIcon, int maxDeleteCount, Function1<Integer, Unit> positionCallback, int defaultsMask, DefaultConstructorMarker marker) {
        this(selectAllIcon, (defaultsMask & 2) != 0 ? 100 : maxDeleteCount, positionCallback);
    }

    private static final void onItemClick(SelectableConversationAdapter adapter, ConversationParser item, int position, View view) {
        int selectedCount = 0;
        for (ConversationParser parser : adapter.list) {
            if (parser.getSelected()) {
                ++selectedCount;
            }
        }

        // Only adding a new selection is blocked at the cap; deselecting stays allowed. With max
        // 100 and 100 selected, tapping an unselected row shows the toast, and tapping a selected
        // one clears it.
        if (selectedCount >= adapter.maxDeleteCount && !item.getSelected()) {
            Utils.showToastDefault("单次仅可删除" + adapter.maxDeleteCount + "条会话");
        } else {
            // The toggle reads item's state but writes to the element at the bound position; if
            // that position is past the list end, nothing toggles, though the row is still
            // redrawn.
            ConversationParser target = GiftUtils.getOrNull(adapter.list, position);
            if (target != null) {
                target.setSelected(!item.getSelected());
            }

            // Only this row is redrawn, unlike selectAll, and the icon is then recomputed.
            adapter.notifyItemChanged(position);
            adapter.updateSelectAllIcon();
        }
    }
}
