/*
 * Shows a bottom-sheet dialog with one tab per fan contribution board of the current room, each
 * tab holding a FansRankFragment. newInstance fills the fields directly, and onSaveInstanceState
 * and onCreate carry them across re-creation. onViewCreated builds the tabs from the room's board
 * list, minus the periods passed in and minus period "3" outside PK mode. It then hands the tab
 * lists to ContributeTabAdapter and links the pager to the tab strip.
 */
package app.audio.popup;

import com.talrivan.live.R;

import app.elneza.ThemedBindingFragment;
import app.binding.StatsBinding;
import app.util.DensityUtils;

import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.alsania.show.bean.RoomInfo;
import com.alsania.show.utils.RoomContributeTab;
import com.alsania.ui.show.TelraFenActivity;
import com.alsania.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * The clicked view's id decides the action, so a new clickable view needs a branch here as well as
 * a setOnClickListener call.
 */
public class ContributeBoardDialog extends DialogFragment implements View.OnClickListener {
    public TelraFenActivity activity;
    public ImageView closeButton;
    public int boardType;
    public int scene;
    public boolean isPkMode;
    public String periods;
    public Typeface typeface;
    /**
     * A copy of the room's board list, filtered in place by onViewCreated; it keeps its previous
     * value when the room info is null.
     */
    public ArrayList boardDefs;
    /**
     * Kept index-aligned with titles: each board adds one title and one fragment in the same loop
     * pass.
     */
    public final List fragments = new ArrayList<>();
    public final List titles = new ArrayList<>();

    /**
     * The arguments go into plain fields rather than a Bundle, so onSaveInstanceState must store
     * them for the dialog to survive re-creation.
     */
    public static ContributeBoardDialog newInstance(TelraFenActivity activity, int type, String period,
                                                    int scene, boolean isPkMode) {
        ContributeBoardDialog dialog = new ContributeBoardDialog();
        dialog.activity = activity;
        dialog.boardType = type;
        dialog.scene = scene;
        dialog.isPkMode = isPkMode;
        dialog.periods = period;
        dialog.typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/BookAntiquaBoldItalic.TTF");
        return dialog;
    }

    @Override
    public void onClick(View v) {
        if (Utils.isRapidClick()) {
            return;
        }
        int id = v.getId();
        // The view with id cb opens a stats fragment as a child of this dialog, so its lifetime is
        // bound to this dialog.
        if (id == R.id.cb) {
            ThemedBindingFragment dialogFragment = ThemedBindingFragment.withBinding(
                    StatsBinding.inflate(getLayoutInflater()));
            dialogFragment.showFragment(this.getChildFragmentManager());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.f);
        // After re-creation newInstance does not run, so activity and typeface would be null; they
        // are rebuilt from the hosting activity when it is a TelraFenActivity.
        if (activity == null && getActivity() instanceof TelraFenActivity) {
            activity = (TelraFenActivity) getActivity();
            typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/BookAntiquaBoldItalic.TTF");
        }
        // The containsKey check skips restoring on a Bundle that was not written by
        // onSaveInstanceState, leaving the fields at their defaults.
        if (savedInstanceState != null && savedInstanceState.containsKey("boardType")) {
            boardType = savedInstanceState.getInt("boardType");
            scene = savedInstanceState.getInt("scene");
            isPkMode = savedInstanceState.getBoolean("isPkMode");
            periods = savedInstanceState.getString("periods");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read in onCreate.
        outState.putInt("boardType", boardType);
        outState.putInt("scene", scene);
        outState.putBoolean("isPkMode", isPkMode);
        outState.putString("periods", periods);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.m2, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window exists only once the dialog is started, so its layout is set here rather than
        // in onCreate.
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setWindowAnimations(R.style.d);
                WindowManager.LayoutParams windowParams = window.getAttributes();
                windowParams.gravity = Gravity.BOTTOM;
                windowParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                // The height is a fixed 520 dp converted to pixels for the device density. Width
                // fills the screen, the sheet sits at the bottom, and a dimAmount of 0 leaves the
                // activity behind it undimmed.
                windowParams.height = DensityUtils.dip2px(requireContext(), 520f);
                windowParams.dimAmount = 0f;
                window.setAttributes(windowParams);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ViewPager tabContent = view.findViewById(R.id.wY);
        RoomContributeTab tabTitle = view.findViewById(R.id.sA);
        closeButton = view.findViewById(R.id.cb);
        closeButton.setOnClickListener(this);

        // Clearing first stops a re-created view from adding a second set of tabs to the retained
        // lists.
        fragments.clear();
        titles.clear();
        String[] periodArray = null;
        if (!TextUtils.isEmpty(periods)) {
            periodArray = periods.split(",");
        }
        RoomInfo roomInfo = activity != null ? activity.roomInfo : null;
        if (roomInfo != null) {
            // Copying the list lets the removals below change only this dialog's view and leave
            // the room info's own list as it was.
            boardDefs = roomInfo.getFan_board_def() == null ? null : new ArrayList(roomInfo.getFan_board_def());
        }
        // drop the boards whose period was passed in
        if (boardDefs != null && boardDefs.size() > 0 && periodArray != null && periodArray.length > 0) {
            // Walking backwards keeps the remaining indexes valid after each removal. For example,
            // with periods "1,2" every board whose period is "1" or "2" is dropped.
            for (int i = boardDefs.size() - 1; i >= 0; i--) {
                for (int j = 0; j < periodArray.length; j++) {
                    if (((RoomInfo.FansBoardDefInfo) (boardDefs.get(i))).period.equals(periodArray[j])) {
                        boardDefs.remove(i);
                        break;
                    }
                }
            }
        }

        // With no boards left the pager never gets an adapter and the dialog shows no tabs.
        if (boardDefs == null || boardDefs.size() == 0) {
            return;
        }

        for (Object item : boardDefs) {
            RoomInfo.FansBoardDefInfo dateInfo = (RoomInfo.FansBoardDefInfo) (item);

            // Boards with period "3" appear only in PK mode; all other boards always get a tab.
            if (!isPkMode && dateInfo.period.equals("3")) {
                continue;
            }

            titles.add(dateInfo.descr);
            fragments.add(FansRankFragment.newInstance(dateInfo.period, boardType, scene));
        }

        ContributeTabAdapter contributeTabAdapter =
                new ContributeTabAdapter(getChildFragmentManager(), fragments, titles);
        tabContent.setAdapter(contributeTabAdapter);
        tabTitle.setUpPager(tabContent);
    }

    /**
     * Pages come from the list the dialog passed in, not from a copy. The adapter is created with
     * the child fragment manager, so the pages belong to this dialog.
     */
    public static class ContributeTabAdapter extends androidx.fragment.app.FragmentPagerAdapter {
        public final List fragments;
        public final List titles;

        public ContributeTabAdapter(FragmentManager fm, List fragments, List titles) {
            super(fm);
            this.fragments = fragments;
            this.titles = titles;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return (Fragment) fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return (CharSequence) titles.get(position);
        }
    }
}
