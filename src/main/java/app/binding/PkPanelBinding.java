/*
 * Binds a large layout with a ConstraintLayout root and 25 child references: four ConstraintLayout
 * panels, eight ZuDuiPkInfoView views, four images, a PkProgressBarView, a PkRegalsView, a
 * PkResultView, two PKScoreAnimationView views, a title text and two plain views. inflate creates
 * the tree from a layout resource and hands it to bind, which does 24 id lookups in a fixed order
 * and stops at the first missing one, throwing a NullPointerException that names its id.
 * containerPanel is not looked up; it is the root itself. When all lookups succeed, bind passes
 * every view positionally to the constructor, which only stores them in final fields.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrivan.live.R;
import com.alsania.show.utils.pk.view.PkProgressBarView;
import com.alsania.show.utils.pk.view.PkRegalsView;
import com.alsania.show.utils.pk.view.PkResultView;
import com.alsania.show.view.PKScoreAnimationView;
import com.alsania.view.ZuDuiPkInfoView;

public final class PkPanelBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    /**
     * The four panel fields each come from their own id; their order here matches the order of the
     * lookups in bind.
     */
    public final ConstraintLayout panelOne;

    public final ConstraintLayout panelTwo;

    public final ConstraintLayout panelThree;

    public final ConstraintLayout panelFour;

    /**
     * Eight ZuDuiPkInfoView references, each found by its own id, looked up one after another in
     * the order One to Eight.
     */
    public final ZuDuiPkInfoView teamInfoOne;

    public final ZuDuiPkInfoView teamInfoTwo;

    public final ZuDuiPkInfoView teamInfoThree;

    public final ZuDuiPkInfoView teamInfoFour;

    public final ZuDuiPkInfoView teamInfoFive;

    public final ZuDuiPkInfoView teamInfoSix;

    public final ZuDuiPkInfoView teamInfoSeven;

    public final ZuDuiPkInfoView teamInfoEight;

    /**
     * Four ImageView children, looked up after all eight ZuDuiPkInfoView views.
     */
    public final ImageView imageOne;

    public final ImageView imageTwo;

    public final ImageView imageThree;

    public final ImageView imageFour;

    /**
     * The progress, regals and result views are looked up consecutively, right before
     * containerPanel is taken from the root.
     */
    public final PkProgressBarView progressBar;

    public final PkRegalsView regalsView;

    public final PkResultView resultView;

    /**
     * Same object as rootView; bind assigns it by casting the root, not by an id lookup.
     */
    public final ConstraintLayout containerPanel;

    /**
     * The left and right score animation views are found by two separate ids, left first.
     */
    public final PKScoreAnimationView scoreAnimationLeft;

    public final PKScoreAnimationView scoreAnimationRight;

    /**
     * Found by an id constant that other layouts also use; the lookup only searches this root's
     * descendants, so the shared constant does not clash.
     */
    public final TextView titleText;

    /**
     * Typed as plain View, so callers get only View methods without a cast.
     */
    public final View viewOne;

    public final View viewTwo;

    /**
     * Every argument is positional and many share a type, so two same-typed arguments swapped in
     * bind would still compile but store views in the wrong fields; the parameter order must match
     * the call at the end of bind.
     */
    public PkPanelBinding(ConstraintLayout rootView, ConstraintLayout panelOne,
                           ConstraintLayout panelTwo, ConstraintLayout panelThree, ConstraintLayout panelFour,
                           ZuDuiPkInfoView teamInfoOne, ZuDuiPkInfoView teamInfoTwo, ZuDuiPkInfoView teamInfoThree,
                           ZuDuiPkInfoView teamInfoFour, ZuDuiPkInfoView teamInfoFive, ZuDuiPkInfoView teamInfoSix,
                           ZuDuiPkInfoView teamInfoSeven, ZuDuiPkInfoView teamInfoEight, ImageView imageOne,
                           ImageView imageTwo, ImageView imageThree, ImageView imageFour,
                           PkProgressBarView progressBar, PkRegalsView regalsView, PkResultView resultView,
                           ConstraintLayout containerPanel, PKScoreAnimationView scoreAnimationLeft,
                           PKScoreAnimationView scoreAnimationRight, TextView titleText, View viewOne,
                           View viewTwo) {
        this.rootView = rootView;
        this.panelOne = panelOne;
        this.panelTwo = panelTwo;
        this.panelThree = panelThree;
        this.panelFour = panelFour;
        this.teamInfoOne = teamInfoOne;
        this.teamInfoTwo = teamInfoTwo;
        this.teamInfoThree = teamInfoThree;
        this.teamInfoFour = teamInfoFour;
        this.teamInfoFive = teamInfoFive;
        this.teamInfoSix = teamInfoSix;
        this.teamInfoSeven = teamInfoSeven;
        this.teamInfoEight = teamInfoEight;
        this.imageOne = imageOne;
        this.imageTwo = imageTwo;
        this.imageThree = imageThree;
        this.imageFour = imageFour;
        this.progressBar = progressBar;
        this.regalsView = regalsView;
        this.resultView = resultView;
        this.containerPanel = containerPanel;
        this.scoreAnimationLeft = scoreAnimationLeft;
        this.scoreAnimationRight = scoreAnimationRight;
        this.titleText = titleText;
        this.viewOne = viewOne;
        this.viewTwo = viewTwo;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static PkPanelBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                         boolean attachToParent) {
        // parent only supplies layout params; when attachToParent is true the view is added below
        // and parent must be non-null.
        View root = inflater.inflate(R.layout.z9, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static PkPanelBinding bind(View rootView) {
        // Every required child view must exist; otherwise the missing id is reported.
        int id;
        // Any break below skips the return and falls through to the error, with id set to the
        // lookup that failed.
        missingId: {
            // Panels are checked first, so if several views are missing the panel ids are reported
            // before any other.
            id = R.id.N2;
            ConstraintLayout panelOne = ViewBindings.findChildViewById(rootView, id);
            if (panelOne == null) {
                break missingId;
            }

            id = R.id.T2;
            ConstraintLayout panelTwo = ViewBindings.findChildViewById(rootView, id);
            if (panelTwo == null) {
                break missingId;
            }

            id = R.id.X2;
            ConstraintLayout panelThree = ViewBindings.findChildViewById(rootView, id);
            if (panelThree == null) {
                break missingId;
            }

            id = R.id.c3;
            ConstraintLayout panelFour = ViewBindings.findChildViewById(rootView, id);
            if (panelFour == null) {
                break missingId;
            }

            // The eight ZuDuiPkInfoView lookups run in sequence; for example, if only the third is
            // missing, the first two succeed and the error names that third id.
            id = R.id.f8;
            ZuDuiPkInfoView teamInfoOne = ViewBindings.findChildViewById(rootView, id);
            if (teamInfoOne == null) {
                break missingId;
            }

            id = R.id.g8;
            ZuDuiPkInfoView teamInfoTwo = ViewBindings.findChildViewById(rootView, id);
            if (teamInfoTwo == null) {
                break missingId;
            }

            id = R.id.h8;
            ZuDuiPkInfoView teamInfoThree = ViewBindings.findChildViewById(rootView, id);
            if (teamInfoThree == null) {
                break missingId;
            }

            id = R.id.i8;
            ZuDuiPkInfoView teamInfoFour = ViewBindings.findChildViewById(rootView, id);
            if (teamInfoFour == null) {
                break missingId;
            }

            id = R.id.j8;
            ZuDuiPkInfoView teamInfoFive = ViewBindings.findChildViewById(rootView, id);
            if (teamInfoFive == null) {
                break missingId;
            }

            id = R.id.k8;
            ZuDuiPkInfoView teamInfoSix = ViewBindings.findChildViewById(rootView, id);
            if (teamInfoSix == null) {
                break missingId;
            }

            id = R.id.l8;
            ZuDuiPkInfoView teamInfoSeven = ViewBindings.findChildViewById(rootView, id);
            if (teamInfoSeven == null) {
                break missingId;
            }

            id = R.id.m8;
            ZuDuiPkInfoView teamInfoEight = ViewBindings.findChildViewById(rootView, id);
            if (teamInfoEight == null) {
                break missingId;
            }

            // The image lookups start only after all eight ZuDuiPkInfoView views were found.
            id = R.id.Ba;
            ImageView imageOne = ViewBindings.findChildViewById(rootView, id);
            if (imageOne == null) {
                break missingId;
            }

            id = R.id.Ma;
            ImageView imageTwo = ViewBindings.findChildViewById(rootView, id);
            if (imageTwo == null) {
                break missingId;
            }

            id = R.id.Ib;
            ImageView imageThree = ViewBindings.findChildViewById(rootView, id);
            if (imageThree == null) {
                break missingId;
            }

            id = R.id.sc;
            ImageView imageFour = ViewBindings.findChildViewById(rootView, id);
            if (imageFour == null) {
                break missingId;
            }

            // The progress, regals and result views are required like the others; a missing one
            // ends the lookups here.
            id = R.id.qr;
            PkProgressBarView progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.Vs;
            PkRegalsView regalsView = ViewBindings.findChildViewById(rootView, id);
            if (regalsView == null) {
                break missingId;
            }

            id = R.id.Ys;
            PkResultView resultView = ViewBindings.findChildViewById(rootView, id);
            if (resultView == null) {
                break missingId;
            }

            // No lookup: the root is reused and cast, throwing ClassCastException if it is not a
            // ConstraintLayout, before the remaining lookups run.
            ConstraintLayout containerPanel = (ConstraintLayout) rootView;

            // Left is checked before right, so the left id is reported if both are missing.
            id = R.id.cy;
            PKScoreAnimationView scoreAnimationLeft = ViewBindings.findChildViewById(rootView, id);
            if (scoreAnimationLeft == null) {
                break missingId;
            }

            id = R.id.dy;
            PKScoreAnimationView scoreAnimationRight = ViewBindings.findChildViewById(rootView, id);
            if (scoreAnimationRight == null) {
                break missingId;
            }

            // Looked up by the same id constant that other layouts also use.
            id = R.id.ZG;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            // The last two lookups return plain View, so any view type with these ids satisfies
            // them.
            id = R.id.xW;
            View viewOne = ViewBindings.findChildViewById(rootView, id);
            if (viewOne == null) {
                break missingId;
            }

            id = R.id.dX;
            View viewTwo = ViewBindings.findChildViewById(rootView, id);
            if (viewTwo == null) {
                break missingId;
            }

            // Reached only when all 24 lookups succeeded; the root is cast again here for the
            // rootView field.
            return new PkPanelBinding((ConstraintLayout) rootView, panelOne, panelTwo, panelThree,
                    panelFour, teamInfoOne, teamInfoTwo, teamInfoThree, teamInfoFour, teamInfoFive,
                    teamInfoSix, teamInfoSeven, teamInfoEight, imageOne, imageTwo, imageThree,
                    imageFour, progressBar, regalsView, resultView, containerPanel, scoreAnimationLeft,
                    scoreAnimationRight, titleText, viewOne, viewTwo);
        }
        // id is the last value assigned before the break, giving the full resource name of the
        // missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
