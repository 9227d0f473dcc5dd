/*
 * Receives conversation callbacks from the Tencent IM SDK and keeps the app's conversation list in
 * step through the shared IMManager.INSTANCE singleton: new conversations are added, changed ones
 * updated and deleted IDs removed. Each of these events is first written through
 * IMManager.INSTANCE.logError, with conversation lists serialized by the shared ShowSelfApp.gson
 * instance. The conversation-group callbacks only defer to the superclass, and the sync and
 * unread-count callbacks only log.
 */
package app.im.handler;

import app.im.IMManager;
import com.alsania.ui.ShowSelfApp;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationListFilter;
import com.tencent.imsdk.v2.V2TIMConversationListener;

import java.util.List;

public final class ConversationListener extends V2TIMConversationListener {

    @Override
    public void onConversationChanged(final List<V2TIMConversation> conversationList) {
        super.onConversationChanged(conversationList);
        // The whole changed list is serialized to JSON for the log, so the entry grows with the
        // number and size of the changed conversations.
        IMManager.INSTANCE.logError("onConversationChanged: conversationList = " + ShowSelfApp.gson.toJson(conversationList));
        // Logging happens before the update, so the entry is written even if updateConversations
        // throws.
        IMManager.INSTANCE.updateConversations(conversationList);
    }

    @Override
    public void onConversationDeleted(final List<String> list) {
        super.onConversationDeleted(list);
        // Deletions arrive as conversation ID strings rather than conversation objects, so the
        // list is logged with its own toString instead of Gson.
        IMManager.INSTANCE.logError("onConversationDeleted: conversationIDList = " + list);
        IMManager.INSTANCE.removeConversations(list);
    }

    /**
     * The group callbacks below keep the superclass behaviour and never reach IMManager, so
     * conversation groups have no effect on the app's conversation state.
     */
    @Override
    public void onConversationGroupCreated(final String groupName, final List<V2TIMConversation> conversationList) {
        super.onConversationGroupCreated(groupName, conversationList);
    }

    @Override
    public void onConversationGroupDeleted(final String groupName) {
        super.onConversationGroupDeleted(groupName);
    }

    @Override
    public void onConversationGroupNameChanged(final String oldName, final String newName) {
        super.onConversationGroupNameChanged(oldName, newName);
    }

    @Override
    public void onConversationsAddedToGroup(final String groupName, final List<V2TIMConversation> list) {
        super.onConversationsAddedToGroup(groupName, list);
    }

    @Override
    public void onConversationsDeletedFromGroup(final String groupName, final List<V2TIMConversation> list) {
        super.onConversationsDeletedFromGroup(groupName, list);
    }

    @Override
    public void onNewConversation(final List<V2TIMConversation> conversationList) {
        super.onNewConversation(conversationList);
        IMManager.INSTANCE.logError("onNewConversation: conversationList = " + ShowSelfApp.gson.toJson(conversationList));
        // New conversations go to addConversations, while existing ones changed in place go to
        // updateConversations above.
        IMManager.INSTANCE.addConversations(conversationList);
    }

    /**
     * Unlike the other overrides, the three sync callbacks do not call the superclass method.
     */
    @Override
    public void onSyncServerFailed() {
        IMManager.INSTANCE.logError("onSyncServerFailed: ");
    }

    @Override
    public void onSyncServerFinish() {
        IMManager.INSTANCE.logError("onSyncServerFinish: ");
    }

    @Override
    public void onSyncServerStart() {
        IMManager.INSTANCE.logError("onSyncServerStart: ");
    }

    @Override
    public void onTotalUnreadMessageCountChanged(final long totalUnreadCount) {
        super.onTotalUnreadMessageCountChanged(totalUnreadCount);
        // Unread totals are only logged; no count is stored or forwarded anywhere from this
        // listener.
        IMManager.INSTANCE.logError("onTotalUnreadMessageCountChanged: totalUnreadCount = " + totalUnreadCount);
    }

    @Override
    public void onUnreadMessageCountChangedByFilter(final V2TIMConversationListFilter filter, final long totalUnreadCount) {
        super.onUnreadMessageCountChangedByFilter(filter, totalUnreadCount);
        IMManager.INSTANCE.logError("onUnreadMessageCountChangedByFilter: totalUnreadCount = " + totalUnreadCount);
    }
}
