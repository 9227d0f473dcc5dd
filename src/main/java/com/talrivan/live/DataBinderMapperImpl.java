/*
 * Maps layout resource ids to data-binding classes for this module's layouts, so the data binding
 * runtime can turn an inflated root view, or a set of root views, into the matching
 * ViewDataBinding. Each lookup first turns the layout id into a small index through
 * layoutIdToIndex. It then checks that the root view's tag reads "layout/<name>_0" for that index
 * before building the binding. An unknown id yields null, and a known id with a missing or
 * different tag throws. Three extra layout ids, p6, T6 and Fa, share another layout's index, so
 * they resolve to that layout's binding and need its tag; getLayoutId runs the other way, from tag
 * to layout id, through a separate table of only the 46 base layouts.
 */
package com.talrivan.live;

import app.binding.ArrangeMicLayoutBinding;
import app.binding.LayoutUserTaskNotificationBinding;
import app.binding.RoomPkRegalsDialogLayoutBinding;
import app.binding.RoomKissAnchorPosterViewBinding;
import app.binding.ComboHitViewBinding;
import app.binding.LayoutRoomLeftSlideActivityBinding;
import app.binding.PkRegalBinding;
import app.binding.RoomMultiPkLayoutBinding;
import app.binding.TitleDataBinding;
import app.binding.PkWinnerDataBinding;
import app.binding.ItemMenuBinding;
import app.binding.EditProfileBinding;
import app.binding.ItemGiftBarBinding;
import app.binding.ItemRoomBinding;
import app.binding.LayoutRoomLeftSlideOtherBinding;
import app.binding.PkRegalsDialogEmptyViewBinding;
import app.binding.RoomNewbieDialogChestItemBinding;
import app.binding.RoomPkWinnerMvpLayoutBinding;
import app.binding.LayoutRoomLeftSlideRecommendBinding;
import app.binding.PkRegalsDialogHeaderBinding;
import app.binding.RoomNewbieDialogLayoutBinding;
import app.binding.GiftPanelBinding;
import app.binding.ItemPanelBinding;
import app.binding.LottieBinding;
import app.binding.QuickChatMoreViewBinding;
import app.binding.ShowGiftGridItemBinding;
import app.binding.LayoutRoomLeftSlideTaskItemBinding;
import app.binding.RoomNewbieTimerLayoutBinding;
import app.binding.QuickChatViewBinding;
import app.binding.ShowGiftPopupItemBinding;
import app.binding.FragmentRoomInputItemGiftTabBinding;
import app.binding.RoomPkFatalMomentLayoutBinding;
import app.binding.PkProgressBinding;
import app.binding.OverlayBinding;
import app.binding.RoomPkLayoutBinding;
import app.binding.TaggedConstraintBinding;
import app.binding.RoomPkProgressLayoutBinding;
import app.binding.LayoutChatOfficialMsgItemBinding;
import app.binding.RoomGiftBannerViewBinding;
import app.binding.LayoutSearchRecommendItemBinding;
import app.binding.RoomPkRegalDialogItemBinding;
import app.binding.RoomGiftNoteLayoutBinding;
import app.binding.LayoutGiftPopupWindowBinding;
import app.binding.LayoutSearchRecommendViewBinding;
import app.binding.RoomPkRegalItemLayoutBinding;
import app.binding.RoomIntputQuickChatViewBinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * Has no instance state. Both lookup tables are static, filled once when their class loads and
 * only read afterwards, so every instance answers the same way.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Maps a layout resource id to an index from 1 to 46, used as the switch key in both
   * getDataBinder overloads. SparseIntArray.get returns 0 for an absent key, which is why indexes
   * start at 1: an index of 0 always means the layout is not in this table. The 46 is only the
   * initial size; the array grows to hold all 49 entries, 46 layouts plus three alias ids.
   */
  public static final SparseIntArray layoutIdToIndex = new SparseIntArray(46);

  static  {
      // Each index must equal the case number that builds its binding in getDataBinder.
      // Renumbering an entry without its case would send the view to another layout's tag check,
      // which then throws IllegalArgumentException.
      layoutIdToIndex.put(R.layout.arrange_mic_layout, 1);

      layoutIdToIndex.put(R.layout.combo_hit_view, 2);

      layoutIdToIndex.put(R.layout.fragment_room_input_item_gift_tab, 3);

      layoutIdToIndex.put(R.layout.layout_chat_official_msg_item, 4);

      // Index 5 is shared with the alias id p6 on the next line. Both ids reach case 5, and both
      // need the tag "layout/layout_gift_popup_window_0".
      layoutIdToIndex.put(R.layout.layout_gift_popup_window, 5);
      // GiftCountAndUserView inflates this layout by its alias p6.
      layoutIdToIndex.put(R.layout.p6, 5);

      layoutIdToIndex.put(R.layout.layout_room_left_slide_activity, 6);

      layoutIdToIndex.put(R.layout.layout_room_left_slide_game, 7);

      layoutIdToIndex.put(R.layout.layout_room_left_slide_game_item, 8);

      layoutIdToIndex.put(R.layout.layout_room_left_slide_other, 9);

      // Shared with T6 below. getDataBinder(component, view, R.layout.T6) looks up 10, requires
      // the tag "layout/layout_room_left_slide_recommend_0" and returns a
      // LayoutRoomLeftSlideRecommendBinding. Index 10 has no case in the array overload, so an
      // array of views under either id returns null.
      layoutIdToIndex.put(R.layout.layout_room_left_slide_recommend, 10);
      // The search grid inflates this layout by its alias T6, whose id differs from the file's.
      layoutIdToIndex.put(R.layout.T6, 10);

      layoutIdToIndex.put(R.layout.layout_room_left_slide_task, 11);

      layoutIdToIndex.put(R.layout.layout_room_left_slide_task_item, 12);

      layoutIdToIndex.put(R.layout.layout_search_recommend_item, 13);

      layoutIdToIndex.put(R.layout.layout_search_recommend_view, 14);

      layoutIdToIndex.put(R.layout.layout_user_task_notification, 15);

      layoutIdToIndex.put(R.layout.loginlist_dialog_layout, 16);

      layoutIdToIndex.put(R.layout.pk_regals_dialog_empty_view, 17);

      layoutIdToIndex.put(R.layout.pk_regals_dialog_header, 18);

      layoutIdToIndex.put(R.layout.quick_chat_more_view, 19);

      layoutIdToIndex.put(R.layout.quick_chat_view, 20);

      layoutIdToIndex.put(R.layout.room_bounty_pk_layout, 21);

      layoutIdToIndex.put(R.layout.room_first_recharge_layout, 22);

      layoutIdToIndex.put(R.layout.room_gift_banner_view, 23);

      layoutIdToIndex.put(R.layout.room_gift_note_layout, 24);

      layoutIdToIndex.put(R.layout.room_intput_quick_chat_view, 25);

      layoutIdToIndex.put(R.layout.room_kiss_anchor_poster_view, 26);

      layoutIdToIndex.put(R.layout.room_multi_pk_layout, 27);

      layoutIdToIndex.put(R.layout.room_newbie_chest_banner_view, 28);

      layoutIdToIndex.put(R.layout.room_newbie_dialog_chest_item, 29);

      layoutIdToIndex.put(R.layout.room_newbie_dialog_layout, 30);

      layoutIdToIndex.put(R.layout.room_newbie_open_chest_layout, 31);

      layoutIdToIndex.put(R.layout.room_newbie_timer_layout, 32);

      layoutIdToIndex.put(R.layout.room_pk_fatal_moment_layout, 33);

      layoutIdToIndex.put(R.layout.room_pk_layout, 34);

      layoutIdToIndex.put(R.layout.room_pk_progress_layout, 35);

      layoutIdToIndex.put(R.layout.room_pk_regal_dialog_item, 36);

      layoutIdToIndex.put(R.layout.room_pk_regal_item_layout, 37);

      layoutIdToIndex.put(R.layout.room_pk_regals_dialog_layout, 38);

      layoutIdToIndex.put(R.layout.room_pk_regals_layout, 39);

      layoutIdToIndex.put(R.layout.room_pk_result_layout, 40);

      layoutIdToIndex.put(R.layout.room_pk_winner_mvp_face_unity_layout, 41);

      layoutIdToIndex.put(R.layout.room_pk_winner_mvp_layout, 42);

      layoutIdToIndex.put(R.layout.show_gift_dialog, 43);

      layoutIdToIndex.put(R.layout.show_gift_grid_item, 44);

      // Shared with Fa below. A row inflated under Fa still needs the tag
      // "layout/show_gift_popup_item_0" and yields a ShowGiftPopupItemBinding; like index 10,
      // index 45 is handled only by the single-view overload.
      layoutIdToIndex.put(R.layout.show_gift_popup_item, 45);
      // The gift count list inflates its rows by the alias Fa.
      layoutIdToIndex.put(R.layout.Fa, 45);

      // 46 is the highest index and the last case in the single-view switch. A new layout would
      // need index 47, a matching case and an entry in the tags table.
      layoutIdToIndex.put(R.layout.show_pack_prop_grid_item, 46);
  }

  /**
   * Returns a new two-element list on every call: the data binding library's base-adapters mapper
   * and the com.sjbase mapper. The runtime can ask these for layout ids this mapper answers with
   * null.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.sjbase.DataBinderMapperImpl());
    return result;
  }

  /**
   * Builds the binding for a layout inflated to one root view. The checks run in order: the index
   * lookup (0 returns null), a null tag (RuntimeException), then an exact tag match (otherwise
   * IllegalArgumentException naming the layout and the tag received). Example:
   * R.layout.combo_hit_view gives index 2, the tag must be "layout/combo_hit_view_0", and a
   * ComboHitViewBinding is returned.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // Example: R.layout.T6 gives 10, the same index as layout_room_left_slide_recommend; any id
    // absent from the table gives 0.
    int localizedLayoutId = layoutIdToIndex.get(layoutId);
    // Only this branch can throw. Ids outside the table skip the tag read and fall through to
    // null.
    if(localizedLayoutId > 0) {
      // The tag is read once and compared as an Object. A non-String tag fails every equals test
      // and reaches the IllegalArgumentException, with its toString in the message.
      final Object tag = view.getTag();
      // A null tag is rejected before the switch with a RuntimeException, distinct from the
      // IllegalArgumentException thrown for a wrong non-null tag.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every index from 1 to 46 has a case here, and every case ends in return or throw. So once
      // the switch is entered, the trailing return null is never reached.
      switch(localizedLayoutId) {
        // Nineteen cases, this one among them, wrap the single view in a one-element array because
        // their binding constructors take View[]. These are the same 19 indexes the array overload
        // handles.
        case  1: {
          if ("layout/arrange_mic_layout_0".equals(tag)) {
            return new ArrangeMicLayoutBinding(bindingComponent, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for arrange_mic_layout is invalid. Received: " + tag);
        }
        // Cases whose binding takes a plain View, like this one, exist only in this overload. The
        // array overload returns null for their indexes without checking the tag.
        case  2: {
          if ("layout/combo_hit_view_0".equals(tag)) {
            return new ComboHitViewBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for combo_hit_view is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout/fragment_room_input_item_gift_tab_0".equals(tag)) {
            return new FragmentRoomInputItemGiftTabBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_room_input_item_gift_tab is invalid. Received: " + tag);
        }
        case  4: {
          if ("layout/layout_chat_official_msg_item_0".equals(tag)) {
            return new LayoutChatOfficialMsgItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_chat_official_msg_item is invalid. Received: " + tag);
        }
        // Reached by layout_gift_popup_window and by the alias p6. The tag test does not look at
        // which of the two ids was passed.
        case  5: {
          if ("layout/layout_gift_popup_window_0".equals(tag)) {
            return new LayoutGiftPopupWindowBinding(bindingComponent, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for layout_gift_popup_window is invalid. Received: " + tag);
        }
        case  6: {
          if ("layout/layout_room_left_slide_activity_0".equals(tag)) {
            return new LayoutRoomLeftSlideActivityBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_room_left_slide_activity is invalid. Received: " + tag);
        }
        case  7: {
          if ("layout/layout_room_left_slide_game_0".equals(tag)) {
            return new TitleDataBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_room_left_slide_game is invalid. Received: " + tag);
        }
        case  8: {
          if ("layout/layout_room_left_slide_game_item_0".equals(tag)) {
            return new ItemMenuBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_room_left_slide_game_item is invalid. Received: " + tag);
        }
        case  9: {
          if ("layout/layout_room_left_slide_other_0".equals(tag)) {
            return new LayoutRoomLeftSlideOtherBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_room_left_slide_other is invalid. Received: " + tag);
        }
        // Reached by layout_room_left_slide_recommend and by T6, and both need this layout's tag.
        case  10: {
          if ("layout/layout_room_left_slide_recommend_0".equals(tag)) {
            return new LayoutRoomLeftSlideRecommendBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_room_left_slide_recommend is invalid. Received: " + tag);
        }
        case  11: {
          if ("layout/layout_room_left_slide_task_0".equals(tag)) {
            return new ItemPanelBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_room_left_slide_task is invalid. Received: " + tag);
        }
        case  12: {
          if ("layout/layout_room_left_slide_task_item_0".equals(tag)) {
            return new LayoutRoomLeftSlideTaskItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_room_left_slide_task_item is invalid. Received: " + tag);
        }
        case  13: {
          if ("layout/layout_search_recommend_item_0".equals(tag)) {
            return new LayoutSearchRecommendItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_search_recommend_item is invalid. Received: " + tag);
        }
        case  14: {
          if ("layout/layout_search_recommend_view_0".equals(tag)) {
            return new LayoutSearchRecommendViewBinding(bindingComponent, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for layout_search_recommend_view is invalid. Received: " + tag);
        }
        case  15: {
          if ("layout/layout_user_task_notification_0".equals(tag)) {
            return new LayoutUserTaskNotificationBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_user_task_notification is invalid. Received: " + tag);
        }
        case  16: {
          if ("layout/loginlist_dialog_layout_0".equals(tag)) {
            return new EditProfileBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for loginlist_dialog_layout is invalid. Received: " + tag);
        }
        case  17: {
          if ("layout/pk_regals_dialog_empty_view_0".equals(tag)) {
            return new PkRegalsDialogEmptyViewBinding(bindingComponent, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for pk_regals_dialog_empty_view is invalid. Received: " + tag);
        }
        case  18: {
          if ("layout/pk_regals_dialog_header_0".equals(tag)) {
            return new PkRegalsDialogHeaderBinding(bindingComponent, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for pk_regals_dialog_header is invalid. Received: " + tag);
        }
        case  19: {
          if ("layout/quick_chat_more_view_0".equals(tag)) {
            return new QuickChatMoreViewBinding(bindingComponent, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for quick_chat_more_view is invalid. Received: " + tag);
        }
        case  20: {
          if ("layout/quick_chat_view_0".equals(tag)) {
            return new QuickChatViewBinding(bindingComponent, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for quick_chat_view is invalid. Received: " + tag);
        }
        case  21: {
          if ("layout/room_bounty_pk_layout_0".equals(tag)) {
            return new PkProgressBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for room_bounty_pk_layout is invalid. Received: " + tag);
        }
        case  22: {
          if ("layout/room_first_recharge_layout_0".equals(tag)) {
            return new TaggedConstraintBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for room_first_recharge_layout is invalid. Received: " + tag);
        }
        case  23: {
          if ("layout/room_gift_banner_view_0".equals(tag)) {
            return new RoomGiftBannerViewBinding(bindingComponent, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for room_gift_banner_view is invalid. Received: " + tag);
        }
        case  24: {
          if ("layout/room_gift_note_layout_0".equals(tag)) {
            return new RoomGiftNoteLayoutBinding(bindingComponent, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for room_gift_note_layout is invalid. Received: " + tag);
        }
        case  25: {
          if ("layout/room_intput_quick_chat_view_0".equals(tag)) {
            return new RoomIntputQuickChatViewBinding(bindingComponent, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for room_intput_quick_chat_view is invalid. Received: " + tag);
        }
        case  26: {
          if ("layout/room_kiss_anchor_poster_view_0".equals(tag)) {
            return new RoomKissAnchorPosterViewBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for room_kiss_anchor_poster_view is invalid. Received: " + tag);
        }
        case  27: {
          if ("layout/room_multi_pk_layout_0".equals(tag)) {
            return new RoomMultiPkLayoutBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for room_multi_pk_layout is invalid. Received: " + tag);
        }
        case  28: {
          if ("layout/room_newbie_chest_banner_view_0".equals(tag)) {
            return new ItemGiftBarBinding(bindingComponent, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for room_newbie_chest_banner_view is invalid. Received: " + tag);
        }
        case  29: {
          if ("layout/room_newbie_dialog_chest_item_0".equals(tag)) {
            return new RoomNewbieDialogChestItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for room_newbie_dialog_chest_item is invalid. Received: " + tag);
        }
        case  30: {
          if ("layout/room_newbie_dialog_layout_0".equals(tag)) {
            return new RoomNewbieDialogLayoutBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for room_newbie_dialog_layout is invalid. Received: " + tag);
        }
        case  31: {
          if ("layout/room_newbie_open_chest_layout_0".equals(tag)) {
            return new LottieBinding(bindingComponent, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for room_newbie_open_chest_layout is invalid. Received: " + tag);
        }
        case  32: {
          if ("layout/room_newbie_timer_layout_0".equals(tag)) {
            return new RoomNewbieTimerLayoutBinding(bindingComponent, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for room_newbie_timer_layout is invalid. Received: " + tag);
        }
        case  33: {
          if ("layout/room_pk_fatal_moment_layout_0".equals(tag)) {
            return new RoomPkFatalMomentLayoutBinding(bindingComponent, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for room_pk_fatal_moment_layout is invalid. Received: " + tag);
        }
        case  34: {
          if ("layout/room_pk_layout_0".equals(tag)) {
            return new RoomPkLayoutBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for room_pk_layout is invalid. Received: " + tag);
        }
        case  35: {
          if ("layout/room_pk_progress_layout_0".equals(tag)) {
            return new RoomPkProgressLayoutBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for room_pk_progress_layout is invalid. Received: " + tag);
        }
        case  36: {
          if ("layout/room_pk_regal_dialog_item_0".equals(tag)) {
            return new RoomPkRegalDialogItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for room_pk_regal_dialog_item is invalid. Received: " + tag);
        }
        case  37: {
          if ("layout/room_pk_regal_item_layout_0".equals(tag)) {
            return new RoomPkRegalItemLayoutBinding(bindingComponent, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for room_pk_regal_item_layout is invalid. Received: " + tag);
        }
        case  38: {
          if ("layout/room_pk_regals_dialog_layout_0".equals(tag)) {
            return new RoomPkRegalsDialogLayoutBinding(bindingComponent, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for room_pk_regals_dialog_layout is invalid. Received: " + tag);
        }
        case  39: {
          if ("layout/room_pk_regals_layout_0".equals(tag)) {
            return new PkRegalBinding(bindingComponent, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for room_pk_regals_layout is invalid. Received: " + tag);
        }
        case  40: {
          if ("layout/room_pk_result_layout_0".equals(tag)) {
            return new PkWinnerDataBinding(bindingComponent, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for room_pk_result_layout is invalid. Received: " + tag);
        }
        case  41: {
          if ("layout/room_pk_winner_mvp_face_unity_layout_0".equals(tag)) {
            return new ItemRoomBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for room_pk_winner_mvp_face_unity_layout is invalid. Received: " + tag);
        }
        case  42: {
          if ("layout/room_pk_winner_mvp_layout_0".equals(tag)) {
            return new RoomPkWinnerMvpLayoutBinding(bindingComponent, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for room_pk_winner_mvp_layout is invalid. Received: " + tag);
        }
        case  43: {
          if ("layout/show_gift_dialog_0".equals(tag)) {
            return new GiftPanelBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for show_gift_dialog is invalid. Received: " + tag);
        }
        case  44: {
          if ("layout/show_gift_grid_item_0".equals(tag)) {
            return new ShowGiftGridItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for show_gift_grid_item is invalid. Received: " + tag);
        }
        // Also reached through Fa, with the same tag requirement.
        case  45: {
          if ("layout/show_gift_popup_item_0".equals(tag)) {
            return new ShowGiftPopupItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for show_gift_popup_item is invalid. Received: " + tag);
        }
        // This is the final case. The table holds no index above 46, so the switch needs no
        // default branch to stay exhaustive.
        case  46: {
          if ("layout/show_pack_prop_grid_item_0".equals(tag)) {
            return new OverlayBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for show_pack_prop_grid_item is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the lookup gave 0, that is, when the id is absent from layoutIdToIndex.
    return null;
  }

  /**
   * Builds the binding for a layout inflated to several root views, using only views[0]'s tag. It
   * returns null for a null or empty array, an unknown id, or a known index without a case here.
   * Example: an array passed with R.layout.combo_hit_view maps to index 2, which has no case, so
   * the result is null rather than an exception, even if the tag is wrong.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // Checked before views[0] is read, which would throw on an empty array.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same lookup as the single-view overload, so the aliases p6, T6 and Fa resolve to 5, 10 and
    // 45 here too.
    int localizedLayoutId = layoutIdToIndex.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag decides. The remaining views are not checked here and go to the
      // binding constructor as part of the array.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Covers the 19 indexes whose bindings take a View[]. The switch has no default, so any
      // other index leaves it and returns null.
      switch(localizedLayoutId) {
        case  1: {
          if ("layout/arrange_mic_layout_0".equals(tag)) {
            return new ArrangeMicLayoutBinding(bindingComponent, views);
          }
          throw new IllegalArgumentException("The tag for arrange_mic_layout is invalid. Received: " + tag);
        }
        // Also reached through p6, and the array is handed to the constructor as received.
        case  5: {
          if ("layout/layout_gift_popup_window_0".equals(tag)) {
            return new LayoutGiftPopupWindowBinding(bindingComponent, views);
          }
          throw new IllegalArgumentException("The tag for layout_gift_popup_window is invalid. Received: " + tag);
        }
        case  14: {
          if ("layout/layout_search_recommend_view_0".equals(tag)) {
            return new LayoutSearchRecommendViewBinding(bindingComponent, views);
          }
          throw new IllegalArgumentException("The tag for layout_search_recommend_view is invalid. Received: " + tag);
        }
        case  17: {
          if ("layout/pk_regals_dialog_empty_view_0".equals(tag)) {
            return new PkRegalsDialogEmptyViewBinding(bindingComponent, views);
          }
          throw new IllegalArgumentException("The tag for pk_regals_dialog_empty_view is invalid. Received: " + tag);
        }
        case  18: {
          if ("layout/pk_regals_dialog_header_0".equals(tag)) {
            return new PkRegalsDialogHeaderBinding(bindingComponent, views);
          }
          throw new IllegalArgumentException("The tag for pk_regals_dialog_header is invalid. Received: " + tag);
        }
        case  19: {
          if ("layout/quick_chat_more_view_0".equals(tag)) {
            return new QuickChatMoreViewBinding(bindingComponent, views);
          }
          throw new IllegalArgumentException("The tag for quick_chat_more_view is invalid. Received: " + tag);
        }
        case  20: {
          if ("layout/quick_chat_view_0".equals(tag)) {
            return new QuickChatViewBinding(bindingComponent, views);
          }
          throw new IllegalArgumentException("The tag for quick_chat_view is invalid. Received: " + tag);
        }
        case  23: {
          if ("layout/room_gift_banner_view_0".equals(tag)) {
            return new RoomGiftBannerViewBinding(bindingComponent, views);
          }
          throw new IllegalArgumentException("The tag for room_gift_banner_view is invalid. Received: " + tag);
        }
        case  24: {
          if ("layout/room_gift_note_layout_0".equals(tag)) {
            return new RoomGiftNoteLayoutBinding(bindingComponent, views);
          }
          throw new IllegalArgumentException("The tag for room_gift_note_layout is invalid. Received: " + tag);
        }
        case  25: {
          if ("layout/room_intput_quick_chat_view_0".equals(tag)) {
            return new RoomIntputQuickChatViewBinding(bindingComponent, views);
          }
          throw new IllegalArgumentException("The tag for room_intput_quick_chat_view is invalid. Received: " + tag);
        }
        // Builds ItemGiftBarBinding from the whole array, the same class the single-view overload
        // builds from a one-element array.
        case  28: {
          if ("layout/room_newbie_chest_banner_view_0".equals(tag)) {
            return new ItemGiftBarBinding(bindingComponent, views);
          }
          throw new IllegalArgumentException("The tag for room_newbie_chest_banner_view is invalid. Received: " + tag);
        }
        case  31: {
          if ("layout/room_newbie_open_chest_layout_0".equals(tag)) {
            return new LottieBinding(bindingComponent, views);
          }
          throw new IllegalArgumentException("The tag for room_newbie_open_chest_layout is invalid. Received: " + tag);
        }
        case  32: {
          if ("layout/room_newbie_timer_layout_0".equals(tag)) {
            return new RoomNewbieTimerLayoutBinding(bindingComponent, views);
          }
          throw new IllegalArgumentException("The tag for room_newbie_timer_layout is invalid. Received: " + tag);
        }
        case  33: {
          if ("layout/room_pk_fatal_moment_layout_0".equals(tag)) {
            return new RoomPkFatalMomentLayoutBinding(bindingComponent, views);
          }
          throw new IllegalArgumentException("The tag for room_pk_fatal_moment_layout is invalid. Received: " + tag);
        }
        case  37: {
          if ("layout/room_pk_regal_item_layout_0".equals(tag)) {
            return new RoomPkRegalItemLayoutBinding(bindingComponent, views);
          }
          throw new IllegalArgumentException("The tag for room_pk_regal_item_layout is invalid. Received: " + tag);
        }
        case  38: {
          if ("layout/room_pk_regals_dialog_layout_0".equals(tag)) {
            return new RoomPkRegalsDialogLayoutBinding(bindingComponent, views);
          }
          throw new IllegalArgumentException("The tag for room_pk_regals_dialog_layout is invalid. Received: " + tag);
        }
        case  39: {
          if ("layout/room_pk_regals_layout_0".equals(tag)) {
            return new PkRegalBinding(bindingComponent, views);
          }
          throw new IllegalArgumentException("The tag for room_pk_regals_layout is invalid. Received: " + tag);
        }
        case  40: {
          if ("layout/room_pk_result_layout_0".equals(tag)) {
            return new PkWinnerDataBinding(bindingComponent, views);
          }
          throw new IllegalArgumentException("The tag for room_pk_result_layout is invalid. Received: " + tag);
        }
        // Last array case. Indexes 43 to 46 take a plain View and are absent here.
        case  42: {
          if ("layout/room_pk_winner_mvp_layout_0".equals(tag)) {
            return new RoomPkWinnerMvpLayoutBinding(bindingComponent, views);
          }
          throw new IllegalArgumentException("The tag for room_pk_winner_mvp_layout is invalid. Received: " + tag);
        }
      }
    }
    // Returned for an unknown id and for known indexes that have no array case.
    return null;
  }

  /**
   * The layout id of a root view tag "layout/<name>_0", 0 for a tag of no layout here.
   */
  @Override
  public int getLayoutId(String tag) {
    // Null and unknown tags both end at 0.
    if (tag == null) {
      return 0;
    }
    // The first access here loads InnerLayoutIdLookup and fills its table. Alias ids never come
    // back: "layout/layout_gift_popup_window_0" returns R.layout.layout_gift_popup_window, not p6.
    Integer layoutId = InnerLayoutIdLookup.tags.get(tag);
    // A miss gives null, which becomes 0; a hit unboxes to the stored layout id.
    return layoutId == null ? 0 : layoutId;
  }

  /**
   * The name of a binding variable id; the layouts here declare none, so only 0 ("_all") has one.
   */
  @Override
  public String convertBrIdToString(int localId) {
    return localId == 0 ? "_all" : null;
  }

  /**
   * Holds the tag table in a nested class, so the JVM fills it on first use of tags, the first
   * getLayoutId call, rather than when DataBinderMapperImpl loads.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Maps tag strings to layout ids, one entry per base layout and 46 in all. Keys follow the
     * form "layout/<name>_0", the same strings the getDataBinder cases test; p6, T6 and Fa have no
     * entry.
     */
    static final java.util.HashMap<String, Integer> tags = new java.util.HashMap<String, Integer>(46);

    static {
      // Keys must stay identical to the getDataBinder tag strings. If they differed, getLayoutId
      // would return an id whose binding case then rejects that very tag.
      tags.put("layout/arrange_mic_layout_0", R.layout.arrange_mic_layout);
      tags.put("layout/combo_hit_view_0", R.layout.combo_hit_view);
      tags.put("layout/fragment_room_input_item_gift_tab_0", R.layout.fragment_room_input_item_gift_tab);
      tags.put("layout/layout_chat_official_msg_item_0", R.layout.layout_chat_official_msg_item);
      tags.put("layout/layout_gift_popup_window_0", R.layout.layout_gift_popup_window);
      tags.put("layout/layout_room_left_slide_activity_0", R.layout.layout_room_left_slide_activity);
      tags.put("layout/layout_room_left_slide_game_0", R.layout.layout_room_left_slide_game);
      tags.put("layout/layout_room_left_slide_game_item_0", R.layout.layout_room_left_slide_game_item);
      tags.put("layout/layout_room_left_slide_other_0", R.layout.layout_room_left_slide_other);
      tags.put("layout/layout_room_left_slide_recommend_0", R.layout.layout_room_left_slide_recommend);
      tags.put("layout/layout_room_left_slide_task_0", R.layout.layout_room_left_slide_task);
      tags.put("layout/layout_room_left_slide_task_item_0", R.layout.layout_room_left_slide_task_item);
      tags.put("layout/layout_search_recommend_item_0", R.layout.layout_search_recommend_item);
      tags.put("layout/layout_search_recommend_view_0", R.layout.layout_search_recommend_view);
      tags.put("layout/layout_user_task_notification_0", R.layout.layout_user_task_notification);
      tags.put("layout/loginlist_dialog_layout_0", R.layout.loginlist_dialog_layout);
      tags.put("layout/pk_regals_dialog_empty_view_0", R.layout.pk_regals_dialog_empty_view);
      tags.put("layout/pk_regals_dialog_header_0", R.layout.pk_regals_dialog_header);
      tags.put("layout/quick_chat_more_view_0", R.layout.quick_chat_more_view);
      tags.put("layout/quick_chat_view_0", R.layout.quick_chat_view);
      tags.put("layout/room_bounty_pk_layout_0", R.layout.room_bounty_pk_layout);
      tags.put("layout/room_first_recharge_layout_0", R.layout.room_first_recharge_layout);
      tags.put("layout/room_gift_banner_view_0", R.layout.room_gift_banner_view);
      tags.put("layout/room_gift_note_layout_0", R.layout.room_gift_note_layout);
      tags.put("layout/room_intput_quick_chat_view_0", R.layout.room_intput_quick_chat_view);
      tags.put("layout/room_kiss_anchor_poster_view_0", R.layout.room_kiss_anchor_poster_view);
      tags.put("layout/room_multi_pk_layout_0", R.layout.room_multi_pk_layout);
      tags.put("layout/room_newbie_chest_banner_view_0", R.layout.room_newbie_chest_banner_view);
      tags.put("layout/room_newbie_dialog_chest_item_0", R.layout.room_newbie_dialog_chest_item);
      tags.put("layout/room_newbie_dialog_layout_0", R.layout.room_newbie_dialog_layout);
      tags.put("layout/room_newbie_open_chest_layout_0", R.layout.room_newbie_open_chest_layout);
      tags.put("layout/room_newbie_timer_layout_0", R.layout.room_newbie_timer_layout);
      tags.put("layout/room_pk_fatal_moment_layout_0", R.layout.room_pk_fatal_moment_layout);
      tags.put("layout/room_pk_layout_0", R.layout.room_pk_layout);
      tags.put("layout/room_pk_progress_layout_0", R.layout.room_pk_progress_layout);
      tags.put("layout/room_pk_regal_dialog_item_0", R.layout.room_pk_regal_dialog_item);
      tags.put("layout/room_pk_regal_item_layout_0", R.layout.room_pk_regal_item_layout);
      tags.put("layout/room_pk_regals_dialog_layout_0", R.layout.room_pk_regals_dialog_layout);
      tags.put("layout/room_pk_regals_layout_0", R.layout.room_pk_regals_layout);
      tags.put("layout/room_pk_result_layout_0", R.layout.room_pk_result_layout);
      tags.put("layout/room_pk_winner_mvp_face_unity_layout_0", R.layout.room_pk_winner_mvp_face_unity_layout);
      tags.put("layout/room_pk_winner_mvp_layout_0", R.layout.room_pk_winner_mvp_layout);
      tags.put("layout/show_gift_dialog_0", R.layout.show_gift_dialog);
      tags.put("layout/show_gift_grid_item_0", R.layout.show_gift_grid_item);
      tags.put("layout/show_gift_popup_item_0", R.layout.show_gift_popup_item);
      // Last of the 46 entries, pairing with index 46 in layoutIdToIndex.
      tags.put("layout/show_pack_prop_grid_item_0", R.layout.show_pack_prop_grid_item);
    }
  }
}
