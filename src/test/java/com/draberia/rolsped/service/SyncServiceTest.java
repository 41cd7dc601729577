/*
 * Robolectric tests of SyncService against the host's server. They cover the first sync's jobs,
 * stops, problem types and driver, and the marking of jobs the server no longer lists, which is
 * reported to each registered client. They also cover GPS fixes that are stored with throttling,
 * tagged with the running job and pushed, and the driver kept across a service restart. Setup
 * waits until three jobs have sync state 1 and the service has a current driver, so each test
 * starts after a finished first sync.
 */
package com.draberia.rolsped.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.widget.TextView;

import com.draberia.rolsped.AppHost;
import com.draberia.rolsped.DriverInfoActivity;
import com.draberia.rolsped.OverviewActivity;
import com.draberia.rolsped.model.GpsEntry;
import com.draberia.rolsped.model.Job;
import com.draberia.rolsped.model.Stop;
import com.draberia.rolsped2.R;
import com.j256.ormlite.dao.Dao;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SyncServiceTest {
    private AppHost host;
    private Dao<Job, Integer> jobs;

    @Before
    public void start() throws Exception {
        host = new AppHost(AppHost.DEVICE);
        jobs = host.db().getJobDao();
        AppHost.passSyncStart();
        AppHost.waitFor(() -> complete() == 3 && host.sync.get().currentDriver != null);
    }

    @After
    public void stopServer() {
        host.stop();
    }

    private long complete() {
        try {
            // Counts jobs whose sync state is 1. The DAO's checked exception becomes an
            // AssertionError so that waitFor's lambda can call this method.
            return jobs.queryBuilder().where().eq(Job.SYNCSTATE_FIELD_NAME, 1).countOf();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private Job job(int extId) throws Exception {
        // get(0) throws IndexOutOfBoundsException when no job has that external id.
        return jobs.queryForEq(Job.EXT_ID_FIELD_NAME, extId).get(0);
    }

    private static Date at(String time) {
        // Reads an ISO local date-time such as 2026-12-17T08:00 as a Date in the JVM's default
        // zone.
        return Date.from(LocalDateTime.parse(time).atZone(ZoneId.systemDefault()).toInstant());
    }

    @Test
    public void syncBringsJobsStopsProblemTypesAndDriverAndMarksMissingJobsDeleted() throws Exception {
        assertEquals(at("2026-12-17T08:00"), job(4711).stopDate);
        assertEquals(at("2026-12-17T08:00"), job(4711).firstStopDate);
        // For 4713 stopDate is 09:00 but firstStopDate is 06:00, while for 4711 both are 08:00, so
        // the two dates are set separately.
        assertEquals(at("2026-12-19T09:00"), job(4713).stopDate);
        assertEquals(at("2026-12-19T06:00"), job(4713).firstStopDate);
        assertEquals(2, host.db().getStopDao().queryForEq(Stop.JOB_FIELD_NAME, job(4711)).size());
        assertEquals(3, host.db().getProblemTypeDao().countOf());
        assertEquals("Franz", host.sync.get().currentDriver.firstName);

        List<Message> heard = new ArrayList<>();
        // onBind(null) gives the service's binder; wrapping it in a Messenger lets the test send
        // it messages directly.
        Messenger service = new Messenger(host.sync.get().onBind(null));
        for (int i = 0; i < 2; i++) {
            Message register = Message.obtain(null, 1);
            // Each client registers with what 1 and its own reply handler on the main looper. The
            // handler copies each message with Message.obtain because Android recycles the
            // original after dispatch.
            register.replyTo = new Messenger(new Handler(Looper.getMainLooper(), message -> heard.add(Message.obtain(message))));
            service.send(register);
        }
        host.serverWithout("4713");
        // After serverWithout("4713"), the main looper's scheduled work is advanced by 60 seconds.
        // Each of the two clients should then hear one message with what 2 and deleted 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        AppHost.waitFor(() -> heard.size() == 2);
        for (Message message : heard) {
            assertEquals(2, message.what);
            assertEquals(1, message.getData().getInt("deleted"));
        }
        // The missing job is kept with sync state 2 and firstSeen cleared, while 4711 stays at
        // state 1.
        assertEquals(2, job(4713).syncState.intValue());
        assertNull(job(4713).firstSeen);
        assertEquals(1, job(4711).syncState.intValue());
    }

    @Test
    public void positionsAreThrottledTaggedWithRunningJobsAndPushed() throws Exception {
        OverviewActivity screen = Robolectric.buildActivity(OverviewActivity.class).setup().get();
        Job running = job(4711);
        // Job 4711 is set to status 2000 and its stop 101 to 2100 through the overview screen,
        // which is what the stored positions later carry in ext_job_ids.
        screen.updateJobStatus(running, 2000, null);
        screen.updateStopStatus(host.db().getStopDao().queryForEq(Stop.EXT_ID_FIELD_NAME, 101).get(0), 2100, null);
        Dao<GpsEntry, Long> positions = host.db().getGpsEntryDao();

        long start = System.currentTimeMillis();
        LocationManager locations = host.app.getSystemService(LocationManager.class);
        // Each row is latitude, longitude and seconds after start, and the expected counts are 1,
        // 1, 2, 3. The fix about 44 m away at 200 s is dropped, the same spot at 540 s is kept,
        // and at 700 s, about 290 m further, another is kept.
        double[][] fixes = {{48.2000, 16.3700, 0}, {48.2004, 16.3700, 200}, {48.2004, 16.3700, 540}, {48.2030, 16.3700, 700}};
        long[] expected = {1, 1, 2, 3};
        for (int i = 0; i < fixes.length; i++) {
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(fixes[i][0]);
            fix.setLongitude(fixes[i][1]);
            fix.setTime(start + (long) fixes[i][2] * 1000);
            // Wall-clock time and elapsed-realtime nanos move by the same seconds, so both clocks
            // show the same gap between fixes.
            fix.setElapsedRealtimeNanos((long) fixes[i][2] * 1000000000L);
            shadowOf(locations).simulateLocation(fix);
            // Copied into an effectively final local so the waitFor lambda can capture it.
            long count = expected[i];
            AppHost.waitFor(() -> {
                try {
                    return positions.countOf() == count;
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            });
        }
        assertEquals("4711", positions.queryForAll().get(0).ext_job_ids);

        // Only the submitGpsCoords lines from the server's log are kept. All three stored
        // positions are sent, and the first shows 48.2,16.37, start in whole seconds and job 4711.
        host.runPushes();
        List<String> sent = new ArrayList<>();
        for (String line : host.server.received()) {
            if (line.startsWith("submitGpsCoords")) {
                sent.add(line);
            }
        }
        assertEquals(3, sent.size());
        assertTrue(sent.get(0), sent.get(0).contains("position 48.2,16.37 time=" + start / 1000 + " jobs=4711"));
    }

    @Test
    public void driverInfoIsShownAndKeptAcrossARestartOfTheService() throws Exception {
        DriverInfoActivity info = Robolectric.buildActivity(DriverInfoActivity.class).setup().get();
        // The driver name is filled in asynchronously, so the test waits for the text rather than
        // reading it at once.
        AppHost.waitFor(() -> ((TextView) info.findViewById(R.id.driver_name)).getText().toString().equals("Fahrer: Franz"));

        host.sync.destroy();
        SyncService restarted = Robolectric.buildService(SyncService.class).create().get();
        // The new service has the driver with first name Franz and id 7 right after create, with
        // no new sync waited for.
        assertEquals("Franz", restarted.currentDriver.firstName);
        assertEquals(Integer.valueOf(7), restarted.currentDriver.id);
    }
}
