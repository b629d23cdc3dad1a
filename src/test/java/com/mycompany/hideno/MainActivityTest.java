/*
 * The main screen's switches and mode checkbox are checked through the "data" preferences (keys
 * st, mode, all, no), the su log and the secure settings. Switch 1 hides both bars, switch 2 the
 * status bar and switch 3 the navigation bar. The checkbox picks between overscan and the
 * immersive policy, and it locks whenever a bar is hidden.
 */
package com.mycompany.hideno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.widget.CheckBox;
import android.widget.Switch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private SharedPreferences data;

    @Before
    public void setUp() {
        Shell.clear();
        data = RuntimeEnvironment.getApplication().getSharedPreferences("data", Context.MODE_PRIVATE);
    }

    private MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void startRestoresSavedStatesAndLocksModeWithoutSendingCommands() throws Exception {
        // When st and mode are saved, start shows the status switch on and the mode box ticked and
        // not clickable. The log stays empty, so restoring state sends no command.
        data.edit().putBoolean("st", true).putBoolean("mode", true).commit();
        MainActivity activity = start();
        assertTrue(((Switch) activity.findViewById(R.id.mainSwitch2)).isChecked());
        assertFalse(((Switch) activity.findViewById(R.id.mainSwitch1)).isChecked());
        CheckBox mode = activity.findViewById(R.id.mainCheckBox1);
        assertTrue(mode.isChecked());
        assertFalse(mode.isClickable());
        assertEquals("", Shell.log());
        data.edit().clear().commit();
        // With no saved state, the mode box stays clickable.
        assertTrue(((CheckBox) start().findViewById(R.id.mainCheckBox1)).isClickable());
    }

    @Test
    public void modeCheckboxPicksOverscanOrImmersivePolicyForStatusBar() throws Exception {
        MainActivity activity = start();
        activity.findViewById(R.id.mainSwitch2).performClick();
        activity.findViewById(R.id.mainSwitch2).performClick();
        // With mode off, turning the status bar on sends the immersive status policy, and turning
        // it off clears the policy with null.
        assertEquals("settings put global policy_control immersive.status=*\n"
                + "settings put global policy_control null\n", Shell.log());
        activity.findViewById(R.id.mainCheckBox1).performClick();
        assertTrue(data.getBoolean("mode", false));
        Shell.clear();
        activity.findViewById(R.id.mainSwitch2).performClick();
        // status bar 24 px: four fifths kept, 24 - 24 / 5 = 20
        assertEquals("wm overscan 0,-20,0,0\n", Shell.log());
        assertTrue(data.getBoolean("st", false));
        assertFalse(activity.findViewById(R.id.mainCheckBox1).isClickable());
    }

    @Test
    public void hideBothTurnsTheOthersOffAndClosesTheService() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                "other/.Service:com.mycompany.hideno/com.mycompany.hideno.MyAccessibilityService");
        data.edit().putBoolean("mode", true).commit();
        MainActivity activity = start();
        activity.findViewById(R.id.mainSwitch3).performClick();
        assertTrue(data.getBoolean("no", false));
        Shell.clear();
        activity.findViewById(R.id.mainSwitch1).performClick();
        // Hiding both first resets overscan and then moves the top edge by 20 and the bottom by
        // 48. It also turns switch 3 off, stores all true and no false, and removes only this
        // app's service.
        assertEquals("wm overscan 0,0,0,0\nwm overscan 0,-20,0,-48\n", Shell.log());
        assertFalse(activity.findViewById(R.id.mainCheckBox1).isClickable());
        assertFalse(((Switch) activity.findViewById(R.id.mainSwitch3)).isChecked());
        assertTrue(data.getBoolean("all", false));
        assertFalse(data.getBoolean("no", true));
        assertEquals("other/.Service", Settings.Secure.getString(app.getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES));
        Shell.clear();
        activity.findViewById(R.id.mainSwitch1).performClick();
        // A second press only resets overscan and stores all as false.
        assertEquals("wm overscan 0,0,0,0\n", Shell.log());
        assertFalse(data.getBoolean("all", true));
    }

    @Test
    public void statusAndNavigationSwitchesEndTheOtherBeforeStarting() throws Exception {
        MainActivity activity = start();
        activity.findViewById(R.id.mainSwitch3).performClick();
        Shell.clear();
        activity.findViewById(R.id.mainSwitch2).performClick();
        // Switching from navigation to status clears the policy before setting the new one, and
        // the same happens in the other direction.
        assertEquals("settings put global policy_control null\n"
                + "settings put global policy_control immersive.status=*\n", Shell.log());
        assertFalse(activity.findViewById(R.id.mainCheckBox1).isClickable());
        Shell.clear();
        activity.findViewById(R.id.mainSwitch3).performClick();
        assertEquals("settings put global policy_control null\n"
                + "settings put global policy_control immersive.navigation=*\n", Shell.log());
        assertFalse(activity.findViewById(R.id.mainCheckBox1).isClickable());
    }

    @Test
    public void hideNavigationBarUsesImmersivePolicy() throws Exception {
        MainActivity activity = start();
        activity.findViewById(R.id.mainSwitch3).performClick();
        assertEquals("settings put global policy_control immersive.navigation=*\n", Shell.log());
        assertTrue(data.getBoolean("no", false));
    }

    @Test
    public void floatingButtonOpensTheAppList() {
        MainActivity activity = start();
        activity.findViewById(R.id.fab).performClick();
        assertEquals(SelectActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
