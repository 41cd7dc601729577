package com.draberia.rolsped.dialog;

import android.view.View;

final class StopContainerAcceptListener implements View.OnClickListener {
    final StopContainer container;

    StopContainerAcceptListener(StopContainer container) {
        this.container = container;
    }

    @Override
    public final void onClick(View view) {
        // true marks acceptance; the reject button passes false.
        this.container.checkInput(true);
    }
}
