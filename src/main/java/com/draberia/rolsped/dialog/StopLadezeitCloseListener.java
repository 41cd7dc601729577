/*
 * Closes StopLadezeit through finish alone, unlike the yes button, which calls finishWithResult(1,
 * null).
 */
package com.draberia.rolsped.dialog;

import android.view.View;

final class StopLadezeitCloseListener implements View.OnClickListener {
    final StopLadezeit stop;

    StopLadezeitCloseListener(StopLadezeit stop) {
        this.stop = stop;
    }

    @Override
    public final void onClick(View view) {
        this.stop.finish();
    }
}
