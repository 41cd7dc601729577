/*
 * Maps numeric document type codes 1 to 4 to fixed German display labels. Any other code,
 * including 0 or negative values, yields null, so callers must check the result before using it.
 */
package com.draberia.rolsped.model2;

public final class DocumentType {

    public static String getDocumentTypeName(int documentType) {
        String name;

        switch (documentType) {
            case 1:
                name = "Weitere Dokumente";
                break;
            case 2:
                name = "CMR";
                break;
            case 3:
                name = "Lieferschein";
                break;
            case 4:
                name = "Hubzettel";
                break;
            default:
                name = null;
        }

        return name;
    }
}
