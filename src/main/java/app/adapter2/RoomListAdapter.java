/*
 * Lists rooms in one of two row modes chosen at construction. With showLiveStatus set, a row shows
 * a looping live animation for rooms whose live_status is 1. Otherwise the avatar enters the room,
 * and a horizontal swipe swaps the enter button and the room number. Every row view carries its
 * ShowRoomInfo as the plain tag and its holder under the key R.id.Zg. The listener from
 * setItemClickListener handles whole-row clicks.
 */
package app.adapter2;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.talrivan.live.R;
import com.alsania.show.bean.ShowRoomInfo;
import com.alsania.ui.show.RoomEnterHelper;
import com.alsania.utils.Utils;

import java.util.ArrayList;

public class RoomListAdapter extends BaseAdapter {
    private ArrayList rooms;
    private ImageLoader imageLoader;
    private LayoutInflater inflater;
    private Context context;

    /**
     * Shared by the enter button and the avatar; both carry their room as tag.
     */
    private View.OnClickListener roomClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.c0) {
                // 进入按钮的点击在此不做处理
            }
            else if (view.getId() == R.id.Zg) {
                // An avatar click enters the tagged room with the search-result source code; any
                // failure, such as a tag that is not a ShowRoomInfo, is only printed.
                try {
                    ShowRoomInfo roomInfo = (ShowRoomInfo) view.getTag();
                    RoomEnterHelper.enterRoomWithContext(context, roomInfo.roomid, roomInfo.contextMap,
                            RoomEnterHelper.EnterSource.SEARCH_RESULT.getCode());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Set from outside and attached to every row on each bind; while null, row clicks have no
     * action.
     */
    private View.OnClickListener itemClickListener;

    private boolean showLiveStatus;

    public RoomListAdapter(Context context, ArrayList shows, boolean showLiveStatus) {
        this.context = context;
        this.rooms = shows;
        inflater = LayoutInflater.from(context);
        imageLoader = ImageLoader.getInstance(this.context);
        this.showLiveStatus = showLiveStatus;
    }

    public ShowRoomInfo getItem(int position) {
        return (ShowRoomInfo) rooms.get(position);
    }

    /**
     * Swaps in the given list reference and redraws; the adapter keeps no copy of its own.
     */
    public void setRooms(ArrayList rooms) {
        this.rooms = rooms;
        notifyDataSetChanged();
    }

    public void setItemClickListener(View.OnClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public int getCount() {
        return rooms.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        RoomViewHolder holder;
        if (view == null) {
            holder = new RoomViewHolder();
            view = inflater.inflate(R.layout.la, null);
            holder.avatarView = (ImageView) view.findViewById(R.id.Zg);
            holder.levelView = (ImageView) view.findViewById(R.id.dg);
            holder.nicknameView = (TextView) view.findViewById(R.id.iO);
            holder.totalView = (TextView) view.findViewById(R.id.BO);
            holder.roomNumberView = (TextView) view.findViewById(R.id.aR);
            holder.greetingView = (TextView) view.findViewById(R.id.GM);
            holder.enterButton = (Button) view.findViewById(R.id.c0);
            holder.liveIcon = (ImageView) view.findViewById(R.id.ed);
            holder.memberNumView = (TextView) view.findViewById(R.id.LN);
            holder.liveLayout = (LinearLayout) view.findViewById(R.id.Ot);
            // The holder is stored under a key because the plain tag is overwritten with the room
            // further down.
            view.setTag(R.id.Zg, holder);
        } else {
            holder = (RoomViewHolder) view.getTag(R.id.Zg);
        }
        ShowRoomInfo show = getItem(position);
        imageLoader.displayImage(show.avatar, holder.avatarView);
        imageLoader.displayImage(show.level_url, holder.levelView);
        holder.nicknameView.setText(show.nickname);
        holder.memberNumView.setText(show.member_num);
        if (showLiveStatus) {
            if (show.live_status == 1) {
                holder.liveIcon.setVisibility(View.VISIBLE);
                holder.liveLayout.setVisibility(View.VISIBLE);
                holder.liveIcon.setImageResource(R.drawable.rb);
                // The icon drawable is cast to a frame animation; stopping a running one first
                // makes start begin again from the first frame.
                AnimationDrawable frameAnim = (AnimationDrawable)holder.liveIcon.getDrawable();
                if (frameAnim.isRunning()) {
                    frameAnim.stop();
                }
                frameAnim.start();
            }
            else {
                holder.liveIcon.setVisibility(View.GONE);
                holder.liveLayout.setVisibility(View.GONE);
            }
        }
        else {
            // Each bind resets the row to show the room number with the enter button hidden, so a
            // swiped state does not carry over to a recycled row.
            holder.enterButton.setTag(show);
            holder.enterButton.setVisibility(View.GONE);
            holder.roomNumberView.setVisibility(View.VISIBLE);
            holder.enterButton.setOnClickListener(roomClickListener);
            holder.avatarView.setTag(show);
            holder.avatarView.setOnClickListener(roomClickListener);
            view.setOnTouchListener(touchListener);
        }

        // Watch count formatted by Utils.formatCount, followed by a label.
        holder.totalView.setText(Utils.formatCount(show.total_num) + "次观看");
        holder.roomNumberView.setText("(房间号:" + show.roomid + ")");
        holder.greetingView.setText(show.greeting);
        // Set last so the item click listener finds this room as the view's tag.
        view.setTag(show);
        view.setOnClickListener(itemClickListener);
        return view;
    }

    private class RoomViewHolder {
        ImageView avatarView;
        ImageView levelView;
        TextView nicknameView;
        TextView totalView;
        TextView roomNumberView;
        TextView greetingView;
        Button enterButton;
        ImageView liveIcon;
        TextView memberNumView;
        LinearLayout liveLayout;
    }

    /**
     * Touch positions of the current gesture, shared by all rows since one touch listener serves
     * them.
     */
    private float downX;
    private float downY;
    private float currentX;
    private float currentY;

    // 横向滑动时在进入按钮和房间号之间切换
    private View.OnTouchListener touchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            switch(motionEvent.getAction()){
                case MotionEvent.ACTION_DOWN:
                    // Raw screen coordinates are used, so movement is measured the same way
                    // wherever the row sits.
                    downX = motionEvent.getRawX();
                    downY = motionEvent.getRawY();
                    currentX = downX;
                    currentY = downY;
                    break;
                case MotionEvent.ACTION_MOVE:
                    currentX = motionEvent.getRawX();
                    currentY = motionEvent.getRawY();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    float deltaX = Math.abs(downX-currentX);
                    float deltaY = Math.abs(downY-currentY);
                    // A swipe needs more than 100 px across and less than 50 px vertically: down
                    // at x 200, up at x 350 with 20 px of vertical drift gives 150 and 20, so the
                    // row toggles.
                    if (deltaX<=100 || deltaY>=50) return false;
                    // Read by key, since the plain tag holds the room.
                    RoomViewHolder holder = (RoomViewHolder) view.getTag(R.id.Zg);
                    if (holder.enterButton.isShown()) {
                        holder.enterButton.setVisibility(View.GONE);
                        holder.roomNumberView.setVisibility(View.VISIBLE);
                    }
                    else {
                        holder.enterButton.setVisibility(View.VISIBLE);
                        holder.roomNumberView.setVisibility(View.GONE);
                    }
                    motionEvent.setAction(MotionEvent.ACTION_CANCEL);
                    break;
                default:
                    break;
            }
            // Events are passed on to the view so its click listener still fires; a release that
            // toggled the row is passed on as a cancel so it does not also click.
            return false;
        }
    };

    public interface RoomCallback{

    }

}
