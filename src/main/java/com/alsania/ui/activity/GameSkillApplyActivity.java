/*
 * Lists the game skills a user can apply for, with tags on the left and skills grouped by tag on
 * the right, both filled from one GET of v2/play/with/all/category. Tapping a tag scrolls the
 * right list to that tag's first skill, and scrolling the right list highlights the tag of the
 * first visible skill, so the two adapters stay in step through their tag strings. Tapping a skill
 * opens either a web form (after a permission request) or SkillApplyDialog, depending on its
 * status and needAuditApply. Data is reloaded on every resume and from the dialog's callback, and
 * the selected tag is kept when it still exists.
 */
package com.alsania.ui.activity;

import app.AppConfig;
import app.binding.RecyclerTitleBarBinding;
import app.dialog.SkillApplyDialog;
import app.home.adapter.GameSkillRightAdapter;
import app.home.adapter.LeftTagAdapter;
import app.util.GiftUtils;
import app.util.JsonUtils;
import app.util.PermissionHelper;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alsania.ui.BaseActivity;
import com.alsania.ui.HtmlDisplayActivity;
import com.alsania.ui.bean.GameCategoryListBean;
import com.alsania.ui.bean.GameSkillAdapterBean;
import com.alsania.utils.Utils;
import com.taltatec.request.RequestManager;
import com.taltatec.resp.BaseResp;
import com.taltatec.resp.ResponseObserver;

import decoration.SpacingItemDecoration;

import kotlin.text.StringsKt;

import java.util.Iterator;
import java.util.List;

import kotlin.Unit;

import kotlin.collections.MapsKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class GameSkillApplyActivity
        extends BaseActivity {

    public static final Companion Companion = new Companion(null);

    /**
     * Supplies recyclerOne, the skill list on the right, and recyclerTwo, the tag list on the
     * left.
     */
    public RecyclerTitleBarBinding binding;
    /**
     * Its list is read by the tag click and scroll handlers to map between positions and tags.
     */
    public GameSkillRightAdapter rightAdapter;
    /**
     * Its selected item is carried over to the new list on each reload in loadCategories.
     */
    public LeftTagAdapter leftAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RecyclerTitleBarBinding inflated = RecyclerTitleBarBinding.inflate(getLayoutInflater());
        Intrinsics.checkNotNullExpressionValue(inflated, "inflate(layoutInflater)");
        binding = inflated;
        RecyclerTitleBarBinding local = binding;
        RecyclerTitleBarBinding binding12 = local;
        if (local == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding12 = null;
        }
        // Adapters and listeners are wired here, but the first data load happens in onResume.
        setContentView(binding12.getRoot());
        rightAdapter = new GameSkillRightAdapter(
                (Function1) new Function1() {
                    @Override
                    public Object invoke(Object data) {
                        handleClick((GameCategoryListBean.GameCategoryBean.GameInfoBean) data);
                        return Unit.INSTANCE;
                    }

                    public void handleClick(GameCategoryListBean.GameCategoryBean.GameInfoBean target) {
                        Intrinsics.checkNotNullParameter(target, "it");
                        // A status other than -1, 0, 1, 2 or 3 matches no case, so the tap does
                        // nothing.
                        int status = target.getStatus();
                        // -1, 0 and 3 allow applying; 1 is under review, 2 is already approved
                        switch (status) {
                            case 3:
                            case 0:
                            case -1:
                                // needAuditApply 1 sends the user to the web form; any other value
                                // uses the in-app dialog.
                                if (target.getNeedAuditApply() == 1) {
                                    // Held in a Ref so the permission callback below can read the
                                    // finished URL.
                                    Ref.ObjectRef url = new Ref.ObjectRef();
                                    url.element = AppConfig.getSocialPlaySkillApplyH5Url();
                                    Intrinsics.checkNotNullExpressionValue(url.element, "url");
                                    // A null name becomes an empty skillName; Uri.encode escapes
                                    // the name so spaces and reserved characters keep the query
                                    // intact.
                                    String skillName = Uri.encode(target.getName() != null ? target.getName() : "");
                                    // Appends with & when the base URL already has a query, and
                                    // otherwise starts one with ?. For example, skill 5 named
                                    // Chess on a base with no query gives
                                    // base?skillId=5&skillName=Chess.
                                    if (StringsKt.contains((CharSequence) url.element, "?", false)) {
                                        url.element = ((String) url.element) + "&skillId=" + target.getSkillId() + "&skillName=" + skillName;
                                    } else {
                                        url.element = ((String) url.element) + "?skillId=" + target.getSkillId() + "&skillName=" + skillName;
                                    }
                                    // The page is opened from the callback handed to
                                    // PermissionHelper, not directly, along with the message
                                    // explaining why the permissions are asked for.
                                    PermissionHelper.requestCameraAndStorage(
                                            GameSkillApplyActivity.this,
                                            new Function0() {
                                                @Override
                                                public Object invoke() {
                                                    invoke_2();
                                                    return Unit.INSTANCE;
                                                }

                                                public void invoke_2() {
                                                    Context activity = (Context) GameSkillApplyActivity.this;
                                                    Intent intent = new Intent((Context) GameSkillApplyActivity.this, HtmlDisplayActivity.class);
                                                    // Passes the built URL and asks HtmlDisplayActivity
                                                    // not to display its title.
                                                    intent.putExtra("displayTitle", false);
                                                    intent.putExtra("url", (String) url.element);
                                                    activity.startActivity(intent);
                                                }
                                            },
                                            "上传技能截图需要摄像头，以及存储权限生成照片上传。");
                                } else {
                                    SkillApplyDialog.Companion companion = SkillApplyDialog.Companion;
                                    int skillId = target.getSkillId();
                                    String skillName = target.getName();
                                    if (skillName == null) {
                                        skillName = "";
                                    }
                                    // When the dialog invokes this callback, loadCategories runs
                                    // again, so the list shows the skill's new status.
                                    companion.newInstance(
                                            skillId,
                                            skillName,
                                            new Function0() {
                                                @Override
                                                public Object invoke() {
                                                    invoke_2();
                                                    return Unit.INSTANCE;
                                                }

                                                public void invoke_2() {
                                                    loadCategories();
                                                }
                                            }
                                    ).showDialog(GameSkillApplyActivity.this.getSupportFragmentManager());
                                }
                                break;
                            case 1:
                                Utils.showToastDefault("技能审核中，请耐心等待~");
                                break;
                            case 2:
                                Utils.showToastDefault("该技能已入驻");
                                break;
                        }
                    }
                });
        // Tag taps map a tag string to the position of its first skill in the right list.
        leftAdapter = new LeftTagAdapter(
                (Function1) new Function1() {
                    @Override
                    public Object invoke(Object data) {
                        invoke((String) data);
                        return Unit.INSTANCE;
                    }

                    public void invoke(String tag) {
                        Intrinsics.checkNotNullParameter(tag, "it");
                        List<GameSkillAdapterBean.RightBean> list = rightAdapter.getList();
                        Intrinsics.checkNotNullExpressionValue(list, "rightAdapter.list");
                        Iterator<GameSkillAdapterBean.RightBean> iterator = list.iterator();
                        // Linear search for the first skill carrying the tapped tag; index stays
                        // -1 when no skill has it.
                        int index = -1;
                        int i = 0;
                        while (iterator.hasNext()) {
                            if (Intrinsics.areEqual(iterator.next().getTag(), tag)) {
                                index = i;
                                break;
                            }
                            i++;
                        }
                        RecyclerTitleBarBinding local = binding;
                        RecyclerTitleBarBinding target = local;
                        if (local == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            target = null;
                        }
                        // The smooth scroll fires onScrolled on the listener below, which then
                        // highlights the tag of the item that ends up first.
                        target.recyclerOne.smoothScrollToPosition(index);
                    }
                });
        RecyclerTitleBarBinding local2 = binding;
        RecyclerTitleBarBinding target3 = local2;
        if (local2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            target3 = null;
        }
        target3.recyclerTwo.setAdapter(leftAdapter);
        RecyclerTitleBarBinding local3 = binding;
        RecyclerTitleBarBinding target4 = local3;
        if (local3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            target4 = null;
        }
        target4.recyclerOne.setAdapter(rightAdapter);
        RecyclerTitleBarBinding local4 = binding;
        RecyclerTitleBarBinding target5 = local4;
        if (local4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            target5 = null;
        }
        // The spacing decoration is added only to the skill list.
        target5.recyclerOne.addItemDecoration(
                new SpacingItemDecoration((Context) this));
        RecyclerTitleBarBinding local5 = binding;
        RecyclerTitleBarBinding target6 = local5;
        if (local5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            target6 = null;
        }
        // Keeps the left tag list in sync with the first visible item on the right
        target6.recyclerOne.addOnScrollListener(
                new RecyclerView.OnScrollListener() {
                    // Last tag sent to the left adapter; it starts as "", so the first non-empty
                    // tag seen is always applied once.
                    public String lastTag = "";

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
                        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
                        LinearLayoutManager manager = (lm instanceof LinearLayoutManager) ? (LinearLayoutManager) lm : null;
                        // Gives -1 when the layout manager is not a LinearLayoutManager, which
                        // skips the update; findFirstVisibleItemPosition also returns -1 when
                        // nothing is shown.
                        int visibleIndex = manager != null ? manager.findFirstVisibleItemPosition() : -1;
                        if (visibleIndex > -1) {
                            List<GameSkillAdapterBean.RightBean> list = rightAdapter.getList();
                            GameSkillAdapterBean.RightBean current = GiftUtils.getOrNull(list, visibleIndex);
                            // selectTag runs only when the tag changes, so scrolling within one
                            // tag's skills makes no calls.
                            if (current != null && !Intrinsics.areEqual(lastTag, current.getTag())) {
                                lastTag = current.getTag();
                                leftAdapter.selectTag(lastTag);
                            }
                        }
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume refreshes statuses after the user returns, for example from
        // the web form.
        loadCategories();
    }

    /**
     * Fetches all categories and rebuilds both lists. No loading dialog is shown, and a nonzero
     * code only shows the server's message.
     */
    public final void loadCategories() {
        RequestManager.sendJavaGetRequest(
                "v2/play/with/all/category",
                MapsKt.emptyMap(),
                GameSkillApplyActivity.this
        ).subscribe(
                new ResponseObserver() {
                    @Override
                    public void onResponseFinish(
                            int code,
                            String msg,
                            BaseResp resp) {
                        if (code == 0) {
                            // A missing body or a null parse result leaves both lists unchanged
                            // and shows nothing.
                            String data = resp != null ? resp.data : null;
                            GameCategoryListBean bean =
                                    data != null ? JsonUtils.parseJson(data, GameCategoryListBean.class)
                                            : null;
                            if (bean != null) {
                                GameSkillAdapterBean skillBean = GameSkillAdapterBean.Companion.from(bean);
                                // Logs the new right list at error level on every successful load.
                                Log.e("GameSkillApplyActivity", "onResponseFinish: " + skillBean.getListRight());
                                // The right list is replaced first; leftAdapter still holds the
                                // old tags, which are read next to find the current selection.
                                rightAdapter.setItems(skillBean.getListRight());

                                List<GameSkillAdapterBean.LeftBean> leftList = leftAdapter.getList();
                                Intrinsics.checkNotNullExpressionValue(leftList, "leftAdapter.list");
                                Iterator<GameSkillAdapterBean.LeftBean> iterator = leftList.iterator();
                                GameSkillAdapterBean.LeftBean selected = null;
                                while (iterator.hasNext()) {
                                    GameSkillAdapterBean.LeftBean item = iterator.next();
                                    if (item.isSelected()) {
                                        selected = item;
                                        break;
                                    }
                                }

                                // Carry the current tag selection over to the refreshed list
                                String tag;
                                // With no previous selection the search below uses "", which
                                // matches only an item whose tag is itself empty.
                                if (selected == null || (tag = selected.getTag()) == null) {
                                    tag = "";
                                }

                                List<GameSkillAdapterBean.LeftBean> newLeft = skillBean.getListLeft();
                                Iterator<GameSkillAdapterBean.LeftBean> newLeftIterator = newLeft.iterator();
                                GameSkillAdapterBean.LeftBean foundTag = null;
                                while (newLeftIterator.hasNext()) {
                                    GameSkillAdapterBean.LeftBean item = newLeftIterator.next();
                                    if (Intrinsics.areEqual(item.getTag(), tag)) {
                                        foundTag = item;
                                        break;
                                    }
                                }

                                // Only the first new item with the same tag is marked; if that tag
                                // is gone, no tag is selected in the new list.
                                if (foundTag != null) {
                                    foundTag.setSelected(true);
                                }
                                leftAdapter.setItems(newLeft);
                            }
                        } else {
                            Utils.showToastDefault(msg);
                        }
                    }
                });
    }

    /**
     * Empty holder; the marker constructor ignores its argument.
     */
    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
