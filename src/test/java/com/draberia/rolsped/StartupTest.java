/*
 * Checks the launcher's device check. A device id the server knows opens the overview and sets the
 * device_authenticated flag in the launcher's shared preferences. An unknown id shows an error
 * toast, starts nothing and leaves the flag false. launch builds the host for the given id and
 * waits until the launcher finishes itself.
 */
package com.draberia.rolsped;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {
    private AppHost host;

    @After
    public void stopServer() {
        host.stop();
    }

    private CheckStartupActivity launch(String deviceId) throws Exception {
        host = new AppHost(deviceId);
        CheckStartupActivity launcher = Robolectric.buildActivity(CheckStartupActivity.class).setup().get();
        AppHost.waitFor(launcher::isFinishing);
        return launcher;
    }

    private boolean authenticated() {
        // The preferences file is named after the launcher class. An unset flag reads as false.
        return host.app.getSharedPreferences(CheckStartupActivity.class.getName(), Context.MODE_PRIVATE)
                .getBoolean("device_authenticated", false);
    }

    @Test
    public void knownDeviceOpensOverviewAndIsRemembered() throws Exception {
        CheckStartupActivity launcher = launch(AppHost.DEVICE);
        assertEquals(OverviewActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        assertTrue(authenticated());
        assertTrue(host.server.received().contains("getFahrer device=" + AppHost.DEVICE));

        // The second launch finishes during setup itself, with no wait, and still opens the
        // overview, because the flag is already stored.
        CheckStartupActivity again = Robolectric.buildActivity(CheckStartupActivity.class).setup().get();
        assertTrue(again.isFinishing());
        assertEquals(OverviewActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unknownDeviceIsRefusedAndNotRemembered() throws Exception {
        // An id that the server does not know.
        CheckStartupActivity launcher = launch("000000000000001");
        assertEquals("Fehler bei der Authentifizierung!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(launcher).getNextStartedActivity());
        assertFalse(authenticated());
    }
}
