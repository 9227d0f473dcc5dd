/*
 * Receives friendship callbacks from the Tencent IM SDK, covering the blacklist, friend
 * applications, friend info and the friend list. Each override logs its event through
 * IMManager.INSTANCE.logError and then calls the superclass. Nothing here changes app state, so
 * these events are visible only in the log. Lists are appended with their own toString.
 */
package app.im.handler;

import app.im.IMManager;
import com.tencent.imsdk.v2.V2TIMFriendApplication;
import com.tencent.imsdk.v2.V2TIMFriendInfo;
import com.tencent.imsdk.v2.V2TIMFriendshipListener;

import java.util.List;

public final class FriendshipListener extends V2TIMFriendshipListener {

    @Override
    public void onBlackListAdd(final List<V2TIMFriendInfo> infoList) {
        // In every override here the log comes before the super call, the reverse of the order in
        // ConversationListener.
        IMManager.INSTANCE.logError("onBlackListAdd: infoList = " + infoList);
        super.onBlackListAdd(infoList);
    }

    @Override
    public void onBlackListDeleted(final List<String> userList) {
        IMManager.INSTANCE.logError("onBlackListDeleted: userList = " + userList);
        super.onBlackListDeleted(userList);
    }

    @Override
    public void onFriendApplicationListAdded(final List<V2TIMFriendApplication> applicationList) {
        IMManager.INSTANCE.logError("onFriendApplicationListAdded: applicationList = " + applicationList);
        super.onFriendApplicationListAdded(applicationList);
    }

    /**
     * Removed applications are reported as user ID strings, not application objects.
     */
    @Override
    public void onFriendApplicationListDeleted(final List<String> userIDList) {
        IMManager.INSTANCE.logError("onFriendApplicationListDeleted: userIDList = " + userIDList);
        super.onFriendApplicationListDeleted(userIDList);
    }

    @Override
    public void onFriendApplicationListRead() {
        IMManager.INSTANCE.logError("onFriendApplicationListRead: ");
        super.onFriendApplicationListRead();
    }

    @Override
    public void onFriendInfoChanged(final List<V2TIMFriendInfo> infoList) {
        IMManager.INSTANCE.logError("onFriendInfoChanged: infoList = " + infoList);
        super.onFriendInfoChanged(infoList);
    }

    @Override
    public void onFriendListAdded(final List<V2TIMFriendInfo> users) {
        IMManager.INSTANCE.logError("onFriendListAdded: users = " + users);
        super.onFriendListAdded(users);
    }

    @Override
    public void onFriendListDeleted(final List<String> userList) {
        IMManager.INSTANCE.logError("onFriendListDeleted: userList = " + userList);
        super.onFriendListDeleted(userList);
    }

}
