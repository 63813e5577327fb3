/*
 * Field whose values are kept by EMF's dynamic settings; its full qualified id is its block's id,
 * a point and its own id.
 */
package fr.brisalor.saturne.impl;

import fr.brisalor.saturne.Block;
import fr.brisalor.saturne.Field;
import fr.brisalor.saturne.SaturnePackage;

import org.eclipse.emf.ecore.impl.DynamicEObjectImpl;

/**
 * Typed accessors of a Field over EMF's dynamic settings; its block is its containment parent, and
 * its full qualified id joins that block's qualified id to its own id.
 */
public class FieldImpl extends DynamicEObjectImpl implements Field {

    protected FieldImpl() {
        super(SaturnePackage.Literals.FIELD);
    }

    @Override
    public String getId() {
        return (String) eGet(SaturnePackage.Literals.FIELD__ID);
    }

    @Override
    public void setId(final String value) {
        eSet(SaturnePackage.Literals.FIELD__ID, value);
    }

    @Override
    public String getName() {
        return (String) eGet(SaturnePackage.Literals.FIELD__NAME);
    }

    @Override
    public void setName(final String value) {
        eSet(SaturnePackage.Literals.FIELD__NAME, value);
    }

    @Override
    public String getUsage() {
        // Free text: the item provider lowercases it to choose an icon, and DeclarationImpl may
        // answer MANDATORY or FORBIDDEN in its place.
        return (String) eGet(SaturnePackage.Literals.FIELD__USAGE);
    }

    @Override
    public void setUsage(final String value) {
        eSet(SaturnePackage.Literals.FIELD__USAGE, value);
    }

    @Override
    public String getFormat() {
        return (String) eGet(SaturnePackage.Literals.FIELD__FORMAT);
    }

    @Override
    public void setFormat(final String value) {
        eSet(SaturnePackage.Literals.FIELD__FORMAT, value);
    }

    @Override
    public Block getBlock() {
        // Only a Block container counts; a field not yet added to any block's fields list has
        // none, so this gives null.
        return eContainer() instanceof Block ? (Block) eContainer() : null;
    }

    @Override
    public String getFullQualifiedId() {
        // Example: field "F" inside block "B" gives "B.F"; a field with no block gives just "F".
        return getBlock() == null ? getId() : getBlock().getFullQualifiedId() + "." + getId();
    }
}
