package com.draberia.rolsped.dialog;

import android.view.View;

final class StopContainerRetryListener implements View.OnClickListener {
    final StopContainer container;

    StopContainerRetryListener(StopContainer container) {
        this.container = container;
    }

    @Override
    public final void onClick(View view) {
        // The refresh button only calls resetInput and does nothing else.
        this.container.resetInput();
    }
}
