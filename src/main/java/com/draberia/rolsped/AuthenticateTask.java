/*
 * Checks on a background thread whether driver data can be fetched over SOAP. Then, on the UI
 * thread, it either records the device as authenticated in the activity's preferences and opens
 * the overview, or shows the authentication error.
 */
package com.draberia.rolsped;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.draberia.rolsped.helper.SoapClient;
import com.draberia.rolsped.model2.Address;

final class AuthenticateTask extends AsyncTask<Object, Void, Boolean> {

    final CheckStartupActivity activity;

    private AuthenticateTask(CheckStartupActivity activity) {
        this.activity = activity;
    }

    /**
     * The byte argument is not used; this only delegates to the private constructor.
     */
    AuthenticateTask(CheckStartupActivity activity, byte b) {
        this(activity);
    }

    private static Boolean authenticate() {
        Boolean result;
        try {
            // fetch a soap client
            SoapClient.getInstance();

            // test device is authenticated and driver data is received by following call
            Address driver = SoapClient.getDriverInfo();
            // Success needs a driver whose id is positive; a null driver, a null id or an id of 0
            // gives false.
            result = driver != null && driver.id != null && driver.id > 0;
        } catch (final Exception e) { // NOSONAR
            // Null marks a failed call, and onPostExecute treats it like false.
            result = null;

            Log.w("AuthenticateTask", "Exception thrown in doInBackground!", e);
        }

        return result;
    }

    @Override
    protected Boolean doInBackground(Object[] params) {
        return authenticate();
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // The null check comes first, so unboxing cannot fail; any result other than true shows
        // the error.
        if (result != null && result) {
            SharedPreferences.Editor tmpEditor = activity.preferences.edit();
            tmpEditor.putBoolean("device_authenticated", true);
            tmpEditor.apply();

            activity.openOverview();
        } else {
            CheckStartupActivity.showAuthenticationError(activity);
        }
    }

}
