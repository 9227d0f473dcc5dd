package binding;

/**
 * The binding type of the entry-bubble settings screen; the screen never inflates it (its getBinding
 * returns null).
 */
public final class BubblesSettingBinding {
}
