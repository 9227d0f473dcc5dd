package app.social;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alsania.ui.view.ChatGiftView;

/**
 * 私聊输入栏的礼物面板：礼物列表、余额和赠送，礼物送给聊天对象 toUid。
 */
public class GiftFragment extends Fragment {

    private static final String KEY_TO_UID = "toUid";

    public static GiftFragment newInstance(String toUid) {
        GiftFragment fragment = new GiftFragment();
        Bundle args = new Bundle();
        args.putString(KEY_TO_UID, toUid);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ChatGiftView giftView = new ChatGiftView(requireContext());
        giftView.setTUid(requireArguments().getString(KEY_TO_UID, ""));
        giftView.showGiftUI(false);
        return giftView;
    }
}
