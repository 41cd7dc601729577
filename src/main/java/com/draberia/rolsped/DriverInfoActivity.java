/*
 * Shows the driver's name, which comes as a reply from a service rather than being loaded here.
 * onCreate binds through ServiceConnector and sends a message with code 3 whose replyTo is this
 * activity's Messenger, so DriverInfoHandler receives the answer. onDestroy unbinds. Devices with
 * a permanent menu key or a back key lose the title bar, and all others keep the action bar with
 * icon and title hidden.
 */
package com.draberia.rolsped;

import android.app.ActionBar;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.view.Window;
import android.widget.TextView;

import com.draberia.rolsped.service.ServiceConnector;
import com.draberia.rolsped2.R;

/**
 * Displays driver details.
 */
public class DriverInfoActivity extends Activity {
    private static final String TAG = DriverInfoActivity.class.getSimpleName();

    TextView driverName;

    // messages

    /** Handler to receive replies from the service. */
    private final Messenger messenger = new Messenger(new DriverInfoHandler(this));

    // --------------------------------------------------
    // lifecycle

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // check if this is a special device
        final boolean specialDevice = ViewConfiguration.get(this).hasPermanentMenuKey() || KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);

        // hide title bar
        if (specialDevice) {
            // Android requires window features to be requested before setContentView, which is why
            // this comes first.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }

        setContentView(R.layout.driverinfo);
        driverName = findViewById(R.id.driver_name);

        // connect to service
        ServiceConnector.bind(this.getApplicationContext());

        // send request message
        Message message = Message.obtain(null, 3);
        message.replyTo = messenger;
        // The reply arrives asynchronously on the handler wrapped by messenger, not as a return
        // value here.
        ServiceConnector.sendMessage(message);

        // set orientation
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);

        // hide icon and title of the action bar
        if (!specialDevice) {
            // Reached only when the title bar was not removed above, so the action bar is used
            // only in that case.
            ActionBar actionBar = getActionBar();
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ServiceConnector.unbind();
    }

}
