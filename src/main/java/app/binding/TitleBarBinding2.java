/*
 * Binds a ConstraintLayout holding an image, a title bar and eleven texts. Both inflate overloads
 * build the layout and pass its root to bind; the one-argument form uses no parent and never
 * attaches. bind looks up the thirteen children one after another, each step nested inside the
 * previous one's null check, and builds the binding only when every child is present. The first
 * absent child ends the chain, and its resource name goes into a NullPointerException.
 */
package app.binding;

import com.talrivan.live.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alsania.view.TitleBarNew;

/**
 * 带 TitleBarNew 的布局绑定
 */
public final class TitleBarBinding2 implements ViewBinding {
    public final ConstraintLayout rootView;
    public final ImageView imageView;
    public final TitleBarNew titleBar;
    /**
     * Four texts are declared together here and seven on the next line. Both groups are set in the
     * constructor in that order, which matches the lookup order in bind.
     */
    public final TextView firstText, secondText, thirdText, fourthText;
    public final TextView fifthText, sixthText, seventhText, eighthText, ninthText, tenthText, eleventhText;

    public TitleBarBinding2(ConstraintLayout rootView,
                            ImageView imageView, TitleBarNew titleBar,
                            TextView firstText, TextView secondText, TextView thirdText, TextView fourthText,
                            TextView fifthText, TextView sixthText, TextView seventhText, TextView eighthText,
                            TextView ninthText, TextView tenthText, TextView eleventhText) {
        this.rootView = rootView;
        this.imageView = imageView;
        this.titleBar = titleBar;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.fourthText = fourthText;
        this.fifthText = fifthText;
        this.sixthText = sixthText;
        this.seventhText = seventhText;
        this.eighthText = eighthText;
        this.ninthText = ninthText;
        this.tenthText = tenthText;
        this.eleventhText = eleventhText;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static TitleBarBinding2 inflate(LayoutInflater inflater) {
        // With a null parent the root gets no layout params from a parent. attach is false, so
        // addView is never called on the null parent.
        return inflate(inflater, null, false);
    }

    public static TitleBarBinding2 inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        // attachToRoot stays false and adding is done by hand, so when attach is true parent must
        // be non-null.
        View view = inflater.inflate(R.layout.M5, parent, false);
        if (attach) parent.addView(view);
        return bind(view);
    }

    /**
     * The view must be a ConstraintLayout, since it is cast when the binding is built. All
     * thirteen lookups run before that cast.
     */
    public static TitleBarBinding2 bind(View view) {
        int id;
        // id is reassigned before each lookup and is not changed after a failure, so it ends up
        // holding the id that was not found.
        id = R.id.ma;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, id);
        if (imageView != null) {
            id = R.id.wA;
            TitleBarNew titleBar = (TitleBarNew) ViewBindings.findChildViewById(view, id);
            if (titleBar != null) {
                id = R.id.zE;
                TextView firstText = (TextView) ViewBindings.findChildViewById(view, id);
                if (firstText != null) {
                    id = R.id.eF;
                    TextView secondText = (TextView) ViewBindings.findChildViewById(view, id);
                    if (secondText != null) {
                        id = R.id.xF;
                        TextView thirdText = (TextView) ViewBindings.findChildViewById(view, id);
                        if (thirdText != null) {
                            id = R.id.yF;
                            TextView fourthText = (TextView) ViewBindings.findChildViewById(view, id);
                            if (fourthText != null) {
                                // The seven remaining texts are looked up from here on. For
                                // example, if the first four texts exist but this one does not, id
                                // stays R.id.iH.
                                id = R.id.iH;
                                TextView fifthText = (TextView) ViewBindings.findChildViewById(view, id);
                                if (fifthText != null) {
                                    id = R.id.jH;
                                    TextView sixthText = (TextView) ViewBindings.findChildViewById(view, id);
                                    if (sixthText != null) {
                                        id = R.id.kH;
                                        TextView seventhText = (TextView) ViewBindings.findChildViewById(view, id);
                                        if (seventhText != null) {
                                            id = R.id.lH;
                                            TextView eighthText = (TextView) ViewBindings.findChildViewById(view, id);
                                            if (eighthText != null) {
                                                id = R.id.nH;
                                                TextView ninthText = (TextView) ViewBindings.findChildViewById(view, id);
                                                if (ninthText != null) {
                                                    id = R.id.oH;
                                                    TextView tenthText = (TextView) ViewBindings.findChildViewById(view, id);
                                                    if (tenthText != null) {
                                                        id = R.id.pH;
                                                        TextView eleventhText = (TextView) ViewBindings.findChildViewById(view, id);
                                                        if (eleventhText != null) {
                                                            // All thirteen views were found. The arguments
                                                            // follow the constructor order: image and title bar
                                                            // first, then the eleven texts.
                                                            return new TitleBarBinding2(
                                                                    (ConstraintLayout) view, imageView, titleBar,
                                                                    firstText, secondText, thirdText, fourthText,
                                                                    fifthText, sixthText, seventhText, eighthText,
                                                                    ninthText, tenthText, eleventhText);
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
        // This is reached only after a null lookup. getResourceName turns the stored id into its
        // full resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
