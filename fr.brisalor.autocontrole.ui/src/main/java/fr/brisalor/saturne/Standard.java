/*
 * Root of a norm model: its description, its kinds of declaration and its top blocks.
 */
package fr.brisalor.saturne;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface Standard extends EObject {

    String getDescription();

    void setDescription(String value);

    EList<Declaration> getDeclarations();

    /**
     * @return the top blocks of the norm
     */
    EList<Block> getBlocks();
}
