/*
 * Base fragment that builds its view once and hands the same view back whenever the view is
 * recreated, with hooks for subclasses and an optional floating banner image. onCreate stores the
 * host activity and then calls onInitialize. onCreateView calls createPresenter, then either
 * detaches the kept rootView from its old parent or builds it through createView followed by
 * initViews. showBanner reads a JSON string and either adds a new 75dp image to the given
 * RelativeLayout or refreshes the existing one, and setBannerVisible shows or hides that image
 * later.
 */
package app.elneza;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentActivity;

import com.android.volley.toolbox.ImageLoader;
import com.talrivan.live.R;
import com.alsania.ui.BaseActivity;

import app.presenter.Presenter;

import app.util.DensityUtils;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseBindingFragment <DB extends ViewDataBinding> extends BaseLifecycleFragment  {

    public FragmentActivity hostActivity;
    public View rootView;
    public ImageView bannerView;

    /**
     * Searches inside rootView, so it only works after onCreateView has built that view.
     */
    public View findViewById2(int id){
        return rootView.findViewById(id);
    }
    public void onInitialize() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hostActivity = getActivity();
        // The hook runs after hostActivity is assigned, so subclasses can already use the host
        // activity inside it.
        onInitialize();
    }

    // 创建并返回 Fragment 的视图
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Called on every view creation, and its return value is discarded here.
        createPresenter();
        if (rootView != null) {
            // 复用父容器
            if (rootView.getParent() != null) {
                ViewGroup parentRoot = (ViewGroup) rootView.getParent();
                parentRoot.removeView(rootView);
            }
        } else {
            // 初始实例化 rootView
            rootView = createView();
            // 子类与ui绑定方法
            initViews();
        }
        return rootView;
    }

    //各Fragment实现
    public abstract View createView();

    //各Fragment实现
    public abstract void initViews();

    //各Fragment实现
    public abstract void updateTitle();

    public BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }

    public Presenter createPresenter() {
        return null;
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Forwards to the host activity, so the result comes back to the activity's
        // onActivityResult and not to this fragment's.
        getActivity().startActivityForResult(intent, requestCode);
    }

    public void hideBackButton() {
        // Guards against layouts that have no view with id n1.
        if (rootView.findViewById(R.id.n1) != null) {
            rootView.findViewById(R.id.n1).setVisibility(View.GONE);
        }
    }

    public void setBannerVisible(boolean pVisible) {
        if (bannerView != null) {
            bannerView.setVisibility(pVisible ? View.VISIBLE : View.GONE);
        }
    }

    public void showBanner(String jsonStr, RelativeLayout createLiveBg, int bottomMargin, View.OnClickListener clickListener) {
        try {
            JSONObject center = new JSONObject(jsonStr);
            String imageUrl = center.optString("bg");
            // An existing banner only has its image reloaded; its click listener, bottom margin
            // and tag stay as they were set when it was first created.
            if (bannerView != null) {
                ImageLoader.getInstance(requireActivity()).
                        displayImage(imageUrl, bannerView);
            } else {
                // optString returns an empty string when "bg" is missing, so no banner view is
                // created if the JSON has no image.
                if (!TextUtils.isEmpty(imageUrl)) {
                    bannerView = new ImageView(requireContext());
                    RelativeLayout.LayoutParams topics = new RelativeLayout.LayoutParams(DensityUtils.dpToPx(75), DensityUtils.dpToPx(75));
                    topics.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    topics.addRule(RelativeLayout.ALIGN_PARENT_END);
                    // bottomMargin is given in dp; for example, 20 becomes dpToPx(20) pixels.
                    topics.bottomMargin = DensityUtils.dpToPx(bottomMargin);
                    bannerView.setOnClickListener(clickListener);
                    ImageLoader.getInstance(requireActivity()).
                            displayImage(imageUrl, bannerView);

                    createLiveBg.addView(bannerView, topics);
                    // The "ref" value is stored on the view's tag, so the click listener can read
                    // it from the clicked view.
                    bannerView.setTag(center.optString("ref"));

                }
            }
        } catch (JSONException pE) {
            // On malformed JSON the banner is hidden and the field is cleared, so the next
            // successful call builds a new view; the hidden view stays in its parent layout.
            setBannerVisible(false);
            bannerView = null;
            pE.printStackTrace();
        }
    }
}
