/*
 * Clears the container's error display after each edit of the watched text by calling hideError.
 */
package com.draberia.rolsped.dialog;

import android.text.Editable;
import android.text.TextWatcher;

final class StopContainerTextWatcher implements TextWatcher {
    final StopContainer container;

    StopContainerTextWatcher(StopContainer container) {
        this.container = container;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        this.container.hideError();
    }

    /**
     * The before and on-change callbacks do nothing; only afterTextChanged acts.
     */
    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
