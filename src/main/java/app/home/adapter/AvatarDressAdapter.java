/*
 * Binds one row per avatar-frame entry (icon, name, status tag and a selected divider) and keeps a
 * single selection across the list. A row click clears the first selected entry, marks the clicked
 * one, redraws both rows and passes the clicked entry to the callback. updateStatus changes the
 * status field that setStatusIcon reads, then redraws every row.
 */
package app.home.adapter;

import app.binding.ImageRowBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.adapter.BindingListAdapter;

import com.talrivan.live.R;
import com.alsania.ui.bean.AvatarDressBean;

import app.ImageUtils;

import java.util.List;

import app.util.GiftUtils;

/**
 * 头像框列表适配器
 */
public final class AvatarDressAdapter extends BindingListAdapter<AvatarDressBean.Inner, ImageRowBinding> {
    /**
     * Invoked only with a non-null clicked entry, after the selection flags have already moved.
     */
    public final kotlin.jvm.functions.Function1 onSelect;

    public AvatarDressAdapter(@NonNull kotlin.jvm.functions.Function1 callback) {
        this.onSelect = callback;
    }

    @NonNull
    @Override
    public ImageRowBinding inflateBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        return ImageRowBinding.inflate(inflater, parent, false);
    }

    @Override
    public void bindItem(@NonNull ImageRowBinding binding, AvatarDressBean.Inner model, int position) {
        // For a null entry the recycled row keeps its previous content, but the click listener
        // below is still replaced.
        if (model != null) {
            ImageUtils.loadImageFromView(model.getIcon(), binding.leftImage);
            binding.captionLabel.setText(model.getName());
            ImageView ivTag = binding.ivTag;
            setStatusIcon(ivTag, model.getStatus());
            binding.dividerE.setVisibility(model.isSelected() ? View.VISIBLE : View.GONE);
        }
        // The listener is set on every bind, so it closes over this bind's model and position.
        binding.getRoot().setOnClickListener(v -> {
            List<AvatarDressBean.Inner> list = this.list;
            // Only the first selected entry is found and cleared, so the list is expected to hold
            // at most one.
            int checkIdx = -1;
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).isSelected()) {
                    checkIdx = i;
                    break;
                }
            }
            if (checkIdx != -1) {
                AvatarDressBean.Inner bean = GiftUtils.getOrNull(list, checkIdx);
                if (bean != null) {
                    bean.setSelected(false);
                }
                // Redraws the old row so its divider is hidden; if the clicked row was already
                // selected, checkIdx equals position and that row is notified twice.
                notifyItemChanged(checkIdx);
            }
            if (model != null) {
                model.setSelected(true);
            }
            notifyItemChanged(position);

            if (model != null) {
                onSelect.invoke(model);
            }
        });
    }

    /**
     * Example: statuses [2, 1, 0], with propId matching the third entry and isRemoved false,
     * become [1, 1, 2]; entries with status 0 that do not match are left unchanged.
     */
    public final void updateStatus(int propId, boolean isRemoved) {
        List<AvatarDressBean.Inner> list = this.list;
        for (AvatarDressBean.Inner datum : list) {
            if (datum.getStatus() == 2) {
                datum.setStatus(1);
            }
        }
        // When isRemoved is true only the reset runs, so no entry keeps status 2.
        if (!isRemoved) {
            AvatarDressBean.Inner data = null;
            for (AvatarDressBean.Inner datum : list) {
                if (datum.getAdminPropId() == propId) {
                    data = datum;
                    break;
                }
            }
            if (data != null) {
                data.setStatus(2);
            }

        }
        // A full refresh is used because any number of rows may have changed.
        this.notifyDataSetChanged();
    }

    public final void setStatusIcon(ImageView ivTag, int status) {
        // Any value other than 0, 1 or 2 leaves the tag's visibility and image as the recycled row
        // had them.
        switch (status) {
            case 0:
                ivTag.setVisibility(View.VISIBLE);
                ivTag.setImageResource(R.drawable.f4);
                break;
            case 1:
                ivTag.setVisibility(View.GONE);
                break;
            case 2:
                ivTag.setVisibility(View.VISIBLE);
                ivTag.setImageResource(R.drawable.h4);
                break;
        }
    }
}
