/*
 * Displays one user's detail fields from a UserPageInfo, such as name, show id, location,
 * formatted intro, height, weight and other text fields. pageInfo comes from the arguments in
 * onCreate or from a later bind call, and initData writes it into the views. Tapping idText copies
 * the show id to the clipboard.
 */
package app.live2;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talrivan.live.R;
import com.alsania.domain.UserPageInfo;
import com.alsania.ui.BaseActivity;
import com.alsania.utils.Utils;

import app.elneza.BaseBindingFragment;
import app.util.TextFormatter;

public class ProfileInfoFragment extends BaseBindingFragment {

    private Context context;
    private BaseActivity activity;
    private int userId;
    private UserPageInfo pageInfo;

    private TextView nameText;
    private TextView idText;
    private TextView displayIdText;
    private TextView locationText;
    private TextView birthdayText;
    private TextView bioText;
    private TextView heightText;
    private TextView weightText;
    private TextView jobText;
    private TextView hobbyText;
    private TextView incomeText;
    private TextView marriageText;

    /**
     * The keys used here must match the ones onCreate reads.
     */
    public static ProfileInfoFragment newInstance(int id, UserPageInfo pageInfo) {
        ProfileInfoFragment f = new ProfileInfoFragment();
        Bundle args = new Bundle();
        args.putInt("id", id);
        args.putSerializable("pageInfo", pageInfo);
        f.setArguments(args);
        return f;
    }

    /**
     * initData writes to the views, so this must only be called after initViews has run. A null
     * pageInfo leaves the views unchanged.
     */
    public void bind(int userId, UserPageInfo pageInfo) {
        this.userId = userId;
        this.pageInfo = pageInfo;
        initData();
    }

    /**
     * Returns without touching the views when pageInfo is null. Each view's content is decided by
     * the getter feeding it, not by the view's name.
     */
    private void initData() {
        if (pageInfo == null) {
            return;
        }
        nameText.setText(pageInfo.getTitle());
        displayIdText.setText(pageInfo.getRefereeShowid());
        // When formatRegionNames returns null, the full location string is shown instead.
        String location = Utils.formatRegionNames(pageInfo.getLocation());
        if (location == null) {
            locationText.setText(pageInfo.getLocationFullStr());
        } else {
            locationText.setText(location);
        }
        // birthdayText shows the intro text after it passes through TextFormatter.
        birthdayText.setText(TextFormatter.getInstance().format(pageInfo.getIntro()));
        bioText.setText(pageInfo.getAffectiveStatus());
        // A height or weight of 0 shows an empty string. Otherwise a unit is appended, so 170
        // becomes "170cm".
        if (pageInfo.getHeight() == 0) {
            heightText.setText("");
        } else {
            heightText.setText(pageInfo.getHeight() + "cm");
        }
        if (pageInfo.getWeight() == 0) {
            weightText.setText("");
        } else {
            weightText.setText(pageInfo.getWeight() + "kg");
        }
        jobText.setText(pageInfo.getMeasurements());
        hobbyText.setText(pageInfo.getBloodtype());
        incomeText.setText(pageInfo.getInterest());
        marriageText.setText(pageInfo.getOccupation());
        bioText.setText(pageInfo.getAffectiveStatus());



    }

    /**
     * Reads pageInfo only when tapped, so a later bind is picked up. With no pageInfo the tap does
     * nothing.
     */
    private void initListener() {
        idText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pageInfo == null) return;
                ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData mClipData = ClipData.newPlainText("text", pageInfo.getRefereeShowid() + "");
                cm.setPrimaryClip(mClipData);
                Utils.showToastById(R.string.U1);
            }
        });

    }


    /**
     * The instanceof check leaves pageInfo null when the argument is missing or of another type,
     * and initData then does nothing.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = (BaseActivity) getActivity();
        this.context = activity.getApplicationContext();
        userId = getArguments().getInt("id");
        Object object = getArguments().getSerializable("pageInfo");
        if (object instanceof UserPageInfo) {
            pageInfo = (UserPageInfo) object;
        }

    }


    /**
     * Looks up all views first, and only then attaches the listener and fills the data, because
     * both of those need the views.
     */
    @Override
    public void initViews() {
        nameText = (TextView) findViewById2(R.id.qO);
        idText = (TextView) findViewById2(R.id.MK);
        displayIdText = (TextView) findViewById2(R.id.OM);
        locationText = (TextView) findViewById2(R.id.uK);
        birthdayText = (TextView) findViewById2(R.id.SR);
        bioText = (TextView) findViewById2(R.id.GN);
        heightText = (TextView) findViewById2(R.id.FM);
        weightText = (TextView) findViewById2(R.id.HU);
        jobText = (TextView) findViewById2(R.id.fR);
        hobbyText = (TextView) findViewById2(R.id.wJ);
        incomeText = (TextView) findViewById2(R.id.JM);
        marriageText = (TextView) findViewById2(R.id.sU);
        initListener();
        initData();
    }

    @Override
    public View createView() {
        return View.inflate(context, R.layout.g3, null);
    }

    @Override
    public void updateTitle() {

    }



}
