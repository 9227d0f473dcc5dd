/*
 * Shows three tabs of profile score values for the user whose id arrives in the intent, loading
 * each tab's data from the server on first view. onCreate reads the extras and calls init, which
 * inflates one panel per tab, picks the tab labels and header texts, and selects the starting tab
 * through segmentListener. The listener swaps the chosen panel into tabContainer and asks
 * requestProfileValue for that tab's category when its cache slot is empty. refresh stores each
 * reply in the slot for its category and posts it to messageHandler, which fills the matching
 * panel on the main thread.
 */
package com.alsania.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrivan.live.R;
import com.alsania.domain.ScoreInfo;
import com.alsania.domain.UserInfo2;
import com.alsania.utils.Utils;
import com.alsania.view.EnCustomSegmentView;

import java.util.Calendar;
import java.util.HashMap;

import app.response.ApiConstants;
import app.util.AppPrefs;
import task.LoadingDialogHelper;
import task.RequestTask;

public class ProfileValueActivity extends BaseActivity {
    /**
     * Holds at most one panel at a time; the listener clears it before adding the selected panel.
     */
    public LinearLayout tabContainer;
    public RelativeLayout firstPanel, secondPanel, thirdPanel;
    /**
     * Filled only by messageHandler: the first five values belong to firstPanel, the next five to
     * secondPanel, and the titles plus the last five to thirdPanel.
     */
    public TextView titleLabel, subtitleLabel,
            firstValue, secondValue, thirdValue, fourthValue, fifthValue, descriptionLabel,
            sixthValue, seventhValue, eighthValue, ninthValue, tenthValue,
            thirdTitle, fourthTitle, eleventhValue, twelfthValue, thirteenthValue, fourteenthValue, fifteenthValue;
    /**
     * The signed-in user, compared with targetId in init to decide whether the third tab is
     * offered.
     */
    public UserInfo2 accountManager;
    public Bundle extras;
    /**
     * flag identifies the visible tab as 2, 3 or 1 for segment indexes 0, 1 and 2; it starts as
     * the intent's value and the listener rewrites it. gender 1 picks one set of label strings,
     * any other value the other. targetId is the user whose values are requested.
     */
    public int flag = 0, gender, targetId;
    /**
     * Stays 0 unless the intent carries a "userId" extra.
     */
    public int otherUserId;
    /**
     * Per-tab reply cache; null means no reply has been stored for that tab yet. profileValue
     * holds whichever reply arrived last.
     */
    public ScoreInfo profileValueFlag1, profileValueFlag2, profileValueFlag3,
            profileValue;
    public Button backButton;

    /**
     * Must run after onCreate has set flag, gender and targetId, because the label choice, the
     * starting tab and the first request all read them.
     */
    public void init() {
        accountManager = AppPrefs.loadCurrentUser(this);
        backButton = (Button) findViewById(R.id.D1);
        backButton.setOnClickListener(new BackClickListener());
        tabContainer = (LinearLayout) findViewById(R.id.vn);
        LayoutInflater li = LayoutInflater.from(this);
        // Inflated without a parent so the listener can attach and detach each panel freely.
        firstPanel = (RelativeLayout) li.inflate(R.layout.e8, null);
        titleLabel = (TextView) firstPanel.findViewById(R.id.VT);
        subtitleLabel = (TextView) firstPanel.findViewById(R.id.ZT);
        firstValue = (TextView) firstPanel.findViewById(R.id.YT);
        secondValue = (TextView) firstPanel.findViewById(R.id.XT);
        thirdValue = (TextView) firstPanel.findViewById(R.id.UT);
        fourthValue = (TextView) firstPanel.findViewById(R.id.WT);
        fifthValue = (TextView) firstPanel.findViewById(R.id.ST);
        descriptionLabel = (TextView) firstPanel.findViewById(R.id.TT);
        secondPanel = (RelativeLayout) li.inflate(R.layout.g8, null);
        sixthValue = (TextView) secondPanel.findViewById(R.id.eU);
        seventhValue = (TextView) secondPanel.findViewById(R.id.dU);
        eighthValue = (TextView) secondPanel.findViewById(R.id.bU);
        ninthValue = (TextView) secondPanel.findViewById(R.id.cU);
        tenthValue = (TextView) secondPanel.findViewById(R.id.aU);
        thirdPanel = (RelativeLayout) li.inflate(R.layout.d8, null);
        thirdTitle = (TextView) thirdPanel.findViewById(R.id.MT);
        fourthTitle = (TextView) thirdPanel.findViewById(R.id.LT);
        eleventhValue = (TextView) thirdPanel.findViewById(R.id.QT);
        twelfthValue = (TextView) thirdPanel.findViewById(R.id.PT);
        thirteenthValue = (TextView) thirdPanel.findViewById(R.id.NT);
        fourteenthValue = (TextView) thirdPanel.findViewById(R.id.OT);
        fifteenthValue = (TextView) thirdPanel.findViewById(R.id.KT);
        String[] array;
        // The user viewing their own profile gets three segments; anyone else gets only the first
        // two.
        if (accountManager.getUserId() == targetId) {
            // Apart from the first segment label, both gender branches set the same three header
            // views, only from different string resources.
            if (gender == 1) {
                array = new String[]{getString(R.string.c1),
                        getString(R.string.o), getString(R.string.H5)};
                titleLabel.setText(getString(R.string.M3));
                subtitleLabel.setText(getString(R.string.O3));
                descriptionLabel.setText(getString(R.string.N3));
            } else {
                array = new String[]{getString(R.string.b1),
                        getString(R.string.o), getString(R.string.H5)};
                titleLabel.setText(getString(R.string.E0));
                subtitleLabel.setText(getString(R.string.G0));
                descriptionLabel.setText(getString(R.string.F0));
            }
        } else {
            if (gender == 1) {
                array = new String[]{getString(R.string.c1),
                        getString(R.string.o)};
                titleLabel.setText(getString(R.string.M3));
                subtitleLabel.setText(getString(R.string.O3));
                descriptionLabel.setText(getString(R.string.N3));
            } else {
                array = new String[]{getString(R.string.b1),
                        getString(R.string.o)};
                titleLabel.setText(getString(R.string.E0));
                subtitleLabel.setText(getString(R.string.G0));
                descriptionLabel.setText(getString(R.string.F0));
            }
        }
        // Map the requested flag to the segment index shown first
        int index = 0;
        // This is the inverse of the listener's index-to-flag mapping, so an intent flag of 3
        // opens index 1, whose selection sets flag back to 3; any other value opens index 0.
        if (flag == 1) {
            index = 2;
        } else if (flag == 2) {
            index = 0;
        } else if (flag == 3) {
            index = 1;
        }
        EnCustomSegmentView segmentView = (EnCustomSegmentView) findViewById(R.id.B3);
        segmentView.setSegments(array, segmentListener, index);
        // The listener is called directly so the starting panel is attached and its first request
        // sent as soon as the screen is built.
        segmentListener.onSegmentSelected(index);
    }

    /**
     * Sets flag, the tab shown; refresh and the handler choose the cache slot and the panel from the
     * reply's category, so a reply that comes after a switch still fills its own tab. Each slot is
     * fetched at most once per activity. Switching back to a tab reuses its panel as already filled.
     */
    public EnCustomSegmentView.OnSegmentSelectedListener segmentListener = new EnCustomSegmentView.OnSegmentSelectedListener() {

        @Override
        public void onSegmentSelected(int selected) {
            // Index 0 requests category 2, index 1 category 3, and index 2 category 5, which
            // refresh and the handler both treat as slot 1.
            switch (selected) {
                case 0:
                    flag = 2;
                    tabContainer.removeAllViews();
                    tabContainer.addView(firstPanel);
                    // The null check only skips the request once refresh has stored a reply. A
                    // request still in flight is not recorded, so reselecting the tab before its
                    // reply arrives sends another request.
                    if (profileValueFlag2 == null) {
                        requestProfileValue(targetId, 2);
                    }
                    break;
                case 1:
                    flag = 3;
                    tabContainer.removeAllViews();
                    tabContainer.addView(secondPanel);
                    if (profileValueFlag3 == null) {
                        requestProfileValue(targetId, 3);
                    }
                    break;
                case 2:
                    flag = 1;
                    tabContainer.removeAllViews();
                    tabContainer.addView(thirdPanel);
                    if (profileValueFlag1 == null) {
                        requestProfileValue(targetId, 5);
                    }
                    break;

                default:
                    break;
            }
        }

    };

    /**
     * The request id 10014 is the value refresh later receives as its first parameter. Any
     * category value is passed through unchanged.
     */
    public final void requestProfileValue(int fuid, int category) {
        HashMap<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("fuid", fuid);
        paramsMap.put("category", category);
        addTask(new RequestTask(10014, paramsMap), this);
    }

    /**
     * Closes the screen only when the clicked view has the back button's id.
     */
    public class BackClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.D1) {
                finish();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.f8);
        // getExtras returns null when the intent has no extras, so this screen needs them. A
        // missing flag, gender or id key reads as 0 through Bundle.getInt.
        extras = getIntent().getExtras();
        flag = extras.getInt("flag");
        gender = extras.getInt("gender");
        targetId = extras.getInt("id");
        if (extras.containsKey("userId")) {
            otherUserId = extras.getInt("userId");
        }
        // Runs last because init depends on every field read above.
        init();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void refresh(Object... params) {
        // params[0] is the request id and params[1] is the reply map, which may be null.
        int what = (Integer) params[0];
        HashMap<String, Object> content = (HashMap<String, Object>) params[1];
        if (content != null) {
            int statusCode = (Integer) content.get(ApiConstants.statusCodeKey);
            String message = (String) content.get(ApiConstants.messageKey);
            if (what == 10014) {
                // On success the reply's category decides the cache slot, so a reply for a tab
                // that is no longer shown still fills its own slot.
                if (statusCode == ApiConstants.resultSuccess) {
                    ScoreInfo reply = (ScoreInfo) content.get("profilevalue");
                    // The reply's own category picks the slot; category 5 is the third tab's, flag 1.
                    switch (reply.category == 5 ? 1 : reply.category) {
                        case 1:
                            profileValueFlag1 = (ScoreInfo) content
                                    .get("profilevalue");
                            profileValue = profileValueFlag1;
                            break;
                        case 2:
                            profileValueFlag2 = (ScoreInfo) content
                                    .get("profilevalue");
                            profileValue = profileValueFlag2;
                            break;
                        case 3:
                            profileValueFlag3 = (ScoreInfo) content
                                    .get("profilevalue");
                            profileValue = profileValueFlag3;
                            break;
                        default:
                            break;
                    }
                    // The reply travels in msg.obj so the handler fills the panel for this reply,
                    // not for whichever reply later overwrites profileValue.
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = profileValue;
                    messageHandler.sendMessage(msg);
                } else {
                    // On any non-success status the server's message is shown and no slot changes.
                    Utils.showToast(this, message);
                }
            }
        }
        // Runs for every call, including a null map and other request ids, so the loading dialog
        // is always closed.
        LoadingDialogHelper.dismiss(this);
    }

    /**
     * Formats the score date and fills the panel of the reply's category with the reply that the
     * message carries (not the shared field, which a later reply overwrites). msg.what 1 is the
     * only value sent.
     */
    public Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // This local shadows the field of the same name, so later replies cannot change what
            // this message displays.
            ScoreInfo profileValue = (ScoreInfo) msg.obj;
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(profileValue.getDate());
            int year = calendar.get(Calendar.YEAR);
            // Calendar.MONTH is zero-based, so March reads 2 and appears as 3 once the date text
            // adds one.
            int month = calendar.get(Calendar.MONTH);
            int date = calendar.get(Calendar.DATE);
            // Calendar.HOUR runs 0–11, so 12 is added for afternoon times. For example, HOUR 3 in
            // the afternoon is shown as 15.
            int hour = calendar.get(Calendar.HOUR);
            // Minutes are read as a string and parsed back for padding: minute 5 becomes "05",
            // while 42 stays "42".
            String minutes = "";
            minutes += calendar.get(Calendar.MINUTE);
            int hourOfDay = hour;
            if (calendar.get(Calendar.AM_PM) == Calendar.PM) {
                hourOfDay = hour + 12;
            } else {
                hourOfDay = hour;
            }
            if (Integer.parseInt(minutes) < 10) {
                minutes = "0" + Integer.parseInt(minutes);
            }
            // Example: 2:05 PM on 7 March gives the year, 3 and 7 joined by string resources, two
            // spaces, then "14:05".
            String dateText = getString(R.string.Z1) + year
                    + getString(R.string.Qb) + (month + 1)
                    + getString(R.string.I5) + date
                    + getString(R.string.a2) + "  " + hourOfDay + ":" + minutes + "";
            // The message's what value must be 1 for any panel to be filled.
            if (msg.what == 1) {
                switch (profileValue.category == 5 ? 1 : profileValue.category) {
                    case 1:
                        // Only the third panel also shows money and the score difference. The
                        // score values on every panel carry the same g9 string as a suffix.
                        thirdTitle.setText("" + profileValue.getMoney());
                        fourthTitle.setText("" + profileValue.getScoreDiff());
                        eleventhValue.setText(profileValue.getTotalScore() + getString(R.string.g9));
                        twelfthValue.setText("" + profileValue.getTotalRankDesc());
                        thirteenthValue.setText(dateText);
                        fourteenthValue.setText(profileValue.getLastTotalScore() + getString(R.string.g9));
                        fifteenthValue.setText(profileValue.getChangeScore() + getString(R.string.g9));
                        break;
                    case 2:
                        // Categories 2 and 3 fill the same five kinds of value on the first and
                        // second panels.
                        firstValue.setText(profileValue.getTotalScore() + getString(R.string.g9));
                        secondValue.setText("" + profileValue.getTotalRankDesc());
                        thirdValue.setText(dateText);
                        fourthValue.setText(profileValue.getLastTotalScore() + getString(R.string.g9));
                        fifthValue.setText(profileValue.getChangeScore() + getString(R.string.g9));
                        break;
                    case 3:
                        sixthValue.setText(profileValue.getTotalScore() + getString(R.string.g9));
                        seventhValue.setText("" + profileValue.getTotalRankDesc());
                        eighthValue.setText(dateText);
                        ninthValue.setText(profileValue.getLastTotalScore() + getString(R.string.g9));
                        tenthValue.setText(profileValue.getChangeScore() + getString(R.string.g9));
                        break;
                    default:
                        break;
                }
            }
        }
    };


}
