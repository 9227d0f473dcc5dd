/*
 * Shows the current user's avatar with a list of avatar frames, previews the chosen frame and lets
 * the user wear it or take it off. loadData fetches the frames, marks and binds the first one, and
 * then hands the list to the adapter. A tap on an adapter item also goes through bindFrame, which
 * stores the choice in selected. A tap on the status icon turns the selected frame's status into a
 * POST through sendStatusUpdate, guarded by busy, and AvatarStatusObserver applies the server's
 * answer back onto this fragment.
 */
package app.social;

import app.binding.AvatarFrameBinding;
import app.home.adapter.AvatarDressAdapter;
import app.adapter.BaseListAdapter;
import app.util.AppPrefs;
import app.util.GiftUtils;
import app.ImageUtils;
import app.audio.popup.LottieHelper;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrivan.live.R;
import com.alsania.ui.bean.AvatarDressBean;
import com.alsania.utils.Utils;
import com.taltatec.request.RequestManager;
import com.taltatec.resp.BaseResp;
import com.taltatec.resp.ResponseObserver;

import java.util.Arrays;
import java.util.List;

import ui.LazyLoadFragment;

/**
 * 头像框 Fragment
 * <p>
 * 加载用户可用的头像框列表，支持选中查看效果及更换/取消操作
 */
public final class AvatarFrameFragment extends LazyLoadFragment<AvatarFrameBinding> {

    // 头像框列表适配器
    public AvatarDressAdapter adapter;

    // 请求中标记，防止重复提交
    public boolean busy;

    // 当前选中的头像框数据
    public AvatarDressBean.Inner selected;

    @Override
    public AvatarFrameBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        AvatarFrameBinding result = AvatarFrameBinding.inflate(inflater, container, false);
        return result;
    }

    // 初始化列表、用户头像和状态图标
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The adapter reports a tapped frame through this Kotlin function. invoke casts the value,
        // routes it to bindFrame and returns Unit, as Function1 requires.
        adapter = new AvatarDressAdapter(new Function1() {
            public final void onFrameSelected(AvatarDressBean.Inner it) {
                AvatarFrameFragment.this.bindFrame(it);
            }

            @Override
            public Object invoke(Object value) {
                onFrameSelected((AvatarDressBean.Inner) value);
                return Unit.INSTANCE;
            }
        });
        AvatarDressAdapter adapter = AvatarFrameFragment.this.adapter;
        AvatarFrameFragment.this.binding.recyclerView.setAdapter(adapter);

        // The preview shows the logged-in user's own avatar, loaded as a circle.
        ImageUtils.loadCircleImageFromView(AppPrefs.getCurrentUser().getAvatar(), AvatarFrameFragment.this.binding.avatarImage);

        // What a tap does depends on the selected frame's status. Status 1 sends 0, and status 2
        // sends 1. Status 0 or any other value does nothing, and so does a tap when no frame has
        // been selected yet.
        AvatarFrameFragment.this.binding.statusIcon.setOnClickListener(v -> {
            AvatarDressBean.Inner inner = selected;
            if (inner == null) {
                return;
            }
            int status = inner.getStatus();
            if (status != 1) {
                if (status != 2) {
                    return;
                }
                AvatarFrameFragment.this.sendStatusUpdate(inner.getAdminPropId(), 1);
            } else {
                AvatarFrameFragment.this.sendStatusUpdate(inner.getAdminPropId(), 0);
            }
        });
    }

    // 请求头像框列表数据，自动选中第一个
    @Override
    public void loadData() {
        RequestManager.sendJavaGetRequest("v2/users/avatar/frames", kotlin.collections.MapsKt.emptyMap(), this).subscribe(new ResponseObserver() {

            @Override
            public void onResponseFinish(int code, String message, BaseResp resp) {
                if (code == 0) {
                    // resp may be null even when code is 0, so data stays null before parsing.
                    String data = null;

                    if (resp != null) {
                        data = resp.data;
                    }

                    AvatarDressBean bean = AvatarDressBean.Companion.from(data);
                    if (bean != null) {
                        // If the response arrives while adapter is still null, the parsed list is
                        // dropped and nothing is selected.
                        BaseListAdapter adapter = AvatarFrameFragment.this.getAdapter();
                        if (adapter != null) {

                            List frames = bean.getAvatarFrames();
                            // The first frame is marked selected and bound before the list reaches
                            // the adapter, so the preview and the highlighted item start out in
                            // step. When there is no first element, nothing is bound.
                            AvatarDressBean.Inner it = (AvatarDressBean.Inner) GiftUtils.getOrNull(frames, 0);

                            if (it != null) {
                                it.setSelected(true);
                                AvatarFrameFragment.this.bindFrame(it);
                            }

                            adapter.setItems(frames);
                        }
                    }
                } else {
                    // A nonzero code only shows the server message, and the list is left as it
                    // was.
                    Utils.showToastDefault(message);
                }
            }
        });
    }

    public final AvatarDressAdapter getAdapter() {
        return adapter;
    }

    // 绑定选中的头像框数据，更新动画、描述和状态图标
    public final void bindFrame(AvatarDressBean.Inner item) {
        // Null is ignored, so callers such as AvatarStatusObserver can pass selected before
        // anything was chosen.
        if (item == null) {
            return;
        }
        // The status icon and any later AvatarStatusObserver act on selected, so it is set before
        // any view work.
        selected = item;
        LottieHelper.loadAnimation(AvatarFrameFragment.this.binding.lottieView, item.getScreenUrl());
        AvatarFrameFragment.this.binding.lottieView.playAnimation();
        AvatarFrameFragment.this.binding.lottieView.setImageAssetsFolder("");
        // The one-element array is only the varargs list for the single %s, which puts the frame's
        // description after the label.
        String text = String.format("获取途径：%s", Arrays.copyOf(new Object[]{item.getDescr()}, 1));

        AvatarFrameFragment.this.binding.descriptionText.setText(text);

        AvatarFrameFragment.this.binding.timeText.setText(item.getTimeShow());

        int status = item.getStatus();

        // The status picks the icon: 0 is unowned, 1 is wearing and 2 is owned. Any other value
        // leaves the previous icon in place.
        if (status != 0) {
            if (status != 1) {
                if (status == 2) (AvatarFrameFragment.this.binding).statusIcon.setImageResource(R.drawable.avatar_frame_status_owned);
            } else {
                AvatarFrameFragment.this.binding.statusIcon.setImageResource(R.drawable.avatar_frame_status_wearing);
            }
        } else {
            AvatarFrameFragment.this.binding.statusIcon.setImageResource(R.drawable.avatar_frame_status_unowned);
        }
    }

    // 发送头像框状态更新请求（选中/取消），成功后更新UI
    public final void sendStatusUpdate(int id, int status) {
        // busy drops taps while a request is in flight. doFinally clears it after both success and
        // error, so the icon works again afterwards.
        if (busy) {
            return;
        }
        busy = true;

        // The body names the frame, the wanted status and the current uid. The observer receives
        // the wanted status and the id, so it can update local state once the server accepts the
        // change.
        RequestManager
                .sendJavaPostRequest(
                        "v2/users/avatar/frames",
                        kotlin.collections.MapsKt.mapOf(TuplesKt.to("adminPropId", Integer.valueOf(id)), TuplesKt.to("status", Integer.valueOf(status)), TuplesKt.to("uid", Integer.valueOf(AppPrefs.getCurrentUser().getUid()))),
                        this
                ).doFinally(() -> {
                    busy = false;
                })
                .subscribe(new AvatarStatusObserver(status, this, id));
    }

}
