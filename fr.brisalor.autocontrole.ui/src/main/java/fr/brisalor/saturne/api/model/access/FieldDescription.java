/*
 * Description of a field of the norm, as the message and the report see it.
 */
package fr.brisalor.saturne.api.model.access;

public interface FieldDescription {

    /**
     * @return the id of the field's block, a point and the field's own id, e.g. S21.G00.30.001
     */
    String getFullQualifiedId();
}
