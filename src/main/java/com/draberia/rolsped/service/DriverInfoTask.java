/*
 * Fetches the driver's address over SOAP on a background thread and stores it on the sync service.
 * Any exception during the fetch is logged and turned into a null result.
 */
package com.draberia.rolsped.service;

import android.os.AsyncTask;
import android.util.Log;

import com.draberia.rolsped.helper.SoapClient;
import com.draberia.rolsped.model2.Address;

/**
 * Asynchronous task fetching the driver info and handing it to the sync
 * service.
 */
final class DriverInfoTask extends AsyncTask<Object, Void, Address> {

    final SyncService syncService;

    DriverInfoTask(SyncService syncService) {
        this.syncService = syncService;
    }

    private static Address fetchDriverInfo() {
        Address result = null;
        try {
            SoapClient client = SoapClient.getInstance();
            result = client.getDriverInfo();
        } catch (Exception e) {
            Log.w("GetDriverInfoTask", "Exception thrown in doInBackground!", e);
        }
        return result;
    }

    @Override
    protected Address doInBackground(Object... params) {
        return fetchDriverInfo();
    }

    @Override
    protected void onPostExecute(Address result) {
        // Runs on the main thread; skipping null keeps the last known driver rather than clearing
        // it when a fetch fails.
        if (result != null) {
            syncService.currentDriver = result;
        }
    }
}
