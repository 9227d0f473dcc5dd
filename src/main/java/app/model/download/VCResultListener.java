/*
 * Receives one result: the action that ran, its result code and an extra string.
 */
package app.model.download;

import dubbing.engine.ActionType;
import dubbing.engine.ResultCode;

public interface VCResultListener {
   void onResult(ActionType action, ResultCode code, String extra);
}
