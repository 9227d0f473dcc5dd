/*
 * Empty abstract base implementing ChestEventObserver; it declares no members of its own.
 */
package live.recharge;

import app.audio.popup.ChestEventObserver;

public abstract class BaseRechargeListener implements ChestEventObserver {

}
