package com.draberia.rolsped.dialog;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.util.ArrayList;

final class CameraDoneListener implements View.OnClickListener {
    final Camera camera;

    CameraDoneListener(Camera camera) {
        this.camera = camera;
    }

    @Override
    public final void onClick(View view) {
        // With no images the click finishes with result 99 (nothing needed) and no data, so this
        // listener never returns an empty "images" list.
        if (camera.imageUris.size() > 0) {
            Intent intent = new Intent();
            ArrayList<String> imageExtras = new ArrayList<String>();
            // The Uris go back as strings because the extra is a string list.
            for (Uri imageUri : this.camera.imageUris)
                imageExtras.add(imageUri.toString());
            intent.putStringArrayListExtra("images", imageExtras);
            this.camera.finishWithResult(Activity.RESULT_OK, intent);
        } else
            this.camera.finishWithResult(99, null);
    }
}
