/*
 * Gives the report serializers of the norm, by content type.
 */
package fr.brisalor.autocontrole;

import java.util.Set;

public interface INormSerializerFactory {

    String getDefaultContentType();

    /**
     * @return the handled content types, in the order the export page shows them
     */
    Set<String> getHandledContentTypes();

    String getSerializerLabel(String contentType);

    String getSerializerExtension(String contentType);

    INormSerializer getNormSerializer(String contentType);
}
