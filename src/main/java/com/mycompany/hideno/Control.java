/*
 * Each list lives as one string under its tag in the private "control" preferences, and every
 * write is committed synchronously. The add and remove helpers read the whole string, edit it and
 * write it back through the same getter and setter that the WM forms delegate to.
 */
package com.mycompany.hideno;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the per-app package lists (Sort's tags) as comma-joined text, such as ",a,b,". The WM
 * forms read and write the same stored values.
 */
public class Control {
    private SharedPreferences sp;

    public Control(Context context) {
        sp = context.getSharedPreferences("control", Context.MODE_PRIVATE);
    }

    public String getApptoSp(String tag) {
        return sp.getString(tag, "");
    }

    public void setApptoSp(String tag, String value) {
        sp.edit().putString(tag, value).commit();
    }

    public String getApptoSpWM(String tag) {
        return getApptoSp(tag);
    }

    public void setApptoSpWM(String tag, String value) {
        setApptoSp(tag, value);
    }

    public void SaveDisablePackageNames(String tag, String packagename) {
        String list = getApptoSp(tag);
        // The match needs a comma on each side, so "com.a" is not found inside ",com.ab,". Adding
        // "com.b" to ",com.a," gives ",com.a,com.b,", adding it to "" gives ",com.b,", and a name
        // already present leaves the text unchanged.
        if (!list.contains("," + packagename + ",")) {
            setApptoSp(tag, (list.endsWith(",") ? list : list + ",") + packagename + ",");
        }
    }

    public void deleteDisablePackageNames(String tag, String packagename) {
        // The comma-bounded entry is replaced by a single comma, so ",com.a," becomes ",". Every
        // occurrence of the entry goes, and an absent name changes nothing.
        setApptoSp(tag, getApptoSp(tag).replace("," + packagename + ",", ","));
    }
}
