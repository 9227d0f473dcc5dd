/*
 * A tip bar built from IconTextBinding that shows only when the current profile's
 * showRealPersonPop flag is set and the tip was not dismissed earlier the same calendar day.
 * Tapping the text opens MineAvatarCertActivity. Tapping the left icon stores the current time in
 * SettingsStore and hides the bar. The view subscribes to EventBus when constructed, subscribes
 * again on attach if a detach dropped it, and recomputes its visibility on each profile change
 * event and on every attach.
 */
package com.alsania.view;

import app.binding.IconTextBinding;

import kotlin.jvm.internal.DefaultConstructorMarker;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.alsania.show.bean.MineProfileBean;
import com.alsania.ui.activity.MineAvatarCertActivity;

import java.util.Calendar;

import org.greenrobot.eventbus.ThreadMode;

import app.util.SettingsStore;
import app.userprofile.UserProfileManager;
import event.MineProfileChangeEvent;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public final class CertAvatarTipView extends DisposableCL<IconTextBinding> {
    /**
     * Set at the end of the constructor and used only as the log tag.
     */
    public final String TAG;

    public CertAvatarTipView(Context context, AttributeSet attrs) {
        // Mask 4 keeps attrs, because bit 2 is unset, and forces defStyle to 0.
        this(context, attrs, 0, 4, null);
    }

    public static final void startCertActivity(Context context, View view) {
        Intent intent = new Intent(context, MineAvatarCertActivity.class);
        context.startActivity(intent);
    }

    public static final void onDismissClick(CertAvatarTipView tipView, View view) {
        // isShownToday later compares against these stored millis.
        SettingsStore.Companion.getInstance().setLastAvatarCertMill(System.currentTimeMillis());
        tipView.setVisibility(GONE);
    }

    /**
     * Compares the year and day of year of the stored dismissal with now, in the default time
     * zone, so a dismissal at 23:50 no longer hides the tip at 00:10.
     */
    public final boolean isShownToday() {
        Calendar cacl = Calendar.getInstance();
        long lastAvatarCertShow = SettingsStore.Companion.getInstance().getLastAvatarCertMill();
        cacl.setTimeInMillis(lastAvatarCertShow);
        Calendar tody = Calendar.getInstance();
        int year = cacl.get(Calendar.YEAR);
        int day = cacl.get(Calendar.DAY_OF_YEAR);
        int startYear = tody.get(Calendar.YEAR);
        int startDay = tody.get(Calendar.DAY_OF_YEAR);
        return year == startYear && day == startDay;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus attachBus = EventBus.getDefault();
        // The constructor already registered, and EventBus throws on a second register of the same
        // subscriber. After a detach has unregistered it, this registers again.
        if (!attachBus.isRegistered(this)) {
            attachBus.register(this);
        }
        // Picks up profile changes that arrived while the view was detached.
        this.refreshVisibility();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus eventBus = EventBus.getDefault();
        // Pairs with the registration in the constructor or on attach.
        eventBus.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onMineProfileChange(MineProfileChangeEvent e) {
        this.refreshVisibility();
    }

    public final void refreshVisibility() {
        String tag = this.TAG;
        StringBuilder builder = new StringBuilder();
        UserProfileManager manager = UserProfileManager.instance;
        MineProfileBean profile = manager.getProfile();
        // Logs the raw flag at error level, or null when there is no profile.
        String message = builder.append("showCertTipPop: ").append(profile != null ? Boolean.valueOf(profile.getShowRealPersonPop()) : null).toString();
        Log.e(tag, message);
        MineProfileBean currentProfile = manager.getProfile();
        // A missing profile counts as false and hides the tip.
        boolean showRealPersonPop = currentProfile != null && currentProfile.getShowRealPersonPop();
        this.setVisibility(showRealPersonPop && !this.isShownToday() ? VISIBLE : GONE);
    }

    public CertAvatarTipView(Context context, AttributeSet attrs, int defStyle, int mask, DefaultConstructorMarker marker) {
        // Bit 2 replaces attrs with null and bit 4 replaces defStyle with 0; other bits are
        // ignored.
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyle);
    }

    public CertAvatarTipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        IconTextBinding binding = IconTextBinding.inflate(LayoutInflater.from(context), this);
        this.setBinding(binding);
        // The text label opens the certification screen using the constructor's context.
        this.getBinding().textLabel.setOnClickListener((OnClickListener)(new View.OnClickListener() {
            public final void onClick(View it) {
                CertAvatarTipView.startCertActivity(context,it);
            }
        }));
        // Captured because inside the anonymous listener, this refers to the listener itself.
        final CertAvatarTipView tipView = this;
        this.getBinding().leftIcon.setOnClickListener((OnClickListener)(new View.OnClickListener() {
            public final void onClick(View it) {
                onDismissClick(tipView, it);
            }
        }));
        EventBus eventBus = EventBus.getDefault();
        // Registered here as well as on attach; detaching unregisters.
        eventBus.register(this);
        this.TAG = "CertAvatarTipView";
    }
}
