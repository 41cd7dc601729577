/*
 * Closes the stop container screen by calling finish, without running the input check.
 */
package com.draberia.rolsped.dialog;

import android.view.View;

final class StopContainerCloseListener implements View.OnClickListener {
    final StopContainer container;

    StopContainerCloseListener(StopContainer container) {
        this.container = container;
    }

    @Override
    public final void onClick(View view) {
        this.container.finish();
    }
}
