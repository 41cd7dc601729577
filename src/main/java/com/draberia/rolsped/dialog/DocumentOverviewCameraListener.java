/*
 * Opens DocumentCamera for one document type, with a title built from that type's name and any
 * images the tab already holds.
 */
package com.draberia.rolsped.dialog;

import android.content.Intent;
import android.view.View;

import com.draberia.rolsped.model2.DocumentType;

final class DocumentOverviewCameraListener implements View.OnClickListener {
    final DocumentOverview overview;
    final int type;
    final TabState tab;

    DocumentOverviewCameraListener(DocumentOverview overview, int type, TabState tab) {
        this.overview = overview;
        this.type = type;
        this.tab = tab;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(this.overview, DocumentCamera.class);
        intent.putExtra("titleText", String.format("%s aufnehmen!", DocumentType.getDocumentTypeName(type)));
        // A null or empty list is left out, so the camera then gets no images extra at all.
        if (this.tab.images != null && this.tab.images.size() > 0)
            intent.putStringArrayListExtra("images", this.tab.images);
        // The type number doubles as the request code, so the returned result carries which type
        // it belongs to.
        this.overview.startActivityForResult(intent, this.type);
    }
}
