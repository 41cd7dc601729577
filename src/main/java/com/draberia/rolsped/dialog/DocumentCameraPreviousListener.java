/*
 * Shows the image before currentIndex; no range check happens here, so index 0 is passed on as -1.
 */
package com.draberia.rolsped.dialog;

import android.view.View;

final class DocumentCameraPreviousListener implements View.OnClickListener {
    final DocumentCamera camera;

    DocumentCameraPreviousListener(DocumentCamera camera) {
        this.camera = camera;
    }

    @Override
    public final void onClick(View view) {
        this.camera.showImage(this.camera.currentIndex - 1);
    }
}
