/*
 * Updates the driver info screen from messages. Message 1 carries a bundle with a parcelable
 * driver address, and the driver's first name goes into the activity's name view. Other message
 * codes go to the default Handler handling.
 */
package com.draberia.rolsped;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.draberia.rolsped.model2.Address;

final class DriverInfoHandler extends Handler {

    final DriverInfoActivity activity;

    DriverInfoHandler(DriverInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                Bundle data = msg.getData();
                // Uses the activity's class loader so the Address parcelable can be rebuilt from
                // the bundle.
                data.setClassLoader(activity.getClassLoader());

                Address driver = data.getParcelable("driver");
                if (driver != null) {
                    activity.driverName.setText("Fahrer: " + driver.firstName);
                } else {
                    activity.driverName.setText("Fehler!");
                    Toast.makeText(activity, "Keine Daten empfangen!", Toast.LENGTH_SHORT).show();
                }

                break;
            }
            default:
                super.handleMessage(msg);
                break;
        }
    }

}
