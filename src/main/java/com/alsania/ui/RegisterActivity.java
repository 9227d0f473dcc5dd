/*
 * Registration screen that hosts one of two fragments, tagged "phone_reg" and "lehai_reg". When
 * the "reg_switch" preference is on, a segment control switches between them; otherwise only the
 * phone fragment is shown under a fixed title. The activity is registered with the default
 * EventBus for its whole life and finishes when a sticky "login_success" MessageEvent reaches it
 * on the main thread. roomId and pushProtocol from the intent are passed to whichever fragment
 * gets created.
 */
package com.alsania.ui;

import org.greenrobot.eventbus.EventBus;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.talrivan.live.R;
import com.alsania.eventbus.MessageEvent;
import com.alsania.view.EnCustomSegmentView;

import app.elneza.BaseBindingFragment;
import app.social.PhoneRegisterFragment;
import app.social.RegisterFragment;
import app.util.AppPrefs;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.Subscribe;

public class RegisterActivity extends BaseActivity {
    private Button closeButton;
    private TextView titleView;
    private EnCustomSegmentView segmentControl;
    private RelativeLayout switchLayout;
    private FragmentManager fragmentManager;
    private ImageView phoneTab;//手机注册tab
    private ImageView otherTab;
    /**
     * Set by showFragment; the segment listener calls updateTitle on it before switching, so that
     * call reaches the fragment being left.
     */
    private BaseBindingFragment currentFragment;//当前显示的fragment
    private int roomId;
    private String pushProtocol;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the layout is built; because loginSuccess is a sticky subscriber, a
        // "login_success" event posted earlier is delivered at registration.
        EventBus.getDefault().register(this);
        setContentView(R.layout.I8);
        setLightMode();
        fragmentManager = getSupportFragmentManager();
        roomId = getIntent().getIntExtra("roomid",0);
        pushProtocol = getIntent().getStringExtra("PUSH_PROTOCOL");
        init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    public void init(){
        closeButton = (Button)this.findViewById(R.id.n1);
        phoneTab = (ImageView)this.findViewById(R.id.Yg);
        otherTab = (ImageView)this.findViewById(R.id.cg);
        switchLayout = (RelativeLayout)this.findViewById(R.id.hx);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleView = (TextView)this.findViewById(R.id.mO);
        segmentControl = (EnCustomSegmentView)this.findViewById(R.id.C3);
        //默认显示手机注册
        showFragment("phone_reg");
        // The segment control starts at index 0, which matches the phone fragment already shown
        // above.
        if (AppPrefs.isLehaiOtherSwitchOn(this,"reg_switch")){
            String[] labels = new String[]{
                    this.getString(R.string.w7),
                    this.getString(R.string.d5)
            };
			segmentControl.setSegments(labels,segmentListener,0);
			switchLayout.setVisibility(View.VISIBLE);
        }else{
			titleView.setVisibility(View.VISIBLE);
			switchLayout.setVisibility(View.GONE);
			titleView.setText(R.string.w7);
        }
    }

    private EnCustomSegmentView.OnSegmentSelectedListener segmentListener = new EnCustomSegmentView.OnSegmentSelectedListener() {
        @Override
        public void onSegmentSelected(int currentIndex) {
            // Runs before showFragment, so currentFragment still refers to the outgoing fragment.
            currentFragment.updateTitle();
            switch (currentIndex) {
                case 0: {
                    showFragment("phone_reg");
                    break;
                }
                case 1: {
                    showFragment("lehai_reg");
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    public void refresh(Object... params) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN,sticky = true)
    public void loginSuccess(MessageEvent event){
        if (event != null && "login_success".equals(event.message)){
            finish();
        }
    }

    /**
     * Reuses a fragment found by tag or creates a new one, and swaps the tab indicators either
     * way. An unknown tag leaves fragment null and changes nothing.
     */
    public void showFragment(String tag) {
        BaseBindingFragment fragment = null;
        if ("phone_reg".equals(tag)) {
            //手机注册fragment
            fragment = (BaseBindingFragment) fragmentManager.findFragmentByTag(tag);
            phoneTab.setVisibility(View.VISIBLE);
            otherTab.setVisibility(View.INVISIBLE);
            if (fragment == null) {
                fragment = PhoneRegisterFragment.newInstance(roomId,pushProtocol);
            }
        } else if ("lehai_reg".equals(tag)) {
            fragment = (BaseBindingFragment) fragmentManager.findFragmentByTag(tag);
            phoneTab.setVisibility(View.INVISIBLE);
            otherTab.setVisibility(View.VISIBLE);
            if (fragment == null) {
                fragment = RegisterFragment.newInstance(roomId,pushProtocol);
            }
        }
        if (fragmentManager != null && fragment != null) {
            currentFragment= fragment;
            // Returns early when the fragment is already attached, so selecting the current
            // segment does not replace it with itself.
            if (fragment.isAdded()){
                return;
            }
            // commitAllowingStateLoss lets the switch go through even after the activity's state
            // has been saved; each switch also adds a back stack entry under its tag.
            fragmentManager.beginTransaction().replace(R.id.Ws, fragment, tag).addToBackStack(tag).commitAllowingStateLoss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode,
                             KeyEvent event) {
        // The first back press finishes the whole activity instead of popping the fragment back
        // stack; repeated key events are ignored here but still passed to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

}
