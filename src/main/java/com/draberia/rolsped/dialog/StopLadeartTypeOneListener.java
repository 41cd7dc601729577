/*
 * Ends StopLadeart with result 1; the type-two button makes the same call with 2.
 */
package com.draberia.rolsped.dialog;

import android.view.View;

final class StopLadeartTypeOneListener implements View.OnClickListener {
    final StopLadeart stop;

    StopLadeartTypeOneListener(StopLadeart stop) {
        this.stop = stop;
    }

    @Override
    public final void onClick(View view) {
        this.stop.finishWithResult(1);
    }
}
