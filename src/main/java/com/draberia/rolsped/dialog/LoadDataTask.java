/*
 * Builds the document overview's tab list and each tab's saved images off the UI thread, then
 * hands both to the overview. loadData picks the tab ids and fills one TabState per id;
 * onPostExecute assigns the results on the UI thread and calls showCategories.
 */
package com.draberia.rolsped.dialog;

import android.os.AsyncTask;
import android.util.Log;
import android.util.SparseArray;

import com.draberia.rolsped.model.Status;
import com.draberia.rolsped.model.Stop;

import java.util.ArrayList;

final class LoadDataTask extends AsyncTask<Void, Void, Void> {
    final DocumentOverview overview;
    private SparseArray<TabState> tabData;
    private ArrayList<Integer> tabIds;

    LoadDataTask(DocumentOverview overview) {
        this.overview = overview;
    }

    private Void loadData() {
        boolean hasLieferschein = false;
        try {
            // Reads only ext_data of this job's LADEZEIT statuses; the first one with an images
            // key is enough.
            for (com.draberia.rolsped.model.Status status : this.overview.getHelper().getStatusDao().queryBuilder().selectColumns("ext_data").where().eq("job_id", this.overview.job).and().eq("ext_statusId", Stop.StatusId.LADEZEIT).query()) {
                if (status.ext_data != null && status.ext_data.containsKey("images")) {
                    hasLieferschein = true;
                    break;
                }
            }
        }
        catch (Exception e)
        {
            // A failed query is only logged, and hasLieferschein stays false, so tab 3 is still
            // offered.
            Log.w("LoadDataTask", "doInBackground - hasLieferschein - Exception thrown!", e);
        }

        this.tabIds = new ArrayList<Integer>();
        // The order is fixed: 2, 3, 4, 1, or 2, 4, 1 without tab 3.
        this.tabIds.add(2);
        // Tab 3 is only offered while no status 2600 of this job carries images
        if (!hasLieferschein)
            this.tabIds.add(3);
        this.tabIds.add(4);
        this.tabIds.add(1);

        this.tabData = new SparseArray<TabState>();
        // The SparseArray keys each TabState by tab id, not by list position.
        for (int id : this.tabIds) {
            TabState tabState = new TabState();
            tabState.images = this.overview.loadImages(id);
            this.tabData.put(id, tabState);
        }

        return null;
    }

    @Override
    protected final Void doInBackground(Void... params) {
        return loadData();
    }

    @Override
    protected final void onPostExecute(Void result) {
        // Written after doInBackground has finished, so the overview never sees half-filled data.
        this.overview.selectedCategories = this.tabIds;
        this.overview.categories = this.tabData;
        this.overview.showCategories();
    }
}
