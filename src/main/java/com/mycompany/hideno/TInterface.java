/*
 * Callback that hands back a package name, an APK name and a DisableMode.
 */
package com.mycompany.hideno;

/**
 * 数据回传接口
 */

public interface TInterface {
    public void getPackageName(String packageName, String apkName, DisableMode dm);
}
