/*
 * Tests the problem report screen reached from a stop: which problem types are offered, saving a
 * report together with its job and stop, pushing it, and cancelling back to the type list.
 * openProblems creates the host and opens the first stop of a job row, keeping that StopActivity
 * in the stop field so problemScreen can open further reports from the same stop. Each submitted
 * report is expected to get its own transaction, which runPushes finishes with a 40-digit hex
 * external id.
 */
package com.draberia.rolsped;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.draberia.rolsped.model.Problem;
import com.draberia.rolsped.model.Transaction;
import com.draberia.rolsped2.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProblemTest {
    private AppHost host;

    @After
    public void stopServer() {
        host.stop();
    }

    /**
     * Set by openProblems. problemScreen depends on it, so openProblems has to run first in every
     * test.
     */
    private StopActivity stop;

    /** Opens the problem screen from the first stop of the job in the given overview row. */
    private ProblemActivity openProblems(int jobRow) throws Exception {
        host = new AppHost(AppHost.DEVICE);
        stop = host.openStop(host.overview(), jobRow, 0);
        return problemScreen();
    }

    private ProblemActivity problemScreen() {
        stop.findViewById(R.id.button_problem).performClick();
        ProblemActivity screen = host.follow(stop);
        ViewGroup buttons = screen.findViewById(R.id.problem_buttons);
        // The problem type buttons are added asynchronously, so the test waits for at least one of
        // them.
        AppHost.waitFor(() -> buttons.getChildCount() > 0);
        return screen;
    }

    @Test
    public void reportIsSavedWithJobAndStopAndPushed() throws Exception {
        ProblemActivity screen = openProblems(0);
        ViewGroup buttons = screen.findViewById(R.id.problem_buttons);
        assertEquals(List.of("Stau", "Container beschädigt"), AppHost.texts(buttons));

        // The second type, "Container beschädigt", opens the report form with its own description
        // text.
        buttons.getChildAt(1).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.report_view).getVisibility());
        assertEquals("Schaden am Container:", ((TextView) screen.findViewById(R.id.problem_description)).getText().toString());
        ((EditText) screen.findViewById(R.id.problem_text)).setText("Tür verbogen");
        screen.findViewById(R.id.button_submit).performClick();
        AppHost.waitFor(screen::isFinishing);

        // At this point only one problem exists, so get(0) is the report just submitted.
        Problem problem = host.db().getProblemDao().queryForAll().get(0);
        assertEquals(stop.stop.id, problem.stop.id);
        assertEquals(stop.job.id, problem.job.id);

        // A second report from the same stop, this time with the first type, "Stau".
        ProblemActivity second = problemScreen();
        ((ViewGroup) second.findViewById(R.id.problem_buttons)).getChildAt(0).performClick();
        ((EditText) second.findViewById(R.id.problem_text)).setText("A1 gesperrt");
        second.findViewById(R.id.button_submit).performClick();
        AppHost.waitFor(second::isFinishing);

        host.runPushes();
        // The damage report is pushed with problem=2 and the traffic report with problem=1, both
        // for job 4711 and stop 101.
        assertTrue(host.server.received().toString(), host.server.received()
                .contains("meldeProblem device=" + AppHost.DEVICE + " problem=2 job=4711 stop=101 text=Tür verbogen"));
        assertTrue(host.server.received().toString(), host.server.received()
                .contains("meldeProblem device=" + AppHost.DEVICE + " problem=1 job=4711 stop=101 text=A1 gesperrt"));
        List<Problem> problems = host.db().getProblemDao().queryForAll();
        // The two reports must not share a transaction. Both must end up finished with a
        // 40-character lowercase hex id.
        assertNotEquals(problems.get(0).transaction.id, problems.get(1).transaction.id);
        for (Problem reported : problems) {
            Transaction transaction = host.db().getTransactionDao().queryForSameId(reported.transaction);
            assertEquals(Transaction.STATE_FINISHED, transaction.state.intValue());
            assertTrue(transaction.ext_id, transaction.ext_id.matches("[0-9a-f]{40}"));
        }
    }

    @Test
    public void cancelReturnsToTheProblemTypes() throws Exception {
        // The job in row 2 offers only the "Stau" type.
        ProblemActivity screen = openProblems(2);
        ViewGroup buttons = screen.findViewById(R.id.problem_buttons);
        assertEquals(List.of("Stau"), AppHost.texts(buttons));
        buttons.getChildAt(0).performClick();
        // Cancelling hides the report form and shows the type buttons again.
        screen.findViewById(R.id.button_cancel).performClick();
        assertEquals(View.GONE, screen.findViewById(R.id.report_view).getVisibility());
        assertEquals(View.VISIBLE, buttons.getVisibility());
    }
}
