/*
 * Shows a dialog in which the user turns over up to maxCount reward cards from a grid, then
 * confirms to report the chosen ids to the server. setup must be called before show: it resets
 * state, stores the caller's lists and shows one slot button per pick, and show builds the grid
 * adapter from the stored reward list. Each pick flips the tapped card with a two-stage 3D
 * rotation, records its id and marks a slot; after the last pick the remaining cards are shuffled
 * and flipped too. Confirming dismisses the dialog, sends the request and clears the state for the
 * next setup.
 */
package com.alsania.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import com.talrivan.live.R;
import com.alsania.domain.BadgeBean;

import app.adapter2.ShuffledAdapter;
import app.util.AppPrefs;
import task.LoadingDialogHelper;
import task.RequestTask;

import java.util.ArrayList;
import java.util.HashMap;

public class RewardDialog implements AdapterView.OnItemClickListener {
    /**
     * A single shared instance is created on first call and kept with the context it was built
     * with; later calls ignore their context argument.
     */
    public static RewardDialog instance;
    private GridView gridView;
    /**
     * Filled with exactly three buttons in initViews, so setup and onItemClick can index at most
     * three slots.
     */
    private ArrayList<Button> slotButtons;
    private ArrayList selectedItems;
    private ArrayList rewardList;
    private View rootView;
    private Context context;
    private ShuffledAdapter adapter;
    private Button confirmButton;
    private Dialog dialog;
    /**
     * Number of cards picked so far; also the index of the next slot button to mark.
     */
    private int selectedCount = 0;
    /**
     * Comma-separated ids of the picked cards, sent as reward_ids and emptied by resetState.
     */
    private StringBuilder selectedIds;
    private int maxCount;

    public static RewardDialog getInstance(Context context) {
        if (instance == null) {
            instance = new RewardDialog(context);
        }
        return instance;
    }

    public RewardDialog(Context context) {
        this.context = context;
        slotButtons = new ArrayList<Button>();
        selectedIds = new StringBuilder();
        dialog = new Dialog(context, R.style.f);
        initViews();
    }

    private void initViews() {
        rootView = View.inflate(context, R.layout.S8, null);

        confirmButton = (Button) rootView.findViewById(R.id.b0);

        gridView = (GridView) rootView.findViewById(R.id.R6);
        gridView.setOnItemClickListener(this);

        slotButtons.add((Button) rootView.findViewById(R.id.P));
        slotButtons.add((Button) rootView.findViewById(R.id.Q));
        slotButtons.add((Button) rootView.findViewById(R.id.R));
        confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reporting must happen before resetState, because resetState empties selectedIds.
                dialog.dismiss();
                reportRewards();
                resetState();
            }
        });
    }

    /**
     * 点击条目响应
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // A tap counts only while picks remain and the card is not already picked, so tapping a
        // picked card or tapping after the limit does nothing.
        BadgeBean badge = (BadgeBean) parent.getItemAtPosition(position);
        if (selectedCount < maxCount && !badge.selected) {
            flipItemView(view, 0.0f, 90.0f);
            badge.selected = true;
            // A comma goes only between ids: picking 5 then 9 builds "5,9".
            if (selectedIds.length() > 0) {
                selectedIds.append("," + badge.id);
            } else {
                selectedIds.append(badge.id);
            }
            slotButtons.get(selectedCount).setSelected(true);
            selectedCount++;
            if (selectedCount == maxCount) {
                // The one-second delay lets the last card's flip finish before the grid is
                // reshuffled.
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        adapter.shuffleItems(selectedItems);
                        for (Button button : slotButtons) {
                            button.setVisibility(View.GONE);
                        }
                        for (int i = 0; i < gridView.getChildCount(); i++) {
                            View view = gridView.getChildAt(i);
                            // Only cards whose R.id.We view is still visible are flipped here, so
                            // cards already turned by a pick are not turned again.
                            if (view.findViewById(R.id.We).getVisibility() == View.VISIBLE) {
                                flipItemView(gridView.getChildAt(i), 0.0f, 90.0f);
                            }
                        }
                        confirmButton.setVisibility(View.VISIBLE);
                    }
                }, 1000);
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * item 翻转
     * @param view
     * @param startDegree
     * @param endDegree
     */
    private void flipItemView(View view, float startDegree, float endDegree) {
        // Turns the view from 0 to 90 degrees about its centre; when that half ends,
        // FlipEndListener posts FlipBackRunnable, which swaps the faces and turns it from -90 back
        // to 0, so the card seems to flip over.
        final float centerX = view.getWidth() / 2.0f;
        final float centerY = view.getHeight() / 2.0f;
        FlipAnimation rotation = new FlipAnimation(startDegree, endDegree, centerX, centerY, 310.0f, true);
        rotation.setDuration(500);
        rotation.setFillAfter(true);
        rotation.setInterpolator(new AccelerateInterpolator());
        rotation.setAnimationListener(new FlipEndListener(view));
        // 设置动画监听器 动画结束时 向主线程发送一个把当前view翻转回初始状态的任务
        view.startAnimation(rotation);
    }

    /**
     * 翻转回原位
     *
     */
    public final class FlipBackRunnable implements Runnable {

        private final View view;

        public FlipBackRunnable(View view) {
            this.view = view;
        }

        @Override
        public void run() {
            // Hiding R.id.We and showing R.id.Mu while the view is edge-on at 90 degrees makes the
            // face change invisible to the user.
            final float centerX = view.getWidth() / 2.0f;
            final float centerY = view.getHeight() / 2.0f;
            view.findViewById(R.id.We).setVisibility(View.GONE);
            view.findViewById(R.id.Mu).setVisibility(View.VISIBLE);
            FlipAnimation rotation = new FlipAnimation(-90.0f, 0.0f, centerX, centerY, 310.0f, false);
            rotation.setDuration(500);
            rotation.setFillAfter(true);
            rotation.setInterpolator(new DecelerateInterpolator());
            view.startAnimation(rotation);
        }

    }

    /**
     * 翻转结束监听器
     *
     */
    public final class FlipEndListener implements Animation.AnimationListener {
        private final View view;

        public FlipEndListener(View view) {
            this.view = view;
        }

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // 向主线程发送一个 执行具体翻转操作的任务
            view.post(new FlipBackRunnable(view));
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

    /**
     * 翻牌动画
     * @param fromDegree
     * @param toDegree
     * @param centerX
     * @param centerY
     * @param depthZ
     * @param reverse
     */
    public class FlipAnimation extends Animation {
        private final float startDegree;
        private final float endDegree;
        private final float centerX;
        private final float centerY;
        private final float depth;
        private final boolean reverse;
        private Camera camera;

        public FlipAnimation(float fromDegree, float toDegree, float centerX,
                             float centerY, float depthZ, boolean reverse) {
            startDegree = fromDegree;
            endDegree = toDegree;
            this.centerX = centerX;
            this.centerY = centerY;
            this.depth = depthZ;
            this.reverse = reverse;
        }

        @Override
        protected void applyTransformation(float interpolatedTime,
                                           Transformation t) {
            // 角度变化值
            float degree = startDegree + (endDegree - startDegree)
                    * interpolatedTime;
            float centerX = this.centerX;
            float centerY = this.centerY;
            Camera camera = this.camera;
            Matrix matrix = t.getMatrix();
            camera.save();
            // Moving the camera away while turning and back while returning makes the card recede
            // then come forward: with depth 310, at halfway the first half is at 155 and the
            // second half at 155 as well.
            if (reverse) {
                camera.translate(0.0f, 0.0f, depth * interpolatedTime);
            } else {
                camera.translate(0.0f, 0.0f, depth * (1.0f - interpolatedTime));
            }
            // 沿着Y轴翻转
            camera.rotateY(degree);
            camera.getMatrix(matrix);
            camera.restore();
            // Shifting to the origin before the camera matrix and back after it makes the rotation
            // pivot on the view's centre rather than its top-left corner.
            matrix.preTranslate(-centerX, -centerY);
            matrix.postTranslate(centerX, centerY);
        }

        @Override
        public void initialize(int width, int height, int parentWidth,
                               int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
            // The camera is created here because the animation framework calls initialize before
            // applyTransformation, which uses it.
            camera = new Camera();
        }

    }

    /**
     * The lists cleared here are the ones passed to setup, so the caller's own lists are emptied
     * too.
     */
    private void resetState() {
        if (rewardList != null) {
            rewardList.clear();
        }

        if (selectedItems != null) {
            selectedItems.clear();
        }
        confirmButton.setVisibility(View.GONE);
        selectedCount = 0;
        selectedIds.delete(0, selectedIds.length());
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    /**
     * maxCount must be at most 3, the number of slot buttons; slots above maxCount keep whatever
     * visibility they had.
     */
    public void setup(int maxCount,
                      ArrayList rewardList, ArrayList selectedItems) {
        resetState();
        this.maxCount = maxCount;
        this.rewardList = rewardList;
        this.selectedItems = selectedItems;
        for (int i = 0; i < maxCount; i++) {
            slotButtons.get(i).setVisibility(View.VISIBLE);
            slotButtons.get(i).setSelected(false);
        }
    }

    /**
     * A new adapter is built from rewardList on every call, so the grid reflects the list given to
     * the latest setup.
     */
    public void show(boolean cancelable, boolean cancelTouchOutSide) {
        adapter = new ShuffledAdapter(rewardList, this.context);
        gridView.setAdapter(adapter);
        // The minimum width is 80% of the screen width: a 1080-pixel-wide display gives 864.
        WindowManager windowManager = dialog.getWindow()
                .getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        // 设置Dialog的宽度为屏幕的0.8
        rootView.setMinimumWidth((int) (display.getWidth() * 0.8f));

        dialog.setContentView(rootView);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelTouchOutSide);

        if (!(context instanceof Activity)) {
            // 非Activity上下文时使用系统级窗口类型
            dialog.getWindow().setType(
                    WindowManager.LayoutParams.TYPE_SYSTEM_DIALOG);
            dialog.getWindow().setType(
                    WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }

        dialog.show();
    }

    private void reportRewards() {
        // Nothing is sent when no card was picked.
        if (selectedIds.length() > 0) {
            String rewardIds = selectedIds.toString();
            HashMap params = new HashMap();
            params.put("fuid", AppPrefs.loadCurrentUser(context).getPropUrl());
            params.put("reward_ids", rewardIds);
            // maxCount is sent as the day value alongside the picked ids.
            params.put("day", maxCount);

            RequestTask task = new RequestTask(10087, params);
            LoadingDialogHelper.submit(task, context);
        }
    }

    public void dismiss2() {
        dialog.dismiss();
    }
}
