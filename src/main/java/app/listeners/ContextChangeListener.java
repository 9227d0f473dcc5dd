package app.listeners;

import chat.ChatMessage;

/**
 * Listener that is handed one ChatMessage per call.
 */
public interface ContextChangeListener {
    void accept(ChatMessage message);
}
