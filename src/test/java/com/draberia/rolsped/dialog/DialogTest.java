/*
 * Robolectric tests for three dialog activities: the container-number screen, the document camera
 * that pages through and deletes photos, and the document overview that counts photos per
 * category. Before each test a host is built for the device and AppHost.passSyncStart is called.
 * The test then waits until six stops are stored and makes job 4711 the application's current job.
 * After each test the host is stopped. Each test builds its activity with Robolectric, drives it
 * through its views and reads the outcome from the shadow's result code and result intent.
 */
package com.draberia.rolsped.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;

import com.draberia.rolsped.AppHost;
import com.draberia.rolsped.BaseApplication;
import com.draberia.rolsped.model.Job;
import com.draberia.rolsped.model.Status;
import com.draberia.rolsped.model.Stop;
import com.draberia.rolsped2.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DialogTest {
    private AppHost host;
    private Job job;

    @Before
    public void selectJob() throws Exception {
        host = new AppHost(AppHost.DEVICE);
        AppHost.passSyncStart();
        // The DAO call throws checked exceptions, so the condition rewraps any failure as an
        // AssertionError, which fails the test at once.
        AppHost.waitFor(() -> {
            try {
                return host.db().getStopDao().countOf() == 6;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // get(0) needs the loaded data to hold job 4711; an empty result throws
        // IndexOutOfBoundsException here.
        job = host.db().getJobDao().queryForEq(Job.EXT_ID_FIELD_NAME, 4711).get(0);
        ((BaseApplication) host.app).setJob(job);
    }

    @After
    public void stopServer() {
        host.stop();
    }

    /**
     * Returns the same dialog so a caller can build, fill and submit it in one expression and then
     * check its state.
     */
    private StopContainer enter(StopContainer dialog, String number) {
        dialog.numberInput.setText(number);
        dialog.primaryButton.performClick();
        return dialog;
    }

    @Test
    public void containerNumberIsFilteredAndChecked() {
        // The expected result for " csqu 305438-3 " is CSQU3054383, so the screen must drop spaces
        // and the hyphen and upper-case the letters before checking. It then finishes with
        // RESULT_OK and puts the number in the containernummer extra.
        StopContainer dialog = enter(Robolectric.buildActivity(StopContainer.class).setup().get(), " csqu 305438-3 ");
        assertTrue(dialog.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());
        assertEquals("CSQU3054383", shadowOf(dialog).getResultIntent().getStringExtra("containernummer"));

        // Only the last digit differs from the valid number (compare ContainerTest), so the check
        // digit fails: the screen stays open and shows its error text.
        dialog = enter(Robolectric.buildActivity(StopContainer.class).setup().get(), "CSQU 3054384");
        assertFalse(dialog.isFinishing());
        assertEquals(View.VISIBLE, dialog.errorText.getVisibility());
        // No click follows, so hiding the error depends on the check running as the text changes.
        dialog.numberInput.setText("CSQU3054383 ");
        assertEquals(View.GONE, dialog.errorText.getVisibility());

        // Input made only of dashes, spaces and slashes is rejected with a toast rather than with
        // the inline error text.
        dialog = enter(Robolectric.buildActivity(StopContainer.class).setup().get(), "-- //");
        assertFalse(dialog.isFinishing());
        assertEquals("Eingabe ungültig!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void documentPhotosAreBrowsedDeletedAndReturned() throws Exception {
        // One PNG read from the app's resources backs all three photos; only their URIs differ.
        byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/image_camera.png"));
        ArrayList<String> images = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            ContentValues photo = new ContentValues();
            photo.put(MediaStore.Images.Media.DISPLAY_NAME, "document" + i + ".png");
            Uri uri = host.app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, photo);
            // The supplier lets the activity open each inserted URI under Robolectric and read the
            // PNG bytes.
            shadowOf(host.app.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(png));
            images.add(uri.toString());
        }
        DocumentCamera camera = Robolectric.buildActivity(DocumentCamera.class,
                new Intent(host.app, DocumentCamera.class).putStringArrayListExtra("images", images)).setup().get();
        View prev = camera.findViewById(R.id.button_prev);
        View next = camera.findViewById(R.id.button_next);
        // Opening shows the last photo, index 2, so only the previous button is visible.
        assertEquals(2, camera.currentIndex);
        assertEquals(List.of(View.VISIBLE, View.GONE), List.of(prev.getVisibility(), next.getVisibility()));

        // Two steps back reach index 0, where prev hides and next shows.
        prev.performClick();
        prev.performClick();
        assertEquals(0, camera.currentIndex);
        assertEquals(List.of(View.GONE, View.VISIBLE), List.of(prev.getVisibility(), next.getVisibility()));
        // Next moves to index 1, and removing deletes that middle photo. The index stays 1, which
        // now holds the old third photo, and because it is the last one next is hidden.
        next.performClick();
        camera.findViewById(R.id.button_photo_remove).performClick();
        assertEquals(1, camera.currentIndex);
        assertEquals(List.of(View.VISIBLE, View.GONE), List.of(prev.getVisibility(), next.getVisibility()));

        // Back returns the remaining list, the first and third URIs in their original order, in
        // the images extra.
        camera.findViewById(R.id.button_back).performClick();
        assertEquals(List.of(images.get(0), images.get(2)), shadowOf(camera).getResultIntent().getStringArrayListExtra("images"));
    }

    /**
     * Waits until the OK button is enabled before reading the categories. It then returns the
     * texts under the button container, one per category button.
     */
    private static List<String> categories(DocumentOverview overview) {
        AppHost.waitFor(() -> overview.findViewById(R.id.button_ok).isEnabled());
        return AppHost.texts(overview.findViewById(R.id.button_container));
    }

    @Test
    public void documentCategoriesAndTheirImages() throws Exception {
        DocumentOverview overview = Robolectric.buildActivity(DocumentOverview.class).setup().get();
        // With no photos yet, the job shows four categories, each with zero images.
        assertEquals(List.of("CMR (0 Bilder)", "Lieferschein (0 Bilder)", "Hubzettel (0 Bilder)", "Weitere Dokumente (0 Bilder)"),
                categories(overview));

        ((ViewGroup) overview.findViewById(R.id.button_container)).getChildAt(0).performClick();
        // Clicking the first category, CMR, starts DocumentCamera, and the test answers that
        // request with two URIs.
        Intent camera = shadowOf(overview).getNextStartedActivity();
        assertEquals(DocumentCamera.class.getName(), camera.getComponent().getClassName());
        ArrayList<String> images = new ArrayList<>(List.of("content://media/1", "content://media/2"));
        shadowOf(overview).receiveResult(camera, Activity.RESULT_OK, new Intent().putStringArrayListExtra("images", images));
        assertEquals("CMR (2 Bilder)", categories(overview).get(0));

        // A second overview built afterwards still shows 2 images, so the count outlives the first
        // activity instance.
        DocumentOverview again = Robolectric.buildActivity(DocumentOverview.class).setup().get();
        assertEquals("CMR (2 Bilder)", categories(again).get(0));
        again.findViewById(R.id.button_ok).performClick();
        // AppHost.confirm is needed after OK before the result intent carries the documents.
        AppHost.confirm();
        ArrayList<Status.Data.Document> documents = shadowOf(again).getResultIntent().getParcelableArrayListExtra("documents");
        assertEquals(2, documents.size());
        // Each document carries a numeric type and its URI; the second CMR image keeps its
        // position and its URI.
        assertEquals(2, documents.get(1).type);
        assertEquals("content://media/2", documents.get(1).uri);

        Status.Data loadingTime = new Status.Data();
        loadingTime.put("images", new ArrayList<>(List.of("content://media/3")));
        // Reporting stop 101 with status 2600 and an images entry in the data makes the next
        // overview drop the CMR category, leaving three.
        again.updateStopStatus(host.db().getStopDao().queryForEq(Stop.EXT_ID_FIELD_NAME, 101).get(0), 2600, loadingTime);
        assertEquals(List.of("CMR (0 Bilder)", "Hubzettel (0 Bilder)", "Weitere Dokumente (0 Bilder)"),
                categories(Robolectric.buildActivity(DocumentOverview.class).setup().get()));

        // Re-created while the camera was open, the screen gets the result before its categories are loaded.
        ActivityController<DocumentOverview> recreated = Robolectric.buildActivity(DocumentOverview.class).create().start();
        // The result is delivered after create and start but before resume. After resume CMR still
        // shows 2 images, so this early result is not lost.
        shadowOf(recreated.get()).receiveResult(camera, Activity.RESULT_OK, new Intent().putStringArrayListExtra("images", images));
        assertEquals(List.of("CMR (2 Bilder)", "Hubzettel (0 Bilder)", "Weitere Dokumente (0 Bilder)"),
                categories(recreated.resume().get()));
    }
}
