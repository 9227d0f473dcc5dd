/*
 * Binds a home recommendation row: a rounded avatar whose corner value comes from TextFormatter2
 * scaling 9, a type label and the nickname. Show type 1 gets the "聊天" label on background Q1, and
 * every other type gets "视频" on background R1.
 */
package app.adapter2;


import com.talrivan.live.R;
import app.binding.ItemRecommendBinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.alsania.ui.bean.HomeRecommendBean;
import app.ImageUtils;
import app.adapter.BindingListAdapter;
import app.util.TextFormatter2;

public final class RecommendItemBinder extends BindingListAdapter<HomeRecommendBean.Inner, ItemRecommendBinding> {
  @Override
  public ItemRecommendBinding inflateBinding(LayoutInflater inflater, ViewGroup parent) {
    return ItemRecommendBinding.inflate(inflater, parent, false);
  }

  /**
   * Casts and forwards to bindItem; a null item leaves the row as it was.
   */
  public void bindViewHolder(androidx.viewbinding.ViewBinding binding, Object item, int position) {
    bindItem((ItemRecommendBinding) binding, (HomeRecommendBean.Inner) item, position);
  }

  public void bindItem(ItemRecommendBinding binding, HomeRecommendBean.Inner item, int position) {
    if (item != null) {
      ImageUtils.loadRoundedImageFromView(item.getAvatar(), TextFormatter2.INSTANCE.toScaledValue(9), binding.ivAvatar);
      if (item.getShowType() == 1) {
        binding.tvChatType.setBackgroundResource(R.drawable.Q1);
        binding.tvChatType.setText("聊天");
      } else {
        binding.tvChatType.setBackgroundResource(R.drawable.R1);
        binding.tvChatType.setText("视频");
      }
      binding.tvNickname.setText(item.getNickname());
    }
  }
}
