package com.draberia.rolsped;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draberia.rolsped.helper.DatabaseHelper;
import com.draberia.rolsped.service.PushService;
import com.draberia.rolsped.service.ServiceConnector;
import com.draberia.rolsped.service.SyncService;
import com.draberia.rolsped2.R;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.lang.reflect.Field;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.function.BooleanSupplier;
import java.util.regex.Pattern;

import standin.DispatchServer;

/**
 * Does the host's part for the start and the tests: the stand-in server, permissions, the device
 * id, SyncService bound for real, and the activities and PushService intents the app asks for.
 */
public final class AppHost {
    public static final String DEVICE = "356938035643809";

    public DispatchServer server;
    /** The stand-in's data as it serves them now. */
    private String data;
    public final Application app;
    public final ServiceController<SyncService> sync;

    public AppHost(String deviceId) throws Exception {
        resetStatics();
        data = new String(Files.readAllBytes(Paths.get("stubs/server/dispatch-data.xml")), StandardCharsets.UTF_8);
        server = DispatchServer.start(0, new File("stubs/server/dispatch-data.xml"));
        System.setProperty("rolsped.soap.url", server.url());
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId(deviceId);
        sync = Robolectric.buildService(SyncService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SyncService.class),
                sync.get().onBind(new Intent(app, SyncService.class)));
    }

    /** The app's statics outlive one run in this JVM; a fresh start begins without them. */
    private static void resetStatics() throws Exception {
        OpenHelperManager.setHelper(null);
        setStatic(ServiceConnector.class, "refCount", 0);
        setStatic(ServiceConnector.class, "messenger", null);
        setStatic(ServiceConnector.class, "context", null);
        Field pending = ServiceConnector.class.getDeclaredField("pendingMessages");
        pending.setAccessible(true);
        ((Queue<?>) pending.get(null)).clear();
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    public void stop() {
        server.stop();
    }

    /** Runs the main looper, and background work, until the condition holds (10 s at most). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in 10 s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Advances the main looper past SyncService's 5 s start, so that the first sync runs. */
    public static void passSyncStart() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
    }

    /** Opens the overview as the device check does, and waits for the first sync's jobs. */
    public OverviewActivity overview() {
        OverviewActivity overview = Robolectric.buildActivity(OverviewActivity.class).setup().get();
        passSyncStart();
        waitFor(() -> overview.jobAdapter != null && overview.jobAdapter.getCount() > 0);
        return overview;
    }

    /** Opens a job from the overview, then one of its stops, as the driver's clicks do. */
    public StopActivity openStop(OverviewActivity overview, int jobRow, int stopRow) {
        overview.jobAdapter.getView(jobRow, null, overview.jobsList).findViewById(R.id.job_row_main).performClick();
        JobActivity job = follow(overview);
        ViewGroup stops = job.findViewById(R.id.stops_container);
        waitFor(() -> stops.getChildCount() > 0);
        stops.getChildAt(stopRow).performClick();
        StopActivity stop = follow(job);
        waitFor(() -> stop.buttonContainer.getChildCount() > 0);
        return stop;
    }

    /** Starts a second stand-in server whose data lacks the given job, in place of the first. */
    public void serverWithout(String jobId) throws Exception {
        serve(data.replaceAll("(?s)<Auftrag>\\s*<id>" + jobId + "</id>.*?</Auftrag>", ""));
    }

    /** Starts a second stand-in server whose stop dates are moved by whole days so that job 4711 starts today. */
    public void serverFromToday() throws Exception {
        long days = ChronoUnit.DAYS.between(LocalDate.parse("2026-12-17"), LocalDate.now());
        serve(Pattern.compile("<lieferzeit>(.*?)</lieferzeit>").matcher(data).replaceAll(
                time -> "<lieferzeit>" + LocalDateTime.parse(time.group(1)).plusDays(days) + "</lieferzeit>"));
    }

    private void serve(String edited) throws Exception {
        data = edited;
        File file = File.createTempFile("dispatch-data", ".xml");
        file.deleteOnExit();
        Files.write(file.toPath(), data.getBytes(StandardCharsets.UTF_8));
        server.stop();
        server = DispatchServer.start(0, file);
        System.setProperty("rolsped.soap.url", server.url());
    }

    /** Answers the dialog on screen with its positive button. */
    public static void confirm() {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of the visible text views (buttons too) under a view, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    public DatabaseHelper db() {
        return OpenHelperManager.getHelper(app, DatabaseHelper.class);
    }

    /** Launches the activity the given one asked for, if any. */
    @SuppressWarnings("unchecked")
    public <T extends Activity> T follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            return null;
        }
        Class<? extends Activity> type;
        try {
            type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, next).setup();
        return (T) controller.get();
    }

    /** Hands the result the dialog activity finished with back to the activity that started it. */
    public static void returnTo(Activity caller, Activity dialog) {
        shadowOf(caller).receiveResult(dialog.getIntent(), shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Handles every PushService intent the app has started so far with a real PushService. */
    public void runPushes() {
        shadowOf(Looper.getMainLooper()).idle();
        ShadowApplication shadow = shadowOf(app);
        Intent intent;
        while ((intent = shadow.getNextStartedService()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(PushService.class.getName())) {
                Robolectric.buildIntentService(PushService.class, intent).create().handleIntent().destroy();
            }
        }
    }
}
