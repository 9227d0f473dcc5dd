/*
 * Fetches the signed-in user's list of chat contacts from the v2/social/biz/chum/list endpoint,
 * shows it in a RecyclerView, and opens a chat with whichever entry is tapped. onViewCreated
 * builds the AvatarItemBinder and wires its click handler. loadData sends the request and,
 * depending on how many items the response carries, shows either the list or the empty-state
 * views. The viewTracked flag persists across loadData calls, so the view event is reported at
 * most once per fragment instance.
 */
package app.elneza;

import app.binding.FriendListBinding;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter2.AvatarItemBinder;
import app.analytics.Analytics;
import ui.LazyLoadFragment;
import params.EmptyParams;
import app.util.GiftUtils;
import app.util.JsonUtils;

import com.alsania.im.ui.ChatNewActivity;
import com.alsania.show.bean.ChatFriendInfoBean;
import com.alsania.utils.Utils;
import com.taltatec.request.RequestManager;
import com.taltatec.resp.BaseResp;
import com.taltatec.resp.ResponseObserver;

public final class FriendListFragment extends LazyLoadFragment<FriendListBinding> {
    /**
     * Compared against Utils.getUserId() in loadData; the view event is only tracked when the two
     * are equal.
     */
    public int loadDay;
    /**
     * Set once the view event has been sent and never reset, so later loads skip tracking.
     */
    public boolean viewTracked;
    public AvatarItemBinder adapter;

    @Override
    public FriendListBinding createBinding(LayoutInflater inflater, ViewGroup parent) {
        FriendListBinding inflate = FriendListBinding.inflate(inflater, parent, false);
        return inflate;
    }

    @Override
    public boolean shouldLoadOnEveryResume() {
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        AvatarItemBinder avatarItemBinder = new AvatarItemBinder(1);
        this.adapter = avatarItemBinder;
        avatarItemBinder.setOnItemClickListener((position, item) -> {
            FriendListFragment fragment = FriendListFragment.this;
            ChatNewActivity.Companion companion = ChatNewActivity.Companion;
            Context requireContext = fragment.requireContext();
            // Items are cast to ChatFriendInfoBean.Inner, so the binder must only hold entries set
            // from the response in loadData; the chat opens with the item's uid, an empty string
            // and false.
            companion.open(requireContext, ((ChatFriendInfoBean.Inner) item).getUid(), "", false);
            Analytics.trackChat();
        });
        RecyclerView recyclerView = this.binding.friendList;
        recyclerView.setAdapter(this.adapter);
    }

    @Override
    public void loadData() {
        if (!this.viewTracked) {
            if (this.loadDay == Utils.getUserId()) {
                Analytics.trackView();
                this.viewTracked = true;
            }
        }
        RequestManager.sendJavaGetRequest("v2/social/biz/chum/list", EmptyParams.create(), this).subscribe(new ResponseObserver() {
            @Override
            public void onResponseFinish(int code, String message, BaseResp baseResp) {
                FriendListFragment friendListFragment;
                friendListFragment = FriendListFragment.this;
                // Stays false unless code is 0 and the data string parses into a bean; every other
                // path, including a failed parse with code 0, ends in the toast below with the
                // server message.
                boolean handled = false;
                if (code == 0) {
                    String data = baseResp != null ? baseResp.data : null;
                    if (data != null) {
                        ChatFriendInfoBean chatFriendInfoBean = JsonUtils.parseJsonOrNull(data, ChatFriendInfoBean.class);
                        if (chatFriendInfoBean != null) {
                            // A list size of 0 hides the RecyclerView and shows the empty views;
                            // the server's desc replaces the empty text only when it is non-empty,
                            // otherwise the layout's own text remains.
                            if (GiftUtils.sizeOf(chatFriendInfoBean.getChumItemList()) == 0) {
                                friendListFragment.binding.friendList.setVisibility(View.GONE);
                                friendListFragment.binding.emptyText.setVisibility(View.VISIBLE);
                                friendListFragment.binding.emptyView.setVisibility(View.VISIBLE);
                                if (!TextUtils.isEmpty(chatFriendInfoBean.getDesc())) {
                                    friendListFragment.binding.emptyText.setText(chatFriendInfoBean.getDesc());
                                }
                            } else {
                                friendListFragment.binding.friendList.setVisibility(View.VISIBLE);
                                friendListFragment.binding.emptyText.setVisibility(View.GONE);
                                friendListFragment.binding.emptyView.setVisibility(View.GONE);
                                AvatarItemBinder avatarItemBinder = FriendListFragment.this.adapter;
                                avatarItemBinder.setItems(chatFriendInfoBean.getChumItemList());
                            }
                            handled = true;
                        }
                    }
                }
                if (handled) {
                    return;
                }
                Utils.showToastDefault(message);
            }
        });
    }
}
