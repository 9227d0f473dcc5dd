package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.alsania.show.utils.GiftCountAndUserView;
import com.alsania.show.utils.GiftNoteView;
import com.alsania.show.view.GiftBannerView;
import com.alsania.show.view.RoomGiftViewPager;
import com.alsania.view.PagerSlideGiftTab;
import com.alsania.view.RealtimeBlurView;
import com.alsania.view.combo.ComboHitLayout;

/**
 * Data-binding base: the views its subclass finds, handed in through the constructor.
 */
public abstract class BaseGiftBinding extends ViewDataBinding {
    public final TextView balanceText;

    public final Button rechargeButton;

    public final Button sendButton;

    public final TextView propBalanceText;

    public final Button propActionView;

    public final Button giftActionView;

    public final FrameLayout giftItemContainer;

    public final GiftBannerView giftBanner;

    public final ComboHitLayout comboHitView;

    public final GiftCountAndUserView countSelectView;

    public final GiftNoteView giftPreviewView;

    public final ImageView bannerIcon;

    public final ImageView rechargeIcon;

    public final ImageView countArrow;

    public final ImageView closeView;

    public final LinearLayout balanceLayout;

    public final LinearLayout sendLayout;

    public final LinearLayout propSendLayout;

    public final LinearLayout micLayout;

    public final FrameLayout panelLayout;

    public final RoomGiftViewPager giftPager;

    public final RoomGiftViewPager propPager;

    public final PagerSlideGiftTab giftTab;

    public final PagerSlideGiftTab propTab;

    public final RealtimeBlurView blurView;

    public final RelativeLayout bottomBar;

    public final RelativeLayout bannerEntry;

    public final RelativeLayout giftBottomLayout;

    public final RelativeLayout propBottomLayout;

    public final RecyclerView micList;

    public final TextView bannerTip;

    public final TextView countText;

    public final TextView propCountText;

    public final TextView selectAllMic;

    public final TextView bannerText;

    public final TextView giftTitleText;

    public final TextView propTitleText;

    public final TextView micTitleText;

    public final TextView giftEmptyText;

    public final TextView propEmptyText;

    public final View bannerDivider;

    public BaseGiftBinding(Object bindingComponent, View root, int localFieldCount, TextView balanceText, Button rechargeButton, Button sendButton, TextView propBalanceText, Button propActionView, Button giftActionView, FrameLayout giftItemContainer, GiftBannerView giftBanner, ComboHitLayout comboHitView, GiftCountAndUserView countSelectView, GiftNoteView giftPreviewView, ImageView bannerIcon, ImageView rechargeIcon, ImageView countArrow, ImageView closeView, LinearLayout balanceLayout, LinearLayout sendLayout, LinearLayout propSendLayout, LinearLayout micLayout, FrameLayout panelLayout, RoomGiftViewPager giftPager, RoomGiftViewPager propPager, PagerSlideGiftTab giftTab, PagerSlideGiftTab propTab, RealtimeBlurView blurView, RelativeLayout bottomBar, RelativeLayout bannerEntry, RelativeLayout giftBottomLayout, RelativeLayout propBottomLayout, RecyclerView micList, TextView bannerTip, TextView countText, TextView propCountText, TextView selectAllMic, TextView bannerText, TextView giftTitleText, TextView propTitleText, TextView micTitleText, TextView giftEmptyText, TextView propEmptyText, View bannerDivider) {
        super(bindingComponent, root, localFieldCount);
        this.balanceText = balanceText;
        this.rechargeButton = rechargeButton;
        this.sendButton = sendButton;
        this.propBalanceText = propBalanceText;
        this.propActionView = propActionView;
        this.giftActionView = giftActionView;
        this.giftItemContainer = giftItemContainer;
        this.giftBanner = giftBanner;
        this.comboHitView = comboHitView;
        this.countSelectView = countSelectView;
        this.giftPreviewView = giftPreviewView;
        this.bannerIcon = bannerIcon;
        this.rechargeIcon = rechargeIcon;
        this.countArrow = countArrow;
        this.closeView = closeView;
        this.balanceLayout = balanceLayout;
        this.sendLayout = sendLayout;
        this.propSendLayout = propSendLayout;
        this.micLayout = micLayout;
        this.panelLayout = panelLayout;
        this.giftPager = giftPager;
        this.propPager = propPager;
        this.giftTab = giftTab;
        this.propTab = propTab;
        this.blurView = blurView;
        this.bottomBar = bottomBar;
        this.bannerEntry = bannerEntry;
        this.giftBottomLayout = giftBottomLayout;
        this.propBottomLayout = propBottomLayout;
        this.micList = micList;
        this.bannerTip = bannerTip;
        this.countText = countText;
        this.propCountText = propCountText;
        this.selectAllMic = selectAllMic;
        this.bannerText = bannerText;
        this.giftTitleText = giftTitleText;
        this.propTitleText = propTitleText;
        this.micTitleText = micTitleText;
        this.giftEmptyText = giftEmptyText;
        this.propEmptyText = propEmptyText;
        this.bannerDivider = bannerDivider;
    }
}
