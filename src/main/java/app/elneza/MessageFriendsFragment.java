/*
 * Shows two pages, MessageListFragment2 and FriendListFragment, in a ViewPager under a tab
 * indicator with titles. A spacer at the top is sized to the status bar, and an options button
 * opens ChatOptionsDialog. The pages are built in onViewCreated. selectPage switches pages once
 * they exist, or otherwise stores a 0-based pendingPage that onViewCreated applies.
 */
package app.elneza;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import app.binding.MessageFriendsBinding;
import app.dialog.ChatOptionsDialog;
import app.util.StatusBarUtils;

import java.util.List;

import ui.BaseBindingFragment;
import ui.TabPagerAdapter;

public final class MessageFriendsFragment extends BaseBindingFragment<MessageFriendsBinding> {

    public List<BaseBindingFragment<?>> fragments;
    public List<String> titles;

    public int pendingPage;

    @Override
    public void onViewCreated(View view, Bundle pSavedInstanceState) {
        super.onViewCreated(view, pSavedInstanceState);

        // 顶部占位高度设为状态栏高度
        ViewGroup.LayoutParams layoutParams = binding.statusBarSpace.getLayoutParams();
        // Sizing the spacer to the status bar height makes the content start below the status bar.
        layoutParams.height = StatusBarUtils.getStatusBarHeight();
        binding.statusBarSpace.setLayoutParams(layoutParams);

        // 初始化tabs
        titles = kotlin.collections.CollectionsKt.arrayListOf(new String[]{"消息", "密友"});

        // 初始化Fragments
        fragments = kotlin.collections.CollectionsKt.arrayListOf(new BaseBindingFragment<?>[]{
                new MessageListFragment2(),
                new FriendListFragment()
        });

        FragmentManager fragmentManager = this.getChildFragmentManager();
        // Uses the child fragment manager, so the pages belong to this fragment rather than to the
        // activity.
        TabPagerAdapter adapter = new TabPagerAdapter(fragmentManager, (List) fragments, titles);
        binding.tabIndicator.setTitles((List) titles);
        binding.tabIndicator.setUpWithViewPager(binding.viewPager);
        binding.viewPager.setAdapter(adapter);

        MessageFriendsFragment fragmentRef = this;
        binding.optionsButton.setOnClickListener(v -> {
            ChatOptionsDialog dialog = ChatOptionsDialog.Companion.newInstance();
            FragmentManager childFragmentManager = fragmentRef.getChildFragmentManager();
            // The dialog is attached to this fragment's child fragment manager.
            dialog.showFragment(childFragmentManager);
        });

        // Applies the index stored by selectPage; it is 0 when selectPage was not called.
        binding.viewPager.setCurrentItem(pendingPage);
    }

    @Override
    public MessageFriendsBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        return MessageFriendsBinding.inflate(inflater, container, false);
    }

    /**
     * inx is 1-based, so 2 selects the second page (index 1). Out-of-range values are ignored
     * while pages exist. Before the pages exist, the index is stored for when the view is created.
     */
    public final void selectPage(int inx) {
        // The upper bound is fragments.size(), which is two pages here, so the accepted inputs are
        // 1 and 2.
        if (fragments != null && 1 <= inx && inx <= fragments.size()) {
            binding.viewPager.setCurrentItem(inx - 1);
        } else if (fragments == null || fragments.size() == 0) {
            pendingPage = inx - 1;
        }
    }
}
