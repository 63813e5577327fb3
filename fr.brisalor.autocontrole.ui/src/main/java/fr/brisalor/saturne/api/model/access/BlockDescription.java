/*
 * Description of a block of the norm, as the message and the report see it.
 */
package fr.brisalor.saturne.api.model.access;

public interface BlockDescription {

    /**
     * @return the id of the block, e.g. S21.G00.30
     */
    String getFullQualifiedId();
}
