/*
 * Ends StopLadezeit through finishWithResult with result 1 and null passed in place of a data
 * intent.
 */
package com.draberia.rolsped.dialog;

import android.view.View;

final class StopLadezeitYesListener implements View.OnClickListener {
    final StopLadezeit stop;

    StopLadezeitYesListener(StopLadezeit stop) {
        this.stop = stop;
    }

    @Override
    public final void onClick(View view) {
        this.stop.finishWithResult(1, null);
    }
}
