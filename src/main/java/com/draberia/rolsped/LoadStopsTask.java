/*
 * Copies the references in the activity job's stops into a new list on a background thread. Then,
 * on the UI thread, it hands that list to the activity and has it show the stops.
 */
package com.draberia.rolsped;

import android.os.AsyncTask;

import com.draberia.rolsped.model.Stop;

import java.util.LinkedList;
import java.util.List;

final class LoadStopsTask extends AsyncTask<Object, Void, Object> {

    final JobActivity activity;

    private List<Stop> stops;

    LoadStopsTask(JobActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        stops = new LinkedList<Stop>();

        for (Stop stop : activity.job.stops) {
            stops.add(stop);
        }

        return null;
    }

    @Override
    protected void onPostExecute(Object result) {
        activity.stops = stops;
        activity.showStops();
    }

}
