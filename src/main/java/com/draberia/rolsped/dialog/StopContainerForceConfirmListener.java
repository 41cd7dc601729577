package com.draberia.rolsped.dialog;

import android.view.View;

final class StopContainerForceConfirmListener implements View.OnClickListener {
    final StopContainer container;

    StopContainerForceConfirmListener(StopContainer container) {
        this.container = container;
    }

    @Override
    public final void onClick(View view) {
        // true accepts a number that fails the check; the confirm button passes false.
        this.container.checkInput(true);
    }
}
