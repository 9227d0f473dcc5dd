/*
 * Shows three fragments (avatar frame, entry bubble and public bubble) as pages of a ViewPager in
 * the order they are listed, with a TabIndicator linked to the pager. The optional "position"
 * intent extra picks the page shown first. The binding is inflated once in onCreate, and every
 * later step reads it from the field.
 */
package com.alsania.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alsania.ui.BaseActivity;
import com.alsania.view.TabIndicator;

import app.binding.TabPagerBinding;
import collections.CollectionUtils;
import app.social.AvatarFrameFragment;
import app.social.EnterRoomBubbleFragment;
import app.social.PublicBubbleFragment;
import kotlin.jvm.internal.Intrinsics;
import androidx.fragment.app.Fragment;
import ui.TabPagerAdapter;

import java.util.List;

public final class DressActivity extends BaseActivity implements View.OnClickListener {
    public TabPagerAdapter pagerAdapter;
    public TabPagerBinding binding;
    /**
     * The fragment order fixes the page indices used by the "position" extra: 0 avatar frame, 1
     * entry bubble, 2 public bubble.
     */
    public final List<Fragment> tabs = CollectionUtils.listOf(new Fragment[]{new AvatarFrameFragment(), new EnterRoomBubbleFragment(), new PublicBubbleFragment()});
    /**
     * One title per tab, matched to tabs by index, so both lists must stay the same length.
     */
    public final List<String> tabTitles = CollectionUtils.listOf(new String[]{"", "", ""});

    @Override
    public void onClick(View view) {
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        TabPagerBinding inflated = TabPagerBinding.inflate(getLayoutInflater());
        Intrinsics.checkNotNullExpressionValue(inflated, "inflate(layoutInflater)");
        this.binding = inflated;
        TabPagerBinding tabPagerBinding = null;
        if (inflated == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            inflated = null;
        }
        setContentView(inflated.getRoot());
        Intent intent = getIntent();
        // A missing intent or extra opens page 0.
        int position = intent != null ? intent.getIntExtra("position", 0) : 0;
        this.pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), this.tabs, this.tabTitles);
        TabPagerBinding limitBinding = this.binding;
        if (limitBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            limitBinding = null;
        }
        // Keeps as many offscreen pages as there are tabs (3), so the fragments stay alive while
        // the user switches pages.
        limitBinding.viewPager.setOffscreenPageLimit(this.tabs.size());
        TabPagerBinding adapterBinding = this.binding;
        if (adapterBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            adapterBinding = null;
        }
        adapterBinding.viewPager.setAdapter(this.pagerAdapter);
        TabPagerBinding indicatorBinding = this.binding;
        if (indicatorBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            indicatorBinding = null;
        }
        TabIndicator tabIndicator = indicatorBinding.tabIndicator;
        TabPagerBinding pagerBinding = this.binding;
        if (pagerBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            pagerBinding = null;
        }
        // Links the indicator after the adapter is set, so it sees the pager's pages.
        tabIndicator.setUpWithViewPager(pagerBinding.viewPager);
        // Page 0 is already shown after setAdapter, so only another page needs selecting.
        if (position != 0) {
            TabPagerBinding currentBinding = this.binding;
            if (currentBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
            } else {
                tabPagerBinding = currentBinding;
            }
            tabPagerBinding.viewPager.setCurrentItem(position);
        }
    }
}
