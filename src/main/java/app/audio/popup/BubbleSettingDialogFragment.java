/*
 * Shows a two-column grid of bubble items in a window pinned to the bottom of the screen.
 * onCreateView builds the grid, and a BubbleItemAdapter relays each item action to the
 * SelectionListener. onStart then sizes and styles the window, and one ClickHandler serves the
 * close and settings buttons. Call setSelectionListener before the dialog is shown, because item
 * actions and dismissal call the listener directly.
 */
package app.audio.popup;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talrivan.live.R;
import com.alsania.ui.PublicBubbleActivity;
import com.alsania.ui.show.TelraFenActivity;
import com.alsania.ui.show.ShowPublicBubbleSettingActivity;
import com.alsania.utils.Utils;

import app.adapter2.BubbleItemAdapter;
import app.util.DensityUtils;
import app.util.StatusBarUtils;

import java.util.ArrayList;

/**
 * Bottom dialog listing bubble items in a two-column grid. Style, height, animation, dismiss
 * handling and the settings intent all depend on whether the host is TelraFenActivity or
 * PublicBubbleActivity.
 */
public class BubbleSettingDialogFragment extends DialogFragment {
    public View contentView;
    /**
     * Set only by the two-argument constructor. After the no-argument constructor it is null, so
     * none of the host-specific branches below run.
     */
    public Activity activity;

    public Button closeButton, settingsButton;

    public ClickHandler clickHandler;
    public BubbleItemAdapter adapter;
    public ArrayList items;
    public SelectionListener selectionListener;

    public void setSelectionListener(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    /**
     * Rebinds every grid row, so it only works after onCreateView has created the adapter.
     */
    public void refresh() {
        adapter.notifyDataSetChanged();
    }

    public interface SelectionListener {
        /**
         * Receives the adapter's onAction arguments (action, position, propId) in the same order.
         */
        void onItemSelected(int itemId, int type, int data);
        void onDismiss();
    }

    public BubbleSettingDialogFragment() {
    }

    public BubbleSettingDialogFragment(Activity activity, ArrayList items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (activity instanceof TelraFenActivity) {
            setStyle(DialogFragment.STYLE_NO_TITLE, R.style.bubble_dialog_style);
        } else if (activity instanceof PublicBubbleActivity) {
            // 1 is the value of DialogFragment.STYLE_NO_TITLE, and theme 0 lets DialogFragment
            // choose its default theme.
            setStyle(1, 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.dialog_bubble_setting, container, false);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        clickHandler = new ClickHandler();
        closeButton = contentView.findViewById(R.id.btn_close);
        settingsButton = contentView.findViewById(R.id.btn_setting);
        TextView textView = contentView.findViewById(R.id.tv_title);
        textView.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);  //设置填充样式
        // A 0.7 px stroke over the fill thickens the title glyphs a little without switching to a
        // bold font.
        textView.getPaint().setStrokeWidth(0.7f);

        RecyclerView recyclerView = contentView.findViewById(R.id.rv_bubble);
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 2);
        recyclerView.setLayoutManager(layoutManager);
        int paddingRight = 0;
        int paddingLeft = 0;
        adapter = new BubbleItemAdapter(activity, R.layout.item_bubble_setting, items);
        // Centres two columns of dp2px(160) with a dp2px(15) gap. For example, a 1080 px screen
        // with values of 480 and 45 gives (1080 - 960 - 45) / 2 = 37 px.
        paddingLeft = (Utils.getScreenWidth() - DensityUtils.dp2px(160) * 2 - DensityUtils.dp2px(15)) / 2;
        adapter.setOnActionListener(new BubbleItemAdapter.OnActionListener() {
            @Override
            public void onAction(int action, int position, int propId) {
                selectionListener.onItemSelected(action, position, propId);
            }
        });
        recyclerView.setAdapter(adapter);
        // Only the left side is padded; paddingRight stays 0.
        recyclerView.setPadding(paddingLeft, 0, paddingRight, 0);

        closeButton.setOnClickListener(clickHandler);
        settingsButton.setOnClickListener(clickHandler);
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (activity instanceof TelraFenActivity) {
            setStyle(DialogFragment.STYLE_NO_TITLE, R.style.bubble_dialog_style);
        } else if (activity instanceof PublicBubbleActivity) {
            setStyle(1, 0);
        }

        Window dialogWindow = getDialog().getWindow();
        if (dialogWindow != null) {
            dialogWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.dialog_background)));
            if (activity instanceof TelraFenActivity) {
                dialogWindow.setWindowAnimations(R.style.bottom_dialog_animation);
            }
            DisplayMetrics metrics = new DisplayMetrics();
            if (getActivity() != null) {
                WindowManager windowManager = getActivity().getWindowManager();
                if (windowManager != null) {
                    windowManager.getDefaultDisplay().getMetrics(metrics);
                    android.view.WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                    // Every host gets a full-width window pinned to the bottom edge; only the
                    // height differs by host.
                    lp.gravity = Gravity.BOTTOM;
                    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                    if (activity instanceof TelraFenActivity) {
                        // For example, a real height of 2340, a width of 1080, a status bar of 80
                        // and dp2px(72) of 216 give 2340 - 810 - 80 - 216 = 1234 px.
                        lp.height = Utils.getRealScreenHeightFromAppContext() - StatusBarUtils.getScreenWidth() * 3 / 4 - StatusBarUtils.getStatusBarHeight() - DensityUtils.dp2px(72);
                    } else if (activity instanceof PublicBubbleActivity) {
                        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
                        // The window covers the whole host, and the status bar turns white when
                        // setLightStatusBarOnWindow returns true, black otherwise.
                        StatusBarUtils.setStatusBarColorOnWindow(dialogWindow, activity, StatusBarUtils.setLightStatusBarOnWindow(activity, dialogWindow) ? Color.WHITE : Color.BLACK, 0);
                    }
                    // A dim amount of zero leaves the content behind the dialog undarkened.
                    lp.dimAmount = 0f; // 灰度
                    dialogWindow.setAttributes(lp);
                }
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // A TelraFenActivity host only gets the listener callback. A PublicBubbleActivity host is
        // finished along with the dialog, and other hosts get nothing here.
        if (activity instanceof TelraFenActivity) {
            selectionListener.onDismiss();
        } else if (activity instanceof PublicBubbleActivity) {
            activity.finish();
        }
    }

    public class ClickHandler implements View.OnClickListener {
        public ClickHandler() { }

        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.btn_close) {
                // With an TelraFenActivity host, onDismiss(DialogInterface) already calls the
                // listener, so it is only notified here for other hosts.
                dismiss();
                if (!(activity instanceof TelraFenActivity)) {
                    selectionListener.onDismiss();
                }
            } else if (id == R.id.btn_setting) {
                Intent intent = new Intent();
                intent.setClass(activity, ShowPublicBubbleSettingActivity.class);
                // The type extra is 0 for TelraFenActivity and 1 for PublicBubbleActivity; other
                // hosts start the activity without it.
                if (activity instanceof TelraFenActivity) {
                    intent.putExtra("type", 0);
                } else if (activity instanceof PublicBubbleActivity) {
                    intent.putExtra("type", 1);
                }
                activity.startActivity(intent);
            }
        }
    }
}
