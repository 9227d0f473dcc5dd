/*
 * Binds a ConstraintLayout screen holding a TitleBarNew, TextViews, MediumBlackTextViews and plain
 * Views, twenty-three children in all, every one required. Either inflate overload builds the tree
 * and calls bind, which looks up the children one by one in field order. The first missing child
 * stops the chain and is reported by resource name in a NullPointerException. Otherwise all
 * twenty-three children, plus the root, are stored in final fields. The one-argument inflate
 * leaves the tree unattached.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrivan.live.R;
import com.alsania.view.TitleBarNew;
import com.alsania.view.lantavan.MediumBlackTextView;

/**
 * 购物标题绑定。
 */
public final class TitleShoppingBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    public final TitleBarNew titleBar;

    /**
     * Fields follow the constructor and lookup order. Plain and medium texts alternate for the
     * first four pairs, then fifthText, sixthText and seventhText come before fifthMediumText. So
     * after the fourth pair, the ordinal in a plain text's name no longer matches that of the
     * medium text beside it.
     */
    public final TextView firstText;

    /**
     * Declared as MediumBlackTextView, so the view under R.id.pD must be of that type. A view of
     * another type there fails in bind with a ClassCastException, not the missing-view exception.
     */
    public final MediumBlackTextView firstMediumText;

    public final TextView secondText;

    public final MediumBlackTextView secondMediumText;

    public final TextView thirdText;

    public final MediumBlackTextView thirdMediumText;

    public final TextView fourthText;

    public final MediumBlackTextView fourthMediumText;

    public final TextView fifthText;

    public final TextView sixthText;

    public final TextView seventhText;

    public final MediumBlackTextView fifthMediumText;

    public final TextView eighthText;

    public final MediumBlackTextView sixthMediumText;

    /**
     * The eight trailing fields are typed as plain View, so a view of any class satisfies their
     * lookups.
     */
    public final View firstView;

    public final View secondView;

    public final View thirdView;

    public final View fourthView;

    public final View fifthView;

    public final View sixthView;

    public final View seventhView;

    public final View eighthView;

    /**
     * Argument order must match the field list exactly. Many parameters share a type, so swapping
     * two TextViews or two Views would still compile but mix up the fields.
     */
    public TitleShoppingBinding(ConstraintLayout rootView, TitleBarNew titleBar, TextView firstText, MediumBlackTextView firstMediumText, TextView secondText, MediumBlackTextView secondMediumText, TextView thirdText, MediumBlackTextView thirdMediumText, TextView fourthText, MediumBlackTextView fourthMediumText, TextView fifthText, TextView sixthText, TextView seventhText, MediumBlackTextView fifthMediumText, TextView eighthText, MediumBlackTextView sixthMediumText, View firstView, View secondView, View thirdView, View fourthView, View fifthView, View sixthView, View seventhView, View eighthView) {
        this.rootView = rootView;
        this.titleBar = titleBar;
        this.firstText = firstText;
        this.firstMediumText = firstMediumText;
        this.secondText = secondText;
        this.secondMediumText = secondMediumText;
        this.thirdText = thirdText;
        this.thirdMediumText = thirdMediumText;
        this.fourthText = fourthText;
        this.fourthMediumText = fourthMediumText;
        this.fifthText = fifthText;
        this.sixthText = sixthText;
        this.seventhText = seventhText;
        this.fifthMediumText = fifthMediumText;
        this.eighthText = eighthText;
        this.sixthMediumText = sixthMediumText;
        this.firstView = firstView;
        this.secondView = secondView;
        this.thirdView = thirdView;
        this.fourthView = fourthView;
        this.fifthView = fifthView;
        this.sixthView = sixthView;
        this.seventhView = seventhView;
        this.eighthView = eighthView;
    }

    /**
     * Twenty-three lookups, nested so that each runs only after the previous one found its view.
     * id is reassigned before each call and never reset, so on failure it holds the ID whose
     * lookup returned null.
     */
    public static TitleShoppingBinding bind(View rootView) {
        int id = R.id.pB;
        TitleBarNew titleBar = ViewBindings.findChildViewById(rootView, id);
        if (titleBar != null) {
            id = R.id.oD;
            TextView firstText = ViewBindings.findChildViewById(rootView, id);
            if (firstText != null) {
                id = R.id.pD;
                // The first MediumBlackTextView lookup. The other five medium texts have the same
                // type requirement.
                MediumBlackTextView firstMediumText = ViewBindings.findChildViewById(rootView, id);
                if (firstMediumText != null) {
                    id = R.id.sD;
                    TextView secondText = ViewBindings.findChildViewById(rootView, id);
                    if (secondText != null) {
                        id = R.id.tD;
                        MediumBlackTextView secondMediumText = ViewBindings.findChildViewById(rootView, id);
                        if (secondMediumText != null) {
                            id = R.id.GE;
                            TextView thirdText = ViewBindings.findChildViewById(rootView, id);
                            if (thirdText != null) {
                                id = R.id.HE;
                                MediumBlackTextView thirdMediumText = ViewBindings.findChildViewById(rootView, id);
                                if (thirdMediumText != null) {
                                    id = R.id.ZE;
                                    TextView fourthText = ViewBindings.findChildViewById(rootView, id);
                                    if (fourthText != null) {
                                        id = R.id.aF;
                                        MediumBlackTextView fourthMediumText = ViewBindings.findChildViewById(rootView, id);
                                        if (fourthMediumText != null) {
                                            id = R.id.BF;
                                            TextView fifthText = ViewBindings.findChildViewById(rootView, id);
                                            if (fifthText != null) {
                                                id = R.id.CF;
                                                TextView sixthText = ViewBindings.findChildViewById(rootView, id);
                                                if (sixthText != null) {
                                                    id = R.id.DF;
                                                    // Example: if R.id.DF is absent, the eleven lookups
                                                    // from titleBar through sixthText have succeeded,
                                                    // the remaining eleven are skipped, and the
                                                    // exception names the resource of R.id.DF.
                                                    TextView seventhText = ViewBindings.findChildViewById(rootView, id);
                                                    if (seventhText != null) {
                                                        id = R.id.EF;
                                                        MediumBlackTextView fifthMediumText = ViewBindings.findChildViewById(rootView, id);
                                                        if (fifthMediumText != null) {
                                                            id = R.id.FF;
                                                            TextView eighthText = ViewBindings.findChildViewById(rootView, id);
                                                            if (eighthText != null) {
                                                                id = R.id.GF;
                                                                MediumBlackTextView sixthMediumText = ViewBindings.findChildViewById(rootView, id);
                                                                if (sixthMediumText != null) {
                                                                    id = R.id.dV;
                                                                    // From here on every lookup is for a plain View, so
                                                                    // only a missing view, never a wrong type, can stop
                                                                    // the chain.
                                                                    View firstView = ViewBindings.findChildViewById(rootView, id);
                                                                    if (firstView != null) {
                                                                        id = R.id.tV;
                                                                        View secondView = ViewBindings.findChildViewById(rootView, id);
                                                                        if (secondView != null) {
                                                                            id = R.id.uV;
                                                                            View thirdView = ViewBindings.findChildViewById(rootView, id);
                                                                            if (thirdView != null) {
                                                                                id = R.id.FV;
                                                                                View fourthView = ViewBindings.findChildViewById(rootView, id);
                                                                                if (fourthView != null) {
                                                                                    id = R.id.IV;
                                                                                    View fifthView = ViewBindings.findChildViewById(rootView, id);
                                                                                    if (fifthView != null) {
                                                                                        id = R.id.WV;
                                                                                        View sixthView = ViewBindings.findChildViewById(rootView, id);
                                                                                        if (sixthView != null) {
                                                                                            id = R.id.ZV;
                                                                                            View seventhView = ViewBindings.findChildViewById(rootView, id);
                                                                                            if (seventhView != null) {
                                                                                                id = R.id.bW;
                                                                                                View eighthView = ViewBindings.findChildViewById(rootView, id);
                                                                                                if (eighthView != null) {
                                                                                                    // Built only when all twenty-three children were
                                                                                                    // found. The root is cast to ConstraintLayout here
                                                                                                    // and throws ClassCastException if it is some other
                                                                                                    // type.
                                                                                                    return new TitleShoppingBinding((ConstraintLayout) rootView, titleBar, firstText, firstMediumText, secondText, secondMediumText, thirdText, thirdMediumText, fourthText, fourthMediumText, fifthText, sixthText, seventhText, fifthMediumText, eighthText, sixthMediumText, firstView, secondView, thirdView, fourthView, fifthView, sixthView, seventhView, eighthView);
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
                                }
                            }
                        }
                    }
                }
            }
        }
        // Shared failure path for every null in the chain above. getResourceName turns the numeric
        // ID in id into a readable name for the message.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Inflates with no parent and attachToParent false, so the returned root is not attached and
     * has no parent layout params. The caller must attach it.
     */
    public static TitleShoppingBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static TitleShoppingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent true would return the parent instead of the layout root,
        // and bind would then search the parent. Inflating with false and adding by hand keeps
        // bind on the layout's own root. When attachToParent is true, parent must be non-null.
        View view = inflater.inflate(R.layout.U, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }

        return bind(view);
    }

    @Override
    public ConstraintLayout getRoot() {
        // Returns the root that was given to bind, after the cast made there.
        return this.rootView;
    }
}
