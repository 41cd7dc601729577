package com.draberia.rolsped.dialog;

import android.view.View;

final class DocumentCameraUpdateListener implements View.OnClickListener {
    final DocumentCamera camera;

    DocumentCameraUpdateListener(DocumentCamera camera) {
        this.camera = camera;
    }

    @Override
    public final void onClick(View view) {
        // Same action as DocumentCameraRefreshListener: both only call takePhoto.
        this.camera.takePhoto();
    }
}
