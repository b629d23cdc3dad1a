/*
 * Looks up the framework's status bar and navigation bar heights as pixel dimensions by resource
 * name. It can also pad an activity's content down by a given height.
 */
package com.mycompany.hideno;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;

public class GetHeight {
    /**
     * 状态栏高度（px）
     */
    public static int getStatusHeight(Context context) {
        return getSystemDimension(context, "status_bar_height");
    }

    /**
     * 导航栏高度（px）
     */
    public static int getBottomStatusHeight(Context context) {
        return getSystemDimension(context, "navigation_bar_height");
    }

    /**
     * Pads the top of the activity's content by the given height in px.
     */
    public static void setStatusHeight(Activity activity, int height) {
        View content = activity.findViewById(android.R.id.content);
        // Only the top padding changes; left, right and bottom keep their current values.
        content.setPadding(content.getPaddingLeft(), height, content.getPaddingRight(), content.getPaddingBottom());
    }

    private static int getSystemDimension(Context context, String name) {
        Resources res = context.getResources();
        int id = res.getIdentifier(name, "dimen", "android");
        // getIdentifier returns 0 when no such framework dimension exists, and the height is then
        // reported as 0 px rather than failing.
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
