/*
 * Shows a list of UserProfile entries as social rows, where listType picks which controls appear:
 * praise count, chat icon, follow icon, gift button, gender icon or live animation. For list types
 * 2, 3 and 4, editable further shows or hides the follow and chat icons. Each clickable child
 * stores the row's profile as a tag under auction_winner_profile and shares actionListener. That
 * listener branches on the clicked view's id to enter a room, open a profile page, start a chat or
 * send a follow change to FriendActivity's fragments. getView also writes the row position into
 * the profile's reserved field, which the follow handler passes on so the fragment knows which row
 * changed.
 */
package app.adapter2;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.talrivan.live.R;
import com.alsania.domain.CityInfo;
import stats.ProfileStats;
import com.alsania.domain.UserProfile;
import com.alsania.im.ui.ChatNewActivity;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.FriendActivity;
import com.alsania.ui.HomeActivity;
import com.alsania.ui.activity.PersonInfoActivity;
import com.alsania.ui.show.RoomEnterHelper;
import com.alsania.utils.Utils;
import stats.ClickStatsHelper;
import app.localdb.RegionDao;
import app.util.ChatConfig;
import tracking.PageName;

import java.util.List;
import android.content.Context;

public class RoomUserAdapter extends BaseAdapter {
    private ImageLoader imageLoader;
    private BaseActivity activity;
    private List items;
    private LayoutInflater inflater;
    /**
     * When false, list types 2, 3 and 4 hide both the follow and chat icons.
     */
    private boolean editable;
    private boolean selectable = false;
    private int listType; // selects which row controls are shown

    public RoomUserAdapter(boolean editable, BaseActivity activity, List items, int listType) {
        this.editable = editable;
        this.activity = activity;
        this.items = items;
        this.listType = listType;
        imageLoader = ImageLoader.getInstance(activity);
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        // A null list counts as empty, so the adapter can be built before data arrives.
        return items == null ? 0 : items.size();
    }

    public Object getItem(int position) {
        // Returns the boxed position, not the profile; code that needs the profile reads it from
        // items or from a view's auction_winner_profile tag.
        return Integer.valueOf(position);
    }

    public long getItemId(int position) {
        return (long) position;
    }

    public View getView(int position, View view, ViewGroup viewgroup) {
        ViewHolder viewholder;
        if (view == null) {
            view = inflater.inflate(R.layout.room_adapter_item, null);
            viewholder = new ViewHolder();
            viewholder.setAvatar((ImageView) view.findViewById(R.id.auction_list_item_portrait));
            viewholder.setPraiseView((TextView) view.findViewById(R.id.auction_list_item_pledge));
            viewholder.setNameView((TextView) view.findViewById(R.id.auction_list_item_username));
            viewholder.setAgeView((TextView) view.findViewById(R.id.auction_list_item_age));
            viewholder.setConstellationView((TextView) view.findViewById(R.id.auction_list_item_cons));
            viewholder.setSignView((TextView) view.findViewById(R.id.auction_list_item_sign));
            viewholder.setLiveAnimation((LottieAnimationView) view.findViewById(R.id.auction_list_item_live_lottie));
            viewholder.setDistanceView((TextView) view.findViewById(R.id.auction_list_item_distance));
            viewholder.setBadgeView((ImageView) view.findViewById(R.id.auction_list_item_vip));
            viewholder.setLevelView((TextView) view.findViewById(R.id.auction_list_item_level));
            viewholder.setFollowIcon((ImageView) view.findViewById(R.id.auction_list_item_follow));
            viewholder.setGenderIcon((ImageView) view.findViewById(R.id.auction_list_item_gender));
            viewholder.setGiftButton((Button) view.findViewById(R.id.auction_list_item_button));
            viewholder.setChatIcon((ImageView) view.findViewById(R.id.auction_list_item_chat));
            viewholder.setRootLayout((RelativeLayout) view.findViewById(R.id.auction_list_item));
            view.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) view.getTag();
        }
        // The root layout gets the shared listener and the profile tag on every bind, so a click
        // on a recycled row acts on its current profile.
        viewholder.getRootLayout().setOnClickListener(actionListener);
        UserProfile winner = (UserProfile) items.get(position);
        viewholder.getRootLayout().setTag(R.id.auction_winner_profile, winner);
        // Records the row position in the profile. It is overwritten each time the profile is
        // bound and is later passed to the follow request.
        winner.reserved = position;
        // Loads the avatar from the URL in getDesc. The listener sets the bitmap after passing it
        // through toRoundedCorners with radius 0.
        imageLoader.displayImage(winner.getDesc(), viewholder.getAvatar(), new AvatarLoadListener(viewholder.getAvatar()));
        viewholder.getAvatar().setTag(R.id.auction_winner_profile, winner);
        viewholder.getNameView().setText(winner.getTitle());
        // Wraps the praise count in a fixed prefix and suffix, e.g. 12 becomes 赞12次.
        viewholder.getPraiseView().setText("赞" + winner.getTotalPraiseNum() + "次");
        viewholder.getAgeView().setText(Utils.getAge(winner.getBirthday()) + "岁");
        // A getPageNo value equal to ChatConfig.genderFemale selects the girl icon; any other
        // value falls to the boy icon.
        if (winner.getPageNo() == ChatConfig.genderFemale) {
            viewholder.getGenderIcon().setImageDrawable(activity.getResources().getDrawable(R.drawable.social_girl));
        } else {
            viewholder.getGenderIcon().setImageDrawable(activity.getResources().getDrawable(R.drawable.social_boy));
        }
        if(!TextUtils.isEmpty(winner.getLocation())){
            // The location must contain a hyphen followed by an integer, e.g. "12-345" looks up
            // the city with sort key 345. Without a hyphen the array index throws, and a
            // non-numeric part throws NumberFormatException.
            CityInfo cityInfo = RegionDao.queryCityBySort( Integer.parseInt(winner.getLocation().split("-")[1]));
            viewholder.getLevelView().setText(cityInfo.getName());
        } else {
            // Clears any city name left over from a recycled row when this profile has no
            // location.
            viewholder.getLevelView().setText("");
        }
        viewholder.getConstellationView().setText(Utils.getZodiacName(winner.getBirthday()) + "座");
        // Despite the view name, this shows how long ago the profile's dateline was, not a
        // distance.
        viewholder.getDistanceView().setText(Utils.getTimeAgoText(winner.getDateline()));
        viewholder.getSignView().setText(winner.getIntro());
        viewholder.getChatIcon().setTag(R.id.auction_winner_profile, winner);
        viewholder.getChatIcon().setOnClickListener(actionListener);
        // List type 2: relation 0 or 1 shows a clickable add-follow button with the profile tag
        // and listener. Relation 2 shows the friend tag and 3 the followed mark, and neither is
        // clickable.
        if (listType == 2) {
            viewholder.getChatIcon().setVisibility(View.VISIBLE);
            viewholder.getPraiseView().setVisibility(View.GONE);
            viewholder.getGiftButton().setVisibility(View.GONE);
            if (winner.getRelation() == 0 || winner.getRelation() == 1) {
                viewholder.getFollowIcon().setTag(R.id.auction_winner_profile, winner);
                viewholder.getFollowIcon().setOnClickListener(actionListener);
                viewholder.getFollowIcon().setImageDrawable(activity.getResources().getDrawable(R.drawable.social_focus_add_button));
                viewholder.getFollowIcon().setClickable(true);
            } else if (winner.getRelation() == 2) {
                viewholder.getFollowIcon().setImageDrawable(activity.getResources().getDrawable(R.drawable.social_friend_tag));
                viewholder.getFollowIcon().setClickable(false);
            } else if (winner.getRelation() == 3) {
                viewholder.getFollowIcon().setImageDrawable(activity.getResources().getDrawable(R.drawable.social_focus_focusedmix));
                viewholder.getFollowIcon().setClickable(false);
            }
            if (editable) {
                viewholder.getFollowIcon().setVisibility(View.VISIBLE);
                viewholder.getChatIcon().setVisibility(View.VISIBLE);
            } else {
                viewholder.getFollowIcon().setVisibility(View.GONE);
                viewholder.getChatIcon().setVisibility(View.GONE);
            }
        } else if (listType == 1) {
            viewholder.getPraiseView().setVisibility(View.GONE);
            viewholder.getChatIcon().setVisibility(View.VISIBLE);
            viewholder.getGiftButton().setVisibility(View.GONE);
            if(winner.getRoomId()!=0){
                viewholder.getGiftButton().setVisibility(View.VISIBLE);
                viewholder.getGiftButton().setTag(R.id.auction_winner_profile, winner);
                viewholder.getGiftButton().setOnClickListener(actionListener);
            }
        } else if (listType == 4) {
            viewholder.getPraiseView().setVisibility(View.GONE);
            viewholder.getChatIcon().setVisibility(View.VISIBLE);
            viewholder.getGiftButton().setVisibility(View.GONE);
            if (winner.getRelation() == 0 || winner.getRelation() == 1) {
                viewholder.getFollowIcon().setImageDrawable(activity.getResources().getDrawable(R.drawable.social_focus_add_button));
            } else if (winner.getRelation() == 2) {
                viewholder.getFollowIcon().setImageDrawable(activity.getResources().getDrawable(R.drawable.social_friend_tag));
            } else if (winner.getRelation() == 3) {
                viewholder.getFollowIcon().setImageDrawable(activity.getResources().getDrawable(R.drawable.social_focus_focusedmix));
            }
            if (editable) {
                viewholder.getFollowIcon().setVisibility(View.VISIBLE);
                viewholder.getChatIcon().setVisibility(View.VISIBLE);
            } else {
                viewholder.getFollowIcon().setVisibility(View.GONE);
                viewholder.getChatIcon().setVisibility(View.GONE);
            }
            viewholder.getFollowIcon().setTag(R.id.auction_winner_profile, winner);
            viewholder.getFollowIcon().setOnClickListener(actionListener);
        } else if (listType == 3) {
            viewholder.getPraiseView().setVisibility(View.GONE);
            viewholder.getChatIcon().setVisibility(View.VISIBLE);
            viewholder.getGiftButton().setVisibility(View.GONE);
            if (winner.getRelation() == 0 || winner.getRelation() == 1) {
                viewholder.getFollowIcon().setImageDrawable(activity.getResources().getDrawable(R.drawable.social_focus_add_button));
            } else if (winner.getRelation() == 2) {
                viewholder.getFollowIcon().setImageDrawable(activity.getResources().getDrawable(R.drawable.social_friend_tag));
            } else if (winner.getRelation() == 3) {
                viewholder.getFollowIcon().setImageDrawable(activity.getResources().getDrawable(R.drawable.social_focus_focusedmix));
            }
            if (editable) {
                viewholder.getFollowIcon().setVisibility(View.VISIBLE);
                viewholder.getChatIcon().setVisibility(View.VISIBLE);
            } else {
                viewholder.getFollowIcon().setVisibility(View.GONE);
                viewholder.getChatIcon().setVisibility(View.GONE);
            }
            viewholder.getFollowIcon().setTag(R.id.auction_winner_profile, winner);
            viewholder.getFollowIcon().setOnClickListener(actionListener);
        }else if (listType == 5) {
            viewholder.getPraiseView().setVisibility(View.VISIBLE);
            viewholder.getGiftButton().setVisibility(View.GONE);
            viewholder.getFollowIcon().setVisibility(View.GONE);
            viewholder.getChatIcon().setVisibility(View.GONE);
        }
        // The gender icon appears only for list type 3, whatever branch ran above.
        viewholder.getGenderIcon().setVisibility(listType==3?View.VISIBLE:View.GONE);
        // The live animation runs only for type-1 profiles in list type 4. Tag 1 marks a view
        // already looping it, so rebinding the same view does not restart the animation.
        if(winner.getType() == 1&&listType == 4){
            if(viewholder.getLiveAnimation().getTag() == null||(viewholder.getLiveAnimation().getTag()!=null&&!viewholder.getLiveAnimation().getTag().equals(1))){
                viewholder.getLiveAnimation().setVisibility(View.VISIBLE);
                viewholder.getLiveAnimation().setAnimation("lottie/live.json");
                viewholder.getLiveAnimation().playAnimation();
                viewholder.getLiveAnimation().setTag(1);
                viewholder.getLiveAnimation().loop(true);
            }
        }else{
            // Tag 0 together with cancelAnimation makes the next live row that reuses this view
            // load and start the animation again.
            viewholder.getLiveAnimation().setTag(0);
            viewholder.getLiveAnimation().cancelAnimation();
            viewholder.getLiveAnimation().setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * On error nothing is set, so the avatar keeps whatever image it already had.
     */
    class AvatarLoadListener implements ImageLoader.ImageListener {
        ImageView avatarView;

        AvatarLoadListener(ImageView imgView) {
            avatarView = imgView;
        }

        public void onErrorResponse(VolleyError error) {
        }

        public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
            avatarView.setImageBitmap(Utils.toRoundedCorners(response.getBitmap(), 0));
        }
    }

    /**
     * One holder per inflated row, stored in the row's tag. badgeView has only a setter and is
     * never read back here.
     */
    class ViewHolder {
        private ImageView avatar;
        private TextView praiseView;
        private TextView nameView;
        private TextView ageView;
        private TextView distanceView;
        private TextView levelView;
        private TextView constellationView;
        private ImageView badgeView;
        private ImageView genderIcon;
        private TextView signView;
        private ImageView followIcon;
        private Button giftButton;
        private ImageView chatIcon;
        private RelativeLayout rootLayout;
        private LottieAnimationView liveAnimation;

        public ViewHolder() {
        }
        public TextView getDistanceView() {
            return distanceView;
        }

        public void setDistanceView(TextView distanceView) {
            this.distanceView = distanceView;
        }


        public void setBadgeView(ImageView badgeView) {
            this.badgeView = badgeView;
        }

        public ImageView getAvatar() {
            return avatar;
        }

        public TextView getLevelView() {
            return levelView;
        }

        public void setLevelView(TextView levelView) {
            this.levelView = levelView;
        }

        public void setAvatar(ImageView avatar) {
            this.avatar = avatar;
        }

        public ImageView getFollowIcon() {
            return followIcon;
        }

        public void setFollowIcon(ImageView followIcon) {
            this.followIcon = followIcon;
        }

        public ImageView getGenderIcon() {
            return genderIcon;
        }

        public void setGenderIcon(ImageView genderIcon) {
            this.genderIcon = genderIcon;
        }

        public Button getGiftButton() {
            return giftButton;
        }

        public void setGiftButton(Button giftButton) {
            this.giftButton = giftButton;
        }

        public ImageView getChatIcon() {
            return chatIcon;
        }

        public void setChatIcon(ImageView chatIcon) {
            this.chatIcon = chatIcon;
        }

        public RelativeLayout getRootLayout() {
            return rootLayout;
        }

        public void setRootLayout(RelativeLayout rootLayout) {
            this.rootLayout = rootLayout;
        }

        public TextView getPraiseView() {
            return praiseView;
        }

        public void setPraiseView(TextView praiseView) {
            this.praiseView = praiseView;
        }

        public TextView getNameView() {
            return nameView;
        }

        public void setNameView(TextView nameView) {
            this.nameView = nameView;
        }


        public TextView getAgeView() {
            return ageView;
        }

        public void setAgeView(TextView ageView) {
            this.ageView = ageView;
        }

        public TextView getConstellationView() {
            return constellationView;
        }

        public void setConstellationView(TextView constellationView) {
            this.constellationView = constellationView;
        }

        public TextView getSignView() {
            return signView;
        }

        public void setSignView(TextView signView) {
            this.signView = signView;
        }

        public LottieAnimationView getLiveAnimation() {
            return liveAnimation;
        }

        public void setLiveAnimation(LottieAnimationView liveAnimation) {
            this.liveAnimation = liveAnimation;
        }
    }
    /**
     * Shared by the root layout, follow icon, chat icon and gift button of every row. Repeated
     * rapid clicks are dropped, and the profile is read from the clicked view's tag set in
     * getView.
     */
    private View.OnClickListener actionListener = new View.OnClickListener() {
        public void onClick(View view) {
            if (Utils.isRapidClick()) {
                return;
            }
            UserProfile winner = (UserProfile) view.getTag(R.id.auction_winner_profile);
            int id = view.getId();
            // Tapping a row with a type-1 profile records the click and enters the room identified
            // by sortOrder. Any other profile opens PersonInfoActivity with getWinnerImage as the
            // uid.
            if (id == R.id.auction_list_item) {
                if (winner.getType() == 1) {
                    ClickStatsHelper.recordClick(winner.sortOrder, PageName.FollowRoomList);
                    RoomEnterHelper.enterRoomWithRoute(activity, winner.sortOrder, RoomEnterHelper.EnterSource.CARD_PAGE_PRAISE_ENTRY.getCode());
                }else{
                    ProfileStats.recordVisit(winner.getWinnerImage());
                    Intent intent = new Intent(activity, PersonInfoActivity.class);
                    intent.putExtra("uid", winner.getWinnerImage());
                    activity.startActivity(intent);
                }
            } else if (id == R.id.auction_list_item_follow) {
                // Follow changes are sent only when hosted by FriendActivity. Relation 2 or 3
                // sends 2 and anything else sends 1, together with the uid parsed as an int and
                // the row position saved in reserved.
                if (activity instanceof FriendActivity) {
                    FriendActivity parent = (FriendActivity) activity;
                    // List type 4 goes to fansFragment when it exists; every other case goes to
                    // followFragment.
                    if (listType == 4 && parent.fansFragment != null) {
                        parent.fansFragment.onFollowChanged(winner.getRelation() == 2 || winner.getRelation() == 3 ? 2 : 1, Integer.parseInt(winner.getWinnerImage()), winner.reserved);
                    } else {
                        parent.followFragment.sendFollowRequest(winner.getRelation() == 2 || winner.getRelation() == 3 ? 2 : 1, Integer.parseInt(winner.getWinnerImage()), winner.reserved);
                    }
                } else {
                    boolean isHomeActivity = activity instanceof HomeActivity;
                }
            } else if (id == R.id.auction_list_item_chat) {
                ChatNewActivity.startWithUid(activity, winner.getWinnerImage());
            } else if (id == R.id.auction_list_item_button) {
                // The gift button enters the profile's room by getRoomId, which list type 1 only
                // wires up when it is non-zero.
                RoomEnterHelper.enterRoomWithRoute(activity, winner.getRoomId(), RoomEnterHelper.EnterSource.CARD_PAGE_PRAISE_ENTRY.getCode());
            }

        }
    };
}
