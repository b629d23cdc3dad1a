/*
 * The service is fed window-change events for apps in the status list, the navigation list, both
 * lists and neither. The test then checks that each event sends the matching overscan command, in
 * order.
 */
package com.mycompany.hideno;

import static org.junit.Assert.assertEquals;

import android.view.accessibility.AccessibilityEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyAccessibilityServiceTest {

    @Test
    public void hidesTheListedBarsOfTheAppInFront() throws Exception {
        MyAccessibilityService service = Robolectric.buildService(MyAccessibilityService.class).create().get();
        Control control = new Control(service);
        control.setApptoSpWM("status_wm_tag", ",com.s,com.both,");
        control.setApptoSpWM("navbar_wm_tag", ",com.n,com.both,");
        service.onServiceConnected();
        // Both WM lists are stored before onServiceConnected, and the log is cleared afterwards,
        // so only the commands caused by the events are compared.
        Shell.clear();
        for (String packageName : new String[] {"com.s", "com.n", "com.both", "com.other"}) {
            AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
            event.setPackageName(packageName);
            service.onAccessibilityEvent(event);
        }
        // Status only moves the top by 20, navigation only the bottom by 48, both move both, and
        // an unlisted app resets overscan to zero.
        assertEquals("wm overscan 0,-20,0,0\nwm overscan 0,0,0,-48\nwm overscan 0,-20,0,-48\nwm overscan 0,0,0,0\n",
                Shell.log());
    }
}
