package com.draberia.rolsped.service;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/**
 * Throttles fixes. A fix is saved only if it lies at least 100 m from the last saved one or
 * arrived more than 480 000 ms after it.
 */
final class LocationUpdateListener implements LocationListener {

    final SyncService syncService;

    private Location lastLocation = null;

    LocationUpdateListener(SyncService syncService) {
        this.syncService = syncService;
    }

    @Override
    public void onLocationChanged(Location newLocation) {
        // only save location, if the distance between last location and
        // current is more
        // than 100m or the time difference is more than 8 mins
        if (lastLocation == null || lastLocation.distanceTo(newLocation) >= 100
                || (newLocation.getTime() - lastLocation.getTime()) > 8 * 60 * 1000) {
            // lastLocation holds the last saved fix, not the last received one. Small steps
            // therefore add up until they cross 100 m.
            lastLocation = newLocation;
            new SaveLocationTask(syncService).execute(newLocation);
        }
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }
}
