package chat;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The view of one chat message, as a SelectionListener is handed it.
 */
public class ChatMessageView extends FrameLayout {

    public ChatMessageView(Context context) {
        super(context);
    }
}
