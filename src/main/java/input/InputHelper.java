package input;

import org.greenrobot.eventbus.EventBus;

import live.room.events.InputEvent;

/**
 * Closes the room's input bar and its keyboard (the input fragment takes HIDE_INPUT).
 */
public class InputHelper {

    public static void dismissInput() {
        EventBus.getDefault().post(new InputEvent(InputEvent.Type.HIDE_INPUT));
    }
}
