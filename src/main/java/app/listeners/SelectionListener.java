/*
 * Callback that receives one ChatMessageView.
 */
package app.listeners;

import chat.ChatMessageView;

public interface SelectionListener {
    void accept(ChatMessageView view);
}
