package com.alsania.view;

/**
 * The dialog helper under the name the newbie chest view uses; see {@link DialogHelper}.
 */
public class CustomDialog extends DialogHelper {
}
