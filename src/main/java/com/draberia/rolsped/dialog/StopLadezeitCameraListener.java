/*
 * Opens the Camera activity from StopLadezeit under request code 1, supplying the captions for its
 * start and finish buttons.
 */
package com.draberia.rolsped.dialog;

import android.content.Intent;
import android.view.View;

final class StopLadezeitCameraListener implements View.OnClickListener {
    final StopLadezeit stop;

    StopLadezeitCameraListener(StopLadezeit stop) {
        this.stop = stop;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(this.stop, Camera.class);
        intent.putExtra("button_start", "Fotos von der \u00dcberzeitbest\u00e4tigung machen");
        intent.putExtra("button_finish", "Fotos von der \u00dcberzeitbest\u00e4tigung nicht erforderlich");
        // Camera answers with RESULT_OK and an images list, or with 99 and no data when no photo
        // was kept.
        this.stop.startActivityForResult(intent, 1);
    }
}
