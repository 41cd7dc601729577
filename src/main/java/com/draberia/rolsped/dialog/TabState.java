/*
 * Per-tab state for the document overview: its ActionButton and image URI strings.
 */
package com.draberia.rolsped.dialog;

import com.draberia.rolsped.view.ActionButton;

import java.util.ArrayList;

final class TabState {
    public ActionButton button;
    public ArrayList<String> images;

    TabState() {
    }
}
