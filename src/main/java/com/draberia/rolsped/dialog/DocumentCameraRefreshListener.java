package com.draberia.rolsped.dialog;

import android.view.View;

final class DocumentCameraRefreshListener implements View.OnClickListener {
    final DocumentCamera camera;

    DocumentCameraRefreshListener(DocumentCamera camera) {
        this.camera = camera;
    }

    @Override
    public final void onClick(View view) {
        // Same action as DocumentCameraUpdateListener; both only call takePhoto.
        this.camera.takePhoto();
    }
}
