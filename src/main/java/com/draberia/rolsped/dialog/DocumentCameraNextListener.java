/*
 * Shows the image after currentIndex; no range check happens here, so index 3 is simply passed on
 * as 4.
 */
package com.draberia.rolsped.dialog;

import android.view.View;

final class DocumentCameraNextListener implements View.OnClickListener {
    final DocumentCamera camera;

    DocumentCameraNextListener(DocumentCamera camera) {
        this.camera = camera;
    }

    @Override
    public final void onClick(View view) {
        this.camera.showImage(this.camera.currentIndex + 1);
    }
}
