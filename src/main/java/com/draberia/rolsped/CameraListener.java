/*
 * Click handler that opens the Camera screen for a result under request code 5, passing two German
 * button captions as the "button_start" and "button_finish" extras.
 */
package com.draberia.rolsped;

import android.content.Intent;
import android.view.View;

import com.draberia.rolsped.dialog.Camera;

final class CameraListener implements View.OnClickListener {
	final StopActivity activity;
	
	CameraListener(StopActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(activity, Camera.class);
		intent.putExtra("button_start", "Fotos von Verwiegeschein machen");
		intent.putExtra("button_finish", "Fotos von Verwiegeschein nicht erforderlich");
		activity.startActivityForResult(intent, 5);
    }
}
