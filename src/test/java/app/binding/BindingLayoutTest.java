package app.binding;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import org.robolectric.RuntimeEnvironment;

import com.talrivan.live.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Each binding over its own layout finds every view it binds, of the type it holds. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BindingLayoutTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final LayoutInflater inflater = LayoutInflater.from(context);

    @Test
    public void firstCommitViewBindingFindsItsViewsUnderAnUpperCaseLayoutAlias() {
        // GiftItemBinding inflates R.layout.L4, an alias of a lower-case layout file.
        GiftItemBinding binding = GiftItemBinding.inflate(inflater, new FrameLayout(context), false);
        assertNotNull(binding.leftImage);
        assertNotNull(binding.rightImage);
        assertNotNull(binding.titleText);
        assertNotNull(binding.subtitleText);
        assertNotNull(binding.overlayView);
        assertSame(binding.rootLayout, binding.getRoot());
    }

    @Test
    public void viewBindingBindsTheViewsOfItsIncludedLayout() {
        FrameLayout parent = new FrameLayout(context);
        ConversationItemBinding binding = ConversationItemBinding.inflate(inflater, parent, true);
        assertSame(parent, binding.getRoot().getParent());
        assertNotNull(binding.selectBox);
        ConversationContentBinding content = binding.content;
        assertNotNull(content.avatar);
        assertNotNull(content.name);
        assertNotNull(content.unread);
        assertNotNull(content.badge);
        assertSame(content.getRoot(), binding.getRoot().findViewById(R.id.content));
    }

    @Test
    public void dataBindingImplTakesItsViewsByIdAndTagsOnlyTheRoot() {
        View root = inflater.inflate(R.layout.layout_user_task_notification, null, false);
        assertTrue(String.valueOf(root.getTag()).startsWith("layout/layout_user_task_notification"));
        NotificationItemBinding binding = new LayoutUserTaskNotificationBinding(null, root);
        assertSame(root, binding.getRoot());
        assertNotNull(binding.imageIcon);
        assertNotNull(binding.textTitle);
        assertNotNull(binding.textAction);
        assertNotNull(binding.viewBackground);
        // Views nested in layoutRewards are found too.
        assertSame(binding.layoutRewards, binding.textReward2Amount.getParent());
        // The layout tag gives way to the binding once bound.
        assertNull(root.getTag());
    }

    @Test
    public void bindReportsTheFirstMissingView() {
        try {
            FriendListBinding.bind(new FrameLayout(context));
        } catch (NullPointerException e) {
            assertTrue(e.getMessage().contains("friend_list"));
            return;
        }
        throw new AssertionError("bind accepted a view without the bound children");
    }

    @Test
    public void userCardBindsTheNameAndTheRelationIconToTheirOwnViews() {
        FragmentUserInfoBinding binding = FragmentUserInfoBinding.inflate(inflater, new FrameLayout(context), false);
        assertNotSame(binding.nicknameText, binding.relationIcon);
    }
}
