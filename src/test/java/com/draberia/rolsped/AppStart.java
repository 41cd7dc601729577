/*
 * Robolectric test that starts the app from its launcher activity, waits until the first sync has
 * filled the overview, runs queued pushes, and prints each job row's visible texts and whether it
 * shows the accept buttons. AppHost supplies the server, device id and bound SyncService; stopping
 * it in finally frees the server even when a wait fails.
 */
package com.draberia.rolsped;

import android.view.View;
import android.widget.TextView;

import com.draberia.rolsped2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start in its host: launches the launcher activity against the stand-in server, lets
 * the first sync run and prints the overview; the stand-in server prints what it receives. Run by the README's start command, not by the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        AppHost host = new AppHost(AppHost.DEVICE);
        try {
            CheckStartupActivity launcher = Robolectric.buildActivity(CheckStartupActivity.class).setup().get();
            // follow only sees an activity the launcher has already asked for, so this waits until
            // the launcher is finishing.
            AppHost.waitFor(() -> launcher.isFinishing());
            OverviewActivity overview = host.follow(launcher);
            if (overview == null) {
                throw new AssertionError("the device check did not open the overview");
            }
            // Without moving the clock past SyncService's delayed start no jobs arrive, and the
            // next wait fails after 10 s.
            AppHost.passSyncStart();
            AppHost.waitFor(() -> overview.jobAdapter != null && overview.jobAdapter.getCount() > 0);
            host.runPushes();

            System.out.println("== Overview: " + overview.jobAdapter.getCount() + " jobs");
            for (int i = 0; i < overview.jobAdapter.getCount(); i++) {
                View row = overview.jobAdapter.getView(i, null, overview.jobsList);
                StringBuilder line = new StringBuilder();
                for (int id : new int[] {R.id.job_header_ref, R.id.job_header_type, R.id.job_header_danger,
                        R.id.job_title1, R.id.job_title2, R.id.job_date, R.id.job_time}) {
                    TextView view = row.findViewById(id);
                    // Hidden fields are left out, so each line holds only what the row displays.
                    if (view.getVisibility() == View.VISIBLE) {
                        line.append(view.getText()).append(" | ");
                    }
                }
                line.append(row.findViewById(R.id.job_accept_buttons).getVisibility() == View.VISIBLE
                        ? "[Annehmen] [Ablehnen]" : "(keine Buttons)");
                System.out.println(line);
            }
        } finally {
            host.stop();
        }
    }
}
