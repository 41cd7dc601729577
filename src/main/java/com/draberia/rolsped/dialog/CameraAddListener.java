/*
 * Keeps the last photo, if one was taken, in the camera's image list, returns to the main view,
 * then starts another capture.
 */
package com.draberia.rolsped.dialog;

import android.view.View;

final class CameraAddListener implements View.OnClickListener {
    final Camera camera;

    CameraAddListener(Camera camera) {
        this.camera = camera;
    }

    @Override
    public final void onClick(View view) {
        if (this.camera.lastImageUri != null) {
            this.camera.imageUris.add(this.camera.lastImageUri);
            this.camera.showMainView();
        }
        // Runs even when lastImageUri is null, so the click then just starts a new capture.
        new CameraCaptureListener(this.camera).onClick(view);
    }
}
