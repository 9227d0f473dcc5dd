/*
 * Plays a stack of VAP animations, each in its own AnimView, ordered by play index and driven by
 * EventBus messages on the main thread. playVap chooses an insertion slot and addVapView builds
 * the view. The view is tagged with a VapTag, sized to the screen width once the animation config
 * is known, and fed image and text layers from the JSON args' picArray and textArray. When an
 * animation completes or fails, finishAnimation removes its view on the UI thread and, unless the
 * activity is exiting, hands the args string back to the activity on its GL thread. Bus
 * registration follows attach and detach, and detaching also stops every animation.
 */
package com.alsania.show.view;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.talrivan.live.R;
import com.alsania.ui.show.TelraFenActivity;
import com.alsania.utils.Utils;
import com.tencent.qgame.animplayer.AnimConfig;
import com.tencent.qgame.animplayer.AnimView;
import com.tencent.qgame.animplayer.inter.IAnimListener;
import com.tencent.qgame.animplayer.inter.IFetchResource;
import com.tencent.qgame.animplayer.mix.Resource;
import com.tencent.qgame.animplayer.util.ScaleType;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;


import live.room.events.AnimRemoveEvent;
import live.room.events.VapEvent;

import kotlin.jvm.functions.Function1;

public class RoomVapView extends RelativeLayout {
    /**
     * Used for UI-thread and GL-thread hops, as the Glide context, for the exit check and as each
     * AnimView's context.
     */
    public TelraFenActivity activity;

    public RoomVapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Other methods use activity without a null check, so this view expects to be inflated in
        // an TelraFenActivity.
        if (context instanceof TelraFenActivity) {
            activity = (TelraFenActivity) context;
        }
    }

    /**
     * 清除所有vap
     */
    public void clearAllVaps() {
        // Template id 0 is the wildcard in clearVapsByTemplate, so every child is stopped whatever
        // its tag.
        clearVapsByTemplate(0);
    }

    /**
     * 播放vap的tag，包含动画序号和模板序号
     */
    public class VapTag {
        /**
         * playIndex keeps the children sorted and lets a new animation replace one with the same
         * index; templateId groups animations for clearVapsByTemplate.
         */
        public int playIndex;
        public int templateId;

        public VapTag(int playIndex, int templateId) {
            this.playIndex = playIndex;
            this.templateId = templateId;
        }
    }

    /**
     * 添加vap的view
     *
     * @param index       添加的位置
     * @param filePath    vap文件路径
     * @param playIndex   动画序号
     * @param templateId  动画模板序号
     * @param jsonArgs    传入的参数
     */
    public final void addVapView(final int index, final String filePath, final int playIndex, final int templateId, final JSONObject jsonArgs) {
        final AnimView animView = new AnimView(activity);
        animView.setScaleType(ScaleType.CENTER_CROP);
        animView.setTag(new VapTag(playIndex, templateId));
        // Inserting at index keeps the children sorted by playIndex, which the scan in playVap
        // relies on.
        addView(animView, index);
       animView.setAnimListener(new IAnimListener() {
            @Override
            public void onFailed(int errorType, String errorMsg) {
                // Failure and completion take the same path, so the view is removed and the
                // activity notified either way.
                finishAnimation(jsonArgs.toString(), animView);
            }

            @Override
            public void onVideoComplete() {
                finishAnimation(jsonArgs.toString(), animView);
            }
           
            @Override
            public void onVideoDestroy() {
            }

            @Override
            public void onVideoStart() {
            }

            @Override
            public void onVideoRender(int frameIndex, AnimConfig config) {
            }

            @Override
            public boolean onVideoConfigReady(AnimConfig config) {
                // The layout change is posted through runOnUiThread. Width is the screen width and
                // height keeps the video's aspect ratio, multiplying before dividing; e.g. screen
                // 1080 and config 750x1334 give 1080*1334/750 = 1920 after integer division.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (null != config) {
                            // The cast holds because a child added to a RelativeLayout without
                            // params receives RelativeLayout.LayoutParams.
                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) animView.getLayoutParams();
                            params.width = Utils.getScreenWidth();
                            params.height = Utils.getScreenWidth() * config.getHeight() / config.getWidth();
                            params.addRule(RelativeLayout.CENTER_VERTICAL);
                            animView.setLayoutParams(params);
                        } else {
                            // With no config, the view fills the parent and fits the frame inside
                            // it.
                            animView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                            animView.setScaleType(ScaleType.FIT_CENTER);
                        }
                    }
                });
                return true;
            }
        });
        animView.setFetchResource(new IFetchResource() {
            @Override
            public void fetchImage(Resource resource, final Function1 result) {
                String tag = resource.getTag();//遮罩图层名字 等于picArray下标
                BitmapFactory.Options newOptions = new BitmapFactory.Options();
                newOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
                // A tag such as "picImg2" becomes "2", used as index 2 into picArray.
                String pIndex = tag.replace("picImg", "");
                if (Utils.isDigits(pIndex)) {
                    int i = Integer.parseInt(pIndex);
                    JSONArray array = jsonArgs.optJSONArray("picArray");
                    if (array != null && i < array.length()) {
                        try {
                            String picUrl = array.getString(i);
                            // Glide loads asynchronously, so result is invoked later with the
                            // downloaded bitmap, or with the default avatar drawable if the load
                            // fails; the return below stops the synchronous fallback from also
                            // firing.
                            Glide.with(activity).asBitmap().load(picUrl).into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                    result.invoke(resource);
                                }

                                @Override
                                public void onLoadFailed(Drawable errorDrawable) {
                                    result.invoke(BitmapFactory.decodeResource(getResources(), R.drawable.broadcastlive_sendgift_headimg, newOptions));
                                }
                            });
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return;
                    }
                }
                // Fallback for tags without a numeric suffix, a missing picArray or an index past
                // its end.
                result.invoke(BitmapFactory.decodeResource(getResources(), R.drawable.broadcastlive_sendgift_headimg, newOptions));
            }
            
            @Override
            public void fetchText(Resource resource, Function1 result) {
                String tag = resource.getTag();//文本图层名字 等于textArray下标
                // A tag such as "textLab3" becomes index 3 into textArray; tags that don't resolve
                // get an empty string.
                String pIndex = tag.replace("textLab", "");
                if (Utils.isDigits(pIndex)) {
                    int i = Integer.parseInt(pIndex);
                    JSONArray array = jsonArgs.optJSONArray("textArray");
                    if (array != null && i < array.length()) {
                        try {
                            result.invoke(array.getString(i));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return;
                    }
                }
                result.invoke("");
            }

            @Override
            public void releaseResource(List<Resource> resources) {
                
            }
        });
        // Playback starts only after the listener and resource fetcher are attached, so their
        // callbacks are in place from the first frame.
        animView.startPlay(new File(filePath));
    }

    /**
     * 播放vap动画
     * @param jsonArgs 动画参数
     */
    public final void playVap(JSONObject jsonArgs) {
        // optInt yields 0 for a missing key, so absent indices sort first and fall under template
        // 0.
        int playIndex = jsonArgs.optInt("playIndex");
        int playTemplate = jsonArgs.optInt("playTemplate");
        String vap = jsonArgs.optString("vap");
        // Without a file path nothing is added, but the caller still receives the finish notice
        // with these args.
        if (TextUtils.isEmpty(vap)) {
            finishAnimation(jsonArgs.toString(),null);
            return;
        }
        //按动画序号排序插入，序号相同时移除已有的动画
        int index = 0;
        // Children are sorted by playIndex: with children [1,3,5], a new index 4 stops at 5 and
        // inserts at position 2. An equal index, e.g. 3, finishes the existing view with null
        // args, so no finish notice is sent for it. Called from the main-thread event handler,
        // runOnUiThread removes that view at once, and the new one then takes its position 1.
        for (int i = 0; i < getChildCount(); i++) {
            // The cast assumes every child carries a VapTag, which holds for views added by
            // addVapView.
            int pIndex = ((VapTag) getChildAt(i).getTag()).playIndex;
            if (playIndex == pIndex) {
                finishAnimation(null,getChildAt(i));
                break;
            } else if (playIndex < pIndex) {
                break;
            }
            index += 1;
        }
        addVapView(index, vap, playIndex, playTemplate, jsonArgs);
    }

    /**
     * 动画播放完成通知
     * @param args
     * @param animView
     */
    public final void finishAnimation(final String args, final View animView) {
        // Removal runs on the UI thread and the args notification on the activity's GL thread; a
        // null view or null args skips the matching step.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (animView != null) {
                    removeView(animView);
                }
            }
        });

        // Exit is checked before posting and again inside the GL task, since the activity may
        // start exiting before that task runs.
        if (activity.isShouldExitActivity()) return;
        if (null != args) {
            activity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    if (!activity.isShouldExitActivity())
                        activity.playPlatFormAnimationFinish(args);
                }
            });
        }
    }

    /**
     * 清除特定的vap动画
     * @param templateId 动画模板序号
     */
    public final void clearVapsByTemplate(int templateId) {
        // Every child is cast to AnimView; template 0 matches regardless of the tag, and other ids
        // match only a VapTag with the same templateId.
        for (int index = getChildCount() - 1; index >= 0; index--) {
            Object objTag = getChildAt(index).getTag();
            if (templateId == 0 || (objTag != null && objTag instanceof VapTag && templateId == ((VapTag) objTag).templateId)) {
                stopVap((AnimView) getChildAt(index));
            }
        }
    }

    public void stopVap(AnimView animView) {
        if (animView.isRunning()) {
            animView.stopPlay();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with the unregister in onDetachedFromWindow, so the bus does not reach a detached
        // view.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        /*
         * 通知别人自己跪了
         */
        EventBus.getDefault().post(new AnimRemoveEvent(1, activity));
        // The removal event is posted before unregistering; stopping the animations comes last.
        EventBus.getDefault().unregister(this);
        clearAllVaps();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEventBusMsg(VapEvent event) {
        // Type 0 carries a JSONObject of play arguments in args[0], type 1 carries an Integer
        // template id (0 stops all); other types are ignored.
        switch (event.type) {
            case 0: {
                playVap((JSONObject) event.args[0]);
                break;
            }
            case 1: {
                clearVapsByTemplate((Integer) event.args[0]);
                break;
            }
            default:
                break;
        }
    }
}
