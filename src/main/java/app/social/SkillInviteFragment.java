/*
 * Shows the current user's approved skills and sends an invite for a chosen skill to the user
 * whose uid the fragment was created with. onViewCreated attaches the lazily built
 * GameInviteAdapter and loads the skill list. A tapped item reaches ThrottledInvite, which checks
 * and updates lastClickTime through the static helpers before calling sendInvite. The invite POST
 * carries skillId and toUid, and InviteResponseObserver handles its reply.
 */
package app.social;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.binding.SkillInviteBinding;
import app.home.adapter.GameInviteAdapter;
import app.util.GiftUtils;
import app.util.JsonUtils;

import com.alsania.ui.bean.ChatGameEnableInviteBean;
import com.alsania.utils.Utils;
import com.taltatec.request.RequestManager;
import com.taltatec.resp.BaseResp;
import com.taltatec.resp.ResponseObserver;

import java.util.Map;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.TuplesKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import tracking2.TrackingEvents;
import ui.BaseBindingFragment;

public final class SkillInviteFragment extends BaseBindingFragment<SkillInviteBinding> {
    /**
     * Shared creator; its create method is the path that sets toUid.
     */
    public static final Factory factory = new Factory(null);
    /**
     * The adapter is built on the first getAdapter call, so the adapter and its throttled click
     * callback exist once per fragment.
     */
    public final Lazy<GameInviteAdapter> adapterLazy;
    /**
     * Time in milliseconds of the last accepted invite; because it starts at 0, the first tap
     * always passes the one-second check.
     */
    public long lastClickTime;
    /**
     * Stays empty when the fragment is built without the factory, in which case invites go out
     * with an empty toUid.
     */
    public String toUid;

    public SkillInviteFragment() {
        super();
        this.adapterLazy = LazyKt.lazy(new AdapterProvider());
        this.toUid = "";
    }

    // Creates the adapter on first use; its item clicks go through the throttled invite callback.
    private final class AdapterProvider extends Lambda implements Function0 {
        AdapterProvider() {
            super(0);
        }

        @Override
        public final GameInviteAdapter invoke() {
            return new GameInviteAdapter(new ThrottledInvite(SkillInviteFragment.this));
        }
    }

    /**
     * These static helpers give ThrottledInvite and the response callback access to the fragment's
     * adapter, its click time and its invite call.
     */
    public static final GameInviteAdapter getAdapterFrom(final SkillInviteFragment skillInviteFragment) {
        return skillInviteFragment.getAdapter();
    }

    public static final long getLastClickTime(final SkillInviteFragment skillInviteFragment) {
        return skillInviteFragment.lastClickTime;
    }

    public static final void invite(final SkillInviteFragment fragment, final int skillId) {
        fragment.sendInvite(skillId);
    }

    public static final void setLastClickTime(final SkillInviteFragment skillInviteFragment, final long lastClickTime) {
        skillInviteFragment.lastClickTime = lastClickTime;
    }

    public static final void setToUid(final SkillInviteFragment skillInviteFragment, final String toUid) {
        skillInviteFragment.toUid = toUid;
    }

    public final GameInviteAdapter getAdapter() {
        return this.adapterLazy.getValue();
    }

    /**
     * Fetches the invitable skills; on a non-zero code only the message is shown and the list is
     * left as it is.
     */
    public final void loadSkills() {
        RequestManager.sendJavaGetRequest("v2/play/with/all/invite/skill", MapsKt.emptyMap(), this).subscribe(new ResponseObserver() {
            @Override
            public void onResponseFinish(int code, String message, BaseResp baseResp) {
                if (code != 0) {
                    Utils.showToastDefault(message);
                    return;
                }
                if (baseResp != null) {
                    final String data = baseResp.data;
                    if (data != null) {
                        final ChatGameEnableInviteBean chatGameEnableInviteBean = JsonUtils.parseJson(data, ChatGameEnableInviteBean.class);
                        if (chatGameEnableInviteBean != null) {
                            final SkillInviteFragment fragment = SkillInviteFragment.this;
                            // setItems runs before the empty check, so an empty or null list still
                            // replaces the old items, and then a toast tells the user that no
                            // skill has been approved yet.
                            SkillInviteFragment.getAdapterFrom(fragment).setItems(chatGameEnableInviteBean.getSkillList());
                            if (GiftUtils.isNullOrEmpty(chatGameEnableInviteBean.getSkillList())) {
                                Utils.showToastDefault("暂无申请通过的技能，请先去申请技能认证,通过后再向其他人发出邀请。");
                            }
                        }
                    }
                }
            }
        });
    }

    public final void sendInvite(int skillId) {
        // The tracking event fires for every invite sent, before the request and whatever its
        // outcome.
        TrackingEvents.trackGameInviteClick();
        // sendInvite does no throttling of its own; calls that don't come through ThrottledInvite
        // are not limited.
        final Map<String, Object> params = MapsKt.mapOf(TuplesKt.to("skillId", skillId), TuplesKt.to("toUid", toUid));
        RequestManager.sendJavaPostRequest("v2/play/with/invite", params, this).subscribe(new InviteResponseObserver());
    }

    @Override
    public SkillInviteBinding createBinding(final LayoutInflater layoutInflater, final ViewGroup viewGroup) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        final SkillInviteBinding inflate = SkillInviteBinding.inflate(layoutInflater, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(inflater, container, false)");
        return inflate;
    }

    @Override
    public void onViewCreated(final View view, final Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        // This first getAdapter call builds the adapter.
        this.binding.recyclerView.setAdapter(this.getAdapter());
        // Skills are requested again each time the view is created.
        this.loadSkills();
    }

    public static final class Factory {
        /**
         * The marker-taking constructor only delegates to the no-arg one; both build the same
         * stateless factory.
         */
        public Factory(DefaultConstructorMarker marker) {
            this();
        }

        public final SkillInviteFragment create(final String toUid) {
            // toUid must be non-null; it becomes the invite target.
            Intrinsics.checkNotNullParameter(toUid, "tUid");
            final SkillInviteFragment skillInviteFragment = new SkillInviteFragment();
            setToUid(skillInviteFragment, toUid);
            return skillInviteFragment;
        }

        public Factory() {
            super();
        }
    }
}
