/*
 * Walks a driver through the stops of the export job. Each step is a button on the stop screen
 * that leads either to a confirmation dialog or to a dialog activity, and each step adds a Status
 * with its own code to the job. buttons lists the visible button texts, optionally only the
 * enabled ones. click checks that exactly the named button is enabled, clicks it and returns the
 * message of any dialog. dialogActivity follows the next started activity and checks its class.
 * Both tests end by running the push queue and checking the lines the server recorded.
 */
package com.draberia.rolsped;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.draberia.rolsped.dialog.Camera;
import com.draberia.rolsped.dialog.DocumentOverview;
import com.draberia.rolsped.dialog.StopContainer;
import com.draberia.rolsped.dialog.StopLadeart;
import com.draberia.rolsped.dialog.StopLadezeit;
import com.draberia.rolsped.dialog.StopSiegel;
import com.draberia.rolsped.model.Job;
import com.draberia.rolsped.model.Status;
import com.draberia.rolsped2.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StopFlowTest {
    private AppHost host;
    private OverviewActivity overview;

    @Before
    public void open() throws Exception {
        host = new AppHost(AppHost.DEVICE);
        overview = host.overview();
    }

    @After
    public void stopServer() {
        host.stop();
    }

    /**
     * Hidden buttons are always skipped. With enabledOnly false the result shows the whole
     * sequence of steps; with true it shows only the steps allowed right now.
     */
    private static List<String> buttons(StopActivity stop, boolean enabledOnly) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < stop.buttonContainer.getChildCount(); i++) {
            TextView button = (TextView) stop.buttonContainer.getChildAt(i);
            if (button.getVisibility() == View.VISIBLE && (!enabledOnly || button.isEnabled())) {
                texts.add(button.getText().toString());
            }
        }
        return texts;
    }

    private static String click(StopActivity stop, String button) {
        // Requires the named button to be the only enabled one, so the test fails if the order of
        // steps changes.
        assertEquals(List.of(button), buttons(stop, true));
        for (int i = 0; i < stop.buttonContainer.getChildCount(); i++) {
            TextView view = (TextView) stop.buttonContainer.getChildAt(i);
            if (view.getText().toString().equals(button)) {
                view.performClick();
            }
        }
        // A step opens either a dialog or an activity, so either one ends the wait. The result is
        // null when there is no dialog, for example when only an activity started.
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != null || shadowOf(stop).peekNextStartedActivity() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        return dialog == null ? null : shadowOf(dialog).getMessage().toString();
    }

    private <T extends Activity> T dialogActivity(StopActivity stop, Class<T> type) {
        T dialog = host.follow(stop);
        assertEquals(type, dialog.getClass());
        return dialog;
    }

    /**
     * Returns the codes in the order queryForEq delivers them. The first test compares that order
     * with the expected sequence.
     */
    private List<Integer> statuses(Job job) throws Exception {
        List<Integer> codes = new ArrayList<>();
        for (Status status : host.db().getStatusDao().queryForEq(Status.JOB_FIELD_NAME, job)) {
            codes.add(status.ext_statusId);
        }
        return codes;
    }

    @Test
    public void loadingStopPostsItsStatusesInOrder() throws Exception {
        Job export = overview.jobAdapter.getVisibleItem(0).job;
        // Both jobs are accepted with 2000. The other job's stop then reaches arrival first, so
        // arriving at the export stop asks about the running job.
        overview.updateJobStatus(overview.jobAdapter.getVisibleItem(1).job, 2000, null);
        overview.updateJobStatus(export, 2000, null);

        StopActivity other = host.openStop(overview, 1, 0);
        assertEquals("Angekommen", click(other, "Angekommen"));
        AppHost.confirm();
        // Closes the other stop screen before the export stop is opened.
        other.finish();

        StopActivity stop = host.openStop(overview, 0, 0);
        // The full sequence of the first export stop, before any step is taken.
        assertEquals(List.of("Angekommen", "Container-Nummer eingeben", "Ladezeit bestätigen", "Siegelnummer eingeben",
                "Verwiegeschein fotografieren", "Abgefahren"), buttons(stop, false));
        assertEquals("Es gibt einen laufenden Auftrag, wollen Sie einen neuen beginnen?", click(stop, "Angekommen"));
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.input_trailerplate)).setText("W-1234");
        // The confirmation dialog has a trailerplate field. Its value is later pushed with status
        // 2100.
        AppHost.confirm();

        click(stop, "Container-Nummer eingeben");
        StopContainer container = dialogActivity(stop, StopContainer.class);
        ((EditText) container.findViewById(R.id.container_nummer)).setText("ABCU 123");
        // "ABCU 123" with its space makes the primary button show an error and keep the dialog
        // open. After the secondary button the job holds "ABCU123", without the space.
        container.findViewById(R.id.button_primary).performClick();
        assertEquals(View.VISIBLE, container.findViewById(R.id.error_text).getVisibility());
        assertTrue(!container.isFinishing());
        container.findViewById(R.id.button_secondary).performClick();
        AppHost.returnTo(stop, container);
        assertEquals("ABCU123", stop.job.localContainerNummer);

        // No click is needed here: StopLadeart opens on its own after the container step. While it
        // is open, the list gains "Abgesattelt" and "Aufgesattelt". Choosing "sofort" removes them
        // again.
        StopLadeart ladeart = dialogActivity(stop, StopLadeart.class);
        assertEquals(List.of("Angekommen", "Container-Nummer eingeben", "Abgesattelt", "Aufgesattelt", "Ladezeit bestätigen",
                "Siegelnummer eingeben", "Verwiegeschein fotografieren", "Abgefahren"), buttons(stop, false));
        ladeart.findViewById(R.id.button_sofort).performClick();
        AppHost.returnTo(stop, ladeart);
        assertEquals(List.of("Angekommen", "Container-Nummer eingeben", "Ladezeit bestätigen", "Siegelnummer eingeben",
                "Verwiegeschein fotografieren", "Abgefahren"), buttons(stop, false));

        click(stop, "Ladezeit bestätigen");
        StopLadezeit ladezeit = dialogActivity(stop, StopLadezeit.class);
        // The loading time dialog shows the window 08:00 - 10:00.
        assertTrue(((TextView) ladezeit.findViewById(R.id.ladezeit)).getText().toString().contains("08:00 - 10:00"));
        ladezeit.findViewById(R.id.button_yes).performClick();
        AppHost.returnTo(stop, ladezeit);

        click(stop, "Siegelnummer eingeben");
        StopSiegel siegel = dialogActivity(stop, StopSiegel.class);
        // The skip button is hidden on this stop, so a seal number has to be entered.
        assertEquals(View.GONE, siegel.findViewById(R.id.button_skip).getVisibility());
        ((EditText) siegel.findViewById(R.id.siegel_nummer)).setText("S-998877");
        // Confirming without a seal type gives a toast and keeps the dialog open. With
        // Kundensiegel checked, the push carries siegeltyp 1.
        siegel.findViewById(R.id.button_confirm).performClick();
        assertEquals("Siegelart auswählen!", ShadowToast.getTextOfLatestToast());
        ((RadioButton) siegel.findViewById(R.id.radio_type_kundensiegel)).setChecked(true);
        siegel.findViewById(R.id.button_confirm).performClick();
        AppHost.returnTo(stop, siegel);
        assertEquals("S-998877", stop.job.localContainerSiegelnummer);

        click(stop, "Verwiegeschein fotografieren");
        Camera camera = dialogActivity(stop, Camera.class);
        TextView skip = camera.findViewById(R.id.button_finish);
        // Here the finish button reads as "not required". Skipping still stores status 2800, but
        // with null ext_data because no photo was taken.
        assertEquals("Fotos von Verwiegeschein nicht erforderlich", skip.getText().toString());
        skip.performClick();
        assertTrue(camera.isFinishing());
        AppHost.returnTo(stop, camera);
        Status weighing = host.db().getStatusDao().queryForEq(Status.EXT_STATUSID_FIELD_NAME, 2800).get(0);
        assertEquals(null, weighing.ext_data);

        assertEquals("Abgefahren", click(stop, "Abgefahren"));
        AppHost.confirm();
        assertTrue(stop.isFinishing());
        // Accepting gives 2000, arrival 2100, the seal step 2700, the skipped weighing photo 2800,
        // and departure 2900.
        assertEquals(List.of(2000, 2100, 2200, 2300, 2600, 2700, 2800, 2900), statuses(export));
        // The job screen shows the entered container number after its label.
        JobActivity jobScreen = Robolectric.buildActivity(JobActivity.class).setup().get();
        List<String> blocks = AppHost.texts(jobScreen.findViewById(R.id.job_content));
        assertEquals("ABCU123", blocks.get(blocks.indexOf("Container-Nummer") + 1));

        host.runPushes();
        List<String> received = host.server.received();
        // The arrival push carries the trailerplate as JSON. The seal push carries the seal number
        // and its type.
        assertTrue(received.toString(), received.stream().anyMatch(line ->
                line.contains("job=4711 stop=101 status=2100") && line.contains("\"trailerplate\":\"W-1234\"")));
        assertTrue(received.stream().anyMatch(line -> line.contains("job=4711 stop=101 status=2700")
                && line.contains("\"siegelnummer\":\"S-998877\"") && line.contains("\"siegeltyp\":1")));
    }

    @Test
    public void departingTheLastStopEndsTheJob() throws Exception {
        Job export = overview.jobAdapter.getVisibleItem(0).job;
        overview.updateJobStatus(export, 2000, null);
        StopActivity first = host.openStop(overview, 0, 0);
        // Setting 2900 on the first stop directly lets the last stop begin.
        first.updateStopStatus(first.stop, 2900, null);
        first.finish();

        StopActivity last = host.openStop(overview, 0, 1);
        // The last stop offers only arrival and the step that records documents and finishes the
        // job.
        assertEquals(List.of("Angekommen", "Dokumente erfassen & Auftrag abschließen"), buttons(last, false));
        assertEquals("Angekommen", click(last, "Angekommen"));
        AppHost.confirm();

        click(last, "Dokumente erfassen & Auftrag abschließen");
        DocumentOverview documents = host.follow(last);
        // The OK button is enabled asynchronously, so the test waits for it.
        AppHost.waitFor(() -> documents.findViewById(R.id.button_ok).isEnabled());
        documents.findViewById(R.id.button_ok).performClick();
        AppHost.confirm();
        AppHost.returnTo(last, documents);

        // Finishing the documents sets the job to 4000 and sends the stop screen back to the
        // overview.
        assertEquals(4000, host.db().getJobDao().queryForSameId(export).getExt_statusId());
        Intent back = shadowOf(last).getNextStartedActivity();
        assertEquals(OverviewActivity.class.getName(), back.getComponent().getClassName());
        // After a reload the finished job is gone, so 3 rows become 2, and its 4000 is pushed with
        // stop=null.
        overview.loadJobs();
        AppHost.waitFor(() -> overview.jobAdapter.getCount() == 2);
        assertTrue(!AppHost.texts(overview.jobsList).contains("EX-4711"));

        host.runPushes();
        assertTrue(host.server.received().stream().anyMatch(line -> line.contains("job=4711 stop=null status=4000")));
    }
}
