package com.draberia.rolsped.dialog;

import android.view.View;

final class StopContainerRejectListener implements View.OnClickListener {
    final StopContainer container;

    StopContainerRejectListener(StopContainer container) {
        this.container = container;
    }

    @Override
    public final void onClick(View view) {
        // false marks a rejection; the accept button passes true.
        this.container.checkInput(false);
    }
}
