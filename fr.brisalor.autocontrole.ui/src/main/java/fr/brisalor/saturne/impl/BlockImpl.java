/*
 * Block whose values are kept by EMF's dynamic settings.
 */
package fr.brisalor.saturne.impl;

import fr.brisalor.saturne.Block;
import fr.brisalor.saturne.Field;
import fr.brisalor.saturne.SaturnePackage;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.impl.DynamicEObjectImpl;

/**
 * Typed accessors of a Block that read and write its values through EMF's reflective eGet and
 * eSet, keyed by the features of the package's Block class. Its fields and nested blocks live in
 * two containment lists, so a field added to getFields takes this block as its container, which is
 * how FieldImpl finds its block.
 */
public class BlockImpl extends DynamicEObjectImpl implements Block {

    protected BlockImpl() {
        super(SaturnePackage.Literals.BLOCK);
    }

    @Override
    public String getId() {
        return (String) eGet(SaturnePackage.Literals.BLOCK__ID);
    }

    @Override
    public void setId(final String value) {
        eSet(SaturnePackage.Literals.BLOCK__ID, value);
    }

    @Override
    public String getName() {
        return (String) eGet(SaturnePackage.Literals.BLOCK__NAME);
    }

    @Override
    public void setName(final String value) {
        eSet(SaturnePackage.Literals.BLOCK__NAME, value);
    }

    @Override
    public int getMin() {
        // The cast unboxes the stored Integer into the int the interface returns.
        return (Integer) eGet(SaturnePackage.Literals.BLOCK__MIN);
    }

    @Override
    public void setMin(final int value) {
        eSet(SaturnePackage.Literals.BLOCK__MIN, value);
    }

    @Override
    public int getMax() {
        return (Integer) eGet(SaturnePackage.Literals.BLOCK__MAX);
    }

    @Override
    public void setMax(final int value) {
        eSet(SaturnePackage.Literals.BLOCK__MAX, value);
    }

    @SuppressWarnings("unchecked")
    @Override
    public EList<Field> getFields() {
        // EMF's live containment list: adding a field here makes this block its container and
        // takes it out of any earlier container.
        return (EList<Field>) eGet(SaturnePackage.Literals.BLOCK__FIELDS);
    }

    @SuppressWarnings("unchecked")
    @Override
    public EList<Block> getBlocks() {
        return (EList<Block>) eGet(SaturnePackage.Literals.BLOCK__BLOCKS);
    }

    @Override
    public String getFullQualifiedId() {
        // A block's own id serves as its full qualified id, with nothing from enclosing blocks, so
        // a field "F" of block "B" becomes "B.F" in FieldImpl.
        return getId();
    }
}
