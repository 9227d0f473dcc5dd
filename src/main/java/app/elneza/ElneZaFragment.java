/*
 * Shows a paged, tabbed list of army entries under a poster carousel, plus a popup menu whose
 * items depend on whether the user has joined an army and on their role. Tab changes,
 * pull-to-refresh, resume and scrolling to the list end all go through requestArmyList, which
 * queues request 20020 on the base activity; replies come back on handler and are handled in
 * handleResponse. The requesting flag, requestedType and requestedStart track the one list request
 * in flight, so a reply for an outdated tab or offset is dropped and the current request is sent
 * instead. A successful list reply also copies the home info (group id, role, status, counts) into
 * fields and rebuilds the popup menu from them. Posters are requested once in initViews, and their
 * reply fills the header carousel.
 */
package app.elneza;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.android.volley.toolbox.ImageLoader;
import com.talrivan.live.R;
import com.alsania.domain.UnreadCountManager;
import com.alsania.domain.UserInfo2;
import com.alsania.show.bean.ElneZaInfoBean;
import com.alsania.show.bean.ArmyListBean;
import com.alsania.ui.ArmyApproveAdd;
import com.alsania.ui.ArmyContributionActivity;
import com.alsania.ui.ArmyCreateActivity;
import com.alsania.ui.ArmyMassListActivity;
import com.alsania.ui.JoinTeamGroupActivity;
import com.alsania.ui.SearchArmyActivity;
import com.alsania.ui.SendMassTeamActivity;
import com.alsania.ui.TeamManagerActivity;
import com.alsania.ui.TeamPersonActivity;
import com.alsania.utils.Utils;
import com.alsania.view.EnCustomSegmentView;
import com.alsania.view.LifecycleDialog;
import com.alsania.view.LoadingViewHelper;
import com.alsania.view.MyViewPager;
import com.alsania.view.PullToRefreshView;

import app.adapter2.ArmyListAdapter2;
import app.adapter2.BannerPagerAdapter;
import app.response.ApiConstants;
import app.stat.track.ListTracker;
import app.util.AppPrefs;
import app.util.DensityUtils;
import app.util.SchemeRouter;
import app.util.StatusBarUtils;
import task.RequestTask;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The click callback reacts only to the menu button; the scroll callbacks drive the floating title
 * bar and the load-more check.
 */
public class ElneZaFragment extends BaseBindingFragment implements
        AbsListView.OnScrollListener, PullToRefreshView.OnHeaderRefreshListener, View.OnClickListener {

    /**
     * Set from getActivity() in initViews and used later to build dialogs, adapters and activity
     * intents.
     */
    public Context context;

    public PullToRefreshView refreshView;
    public ListView listView;
    public View headerView;
    public View footerContentView;

    /**
     * Allows one list request at a time. handleResponse clears it only for a list response.
     */
    public boolean requesting = false; // 列表是否正在请求中
    /**
     * Type and start index of the list request in flight. handleResponse compares them with
     * currentTab + 1 and loadedCount to detect a reply that no longer matches the screen.
     */
    private int requestedType;
    private int requestedStart;

    /**
     * Rows behind the adapter. It is cleared on a tab change and when a first page arrives, and
     * later pages are appended to it.
     */
    public ArrayList armyList;

    /**
     * Also the startindex of the next page. Once it is reset to 0, the next list reply replaces
     * the rows instead of appending.
     */
    public int loadedCount = 0; // 当前已加载的数量
    /**
     * True only when the last page came back full (pageSize items). onScroll clears it before
     * asking for the next page, so repeated scroll callbacks at the list end send one request.
     */
    public boolean hasMore;

    public EnCustomSegmentView topSegmentView;
    public EnCustomSegmentView bottomSegmentView;

    public MyViewPager posterPager;
    /**
     * Last state from onScrollStateChanged. Only a non-zero value, meaning the list is moving,
     * lets onScroll load more.
     */
    public int scrollState;
    public Dialog armyDialog;
    /**
     * Copied from the home info. 0 selects the not-joined menu layout and icons, and any other
     * value selects the joined ones.
     */
    public int userStatus = 0;
    public LoadingViewHelper footerView;

    /**
     * Carousel pages built by showPosters; they are cleared and rebuilt on each poster reply.
     */
    public ArrayList posterViews = new ArrayList();
    public ArrayList massHintList;
    public RelativeLayout posterContainer;
    /**
     * Copied from the home info. Role 0 hides the mass-message and approval menu items and zeroes
     * the live unread count.
     */
    public int armyRole;
    public int memberCount = 0;
    public int massCount = 0;
    public String armyName;
    public int armyGroupId;
    public RelativeLayout titleAnchorLayout;
    public RelativeLayout headerAnchorLayout;
    public RelativeLayout floatingTitleLayout;

    /**
     * Records requested per page. A reply shorter than this ends paging.
     */
    public static int pageSize = 20;

    public ElneZaInfoBean homeInfo; // 军团首页信息
    public ArmyListAdapter2 adapter;
    /**
     * Zero-based tab index. The list request type is currentTab + 1, so the four tabs map to types
     * 1 to 4.
     */
    public int currentTab;
    public RelativeLayout menuButtonLayout;
    public LinearLayout popupContainer; // 弹出菜单的外层布局,用来关闭菜单
    public ImageView armyStatusIcon;
    public LifecycleDialog popupDialog;
    public RelativeLayout createOrPersonLayout;
    public RelativeLayout approveLayout;
    public RelativeLayout massMessageLayout;
    public RelativeLayout massListLayout;
    public RelativeLayout joinTeamLayout;
    public RelativeLayout joinSearchLayout;
    public RelativeLayout contributionLayout;
    public RelativeLayout searchLayout;
    public RelativeLayout closePopupLayout;
    public UserInfo2 userSession;
    public ImageView memberRedDot;
    public Button memberCountButton;
    public Button massCountButton;
    public ImageView redDotImage;

    /**
     * Runs the whole setup: it inflates the header with the poster area, finds the list and
     * floating views, attaches the footer and header, and installs the adapter. It then builds the
     * popup menu, wires both segment bars and sends the first list request. The footer and header
     * are added before setAdapter, which older ListView versions require.
     */
    @Override
    public void initViews() {

        context = getActivity();
        armyDialog = new Dialog(context, R.style.e);
        armyDialog.setContentView(R.layout.p1);

        currentTab = 0;

        headerView = View.inflate(getActivity(), R.layout.p0, null);
        AbsListView.LayoutParams params;
        params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        headerView.setLayoutParams(params);

        posterContainer = (RelativeLayout) headerView.findViewById(R.id.fl);
        posterPager = (MyViewPager) headerView.findViewById(R.id.jY);
        // The poster request is sent only here; its reply is handled under tag 20024.
        requestPosters();

        titleAnchorLayout = (RelativeLayout) headerView.findViewById(R.id.gl);
        headerView.findViewById(R.id.L7).setVisibility(View.GONE);

        floatingTitleLayout = (RelativeLayout) findViewById2(R.id.hl);
        // Keeps the floating title bar drawn above the list when onScroll makes it visible.
        floatingTitleLayout.bringToFront();
        headerAnchorLayout = (RelativeLayout) findViewById2(R.id.il);
        listView = (ListView) findViewById2(R.id.DX);

        footerView = new LoadingViewHelper(getActivity());
        footerContentView = footerView.createView();
        listView.addFooterView(footerContentView);
        listView.setOnScrollListener(this);
        listView.addHeaderView(headerView);

        armyList = new ArrayList();
        // The adapter is given the tab so it can render rows for that list type.
        adapter = new ArmyListAdapter2(getActivity(), armyList, currentTab);
        listView.setAdapter(adapter);
        refreshView = (PullToRefreshView) findViewById2(R.id.Fs);
        refreshView.setOnHeaderRefreshListener(this);
        menuButtonLayout = (RelativeLayout) findViewById2(R.id.jl);
        armyStatusIcon = (ImageView) findViewById2(R.id.V7);
        redDotImage = (ImageView) findViewById2(R.id.SA);

        menuButtonLayout.setOnClickListener(this);
        // userStatus is still 0 at this point, so the not-joined menu is built first; each
        // successful list reply rebuilds it.
        initPopupDialog();

        String[] titles = new String[] {getString(R.string.Z), getString(R.string.a0), getString(R.string.I), getString(R.string.H)};

        topSegmentView = (EnCustomSegmentView) findViewById2(R.id.z3);
        bottomSegmentView = (EnCustomSegmentView) findViewById2(R.id.A3);
        // Both bars get the same titles, and each bar's listener marks the same index selected on
        // the other bar, so they stay in step.
        bottomSegmentView
                .setSegments(titles, armySegmentListener, currentTab);
        topSegmentView
                .setSegments(titles, typeSegmentListener, currentTab);
        // Calling the listener directly selects tab 0 on the bottom bar and sends the first list
        // request for type 1.
        typeSegmentListener.onSegmentSelected(currentTab);

        // If this leads to a second list request while the one above is still in flight,
        // requestArmyList only resets the header.
        refreshView.triggerRefresh();

        initStatusBar();
        // The back control finishes the host activity.
        findViewById2(R.id.me).setOnClickListener(v -> {
            closeActivity(v);
        });
    }

    private void closeActivity(View v) {
        requireActivity().finish();
    }

    /**
     * Sends the ids of a freshly loaded first page to the list tracker as a JSON array string.
     * Types 1 and 2 report each bean's id, and types 3 and 4 report its room id. Any other type,
     * or a null list, reports "[]". For example, type 3 with two rows sends their two room ids.
     */
    public final void reportArmyIds(int type, ArrayList list) {
        JSONArray ids = new JSONArray();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (type == 1 || type == 2) {
                    ids.put(((ArmyListBean) list.get(i)).getId());
                } else if (type == 3 || type == 4) {
                    ids.put(((ArmyListBean) list.get(i)).getRoomId());
                }
            }
        }
        ListTracker.trackListClick(type, ids.toString());
    }

    // 根据是否已加入军团切换菜单按钮图标
    public void updateArmyStatusIcon() {
        if (popupDialog != null) {
            if (userStatus == 0) {
                armyStatusIcon.setImageResource(R.drawable.Z2);
            } else {
                armyStatusIcon.setImageResource(R.drawable.Y2);
            }
        }
    }

    public void initStatusBar() {
        StatusBarUtils.enterImmersiveWithColor(getActivity(), findViewById2(R.id.eA), R.color.d, true);
    }

    /**
     * Each poster page carries its actUrl string as its tag (set in showPosters). Clicks that come
     * too quickly are ignored. A URL that fails to parse is printed and skipped, and nothing is
     * dispatched when no intent results.
     */
    public View.OnClickListener posterClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (Utils.isRapidClick()) {
                return;
            }
            String url = (String) v.getTag();
            Intent intent = null;

            try {
                intent = SchemeRouter.parseIntent(
                        url, getActivity().getApplicationContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (intent != null) {
                SchemeRouter.dispatchIntent(
                        getActivity(), intent);
            }

        }
    };
    /**
     * Attached to the top bar. It empties the rows, mirrors the selection on the bottom bar, and
     * restarts paging at offset 0.
     */
    public EnCustomSegmentView.OnSegmentSelectedListener typeSegmentListener = new EnCustomSegmentView.OnSegmentSelectedListener() {
        @Override
        public void onSegmentSelected(int currentSelected) {
            if (armyList != null) {
                armyList.clear();
            }
            currentTab = currentSelected;
            bottomSegmentView.setTitleSelected(currentTab);
            loadedCount = 0;
            // The list is cleared before the request. If a request is already running,
            // this one is sent when that reply arrives.
            requestArmyList(currentTab + 1, loadedCount, pageSize);
        }
    };
    /**
     * Attached to the bottom bar and mirrors the top bar's listener. It sends the same type/offset
     * request for the chosen tab.
     */
    public EnCustomSegmentView.OnSegmentSelectedListener armySegmentListener = new EnCustomSegmentView.OnSegmentSelectedListener() {
        @Override
        public void onSegmentSelected(int currentSelected) {
            if (armyList != null) {
                armyList.clear();
            }
            currentTab = currentSelected;
            topSegmentView.setTitleSelected(currentTab);
            loadedCount = 0;
            requestArmyList(currentTab + 1, loadedCount, pageSize);
        }
    };

    /**
     * Restarts at offset 0 without clearing the rows; the old rows are replaced when the
     * first-page reply arrives. Nothing is sent when currentTab is -1.
     */
    public void refreshList() {
        loadedCount = 0;
        if (currentTab != -1) {
            requestArmyList(currentTab + 1, 0, pageSize);
        }
    }

    /**
     * @param type 列表类型
     */
    public final void requestArmyList(int type, int startindex, int recordnum) {
        // While a list request is outstanding, the call only resets the refresh header. The stale
        // check in handleResponse then sends the request that matches the current tab and offset.
        if (!requesting) {
            requesting = true;
            // Recorded so that the reply can be matched against the screen state when it arrives.
            requestedType = type;
            requestedStart = startindex;
            // The user is reloaded on each request, and its id is sent as uid.
            userSession = AppPrefs.loadCurrentUser(getActivity());
            HashMap parameters = new HashMap();
            parameters.put("type", type);
            parameters.put("startindex", startindex);
            parameters.put("uid", userSession.getUserId());
            parameters.put("recordnum", recordnum);
            // 20020 is the tag that handleResponse uses to recognise the list reply and to clear
            // requesting.
            RequestTask requestTask = new RequestTask(
                    20020, parameters);
            getBaseActivity().addTask(requestTask, getBaseActivity(), handler);
            // The menu button stays disabled until handleResponse has processed a current list
            // reply.
            menuButtonLayout.setClickable(false);
        } else {
            refreshView.resetHeader();
        }
    }

    /**
     * Asks for the carousel posters with no parameters. The reply arrives under tag 20024 on the
     * same handler.
     */
    public final void requestPosters() {
        HashMap parameters = new HashMap();
        RequestTask requestTask = new RequestTask(20024, parameters);
        getBaseActivity().addTask(requestTask, getBaseActivity(), handler);
    }


    /**
     * Packs the message tag, payload and arg1 into the argument array of handleResponse. Any
     * exception while handling a reply is printed, not rethrown, so a malformed payload does not
     * stop the main thread.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (handler == null)
                return;

            try {
                handleResponse(new Object[] {msg.what, msg.obj, msg.arg1});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    // 关闭弹出菜单
    public void dismissDialog() {
        if (armyDialog != null) {
            armyDialog.dismiss();
        }
    }

    /**
     * Places armyDialog just below the top bar. y is the dimension B plus the status bar height,
     * taken from the top of the visible frame, and the height is the display height minus both.
     * For example, a display of 1920 px, a status bar of 72 px and an offset of 144 px give y =
     * 216 and height = 1704.
     */
    public void showPopupDialog() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();

        int y = display.getHeight();

        Rect outRect = new Rect();
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
        int statusBarHeight = outRect.top; // 状态栏高度
        armyDialog.getWindow().setWindowAnimations(R.style.i);
        Window window = armyDialog.getWindow(); // 得到对话框
        WindowManager.LayoutParams wl = window.getAttributes();
        window.setGravity(Gravity.TOP); // 设置重力
        wl.x = 0;
        int topOffset = (int) getResources().getDimension(R.dimen.B);
        wl.y = topOffset + statusBarHeight;
        wl.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
        wl.height = y - topOffset - statusBarHeight; // 高度
        window.setAttributes(wl);
        armyDialog.show();
    }

    /**
     * Builds a new menu dialog each time it runs: once in initViews and again after every
     * successful list reply, so it reflects the current status, role and counts. Both layouts must
     * contain every view id looked up below, because listeners are attached without null checks.
     */
    public void initPopupDialog() {
        popupDialog = new LifecycleDialog(context, this, R.style.e);
        popupDialog.setCanceledOnTouchOutside(true);
        if (userStatus == 0) {
            popupDialog.setContentView(R.layout.r1);
        } else {
            popupDialog.setContentView(R.layout.q1);
            // Only the joined layout has the red dot and the two count badges.
            memberRedDot = (ImageView) popupDialog.findViewById(R.id.TA);
            memberCountButton = (Button) popupDialog.findViewById(R.id.Y1);
            massCountButton = (Button) popupDialog.findViewById(R.id.Z1);
            // The dot shows when either count is positive. Each badge shows its own count only
            // when that count is above zero; for example, memberCount 3 and massCount 0 show the
            // dot and the "3" badge only.
            if (memberCount > 0 || massCount > 0) {
                memberRedDot.setVisibility(View.VISIBLE);
            } else {
                memberRedDot.setVisibility(View.INVISIBLE);
            }
            if (memberCount > 0) {
                memberCountButton.setVisibility(View.VISIBLE);
                memberCountButton.setText("" + memberCount);
            } else {
                memberCountButton.setVisibility(View.GONE);
            }
            if (massCount > 0) {
                massCountButton.setVisibility(View.VISIBLE);
                massCountButton.setText("" + massCount);
            } else {
                massCountButton.setVisibility(View.GONE);
            }
        }
        searchLayout = (RelativeLayout) popupDialog.findViewById(R.id.ul);
        joinSearchLayout = (RelativeLayout) popupDialog.findViewById(R.id.tl);
        popupContainer = (LinearLayout) popupDialog.findViewById(R.id.ql);
        joinTeamLayout = (RelativeLayout) popupDialog.findViewById(R.id.rl);
        closePopupLayout = (RelativeLayout) popupDialog.findViewById(R.id.wl);
        approveLayout = (RelativeLayout) popupDialog.findViewById(R.id.nl);
        createOrPersonLayout = (RelativeLayout) popupDialog.findViewById(R.id.sl);
        massMessageLayout = (RelativeLayout) popupDialog.findViewById(R.id.pl);
        massListLayout = (RelativeLayout) popupDialog.findViewById(R.id.vl);
        contributionLayout = (RelativeLayout) popupDialog.findViewById(R.id.ol);

        popupContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupDialog.dismiss();
            }
        });

        closePopupLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupDialog.dismiss();
            }
        });

        // Not-joined users go to army creation, and joined users go to member management with the
        // group id and name.
        createOrPersonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (userStatus == 0) { // 没加入军团,创建军团
                    Intent intent = new Intent(context, ArmyCreateActivity.class);
                    context.startActivity(intent);
                    popupDialog.dismiss();
                } else { // 已加入军团,人员管理
                    Intent intent = new Intent(context, TeamPersonActivity.class);
                    intent.putExtra("jid", armyGroupId);
                    intent.putExtra("name", armyName);
                    context.startActivity(intent);
                }
                popupDialog.dismiss();
            }
        });

        // For joined users, opening approvals zeroes the live unread count, which handleResponse
        // fills from memberCount.
        approveLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (userStatus != 0) {
                    Intent intent = new Intent(context, ArmyApproveAdd.class);
                    intent.putExtra("jid", armyGroupId);
                    context.startActivity(intent);
                    UnreadCountManager.getInstance().setLiveCount(0);
                }
                popupDialog.dismiss();
            }
        });

        // The mass-message hint list from the last list reply is passed on only when present.
        massMessageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (userStatus != 0) {
                    Intent intent = new Intent(context, SendMassTeamActivity.class);
                    if (massHintList != null) {
                        intent.putExtra("massHint", massHintList); // 群发消息提示内容
                    }
                    intent.putExtra("jid", armyGroupId);
                    context.startActivity(intent);

                }
                popupDialog.dismiss();
            }
        });

        // Opening the mass list zeroes the reply unread count, which handleResponse fills from
        // massCount.
        massListLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (userStatus != 0) {
                    Intent intent = new Intent(context, ArmyMassListActivity.class);
                    intent.putExtra("jid", armyGroupId);
                    context.startActivity(intent);

                    UnreadCountManager.getInstance().setReplyCount(0);
                }
                popupDialog.dismiss();
            }
        });

        contributionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (userStatus != 0) {
                    Intent intent = new Intent(context, ArmyContributionActivity.class);
                    intent.putExtra("jid", armyGroupId);
                    intent.putExtra("jname", armyName);
                    context.startActivity(intent);
                }
                popupDialog.dismiss();
            }
        });

        // The same item opens join-team for not-joined users and team management for joined ones.
        joinTeamLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (userStatus == 0) {
                    Intent intent = new Intent(context, JoinTeamGroupActivity.class);
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, TeamManagerActivity.class);
                    intent.putExtra("jid", armyGroupId);
                    context.startActivity(intent);
                }

                popupDialog.dismiss();
            }
        });

        joinSearchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, SearchArmyActivity.class);
                context.startActivity(intent);
                popupDialog.dismiss();
            }
        });

        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, SearchArmyActivity.class);
                context.startActivity(intent);
                popupDialog.dismiss();
            }
        });

        // Roles 1 and 2 show the same items. Role values other than 0, 1 and 2 keep the layout's
        // own visibility.
        if (userStatus != 0) { // 已加入军团,按军团角色显示菜单项
            switch (armyRole) {
                case 0:
                    massMessageLayout.setVisibility(View.GONE);
                    approveLayout.setVisibility(View.GONE);
                    joinSearchLayout.setVisibility(View.GONE);
                    searchLayout.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    massMessageLayout.setVisibility(View.VISIBLE);
                    approveLayout.setVisibility(View.VISIBLE);
                    joinSearchLayout.setVisibility(View.VISIBLE);
                    searchLayout.setVisibility(View.GONE);
                    break;
                case 2:
                    massMessageLayout.setVisibility(View.VISIBLE);
                    approveLayout.setVisibility(View.VISIBLE);
                    joinSearchLayout.setVisibility(View.VISIBLE);
                    searchLayout.setVisibility(View.GONE);
                    break;
            }
        }


        // Uses the same geometry as showPopupDialog, but with its own window animation style; it
        // only configures the window, and onClick shows it.
        Display display = getActivity().getWindowManager().getDefaultDisplay();

        int y = display.getHeight();

        Rect outRect = new Rect();
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
        int statusBarHeight = outRect.top; // 状态栏高度

        popupDialog.getWindow().setWindowAnimations(R.style.h);
        Window window = popupDialog.getWindow(); // 得到对话框
        WindowManager.LayoutParams wl = window.getAttributes();
        window.setGravity(Gravity.TOP); // 设置重力
        wl.x = 0;
        int topOffset = (int) getResources().getDimension(R.dimen.B);
        wl.y = topOffset + statusBarHeight;
        wl.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
        wl.height = y - topOffset - statusBarHeight; // 高度
        window.setAttributes(wl);
    }

    /**
     * args[0] is the request tag and args[1] the reply map. A null map means that only the header
     * reset and the flag clearing take place.
     */
    public final void handleResponse(Object... args) {
        // Every response stops the refresh header; only the list response clears requesting.
        refreshView.resetHeader();

        int tag = (Integer) args[0];
        if (tag == 20020) {
            requesting = false;
        }

        HashMap info = (HashMap) args[1];
        if (info != null) {
            // Status 0 is success. Any other status shows the reply message as a toast.
            int status = ((Integer) info.get(ApiConstants.statusCodeKey));
            String msg = ((String) info.get(ApiConstants.messageKey));
            switch (tag) {
                case 20020: // 军团列表
                    // For example, if the user moves from tab 0 to tab 2 while request type 1 at
                    // offset 0 is running, 1 != 3, so this reply is discarded and type 3 at offset
                    // 0 is sent.
                    if (requestedType != currentTab + 1 || requestedStart != loadedCount) {
                        // The reply is for a tab or page that is no longer current.
                        requestArmyList(currentTab + 1, loadedCount, pageSize);
                        break;
                    }
                    // Left null on failure, which makes the menu button show a toast instead of
                    // opening the menu.
                    homeInfo = null; // 不请求到 info 就 为 null
                    if (status == 0) {
                        homeInfo = (ElneZaInfoBean) info.get("armyhomeinfo"); // 首页信息
                        ArrayList list = (ArrayList) info.get("armylist"); // 列表
                        int listType = (Integer) info.get("type");
                        // A first page installs a new adapter and empties the rows. The reply's
                        // items are then added to armyList, and updateList points the adapter at
                        // armyList.
                        if (loadedCount == 0) {
                            reportArmyIds(listType, list);
                            armyList.clear();
                            adapter = new ArmyListAdapter2(context, list, currentTab);
                            listView.setAdapter(adapter);
                        }
                        if (list != null && !list.isEmpty()) {
                            armyList.addAll(list);
                            // With pageSize 20, a page of 20 items sets hasMore and moves
                            // loadedCount from 0 to 20; a page of 7 items ends paging at 27 once
                            // following a full page.
                            if (list.size() < pageSize) {
                                hasMore = false;
                            } else {
                                hasMore = true;
                            }
                            loadedCount += list.size();
                        } else {
                            hasMore = false;
                        }
                        if (hasMore) {
                            // Footer state 0 is used while more pages may follow, and state 2 once
                            // paging has ended.
                            footerView.setState(0);
                        } else {
                            footerView.setState(2);
                        }
                        massHintList = (ArrayList) info.get("massHint");
                        adapter.updateList(armyList, currentTab);

                        // These fields drive the menu's layout, the item visibility, the count
                        // badges and the extras passed to the opened activities.
                        if (homeInfo != null) {
                            armyGroupId = homeInfo.getArmyGroupId();
                            armyRole = homeInfo.getArmyRole();
                            userStatus = homeInfo.getUserStatus();
                            armyName = homeInfo.getArmyName();
                            memberCount = homeInfo.getMemberCount();
                            massCount = homeInfo.getMassCount();
                            if (userStatus == 0) {
                                armyStatusIcon.setImageResource(R.drawable.Z2);
                            } else {
                                armyStatusIcon.setImageResource(R.drawable.Y2);
                            }
                        } else {
                            armyStatusIcon.setImageResource(R.drawable.Z2);
                        }
                        // Reply count comes from massCount. Live count comes from memberCount
                        // except for role 0, which gets 0; the red dot then follows their combined
                        // total.
                        UnreadCountManager.getInstance().setReplyCount(massCount);
                        if (armyRole == 0) {
                            UnreadCountManager.getInstance().setLiveCount(0);
                        } else {
                            UnreadCountManager.getInstance().setLiveCount(memberCount);
                        }

                        if (UnreadCountManager.getInstance().getLiveReplyCount() > 0) {
                            redDotImage.setVisibility(View.VISIBLE);
                        } else {
                            redDotImage.setVisibility(View.INVISIBLE);
                        }
                        UnreadCountManager.getInstance().setReplyCount(massCount);
                        // Rebuilt here so the menu uses the status, role and counts just received.
                        initPopupDialog();

                    } else {
                        Utils.showToast(context, msg);
                    }
                    // Re-enabled for both success and failure of a current list reply.
                    menuButtonLayout.setClickable(true);
                    break;
                case 20024:
                    if (status == 0) {
                        JSONArray listpostes = (JSONArray) info.get("poster");
                        if (listpostes != null && listpostes.length() > 0) {

                            // The banner height keeps a 750:100 ratio to the screen width; for
                            // example, 1080 px wide gives 144 px.
                            posterContainer.getLayoutParams().height =
                                    getResources().getDisplayMetrics().widthPixels * 100
                                            / 750;
                            showPosters(listpostes);
                        }
                    } else {
                        Utils.showToast(getActivity(), msg);
                    }
                    break;
            }

        }
    }

    /**
     * Drops the old adapter and pages, then inflates one page per poster, with the image loaded
     * center-cropped and actUrl stored as the click tag. With 2 or 3 posters the set is inflated a
     * second time, giving 4 or 6 pages. The pager then starts at page count × 500 (for example,
     * 2000 for 4 pages) and begins auto-scrolling.
     */
    public final void showPosters(JSONArray listpostes) {
        posterPager.setAdapter(null);
        posterPager.removeAllViews();
        posterViews.clear();
        for (int i = 0; i < listpostes.length(); i++) {
            JSONObject objPoster = listpostes.optJSONObject(i);
            View viewPager =
                    View.inflate(getActivity(), R.layout.l0, null);
            ImageView imageView = (ImageView) viewPager.findViewById(R.id.wh);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoader.getInstance(getActivity()).displayImage(objPoster.optString("image"),
                    imageView, R.drawable.sb);
            viewPager.setOnClickListener(posterClickListener);
            viewPager.setTag(objPoster.optString("actUrl"));
            posterViews.add(viewPager);
        }

        if (posterViews.size() == 2 || posterViews.size() == 3) {
            for (int i = 0; i < listpostes.length(); i++) {
                JSONObject objPoster = listpostes.optJSONObject(i);
                View viewPager =
                        View.inflate(getActivity(), R.layout.l0, null);
                ImageView imageView = (ImageView) viewPager.findViewById(R.id.wh);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageLoader.getInstance(getActivity()).displayImage(objPoster.optString("image"),
                        imageView, R.drawable.sb);
                viewPager.setOnClickListener(posterClickListener);
                viewPager.setTag(objPoster.optString("actUrl"));
                posterViews.add(viewPager);
            }
        }

        BannerPagerAdapter adapter = new BannerPagerAdapter(getActivity(), posterViews);
        posterPager.setAdapter(adapter);
        posterPager.setCurrentPosition(posterViews.size() * 500, 1);
        posterPager.startAutoScroll();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        refreshList();
    }


    /**
     * Without home info from a successful list reply, only a toast appears. Otherwise the icon
     * switches to another drawable chosen by userStatus, and the menu opens.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.jl) {
            if (homeInfo != null) {
                if (userStatus == 0) {
                    armyStatusIcon.setImageResource(R.drawable.X2);
                } else {
                    armyStatusIcon.setImageResource(R.drawable.a3);
                }
                popupDialog.show();
            } else {
                Utils.showToast(getActivity(), getResources().getString(R.string.Y));
            }
        }

    }

    /**
     * Closes the menu when the screen pauses.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (popupDialog != null) {
            popupDialog.dismiss();
        }
    }

    /**
     * Every return to the screen reloads the first page, so changes made in the opened activities
     * show up.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshList();
    }

    /**
     * The floating title is hidden while the header's title anchor sits at least 48 dp + 2 px
     * below the header anchor in the window. At density 3 that threshold is 146 px. Load-more
     * fires only while the list is moving and its last visible position is the last item, counting
     * the footer.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // 浮动栏是否显示在外框线上
        int scrollY = DensityUtils.dpToPx(context, 48.0F);
        int[] location = new int[2];
        titleAnchorLayout.getLocationInWindow(location);
        int titleY = location[1];
        headerAnchorLayout.getLocationInWindow(location);
        int headerY = location[1];
        if (titleY - headerY >= scrollY + 2) {
            floatingTitleLayout.setVisibility(View.GONE);
        } else {
            floatingTitleLayout.setVisibility(View.VISIBLE);
        }
        if (scrollState != 0) { // 加载更多
            if ((firstVisibleItem + visibleItemCount - 1) == (totalItemCount - 1)) {
                if (hasMore) {
                    hasMore = false;
                    // hasMore was cleared first, so further scroll callbacks at the end send
                    // nothing until this page arrives and sets it again.
                    requestArmyList(currentTab + 1, loadedCount, pageSize);
                } else {
                    if (!hasMore) {
                        footerView.setState(2);
                    }
                }
            }
        }
    }

    /**
     * Stored for onScroll, which checks it before loading more.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.scrollState = scrollState;
    }


    /**
     * Supplies the fragment's root layout; initViews then finds its views in it.
     */
    @Override
    public View createView() {
        return View.inflate(getActivity(), R.layout.a3, null);
    }

    @Override
    public void updateTitle() {

    }

}
