/*
 * Discards the last photo by deleting its content URI, returns to the main view and immediately
 * starts another capture.
 */
package com.draberia.rolsped.dialog;

import android.view.View;

final class CameraDeleteListener implements View.OnClickListener {
    final Camera camera;

    CameraDeleteListener(Camera camera) {
        this.camera = camera;
    }

    @Override
    public final void onClick(View view) {
        // Unlike the add button, this never puts lastImageUri into imageUris.
        this.camera.getContentResolver().delete(this.camera.lastImageUri, null, null);
        this.camera.showMainView();
        new CameraCaptureListener(this.camera).onClick(view);
    }
}
