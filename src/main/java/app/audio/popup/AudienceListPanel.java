/*
 * Keeps a horizontal strip of the room's audience avatars, ordered by daily contribution with the
 * highest first. createView inflates the layout, and initViews connects the list, its layout
 * params and the adapter; this must run first, because most other methods use adapter or
 * listParams. requestAudienceList fetches a first page, the handler passes the reply to
 * handleResponse, and setAudiences replaces the whole list. Live JSON events then add, remove or
 * re-rank single entries in place. Each change ends with a width update and a change notice.
 */
package app.audio.popup;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.response.ApiConstants;
import app.AppConfig;
import app.ImageUtils;
import app.util.AppPrefs;
import app.util.LoginPrefs;
import app.util.TextFormatter2;

import com.android.volley.toolbox.ImageLoader;
import com.talrivan.live.R;
import com.alsania.domain.UserInfo2;
import com.alsania.show.bean.RoomAudienceBean;
import com.alsania.show.view.HorizontalListView;
import com.alsania.ui.show.TelraFenActivity;

import stats.ClickStatsHelper;
import live.room.events.BagMoneyEvent;
import live.room.events.ProfileDialogEvent;
import task.LoadingDialogHelper;
import task.RequestTask;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;
import android.content.Context;

public class AudienceListPanel {

    public HorizontalListView audienceList; // 水平列表
    public RelativeLayout.LayoutParams listParams; // 列表布局参数
    /**
     * Stops requestAudienceList from sending overlapping requests; it is set there and cleared by
     * handleResponse on any reply.
     */
    public boolean loading = false; // 标记是否正在加载
    /**
     * Raw list of RoomAudienceBean that insertAudience keeps sorted; it stays null until the first
     * insert or response.
     */
    public ArrayList audiences; // 存储观众信息列表
    public AudienceAdapter adapter; // 观众列表适配器

    public View rootView; // 根视图
    public TelraFenActivity activity; // 传入的 Activity 引用

    /**
     * The no-argument Handler runs on the thread that created it. A reply carries the request id
     * in what, the result map in obj, and arg1, and these reach handleResponse as its varargs in
     * that order.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (handler == null) {
                return;
            }
            handleResponse(msg.what, msg.obj, msg.arg1);
        }
    };

    public AudienceListPanel(TelraFenActivity a) {
        this.activity = a;
    }

    /**
     * Keeps only the first three digits (four for eight digits), truncated rather than rounded, and adds a unit. For
     * example, "12345" -> "1.23万", "123456" -> "12.3万", "12399" -> "1.23万" and "123456789" ->
     * "1.23亿". Four digits or fewer are returned unchanged. count must be a non-null digit string.
     */
    public static String formatCount(String count) {
        StringBuilder stringBuilder = new StringBuilder();
        if (count.length() > 4 && count.length() < 9) {
            // Five or six digits keep the first three digits; seven or eight keep all but the last
            // four, so "1234567" gives "123万" and "12345678" gives "1234万".
            stringBuilder.append(count.substring(0, count.length() < 7 ? 3 : count.length() - 4));
            if (count.length() < 7) {
                // The dot follows the digits that count whole 万 units: it goes at index 1 for
                // length 5 and at index 2 for length 6.
                stringBuilder.insert(count.length() - 4, '.');
            }

            stringBuilder.append("万");
        } else if (count.length() >= 9) {
            stringBuilder.append(count.substring(0, 3));
            // With nine digits the dot goes after the first digit, marking whole 亿 units.
            stringBuilder.insert(count.length() - 8, '.');

            stringBuilder.append("亿");
        } else {
            stringBuilder.append(count);
        }
        return stringBuilder.toString();
    }

    /**
     * 将观众插入排序后的列表
     */
    public final void insertAudience(RoomAudienceBean audience) {
        int i;
        // Creating the list here lets a live insert work before any response has set it.
        if (this.audiences == null) {
            this.audiences = new ArrayList();
        }
        if (this.audiences.size() != 0) {
            // 如果已存在，先移除
            for (i = 0; i < this.audiences.size(); i++) {
                // Matching is by uid alone, so a returning viewer replaces the old entry rather
                // than appearing twice; only the first match is removed.
                if (((RoomAudienceBean) this.audiences.get(i)).getUid() == audience.getUid()) {
                    this.audiences.remove(i);
                    break;
                }
            }
            // 按贡献排序插入
            if (this.audiences.size() != 0) {
                i = 0;
                // Walks from the top and inserts before the first entry that ranks lower. For
                // contributions [50, 30, 10], a new 20 passes 50 and 30 and goes in at index 2,
                // giving [50, 30, 20, 10].
                while (i < this.audiences.size()) {
                    // On equal contributions showValue is compared as a string, which is
                    // lexicographic: an existing "5" stays ahead of a new "12", because
                    // "5".compareTo("12") is positive.
                    if (((RoomAudienceBean) this.audiences.get(i)).getDayContribute() < audience
                            .getDayContribute()) {
                        // 新贡献更大，插入到此处
                        this.audiences.add(i, audience);
                        break;
                    } else if (((RoomAudienceBean) this.audiences.get(i)).getDayContribute() == audience
                            .getDayContribute()
                            && ((RoomAudienceBean) this.audiences.get(i)).getShowValue().compareTo(
                            audience.getShowValue()) < 0) {
                        // 同等贡献下，按照消费值排序插入
                        this.audiences.add(i, audience);
                        break;
                    } else if (i != this.audiences.size() - 1) {
                        // 未到末尾，继续比较
                        i++;
                    } else {
                        // Reached only when even the last entry ranks at or above the newcomer, so
                        // the newcomer goes to the end.
                        this.audiences.add(audience);
                        break;
                    }
                }
            } else {
                // The list held only the entry that was just removed, so the newcomer becomes the
                // only item.
                this.audiences.add(0, audience);
            }
            // setItems is not needed here because the adapter already holds this same list object,
            // so resizing and notifying are enough.
            updateListWidth();
            this.adapter.notifyDataSetChanged();
            return;
        }
        // For the first entry, setItems ties the list to the adapter and also updates the width
        // and notifies.
        this.audiences.add(audience);
        this.adapter.setItems(this.audiences);
    }

    /**
     * 从 JSON 解析新增观众并更新
     */
    public void addAudienceFromJson(JSONObject object) {
        // Missing keys fall back to 0 from optInt and the empty string from optString, so a bean
        // with uid 0 can still be inserted.
        if (object != null) {
            RoomAudienceBean a = new RoomAudienceBean();
            a.setUid(object.optInt("uid"));
            a.setAvatar(object.optString("avatar"));
            a.setCreditLevel(object.optInt("creditLevel"));
            a.setlevelUrl(object.optString("creditUrl"));
            a.setShowValue(object.optString("userShowValue"));
            // 每日贡献值
            a.setDayContribute(object.optInt("day_contribute"));
            a.setAvatarFrameUrl(object.optString("avatarFrameUrl"));
            // 观众列表不展示主播本人
            if (this.activity.anchor != null
                    && a.getUid() == this.activity.anchor.getAnchor_uid()) {
                return;
            }
            insertAudience(a);
        }

    }


    /**
     * Uses the scaled value of 133 once there are four or more viewers, otherwise 38 scaled units
     * per viewer, so three viewers give 114 and an empty list gives 0. It needs a non-null
     * audiences and listParams, and it changes the params object that the list view returned in
     * initViews.
     */
    public final void updateListWidth() {
        int width = TextFormatter2.INSTANCE.toScaledValue(133);
        if (this.audiences.size() < 4) {
            width = this.audiences.size() * TextFormatter2.INSTANCE.toScaledValue(38);
        }
        this.listParams.width = width;
    }

    public final View findViewById(int id) {
        return this.rootView.findViewById(id);
    }

    /**
     * 发送请求拉取观众列表
     */
    public void requestAudienceList() {
        // A call made while a request is in flight does nothing, because loading is reset only
        // when handleResponse runs.
        if (!loading) {
            HashMap<String, Object> requestParams = new HashMap<String, Object>();
            this.loading = true;
            requestParams.put("roomid", this.activity.getRoomId());
            // Asks for 20 members starting at index 0; handleResponse recognises the reply by the
            // request id 20012.
            requestParams.put("startindex", 0);
            requestParams.put("recordnum", 20);
            this.activity.addTask(new RequestTask(20012, requestParams), this.activity, handler);
        }
    }

    /**
     * Creates rootView, which findViewById and initViews both depend on.
     */
    public View createView() {
        this.rootView = View.inflate(activity, R.layout.l9, null);
        initViews();
        return this.rootView;
    }

    public final void initViews() {
        this.audienceList = (HorizontalListView) findViewById(R.id.kp);
        // This is the list view's own params object, kept so updateListWidth can change its width
        // later.
        this.listParams = (RelativeLayout.LayoutParams) this.audienceList.getLayoutParams();
        // Built as an inner-class instance so the adapter's setItems can call the panel's
        // updateListWidth.
        this.adapter = this.new AudienceAdapter(this.activity);
        this.audienceList.setAdapter(this.adapter);
    }


    /**
     * Does nothing before initViews has created the adapter; the width is recomputed only when a
     * list exists, since updateListWidth reads its size.
     */
    public void refresh() {
        if (adapter != null) {
            if (audiences != null) {
                updateListWidth();
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 处理观众列表请求的返回
     */
    public final void handleResponse(Object... result) {
        // Loading is cleared and the dialog dismissed for every reply, whatever its id or status.
        this.loading = false;
        LoadingDialogHelper.dismiss(this.activity);
        // result[0] is msg.what and result[1] is msg.obj, as passed by the handler.
        int requestId = ((Integer) result[0]).intValue();
        HashMap<String, Object> hashMap = (HashMap<String, Object>) result[1];
        if (hashMap != null) {
            int responseStatusCode = ((Integer) hashMap.get(ApiConstants.statusCodeKey)).intValue();
            if (requestId == 20012 && ApiConstants.resultSuccess == responseStatusCode) {
                try {
                    // A failure inside this block, such as a missing count or a value of the wrong
                    // type, ends the method silently; if it happens before setAudiences, the old
                    // list stays.
                    int count = ((Integer) hashMap.get("count")).intValue();
                    // The total audience count is posted as a string over EventBus, separately
                    // from the members shown.
                    org.greenrobot.eventbus.EventBus.getDefault().post(new BagMoneyEvent(BagMoneyEvent.EventType.UPDATE_AUDIENCE_COUNT,
                            count + ""));

                    ArrayList<RoomAudienceBean> list = (ArrayList<RoomAudienceBean>) hashMap.get("roommembers");
                    // Replaces the whole list with the server's page, dropping entries added
                    // earlier by live events.
                    setAudiences(list);
                    RoomAudienceBean vip_user = (RoomAudienceBean) hashMap.get("vipUser");
                } catch (Exception e) {
                    return;
                }
            }
        }
    }

    /**
     * 从 JSON 解析移除观众
     */
    public void removeAudience(JSONObject object) {
        if (object != null) {
            // Only the uid is used for matching; the other fields read here play no part.
            RoomAudienceBean a = new RoomAudienceBean();
            a.setUid(object.optInt("uid"));
            a.setAvatar(object.optString("avatar"));
            a.setCreditLevel(object.optInt("creditLevel"));
            a.setShowValue(object.optString("userShowValue"));
            if (this.audiences != null) {
                // Removes the first entry with that uid; an unknown uid or a null list leaves
                // everything unchanged.
                for (int i = 0; i < this.audiences.size(); i++) {
                    if (((RoomAudienceBean) this.audiences.get(i)).getUid() == a.getUid()) {
                        this.audiences.remove(i);
                        updateListWidth();
                        this.adapter.notifyDataSetChanged();
                        return;
                    }
                }
            }
        }

    }

    /**
     * 设置观众列表数据并刷新适配器
     */
    public final void setAudiences(ArrayList<RoomAudienceBean> aus) {
        // The adapter gets this same list object, which is why the in-place edits in
        // insertAudience and removeAudience show without another setItems.
        this.audiences = aus;
        this.adapter.setItems(aus);
    }

    /**
     * 更新观众的贡献值排序
     */
    public void updateContribution(JSONObject object) {
        if (object != null) {
            // Both values default to 0 when their key is missing.
            int update_uid = object.optInt("uid");
            int day_contribute = object.optInt("day_contribute");
            if (this.audiences != null) {
                for (int i = 0; i < this.audiences.size(); i++) {
                    if (((RoomAudienceBean) this.audiences.get(i)).getUid() == update_uid) {
                        ((RoomAudienceBean) this.audiences.get(i)).setDayContribute(day_contribute);
                        // Passes the bean it just changed; insertAudience removes it by uid and
                        // reinserts it at the position its new contribution earns.
                        insertAudience(((RoomAudienceBean) this.audiences.get(i)));
                        return;
                    }
                }
            }
        }

    }


    /**
     * Binds each RoomAudienceBean to an avatar cell with an optional contribution label, styled
     * differently for the first three positions.
     */
    public class AudienceAdapter extends BaseAdapter{
        public TelraFenActivity activity;
        public LayoutInflater inflater;
        public ArrayList items;
        public int rankLimit;
        public ImageLoader imageLoader;

        public AudienceAdapter(TelraFenActivity a) {
            // The credit-level threshold is read once, when the adapter is built.
            this.rankLimit = AppConfig.getHallRankLimitCreditLevel();
            this.activity = a;
            this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.imageLoader = ImageLoader.getInstance(a);
        }

        // 是否隐藏贡献榜
        public boolean isRankHidden() {
            // Visitors never see contributions; signed-in users see them when they are privileged
            // or their credit level is at or above rankLimit.
            if (LoginPrefs.isVisitorLogin()) {
                return true;
            }
            UserInfo2 user = AppPrefs.getCurrentUser();
            if (user.isPrivileged() || user.getCreditLevel() >= rankLimit) {
                return false;
            }
            return true;
        }

        /**
         * Calls back into the panel, so the panel's audiences and listParams must already be set.
         */
        public void setItems(ArrayList items) {
            this.items = items;
            updateListWidth();
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return this.items != null ? this.items.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return this.items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so they change whenever the list is re-sorted.
            return (long) position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup p) {
            View view;
            AudienceItemViewHolder h;
            // A new cell is inflated and its child views are cached once in the tag; recycled
            // cells reuse that cached holder.
            if (convertView == null) {
                h = this.new AudienceItemViewHolder();
                view = this.inflater.inflate(R.layout.X8, null);
                h.container = (RelativeLayout) view.findViewById(R.id.Ut);
                h.avatar = (ImageView) view.findViewById(R.id.sd);
                h.rankBadge = (ImageView) view.findViewById(R.id.I8);
                h.contributionText = (TextView) view.findViewById(R.id.UN);
                view.setTag(h);
            } else {
                h = (AudienceItemViewHolder) convertView.getTag();
                view = convertView;
            }
            RoomAudienceBean item = (RoomAudienceBean) this.items.get(position);
            // 用户画像入口
            h.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (item.getUid() > 0) {
                        ClickStatsHelper.trackAudienceClick(activity.getRoomId(),
                                item.getUid());
                        org.greenrobot.eventbus.EventBus.getDefault().post(
                                new ProfileDialogEvent(
                                        ProfileDialogEvent.Type.SHOW_PROFILE_DIALOG,
                                        new ProfileDialogEvent.Params(item.getUid())));
                    }
                }
            });
            // 显示贡献榜
            if ((this.activity.busy || !this.isRankHidden()) && item.getDayContribute() > 0) {
                h.contributionText.setVisibility(View.VISIBLE);
                h.contributionText.setText(formatCount(item.getDayContribute() + ""));
                if (position == 0) { //第一位用户
                    h.contributionText.setBackgroundResource(R.drawable.L9);
                    h.rankBadge.setBackgroundResource(R.drawable.L9);
                } else if (position == 1) { //第二位用户
                    h.contributionText.setBackgroundResource(R.drawable.G9);
                    h.rankBadge.setBackgroundResource(R.drawable.G9);
                } else if (position == 2) { //第三位用户
                    h.contributionText.setBackgroundResource(R.drawable.D9);
                    h.rankBadge.setBackgroundResource(R.drawable.D9);
                } else { //默认背景
                    h.contributionText.setBackgroundResource(R.drawable.z9);
                    h.rankBadge.setBackgroundResource(R.drawable.z9);
                }
            } else {
                h.contributionText.setVisibility(View.GONE);
                // Clearing the badge background matters for recycled cells, which may still carry
                // a top-three background from an earlier position.
                h.rankBadge.setBackgroundResource(0);
            }
            // The same resource serves as both placeholder and error image.
            ImageUtils.loadCircleImageWithPlaceholder(activity, item.getAvatar(), R.drawable.P7, R.drawable.P7, h.avatar);
            return view;
        }

        public class AudienceItemViewHolder {
            public ImageView avatar; // 头像
            public TextView contributionText; // 贡献值
            public ImageView rankBadge; // 排行榜徽章
            public RelativeLayout container; // 容器视图
        }
    }
}
