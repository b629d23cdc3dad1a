/*
 * These tests drive the package dialog as a user would. They tick boxes, press confirm or cancel,
 * wait for the worker threads, then check three things: the tag strings stored through Control,
 * the commands in the su log, and the secure accessibility settings. Box 2 hides the status bar
 * and box 3 the navigation bar through the policy, box 1 routes packages to the WM lists and the
 * service instead, and boxes 4 and 5 remove packages from the lists.
 */
package com.mycompany.hideno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DialogBuilderTest {
    private MainActivity activity;
    private Control control;
    private Dialog dialog;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        control = new Control(activity);
        // The su log is emptied first, so each test sees only the commands its own clicks caused.
        Shell.clear();
    }

    private void show(String... packages) {
        new DialogBuilder().showDialog(activity, new ArrayList<String>(Arrays.asList(packages)));
        // The newest dialog is taken, so each call to show replaces the dialog that click acts on.
        dialog = ShadowDialog.getLatestDialog();
    }

    private void click(int... ids) throws Exception {
        for (int id : ids) {
            dialog.findViewById(id).performClick();
        }
        // Clicks run in the order given, with confirm last. Worker threads started by confirm are
        // then joined, so stored values and the log are final before the asserts.
        Shell.awaitWorkers();
    }

    @Test
    public void hidingAPackageTwiceStoresItOnce() throws Exception {
        show("com.a");
        click(R.id.dialogCheckBox2, R.id.dialogButton1);
        show("com.a");
        click(R.id.dialogCheckBox2, R.id.dialogButton1);
        // Two identical hides store com.a only once. The status list ends as ",,com.a,", and the
        // navigation list stays empty.
        assertEquals(",,com.a,", control.getApptoSp("status_tag"));
        assertEquals("", control.getApptoSp("navbar_tag"));
        assertTrue(Shell.log().endsWith(
                "settings put global policy_control immersive.navigation=:immersive.status=,,com.a,\n"));
    }

    @Test
    public void boxOneListsThePackageForTheServiceAndSwitchesItOn() throws Exception {
        show("com.a", "com.b");
        click(R.id.dialogCheckBox1, R.id.dialogCheckBox3, R.id.dialogButton1);
        assertEquals(",com.a,com.b,", control.getApptoSpWM("navbar_wm_tag"));
        assertEquals("", control.getApptoSp("navbar_tag"));
        // With box 1 set, no shell command is sent. Instead the service is enabled and the
        // accessibility flag is set to 1.
        assertEquals("", Shell.log());
        assertEquals("com.mycompany.hideno/com.mycompany.hideno.MyAccessibilityService", Settings.Secure.getString(
                activity.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES));
        assertEquals(1, Settings.Secure.getInt(activity.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED));
    }

    @Test
    public void showingRemovesThePackageFromBothKindsOfList() throws Exception {
        control.setApptoSp("status_tag", ",com.a,com.b,");
        control.setApptoSpWM("status_wm_tag", ",com.a,");
        control.setApptoSp("navbar_tag", ",com.a,");
        show("com.a");
        click(R.id.dialogCheckBox4, R.id.dialogButton1);
        assertEquals(",com.b,", control.getApptoSp("status_tag"));
        // Show clears com.a from both status lists but leaves navbar_tag alone. The policy command
        // is then re-sent with the remaining lists.
        assertEquals(",", control.getApptoSpWM("status_wm_tag"));
        assertEquals(",com.a,", control.getApptoSp("navbar_tag"));
        assertEquals("settings put global policy_control immersive.navigation=,com.a,:immersive.status=,com.b,\n",
                Shell.log());
    }

    @Test
    public void aNameThatBeginsAStoredOneLeavesThatOneWhole() throws Exception {
        control.setApptoSp("status_tag", ",com.ab,");
        control.setApptoSpWM("navbar_wm_tag", ",com.ab,");
        show("com.a");
        click(R.id.dialogCheckBox2, R.id.dialogButton1);
        assertEquals(",com.ab,,com.a,", control.getApptoSp("status_tag"));
        show("com.a");
        click(R.id.dialogCheckBox1, R.id.dialogCheckBox3, R.id.dialogButton1);
        // Adding com.a next to com.ab keeps com.ab whole, and removing com.a afterwards still
        // leaves ",com.ab,," in both lists.
        assertEquals(",com.ab,,com.a,", control.getApptoSpWM("navbar_wm_tag"));
        show("com.a");
        click(R.id.dialogCheckBox4, R.id.dialogCheckBox5, R.id.dialogButton1);
        assertEquals(",com.ab,,", control.getApptoSp("status_tag"));
        assertEquals(",com.ab,,", control.getApptoSpWM("navbar_wm_tag"));
    }

    @Test
    public void hideAndShowBoxesLockEachOther() throws Exception {
        show("com.a");
        click(R.id.dialogCheckBox4);
        assertFalse(dialog.findViewById(R.id.dialogCheckBox1).isEnabled());
        // Box 4 disables box 1. Once box 4 is unticked and box 5 ticked, box 3 is disabled, and
        // unticking box 5 enables box 2 again.
        click(R.id.dialogCheckBox5, R.id.dialogCheckBox4);
        assertFalse(dialog.findViewById(R.id.dialogCheckBox3).isEnabled());
        click(R.id.dialogCheckBox5);
        assertTrue(dialog.findViewById(R.id.dialogCheckBox2).isEnabled());
        click(R.id.dialogCheckBox3);
        assertFalse(dialog.findViewById(R.id.dialogCheckBox5).isEnabled());
    }

    @Test
    public void cancelAndEmptySelectionChangeNothing() throws Exception {
        show("com.a");
        click(R.id.dialogCheckBox2, R.id.dialogButton2);
        assertFalse(dialog.isShowing());
        // Cancel closes the dialog and resets Sort.isCK2. A confirm with no packages stores
        // nothing and sends nothing.
        assertFalse(Sort.isCK2);
        show();
        click(R.id.dialogCheckBox2, R.id.dialogButton1);
        assertEquals("", control.getApptoSp("status_tag"));
        assertEquals("", Shell.log());
    }
}
