/*
 * Callback that receives a single ChatMessage.
 */
package app.listeners;

import com.alsania.domain.ChatMessage;

public interface ContextChangeListener {
    void accept(ChatMessage message);
}
