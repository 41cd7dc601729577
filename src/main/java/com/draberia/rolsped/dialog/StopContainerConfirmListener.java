package com.draberia.rolsped.dialog;

import android.view.View;

final class StopContainerConfirmListener implements View.OnClickListener {
    final StopContainer container;

    StopContainerConfirmListener(StopContainer container) {
        this.container = container;
    }

    @Override
    public final void onClick(View view) {
        // false accepts only a number that passes the check; the force-confirm button passes true.
        this.container.checkInput(false);
    }
}
