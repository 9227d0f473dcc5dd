/*
 * Callback handed a permission request together with a raw list of items.
 */
package conversation.callback;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import permission2.PermissionRequest;

public abstract interface FaceListCallback {
   public abstract void onResult(@NotNull PermissionRequest request, @NotNull List items);
}
