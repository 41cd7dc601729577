/*
 * Clears the camera's lastImageUri, then starts the system camera with request code 1, which
 * Camera.onActivityResult handles.
 */
package com.draberia.rolsped.dialog;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

final class CameraCaptureListener implements View.OnClickListener {
	final Camera camera;
	
	CameraCaptureListener(Camera camera) {
		this.camera = camera;
	}

	@Override
	public final void onClick(View button) {
		camera.lastImageUri = null;
		camera.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 1);
	}
}
