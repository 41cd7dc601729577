/*
 * Drives the camera screen opened from the overview menu through one cancelled run and one run
 * with a photo, checking the toasts, the stored status with external id 9999 and the upload
 * recorded by the AppHost server. A real PNG from the app resources is registered under a
 * MediaStore Uri, so the camera screen can read its bytes after the simulated capture result. The
 * overview, the database and the server all come from one AppHost, which the @After method stops.
 */
package com.draberia.rolsped;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.draberia.rolsped.dialog.Camera;
import com.draberia.rolsped.model.Status;
import com.draberia.rolsped2.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CameraTest {
    /**
     * Assigned at the start of the test; stopServer stops it after every run.
     */
    private AppHost host;

    @After
    public void stopServer() {
        host.stop();
    }

    @Test
    public void photosFromTheMenuBecomeAStatusAndAreUploaded() throws Exception {
        host = new AppHost(AppHost.DEVICE);
        OverviewActivity overview = host.overview();
        // The path is relative, so Java resolves it against the working directory, and the test
        // has to run from the module root.
        byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/image_camera.png"));
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "photo.png");
        // Inserting only yields a content Uri. The next line makes the shadow resolver return the
        // PNG bytes for it, and the lambda creates a fresh stream from the first byte on each
        // open.
        Uri photo = host.app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        shadowOf(host.app.getContentResolver()).registerInputStreamSupplier(photo, () -> new ByteArrayInputStream(png));

        // First pass: leave the camera screen without taking a photo. The assertions require that
        // it finishes, shows "Abgebrochen" and stores no status with id 9999.
        shadowOf(overview).clickMenuItem(R.id.open_camera);
        Camera cancelled = host.follow(overview);
        cancelled.findViewById(R.id.button_finish).performClick();
        assertTrue(cancelled.isFinishing());
        AppHost.returnTo(overview, cancelled);
        assertEquals("Abgebrochen", ShadowToast.getTextOfLatestToast());
        assertTrue(host.db().getStatusDao().queryForEq(Status.EXT_STATUSID_FIELD_NAME, 9999).isEmpty());

        shadowOf(overview).clickMenuItem(R.id.open_camera);
        // The second camera screen is built through a controller rather than follow, so the test
        // can later pause, stop and destroy it itself.
        ActivityController<Camera> controller = Robolectric.buildActivity(Camera.class, shadowOf(overview).getNextStartedActivity()).setup();
        Camera camera = controller.get();
        camera.findViewById(R.id.button_photo).performClick();
        Intent capture = shadowOf(camera).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // Answers the capture intent with RESULT_OK and the photo Uri as data, the way a camera
        // app returns its picture.
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, new Intent().setData(photo));
        assertEquals(View.VISIBLE, camera.findViewById(R.id.preview_view).getVisibility());

        camera.findViewById(R.id.button_photo_add).performClick();
        assertEquals("Ihr Foto wurde versendet!", ((TextView) camera.findViewById(R.id.photo_main_title)).getText().toString());
        camera.findViewById(R.id.button_finish).performClick();
        // Destroys the screen and then queries the Uri. The count of 1 proves that tearing down
        // the camera screen leaves the picture in the media store.
        controller.pause().stop().destroy();
        try (Cursor kept = host.app.getContentResolver().query(photo, null, null, null, null)) {
            assertEquals(1, kept.getCount());
        }
        AppHost.returnTo(overview, camera);
        assertEquals("Bilder gespeichert", ShadowToast.getTextOfLatestToast());

        List<Status> statuses = host.db().getStatusDao().queryForEq(Status.EXT_STATUSID_FIELD_NAME, 9999);
        // Locally the status keeps the content Uri string under "images". Only the pushed copy
        // carries the server's image id.
        assertEquals(List.of(photo.toString()), statuses.get(0).ext_data.get("images"));

        host.runPushes();
        List<String> received = host.server.received();
        // orElseThrow fails the test if no submitImage request was sent. The id is everything
        // after "id=", so "submitImage id=ab12" yields "ab12".
        String upload = received.stream().filter(line -> line.startsWith("submitImage")).findFirst().orElseThrow();
        String id = upload.substring(upload.indexOf("id=") + 3);
        // The status push must list that uploaded id in its images array, not the local Uri.
        assertTrue(received.toString(), received.stream().anyMatch(line ->
                line.contains("status=9999") && line.contains("{\"images\":[\"" + id + "\"]}")));
    }
}
