/*
 * Checks that job notices appear as alert dialogs: one for a new job that starts today on the
 * first sync, and one for a cancellation when the server later drops a job while its job screen is
 * open. shownMessage reads the latest dialog, and waitFor polls until the expected text appears.
 * The overview is driven through an ActivityController, so it can be recreated, sent to the
 * background and later restarted with the intent that the job screen sends back.
 */
package com.draberia.rolsped;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.draberia.rolsped2.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class NoticesTest {
    private AppHost host;

    @After
    public void stopServer() {
        host.stop();
    }

    /**
     * Returns null when no dialog was ever shown or the latest one is no longer showing, so a wait
     * can't be satisfied by a dismissed notice.
     */
    private static String shownMessage() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? null : shadowOf(dialog).getMessage().toString();
    }

    @Test
    public void todaysNewAndCancelledJobsAreAnnouncedAndADeletedJobLeavesItsScreen() throws Exception {
        host = new AppHost(AppHost.DEVICE);
        host.serverFromToday();
        ActivityController<OverviewActivity> controller = Robolectric.buildActivity(OverviewActivity.class).setup();
        AppHost.passSyncStart();
        // Only job 4711 starts today; the later ones are marked seen without a notice.
        AppHost.waitFor(() -> "Neuer Auftrag in Ihrer Auftragsliste!".equals(shownMessage()));
        // After recreate the same message must still be showing, so the notice survives the
        // activity being rebuilt.
        OverviewActivity overview = controller.recreate().get();
        assertEquals("Neuer Auftrag in Ihrer Auftragsliste!", shownMessage());
        // The adapter is null until the first load finishes, so both conditions are polled.
        AppHost.waitFor(() -> overview.jobAdapter != null && overview.jobAdapter.getCount() == 3);
        ShadowDialog.getLatestDialog().dismiss();

        // Row 2 opens the job that the server removes later in the test.
        overview.jobAdapter.getView(2, null, overview.jobsList).findViewById(R.id.job_row_main).performClick();
        JobActivity screen = host.follow(overview);
        // Pauses and stops the overview, so the job screen is in front when the cancellation
        // arrives.
        controller.pause().stop();

        host.serverWithout("4713");
        // Runs main-looper tasks due within the next 60 seconds. The test relies on this to let
        // the app notice that job 4713 is missing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        AppHost.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent back = shadowOf(screen).getNextStartedActivity();
        assertEquals(OverviewActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("Auftrag UF-4713 wurde storniert!", back.getStringExtra("notification"));
        // CLEAR_TOP on the returned intent removes the job screen above the overview.
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        // restart followed by newIntent hands the notification extra to the existing overview
        // instance. After that the overview shows the cancellation and lists one job fewer, 3
        // becoming 2.
        controller.restart().newIntent(back).resume();
        AppHost.waitFor(() -> "Auftrag UF-4713 wurde storniert!".equals(shownMessage()));
        assertEquals(2, overview.jobAdapter.getCount());
    }
}
