/*
 * Subclasses Glide's AppGlideModule without overriding anything, so it keeps the inherited
 * behavior.
 */
package com.transsion.utils;

import com.bumptech.glide.module.AppGlideModule;

public class OkHttpAppGlideModule extends AppGlideModule {
}
