/*
 * Holds only an icon Drawable, set directly through the public field.
 */
package com.zenvono.pay.entity;

import android.graphics.drawable.Drawable;

/**
 * A pay method tile for PayTypeAdapter.
 */
public class PayType {
    public Drawable icon;
}
