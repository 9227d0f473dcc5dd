/*
 * Runs a bottom comment panel for one short video. It pages comments from the server into a
 * RecyclerView, posts new comments, toggles likes and deletes comments, and moves a text input bar
 * above the soft keyboard or an emoji panel. Calls are expected in this order: the constructor,
 * inflateRoot to set rootView, initViews to look up views and wire listeners, then assigning video
 * before loadComments or any request runs. Paging state, reply state and delete targets are public
 * fields shared by network callbacks, adapter callbacks and one ClickHandler. The keyboard field
 * and the animChange flag link the keyboard-height watcher to the hide animation.
 */
package comment;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import imageload.ResultCallback;

import com.google.gson.Gson;
import com.talrivan.live.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.alsania.domain.UserInfo2;
import com.alsania.shortvideo.bean.RecommendCommentInfo;
import com.alsania.shortvideo.bean.RecommendPublickCommentInfo;
import com.alsania.shortvideo.bean.TiktokBean;
import com.alsania.shortvideo.view.DefaultPullToRefreshHeader;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.activity.PersonInfoActivity;
import com.alsania.ui.chat.view.NewEmojiView;
import com.alsania.utils.Utils;
import com.alsania.view.DialogHelper;
import com.taltatec.request.RequestManager;
import com.taltatec.resp.BaseResp;
import com.taltatec.resp.ResponseObserver;

import app.video.comment.CommentActionListener;
import app.video.comment.RecommendCommentAdapter;

import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import app.emoji2.EmojiParser;

import app.event.EventBuilder;
import app.event.Tracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import app.audio.popup.KeyboardHeightWatcher;

import org.json.JSONException;
import org.json.JSONObject;

import shortvideo.adapter.TikTokPagerAdapter;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import tracking.ClickElement;
import tracking.EventAction;
import tracking.PageName;
import tracking.Section;

import app.util.AppPrefs;
import app.util.DensityUtils;
import app.util.StringUtils2;

public class CommentPanel {
    /**
     * Host activity, used to inflate views, read the current user, show or hide the keyboard and
     * start other activities.
     */
    public BaseActivity activity;
    /**
     * Optional pager row whose comment counter is updated after posting or deleting; each use is
     * null-checked.
     */
    public TikTokPagerAdapter.ViewHolder videoHolder;
    /**
     * Video whose comments are shown; its id goes into every request and its commentCount is
     * changed locally after a successful post or delete.
     */
    public TiktokBean video;
    /**
     * Current user, reloaded on each loadComments; its uid decides whether a long press may open
     * the delete dialog.
     */
    public UserInfo2 mUserInfo;
    public RecommendCommentAdapter adapter;
    /**
     * Reply target; 0 means a plain comment, and every reset path sets it back to 0.
     */
    public long replyId;
    public TextView tvCount;
    public NewEmojiView emojiView;
    public View rootView;

    /**
     * Character limit enforced by the text watcher and used to decide whether there is room for an
     * emoji.
     */
    public int maxCount = 99;

    /**
     * True from the start of hideInputPanel's margin animation until it ends.
     */
    public boolean animChange;

    public RecyclerView recyclerView;
    public SmartRefreshLayout refreshLayout;
    /**
     * -1 means no row is selected; it is cleared together with replyId and selectedChild.
     */
    public int selectedPosition = -1;

    public int selectedChild = -1;
    public LinearLayout llInput;
    public EditText editText;
    public View inputOverlay;
    public View vBg;
    public Button btnCommentEmoji;
    public ImageView emojiIcon;

    /**
     * Last measured keyboard height in pixels; -1 until the keyboard has been shown once, in which
     * case the emoji panel falls back to a fixed 270dp height.
     */
    public int keyboard = -1;
    /**
     * Latest editor text seen by the watcher, after spaces and newlines are stripped; the emoji
     * callback reads its length.
     */
    public CharSequence charSequence;
    public TextView firstComment;
    public LinearLayout llComment;
    public ClickHandler clickProxy;
    public DialogHelper dialog;
    /**
     * Id of the comment chosen by long press, read by deleteComment.
     */
    public long fromCommentId = -1L;
    /**
     * When nonzero it is sent as topCommentId on the next load; a successful parse of the response
     * sets it to 0, so later pages do not send it again.
     */
    public long topCommentId = -1L;
    public View viewSend;
    /**
     * Number of comments requested per page.
     */
    public final int pageSize = 10;
    /**
     * Start index of the next page; 0 makes loadComments replace the list instead of appending.
     */
    public int loadOffset = 0;
    /**
     * Set from the last response; onLoadMore only fetches while it is true.
     */
    public boolean hasMore;

    /**
     * Stores only the activity and user; views exist only after inflateRoot and initViews have
     * run.
     */
    public CommentPanel(BaseActivity activity) {
        this.activity = activity;
        mUserInfo = AppPrefs.loadCurrentUser(this.activity);
    }

    /**
     * Update listener body for hideInputPanel: writes the animator's current int into the input
     * bar's bottom margin. The cast assumes llInput sits inside a RelativeLayout.
     */
    private void applyAnimatedBottomMargin(ValueAnimator animation) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) llInput.getLayoutParams();
        lp.bottomMargin = (int) animation.getAnimatedValue();
        llInput.setLayoutParams(lp);
    }

    /**
     * Clears the reply target and selection, restores the default hint, hides the list container
     * and emoji panel, and slides the input bar down. Unlike resetAll it does not touch the delete
     * targets or the keyboard.
     */
    public final void resetInputState() {
        replyId = 0;
        selectedPosition = -1;
        selectedChild = -1;
        editText.setHint("善语结善缘，恶言伤人心");
        llComment.setVisibility(View.GONE);
        emojiView.setVisibility(View.GONE);
        hideInputPanel();
    }

    /**
     * Sends operateCode 4 for fromCommentId and, on success, removes row fromDeletePosition. Both
     * values must come from the same onCommentLongClick call, or the removed row will not match
     * the deleted comment.
     */
    public final void deleteComment() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("videoId", video.id);
        params.put("commentId", fromCommentId);
        params.put("operateCode", 4);
        RequestManager.sendJavaPostRequest("v2/users/video/comment/operate", params).subscribe(new ResponseObserver() {
            @Override
            public void onResponseFinish(int responseCode, String errorMessage, BaseResp baseResp) {
                if (responseCode == 0) {
                    adapter.removeItem(fromDeletePosition);
                    video.commentCount--;
                    if (videoHolder != null) {
                        videoHolder.commentCountText.setText(StringUtils2.formatWanCount(video.commentCount, "抢首评"));
                    }
                    if (firstComment != null) {
                        firstComment.setText(StringUtils2.formatWanCount(video.commentCount, "抢首评"));
                    }
                    tvCount.setText(video.commentCount + "条评论");
                    // If rows remain, the empty-state icon stays hidden. If the last row was
                    // removed, the offset resets and the first page is fetched again, which shows
                    // the icon when the server returns nothing.
                    if (adapter.getItems() != null && adapter.getItems().size() > 0) {
                        emojiIcon.setVisibility(View.GONE);
                    } else {
                        loadOffset = 0;
                        loadComments();
                    }
                    Utils.showCenterToast("删除成功");
                } else {
                    Utils.showCenterToast(errorMessage);
                }
            }
        });
    }

    /**
     * Removes in place every entry whose originComment id equals id. It goes through the iterator
     * so that removing during traversal does not throw ConcurrentModificationException.
     */
    public void removeCommentById(ArrayList<RecommendPublickCommentInfo> list ,long id){
        Iterator<RecommendPublickCommentInfo> iterator = list.iterator();
        while (iterator.hasNext()) {
            RecommendPublickCommentInfo item = iterator.next();
            if (item.originComment.getId() == id) {
                iterator.remove();
            }
        }
    }

    /**
     * Needs rootView, so it works only after inflateRoot.
     */
    public final View findView(int id) {
        return rootView.findViewById(id);
    }

    /**
     * Requests one page starting at loadOffset. A successful response either replaces the list
     * (offset 0) or appends to it, updates the paging fields and the empty-state icon, and always
     * stops the refresh and load-more spinners.
     */
    public void loadComments() {
        mUserInfo = AppPrefs.loadCurrentUser(this.activity);
        // The id is turned into a string so it fits the %s placeholder.
        String path = String.format("v2/users/video/%s/comments", video.id + "");
        HashMap<String, Object> params = new HashMap<>();
        params.put("start", loadOffset);
        params.put("count", pageSize);
        if(topCommentId != 0){
            params.put("topCommentId", topCommentId);
        }
        RequestManager.sendJavaGetRequest(path, params).subscribe(new ResponseObserver() {
            public void onResponseFinish(int responseCode, String errorMessage, BaseResp baseResp) {
                if (responseCode == 0) {
                    // hasNext is used as the start index of the next page, not as a boolean.
                    int hasNext = baseResp.getJsonInt("hasNext");
                    ArrayList<RecommendPublickCommentInfo> list = baseResp.keyToArrayList(RecommendPublickCommentInfo.class, "originComments");
                    RecommendPublickCommentInfo topCommentInfo = null;
                    try {
                        // The top comment is parsed separately from the raw data JSON, because
                        // keyToArrayList reads only the originComments array.
                        JSONObject dataObj = new JSONObject(baseResp.data);
                        JSONObject topObj = dataObj.optJSONObject("topComment");
                        if (topObj != null) {
                            topCommentInfo = new Gson().fromJson(topObj.toString(), RecommendPublickCommentInfo.class);
                            //给定评论背景颜色
                            topCommentInfo.originComment.isLight = true;
                        }else if(topCommentId != 0){
                            Utils.showCenterToast("评论已删除");
                        }
                        // This runs inside the try, so if data fails to parse, topCommentId keeps
                        // its value for the next request.
                        topCommentId = 0;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    ArrayList<RecommendPublickCommentInfo> finalList = new ArrayList<>();
                    // First page: any copy of the top comment is removed, then the top comment is
                    // inserted at index 0 so it appears once and first. Example: list [A, T, B]
                    // with top T becomes [T, A, B].
                    if (loadOffset == 0) {
                            if(topCommentInfo != null){
                                removeCommentById(list,topCommentInfo.originComment.getId());
                            }

                            if(topCommentInfo != null){
                                list.add(0, topCommentInfo);
                            }
                        finalList = list;
                    } else {
                        // Later pages: items whose id is already in the adapter are dropped.
                        // Example: the adapter holds ids 1 to 10 and the page returns 10, 11, 12,
                        // so only 11 and 12 are appended. A new item with a null originComment is
                        // kept.
                        ArrayList<RecommendPublickCommentInfo> adapterList = adapter.getItems();
                        for (RecommendPublickCommentInfo newItem : list) {
                            boolean isDuplicate = false;
                            for (RecommendPublickCommentInfo existingItem : adapterList) {
                                if (newItem.originComment != null && newItem.originComment.getId() == existingItem.originComment.getId()) {
                                    isDuplicate = true;
                                    break;
                                }
                            }
                            if (!isDuplicate) {
                                finalList.add(newItem);
                            }
                        }
                    }
                    if(loadOffset == 0){
                        adapter.setItems(finalList);
                        recyclerView.scrollToPosition(0);
                    }else{
                        adapter.addItems(finalList);
                    }

                    // Example: hasNext 20 makes the next request use start=20. When hasNext is 0,
                    // the offset advances by the raw page size before dedup, and hasMore becomes
                    // false so onLoadMore shows no more data.
                    if (hasNext != 0) {
                        loadOffset = hasNext;
                        refreshLayout.setEnableLoadMore(true);
                        hasMore  = true;
                    } else {
                        loadOffset += list.size();
                        hasMore  = false;
                    }
                    // The list container becomes visible after any successful load, and the
                    // empty-state icon shows only when the adapter holds no items.
                    llComment.setVisibility(View.VISIBLE);
                    if (adapter.getItems() != null && adapter.getItems().size() > 0) {
                        emojiIcon.setVisibility(View.GONE);
                    } else {
                        emojiIcon.setVisibility(View.VISIBLE);
                    }
                } else {
                    Utils.showCenterToast(errorMessage);
                }
                // Both finish calls run on success and on failure, so the header and footer stop
                // spinning either way.
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }
        });
    }

    /**
     * With a non-null parent, View.inflate attaches the layout and returns parent itself, so
     * rootView and findView then search from parent. With a null parent it returns the inflated
     * layout.
     */
    public View inflateRoot(ViewGroup parent) {
        rootView = View.inflate(activity, R.layout.wa, parent);
        return rootView;
    }

    /**
     * Full reset: hides the keyboard if it is shown, clears the reply target, selection and delete
     * targets, restores the hint, and hides the list container, emoji panel and input bar.
     */
    public void resetAll() {

        if (Utils.isKeyboardShown(activity)) {
            onInputDismissed();
        }
        replyId = 0;
        selectedPosition = -1;
        selectedChild = -1;
        fromCommentId = -1;
        fromDeletePosition = -1;
        editText.setHint("善语结善缘，恶言伤人心");
        llComment.setVisibility(View.GONE);
        emojiView.setVisibility(View.GONE);
        hideInputPanel();
    }

    /**
     * Clears the reply target only when the input is empty, so a typed draft keeps its reply
     * context. The keyboard is hidden in both cases.
     */
    public void onInputDismissed() {
        if (this.editText.getText().toString().equals("")) {
            this.replyId = 0L;
            this.selectedPosition = -1;
            this.selectedChild = -1;
            this.editText.setHint("善语结善缘，恶言伤人心");
        }
        Utils.hideKeyboard(activity);
    }

    /**
     * Must run after inflateRoot. It looks up the views, sets up paging, keyboard tracking, the
     * text filter, the adapter callbacks, the click routing and the emoji picker. The adapter must
     * exist before loadComments is called.
     */
    public void initViews() {

        clickProxy = new ClickHandler();

        vBg = findView(R.id.CW);
        llComment = (LinearLayout) findView(R.id.ym);
        viewSend = findView(R.id.lX);
        btnCommentEmoji = (Button) findView(R.id.P0);
        editText = (EditText) findView(R.id.s4);
        llInput = (LinearLayout) findView(R.id.km);
        inputOverlay = findView(R.id.DW);
        emojiIcon = (ImageView) findView(R.id.RX);

        inputOverlay.setVisibility(View.GONE);
        // The backdrop stays transparent while the input is closed. onKeyboardShown and the emoji
        // toggle make it opaque black, and hideInputPanel makes it transparent again.
        vBg.setBackgroundColor(0x00000000);
        tvCount = (TextView) findView(R.id.GK);

        recyclerView = (RecyclerView) this.findView(R.id.fs);
        LinearLayoutManager ll = new LinearLayoutManager(activity);
        ll.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(ll);

        //刷新和加载更多
        refreshLayout = (SmartRefreshLayout) findView(R.id.cs);
        DefaultPullToRefreshHeader header = new DefaultPullToRefreshHeader(activity);
        refreshLayout.setRefreshHeader(header);
        ClassicsFooter footer = new ClassicsFooter(activity);
        footer.setTextSizeTitle(20);
        refreshLayout.setRefreshFooter(footer);
        refreshLayout.setPrimaryColorsId(R.color.e0);
        refreshLayout.setEnableLoadMore(true);

        //刷新和加载更多
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                // Pull-to-refresh restarts at offset 0, which makes loadComments replace the list.
                loadOffset = 0;
                loadComments();
            }

            @Override
            public void onLoadMore(RefreshLayout layout) {
                // Fetches only when the last response reported a next page; otherwise the footer
                // is switched to its no-more-data state and no request is sent.
                if (hasMore) {
                    refreshLayout.finishLoadMore();
                    loadComments();
                } else {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }
        });

        emojiView = (NewEmojiView) findView(R.id.Rz);

        // The watcher keeps the input bar above the keyboard and records the keyboard height for
        // the emoji panel.
        KeyboardHeightWatcher.attach(activity.getWindow(), new KeyboardHeightWatcher.KeyboardListener() {
            @Override
            public void onKeyboardHidden(int height) {
                // A keyboard-hidden event with the emoji panel closed and no animation running
                // hides the input panel. If an animation is running, or the emoji panel is open,
                // the event only clears the flag.
                if (emojiView.getVisibility() != View.VISIBLE) {
                    if (!animChange ){
                        hideInputPanel();//隐藏评论弹窗
                    }else if(animChange ){
                        animChange = false;
                    }

                } else {
                    animChange = false;
                }
            }

            @Override
            public void onKeyboardShown(int bottom) {
                // The bar's margin is set to the keyboard height, and the same height is given to
                // the emoji panel, so switching between keyboard and emoji panel leaves the bar
                // where it is.
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) llInput
                        .getLayoutParams();
                lp.bottomMargin = bottom;
                llInput.setLayoutParams(lp);
                keyboard = bottom;
                emojiView.getLayoutParams().height = keyboard;
                emojiView.setVisibility(View.GONE);
                inputOverlay.setVisibility(View.VISIBLE);
                vBg.setBackgroundColor(0xFF000000);
                btnCommentEmoji.setBackgroundResource(R.drawable.q3);
            }
        });

        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int cou) {
                // Spaces and newlines are removed. The setText call re-enters this watcher, but
                // the stripped text contains neither, so there is only one extra pass. Example: "a
                // b\n" becomes "ab" with the cursor at 2.
                if (s.toString().contains("\n") || s.toString().contains(" ")) {
                    s = s.toString().replace("\n", "").toString().replace(" ", "");
                    editText.setText(EmojiParser.toBitmapEmojiSpannable(s.toString()));
                    editText.setSelection(s.toString().length());
                }

                charSequence = s;
                // Text over the limit is cut to 99 characters with the cursor at the end; the
                // re-entrant call sees length 99 and stops. Example: pasting 120 characters keeps
                // the first 99.
                if (charSequence.length() > maxCount) {
                    Utils.showCenterToast("评论最多99个字");
                    editText.setText(EmojiParser.toBitmapEmojiSpannable(s.toString().substring(0, maxCount)));
                    editText.setSelection(maxCount);
                }

                // The send view is shown only while the editor holds text.
                if (editText.getText().toString().equals("")) {
                    viewSend.setVisibility(View.GONE);
                } else {
                    viewSend.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        CommentActionListener actionListener = new CommentActionListener() {
            @Override
            public void onPraiseClick(int position, int replyPosition) {
                praiseComment(position, replyPosition);
            }

            @Override
            public void onUserClick(int uid) {
                Intent intent = new Intent(activity, PersonInfoActivity.class);
                intent.putExtra("uid", uid);
                activity.startActivity(intent);
                reportProfileClick(uid);
            }

            @Override
            public void onCommentLongClick(long fromCommentId, int fdPosition,long uid) {
                // Only the video's owner or the comment's author gets the delete dialog. The id
                // and row index are stored for deleteComment.
                if(video.uid == mUserInfo.getUid() || uid == mUserInfo.getUid()){
                    CommentPanel.this.fromCommentId = fromCommentId;
                    CommentPanel.this.fromDeletePosition = fdPosition;
                    showReplyDialog();
                }

            }
        };
        adapter = new RecommendCommentAdapter(activity, actionListener);

        recyclerView.setAdapter(adapter);

        // Every panel click is routed through one ClickHandler, which tells views apart by id.
        inputOverlay.setOnClickListener(clickProxy);
        vBg.setOnClickListener(clickProxy);
        findView(R.id.HW).setOnClickListener(clickProxy);
        llComment.setOnClickListener(clickProxy);
        viewSend.setOnClickListener(clickProxy);
        btnCommentEmoji.setOnClickListener(clickProxy);
        emojiView.bindAdapter(activity.getSupportFragmentManager(), new ResultCallback() {
            @Override
            public void onResult(int result, String msg) {
                // An emoji is inserted only if at least 7 character slots remain. Example: length
                // 92 leaves 7, so it is inserted; length 93 leaves 6, so a toast shows. A null
                // charSequence, before any typing, counts as 0.
                int length = charSequence == null ? 0 : charSequence.length();
                if((maxCount - length)>= 7){
                    editText.append(EmojiParser.toBitmapEmojiSpannable(msg));
                }else{
                    Utils.showCenterToast("评论最多99个字");
                }

            }

            @Override
            public void onCancel() {
                // Deletion is sent as a key event so the editor removes the character before the
                // cursor, just as the hardware backspace would.
                editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
            }
        });
        emojiView.setVisibility(View.GONE);
    }

    public boolean isPanelVisible() {
        // The list container is made visible by loadComments and hidden by each reset path.
        return llComment != null && llComment.getVisibility() == View.VISIBLE;
    }

    /**
     * Sends a like or unlike to the praise endpoint for the comment in adapter row position. On
     * success it updates the count and liked flag of top-level comments locally and redraws the
     * row.
     */
    public final void praiseComment(int position, int replyPosition) {
        boolean isAlreadyLike;
        RecommendCommentInfo item = adapter.getItem(position).originComment;
        isAlreadyLike = item.getHasPraised() == 1;
        if (replyPosition != -1) {
            isAlreadyLike = item.getCommentInfo().get(replyPosition).getHasPraised() == 1;
        }
        HashMap<String, Object> params = new HashMap<>();
        // The request toggles the like: operateCode 4 when the comment is already liked, 1 when it
        // is not. When replyPosition is not -1, the liked state is read from the sub-comment at
        // index replyPosition, while commentId is still the parent's id.
        params.put("operateCode", isAlreadyLike ? 4 : 1);
        params.put("typeCode",2);
        params.put("commentId",item.getId());
        final boolean finalIsAlreadyLike = isAlreadyLike;
        RequestManager.sendJavaPostRequest(String.format("v2/users/video/praise/operate"), params)
                .subscribe(new ResponseObserver() {
                    @Override
                    public void onResponseFinish(int responseCode, String errorMessage, BaseResp baseResp) {
                        if (responseCode == 0) {
                            if (finalIsAlreadyLike) {
                                if (replyPosition == -1) {
                                    // An unlike never drives the local count below 0.
                                    long newCount = adapter.getItem(position).originComment.getPraiseCount() - 1;
                                    if (newCount < 0) newCount = 0;
                                    adapter.getItem(position).originComment.setPraiseCount(newCount);
                                    adapter.getItem(position).originComment.setHasPraised(0);
                                }
                            } else {
                                if (replyPosition == -1) {
                                    long newCount = adapter.getItem(position).originComment.getPraiseCount() + 1;
                                    adapter.getItem(position).originComment.setPraiseCount(newCount);
                                    adapter.getItem(position).originComment.setHasPraised(1);
                                }
                            }
                            // The row is redrawn after every successful response, even when
                            // replyPosition is not -1 and no local field was changed.
                            adapter.notifyItemChanged(position);
                        } else {
                            Utils.showCenterToast(errorMessage);
                        }
                    }
                });
    }

    /**
     * Animates the input bar's bottom margin from the last keyboard height to 0 over 150 ms. The
     * emoji button icon, overlay and backdrop are reset at once, without waiting for the
     * animation.
     */
    public final void hideInputPanel() {
        // animChange stays true until the margin animation ends. The keyboard-hidden callback reads
        // it so that it does not start a second hide while this one is still running.
        animChange = true;
        // 软键盘 和 inputOverlay
        final int start = keyboard;
        final int end = 0;
        ValueAnimator vaBottom = ValueAnimator.ofInt(start, end).setDuration(150);
        vaBottom.addUpdateListener(animation -> applyAnimatedBottomMargin(animation));
        vaBottom.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animChange = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        vaBottom.start();
        btnCommentEmoji.setBackgroundResource(R.drawable.q3);
        inputOverlay.setVisibility(View.GONE);
        vBg.setBackgroundColor(0x00000000);
    }

    /**
     * Posts the editor text with operateCode 1. On success it clears the editor, puts the first
     * returned entity at the top of the list, resets the reply state, increments the counts and
     * closes the input.
     */
    public final void sendComment() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("text", editText.getText().toString());
        params.put("videoId", video.id);
        params.put("operateCode", 1);
        RequestManager.sendJavaPostRequest("v2/users/video/comment/operate", params).subscribe(new ResponseObserver() {
            @Override
            public void onResponseFinish(int responseCode, String errorMessage, BaseResp baseResp) {
                if (responseCode == 0) {
                    editText.setText("");
                    editText.setHint("善语结善缘，恶言伤人心");
                    // The server returns the new comment in the entities array; if that array is
                    // empty, the list is left unchanged while the count still goes up.
                    ArrayList<RecommendCommentInfo> dataList = baseResp.keyToArrayList(RecommendCommentInfo.class, "entities");
                    if (dataList.size() > 0) {
                        RecommendCommentInfo commentEntry = dataList.get(0);
                        commentEntry.setNickName(commentEntry.getNickName());
                        commentEntry.setAvatar(commentEntry.getAvatar());
                        adapter.addTopComment(commentEntry);
                    }
                    replyId = 0L;
                    selectedPosition = -1;
                    selectedChild = -1;
                    video.commentCount++;
                    if (videoHolder != null) {
                        videoHolder.commentCountText.setText(video.commentCount + "");
                    }
                    if (firstComment != null) {
                        firstComment.setText(video.commentCount + "");
                    }
                    tvCount.setText(video.commentCount + "条评论");
                    if (activity != null) {
                        hideInputPanel();
                        Utils.hideKeyboard(activity);
                    }
                    emojiView.setVisibility(View.GONE);
                    recyclerView.scrollToPosition(0);
                    // The empty-state icon follows the adapter contents after the insertion.
                    if (adapter.getItems() != null && adapter.getItems().size() > 0) {
                        emojiIcon.setVisibility(View.GONE);
                    } else {
                        emojiIcon.setVisibility(View.VISIBLE);
                    }
                    Utils.showCenterToast("评论成功");
                } else {
                    Utils.showCenterToast(errorMessage);
                }
            }
        });
    }

    /**
     * Row index of the long-pressed comment; -1 means none, and resetAll clears it.
     */
    public int fromDeletePosition = -1;

    /**
     * Shows a bottom dialog that cannot be cancelled. Both buttons go to ClickHandler, and the
     * dialog is kept in a field so the handler can dismiss it.
     */
    public final void showReplyDialog() {
        dialog = new DialogHelper();
        dialog.setCancelable2(false);
        dialog.setCanceledOnTouchOutside(false);
        View view = View.inflate(activity, R.layout.o7, null);
        dialog.showPositionedDialog(activity, view, 1.0f, Gravity.BOTTOM, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, R.style.d);
        View tvCancel = view.findViewById(R.id.ZK);
        View tvDelete = view.findViewById(R.id.YK);
        tvCancel.setOnClickListener(clickProxy);
        tvDelete.setOnClickListener(clickProxy);
    }

    /**
     * Shows a centered 255x130 dp confirmation dialog; gravity 17 equals Gravity.CENTER. The
     * confirm view dismisses the dialog and then calls deleteComment, and the other view only
     * dismisses it.
     */
    public final void showMoreDialog(){
        final DialogHelper dialog = new DialogHelper();
        View view = View.inflate(activity, R.layout.d6, null);
        TextView no = view.findViewById(R.id.X0);
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismissDialog();
            }
        });
        TextView yes = view.findViewById(R.id.Y0);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismissDialog();
                deleteComment();
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.createAndShowDialog(activity, view, 1,
                17,
                DensityUtils.dp(255),
                DensityUtils.dp(130),
                0, R.style.t);
    }

    /**
     * Clicks that arrive too soon after the previous one, as judged by Utils.isRapidClick, are
     * ignored.
     */
    public class ClickHandler implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (Utils.isRapidClick()) {
                return;
            }
            int id = v.getId();

            // R.id.P0 is btnCommentEmoji. With the emoji panel open it closes the panel and brings
            // up the keyboard; otherwise it opens the panel at the keyboard's height.
            if (id == R.id.P0) {
                if (emojiView.getVisibility() == View.VISIBLE) {
                    emojiView.setVisibility(View.GONE);
                    btnCommentEmoji.setBackgroundResource(R.drawable.q3);
                    editText.setVisibility(View.VISIBLE);
                    editText.setFocusable(true);
                    editText.setFocusableInTouchMode(true);
                    editText.requestFocus();
                    Utils.showKeyboard(activity, editText);
                } else {
                    btnCommentEmoji.setBackgroundResource(R.drawable.r3);
                    emojiView.setVisibility(View.VISIBLE);
                    inputOverlay.setVisibility(View.VISIBLE);
                    vBg.setBackgroundColor(0xFF000000);
                    // If no keyboard height has been measured yet, a fixed 270dp is used for the
                    // panel and the bar margin.
                    if (keyboard == -1) {
                        // 未弹出过（未获取过正确的键盘高度）
                        emojiView.getLayoutParams().height = DensityUtils.dp(270);
                        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) llInput.getLayoutParams();
                        lp.bottomMargin = DensityUtils.dp(270);
                        llInput.setLayoutParams(lp);
                    } else {
                        //使用上次弹起过的正确的键盘高度
                        emojiView.getLayoutParams().height = keyboard;
                        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) llInput.getLayoutParams();
                        lp.bottomMargin = keyboard;
                        llInput.setLayoutParams(lp);
                    }
                    // Hides the keyboard so the emoji panel takes its place. The keyboard-hidden
                    // callback then sees the panel visible and only clears animChange instead of
                    // sliding the bar down.
                    onInputDismissed();
                }
            } else if (id == R.id.CW) {
                if (Utils.isKeyboardShown(activity)) {
                    hideInputPanel();
                    onInputDismissed();
                } else {
                    if (emojiView.getVisibility() == View.VISIBLE) {
                        emojiView.setVisibility(View.GONE);
                        hideInputPanel();
                    } else {
                        resetInputState();
                    }
                }
            } else if (id == R.id.DW) {
                if (Utils.isKeyboardShown(activity)) {
                    hideInputPanel();
                    onInputDismissed();
                }
                emojiView.setVisibility(View.GONE);
                hideInputPanel();
            } else if (id == R.id.HW) {
                Utils.hideKeyboard(activity);
                resetInputState();
            } else if (id == R.id.ym) {
                onInputDismissed();
            } else if (id == R.id.lX) {
                if (editText.getText().toString().equals("")) {
                    Utils.showCenterToast("评论内容不能为空！");
                    return;
                }
                if (video == null) return;
                sendComment();
            } else if (id == R.id.ZK) {
                dialog.dismissDialog();
                showMoreDialog();
            } else if (id == R.id.YK) {
                dialog.dismissDialog();
            }
        }
    }

    /**
     * Reports a profile click with the clicked uid and the current video id, so video must be set.
     */
    public final void reportProfileClick(int uid) {
        Tracker.track(EventBuilder.create()
                .withCategory(Section.ShortVideo)
                .withPage(PageName.CommentPage)
                .withAction(ClickElement.UserProfile)
                .withType(EventAction.Click)
                .putParam("uid", uid)
                .putParam("videoId", video.id)
                .build());
    }

}
