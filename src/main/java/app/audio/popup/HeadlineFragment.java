/*
 * Shows the headline recommendation list for one room. newInstance stores the room id and a
 * "true"/"false" flag, and onViewBound installs the adapter. loadData requests the first 20
 * entries for the room and fills the adapter. Unless the flag is "true", loadData also posts the
 * current headline and countdown on EventBus. shouldLoadOnEveryResume reports true only for the
 * "true" flag.
 */
package app.audio.popup;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import app.adapter.BaseListAdapter;
import app.binding.RecyclerBinding3;
import com.alsania.show.bean.RoomRecommendBean;
import com.alsania.utils.Utils;
import com.taltatec.request.RequestManager;
import com.taltatec.resp.BaseResp;
import com.taltatec.resp.ResponseObserver;

import java.util.Arrays;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;

import params.EmptyParams;

import org.greenrobot.eventbus.EventBus;
import ui.LazyLoadFragment;

public final class HeadlineFragment extends LazyLoadFragment<RecyclerBinding3> {

    public static final Companion Companion = new Companion(null);
    public int roomId;
    /**
     * The flag is a string compared with "true", so any other value counts as false. It is also
     * sent as the last query parameter.
     */
    public String lastFlag = "false";
    public RoomRecommendAdapter adapter;

    @Override
    public void onViewBound() {
        adapter = new RoomRecommendAdapter();
        binding.recyclerView.setAdapter(adapter);
    }

    @Override
    public void loadData() {
        StringCompanionObject stringCompanionObject = StringCompanionObject.INSTANCE;
        // Example: roomId 42 with lastFlag "false" gives
        // "v2/yrooms/rank/headline?roomId=42&last=false&start=0&count=20".
        String url = String.format("v2/yrooms/rank/headline?roomId=%s&last=%s&start=0&count=20", Arrays.copyOf(new Object[]{String.valueOf(roomId), lastFlag}, 2));
        Intrinsics.checkNotNullExpressionValue(url, "format(format, *args)");
        RequestManager.sendJavaGetRequest(url, EmptyParams.create()).subscribe(new ResponseObserver() {
            @Override
            public void onResponseFinish(int code, String message, BaseResp baseResp) {
                // Code 0 is success. Any other code shows message as a toast.
                if (code == 0) {
                    // A null response or null data is passed to from. If from returns null, the
                    // adapter and the event are both skipped.
                    RoomRecommendBean from = RoomRecommendBean.Companion.from(baseResp != null ? baseResp.data : null);
                    if (from != null) {
                        // The adapter is read into a local and null-checked, because a response
                        // can arrive before onViewBound has created it.
                        BaseListAdapter adapter = HeadlineFragment.this.adapter;
                        if (adapter != null) {
                            adapter.setItems(from.getHeadlineDomains());
                        }
                        RoomRecommendBean.Inner currentHeadline = from.getCurrentHeadline();
                        if (currentHeadline != null) {
                            // Only the fragment whose flag is not "true" announces the current
                            // headline, so a "last" instance never posts RoomRecommendEvent.
                            if (!Intrinsics.areEqual(HeadlineFragment.this.lastFlag, "true")) {
                                EventBus.getDefault().post(new RoomRankFragment.RoomRecommendEvent(currentHeadline, from.getCountDown()));
                            }
                        }
                    }
                } else {
                    Utils.showToastDefault(message);
                }
            }
        });
    }

    @Override
    public boolean shouldLoadOnEveryResume() {
        return Intrinsics.areEqual(this.lastFlag, "true");
    }

    @Override
    public RecyclerBinding3 createBinding(LayoutInflater inflater, ViewGroup container) {
        // The fragment's own getLayoutInflater is used rather than the inflater argument. Passing
        // false means the view is not attached to container here.
        RecyclerBinding3 recyclerBinding = RecyclerBinding3.inflate(getLayoutInflater(), container, false);
        Intrinsics.checkNotNullExpressionValue(recyclerBinding, "inflate(layoutInflater, container, false)");
        return recyclerBinding;
    }

    public static final class Companion {
        public Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * isLast becomes lastFlag and must not be null, since checkNotNullParameter throws on null.
         */
        public final HeadlineFragment newInstance(int roomId, String isLast) {
            Intrinsics.checkNotNullParameter(isLast, "isLast");
            HeadlineFragment headlineFragment = new HeadlineFragment();
            headlineFragment.roomId = roomId;
            headlineFragment.lastFlag = isLast;
            return headlineFragment;
        }
    }
}
