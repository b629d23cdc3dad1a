/*
 * One installed app's label, package and icon are held here, together with selection and bar
 * flags. The shared static user and system lists are filled by getInstalledAppList on a worker
 * thread. That method loads every package, splits the packages by the system flag, sorts each list
 * through ListDataSave.orderbyName and only then assigns both static fields. Callers learn the
 * lists are ready from message 0 on their handler. The flags are plain public fields that other
 * code sets and reads.
 */
package com.mycompany.hideno;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Handler;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One installed app. The icon is not serialised.
 */
public class DataBean implements Serializable {
    public String appName;
    public String packagename;
    /**
     * Transient, so a bean read back from its serialised form has a null icon.
     */
    public transient Drawable drawable;
    public boolean isCheck;
    public boolean isALL;
    public boolean isStatus;
    public boolean isNavbar;

    /**
     * Each load replaces these lists rather than appending to them, so opening the list twice
     * still gives the same count.
     */
    public static ArrayList<DataBean> userspackages = new ArrayList<DataBean>();
    public static ArrayList<DataBean> systempackages = new ArrayList<DataBean>();

    public boolean isStatus() {
        return isStatus;
    }

    public String getAppName() {
        return appName;
    }

    /**
     * Off the UI thread, reads the installed apps into fresh user and system lists sorted by name,
     * showing the progress dialog meanwhile, then sends the handler a message.
     */
    public static void getInstalledAppList(final Context context, final Handler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                MyProcessDialog dialog = new MyProcessDialog(context);
                PackageManager pm = context.getPackageManager();
                List<PackageInfo> packages = pm.getInstalledPackages(0);
                ArrayList<DataBean> users = new ArrayList<DataBean>();
                ArrayList<DataBean> systems = new ArrayList<DataBean>();
                // Each package goes into exactly one list: system when FLAG_SYSTEM is set, user
                // otherwise.
                for (int i = 0; i < packages.size(); i++) {
                    ApplicationInfo info = packages.get(i).applicationInfo;
                    DataBean bean = new DataBean();
                    bean.appName = info.loadLabel(pm).toString();
                    bean.packagename = info.packageName;
                    bean.drawable = info.loadIcon(pm);
                    if ((info.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                        systems.add(bean);
                    } else {
                        users.add(bean);
                    }
                    // Progress counts every package, system and user alike, so it ends at
                    // packages.size().
                    dialog.setProcessInt(i + 1);
                }
                // Both lists are sorted and assigned before the dialog closes and the handler is
                // told, so the handler always sees finished lists.
                systempackages = ListDataSave.orderbyName(context, systems);
                userspackages = ListDataSave.orderbyName(context, users);
                dialog.DisMissProcess();
                handler.sendEmptyMessage(0);
            }
        }).start();
    }
}
