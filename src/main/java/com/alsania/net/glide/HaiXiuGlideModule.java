/*
 * An app-level Glide module that keeps every default Glide setting.
 */
package com.alsania.net.glide;

import com.bumptech.glide.module.AppGlideModule;

public class HaiXiuGlideModule extends AppGlideModule {}
