/*
 * Lists the driver's jobs. onCreate starts SyncService, clears the selected job, sends the service
 * a message with code 1 carrying this activity's Messenger, and starts LoadJobsTask; onDestroy
 * sends code 2 with the same Messenger and cancels the load. loadJobs replaces any earlier task
 * with a new one. Accept and decline return through onConfirm, which finds the job by the dialog's
 * position among the adapter's visible rows and updates the list once updateJobStatus succeeds.
 */
package com.draberia.rolsped;

import android.app.DialogFragment;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.widget.ListView;
import android.widget.Toast;

import com.draberia.rolsped.helper.BaseJobActivity;
import com.draberia.rolsped.model.Job;
import com.draberia.rolsped.service.ServiceConnector;
import com.draberia.rolsped.service.SyncService;
import com.draberia.rolsped.ui.ConfirmListener;
import com.draberia.rolsped.ui.JobListAdapter;
import com.draberia.rolsped.ui.JobRow;
import com.draberia.rolsped2.R;

/**
 * Displays the list of jobs and lets the driver accept or decline them.
 */
public class OverviewActivity extends BaseJobActivity implements ConfirmListener {
    private static final String TAG = OverviewActivity.class.getSimpleName();

    /** The loading task to get jobs. */
    private volatile LoadJobsTask loadTask;

    /** The view to show all jobs. */
    volatile ListView jobsList;
    /** The adapter of the job list. */
    JobListAdapter jobAdapter;

    // messages

    /** Handler to receive messages from the sync service. */
    private final Messenger messenger = new Messenger(new OverviewHandler(this));

    // --------------------------------------------------

    final void loadJobs() {
        // A running or finished task is cancelled first, and because an AsyncTask executes only
        // once a fresh task is always created; a still pending task is replaced without being
        // cancelled.
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.PENDING) {
            // force end
            cancelLoad();
        }
        loadTask = (LoadJobsTask) new LoadJobsTask(this).execute();
    }

    private void cancelLoad() {
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
    }

    // --------------------------------------------------
    // listeners

    @Override
    public final void onCancel() {
        Toast.makeText(this, "Abgebrochen", Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onConfirm(DialogFragment dialog) {
        String tag = dialog.getTag();
        // The position indexes the visible items, so it must still match the list as it was shown
        // when the dialog opened.
        int index = dialog.getArguments().getInt("position");
        JobRow item = jobAdapter.getVisibleItem(index);
        Job job = item.job;

        if (tag.equals("accept")) {
            // Accept keeps the row and only redraws it, while decline below also removes it from
            // the adapter.
            if (updateJobStatus(job, 2000, messenger)) {
                jobAdapter.notifyDataSetChanged();
            }
        }
        else if (tag.equals("decline")) {
            if (updateJobStatus(job, 3000, messenger)) {
                jobAdapter.remove(item);
                jobAdapter.notifyDataSetChanged();
            }
        }
    }

    // --------------------------------------------------
    // lifecycle

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.overview);

        jobsList = findViewById(R.id.jobs_list);
        jobsList.setEmptyView(findViewById(R.id.empty));

        // startService keeps SyncService running on its own, apart from any binding, before
        // messages are sent to it through ServiceConnector.
        startService(new Intent(this, SyncService.class));

        application.setJob(null);

        // request state
        Message message = Message.obtain(null, 1);
        message.replyTo = messenger;
        ServiceConnector.sendMessage(message);

        // Loading starts after the state request has been sent, and both results arrive
        // asynchronously.
        loadJobs();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // release sync handler
        Message message = Message.obtain(null, 2);
        message.replyTo = messenger;
        ServiceConnector.sendMessage(message);

        cancelLoad();
    }

    @Override
    public void onStart() {
        // remove reference to former job
        application.setJob(null);

        // The job is cleared before super.onStart, so coming back from a job screen starts with no
        // job selected.
        super.onStart();

        // update view
        if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.FINISHED && jobAdapter != null) {
            // Rows are redrawn, for example after a status change on the job screen, only when a
            // load has finished and the adapter exists.
            jobAdapter.notifyDataSetChanged();
        }
    }

}
