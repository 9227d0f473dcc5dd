/*
 * Inflates an AlbumItem view binding for the shared binding-fragment base class; the false flag
 * keeps the new view unattached to the container while it is inflated.
 */
package app.social;

import app.binding.AlbumItem;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ui.BaseBindingFragment;

public final class BubbleBindingFragment extends BaseBindingFragment<AlbumItem> {

    @NonNull
    @Override
    public AlbumItem createBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        AlbumItem binding = AlbumItem.inflate(inflater, container, false);
        return binding;
    }
}
