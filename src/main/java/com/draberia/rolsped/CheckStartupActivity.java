/*
 * Decides at start-up whether the device still needs authentication, based on a
 * "device_authenticated" flag in private preferences. When the flag is set, it opens
 * OverviewActivity straight away and closes itself. Otherwise it shows the check layout, puts a
 * device id into the static SoapClient.imei, and starts an AuthenticateTask with this activity.
 * showAuthenticationError shows a toast and closes the activity, and onDestroy cancels any task
 * still held.
 */
package com.draberia.rolsped;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.draberia.rolsped.helper.SoapClient;
import com.draberia.rolsped2.R;

/**
 * Checks the authentication before every other activity is presented.
 */
public class CheckStartupActivity extends Activity {

    // authentication
    SharedPreferences preferences;
    /**
     * Set only when authentication starts, so it stays null when the flag was already set and
     * onDestroy then has nothing to cancel.
     */
    private AuthenticateTask authTask = null;

    /**
     * Opens the overview activity.
     */
    final void openOverview() {
        Intent intent = new Intent(this, OverviewActivity.class);
        this.startActivity(intent);
        // Finishing takes this screen off the back stack, so Back from the overview does not come
        // here again.
        this.finish();
    }

    /**
     * Shows an authentication error and closes the activity.
     */
    static void showAuthenticationError(CheckStartupActivity activity) {
        Toast.makeText(activity, "Fehler bei der Authentifizierung!", Toast.LENGTH_SHORT).show();
        activity.finish();
    }

    // --------------------------------------------------
    // lifecycle

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The preferences file is named after this class and is private to the app, so the flag is
        // read from the same file every start.
        preferences = getSharedPreferences(CheckStartupActivity.class.getName(), MODE_PRIVATE);

        // check authentication
        if (!preferences.getBoolean("device_authenticated", false)) {
            setContentView(R.layout.checkstartup);

            if (DateFormats.FEATURE_OPTIONAL) {
                SoapClient.imei = "";
                new StringBuilder("onCreate - using fixed IMEI ").append(SoapClient.imei).append(" (DEBUG)");
            }
            else {
                TelephonyManager manager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
                String imei = manager.getDeviceId();
                // Only when DateFormats.FEATURE_ENABLED is set is a null id, or one equal to this
                // literal, replaced; otherwise the value from getDeviceId is stored unchanged,
                // null included.
                if (DateFormats.FEATURE_ENABLED && (imei == null || imei.equals("000000000000000"))) {
                    imei = "";
                    new StringBuilder("onCreate - using IMEI ").append(imei).append(" (DEBUG)");
                }
                SoapClient.imei = imei;
            }

            // start authentication
            authTask = (AuthenticateTask) new AuthenticateTask(this, (byte) 0).execute();
        }
        else {
            openOverview();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // cancel task
        if (authTask != null) {
            // cancel(true) allows the worker thread to be interrupted; clearing the field makes a
            // second call skip this block.
            authTask.cancel(true);
            authTask = null;
        }
    }

}
