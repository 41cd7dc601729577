/*
 * Click handler that forwards a press to the takePhoto method of the DocumentCamera it was built
 * with.
 */
package com.draberia.rolsped.dialog;

import android.view.View;

final class DocumentCameraCaptureListener implements View.OnClickListener {
    final DocumentCamera camera;

    DocumentCameraCaptureListener(DocumentCamera camera) {
        this.camera = camera;
    }

    @Override
    public final void onClick(View view) {
        // Same action as DocumentCameraAddListener: both only call takePhoto.
        this.camera.takePhoto();
    }
}
