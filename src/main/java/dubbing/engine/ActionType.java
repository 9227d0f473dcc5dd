/*
 * Names the six SDK actions that onActionResult reports results for.
 */
package dubbing.engine;

/**
 * SDK动作名称
 */
public enum ActionType {
    SET_VOICE, LOGIN, PREPARE, INITIALIZE, CHECK_FILE, PRO_CALIBRATION;
}
