package com.alsania.view;

/**
 * The dialog helper under the name most of the code uses: it builds, shows and dismisses a
 * dialog around a content view exactly as {@link DialogHelper} does.
 */
public class DialogBuilder extends DialogHelper {
}
