/*
 * Deletes the image shown at currentIndex from storage, removes it from the camera's list and then
 * refreshes the views.
 */
package com.draberia.rolsped.dialog;

import android.view.View;

final class DocumentCameraDeleteListener implements View.OnClickListener {
    final DocumentCamera camera;

    DocumentCameraDeleteListener(DocumentCamera camera) {
        this.camera = camera;
    }

    @Override
    public final void onClick(View view) {
        // The URI is read while imageUris still holds it at currentIndex.
        this.camera.getContentResolver().delete(this.camera.imageUris.get(this.camera.currentIndex), null, null);
        this.camera.removeCurrentImage();
        this.camera.updateViews();
    }
}
