/*
 * Thin wrappers: resource ids by name and type through CompatUtils, and layout inflation through
 * LayoutInflater.
 */
package org.cocos2dx.javascript.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import sdk.util.CompatUtils;

/**
 * Resources looked up by name, and layouts inflated by id.
 */
public class ResourceUtil {

    public static int getIdentifier(Context context, String name, String type) {
        return CompatUtils.getResourceIdByType(context, name, type);
    }

    public static View getLayout(Context context, int layoutId, ViewGroup root, boolean attachToRoot) {
        // With a non-null root and attachToRoot true, LayoutInflater returns the root, not the
        // inflated view.
        return LayoutInflater.from(context).inflate(layoutId, root, attachToRoot);
    }
}
