/*
 * Lists recommended rooms with one banner row mixed in, using two view holders chosen by
 * getItemViewType. The item count is the room list size plus one banner slot, and getItem shifts
 * indices after position 5 so rooms behind the banner still map to their list entries. One
 * LayoutInflater is cached from the first parent and reused by both holders, including for
 * RoomViewHolder's tag images. The banner takes its data from the separate rooms field; its
 * adapter is built on the first bind that finds rooms non-empty and is not rebuilt afterwards.
 */
package app.home.adapter;

import app.binding.BannerBinding;
import app.binding.ItemRoomBinding2;
import app.binding.ItemSocialTagBinding;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.ImageUtils;
import app.adapter.BaseListAdapter2;
import app.social.banner.BaseBannerAdapter;
import app.social.banner.BannerAdapter2;
import app.util.DensityUtils;
import app.util.GiftUtils;
import app.util.SchemeRouter;
import app.util.TextFormatter2;

import com.talrivan.live.R;
import com.alsania.ui.bean.SocialTagDetailBean;
import com.alsania.ui.show.RoomEnterHelper;

import kotlin.Unit;

import tracking.events.VoiceTrack;

import kotlin.jvm.functions.Function1;

import java.util.Iterator;
import java.util.List;

/**
 * Recommended room list adapter.
 * Shows a banner item at position 5, or after the last room when there are fewer than 5 rooms.
 */
public final class RecommendRoomAdapter2 extends BaseListAdapter2 {

    /**
     * The Companion class declares no fields or methods.
     */
    public static final Companion Companion = new Companion(null);

    /**
     * Set lazily in createItemViewHolder from the first parent's context and reused afterwards.
     */
    public LayoutInflater inflater;
    /**
     * Banner data, kept apart from the room list returned by getList; BannerViewHolder reads it
     * through getRooms.
     */
    public List rooms;

    /**
     * Static accessor that lets the inner RoomViewHolder read the inflater field.
     */
    public static final LayoutInflater access$getInflater$p(RecommendRoomAdapter2 adapter) {
        return adapter.inflater;
    }

    public final List getRooms() {
        return rooms;
    }

    @Override
    public int getItemCount() {
        // Adds one slot for the banner. Example: 3 rooms give 4 items, and 8 rooms give 9.
        return GiftUtils.sizeOf(getList()) + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 3 rooms the banner sits at position 3, right after the last room. With 8
        // rooms it sits at 5, and rooms fill positions 0–4 and 6–8. With exactly 5 rooms, only the
        // position 5 rule applies.
        int total = GiftUtils.sizeOf(getList());
        if (position == 5) {
            return 2;
        }
        if (total < 5 && total == position) {
            return 2;
        }
        return 1;
    }

    @Override
    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // The inflater comes from the first parent seen and is reused for every later holder and
        // tag view.
        if (inflater == null) {
            LayoutInflater from = LayoutInflater.from(parent.getContext());
            Intrinsics.checkNotNullExpressionValue(from, "from(parent.context)");
            inflater = from;
        }
        BaseViewHolder baseBinding = null;
        switch (viewType) {
            case 1:
                LayoutInflater layoutInflater = inflater;
                if (layoutInflater == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("inflater");
                    layoutInflater = null;
                }
                ItemRoomBinding2 inflate = ItemRoomBinding2.inflate(layoutInflater, parent, false);
                Intrinsics.checkNotNullExpressionValue(inflate, "inflate(inflater, parent, false)");
                baseBinding = new RoomViewHolder(inflate);
                break;
            case 2:
                LayoutInflater layoutInflater2 = inflater;
                if (layoutInflater2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("inflater");
                    layoutInflater2 = null;
                }
                BannerBinding bannerBinding = BannerBinding.inflate(layoutInflater2, parent, false);
                Intrinsics.checkNotNullExpressionValue(bannerBinding, "inflate(inflater, parent, false)");
                baseBinding = new BannerViewHolder(bannerBinding);
                break;
            // Type 0 and any unknown type fall back to a room row.
            case 0:
            default:
                LayoutInflater layoutInflater3 = inflater;
                if (layoutInflater3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("inflater");
                    layoutInflater3 = null;
                }
                ItemRoomBinding2 inflate2 = ItemRoomBinding2.inflate(layoutInflater3, parent, false);
                Intrinsics.checkNotNullExpressionValue(inflate2, "inflate(inflater, parent, false)");
                baseBinding = new RoomViewHolder(inflate2);
                break;
        }
        return baseBinding;
    }

    public final void setRooms(List list) {
        this.rooms = list;
    }

    @Override
    public SocialTagDetailBean.RecommendRoomBean getItem(int position) {
        // Positions 0–4 map straight to list indices.
        if (position < 5) {
            return (SocialTagDetailBean.RecommendRoomBean) GiftUtils.getOrNull(getList(), position);
        }
        // Position 5 is the banner slot and has no room.
        if (position <= 5) {
            return null;
        }
        // After the banner, one is subtracted: position 6 reads list index 5, and position 8 reads
        // index 7.
        int offSet = position - 1;
        return (SocialTagDetailBean.RecommendRoomBean) GiftUtils.getOrNull(getList(), offSet);
    }

    public final class RoomViewHolder extends BaseViewHolder {
        public RoomViewHolder(ItemRoomBinding2 itemRoomBinding2) {
            super(itemRoomBinding2);
            Intrinsics.checkNotNullParameter(itemRoomBinding2, "b");
        }

        public static final void onRoomClick(ItemRoomBinding2 itemRoomBinding2, SocialTagDetailBean.RecommendRoomBean recommendRoomBean, View view) {
            Intrinsics.checkNotNullParameter(itemRoomBinding2, "$this_with");
            Intrinsics.checkNotNullParameter(recommendRoomBean, "$it");
            VoiceTrack.trackLantaRenClick();
            RoomEnterHelper.enterRoomWithUserFrom(itemRoomBinding2.getRoot().getContext(), recommendRoomBean.getRoomId(), 1, 0);
        }

        /**
         * A null bean skips the content, but the background below is still applied.
         */
        public void bindRoom(SocialTagDetailBean.RecommendRoomBean bean, int index) {
            super.bind(bean, index);
            ItemRoomBinding2 binding = (ItemRoomBinding2) getBinding();
            if (bean != null) {
                ItemRoomBinding2 itemRoomBinding = binding;
                ImageUtils.loadRoundedImageFromView(bean.getAvatar(), DensityUtils.dp(8.0F), itemRoomBinding.avatarImage);
                itemRoomBinding.nicknameText.setText(bean.getNickname());
                CharSequence gameTag = bean.getGameTag();
                // An empty or null game tag hides the view, so a recycled row does not show the
                // previous room's tag.
                if (gameTag == null || gameTag.length() == 0) {
                    itemRoomBinding.gameTag.setVisibility(View.GONE);
                } else {
                    itemRoomBinding.gameTag.setVisibility(View.VISIBLE);
                    // The game tag value is loaded as an image source, not shown as text.
                    ImageUtils.loadImageFromView(bean.getGameTag(), itemRoomBinding.gameTag);
                }
                itemRoomBinding.memberCountText.setText(TextFormatter2.INSTANCE.formatThousands(bean.getMemberNum()));
                itemRoomBinding.totalCountText.setText(TextFormatter2.INSTANCE.formatThousands(bean.getTotalNum()));
                LinearLayout llTags = itemRoomBinding.llTags;
                Intrinsics.checkNotNullExpressionValue(llTags, "llTags");
                addTags(llTags, bean.getRoomTagList());
                itemRoomBinding.getRoot().setOnClickListener((view) -> onRoomClick(itemRoomBinding, bean, view));
            }
            // The background cycles through three drawables by index: 0, 3 and 6 use M9; 1, 4 and
            // 7 use O9; 2, 5 and 8 use N9.
            switch (index % 3) {
                case 0:
                    ((ItemRoomBinding2) getBinding()).getRoot().setBackgroundResource(R.drawable.M9);
                    break;
                case 1:
                    ((ItemRoomBinding2) getBinding()).getRoot().setBackgroundResource(R.drawable.O9);
                    break;
                case 2:
                    ((ItemRoomBinding2) getBinding()).getRoot().setBackgroundResource(R.drawable.N9);
                    break;
                default:
                    break;
            }
        }

        public final void addTags(LinearLayout llTags, List tags) {
            // Clearing first keeps a recycled row from piling up tag views from earlier binds; a
            // null list leaves the container empty.
            llTags.removeAllViews();
            if (tags != null) {
                List list = tags;
                RecommendRoomAdapter2 recommendRoomAdapter2 = RecommendRoomAdapter2.this;
                for (Iterator it = list.iterator(); it.hasNext(); ) {
                    String tag = (String) it.next();
                    LayoutInflater layoutInflater = RecommendRoomAdapter2.access$getInflater$p(recommendRoomAdapter2);
                    if (layoutInflater == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("inflater");
                        layoutInflater = null;
                    }
                    // Each tag string is an image source loaded into its own inflated view, and
                    // the views are added in list order.
                    ImageView imgTag = ItemSocialTagBinding.inflate(layoutInflater, llTags, false).getRoot();
                    Intrinsics.checkNotNullExpressionValue(imgTag, "inflate(inflater, llTags, false).root");
                    ImageUtils.loadImageFromView(tag, imgTag);
                    llTags.addView(imgTag);
                }
            }
        }

        @Override
        public void bind(Object item, int position) {
            bindRoom((SocialTagDetailBean.RecommendRoomBean) item, position);
        }
    }

    public final class BannerViewHolder extends BaseViewHolder {
        public BannerViewHolder(BannerBinding bannerBinding) {
            super(bannerBinding);
            Intrinsics.checkNotNullParameter(bannerBinding, "b");
        }

        public void bindBanner(SocialTagDetailBean.RecommendRoomBean bean, int index) {
            super.bind(bean, index);
            // Builds the banner only on a bind that finds rooms non-empty and no adapter set yet.
            // Later binds keep the existing adapter and the data it was first given.
            if (GiftUtils.sizeOf(RecommendRoomAdapter2.this.getRooms()) > 0 && ((BannerBinding) getBinding()).banner.getAdapter() == null) {
                // Opens the clicked banner's action link.
                final class bannerAdapter extends Lambda implements Function1 {
                    public bannerAdapter() {
                        super(1);
                    }

                    /**
                     * Does nothing when the bean, its action or the parsed intent is null.
                     */
                    public final void invoke(SocialTagDetailBean.BannerBean bean) {
                        if (bean != null) {
                            String link = bean.getAction();
                            if (link != null) {
                                Intent intent = SchemeRouter.parseIntent(link, ((BannerBinding) BannerViewHolder.this.getBinding()).getRoot().getContext());
                                if (intent != null) {
                                    Intrinsics.checkNotNullExpressionValue(intent, "parseUrl(ac, binding.root.context)");
                                    // A failed startActivity, for example
                                    // ActivityNotFoundException when nothing handles the intent,
                                    // is printed and swallowed so the click does not crash the
                                    // list.
                                    try {
                                        ((BannerBinding) BannerViewHolder.this.getBinding()).getRoot().getContext().startActivity(intent);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public Object invoke(Object banner) {
                        invoke((SocialTagDetailBean.BannerBean) banner);
                        return Unit.INSTANCE;
                    }
                }
                // Each banner click hands the clicked BannerBean to the lambda class above.
                BaseBannerAdapter bannerAdapter = new BannerAdapter2(new bannerAdapter());
                ((BannerBinding) getBinding()).banner.setAdapter(bannerAdapter);
                List list = RecommendRoomAdapter2.this.getRooms();
                if (list != null) {
                    bannerAdapter.setData(list);
                }
                ((BannerBinding) getBinding()).indicator.setupWithRVBanner(((BannerBinding) getBinding()).banner);
            }
        }

        @Override
        public void bind(Object item, int position) {
            bindBanner((SocialTagDetailBean.RecommendRoomBean) item, position);
        }
    }

    public static final class Companion {
        /**
         * The constructor that takes the Kotlin marker delegates to the no-argument one.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public Companion() {}
    }
}
