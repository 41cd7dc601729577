package com.draberia.rolsped.dialog;

import android.view.View;

final class DocumentCameraAddListener implements View.OnClickListener {
    final DocumentCamera camera;

    DocumentCameraAddListener(DocumentCamera camera) {
        this.camera = camera;
    }

    @Override
    public final void onClick(View view) {
        // Same action as DocumentCameraCaptureListener; both only call takePhoto.
        this.camera.takePhoto();
    }
}
