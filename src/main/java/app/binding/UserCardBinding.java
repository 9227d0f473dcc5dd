/*
 * Holds typed, final references to every child view of one scrolling card layout, of many view
 * classes. inflate builds the layout from R.layout.F3, adds it to the parent only when asked, and
 * hands the root to bind. bind resolves each child by id in a fixed order and throws on the first
 * one absent. Only after every lookup succeeds does it cast the root to ScrollView and call the
 * constructor. The constructor just stores what it receives, so the non-null state of the fields
 * comes from bind and not from the constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrivan.live.R;
import com.alsania.view.CertAvatarTipView;
import com.alsania.view.ImmersiveStatusBar;
import com.alsania.view.StrokeTextView;
import com.alsania.view.UserCardAchievementSubItem;
import com.alsania.view.lantavan.MediumBlackTextView;

/**
 * Every field is final and set once, so a binding cannot be pointed at a different view tree; a
 * new tree needs a new binding from bind or inflate.
 */
public final class UserCardBinding implements ViewBinding {

    /**
     * The root is typed as ScrollView because bind casts to it, so the layout's top element must
     * be a ScrollView or bind fails at its final step.
     */
    public final ScrollView rootView;

    /**
     * Unlike the root, this layout is found by id among the root's descendants, so it must carry
     * its own id in the layout.
     */
    public final ConstraintLayout contantLayout;

    /**
     * A ConstraintLayout Group is a helper view whose visibility applies to the views it
     * references, so showing or hiding one of these two groups changes a whole set of views at
     * once.
     */
    public final Group grpTypeOne;

    public final Group grpTypeTwo;

    /**
     * The badge image fields from E through Z share one type and are filled in bind in
     * alphabetical order of their suffix, which is also the order their ids are checked.
     */
    public final ImageView ivBadgeOneE;

    public final ImageView ivBadgeOneF;

    public final ImageView ivBadgeOneG;

    public final ImageView ivBadgeOneH;

    public final ImageView ivBadgeOneI;

    public final ImageView ivBadgeOneJ;

    public final ImageView ivBadgeOneK;

    public final ImageView ivBadgeOneL;

    public final ImageView ivBadgeOneM;

    public final ImageView ivBadgeOneN;

    public final ImageView ivBadgeOneO;

    public final ImageView ivBadgeOneP;

    public final ImageView ivBadgeOneQ;

    public final ImageView ivBadgeOneR;

    public final ImageView ivBadgeOneS;

    public final ImageView ivBadgeOneT;

    public final ImageView ivBadgeOneU;

    public final ImageView ivBadgeOneV;

    public final ImageView ivBadgeOneW;

    public final ImageView ivBadgeOneX;

    public final ImageView ivBadgeOneY;

    public final ImageView ivBadgeOneZ;

    public final ImageView ivBadgeVip;

    public final ImageView ivBadgeLevel;

    /**
     * Declared as AppCompatImageView rather than ImageView, so the matching view in the layout
     * must be that class or a subclass for the cast in bind to succeed.
     */
    public final AppCompatImageView ivBadgeAvatar;

    /**
     * Declared with a custom view class, so the layout must use that class or a subclass at this
     * id; any other class fails the cast in bind.
     */
    public final CertAvatarTipView ivBadgeCertAvatar;

    /**
     * Typed as plain View, so any view class at this id is accepted and no cast can fail for it.
     */
    public final View ivBadgeTopLine;

    /**
     * The two LinearLayout fields and the RelativeLayout fields that follow share the ll prefix,
     * but the declared types differ, so the layout must match each declared type, not the prefix.
     */
    public final LinearLayout llBadgeTypeThree1;

    public final LinearLayout llBadgeTypeThree2;

    /**
     * Although named like the LinearLayout fields above, this is a RelativeLayout, and layout
     * params set on its children must be RelativeLayout params.
     */
    public final RelativeLayout llBadgeTypeThree3;

    public final RelativeLayout llBadgeTypeFour1;

    public final RelativeLayout llBadgeTypeFour2;

    /**
     * Both side items use the same custom class, so the layout must declare that class for each of
     * the two ids.
     */
    public final UserCardAchievementSubItem llBadgeSixLeft;

    public final UserCardAchievementSubItem llBadgeSixRight;

    /**
     * A RecyclerView; its contents come from whatever adapter is attached to it, not from this
     * binding.
     */
    public final RecyclerView rlyBadgeSnich;

    public final RecyclerView rlyBadgeEight;

    /**
     * Custom view class; the layout must use this class at its id or bind fails with
     * ClassCastException.
     */
    public final ImmersiveStatusBar topStatusBar;

    public final StrokeTextView tvBadgeNameTop;

    public final StrokeTextView tvBadgeNameCenter;

    /**
     * Several text fields use this custom class while the rest use TextView, so changing the type
     * in the layout requires changing the field type here too.
     */
    public final MediumBlackTextView tvBadgeTypeSec1;

    /**
     * These TextView fields accept TextView or any subclass at their ids.
     */
    public final TextView tvName;

    public final TextView tvId;

    public final TextView tvSex;

    public final TextView tvAge;

    public final MediumBlackTextView tvAddressDesc;

    public final TextView tvAttentionNum;

    public final TextView tvFuncNum;

    public final TextView tvFansNum;

    public final MediumBlackTextView tvType1Top;

    public final TextView tvWealth;

    public final TextView tvCharm;

    public final TextView tvGold;

    public final TextView tvGuard;

    public final TextView tvCom;

    public final TextView tvGula;

    public final TextView tvBday;

    public final MediumBlackTextView tvType2Top;

    public final MediumBlackTextView tvType3Top;

    public final MediumBlackTextView tvType4Top;

    public final TextView tvType4Center;

    public final TextView tvType4Bottom;

    public final MediumBlackTextView tvType5Top;

    /**
     * The v-prefixed fields are typed as plain View, so any view class at their ids passes bind.
     */
    public final View vTwoRow;

    public final View vWealth;

    public final View vCharm;

    public final View vGold;

    public final View vGuard;

    public final View vCom;

    public final View vGula;

    public final View vBday;

    public final View vBdayBottom;

    public final View vBdayRight;

    /**
     * Nothing here checks its arguments; a binding built directly with nulls would only fail later
     * when a field is used, while bind never passes null.
     */
    public UserCardBinding(ScrollView rootView, ConstraintLayout contantLayout,
            Group grpTypeOne, Group grpTypeTwo, ImageView ivBadgeOneE,
            ImageView ivBadgeOneF, ImageView ivBadgeOneG, ImageView ivBadgeOneH,
            ImageView ivBadgeOneI, ImageView ivBadgeOneJ, ImageView ivBadgeOneK,
            ImageView ivBadgeOneL, ImageView ivBadgeOneM, ImageView ivBadgeOneN,
            ImageView ivBadgeOneO, ImageView ivBadgeOneP, ImageView ivBadgeOneQ,
            ImageView ivBadgeOneR, ImageView ivBadgeOneS, ImageView ivBadgeOneT,
            ImageView ivBadgeOneU, ImageView ivBadgeOneV, ImageView ivBadgeOneW,
            ImageView ivBadgeOneX, ImageView ivBadgeOneY, ImageView ivBadgeOneZ,
            ImageView ivBadgeVip, ImageView ivBadgeLevel,
            AppCompatImageView ivBadgeAvatar, CertAvatarTipView ivBadgeCertAvatar,
            View ivBadgeTopLine, LinearLayout llBadgeTypeThree1,
            LinearLayout llBadgeTypeThree2, RelativeLayout llBadgeTypeThree3,
            RelativeLayout llBadgeTypeFour1, RelativeLayout llBadgeTypeFour2,
            UserCardAchievementSubItem llBadgeSixLeft,
            UserCardAchievementSubItem llBadgeSixRight, RecyclerView rlyBadgeSnich,
            RecyclerView rlyBadgeEight, ImmersiveStatusBar topStatusBar,
            StrokeTextView tvBadgeNameTop, StrokeTextView tvBadgeNameCenter,
            MediumBlackTextView tvBadgeTypeSec1, TextView tvName,
            TextView tvId, TextView tvSex, TextView tvAge,
            MediumBlackTextView tvAddressDesc, TextView tvAttentionNum,
            TextView tvFuncNum, TextView tvFansNum,
            MediumBlackTextView tvType1Top, TextView tvWealth,
            TextView tvCharm, TextView tvGold, TextView tvGuard,
            TextView tvCom, TextView tvGula, TextView tvBday,
            MediumBlackTextView tvType2Top, MediumBlackTextView tvType3Top,
            MediumBlackTextView tvType4Top, TextView tvType4Center,
            TextView tvType4Bottom, MediumBlackTextView tvType5Top,
            View vTwoRow, View vWealth, View vCharm,
            View vGold, View vGuard, View vCom,
            View vGula, View vBday, View vBdayBottom,
            View vBdayRight) {
        this.rootView = rootView;
        this.contantLayout = contantLayout;
        this.grpTypeOne = grpTypeOne;
        this.grpTypeTwo = grpTypeTwo;
        this.ivBadgeOneE = ivBadgeOneE;
        this.ivBadgeOneF = ivBadgeOneF;
        this.ivBadgeOneG = ivBadgeOneG;
        this.ivBadgeOneH = ivBadgeOneH;
        this.ivBadgeOneI = ivBadgeOneI;
        this.ivBadgeOneJ = ivBadgeOneJ;
        this.ivBadgeOneK = ivBadgeOneK;
        this.ivBadgeOneL = ivBadgeOneL;
        this.ivBadgeOneM = ivBadgeOneM;
        this.ivBadgeOneN = ivBadgeOneN;
        this.ivBadgeOneO = ivBadgeOneO;
        this.ivBadgeOneP = ivBadgeOneP;
        this.ivBadgeOneQ = ivBadgeOneQ;
        this.ivBadgeOneR = ivBadgeOneR;
        this.ivBadgeOneS = ivBadgeOneS;
        this.ivBadgeOneT = ivBadgeOneT;
        this.ivBadgeOneU = ivBadgeOneU;
        this.ivBadgeOneV = ivBadgeOneV;
        this.ivBadgeOneW = ivBadgeOneW;
        this.ivBadgeOneX = ivBadgeOneX;
        this.ivBadgeOneY = ivBadgeOneY;
        this.ivBadgeOneZ = ivBadgeOneZ;
        this.ivBadgeVip = ivBadgeVip;
        this.ivBadgeLevel = ivBadgeLevel;
        this.ivBadgeAvatar = ivBadgeAvatar;
        this.ivBadgeCertAvatar = ivBadgeCertAvatar;
        this.ivBadgeTopLine = ivBadgeTopLine;
        this.llBadgeTypeThree1 = llBadgeTypeThree1;
        this.llBadgeTypeThree2 = llBadgeTypeThree2;
        this.llBadgeTypeThree3 = llBadgeTypeThree3;
        this.llBadgeTypeFour1 = llBadgeTypeFour1;
        this.llBadgeTypeFour2 = llBadgeTypeFour2;
        this.llBadgeSixLeft = llBadgeSixLeft;
        this.llBadgeSixRight = llBadgeSixRight;
        this.rlyBadgeSnich = rlyBadgeSnich;
        this.rlyBadgeEight = rlyBadgeEight;
        this.topStatusBar = topStatusBar;
        this.tvBadgeNameTop = tvBadgeNameTop;
        this.tvBadgeNameCenter = tvBadgeNameCenter;
        this.tvBadgeTypeSec1 = tvBadgeTypeSec1;
        this.tvName = tvName;
        this.tvId = tvId;
        this.tvSex = tvSex;
        this.tvAge = tvAge;
        this.tvAddressDesc = tvAddressDesc;
        this.tvAttentionNum = tvAttentionNum;
        this.tvFuncNum = tvFuncNum;
        this.tvFansNum = tvFansNum;
        this.tvType1Top = tvType1Top;
        this.tvWealth = tvWealth;
        this.tvCharm = tvCharm;
        this.tvGold = tvGold;
        this.tvGuard = tvGuard;
        this.tvCom = tvCom;
        this.tvGula = tvGula;
        this.tvBday = tvBday;
        this.tvType2Top = tvType2Top;
        this.tvType3Top = tvType3Top;
        this.tvType4Top = tvType4Top;
        this.tvType4Center = tvType4Center;
        this.tvType4Bottom = tvType4Bottom;
        this.tvType5Top = tvType5Top;
        this.vTwoRow = vTwoRow;
        this.vWealth = vWealth;
        this.vCharm = vCharm;
        this.vGold = vGold;
        this.vGuard = vGuard;
        this.vCom = vCom;
        this.vGula = vGula;
        this.vBday = vBday;
        this.vBdayBottom = vBdayBottom;
        this.vBdayRight = vBdayRight;
    }

    /**
     * Returns the ScrollView root, so a caller that adds getRoot() to a container adds the
     * scrolling view with the whole card inside it.
     */
    @Override
    public ScrollView getRoot() {
        return rootView;
    }

    /**
     * When attachToParent is true, parent must be a real ViewGroup, since addView is called on it.
     */
    public static UserCardBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attachToRoot false returns the layout's own root rather than the parent,
        // which bind needs; the parent is still used to build layout params.
        View root = inflater.inflate(R.layout.F3, parent, false);
        // The root is added only after inflation; if bind then throws, the root has already been
        // added to the parent.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs on the new root whether or not it was attached, so both paths get the same
        // checks.
        return bind(root);
    }

    /**
     * Can be called on a view inflated elsewhere; each lookup searches the views below rootView,
     * not rootView itself, so the root's own id is never matched here.
     */
    public static UserCardBinding bind(View rootView) {
        // Looks up each required child in order; the first one missing ends the lookup with an exception.
        int id;
        // Any break out of this labeled block skips the constructor call and lands on the throw
        // after it, with id holding the id that failed; for example, if tvSex is absent, id is
        // R.id.vC at the throw.
        missingId: {
            // If rootView is not a ViewGroup there are no children to search, so this first lookup
            // returns null and the error names R.id.f3.
            id = R.id.f3;
            // findChildViewById is generic, so its result is cast to the variable's declared type
            // here; a view found under this id but of another class throws ClassCastException
            // rather than the missing-id error.
            ConstraintLayout contantLayout = ViewBindings.findChildViewById(rootView, id);
            if (contantLayout == null) {
                break missingId;
            }

            // Groups are found like any other view, so the Group element must carry this id in the
            // layout.
            id = R.id.H6;
            Group grpTypeOne = ViewBindings.findChildViewById(rootView, id);
            if (grpTypeOne == null) {
                break missingId;
            }

            id = R.id.P6;
            Group grpTypeTwo = ViewBindings.findChildViewById(rootView, id);
            if (grpTypeTwo == null) {
                break missingId;
            }

            // Badge lookups run in field order; when several are missing, only the first one
            // reached is reported, so fixing one may reveal the next.
            id = R.id.wc;
            ImageView ivBadgeOneE = ViewBindings.findChildViewById(rootView, id);
            if (ivBadgeOneE == null) {
                break missingId;
            }

            id = R.id.xc;
            ImageView ivBadgeOneF = ViewBindings.findChildViewById(rootView, id);
            if (ivBadgeOneF == null) {
                break missingId;
            }

            id = R.id.zc;
            ImageView ivBadgeOneG = ViewBindings.findChildViewById(rootView, id);
            if (ivBadgeOneG == null) {
                break missingId;
            }

            id = R.id.Ac;
            ImageView ivBadgeOneH = ViewBindings.findChildViewById(rootView, id);
            if (ivBadgeOneH == null) {
                break missingId;
            }

            id = R.id.Bc;
            ImageView ivBadgeOneI = ViewBindings.findChildViewById(rootView, id);
            if (ivBadgeOneI == null) {
                break missingId;
            }

            id = R.id.Cc;
            ImageView ivBadgeOneJ = ViewBindings.findChildViewById(rootView, id);
            if (ivBadgeOneJ == null) {
                break missingId;
            }

            id = R.id.Dc;
            ImageView ivBadgeOneK = ViewBindings.findChildViewById(rootView, id);
            if (ivBadgeOneK == null) {
                break missingId;
            }

            id = R.id.Ec;
            ImageView ivBadgeOneL = ViewBindings.findChildViewById(rootView, id);
            if (ivBadgeOneL == null) {
                break missingId;
            }

            id = R.id.Fc;
            ImageView ivBadgeOneM = ViewBindings.findChildViewById(rootView, id);
            if (ivBadgeOneM == null) {
                break missingId;
            }

            // R.id.E8 is also the delete icon id in CardHeaderBinding; each binding searches only
            // under its own root, so the same id in two layouts does not clash.
            id = R.id.E8;
            ImageView ivBadgeOneN = ViewBindings.findChildViewById(rootView, id);
            if (ivBadgeOneN == null) {
                break missingId;
            }

            id = R.id.R8;
            ImageView ivBadgeOneO = ViewBindings.findChildViewById(rootView, id);
            if (ivBadgeOneO == null) {
                break missingId;
            }

            id = R.id.n9;
            ImageView ivBadgeOneP = ViewBindings.findChildViewById(rootView, id);
            if (ivBadgeOneP == null) {
                break missingId;
            }

            id = R.id.V9;
            ImageView ivBadgeOneQ = ViewBindings.findChildViewById(rootView, id);
            if (ivBadgeOneQ == null) {
                break missingId;
            }

            id = R.id.Y9;
            ImageView ivBadgeOneR = ViewBindings.findChildViewById(rootView, id);
            if (ivBadgeOneR == null) {
                break missingId;
            }

            id = R.id.Z9;
            ImageView ivBadgeOneS = ViewBindings.findChildViewById(rootView, id);
            if (ivBadgeOneS == null) {
                break missingId;
            }

            id = R.id.ba;
            ImageView ivBadgeOneT = ViewBindings.findChildViewById(rootView, id);
            if (ivBadgeOneT == null) {
                break missingId;
            }

            id = R.id.ca;
            ImageView ivBadgeOneU = ViewBindings.findChildViewById(rootView, id);
            if (ivBadgeOneU == null) {
                break missingId;
            }

            id = R.id.Jf;
            ImageView ivBadgeOneV = ViewBindings.findChildViewById(rootView, id);
            if (ivBadgeOneV == null) {
                break missingId;
            }

            id = R.id.Lf;
            ImageView ivBadgeOneW = ViewBindings.findChildViewById(rootView, id);
            if (ivBadgeOneW == null) {
                break missingId;
            }

            id = R.id.Nf;
            ImageView ivBadgeOneX = ViewBindings.findChildViewById(rootView, id);
            if (ivBadgeOneX == null) {
                break missingId;
            }

            id = R.id.ig;
            ImageView ivBadgeOneY = ViewBindings.findChildViewById(rootView, id);
            if (ivBadgeOneY == null) {
                break missingId;
            }

            id = R.id.Ga;
            ImageView ivBadgeOneZ = ViewBindings.findChildViewById(rootView, id);
            if (ivBadgeOneZ == null) {
                break missingId;
            }

            id = R.id.Ua;
            ImageView ivBadgeVip = ViewBindings.findChildViewById(rootView, id);
            if (ivBadgeVip == null) {
                break missingId;
            }

            id = R.id.Bb;
            ImageView ivBadgeLevel = ViewBindings.findChildViewById(rootView, id);
            if (ivBadgeLevel == null) {
                break missingId;
            }

            id = R.id.Hb;
            AppCompatImageView ivBadgeAvatar = ViewBindings.findChildViewById(rootView, id);
            if (ivBadgeAvatar == null) {
                break missingId;
            }

            // The cast to the custom class happens at this assignment, so a view of another class
            // under this id fails here.
            id = R.id.Yk;
            CertAvatarTipView ivBadgeCertAvatar = ViewBindings.findChildViewById(rootView, id);
            if (ivBadgeCertAvatar == null) {
                break missingId;
            }

            // Declared as View, so this lookup can only fail by the id being absent.
            id = R.id.Gl;
            View ivBadgeTopLine = ViewBindings.findChildViewById(rootView, id);
            if (ivBadgeTopLine == null) {
                break missingId;
            }

            id = R.id.Vm;
            LinearLayout llBadgeTypeThree1 = ViewBindings.findChildViewById(rootView, id);
            if (llBadgeTypeThree1 == null) {
                break missingId;
            }

            id = R.id.Zm;
            LinearLayout llBadgeTypeThree2 = ViewBindings.findChildViewById(rootView, id);
            if (llBadgeTypeThree2 == null) {
                break missingId;
            }

            // Must be a RelativeLayout in the layout; a LinearLayout under this id fails the cast
            // here.
            id = R.id.Dt;
            RelativeLayout llBadgeTypeThree3 = ViewBindings.findChildViewById(rootView, id);
            if (llBadgeTypeThree3 == null) {
                break missingId;
            }

            id = R.id.Et;
            RelativeLayout llBadgeTypeFour1 = ViewBindings.findChildViewById(rootView, id);
            if (llBadgeTypeFour1 == null) {
                break missingId;
            }

            id = R.id.ov;
            RelativeLayout llBadgeTypeFour2 = ViewBindings.findChildViewById(rootView, id);
            if (llBadgeTypeFour2 == null) {
                break missingId;
            }

            // Both custom side items are checked one after the other; the left one is reported
            // first if both are missing.
            id = R.id.Ix;
            UserCardAchievementSubItem llBadgeSixLeft = ViewBindings.findChildViewById(rootView, id);
            if (llBadgeSixLeft == null) {
                break missingId;
            }

            id = R.id.Jx;
            UserCardAchievementSubItem llBadgeSixRight = ViewBindings.findChildViewById(rootView, id);
            if (llBadgeSixRight == null) {
                break missingId;
            }

            // Only the presence and class of the list are checked; its adapter and items are not
            // touched by bind.
            id = R.id.wy;
            RecyclerView rlyBadgeSnich = ViewBindings.findChildViewById(rootView, id);
            if (rlyBadgeSnich == null) {
                break missingId;
            }

            id = R.id.Ey;
            RecyclerView rlyBadgeEight = ViewBindings.findChildViewById(rootView, id);
            if (rlyBadgeEight == null) {
                break missingId;
            }

            // Failure here means the custom class or the id is absent from the layout.
            id = R.id.eA;
            ImmersiveStatusBar topStatusBar = ViewBindings.findChildViewById(rootView, id);
            if (topStatusBar == null) {
                break missingId;
            }

            id = R.id.iI;
            StrokeTextView tvBadgeNameTop = ViewBindings.findChildViewById(rootView, id);
            if (tvBadgeNameTop == null) {
                break missingId;
            }

            id = R.id.jI;
            StrokeTextView tvBadgeNameCenter = ViewBindings.findChildViewById(rootView, id);
            if (tvBadgeNameCenter == null) {
                break missingId;
            }

            // The first of the custom text views; each must be that class or a subclass.
            id = R.id.KB;
            MediumBlackTextView tvBadgeTypeSec1 = ViewBindings.findChildViewById(rootView, id);
            if (tvBadgeTypeSec1 == null) {
                break missingId;
            }

            // Plain TextView lookups accept any TextView subclass found under the id.
            id = R.id.UB;
            TextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }

            id = R.id.VB;
            TextView tvId = ViewBindings.findChildViewById(rootView, id);
            if (tvId == null) {
                break missingId;
            }

            id = R.id.vC;
            TextView tvSex = ViewBindings.findChildViewById(rootView, id);
            if (tvSex == null) {
                break missingId;
            }

            id = R.id.BC;
            TextView tvAge = ViewBindings.findChildViewById(rootView, id);
            if (tvAge == null) {
                break missingId;
            }

            id = R.id.CC;
            MediumBlackTextView tvAddressDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvAddressDesc == null) {
                break missingId;
            }

            id = R.id.SC;
            TextView tvAttentionNum = ViewBindings.findChildViewById(rootView, id);
            if (tvAttentionNum == null) {
                break missingId;
            }

            id = R.id.jD;
            TextView tvFuncNum = ViewBindings.findChildViewById(rootView, id);
            if (tvFuncNum == null) {
                break missingId;
            }

            id = R.id.kD;
            TextView tvFansNum = ViewBindings.findChildViewById(rootView, id);
            if (tvFansNum == null) {
                break missingId;
            }

            // If two descendants share this id, the first one reached while walking the children
            // in order is bound.
            id = R.id.AD;
            MediumBlackTextView tvType1Top = ViewBindings.findChildViewById(rootView, id);
            if (tvType1Top == null) {
                break missingId;
            }

            id = R.id.VD;
            TextView tvWealth = ViewBindings.findChildViewById(rootView, id);
            if (tvWealth == null) {
                break missingId;
            }

            id = R.id.WD;
            TextView tvCharm = ViewBindings.findChildViewById(rootView, id);
            if (tvCharm == null) {
                break missingId;
            }

            id = R.id.XD;
            TextView tvGold = ViewBindings.findChildViewById(rootView, id);
            if (tvGold == null) {
                break missingId;
            }

            id = R.id.YD;
            TextView tvGuard = ViewBindings.findChildViewById(rootView, id);
            if (tvGuard == null) {
                break missingId;
            }

            // Each lookup walks the view tree again, so bind does many separate walks; keeping the
            // returned binding avoids repeating them.
            id = R.id.aN;
            TextView tvCom = ViewBindings.findChildViewById(rootView, id);
            if (tvCom == null) {
                break missingId;
            }

            id = R.id.fN;
            TextView tvGula = ViewBindings.findChildViewById(rootView, id);
            if (tvGula == null) {
                break missingId;
            }

            id = R.id.DN;
            TextView tvBday = ViewBindings.findChildViewById(rootView, id);
            if (tvBday == null) {
                break missingId;
            }

            id = R.id.nF;
            MediumBlackTextView tvType2Top = ViewBindings.findChildViewById(rootView, id);
            if (tvType2Top == null) {
                break missingId;
            }

            id = R.id.OF;
            MediumBlackTextView tvType3Top = ViewBindings.findChildViewById(rootView, id);
            if (tvType3Top == null) {
                break missingId;
            }

            id = R.id.rG;
            MediumBlackTextView tvType4Top = ViewBindings.findChildViewById(rootView, id);
            if (tvType4Top == null) {
                break missingId;
            }

            id = R.id.sG;
            TextView tvType4Center = ViewBindings.findChildViewById(rootView, id);
            if (tvType4Center == null) {
                break missingId;
            }

            id = R.id.GG;
            TextView tvType4Bottom = ViewBindings.findChildViewById(rootView, id);
            if (tvType4Bottom == null) {
                break missingId;
            }

            id = R.id.HG;
            MediumBlackTextView tvType5Top = ViewBindings.findChildViewById(rootView, id);
            if (tvType5Top == null) {
                break missingId;
            }

            // The v-prefixed views are typed as View, so their lookups can only fail by absence.
            id = R.id.YU;
            View vTwoRow = ViewBindings.findChildViewById(rootView, id);
            if (vTwoRow == null) {
                break missingId;
            }

            id = R.id.jV;
            View vWealth = ViewBindings.findChildViewById(rootView, id);
            if (vWealth == null) {
                break missingId;
            }

            id = R.id.vV;
            View vCharm = ViewBindings.findChildViewById(rootView, id);
            if (vCharm == null) {
                break missingId;
            }

            id = R.id.xV;
            View vGold = ViewBindings.findChildViewById(rootView, id);
            if (vGold == null) {
                break missingId;
            }

            id = R.id.yV;
            View vGuard = ViewBindings.findChildViewById(rootView, id);
            if (vGuard == null) {
                break missingId;
            }

            id = R.id.LV;
            View vCom = ViewBindings.findChildViewById(rootView, id);
            if (vCom == null) {
                break missingId;
            }

            id = R.id.QV;
            View vGula = ViewBindings.findChildViewById(rootView, id);
            if (vGula == null) {
                break missingId;
            }

            id = R.id.RV;
            View vBday = ViewBindings.findChildViewById(rootView, id);
            if (vBday == null) {
                break missingId;
            }

            id = R.id.jW;
            View vBdayBottom = ViewBindings.findChildViewById(rootView, id);
            if (vBdayBottom == null) {
                break missingId;
            }

            // Last lookup; reaching the return below means every id was found with its declared
            // type.
            id = R.id.oW;
            View vBdayRight = ViewBindings.findChildViewById(rootView, id);
            if (vBdayRight == null) {
                break missingId;
            }

            // The root is cast to ScrollView only here, after every child has been found, so a
            // root of the wrong class with all ids present throws ClassCastException at this point
            // rather than the missing-id error.
            return new UserCardBinding((ScrollView) rootView, contantLayout, grpTypeOne, grpTypeTwo,
                    ivBadgeOneE, ivBadgeOneF, ivBadgeOneG, ivBadgeOneH, ivBadgeOneI, ivBadgeOneJ,
                    ivBadgeOneK, ivBadgeOneL, ivBadgeOneM, ivBadgeOneN, ivBadgeOneO, ivBadgeOneP,
                    ivBadgeOneQ, ivBadgeOneR, ivBadgeOneS, ivBadgeOneT, ivBadgeOneU, ivBadgeOneV,
                    ivBadgeOneW, ivBadgeOneX, ivBadgeOneY, ivBadgeOneZ, ivBadgeVip, ivBadgeLevel,
                    ivBadgeAvatar, ivBadgeCertAvatar, ivBadgeTopLine, llBadgeTypeThree1,
                    llBadgeTypeThree2, llBadgeTypeThree3, llBadgeTypeFour1, llBadgeTypeFour2,
                    llBadgeSixLeft, llBadgeSixRight, rlyBadgeSnich,
                    rlyBadgeEight, topStatusBar, tvBadgeNameTop, tvBadgeNameCenter,
                    tvBadgeTypeSec1, tvName, tvId, tvSex, tvAge, tvAddressDesc, tvAttentionNum,
                    tvFuncNum, tvFansNum, tvType1Top, tvWealth, tvCharm, tvGold, tvGuard, tvCom,
                    tvGula, tvBday, tvType2Top, tvType3Top, tvType4Top, tvType4Center,
                    tvType4Bottom, tvType5Top, vTwoRow, vWealth, vCharm, vGold, vGuard, vCom,
                    vGula, vBday, vBdayBottom, vBdayRight);
        }
        // getResourceName turns the failing id into its package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // The error is thrown as NullPointerException naming the first missing id, and no partial
        // binding is returned.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
