/*
 * An occurrence of a block in a message file.
 */
package fr.brisalor.saturne.validator.message.api;

import fr.brisalor.saturne.api.model.access.BlockDescription;

import java.util.List;

public interface IMessageBlock extends IMessageElement {

    /**
     * @return the block of the norm, null for the root of the message
     */
    BlockDescription getStandardBlockDescription();

    List<IMessageField<?>> getFields();

    /**
     * @return the occurrences of the sub-blocks, grouped by sub-block in the order of their first
     *         occurrence
     */
    List<List<IMessageBlock>> getChildren();
}
