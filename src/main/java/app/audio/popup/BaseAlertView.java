/*
 * Abstract type combining the chat-listener and chest-event observer interfaces, with no members
 * of its own.
 */
package app.audio.popup;

import app.gift.ChatEventListener;

public abstract class BaseAlertView implements ChatEventListener, ChestEventObserver {

}
