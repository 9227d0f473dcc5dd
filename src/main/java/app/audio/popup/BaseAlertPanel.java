/*
 * Abstract base joining the chest-event observer and chat-listener interfaces; it adds no members.
 */
package app.audio.popup;

import app.gift.ChatEventListener;

public abstract class BaseAlertPanel implements ChestEventObserver, ChatEventListener {

}
