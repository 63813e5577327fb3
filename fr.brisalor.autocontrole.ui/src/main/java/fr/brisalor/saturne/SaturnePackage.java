/*
 * The EMF package of the norm model, built in code by SaturnePackageImpl; norm files are XMI of
 * this package.
 */
package fr.brisalor.saturne;

import fr.brisalor.saturne.impl.SaturnePackageImpl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

public interface SaturnePackage extends EPackage {

    String eNAME = "saturne";

    /**
     * Norm XMI files name this package by this namespace URI, so the value must match the one the
     * files declare.
     */
    String eNS_URI = "http://www.brisalor.fr/saturne/1.0";

    String eNS_PREFIX = "saturne";

    /**
     * Built by SaturnePackageImpl.init() when the interface is first initialized; every Literals
     * constant reads from it.
     */
    SaturnePackage eINSTANCE = SaturnePackageImpl.init();

    /**
     * Each constant is looked up by name when Literals is first used. A class name
     * SaturnePackageImpl does not define gives null, and reading that class's features then throws
     * a NullPointerException.
     */
    interface Literals {

        EClass STANDARD = (EClass) eINSTANCE.getEClassifier("Standard");
        EAttribute STANDARD__DESCRIPTION = (EAttribute) STANDARD.getEStructuralFeature("description");
        EReference STANDARD__DECLARATIONS = (EReference) STANDARD.getEStructuralFeature("declarations");
        EReference STANDARD__BLOCKS = (EReference) STANDARD.getEStructuralFeature("blocks");

        EClass DECLARATION = (EClass) eINSTANCE.getEClassifier("Declaration");
        EAttribute DECLARATION__NAME = (EAttribute) DECLARATION.getEStructuralFeature("name");
        EAttribute DECLARATION__CODE = (EAttribute) DECLARATION.getEStructuralFeature("code");
        /**
         * mandatory and forbidden are attributes holding strings, the full qualified ids of
         * fields, not references to Field objects.
         */
        EAttribute DECLARATION__MANDATORY = (EAttribute) DECLARATION.getEStructuralFeature("mandatory");
        EAttribute DECLARATION__FORBIDDEN = (EAttribute) DECLARATION.getEStructuralFeature("forbidden");

        EClass BLOCK = (EClass) eINSTANCE.getEClassifier("Block");
        EAttribute BLOCK__ID = (EAttribute) BLOCK.getEStructuralFeature("id");
        EAttribute BLOCK__NAME = (EAttribute) BLOCK.getEStructuralFeature("name");
        EAttribute BLOCK__MIN = (EAttribute) BLOCK.getEStructuralFeature("min");
        /**
         * max is -1 for an unbounded block, per Block.getMax.
         */
        EAttribute BLOCK__MAX = (EAttribute) BLOCK.getEStructuralFeature("max");
        /**
         * fields and blocks are references; blocks lets a block nest sub-blocks, which
         * StandardAccessor searches recursively.
         */
        EReference BLOCK__FIELDS = (EReference) BLOCK.getEStructuralFeature("fields");
        EReference BLOCK__BLOCKS = (EReference) BLOCK.getEStructuralFeature("blocks");

        EClass FIELD = (EClass) eINSTANCE.getEClassifier("Field");
        EAttribute FIELD__ID = (EAttribute) FIELD.getEStructuralFeature("id");
        EAttribute FIELD__NAME = (EAttribute) FIELD.getEStructuralFeature("name");
        EAttribute FIELD__USAGE = (EAttribute) FIELD.getEStructuralFeature("usage");
        EAttribute FIELD__FORMAT = (EAttribute) FIELD.getEStructuralFeature("format");
    }
}
