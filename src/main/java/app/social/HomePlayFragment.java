/*
 * Shows users filtered by a skill category and a gender value, using a category list, a user list
 * and a status text that opens a skill picker dialog. loadSkillTabs fetches the categories, marks
 * the first one selected, stores its id in skillId and calls requestAnchors. requestAnchors
 * fetches users for the current skillId and gender and hands them to the content adapter. The
 * category adapter's callback, setGender and the dialog's callback each change skillId or gender
 * and then refetch.
 */
package app.social;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.adapter.BaseListAdapter;
import app.binding.TwoRecyclerTextBinding;
import app.dialog.SkillCategoryDialog;
import app.home.adapter.CategoryAdapter;
import app.home.adapter.HomePlayAnchorAdapter;
import app.util.AppPrefs;
import app.util.JsonUtils;
import app.util.TextFormatter2;
import app.util.TextViewDrawableUtil;

import com.talrivan.live.R;
import com.alsania.chatroom.bean.SelectableBean;
import com.alsania.ui.bean.HomePlayAnchorBean;
import com.alsania.ui.bean.HomePlayCategoryFilterBean;
import com.alsania.utils.Utils;
import com.taltatec.request.RequestManager;
import com.taltatec.resp.BaseResp;
import com.taltatec.resp.ResponseObserver;

import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Ref;
import kotlin.jvm.functions.Function1;

import tracking2.TrackingEvents;

import ui.LazyLoadFragment;

/**
 * 首页 - 玩
 */
public final class HomePlayFragment extends LazyLoadFragment<TwoRecyclerTextBinding> {

    /**
     * Gender sent with the user query; 0 means none is set yet, and loadData then derives a value
     * from the current user.
     */
    public int gender;
    /**
     * Skill category id sent with the user query; while it is 0, loadData fetches the category
     * tabs again instead of the users.
     */
    public int skillId;

    /**
     * Created on the first getContentAdapter call and reused after that.
     */
    public final Lazy<HomePlayAnchorAdapter> contentAdapter = LazyKt.lazy(HomePlayAnchorAdapter::new);
    /**
     * A value that is not an Integer resets skillId to 0, so the reload fetches the tabs again and
     * reselects the first one.
     */
    public final Lazy<CategoryAdapter> categoryAdapter = LazyKt.lazy(() -> new CategoryAdapter(o -> {
        skillId = o instanceof Integer ? (Integer) o : 0;
        // Sets the same gender again only so that loadData runs with the new skillId.
        setGender(gender);
        return Unit.INSTANCE;
    }));

    @Override
    public TwoRecyclerTextBinding createBinding(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return TwoRecyclerTextBinding.inflate(layoutInflater, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        TrackingEvents.trackPlayPageView();
        binding.firstRecycler.setAdapter(getCategoryAdapter());
        binding.secondRecycler.setAdapter(getContentAdapter());
        // Places a drawable to the right of the status text, sized 11 by 11 after scaling.
        TextViewDrawableUtil.setRightDrawableRes(binding.statusText, R.drawable.C3,
                TextFormatter2.INSTANCE.toScaledValue(11), TextFormatter2.INSTANCE.toScaledValue(11));
        binding.statusText.setOnClickListener(v -> showFilterDialog());
        // First fetch; the tab response then leads into the user request.
        loadSkillTabs();
    }

    @Override
    public void loadData() {
        if (gender == 0) {
            // 未选择性别时按当前用户的性别取默认值
            int userGender = AppPrefs.getCurrentUser().getGender();
            // Picks the other value: a user gender of 1 gives 2, 2 gives 1, and anything else
            // stays 0.
            gender = userGender != 1 ? userGender != 2 ? 0 : 1 : 2;
        }
        // With a category already chosen, the status text is synced to the selected tab and only
        // the users are refetched.
        if (skillId != 0) {
            Object selected = null;
            for (Object item : getCategoryAdapter().getList()) {
                if (((SelectableBean) item).isSelected()) {
                    selected = item;
                    break;
                }
            }
            // If no item is selected, or the selected one is not an Inner bean, the text is set to
            // null.
            binding.statusText.setText(selected instanceof HomePlayCategoryFilterBean.Inner
                    ? ((HomePlayCategoryFilterBean.Inner) selected).getName() : null);
            requestAnchors();
            return;
        }
        // Loading the tabs sets skillId from the first tab and then requests users.
        loadSkillTabs();
    }

    /**
     * 获取主播列表
     */
    public final void requestAnchors() {
        // Both fields are read when this runs, so callers must update skillId and gender before
        // calling.
        String url = String.format("v2/play/with/user?skillId=%d&gender=%d", skillId, gender);
        RequestManager.sendJavaGetRequest(url, MapsKt.emptyMap(), this).subscribe(new ResponseObserver() {
            @Override
            public void onResponseFinish(int rc, String msg, BaseResp resp) {
                // A missing or unparsable body leaves the current list unchanged, and any nonzero
                // rc only shows msg as a toast.
                if (rc == 0) {
                    if (resp != null && resp.data != null) {
                        HomePlayAnchorBean bean = JsonUtils.parseJson(resp.data, HomePlayAnchorBean.class);
                        if (bean != null) {
                            getContentAdapter().setItems(bean.getUsers());
                        }
                    }
                } else {
                    Utils.showToastDefault(msg);
                }
            }
        });
    }

    /**
     * 筛选
     */
    private void showFilterDialog() {
        // The holder lets the selection callback dismiss a dialog that is created after the
        // lambda; it is filled in before showDialog, so it is set by the time a choice arrives.
        Ref.ObjectRef<SkillCategoryDialog> ref = new Ref.ObjectRef<>();
        SkillCategoryDialog dialog = SkillCategoryDialog.Companion.newInstance(skillId, (Function1) (Function1<Object, Unit>) o -> {
            // The adapter is told the new id first, so its selected flag matches before the status
            // text is read back from it.
            skillId = ((Number) o).intValue();
            getCategoryAdapter().setSelectedSkillId(skillId);
            Object selected = null;
            for (Object item : getCategoryAdapter().getList()) {
                if (((SelectableBean) item).isSelected()) {
                    selected = item;
                    break;
                }
            }
            binding.statusText.setText(selected instanceof HomePlayCategoryFilterBean.Inner
                    ? ((HomePlayCategoryFilterBean.Inner) selected).getName() : null);
            requestAnchors();
            SkillCategoryDialog d = ref.element;
            if (d != null) {
                d.dismiss();
            }
            return Unit.INSTANCE;
        });
        ref.element = dialog;
        dialog.showDialog(getChildFragmentManager());
    }

    /**
     * Every gender change goes through loadData, which chooses between refetching tabs or users;
     * passing 0 falls back to the value derived from the user.
     */
    public final void setGender(int gender) {
        this.gender = gender;
        loadData();
    }

    public final HomePlayAnchorAdapter getContentAdapter() {
        return contentAdapter.getValue();
    }

    public final CategoryAdapter getCategoryAdapter() {
        return categoryAdapter.getValue();
    }

    /**
     * 加载技能类型
     */
    public final void loadSkillTabs() {
        // A failed response only shows a toast and leaves skillId and the tabs as they were.
        RequestManager.sendJavaGetRequest("v2/play/with/all/tab/skill", MapsKt.emptyMap(), this).subscribe(new ResponseObserver() {
            @Override
            public void onResponseFinish(int rc, String msg, BaseResp resp) {
                if (rc == 0) {
                    if (resp != null && resp.data != null) {
                        HomePlayCategoryFilterBean bean = JsonUtils.parseJson(resp.data, HomePlayCategoryFilterBean.class);
                        if (bean != null) {
                            BaseListAdapter adapter = getCategoryAdapter();
                            List<HomePlayCategoryFilterBean.Inner> tags = bean.getSkillTabs();
                            // An empty tab list has no first tab, so skillId stays unchanged and
                            // no user request is sent, but the empty list is still set.
                            HomePlayCategoryFilterBean.Inner first = CollectionsKt.firstOrNull(tags);
                            if (first != null) {
                                skillId = first.getSkillId();
                                binding.statusText.setText(first.getName());
                                // Flagged before setItems, so the adapter receives the first tab
                                // already selected, which loadData relies on when it searches for
                                // the selected item.
                                first.setSelected(true);
                                requestAnchors();
                            }
                            adapter.setItems(tags);
                        }
                    }
                } else {
                    Utils.showToastDefault(msg);
                }
            }
        });
    }
}
