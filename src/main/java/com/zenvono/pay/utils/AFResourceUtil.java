/*
 * Looks up resource IDs by name at runtime through Resources.getIdentifier, always in the calling
 * context's own package, so code can use resources without generated R fields. Each getter passes
 * a different resource type string. getIdentifier returns 0 when no resource matches, so callers
 * must check for 0. The view helpers combine these lookups with findViewById and View.inflate.
 */
package com.zenvono.pay.utils;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

public class AFResourceUtil {

    /**
     * Finds a child view by its id name, for example "btn_ok", by resolving the name to its id and
     * then searching under parent.
     */
    public static View findViewByName(Context context, View parent, String idString) {
        return parent.findViewById(getId(context, idString));
    }

    public static int getAnimId(Context context, String name) {
        return getResources(context).getIdentifier(name, "anim", getPackageName(context));
    }

    public static int getArrayId(Context context, String idString) {
        return getResources(context).getIdentifier(idString, "array", getPackageName(context));
    }

    public static int getAttrsId(Context context, String name) {
        return getResources(context).getIdentifier(name, "attr", getPackageName(context));
    }

    public static int getColorId(Context context, String idString) {
        return getResources(context).getIdentifier(idString, "color", getPackageName(context));
    }

    public static int getDimenId(Context context, String idString) {
        return getResources(context).getIdentifier(idString, "dimen", getPackageName(context));
    }

    public static int getDrawableId(Context context, String name) {
        return getResources(context).getIdentifier(name, "drawable", getPackageName(context));
    }

    public static int getId(Context context, String name) {
        return getResources(context).getIdentifier(name, "id", getPackageName(context));
    }

    public static int getLayoutId(Context context, String name) {
        return getResources(context).getIdentifier(name, "layout", getPackageName(context));
    }

    /**
     * The package comes from the context, so resources merged into the host app are found under
     * the app's package name.
     */
    private static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static Resources getResources(Context context) {
        return context.getResources();
    }

    public static int getStringId(Context context, String idString) {
        return getResources(context).getIdentifier(idString, "string",
                getPackageName(context));
    }

    public static int getStyleId(Context context, String styleString) {
        return getResources(context).getIdentifier(styleString, "style",
                getPackageName(context));
    }

    public static int getStyleableId(Context context, String styleableString) {
        return getResources(context).getIdentifier(styleableString, "styleable", getPackageName(context));
    }

    /**
     * Inflates a layout by name with no parent, so the root's layout params are dropped and the
     * caller gets the inflated view.
     */
    public static View inflateViewByXML(Context context, String idString) {
        return View.inflate(context, getLayoutId(context, idString), null);
    }

    /**
     * With a non-null parent, View.inflate attaches the layout to parent and returns parent, not
     * the new view.
     */
    public static View inflateViewByXML(Context context, String idString, ViewGroup parent) {
        return View.inflate(context, getLayoutId(context, idString), parent);
    }
}
