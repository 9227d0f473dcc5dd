package app.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.alsania.domain.MessageInfo;
import com.alsania.domain.UserProfile3;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A private message as the chat page sends it (the stored message row written into the message
 * JSON) and as the receiving service reads it back: text, type, time, sender, relation, and the row
 * id that the delivery receipt names.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessageJsonBuilderTest {

    @Test
    public void sentMessageIsReadBackByTheReceiver() {
        // Built the way ChatActivity builds an outgoing text: nickname slot holds the text, level
        // the message type, address the sender's nickname and phone the stored row id.
        UserProfile3 sent = new UserProfile3(1001, 2002, "晚上好", 1, 0, 1700000000L,
                1001, "", 12, 13, "小明", 5, 0, "", "", 0L, "session-key");
        sent.setSignature("msg-key-1");
        sent.setPhone("42");

        MessageInfo read = MessageInfo.fromJson(MessageJsonBuilder.buildMessageJson(sent, "http://127.0.0.1/a.png", 3));

        assertEquals("晚上好", read.getMessage());
        assertEquals(1, read.getType());
        assertEquals(1700000000L, read.getDateline());
        assertEquals("小明", read.getAvatar());
        assertEquals("http://127.0.0.1/a.png", read.getName());
        assertEquals("42", read.getSeq());
        assertEquals("msg-key-1", read.getMessageKey());
        assertEquals(5, read.getGender());
        assertEquals(3, read.getRelation());
    }
}
