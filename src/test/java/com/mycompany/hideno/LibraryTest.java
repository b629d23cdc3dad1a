/*
 * ListDataSave's round trip and DisableMode's command building are checked against stored values
 * and the su log. Beans are built without icons, since only names, packages and flags take part.
 */
package com.mycompany.hideno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        Shell.clear();
    }

    private static DataBean app(String name, String packageName) {
        DataBean bean = new DataBean();
        bean.appName = name;
        bean.packagename = packageName;
        return bean;
    }

    @Test
    public void listDataSaveReadsBackSortedAndBadDataAsEmpty() {
        ArrayList<DataBean> apps = new ArrayList<DataBean>();
        apps.add(app("Zeta", "com.z"));
        apps.add(app("Alpha", "com.a"));
        apps.get(1).isStatus = true;
        ListDataSave.setSharedPreference(context, "apps", apps);
        ArrayList<DataBean> read = ListDataSave.getSharedPreference(context, "apps");
        // The list was saved with Zeta first but reads back with Alpha first, and the isStatus
        // flag survives the round trip.
        assertEquals(2, read.size());
        assertEquals("com.a", read.get(0).packagename);
        assertTrue(read.get(0).isStatus());
        assertEquals("Zeta", read.get(1).getAppName());
        context.getSharedPreferences("bad", 0).edit().putString("bad", "bm90IGEgbGlzdA==").commit();
        // A stored value that cannot be read back as a list gives an empty list, just as a missing
        // key does.
        assertEquals(0, ListDataSave.getSharedPreference(context, "bad").size());
        assertEquals(0, ListDataSave.getSharedPreference(context, "missing").size());
    }

    @Test
    public void rowCallsAddOrRemoveOneAppAndSendBothLists() throws Exception {
        DisableMode mode = new DisableMode(context);
        mode.setStatModetoApp(0, "com.a", true);
        mode.setStatModetoApp(0, "com.a", true);
        mode.setStatModetoApp(0, "com.b", true);
        mode.setNavbarModetoApp(0, "com.a", true);
        mode.setNavbarModetoApp(1, "com.b", true);
        // A repeated com.a is stored once. The call with first argument 1 leaves com.b out of the
        // navigation list, as the first expected command shows.
        mode.runCommand();
        mode.setStatModetoApp(0, "com.a", false);
        mode.setNavbarModetoApp(0, "com.a", false);
        // Removing com.a leaves the navigation list as ","; each runCommand sends both lists in
        // one policy_control command.
        mode.runCommand();
        assertEquals("settings put global policy_control immersive.navigation=,com.a,:immersive.status=,com.a,com.b,\n"
                + "settings put global policy_control immersive.navigation=,:immersive.status=,com.b,\n", Shell.log());
    }
}
