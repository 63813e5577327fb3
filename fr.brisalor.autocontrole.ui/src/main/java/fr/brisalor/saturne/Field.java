/*
 * A field of a block of the norm: its usage and the format of its values.
 */
package fr.brisalor.saturne;

import fr.brisalor.saturne.api.model.access.FieldDescription;

import org.eclipse.emf.ecore.EObject;

public interface Field extends EObject, FieldDescription {

    /**
     * @return the id of the field in its block, e.g. 001
     */
    String getId();

    void setId(String value);

    String getName();

    void setName(String value);

    /**
     * @return MANDATORY, RECOMMENDED, OPTIONAL or FORBIDDEN
     */
    String getUsage();

    void setUsage(String value);

    /**
     * @return the regular expression of the values, may be null or empty
     */
    String getFormat();

    void setFormat(String value);

    /**
     * @return the block holding the field, null when none
     */
    Block getBlock();
}
