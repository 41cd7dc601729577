/*
 * Closes StopLadeart through finish alone, unlike the two type buttons, which finish with a
 * result.
 */
package com.draberia.rolsped.dialog;

import android.view.View;

final class StopLadeartCloseListener implements View.OnClickListener {
    final StopLadeart stop;

    StopLadeartCloseListener(StopLadeart stop) {
        this.stop = stop;
    }

    @Override
    public final void onClick(View view) {
        this.stop.finish();
    }
}
