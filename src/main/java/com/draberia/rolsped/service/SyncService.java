/*
 * A started and bound service that keeps background syncing alive. It holds a partial wake lock,
 * restores the cached driver Address from shared preferences and sets SoapClient.imei. After a
 * five-second delay it posts its startup task. Bound clients talk to it through a Messenger backed
 * by the shared handler, and it replies through sendToClients and sendCurrentDriver. onDestroy
 * undoes this setup: it removes the posted runnables, cancels the async tasks, stops location
 * updates, saves the driver and releases the wake lock.
 */
package com.draberia.rolsped.service;

import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.PowerManager;
import android.os.RemoteException;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteBaseService;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.draberia.rolsped.DateFormats;
import com.draberia.rolsped.helper.Base64Serializer;
import com.draberia.rolsped.helper.DatabaseHelper;
import com.draberia.rolsped.helper.JobQueries;
import com.draberia.rolsped.helper.SoapClient;
import com.draberia.rolsped.model.Job;
import com.draberia.rolsped.model.Stop;
import com.draberia.rolsped.model2.Address;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class SyncService extends OrmLiteBaseService<DatabaseHelper> {
    static final String TAG = SyncService.class.getSimpleName();
    /**
     * Synchronized for single calls only; iteration still needs the list lock, which sendToClients
     * takes.
     */
    final List<Messenger> clients = Collections.synchronizedList(new ArrayList<Messenger>());
    /**
     * Every posted runnable and every incoming client message is handled through this one handler.
     */
    final Handler handler = new SyncServiceHandler(this);
    private final Messenger messenger = new Messenger(handler);
    private SharedPreferences preferences;

    Runnable pushTask;

    Runnable syncTask;

    GetJobsTask jobsTask;
    GetProblemsTask problemsTask;
    DriverInfoTask driverInfoTask;

    private PowerManager.WakeLock wakeLock;
    LocationManager locationManager = null;
    Address currentDriver = null;
    private PreparedQuery<Job> jobQuery = null;

    private final Runnable startupTask = new SyncStartRunnable(this);

    LocationListener locationListener = new LocationUpdateListener(this);


    void sendToClients(final Message message) {
        synchronized (clients) {
            // Goes backwards so that remove(i) does not shift entries not yet visited.
            for (int i = clients.size() - 1; i >= 0; i--) {
                try {
                    // Each client gets its own copy, because one Message instance cannot be queued
                    // twice.
                    clients.get(i).send(Message.obtain(message));
                } catch (RemoteException ex) {
                    // the client is gone, forget it
                    clients.remove(i);
                }
            }
        }
    }

    void sendCurrentDriver(final Messenger client) {
        List<Messenger> driverClients = new LinkedList<>();
        driverClients.add(client);
        sendCurrentDriver(driverClients);
    }

    final void sendCurrentDriver(final List<Messenger> driverClients) {
        // An empty list returns before anything is logged or built.
        if (driverClients.size() == 0) return;
        if (currentDriver == null) {
            Log.w(TAG, "sendCurrentDriver - currently no driver info available, sending 'null'");
        }
        Message m = Message.obtain(null, 1);
        Bundle b = new Bundle();
        // When no driver is known, the bundle carries null under "driver" and clients must handle
        // that.
        b.putParcelable("driver", currentDriver);
        m.setData(b);
        for (Messenger client : driverClients) {
            try {
                client.send(m);
            } catch (RemoteException ex) {
                Log.w(TAG, "sendCurrentDriver - RemoteException - remote down?", ex);
            }
        }
    }

    /**
     * The null checks make repeated calls no-ops. onDestroy clears the fields, so a new service
     * instance posts the tasks again.
     */
    void startTasks() {
        if (pushTask == null) {
            pushTask = new PushServiceStarter(this);
            handler.post(pushTask);
        }
        if (syncTask == null) {
            syncTask = new PeriodicSyncRunnable(this);
            handler.post(syncTask);
        }
    }

    void startLocationUpdates() {
        if (locationManager == null) {
            locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
            // Asks for GPS fixes at most every 120000 ms (two minutes), with no minimum distance.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 120000L, 0.0F, locationListener);
        }
    }

    boolean isOnline() {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * Returns null, not an empty list, when the query fails. The prepared query is built once and
     * reused.
     */
    protected final List<Job> getActiveJobs() {
        List<Job> jobs = null;

        try {
            Dao<Job, Integer> jobDao = getHelper().getJobDao();
            Dao<Stop, Long> stopDao = getHelper().getStopDao();

            if (jobQuery == null) {
                jobQuery = JobQueries.unsyncedAcceptedJobsQuery(jobDao, stopDao).prepare();
            }
            jobs = jobDao.query(jobQuery);
        } catch (Exception ex) {
            Log.w(TAG, "getActiveJob - Exception thrown!", ex);
        }
        return jobs;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Clients get the messenger's binder, so their messages arrive at the handler.
        return messenger.getBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The wake lock keeps the CPU running until onDestroy releases it.
        if (wakeLock == null) {
            PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TAG+"WakeLock");
        }

        if (!wakeLock.isHeld()) {
            wakeLock.acquire();
        }
        preferences = getSharedPreferences(SyncService.class.getName(), MODE_PRIVATE);
        // Reads back the driver that onDestroy saved as Base64.
        String currentDriverData = preferences.getString("driver", null);
        if (currentDriverData != null) {
            currentDriver = (Address) Base64Serializer.fromBase64(currentDriverData);
        }

        if (DateFormats.FEATURE_OPTIONAL) {
            SoapClient.imei = "";
            new StringBuilder("onCreate - using fixed IMEI ").append(SoapClient.imei).append(" (DEBUG)");
        } else {
            TelephonyManager tManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            String imei = tManager.getDeviceId();
            if (DateFormats.FEATURE_ENABLED && (imei == null || imei.equals("000000000000000"))) {
                imei = "";
                new StringBuilder("onCreate - using IMEI ").append(imei).append(" (DEBUG)");
            }
            SoapClient.imei = imei;
        }

        // Delays the startup task by 5000 ms; onDestroy removes it if it has not run yet.
        this.handler.postDelayed(startupTask, 5000);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(startupTask);

        if (pushTask != null) {
            handler.removeCallbacks(pushTask);
            pushTask = null;
        }

        if (syncTask != null) {
            handler.removeCallbacks(syncTask);
            syncTask = null;

            // cancel(false) does not interrupt a task already running. These tasks are cancelled
            // only when syncTask was started.
            if (jobsTask != null) {
                jobsTask.cancel(false);
                jobsTask = null;
            }

            if (problemsTask != null) {
                problemsTask.cancel(false);
                problemsTask = null;
            }


            if (driverInfoTask != null) {
                driverInfoTask.cancel(false);
                driverInfoTask = null;
            }
        }

        if (locationManager != null) {
            locationManager.removeUpdates(locationListener);
            locationManager = null;
        }

        // A null driver leaves the previously saved value in preferences.
        if (currentDriver != null) {
            SharedPreferences.Editor e = preferences.edit();
            e.putString("driver", Base64Serializer.toBase64(currentDriver));
            e.apply();
        }

        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }
}
