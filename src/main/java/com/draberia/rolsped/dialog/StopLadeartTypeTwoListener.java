/*
 * Ends StopLadeart with result 2; the type-one button makes the same call with 1.
 */
package com.draberia.rolsped.dialog;

import android.view.View;

final class StopLadeartTypeTwoListener implements View.OnClickListener {
    final StopLadeart stop;

    StopLadeartTypeTwoListener(StopLadeart stop) {
        this.stop = stop;
    }

    @Override
    public final void onClick(View view) {
        this.stop.finishWithResult(2);
    }
}
