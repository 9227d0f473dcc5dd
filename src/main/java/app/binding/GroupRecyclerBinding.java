/*
 * Maps one layout resource to typed references for its child views: a ConstraintLayout Group,
 * three ImageViews, a RecyclerView, six TextViews and three plain Views, all under a
 * ConstraintLayout root. inflate builds the view tree and hands it to bind. bind looks up each
 * child by id in a fixed order and either constructs the binding or throws, naming the first id it
 * could not resolve. Every field is final, so an instance stays tied to that one view tree, and
 * getRoot returns the root that bind cast.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.talrivan.live.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * GroupRecyclerBinding：布局的视图绑定。
 */
public final class GroupRecyclerBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    /**
     * A ConstraintLayout Group sets the visibility of the views it references. Which views those
     * are is defined in the layout, not here.
     */
    @NonNull
    public final Group group;

    @NonNull
    public final ImageView imageOne;

    @NonNull
    public final ImageView imageTwo;

    @NonNull
    public final ImageView imageThree;

    @NonNull
    public final RecyclerView recycler;

    @NonNull
    public final TextView textOne;

    @NonNull
    public final TextView textTwo;

    @NonNull
    public final TextView textThree;

    @NonNull
    public final TextView textFour;

    @NonNull
    public final TextView textFive;

    @NonNull
    public final TextView textSix;

    @NonNull
    public final View viewOne;

    @NonNull
    public final View viewTwo;

    @NonNull
    public final View viewThree;

    /**
     * Stores each argument as given. In this file it is reached through bind, which has already
     * found every view before calling it.
     */
    public GroupRecyclerBinding(@NonNull ConstraintLayout root, @NonNull Group group,
            @NonNull ImageView imageOne, @NonNull ImageView imageTwo,
            @NonNull ImageView imageThree, @NonNull RecyclerView recycler,
            @NonNull TextView textOne, @NonNull TextView textTwo, @NonNull TextView textThree,
            @NonNull TextView textFour, @NonNull TextView textFive, @NonNull TextView textSix,
            @NonNull View viewOne, @NonNull View viewTwo, @NonNull View viewThree) {
        this.root = root;
        this.group = group;
        this.imageOne = imageOne;
        this.imageTwo = imageTwo;
        this.imageThree = imageThree;
        this.recycler = recycler;
        this.textOne = textOne;
        this.textTwo = textTwo;
        this.textThree = textThree;
        this.textFour = textFour;
        this.textFive = textFive;
        this.textSix = textSix;
        this.viewOne = viewOne;
        this.viewTwo = viewTwo;
        this.viewThree = viewThree;
    }

    /**
     * 填充布局，绑定控件并创建当前对象。
     */
    @NonNull
    public static GroupRecyclerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is inflated with attachToRoot false, so the returned View is the layout's own
        // root rather than parent. bind needs that root in order to cast it, and parent can still
        // supply layout params. Attaching is then done by hand with addView, so parent must be
        // non-null whenever attachToParent is true.
        View root = inflater.inflate(R.layout.z1, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * 按 id 绑定控件，缺少任一控件时抛出 NullPointerException。
     */
    @NonNull
    public static GroupRecyclerBinding bind(@NonNull View rootView) {
        // id is assigned before each lookup, so when a check breaks out of the labelled block, id
        // still holds the id that failed. For example, if the Group and the three images are found
        // but nothing matches R.id.Gy, the break leaves id equal to R.id.Gy and the exception
        // reports that resource name. Later ids are then never looked up.
        int id;
        missingId:
        {
            id = R.id.K6;
            // findChildViewById searches the views below rootView. Each result is cast to its
            // expected type, so a view of a different class under the id throws ClassCastException
            // rather than the missing-view NullPointerException.
            Group group = (Group) ViewBindings.findChildViewById(rootView, id);
            if (group == null) {
                break missingId;
            }

            id = R.id.Ib;
            ImageView imageOne = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (imageOne == null) {
                break missingId;
            }

            id = R.id.Jb;
            ImageView imageTwo = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (imageTwo == null) {
                break missingId;
            }

            id = R.id.Tb;
            ImageView imageThree = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (imageThree == null) {
                break missingId;
            }

            id = R.id.Gy;
            RecyclerView recycler = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (recycler == null) {
                break missingId;
            }

            id = R.id.kC;
            TextView textOne = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textOne == null) {
                break missingId;
            }

            id = R.id.rC;
            TextView textTwo = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textTwo == null) {
                break missingId;
            }

            id = R.id.yC;
            TextView textThree = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textThree == null) {
                break missingId;
            }

            id = R.id.zC;
            TextView textFour = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textFour == null) {
                break missingId;
            }

            id = R.id.JG;
            TextView textFive = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textFive == null) {
                break missingId;
            }

            id = R.id.rH;
            TextView textSix = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textSix == null) {
                break missingId;
            }

            id = R.id.eV;
            View viewOne = ViewBindings.findChildViewById(rootView, id);
            if (viewOne == null) {
                break missingId;
            }

            id = R.id.qW;
            View viewTwo = ViewBindings.findChildViewById(rootView, id);
            if (viewTwo == null) {
                break missingId;
            }

            id = R.id.rW;
            View viewThree = ViewBindings.findChildViewById(rootView, id);
            if (viewThree == null) {
                break missingId;
            }

            // Reached only when all fourteen child lookups succeeded. rootView itself is not
            // searched for; it is cast, so the inflated root must be a ConstraintLayout.
            return new GroupRecyclerBinding((ConstraintLayout) rootView, group, imageOne, imageTwo,
                    imageThree, recycler, textOne, textTwo, textThree, textFour, textFive, textSix,
                    viewOne, viewTwo, viewThree);
        }
        // Reached only through a break. getResourceName turns the numeric id left in id into its
        // resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * 返回根视图。
     */
    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        // Returns the ConstraintLayout that bind passed to the constructor, which is the same
        // object as the layout root.
        return root;
    }
}
