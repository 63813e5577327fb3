/*
 * A block of the norm: its fields and its sub-blocks, with its occurrence bounds.
 */
package fr.brisalor.saturne;

import fr.brisalor.saturne.api.model.access.BlockDescription;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface Block extends EObject, BlockDescription {

    String getId();

    void setId(String value);

    String getName();

    void setName(String value);

    int getMin();

    void setMin(int value);

    /**
     * @return the maximum number of occurrences, -1 when unbounded
     */
    int getMax();

    void setMax(int value);

    EList<Field> getFields();

    EList<Block> getBlocks();
}
