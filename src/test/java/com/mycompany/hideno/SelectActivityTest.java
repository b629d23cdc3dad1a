/*
 * SelectActivity is tested against a package manager holding two user apps and one system app.
 * open waits for the loading thread, so the list is filled before each test reads it. The helpers
 * read the adapter's names, lay out the list so row views exist, and click views by their text.
 * The tests then drive the list: switching lists, searching, selection mode and the operate
 * dialog, checking the adapter, the static DataBean lists and the su log.
 */
package com.mycompany.hideno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.SearchView;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SelectActivityTest {
    private SelectActivity activity;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        install("com.example.zeta", "Zeta", 0);
        install("com.example.alpha", "Alpha", 0);
        install("com.android.settings", "Settings", ApplicationInfo.FLAG_SYSTEM);
        Shell.clear();
        activity = open();
        list = activity.findViewById(R.id.listActivityListView1);
    }

    private static void install(String packageName, String label, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // nonLocalizedLabel is what loadLabel returns, so it becomes the bean's appName.
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = flags;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private static SelectActivity open() throws Exception {
        SelectActivity activity = Robolectric.buildActivity(SelectActivity.class).setup().get();
        // Loading runs on a worker thread. Joining it and draining the looper delivers the handler
        // message before any assert.
        Shell.awaitWorkers();
        return activity;
    }

    private ArrayList<String> shown() {
        ArrayList<String> names = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((DataBean) list.getAdapter().getItem(i)).appName);
        }
        return names;
    }

    private View row(int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 480);
        // Before layout the list has no children. Measuring and laying it out at 320 by 480
        // creates the visible rows, and the position is offset by the first visible one.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private void tapRow() {
        list.performItemClick(row(0), 0, 0);
    }

    private void clickText(String text) throws Exception {
        ArrayList<View> views = new ArrayList<View>();
        activity.getWindow().getDecorView().findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        views.get(0).performClick();
        // The first matching view gets the click, and any worker it starts is awaited.
        Shell.awaitWorkers();
    }

    @Test
    public void opensWithSortedUserAppsOnceAndGrantsItself() throws Exception {
        assertEquals("[Alpha, Zeta, 隐藏栏]", shown().toString());
        assertEquals("Settings", DataBean.systempackages.get(0).appName);
        assertEquals("com.example.alpha", ((DataBean) list.getAdapter().getItem(0)).packagename);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        // Opening the activity grants its own package two permissions through su and sends nothing
        // else.
        assertEquals("pm grant com.mycompany.hideno android.permission.RECEIVE_BOOT_COMPLETED\n"
                + "pm grant com.mycompany.hideno android.permission.WRITE_SECURE_SETTINGS\n", Shell.log());
        open();
        // A second open replaces the user list rather than adding to it, so it still holds 3 apps.
        assertEquals(3, DataBean.userspackages.size());
    }

    @Test
    public void menuItemSwitchesBetweenSystemAndUserApps() throws Exception {
        clickText("系统应用");
        assertEquals("[Settings]", shown().toString());
        clickText("用户应用");
        assertEquals(3, shown().size());
    }

    @Test
    public void menuAndSearchBeforeTheListHasLoadedWaitForIt() throws Exception {
        // The activity is only created, started and resumed, without waiting for the load. Its
        // menu is built through a PopupMenu and used before the list exists.
        SelectActivity early = Robolectric.buildActivity(SelectActivity.class).create().start().resume().get();
        PopupMenu popup = new PopupMenu(early, early.findViewById(R.id.fab));
        Menu menu = popup.getMenu();
        early.onCreateOptionsMenu(menu);
        early.onOptionsItemSelected(menu.findItem(R.id.item));
        SearchView search = (SearchView) menu.findItem(R.id.item1).getActionView();
        search.setIconified(false);
        search.setIconified(true);
        // The load finishes only after the menu and search actions, yet the user list of 3 is
        // still shown.
        Shell.awaitWorkers();
        ListView loaded = early.findViewById(R.id.listActivityListView1);
        assertEquals(3, loaded.getAdapter().getCount());
    }

    @Test
    public void searchMatchesNameOrPackageAndClearingRestoresTheList() throws Exception {
        Menu menu = shadowOf(activity).getOptionsMenu();
        SearchView search = (SearchView) menu.findItem(R.id.item1).getActionView();
        search.setQuery("Zet", false);
        assertEquals("[Zeta]", shown().toString());
        search.setQuery("android.settings", false);
        // A package-name query finds the system app Settings even while the user list is shown.
        assertEquals("[Settings]", shown().toString());
        clickText("系统应用");
        search.setQuery("Zet", false);
        search.setQuery("", false);
        // Clearing the query restores the list chosen before the search, here the system list.
        assertEquals("[Settings]", shown().toString());
    }

    @Test
    public void rowTapTogglesSelectionModeAndButtonsTickRows() throws Exception {
        tapRow();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_opreation).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.fab).getVisibility());
        row(0).findViewById(R.id.checkbox_operate_data).performClick();
        assertTrue(DataBean.userspackages.get(0).isCheck);
        activity.findViewById(R.id.btn_Revechoose).performClick();
        // Invert flips every row, cancel clears them all, and select-all ticks them all.
        assertEquals("[false, true, true]", checks());
        activity.findViewById(R.id.btn_cancle).performClick();
        assertEquals("[false, false, false]", checks());
        clickText("全选");
        assertEquals("[true, true, true]", checks());
        tapRow();
        // A second tap leaves selection mode and brings the floating button back.
        assertEquals(View.GONE, activity.findViewById(R.id.btn_opreation).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fab).getVisibility());
    }

    private String checks() {
        ArrayList<Boolean> checks = new ArrayList<Boolean>();
        for (DataBean bean : DataBean.userspackages) {
            checks.add(bean.isCheck);
        }
        return checks.toString();
    }

    @Test
    public void operateButtonHidesTheTickedAppsBarsThroughPolicy() throws Exception {
        tapRow();
        row(1).findViewById(R.id.checkbox_operate_data).performClick();
        activity.findViewById(R.id.btn_opreation).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialogCheckBox2).performClick();
        dialog.findViewById(R.id.dialogCheckBox3).performClick();
        // The log is cleared after ticking, so only the confirm's command is compared.
        Shell.clear();
        dialog.findViewById(R.id.dialogButton1).performClick();
        Shell.awaitWorkers();
        assertFalse(dialog.isShowing());
        assertEquals("settings put global policy_control "
                + "immersive.navigation=,com.example.zeta,:immersive.status=,com.example.zeta,\n", Shell.log());
    }

    @Test
    public void longPressActionModeSwitchesLists() throws Exception {
        // A long press starts the action mode; its switch to the system list is checked here.
        row(0).performLongClick();
        Shell.awaitWorkers();
        clickText("系统应用");
        assertEquals("[Settings]", shown().toString());
        // the action mode's item, not the options menu's, which would set SYSorUSERS
        assertFalse(((MyAdapter) list.getAdapter()).SYSorUSERS);
    }

    @Test
    public void floatingButtonGoesBackToMain() {
        activity.findViewById(R.id.fab).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
