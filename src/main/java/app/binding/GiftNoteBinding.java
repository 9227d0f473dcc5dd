package app.binding;

import android.view.View;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;

/**
 * Data-binding base: the views its subclass finds, handed in through the constructor.
 */
public abstract class GiftNoteBinding extends ViewDataBinding {
    public final TextView tvNote;

    public GiftNoteBinding(Object bindingComponent, View root, int localFieldCount, TextView tvNote) {
        super(bindingComponent, root, localFieldCount);
        this.tvNote = tvNote;
    }
}
