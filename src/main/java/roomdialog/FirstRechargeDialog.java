/*
 * Shows a full-screen first-recharge offer. It first asks the server about the user's recharge
 * state and, only when the response body contains "success":false, loads at least three
 * first-recharge products into a product panel with two pay channels. After a nonzero response
 * code, or when that marker is missing, it shows a fallback panel with hint text and a recharge
 * button; the exception is a close-on-failure dialog, which opens the product page and dismisses
 * itself when the check returns code 0 without the marker. Option taps set selectedIndex and
 * channelType, and the pay tap finds the matching channel's product id and hands it to
 * PaymentHandler. SaleKeyTracker records views and taps under rechargeType or sourceType, both of
 * which the factory sets from the room type.
 */
package roomdialog;

import app.LakalaRechargeUtils;
import app.AppConfig;
import databinding.UserInfo;
import app.track.SaleKeyTracker;
import app.util.GiftUtils;
import app.util.JsonUtils;
import app.util.WindowUtils;
import app.elneza.BaseViewBindingDialog;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.core.content.ContextCompat;

import com.talrivan.live.R;
import com.alsania.im.bean.FirstRechargeBean;
import com.alsania.ui.BaseActivity;
import com.alsania.utils.Utils;
import com.taltatec.request.RequestManager;
import com.taltatec.resp.BaseResp;
import com.taltatec.resp.ResponseObserver;

import kotlin.text.StringsKt;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import io.reactivex.disposables.Disposable;
import kotlin.Unit;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

import live.recharge.PaymentHandler;

import tracking.PageName;

import org.greenrobot.eventbus.EventBus;

import live.room.events.BagMoneyEvent;

public final class FirstRechargeDialog extends BaseViewBindingDialog<UserInfo> implements View.OnClickListener {
    /**
     * Shared factory behind newInstance and newInstanceForRoom.
     */
    public static final Factory FACTORY = new Factory(null);

    /**
     * Created in initPaymentViews only when the top activity is a BaseActivity; while it is null,
     * a pay tap starts no payment and shows the error toast.
     */
    public PaymentHandler payHelper;
    /**
     * Index into products, set to 0, 1 or 2 by the three option views; it starts at 0 to match
     * firstOption, which initPaymentViews marks selected.
     */
    public int selectedIndex;
    /**
     * Set only by createCloseOnFailure; it decides whether a check that returns code 0 without the
     * "success":false marker opens the product page instead of the fallback panel.
     */
    public boolean closeOnFailure;
    /**
     * Shown in fallbackHintText; createForRoomType turns a null hint into an empty string.
     */
    public String hintText = "";
    /**
     * Tags product-panel tracking, while sourceType tags fallback-panel tracking;
     * createForRoomType replaces both together when isLantaRen is non-null.
     */
    public PageName rechargeType = PageName.FirstRecharge;
    public PageName sourceType = PageName.NonRecharge;
    /**
     * Compared with FirstRechargeBean.Channel.getType() on pay; 116 is the value sV sets and
     * matches firstChannelOption, which initPaymentViews selects, while rV sets 131.
     */
    public int channelType = 116;
    /**
     * Empty until a product response with at least three entities arrives, so a pay tap before
     * then finds no product and shows the error toast.
     */
    public List<? extends FirstRechargeBean.Inner> products = CollectionsKt.emptyList();

    @Override
    public void onStart() {
        Window window;
        super.onStart();
        Dialog dialog = getDialog();
        // With no dialog or window there is nothing to style; the transparent bars are applied
        // again on every start.
        if (dialog == null || (window = dialog.getWindow()) == null) {
            return;
        }
        WindowUtils.INSTANCE.setTransparentStatusBar(window, true);
        WindowUtils.INSTANCE.setTransparentNavigationBar(window);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        // The recharge check starts as soon as the view exists; both panels get their content only
        // from its callbacks.
        checkRechargeStatus();
    }

    public final void checkRechargeStatus() {
        // doFinally runs once the request completes, fails or is disposed, so the root tap handler
        // is attached only at that point.
        RequestManager.sendJavaGetRequest("v2/users/recharged", MapsKt.emptyMap()).doFinally(
                () -> FirstRechargeDialog.checkRechargeStatus$lambda$0(this)
        ).subscribe(new ResponseObserver() {
            @Override
            public void onResponseFinish(int code, String msg, BaseResp resp) {
                // Example: code 0 with data containing "success":false goes to requestProducts;
                // code 0 without it opens the product page and dismisses when closeOnFailure is
                // set, else shows the fallback panel; any nonzero code shows the fallback panel.
                if (code == 0) {
                    if (resp != null) {
                        String str = resp.data;
                        // A failed "recharged" check means the user has not recharged yet
                        if (str != null && StringsKt.contains(str, "\"success\":false", false)) {
                            requestProducts();
                            return;
                        }
                    }
                    if (closeOnFailure) {
                        // requireActivity throws if the dialog is no longer attached when the
                        // response arrives.
                        LakalaRechargeUtils.openProductPage(requireActivity(), 0);
                        dismiss();
                        return;
                    }
                }
                showFallbackPanel();
            }

            @Override
            public void onSubscribe(Disposable d) {
                Intrinsics.checkNotNullParameter(d, "d");
                super.onSubscribe(d);
                // The subscription is handed to addDisposable, as requestProducts does for its own
                // request.
                addDisposable(d);
            }
        });
    }

    public final void requestProducts() {
        // The popup view is tracked under rechargeType before the request, so it is counted even
        // when loading fails.
        SaleKeyTracker.trackFirstRechargePopupView(rechargeType);
        RequestManager.sendJavaGetRequest("v2/pay/products/android/first/recharge", MapsKt.emptyMap()).subscribe(
                new ResponseObserver() {
                    @Override
                    public void onResponseFinish(int code, String msg, BaseResp resp) {
                        // A server error only shows msg as a toast; unlike the parse failures
                        // below, neither panel is switched.
                        if (code != 0) {
                            Utils.showToastDefault(msg);
                            return;
                        }
                        FirstRechargeBean parsed = null;
                        if (resp != null) {
                            String str = resp.data;
                            if (str != null) {
                                parsed = JsonUtils.parseJson(str, FirstRechargeBean.class);
                            }
                        }
                        if (parsed == null) {
                            showFallbackPanel();
                            return;
                        }
                        // The layout has exactly three option slots, so fewer than three entities
                        // fall back; entries past the third are stored in products but can never
                        // be selected.
                        if (GiftUtils.sizeOf(parsed.getEntities()) < 3) {
                            showFallbackPanel();
                            return;
                        }
                        // initPaymentViews runs before products is stored; if it finds no
                        // BaseActivity it switches to the fallback panel, yet the products are
                        // still stored and bound to the hidden product views.
                        initPaymentViews();
                        products = parsed.getEntities();
                        bindProductViews(
                                parsed.getEntities().get(0),
                                parsed.getEntities().get(1),
                                parsed.getEntities().get(2)
                        );
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        Intrinsics.checkNotNullParameter(d, "d");
                        super.onSubscribe(d);
                        addDisposable(d);
                    }
                }
        );
    }

    @Override
    public void onClick(View v) {
        Intrinsics.checkNotNullParameter(v, "v");
        int id2 = v.getId();
        // Each option branch sets selectedIndex and gives only its own money, price and unit texts
        // R.color.v; the other two options go back to R.color.o, with their prices in R.color.s.
        if (id2 == R.id.oV) {
            selectedIndex = 0;
            binding.firstOption.setSelected(true);
            binding.secondOption.setSelected(false);
            binding.thirdOption.setSelected(false);
            binding.firstMoneyText.setTextColor(ContextCompat.getColor(requireContext(), R.color.v));
            binding.firstPriceText.setTextColor(ContextCompat.getColor(requireContext(), R.color.v));
            binding.firstUnitText.setTextColor(ContextCompat.getColor(requireContext(), R.color.v));
            binding.secondMoneyText.setTextColor(ContextCompat.getColor(requireContext(), R.color.o));
            binding.secondPriceText.setTextColor(ContextCompat.getColor(requireContext(), R.color.s));
            binding.secondUnitText.setTextColor(ContextCompat.getColor(requireContext(), R.color.o));
            binding.thirdMoneyText.setTextColor(ContextCompat.getColor(requireContext(), R.color.o));
            binding.thirdPriceText.setTextColor(ContextCompat.getColor(requireContext(), R.color.s));
            binding.thirdUnitText.setTextColor(ContextCompat.getColor(requireContext(), R.color.o));
            return;
        }
        if (id2 == R.id.pV) {
            selectedIndex = 1;
            binding.firstOption.setSelected(false);
            binding.secondOption.setSelected(true);
            binding.thirdOption.setSelected(false);
            binding.firstMoneyText.setTextColor(ContextCompat.getColor(requireContext(), R.color.o));
            binding.firstPriceText.setTextColor(ContextCompat.getColor(requireContext(), R.color.s));
            binding.firstUnitText.setTextColor(ContextCompat.getColor(requireContext(), R.color.o));
            binding.secondMoneyText.setTextColor(ContextCompat.getColor(requireContext(), R.color.v));
            binding.secondPriceText.setTextColor(ContextCompat.getColor(requireContext(), R.color.v));
            binding.secondUnitText.setTextColor(ContextCompat.getColor(requireContext(), R.color.v));
            binding.thirdMoneyText.setTextColor(ContextCompat.getColor(requireContext(), R.color.o));
            binding.thirdPriceText.setTextColor(ContextCompat.getColor(requireContext(), R.color.s));
            binding.thirdUnitText.setTextColor(ContextCompat.getColor(requireContext(), R.color.o));
            return;
        }
        if (id2 == R.id.qV) {
            selectedIndex = 2;
            binding.firstOption.setSelected(false);
            binding.secondOption.setSelected(false);
            binding.thirdOption.setSelected(true);
            binding.firstMoneyText.setTextColor(ContextCompat.getColor(requireContext(), R.color.o));
            binding.firstPriceText.setTextColor(ContextCompat.getColor(requireContext(), R.color.s));
            binding.firstUnitText.setTextColor(ContextCompat.getColor(requireContext(), R.color.o));
            binding.secondMoneyText.setTextColor(ContextCompat.getColor(requireContext(), R.color.o));
            binding.secondPriceText.setTextColor(ContextCompat.getColor(requireContext(), R.color.s));
            binding.secondUnitText.setTextColor(ContextCompat.getColor(requireContext(), R.color.o));
            binding.thirdMoneyText.setTextColor(ContextCompat.getColor(requireContext(), R.color.v));
            binding.thirdPriceText.setTextColor(ContextCompat.getColor(requireContext(), R.color.v));
            binding.thirdUnitText.setTextColor(ContextCompat.getColor(requireContext(), R.color.v));
            return;
        }
        // Channel branches change only channelType and the selected state; the shown products and
        // prices stay the same.
        if (id2 == R.id.sV) {
            channelType = 116;
            binding.firstChannelOption.setSelected(true);
            binding.secondChannelOption.setSelected(false);
            return;
        }
        if (id2 == R.id.rV) {
            channelType = 131;
            binding.firstChannelOption.setSelected(false);
            binding.secondChannelOption.setSelected(true);
            return;
        }
        // Ids other than UD end here; Y8 dismisses and tracks a close under rechargeType, and any
        // other id is ignored.
        if (id2 != R.id.UD) {
            if (id2 == R.id.Y8) {
                dismiss();
                SaleKeyTracker.trackClosePopupClick(rechargeType);
                return;
            }
            return;
        }
        // A null product leaves unit null, which leads to the error toast below.
        FirstRechargeBean.Inner inner = (FirstRechargeBean.Inner) GiftUtils.getOrNull(products, selectedIndex);
        Unit unit = null;
        if (inner != null) {
            // First channel of the selected product that matches the chosen pay channel
            FirstRechargeBean.Channel channel = null;
            Iterator<FirstRechargeBean.Channel> it = inner.getChannels().iterator();
            while (it.hasNext()) {
                FirstRechargeBean.Channel nextChannel = it.next();
                if (nextChannel.getType() == channelType) {
                    channel = nextChannel;
                    break;
                }
            }
            // Example: with channelType 131 and a product whose channels are all type 116, channel
            // stays null, productId is null and the toast shows; a product id of 0 is handled the
            // same way.
            Integer productId = channel != null ? channel.getProductId() : null;
            if (productId == null || productId.intValue() == 0) {
                Utils.showToastDefault("充值数据异常");
                unit = Unit.INSTANCE;
            } else {
                // The pay tap is tracked only once a usable product id has been found.
                SaleKeyTracker.trackRechargePopupClick(rechargeType);
                PaymentHandler paymentHandler = payHelper;
                // With payHelper null, unit stays null and the toast below fires instead of a
                // payment.
                if (paymentHandler != null) {
                    // The payment gets the chosen channel type, the matched channel's product id
                    // and the selected product's spend.
                    paymentHandler.startPayment(channelType, productId, inner.getSpend());
                    unit = Unit.INSTANCE;
                }
            }
        }
        // unit is null only when no product was found or payHelper was missing; the bad-product-id
        // branch already toasted and set unit, so that case does not toast twice.
        if (unit == null) {
            Utils.showToastDefault("充值数据异常");
        }
    }

    @Override
    public UserInfo createBinding(LayoutInflater inflater, ViewGroup container) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        UserInfo inflate = UserInfo.inflate(inflater, container, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(inflater, container, false)");
        return inflate;
    }

    public final void bindProductViews(FirstRechargeBean.Inner inner1, FirstRechargeBean.Inner inner2, FirstRechargeBean.Inner inner3) {
        binding.firstMoneyText.setText(String.valueOf(inner1.getMoney()));
        binding.firstRewardText.setText(inner1.getRewardInfo());
        // The price is spend formatted as a whole number after the ￥ sign, so spend 6 shows "￥6";
        // money and reward text come straight from the bean.
        binding.firstPriceText.setText(String.format("￥%d", Arrays.copyOf(new Object[]{Integer.valueOf(inner1.getSpend())}, 1)));
        binding.secondMoneyText.setText(String.valueOf(inner2.getMoney()));
        binding.secondRewardText.setText(inner2.getRewardInfo());
        binding.secondPriceText.setText(String.format("￥%d", Arrays.copyOf(new Object[]{Integer.valueOf(inner2.getSpend())}, 1)));
        binding.thirdMoneyText.setText(String.valueOf(inner3.getMoney()));
        binding.thirdRewardText.setText(inner3.getRewardInfo());
        binding.thirdPriceText.setText(String.format("￥%d", Arrays.copyOf(new Object[]{Integer.valueOf(inner3.getSpend())}, 1)));
    }

    public final void initPaymentViews() {
        // PaymentHandler needs a BaseActivity, taken from the top activity rather than from this
        // dialog; without one the product panel never shows and the fallback panel appears after
        // an error toast.
        Activity topActivity = BaseActivity.getTopActivity();
        if (topActivity != null && (topActivity instanceof BaseActivity)) {
            payHelper = new PaymentHandler((BaseActivity) topActivity);
            binding.productPanel.setVisibility(View.VISIBLE);
            binding.fallbackPanel.setVisibility(View.GONE);
            // The initial selection matches selectedIndex 0 and channelType 116; text colours are
            // set only later, by onClick.
            binding.firstOption.setSelected(true);
            binding.firstChannelOption.setSelected(true);
            binding.firstOption.setOnClickListener(this);
            binding.secondOption.setOnClickListener(this);
            binding.thirdOption.setOnClickListener(this);
            binding.firstChannelOption.setOnClickListener(this);
            binding.secondChannelOption.setOnClickListener(this);
            binding.payButton.setOnClickListener(this);
            binding.closeButton.setOnClickListener(this);
            // Consume clicks on the panel so they do not reach the root view
            binding.productPanel.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    FirstRechargeDialog.initPaymentViews$lambda$5$lambda$4(view);
                }
            });
            return;
        }
        Utils.showToastDefault("初始化充值异常");
        showFallbackPanel();
    }

    /**
     * Each call tracks another cash popup view. Each call also replaces the
     * fallback listeners, so calling it from several failure paths leaves one listener per button.
     */
    public final void showFallbackPanel() {
        SaleKeyTracker.trackCashPopView();
        binding.productPanel.setVisibility(View.GONE);
        binding.fallbackPanel.setVisibility(View.VISIBLE);
        // hintText is read at call time, so it holds whatever the factory set.
        binding.fallbackHintText.setText(hintText);
        binding.fallbackRechargeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                FirstRechargeDialog.onRechargeClick(FirstRechargeDialog.this, view);
            }
        });
        binding.fallbackCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                FirstRechargeDialog.onCloseClick(FirstRechargeDialog.this, view);
            }
        });
        // Consume clicks on the panel so they do not reach the root view
        binding.fallbackPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                FirstRechargeDialog.showFallbackPanel$lambda$7(view);
            }
        });
    }

    private final void setupRootClick() {
        // Since both panels consume their own taps, this fires only for taps on the root outside
        // them.
        binding.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                FirstRechargeDialog.setupRootClick$lambda$9(FirstRechargeDialog.this, view);
            }
        });
    }

    public static final void checkRechargeStatus$lambda$0(FirstRechargeDialog this$0) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.setupRootClick();
    }

    public static final void setupRootClick$lambda$9(FirstRechargeDialog this$0, View view) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.dismiss();
        // The close is tracked under rechargeType while the product panel is visible, otherwise as
        // a tap under sourceType.
        if (this$0.binding.productPanel.getVisibility() == View.VISIBLE) {
            SaleKeyTracker.trackClosePopupClick(this$0.rechargeType);
        } else {
            SaleKeyTracker.trackClosePopupTap(this$0.sourceType);
        }
    }

    public static final void onRechargeClick(FirstRechargeDialog this$0, View view) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        // Inside a room with the H5 recharge setting on, the recharge screen is requested through
        // an EventBus BagMoneyEvent; otherwise the product page opens directly, and both paths
        // track the tap and dismiss.
        if (BaseActivity.isInRoom() && AppConfig.isUserRechargeUseH5()) {
            EventBus.getDefault().post(new BagMoneyEvent(BagMoneyEvent.EventType.SHOW_SELF_RECHARGE));
        } else {
            LakalaRechargeUtils.openProductPage(this$0.requireActivity(), 0);
        }
        SaleKeyTracker.trackRechargePopupTap(this$0.sourceType);
        this$0.dismiss();
    }

    public static final void onCloseClick(FirstRechargeDialog this$0, View view) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.dismiss();
        // The fallback close is always tracked as a tap under sourceType, whatever rechargeType
        // is.
        SaleKeyTracker.trackClosePopupTap(this$0.sourceType);
    }

    public static final void initPaymentViews$lambda$5$lambda$4(View view) {
    }

    public static final void showFallbackPanel$lambda$7(View view) {
    }

    public static final class Factory {
        /**
         * The marker is ignored; this only delegates to the no-argument constructor used by
         * FACTORY's initializer.
         */
        public Factory(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Mask bit 2 marks isLantaRen as omitted and turns it into null.
         */
        public static FirstRechargeDialog createForRoomType$default(
                Factory factory, String cashHint, Boolean isLantaRen, int mask, Object marker) {
            if ((mask & 2) != 0) {
                isLantaRen = null;
            }
            return factory.createForRoomType(cashHint, isLantaRen);
        }

        public final FirstRechargeDialog create(String cashHint) {
            // Mask 2 leaves isLantaRen null, so the default FirstRecharge and NonRecharge page
            // names stay.
            return createForRoomType$default(this, cashHint, null, 2, null);
        }

        public final FirstRechargeDialog createForRoomType(String cashHint, Boolean isLantaRen) {
            FirstRechargeDialog dialog = new FirstRechargeDialog();
            // -1 is Android's MATCH_PARENT value, so both sizes ask for the full screen.
            dialog.setHeight(-1);
            dialog.setWidth(-1);
            dialog.hintText = cashHint == null ? "" : cashHint;
            // Example: true sets both page names to LantaRen, false sets both to Room, and null
            // keeps FirstRecharge and NonRecharge.
            if (isLantaRen != null) {
                if (isLantaRen.booleanValue()) {
                    PageName pageName = PageName.LantaRen;
                    dialog.rechargeType = pageName;
                    dialog.sourceType = pageName;
                } else {
                    PageName pageName = PageName.Room;
                    dialog.rechargeType = pageName;
                    dialog.sourceType = pageName;
                }
            }
            return dialog;
        }

        /**
         * Unlike createForRoomType, hintText stays empty and the page names keep their defaults;
         * only closeOnFailure differs from a default dialog.
         */
        public final FirstRechargeDialog createCloseOnFailure() {
            FirstRechargeDialog dialog = new FirstRechargeDialog();
            dialog.setHeight(-1);
            dialog.setWidth(-1);
            dialog.closeOnFailure = true;
            return dialog;
        }

        public Factory() {
        }
    }

    public static final FirstRechargeDialog newInstance(String cashHint) {
        // Same as FACTORY.create, so the page names stay at their defaults.
        return FACTORY.create(cashHint);
    }

    public static final FirstRechargeDialog newInstanceForRoom(String cashHint, Boolean isLantaRen) {
        // A null isLantaRen here behaves like newInstance, keeping the default page names.
        return FACTORY.createForRoomType(cashHint, isLantaRen);
    }
}
