/*
 * Exercises the job list on the overview and the job detail screen, using the three jobs that the
 * AppHost server provides. row builds a row view for a position from the adapter, and statuses
 * reads the locally stored Status records of a job, so each step checks the UI, the database and,
 * after runPushes, the lines the server recorded. Accepting stores status 2000 and declining
 * stores 3000. A job set to 4000 disappears from the reloaded list.
 */
package com.draberia.rolsped;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.draberia.rolsped.model.Job;
import com.draberia.rolsped.model.Status;
import com.draberia.rolsped2.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OverviewTest {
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
     * A null convertView makes the adapter create a new view, so each call shows the item's
     * current state.
     */
    private View row(int position) {
        return overview.jobAdapter.getView(position, null, overview.jobsList);
    }

    /**
     * Looks up Status rows by their job column, matching on the given Job entity.
     */
    private List<Status> statuses(Job job) throws Exception {
        return host.db().getStatusDao().queryForEq(Status.JOB_FIELD_NAME, job);
    }

    @Test
    public void acceptKeepsTheRowAndDeclineDropsIt() throws Exception {
        assertEquals(3, overview.jobAdapter.getCount());
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.job_accept_buttons).getVisibility());

        // Accepting keeps the job at row 0: its accept buttons disappear, the accepted mark
        // appears, and both the job and its first status carry 2000.
        row(0).findViewById(R.id.job_button_accept).performClick();
        AppHost.confirm();
        Job accepted = overview.jobAdapter.getVisibleItem(0).job;
        assertEquals(2000, host.db().getJobDao().queryForSameId(accepted).getExt_statusId());
        assertEquals(2000, statuses(accepted).get(0).ext_statusId);
        assertEquals(View.GONE, row(0).findViewById(R.id.job_accept_buttons).getVisibility());
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.job_accepted).getVisibility());

        // The job is read before the click, because declining removes its row.
        Job declined = overview.jobAdapter.getVisibleItem(1).job;
        row(1).findViewById(R.id.job_button_decline).performClick();
        AppHost.confirm();
        // The declined job leaves the list, so 3 rows become 2, and its status is stored with
        // 3000.
        assertEquals(2, overview.jobAdapter.getCount());
        assertEquals(3000, statuses(declined).get(0).ext_statusId);

        host.runPushes();
        // Job-level statuses are pushed with stop=null, because they belong to no stop.
        assertTrue(host.server.received().toString(), host.server.received().stream()
                .anyMatch(line -> line.contains("job=4711 stop=null status=2000")));
        assertTrue(host.server.received().stream().anyMatch(line -> line.contains("job=4712 stop=null status=3000")));
    }

    @Test
    public void reloadListsOnlyNewAndAcceptedJobs() throws Exception {
        Job job = overview.jobAdapter.getVisibleItem(2).job;
        // Sets the third job to 4000 and then reloads. The load runs asynchronously, hence the
        // wait. Only EX-4711 and IM-4712 remain, in that order.
        overview.updateJobStatus(job, 4000, null);
        overview.loadJobs();
        AppHost.waitFor(() -> overview.jobAdapter.getCount() == 2);
        assertTrue(AppHost.texts(row(0)).contains("EX-4711"));
        assertTrue(AppHost.texts(row(1)).contains("IM-4712"));
    }

    @Test
    public void jobScreenShowsTheShipmentAndItsStopsInOrder() throws Exception {
        row(1).findViewById(R.id.job_row_main).performClick();
        JobActivity screen = host.follow(overview);
        // The stop views are filled in asynchronously, so the test waits until both exist before
        // reading texts.
        AppHost.waitFor(() -> ((android.view.ViewGroup) screen.findViewById(R.id.stops_container)).getChildCount() == 2);

        List<String> blocks = AppHost.texts(screen.findViewById(R.id.job_content));
        // Each label is followed by its value. "Bitte eingeben" appears where no container number
        // is set yet.
        assertTrue(blocks.toString(), blocks.containsAll(List.of("Referenz Bahnauftrag", "BA-2026-0816",
                "Ladeart", "Sofort entladen", "Container-Nummer", "Bitte eingeben", "Karl Maier", "+43 1 555 200")));
        // The stop texts must appear in exactly this order: for each stop its type and name, and
        // for the pickup also the date and time.
        assertEquals(List.of("Abholen", "Abholung Terminal", "18. Dezember 2026", "07:30", "Entladen", "Entladung Textil AG"),
                AppHost.texts(screen.findViewById(R.id.stops_container)));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.job_accept_buttons).getVisibility());

        // The export job in row 0 shows the same placeholder. Its value is the text right after
        // the "Container-Nummer" label.
        row(0).findViewById(R.id.job_row_main).performClick();
        List<String> export = AppHost.texts(host.follow(overview).findViewById(R.id.job_content));
        assertEquals("Bitte eingeben", export.get(export.indexOf("Container-Nummer") + 1));
    }
}
