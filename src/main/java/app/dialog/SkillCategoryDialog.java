/*
 * Top-anchored dialog that loads every skill category from the server and shows them as tabs over
 * a ViewPager, one list page per category. onViewCreated stretches the root layout and starts
 * loadCategories; the reply is split into parallel lists of titles and skill lists that populate
 * uses to build both the tab indicator and the pages. Skills whose id matches the skillId passed
 * to newInstance are marked selected before the pages are created. Tab clicks and page swipes are
 * linked both ways: a title click sets the pager's current item, and pager events are forwarded to
 * the indicator. The caller's callback is passed on to each page's list fragment.
 */
package app.dialog;

import app.binding.SkillCategoryBinding;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import app.elneza.BaseViewBindingDialog;
import com.blankj.utilcode.util.ScreenUtils;
import app.social.GameListFragment;
import app.util.JsonUtils;
import app.util.TextFormatter2;
import app.util.WindowUtils;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

import kotlin.collections.MapsKt;
import com.talrivan.live.R;
import com.alsania.ui.bean.GameCategoryListBean;
import com.alsania.utils.Utils;
import com.alsania.view.RoundedLineIndicator;
import com.alsania.view.ScaleTabTextView;
import com.taltatec.request.RequestManager;
import com.taltatec.resp.BaseResp;
import com.taltatec.resp.ResponseObserver;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import io.reactivex.disposables.Disposable;
import kotlin.jvm.functions.Function1;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import kotlin.Unit;

import ui.TabPagerAdapter;

/**
 * 技能分类选择弹窗。
 * - 高度 338，显示在顶部
 * - 分类标签指示器 + ViewPager 展示各分类下的技能列表
 */
public class SkillCategoryDialog extends BaseViewBindingDialog<SkillCategoryBinding> {

    private int skillId;

    /**
     * Handed to every GameListFragment page, which calls it with the chosen skill.
     */
    private Function1<GameCategoryListBean.GameCategoryBean.GameInfoBean, Unit> callback;

    private void setCallback(Function1<GameCategoryListBean.GameCategoryBean.GameInfoBean, Unit> callback) {
        this.callback = callback;
    }

    /**
     * Kept as a field once populate has built it, so it lives as long as the dialog.
     */
    private CommonNavigatorAdapter indicatorAdapter;

    public SkillCategoryDialog() {}

    public static final class Companion {
        private Companion() {}

        public final SkillCategoryDialog newInstance(int skillId, @NonNull Function1<GameCategoryListBean.GameCategoryBean.GameInfoBean, Unit> callback) {
            SkillCategoryDialog dialog = new SkillCategoryDialog();
            dialog.setHeight(TextFormatter2.INSTANCE.toScaledValue(338));
            dialog.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.setSkillId(skillId);
            dialog.setCallback(callback);
            return dialog;
        }
    }

    public static final Companion Companion = new Companion();

    /**
     * One fragment per category, in the same order as the tab titles.
     */
    private List<Fragment> fragments = new ArrayList<>();

    private void setSkillId(int skillId){
        this.skillId = skillId;
    }

    @Override
    public SkillCategoryBinding createBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        return SkillCategoryBinding.inflate(inflater, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // 弹窗显示在顶部
        Dialog dialog = getDialog();
        Window window = dialog != null ? dialog.getWindow() : null;
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            if (params != null) {
                // Gravity TOP places the dialog at the top edge of the screen; the attributes are
                // written back with setAttributes so the change takes effect.
                params.gravity = Gravity.TOP;
            }
            window.setAttributes(params);
        }
        if (dialog != null && dialog.getWindow() != null) {
            // Also makes the status bar transparent for this dialog's window, so its content can
            // extend under it.
            WindowUtils.INSTANCE.setTransparentStatusBar(dialog.getWindow(), true);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // 动态高度
        ViewGroup.LayoutParams lp = binding.rootLayout.getLayoutParams();
        // The root layout is set to the full screen height, which is independent of the scaled
        // height given in newInstance.
        lp.height = ScreenUtils.getScreenHeight();
        binding.rootLayout.setLayoutParams(lp);

        loadCategories();
    }

    private void loadCategories() {
        RequestManager.sendJavaGetRequest("v2/play/with/all/search/category", MapsKt.emptyMap())
                .subscribe(new ResponseObserver() {
                    @Override public void onResponseFinish(int statusCode, String message, @Nullable BaseResp resp) {
                        if (statusCode == 0) {
                            if (resp != null && resp.data != null) {
                                GameCategoryListBean bean = JsonUtils.parseJson(resp.data, GameCategoryListBean.class);
                                if (bean != null) {
                                    // Titles and skill lists are built from the same category list
                                    // in the same order, so index i in each refers to the same
                                    // category; a null name becomes an empty title.
                                    populate(
                                            bean.getCategoryList().stream().map(
                                                    category -> category.getName() != null ? category.getName() : ""
                                            ).collect(Collectors.toList())
                                            ,
                                            bean.getCategoryList().stream().map(
                                                    category -> category.getSkillList()
                                            ).collect(Collectors.toList())
                                    );
                                }
                            }
                        } else {
                            Utils.showToastDefault(message);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }
                });
    }

    private void populate(List<String> titles, List<List<GameCategoryListBean.GameCategoryBean.GameInfoBean>> data) {
        // With no categories there is nothing to show, so the dialog closes instead of showing
        // empty tabs.
        if (data.isEmpty()) {
            dismiss();
            return;
        }
        // 指示器 + ViewPager
        CommonNavigator commonNavigator = new CommonNavigator(requireContext());
        // Adjust mode spreads the tabs over the full width instead of letting them scroll.
        commonNavigator.setReselectWhenLayout(false);
        indicatorAdapter = new SkillTabAdapter(data, titles,this);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(indicatorAdapter);
        commonNavigator.setLeftPadding(2);
        commonNavigator.setRightPadding(2);
        commonNavigator.setIndicatorOnTop(false);
        binding.magicIndicator.setNavigator(commonNavigator);
        // 数据
        fragments.clear();
        for (var list : data) {
            for (var item : list) {
                // Every item in every category whose skillId matches is marked selected, so a
                // skill listed under two categories shows as selected in both.
                if(item.getSkillId() == this.skillId){
                    item.setSelected(true);
                }
            }
            fragments.add(GameListFragment.factory.create(list, callback));
        }
        // Child fragment manager is used because the pages are nested inside this dialog's
        // fragment.
        binding.viewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager(), fragments, titles));
        // Each pager event is passed to the indicator so the tab underline follows swipes as well
        // as taps.
        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override public void onPageScrollStateChanged(int state) { binding.magicIndicator.onPageScrollStateChanged(state); }
            @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                binding.magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
            @Override public void onPageSelected(int position) { binding.magicIndicator.onPageSelected(position); }
        });
    }

    @Override
    public int getThemeResId() { return R.style.k; }

    /**
     * Builds the tab strip: one title per group, plus one shared underline indicator; it holds the
     * dialog so title clicks can move its pager.
     */
    private static final class SkillTabAdapter extends CommonNavigatorAdapter {
        private final List<List<GameCategoryListBean.GameCategoryBean.GameInfoBean>> groups;
        private final List<String> titles;
        private final SkillCategoryDialog dialog;

        SkillTabAdapter(List<List<GameCategoryListBean.GameCategoryBean.GameInfoBean>> groups, List<String> titles,SkillCategoryDialog dialog) {
            this.groups = groups;
            this.titles = titles;
            this.dialog = dialog;
        }
        /**
         * The tab count is the number of skill groups, which matches the number of pages added in
         * populate.
         */
        @Override public int getCount() { return groups.size(); }
        @Override
        public IPagerIndicator getIndicator(android.content.Context context) {
            RoundedLineIndicator indicator = new RoundedLineIndicator(context);
            indicator.setMode(2);
            indicator.setRoundRadius(context.getResources().getDimension(R.dimen.j));
            // Offsets and widths are converted from dp to pixels, so the underline sits 2dp from
            // the bottom and is 25dp wide on any density.
            indicator.setYOffset(UIUtil.dip2px(context, 2));
            indicator.setLineWidth(UIUtil.dip2px(context, 25));
            indicator.setColors(context.getResources().getColor(R.color.r));
            return indicator;
        }
        @Override
        public IPagerTitleView getTitleView(android.content.Context context, int index) {
            ScaleTabTextView titleView = new ScaleTabTextView(context);
            titleView.setText(titles.get(index));
            titleView.setNormalColor(Color.parseColor("#181818"));
            // Normal and selected colors are the same, so the selected tab is shown by the scale
            // change (down to 0.9 for unselected) and the underline, not by color.
            titleView.setSelectedColor(Color.parseColor("#181818"));
            titleView.setTextSize(17f);
            titleView.setMinScale(0.9f);
            // Tapping a title moves the pager, which in turn updates the indicator through the
            // page listener registered in populate.
            titleView.setOnClickListener(v -> {dialog.binding.viewPager.setCurrentItem(index);});
            return titleView;
        }
    }
}
