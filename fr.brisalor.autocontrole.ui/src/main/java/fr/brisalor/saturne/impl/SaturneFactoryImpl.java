/*
 * Creates the implementation objects of the norm model's classes (used by XMI loading and
 * EcoreUtil.create).
 */
package fr.brisalor.saturne.impl;

import fr.brisalor.saturne.Block;
import fr.brisalor.saturne.Declaration;
import fr.brisalor.saturne.Field;
import fr.brisalor.saturne.SaturneFactory;
import fr.brisalor.saturne.Standard;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.impl.EFactoryImpl;

/**
 * Maps each of the four norm classes to a new instance of its implementation, so EMF loading and
 * EcoreUtil.create build the typed objects instead of plain dynamic ones.
 */
public class SaturneFactoryImpl extends EFactoryImpl implements SaturneFactory {

    @Override
    public EObject create(final EClass eClass) {
        // Matches on the class name, not on EClass identity, so any EClass named like one of the
        // four gets these implementations.
        switch (eClass.getName()) {
        case "Standard":
            return createStandard();
        case "Declaration":
            return createDeclaration();
        case "Block":
            return createBlock();
        case "Field":
            return createField();
        default:
            // Any other name, such as a class of another package, fails here instead of giving
            // null.
            throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier");
        }
    }

    @Override
    public Standard createStandard() {
        return new StandardImpl();
    }

    @Override
    public Declaration createDeclaration() {
        return new DeclarationImpl();
    }

    @Override
    public Block createBlock() {
        return new BlockImpl();
    }

    @Override
    public Field createField() {
        return new FieldImpl();
    }
}
