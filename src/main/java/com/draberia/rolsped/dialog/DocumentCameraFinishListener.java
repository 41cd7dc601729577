/*
 * Calls returnResult and then finish on the document camera, so the result step runs while the
 * activity is still open.
 */
package com.draberia.rolsped.dialog;

import android.view.View;

final class DocumentCameraFinishListener implements View.OnClickListener {
    final DocumentCamera camera;

    DocumentCameraFinishListener(DocumentCamera camera) {
        this.camera = camera;
    }

    @Override
    public final void onClick(View view) {
        this.camera.returnResult();
        this.camera.finish();
    }
}
