/*
 * Standard whose values are kept by EMF's dynamic settings.
 */
package fr.brisalor.saturne.impl;

import fr.brisalor.saturne.Block;
import fr.brisalor.saturne.Declaration;
import fr.brisalor.saturne.SaturnePackage;
import fr.brisalor.saturne.Standard;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.impl.DynamicEObjectImpl;

/**
 * Typed accessors of the root Standard over EMF's dynamic settings: a description plus the
 * containment lists of declarations and blocks.
 */
public class StandardImpl extends DynamicEObjectImpl implements Standard {

    protected StandardImpl() {
        super(SaturnePackage.Literals.STANDARD);
    }

    @Override
    public String getDescription() {
        return (String) eGet(SaturnePackage.Literals.STANDARD__DESCRIPTION);
    }

    @Override
    public void setDescription(final String value) {
        eSet(SaturnePackage.Literals.STANDARD__DESCRIPTION, value);
    }

    @SuppressWarnings("unchecked")
    @Override
    public EList<Declaration> getDeclarations() {
        // Live containment list: declarations added here take the Standard as their container.
        return (EList<Declaration>) eGet(SaturnePackage.Literals.STANDARD__DECLARATIONS);
    }

    @SuppressWarnings("unchecked")
    @Override
    public EList<Block> getBlocks() {
        // Only the blocks held directly by the Standard; nested blocks are in each Block's own
        // blocks list.
        return (EList<Block>) eGet(SaturnePackage.Literals.STANDARD__BLOCKS);
    }
}
