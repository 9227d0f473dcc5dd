/*
 * Joins FrameListener and FrameErrorListener so one object implements both onFrame and
 * onFrameError.
 */
package callback;

public interface FullFrameListener extends FrameListener, FrameErrorListener
{

}
