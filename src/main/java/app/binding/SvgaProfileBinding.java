/*
 * Maps an already inflated view tree whose root is an RCRelativeLayout to nineteen typed child
 * references. These cover frame, linear and relative containers, a ShapeableSvgaImageView, a
 * ShapeableImageView, four ImageViews, six TextViews and four SVGAImageViews. Instances come from
 * bind, which looks up each id in a fixed order, casts each view to its declared type and throws a
 * NullPointerException naming the first id it could not find. The binding keeps references only
 * and never loads or plays SVGA content itself.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.imageview.ShapeableImageView;
import com.talrivan.live.R;
import com.opensource.svgaplayer.SVGAImageView;
import com.alsania.view.ShapeableSvgaImageView;
import com.vest.checkVersion.view.RCRelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * SvgaProfileBinding：布局的视图绑定。
 */
public final class SvgaProfileBinding implements ViewBinding {
    /**
     * Typed as RCRelativeLayout because bind casts rootView to that class. A root of any other
     * type makes bind throw ClassCastException, even after every child lookup has passed.
     */
    @NonNull
    public final RCRelativeLayout root;

    @NonNull
    public final FrameLayout frameLayout;

    /**
     * svgaAvatar and avatarImage are separate views found under different ids. This class does not
     * decide which of the two is shown.
     */
    @NonNull
    public final ShapeableSvgaImageView svgaAvatar;

    @NonNull
    public final ShapeableImageView avatarImage;

    @NonNull
    public final ImageView imageOne;

    @NonNull
    public final TextView textOne;

    @NonNull
    public final TextView textTwo;

    @NonNull
    public final ImageView imageTwo;

    @NonNull
    public final ImageView imageThree;

    @NonNull
    public final ImageView imageFour;

    /**
     * The four SVGAImageView fields come from the SVGA player library. The binding holds no
     * animation state, so starting, stopping or clearing them is up to the caller.
     */
    @NonNull
    public final SVGAImageView svgaOne;

    @NonNull
    public final SVGAImageView svgaTwo;

    @NonNull
    public final SVGAImageView svgaThree;

    @NonNull
    public final SVGAImageView svgaFour;

    @NonNull
    public final LinearLayout linearLayout;

    @NonNull
    public final RelativeLayout relativeLayout;

    @NonNull
    public final TextView textThree;

    @NonNull
    public final TextView textFour;

    @NonNull
    public final TextView textFive;

    @NonNull
    public final TextView textSix;

    /**
     * Takes the root plus all nineteen children in the order bind passes them. Many parameters
     * share a type, so swapping two ImageView or TextView arguments would compile and quietly
     * attach fields to the wrong views.
     */
    public SvgaProfileBinding(@NonNull RCRelativeLayout root, @NonNull FrameLayout frameLayout,
            @NonNull ShapeableSvgaImageView svgaAvatar, @NonNull ShapeableImageView avatarImage,
            @NonNull ImageView imageOne, @NonNull TextView textOne, @NonNull TextView textTwo,
            @NonNull ImageView imageTwo, @NonNull ImageView imageThree,
            @NonNull ImageView imageFour, @NonNull SVGAImageView svgaOne,
            @NonNull SVGAImageView svgaTwo, @NonNull SVGAImageView svgaThree,
            @NonNull SVGAImageView svgaFour, @NonNull LinearLayout linearLayout,
            @NonNull RelativeLayout relativeLayout, @NonNull TextView textThree,
            @NonNull TextView textFour, @NonNull TextView textFive, @NonNull TextView textSix) {
        this.root = root;
        this.frameLayout = frameLayout;
        this.svgaAvatar = svgaAvatar;
        this.avatarImage = avatarImage;
        this.imageOne = imageOne;
        this.textOne = textOne;
        this.textTwo = textTwo;
        this.imageTwo = imageTwo;
        this.imageThree = imageThree;
        this.imageFour = imageFour;
        this.svgaOne = svgaOne;
        this.svgaTwo = svgaTwo;
        this.svgaThree = svgaThree;
        this.svgaFour = svgaFour;
        this.linearLayout = linearLayout;
        this.relativeLayout = relativeLayout;
        this.textThree = textThree;
        this.textFour = textFour;
        this.textFive = textFive;
        this.textSix = textSix;
    }

    /**
     * 按 id 绑定控件，缺少任一控件时抛出 NullPointerException。
     */
    @NonNull
    public static SvgaProfileBinding bind(@NonNull View rootView) {
        // id is set before each lookup, so a break leaves it on the failing id. For example, if
        // the views from R.id.Z5 through R.id.sj resolve but R.id.in_layout does not, the block
        // exits there and that LinearLayout's name is reported. Later ids such as R.id.Au are
        // never looked up.
        int id;
        missingId:
        {
            id = R.id.Z5;
            // Each lookup searches below rootView. Because of the cast, a view of a different
            // class under the id raises ClassCastException instead of the missing-view error.
            FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (frameLayout == null) {
                break missingId;
            }

            id = R.id.md;
            ShapeableSvgaImageView svgaAvatar = (ShapeableSvgaImageView) ViewBindings.findChildViewById(rootView, id);
            if (svgaAvatar == null) {
                break missingId;
            }

            id = R.id.oi;
            ShapeableImageView avatarImage = (ShapeableImageView) ViewBindings.findChildViewById(rootView, id);
            if (avatarImage == null) {
                break missingId;
            }

            id = R.id.pi;
            ImageView imageOne = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (imageOne == null) {
                break missingId;
            }

            id = R.id.qi;
            TextView textOne = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textOne == null) {
                break missingId;
            }

            id = R.id.ri;
            TextView textTwo = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textTwo == null) {
                break missingId;
            }

            id = R.id.si;
            ImageView imageTwo = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (imageTwo == null) {
                break missingId;
            }

            id = R.id.Si;
            ImageView imageThree = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (imageThree == null) {
                break missingId;
            }

            id = R.id.Vi;
            ImageView imageFour = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (imageFour == null) {
                break missingId;
            }

            id = R.id.pj;
            SVGAImageView svgaOne = (SVGAImageView) ViewBindings.findChildViewById(rootView, id);
            if (svgaOne == null) {
                break missingId;
            }

            id = R.id.qj;
            SVGAImageView svgaTwo = (SVGAImageView) ViewBindings.findChildViewById(rootView, id);
            if (svgaTwo == null) {
                break missingId;
            }

            id = R.id.rj;
            SVGAImageView svgaThree = (SVGAImageView) ViewBindings.findChildViewById(rootView, id);
            if (svgaThree == null) {
                break missingId;
            }

            id = R.id.sj;
            SVGAImageView svgaFour = (SVGAImageView) ViewBindings.findChildViewById(rootView, id);
            if (svgaFour == null) {
                break missingId;
            }

            // R.id.in_layout is checked the same way as the other ids and must resolve to a
            // LinearLayout.
            id = R.id.in_layout;
            LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (linearLayout == null) {
                break missingId;
            }

            id = R.id.Au;
            RelativeLayout relativeLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (relativeLayout == null) {
                break missingId;
            }

            id = R.id.UI;
            TextView textThree = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textThree == null) {
                break missingId;
            }

            id = R.id.wQ;
            TextView textFour = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textFour == null) {
                break missingId;
            }

            id = R.id.WQ;
            TextView textFive = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textFive == null) {
                break missingId;
            }

            id = R.id.vS;
            TextView textSix = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textSix == null) {
                break missingId;
            }

            // Reached only after all nineteen lookups succeeded. rootView is cast rather than
            // searched for.
            return new SvgaProfileBinding((RCRelativeLayout) rootView, frameLayout, svgaAvatar,
                    avatarImage, imageOne, textOne, textTwo, imageTwo, imageThree, imageFour,
                    svgaOne, svgaTwo, svgaThree, svgaFour, linearLayout, relativeLayout, textThree,
                    textFour, textFive, textSix);
        }
        // Reached only through a break. The resource name of the id left in id goes into the
        // NullPointerException message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * 返回根视图。
     */
    @NonNull
    @Override
    public RCRelativeLayout getRoot() {
        // The covariant override of ViewBinding.getRoot gives callers the RCRelativeLayout type
        // without a cast of their own.
        return root;
    }
}
