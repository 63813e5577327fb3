/*
 * Factory of the norm model's objects.
 */
package fr.brisalor.saturne;

import org.eclipse.emf.ecore.EFactory;

public interface SaturneFactory extends EFactory {

    /**
     * Taken from the package's factory, so SaturnePackage.eINSTANCE is initialized first when this
     * constant is read.
     */
    SaturneFactory eINSTANCE = (SaturneFactory) SaturnePackage.eINSTANCE.getEFactoryInstance();

    Standard createStandard();

    Declaration createDeclaration();

    Block createBlock();

    Field createField();
}
