/*
 * Binds a ConstraintLayout screen with sixteen required children: two nested ConstraintLayouts, an
 * EditText, a FrameLayout, five ImageViews, two AppCompatImageViews, a SmartRefreshLayout, a
 * RecyclerView and three TextViews. inflate creates the tree, optionally attaches it, and calls
 * bind, which resolves every child by ID before building the binding. If any lookup fails, no
 * binding is made and a NullPointerException names the first missing view. All references are
 * final, fixed to the tree passed to bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrivan.live.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * 智能刷新列表绑定。
 */
public final class SmartRefreshBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    /**
     * A nested ConstraintLayout under rootView and the first child looked up in bind. secondLayout
     * is a different one, found after refreshLayout.
     */
    public final ConstraintLayout firstLayout;

    public final EditText editText;

    public final FrameLayout frameLayout;

    public final ImageView firstImage;

    /**
     * Typed as AppCompatImageView, so the view under R.id.v9 must be of that type.
     * secondCompatImage has the same requirement for R.id.xb.
     */
    public final AppCompatImageView firstCompatImage;

    public final ImageView secondImage;

    public final ImageView thirdImage;

    public final AppCompatImageView secondCompatImage;

    public final ImageView fourthImage;

    public final ImageView fifthImage;

    public final SmartRefreshLayout refreshLayout;

    public final ConstraintLayout secondLayout;

    public final RecyclerView recyclerView;

    public final TextView firstText;

    public final TextView secondText;

    public final TextView thirdText;

    public SmartRefreshBinding(ConstraintLayout rootView, ConstraintLayout firstLayout, EditText editText, FrameLayout frameLayout, ImageView firstImage, AppCompatImageView firstCompatImage, ImageView secondImage, ImageView thirdImage, AppCompatImageView secondCompatImage, ImageView fourthImage, ImageView fifthImage, SmartRefreshLayout refreshLayout, ConstraintLayout secondLayout, RecyclerView recyclerView, TextView firstText, TextView secondText, TextView thirdText) {
        this.rootView = rootView;
        this.firstLayout = firstLayout;
        this.editText = editText;
        this.frameLayout = frameLayout;
        this.firstImage = firstImage;
        this.firstCompatImage = firstCompatImage;
        this.secondImage = secondImage;
        this.thirdImage = thirdImage;
        this.secondCompatImage = secondCompatImage;
        this.fourthImage = fourthImage;
        this.fifthImage = fifthImage;
        this.refreshLayout = refreshLayout;
        this.secondLayout = secondLayout;
        this.recyclerView = recyclerView;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
    }

    /**
     * The sixteen lookups nest inside each other in the same order as the constructor parameters,
     * and each runs only when all earlier ones returned non-null. id is overwritten just before
     * each lookup, so when the chain breaks it holds the ID that failed. For example, if the
     * EditText is absent, id stays at R.id.l4 and the lookups for the other fourteen views are
     * never made.
     */
    public static SmartRefreshBinding bind(View rootView) {
        int id = R.id.S2;
        ConstraintLayout firstLayout = ViewBindings.findChildViewById(rootView, id);
        if (firstLayout != null) {
            id = R.id.l4;
            EditText editText = ViewBindings.findChildViewById(rootView, id);
            if (editText != null) {
                id = R.id.q5;
                FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
                if (frameLayout != null) {
                    id = R.id.P8;
                    ImageView firstImage = ViewBindings.findChildViewById(rootView, id);
                    if (firstImage != null) {
                        id = R.id.v9;
                        // The result is assigned to an AppCompatImageView variable. A view of some
                        // other type under this ID therefore fails with a ClassCastException, not
                        // with the missing-view exception.
                        AppCompatImageView firstCompatImage = ViewBindings.findChildViewById(rootView, id);
                        if (firstCompatImage != null) {
                            id = R.id.L9;
                            ImageView secondImage = ViewBindings.findChildViewById(rootView, id);
                            if (secondImage != null) {
                                id = R.id.Q9;
                                ImageView thirdImage = ViewBindings.findChildViewById(rootView, id);
                                if (thirdImage != null) {
                                    id = R.id.xb;
                                    // Same type rule as the first compat image: the view under
                                    // R.id.xb must be an AppCompatImageView.
                                    AppCompatImageView secondCompatImage = ViewBindings.findChildViewById(rootView, id);
                                    if (secondCompatImage != null) {
                                        id = R.id.yb;
                                        ImageView fourthImage = ViewBindings.findChildViewById(rootView, id);
                                        if (fourthImage != null) {
                                            id = R.id.gc;
                                            ImageView fifthImage = ViewBindings.findChildViewById(rootView, id);
                                            if (fifthImage != null) {
                                                id = R.id.cq;
                                                // The refresh layout is resolved from rootView like
                                                // every other child, not from one of the nested
                                                // layouts.
                                                SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
                                                if (refreshLayout != null) {
                                                    id = R.id.kt;
                                                    ConstraintLayout secondLayout = ViewBindings.findChildViewById(rootView, id);
                                                    if (secondLayout != null) {
                                                        id = R.id.By;
                                                        RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
                                                        if (recyclerView != null) {
                                                            id = R.id.jC;
                                                            TextView firstText = ViewBindings.findChildViewById(rootView, id);
                                                            if (firstText != null) {
                                                                id = R.id.kE;
                                                                TextView secondText = ViewBindings.findChildViewById(rootView, id);
                                                                if (secondText != null) {
                                                                    id = R.id.QH;
                                                                    TextView thirdText = ViewBindings.findChildViewById(rootView, id);
                                                                    if (thirdText != null) {
                                                                        // Reached only when all sixteen views were found.
                                                                        // The root is cast to ConstraintLayout here, so a
                                                                        // wrong root type shows up only after every lookup
                                                                        // has succeeded.
                                                                        return new SmartRefreshBinding((ConstraintLayout) rootView, firstLayout, editText, frameLayout, firstImage, firstCompatImage, secondImage, thirdImage, secondCompatImage, fourthImage, fifthImage, refreshLayout, secondLayout, recyclerView, firstText, secondText, thirdText);
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Shared failure path for every null above. getResourceName turns the failing ID into its
        // resource name for the message.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static SmartRefreshBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToParent false so the parent contributes layout params, then added
        // by hand. A null parent is valid only when attachToParent is false.
        View view = inflater.inflate(R.layout.yb, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }

        return bind(view);
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
