/*
 * Single callback that receives a CompletionResult when work finishes.
 */
package callbacks;

public interface CompletionCallback {
    void onComplete(CompletionResult result);
}
