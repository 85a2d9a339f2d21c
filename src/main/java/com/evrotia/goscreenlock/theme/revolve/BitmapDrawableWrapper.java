/*
 * A package-private BitmapDrawable subclass that adds no behaviour, so its type alone lets callers
 * tell these drawables apart from other BitmapDrawables.
 */
package com.evrotia.goscreenlock.theme.revolve;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * 主题图片, 由ThemeUtils.loadDrawable解码位图资源得到
 */
final class BitmapDrawableWrapper extends BitmapDrawable {

    BitmapDrawableWrapper(Resources resources, Bitmap bitmap) {
        super(resources, bitmap);
    }
}
