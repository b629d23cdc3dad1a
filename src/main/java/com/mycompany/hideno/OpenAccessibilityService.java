/*
 * The enabled-services setting is a colon-joined list of flattened component names. Opening
 * appends this app's service once and sets the accessibility flag to 1. Closing cuts the service
 * out of the list and clears the flag only when no service is left. Both paths read the setting,
 * edit the string and write both values through write.
 */
package com.mycompany.hideno;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;
import android.util.Log;

/**
 * Switches MyAccessibilityService on and off through the secure settings, which needs
 * WRITE_SECURE_SETTINGS (granted through the root shell). Other enabled services stay listed.
 */
public class OpenAccessibilityService {

    public static void OpenAccessibilityService(Context context) {
        String service = new ComponentName(context, MyAccessibilityService.class).flattenToString();
        String enabled = enabledServices(context);
        // Wrapping both sides in colons makes the match exact. An empty setting becomes just the
        // service, while "other/.Service" becomes "other/.Service:" followed by the service.
        if (!(":" + enabled + ":").contains(":" + service + ":")) {
            enabled = enabled.equals("") ? service : enabled + ":" + service;
        }
        write(context, enabled, 1);
    }

    public static void CloseAccessibilityService(Context context) {
        String service = new ComponentName(context, MyAccessibilityService.class).flattenToString();
        String enabled = (":" + enabledServices(context) + ":").replace(":" + service + ":", ":");
        // Worked case: ":other/.Service:svc:" loses ":svc:" and becomes ":other/.Service:", which
        // is trimmed to "other/.Service" with the flag kept at 1. If only the service was listed,
        // the text shrinks to ":", so the list becomes "" and the flag 0.
        enabled = enabled.length() > 1 ? enabled.substring(1, enabled.length() - 1) : "";
        write(context, enabled, enabled.equals("") ? 0 : 1);
    }

    private static String enabledServices(Context context) {
        String enabled = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        return enabled == null ? "" : enabled;
    }

    private static void write(Context context, String enabled, int on) {
        ContentResolver resolver = context.getContentResolver();
        try {
            // If putString throws, putInt is skipped. The exception is only logged, so the caller
            // never learns the write failed.
            Settings.Secure.putString(resolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, enabled);
            Settings.Secure.putInt(resolver, Settings.Secure.ACCESSIBILITY_ENABLED, on);
        } catch (SecurityException e) {
            Log.d("无障碍服务", "" + e.getMessage());
        }
    }
}
