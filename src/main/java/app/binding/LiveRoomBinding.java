/*
 * Binds a layout whose views are inflated straight into a caller's ViewGroup, collecting typed
 * references to 41 required child views plus the view they were bound under. inflate adds the
 * layout's children to the parent and then binds the parent itself, so the binding's root is the
 * caller's container, not a view from the layout. bind walks the ids in a fixed order and sets id
 * before each lookup, so the failing id is already recorded when it breaks out. It then throws a
 * NullPointerException naming the first id not found, so a binding returned by bind holds no null
 * references.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.talrivan.live.R;
import com.media.laifeng.ui.CameraLivingView;
import com.alsania.ui.view.ChatGiftView;
import com.alsania.view.lantavan.MediumBlackTextView;
import com.alsania.voicechat.MovableView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LiveRoomBinding implements ViewBinding {
    
    /**
     * Holds whatever view bind was given. After inflate this is the caller's parent ViewGroup, so
     * it may also contain views that do not belong to this layout.
     */
    public final View rootView;
    public final ChatGiftView chatGiftView;
    public final ConstraintLayout contentLayout;
    /**
     * Typed as a plain View, so bind accepts any view class under its id without a narrowing cast;
     * bottomDivider is handled the same way.
     */
    public final View dividerView;
    public final ImageView firstIcon;
    public final ImageView secondIcon;
    public final ImageView thirdIcon;
    public final ImageView fourthIcon;
    public final ImageView fifthIcon;
    public final ImageView sixthIcon;
    public final ImageView seventhIcon;
    public final ImageView eighthIcon;
    public final ImageView ninthIcon;
    public final ImageView tenthIcon;
    /**
     * Cast to AppCompatImageView rather than ImageView, so a plain ImageView under this id would
     * fail with a ClassCastException in bind.
     */
    public final AppCompatImageView badgeIcon;
    public final ImageView eleventhIcon;
    public final ImageView twelfthIcon;
    public final ImageView thirteenthIcon;
    public final ImageView fourteenthIcon;
    public final ImageView fifteenthIcon;
    public final ImageView sixteenthIcon;
    /**
     * bind only looks up and casts this view and the other custom-class fields; nothing in this
     * class calls any of their methods.
     */
    public final CameraLivingView cameraView;
    public final MovableView topMovableView;
    public final MovableView bottomMovableView;
    public final RelativeLayout overlayLayout;
    public final TextureView textureView;
    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView priceText;
    public final TextView countText;
    public final TextView nameText;
    public final TextView timeText;
    public final TextView statusText;
    public final TextView noticeText;
    public final MediumBlackTextView lantaVanText;
    public final TextView footerTextOne;
    public final TextView footerTextTwo;
    public final TextView footerTextThree;
    public final TextView footerTextFour;
    public final TextView footerTextFive;
    public final TextView footerTextSix;
    public final View bottomDivider;
    
    /**
     * Stores each reference as given, without checks. The parameter order must match the argument
     * order in bind: many neighbouring parameters share a type, so a swap would still compile but
     * would mislabel views.
     */
    public LiveRoomBinding(
        View view,
        ChatGiftView chatGiftView,
        ConstraintLayout contentLayout,
        View dividerView,
        ImageView firstIcon,
        ImageView secondIcon,
        ImageView thirdIcon,
        ImageView fourthIcon,
        ImageView fifthIcon,
        ImageView sixthIcon,
        ImageView seventhIcon,
        ImageView eighthIcon,
        ImageView ninthIcon,
        ImageView tenthIcon,
        AppCompatImageView badgeIcon,
        ImageView eleventhIcon,
        ImageView twelfthIcon,
        ImageView thirteenthIcon,
        ImageView fourteenthIcon,
        ImageView fifteenthIcon,
        ImageView sixteenthIcon,
        CameraLivingView cameraView,
        MovableView topMovableView,
        MovableView bottomMovableView,
        RelativeLayout overlayLayout,
        TextureView textureView,
        TextView titleText,
        TextView subtitleText,
        TextView priceText,
        TextView countText,
        TextView nameText,
        TextView timeText,
        TextView statusText,
        TextView noticeText,
        MediumBlackTextView lantaVanText,
        TextView footerTextOne,
        TextView footerTextTwo,
        TextView footerTextThree,
        TextView footerTextFour,
        TextView footerTextFive,
        TextView footerTextSix,
        View bottomDivider) {
        
        this.rootView = view;
        this.chatGiftView = chatGiftView;
        this.contentLayout = contentLayout;
        this.dividerView = dividerView;
        this.firstIcon = firstIcon;
        this.secondIcon = secondIcon;
        this.thirdIcon = thirdIcon;
        this.fourthIcon = fourthIcon;
        this.fifthIcon = fifthIcon;
        this.sixthIcon = sixthIcon;
        this.seventhIcon = seventhIcon;
        this.eighthIcon = eighthIcon;
        this.ninthIcon = ninthIcon;
        this.tenthIcon = tenthIcon;
        this.badgeIcon = badgeIcon;
        this.eleventhIcon = eleventhIcon;
        this.twelfthIcon = twelfthIcon;
        this.thirteenthIcon = thirteenthIcon;
        this.fourteenthIcon = fourteenthIcon;
        this.fifteenthIcon = fifteenthIcon;
        this.sixteenthIcon = sixteenthIcon;
        this.cameraView = cameraView;
        this.topMovableView = topMovableView;
        this.bottomMovableView = bottomMovableView;
        this.overlayLayout = overlayLayout;
        this.textureView = textureView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.priceText = priceText;
        this.countText = countText;
        this.nameText = nameText;
        this.timeText = timeText;
        this.statusText = statusText;
        this.noticeText = noticeText;
        this.lantaVanText = lantaVanText;
        this.footerTextOne = footerTextOne;
        this.footerTextTwo = footerTextTwo;
        this.footerTextThree = footerTextThree;
        this.footerTextFour = footerTextFour;
        this.footerTextFive = footerTextFive;
        this.footerTextSix = footerTextSix;
        this.bottomDivider = bottomDivider;
    }
    
    /**
     * Typed as View because the root is whatever bind received, which need not be a container
     * specific to this layout.
     */
    @Override
    public View getRoot() {
        return rootView;
    }
    
    // The layout's root is a merge tag, so it is inflated straight into the parent
    public static LiveRoomBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        // Rejects a null parent up front, with the message parent, before LayoutInflater is
        // reached.
        if (parent == null) throw new NullPointerException("parent");
        
        // The two-argument inflate attaches whenever the parent is non-null, so the children land
        // directly in parent; its return value, the parent itself, is not needed.
        inflater.inflate(R.layout.a7, parent);
        // Binding the parent means lookups cover all of its descendants, including views it held
        // before. Each lookup returns the first match in child order, so an earlier view with the
        // same id, such as a copy from a second inflate into the same parent, would be picked
        // instead of the new one.
        return bind(parent);
    }
    
    public static LiveRoomBinding bind(View view) {
        // Holds the id of the lookup in progress; because it is assigned before each search, the
        // break needs no separate assignment.
        int id;
        
        // The block is left either by returning a full binding or by a break on the first null
        // lookup; only a break reaches the code after it.
        missingId: {
            id = R.id.v2;
            // findChildViewById searches below view, not view itself, so bind must receive a
            // container whose descendants carry these ids.
            ChatGiftView chatGiftView = (ChatGiftView) ViewBindings.findChildViewById(view, id);
            if (chatGiftView == null) break missingId;
            
            id = R.id.d3;
            ConstraintLayout contentLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
            if (contentLayout == null) break missingId;
            
            id = R.id.m6;
            View dividerView = ViewBindings.findChildViewById(view, id);
            if (dividerView == null) break missingId;
            
            id = R.id.w8;
            ImageView firstIcon = (ImageView) ViewBindings.findChildViewById(view, id);
            if (firstIcon == null) break missingId;
            
            id = R.id.x8;
            ImageView secondIcon = (ImageView) ViewBindings.findChildViewById(view, id);
            if (secondIcon == null) break missingId;
            
            id = R.id.y8;
            ImageView thirdIcon = (ImageView) ViewBindings.findChildViewById(view, id);
            if (thirdIcon == null) break missingId;
            
            id = R.id.z8;
            ImageView fourthIcon = (ImageView) ViewBindings.findChildViewById(view, id);
            if (fourthIcon == null) break missingId;
            
            id = R.id.A8;
            ImageView fifthIcon = (ImageView) ViewBindings.findChildViewById(view, id);
            if (fifthIcon == null) break missingId;
            
            id = R.id.B8;
            ImageView sixthIcon = (ImageView) ViewBindings.findChildViewById(view, id);
            if (sixthIcon == null) break missingId;
            
            id = R.id.C8;
            ImageView seventhIcon = (ImageView) ViewBindings.findChildViewById(view, id);
            if (seventhIcon == null) break missingId;
            
            // ChatInputBinding also looks up R.id.E8, but each lookup only sees the tree it is
            // given, so the two bindings do not interfere.
            id = R.id.E8;
            ImageView eighthIcon = (ImageView) ViewBindings.findChildViewById(view, id);
            if (eighthIcon == null) break missingId;
            
            id = R.id.J8;
            ImageView ninthIcon = (ImageView) ViewBindings.findChildViewById(view, id);
            if (ninthIcon == null) break missingId;
            
            id = R.id.B9;
            ImageView tenthIcon = (ImageView) ViewBindings.findChildViewById(view, id);
            if (tenthIcon == null) break missingId;
            
            id = R.id.da;
            AppCompatImageView badgeIcon = (AppCompatImageView) ViewBindings.findChildViewById(view, id);
            if (badgeIcon == null) break missingId;
            
            id = R.id.Ca;
            ImageView eleventhIcon = (ImageView) ViewBindings.findChildViewById(view, id);
            if (eleventhIcon == null) break missingId;
            
            id = R.id.Gb;
            ImageView twelfthIcon = (ImageView) ViewBindings.findChildViewById(view, id);
            if (twelfthIcon == null) break missingId;
            
            id = R.id.jc;
            ImageView thirteenthIcon = (ImageView) ViewBindings.findChildViewById(view, id);
            if (thirteenthIcon == null) break missingId;
            
            id = R.id.kc;
            ImageView fourteenthIcon = (ImageView) ViewBindings.findChildViewById(view, id);
            if (fourteenthIcon == null) break missingId;
            
            id = R.id.lc;
            ImageView fifteenthIcon = (ImageView) ViewBindings.findChildViewById(view, id);
            if (fifteenthIcon == null) break missingId;
            
            id = R.id.mc;
            ImageView sixteenthIcon = (ImageView) ViewBindings.findChildViewById(view, id);
            if (sixteenthIcon == null) break missingId;
            
            id = R.id.Hp;
            // If R.id.Hp is missing, id already equals R.id.Hp when the break runs, and the twenty
            // lookups after it are skipped.
            CameraLivingView cameraView = (CameraLivingView) ViewBindings.findChildViewById(view, id);
            if (cameraView == null) break missingId;
            
            id = R.id.Zp;
            MovableView topMovableView = (MovableView) ViewBindings.findChildViewById(view, id);
            if (topMovableView == null) break missingId;
            
            id = R.id.aq;
            MovableView bottomMovableView = (MovableView) ViewBindings.findChildViewById(view, id);
            if (bottomMovableView == null) break missingId;
            
            id = R.id.bt;
            RelativeLayout overlayLayout = (RelativeLayout) ViewBindings.findChildViewById(view, id);
            if (overlayLayout == null) break missingId;
            
            id = R.id.nB;
            TextureView textureView = (TextureView) ViewBindings.findChildViewById(view, id);
            if (textureView == null) break missingId;
            
            id = R.id.NB;
            TextView titleText = (TextView) ViewBindings.findChildViewById(view, id);
            if (titleText == null) break missingId;
            
            id = R.id.OB;
            TextView subtitleText = (TextView) ViewBindings.findChildViewById(view, id);
            if (subtitleText == null) break missingId;
            
            id = R.id.PB;
            TextView priceText = (TextView) ViewBindings.findChildViewById(view, id);
            if (priceText == null) break missingId;
            
            id = R.id.QB;
            TextView countText = (TextView) ViewBindings.findChildViewById(view, id);
            if (countText == null) break missingId;
            
            id = R.id.RB;
            TextView nameText = (TextView) ViewBindings.findChildViewById(view, id);
            if (nameText == null) break missingId;
            
            id = R.id.iF;
            TextView timeText = (TextView) ViewBindings.findChildViewById(view, id);
            if (timeText == null) break missingId;
            
            id = R.id.zG;
            TextView statusText = (TextView) ViewBindings.findChildViewById(view, id);
            if (statusText == null) break missingId;
            
            id = R.id.wH;
            TextView noticeText = (TextView) ViewBindings.findChildViewById(view, id);
            if (noticeText == null) break missingId;
            
            id = R.id.OH;
            MediumBlackTextView lantaVanText = (MediumBlackTextView) ViewBindings.findChildViewById(view, id);
            if (lantaVanText == null) break missingId;
            
            id = R.id.SH;
            TextView footerTextOne = (TextView) ViewBindings.findChildViewById(view, id);
            if (footerTextOne == null) break missingId;
            
            id = R.id.TH;
            TextView footerTextTwo = (TextView) ViewBindings.findChildViewById(view, id);
            if (footerTextTwo == null) break missingId;
            
            id = R.id.UH;
            TextView footerTextThree = (TextView) ViewBindings.findChildViewById(view, id);
            if (footerTextThree == null) break missingId;
            
            id = R.id.WH;
            TextView footerTextFour = (TextView) ViewBindings.findChildViewById(view, id);
            if (footerTextFour == null) break missingId;
            
            id = R.id.XH;
            TextView footerTextFive = (TextView) ViewBindings.findChildViewById(view, id);
            if (footerTextFive == null) break missingId;
            
            id = R.id.YH;
            TextView footerTextSix = (TextView) ViewBindings.findChildViewById(view, id);
            if (footerTextSix == null) break missingId;
            
            id = R.id.wW;
            // This is the last required lookup; past this point every local holds a non-null view.
            View bottomDivider = ViewBindings.findChildViewById(view, id);
            if (bottomDivider == null) break missingId;
            
            // Arguments follow the constructor's order exactly, and the bound view is passed
            // unchanged as the root.
            return new LiveRoomBinding(
                view,
                chatGiftView,
                contentLayout,
                dividerView,
                firstIcon,
                secondIcon,
                thirdIcon,
                fourthIcon,
                fifthIcon,
                sixthIcon,
                seventhIcon,
                eighthIcon,
                ninthIcon,
                tenthIcon,
                badgeIcon,
                eleventhIcon,
                twelfthIcon,
                thirteenthIcon,
                fourteenthIcon,
                fifteenthIcon,
                sixteenthIcon,
                cameraView,
                topMovableView,
                bottomMovableView,
                overlayLayout,
                textureView,
                titleText,
                subtitleText,
                priceText,
                countText,
                nameText,
                timeText,
                statusText,
                noticeText,
                lantaVanText,
                footerTextOne,
                footerTextTwo,
                footerTextThree,
                footerTextFour,
                footerTextFive,
                footerTextSix,
                bottomDivider);
        }
        // Runs only after a break and turns the recorded id into its resource name for the
        // message. getResources comes from the bound view, which after inflate is the parent.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
