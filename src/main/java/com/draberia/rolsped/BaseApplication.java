package com.draberia.rolsped;

import android.app.Application;

import com.draberia.rolsped.model.Job;
import com.draberia.rolsped.model.Stop;

/**
 * Application to hold the selected job and stop.
 */
public class BaseApplication extends Application {

    /** The selected job. */
    public Job job;

    /** The selected stop. */
    public Stop stop;

    /**
     * Sets a new job and resets the selected stop.
     * @param job the job object.
     */
    public final void setJob(Job job) {
        this.job = job;
        // A stop belongs to one job, so setting a new job clears the stop to avoid a stale
        // pairing.
        stop = null;
    }
}
