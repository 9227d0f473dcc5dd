/*
 * Callback that receives a permission result together with a list of items.
 */
package conversation.callback;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import permission2.PermissionResult;

public abstract interface ConversationListCallback {
   public abstract void onResult(@NotNull PermissionResult result, @NotNull List items);
}
