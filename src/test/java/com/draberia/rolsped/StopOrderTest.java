/*
 * Checks the overview's stop-order helpers on the export job's two stops: which stop is first and
 * which is last, and whether the previous stop counts as finished. The first stop has no
 * predecessor and always passes. The last one passes only after the first stop reaches 2900; 2800
 * is not enough.
 */
package com.draberia.rolsped;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.draberia.rolsped.model.Stop;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StopOrderTest {
    private AppHost host;

    @After
    public void stopServer() {
        host.stop();
    }

    @Test
    public void firstLastAndPreviousStopFollowTheSorting() throws Exception {
        host = new AppHost(AppHost.DEVICE);
        OverviewActivity overview = host.overview();
        // Sorting ascending by the sorting field makes get(0) the first stop and get(1) the last.
        List<Stop> stops = host.db().getStopDao().queryBuilder().orderBy(Stop.EXT_SORTING_FIELD_NAME, true)
                .where().eq(Stop.JOB_FIELD_NAME, overview.jobAdapter.getVisibleItem(0).job).query();
        Stop first = stops.get(0);
        Stop last = stops.get(1);

        assertTrue(overview.isFirstStop(first));
        assertFalse(overview.isLastStop(first));
        assertFalse(overview.isFirstStop(last));
        assertTrue(overview.isLastStop(last));

        assertTrue(overview.isPreviousStopFinished(first));
        assertFalse(overview.isPreviousStopFinished(last));
        // 2800 leaves the previous stop unfinished; 2900 completes it.
        overview.updateStopStatus(first, 2800, null);
        assertFalse(overview.isPreviousStopFinished(last));
        overview.updateStopStatus(first, 2900, null);
        assertTrue(overview.isPreviousStopFinished(last));
    }
}
