/*
 * Builds the norm model's EPackage in code (no generator): its four classes, their attributes and
 * containment references, and the factory of their implementation classes.
 */
package fr.brisalor.saturne.impl;

import fr.brisalor.saturne.Block;
import fr.brisalor.saturne.Declaration;
import fr.brisalor.saturne.Field;
import fr.brisalor.saturne.SaturnePackage;
import fr.brisalor.saturne.Standard;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * Builds the norm model's package at run time: init makes the four classes first, then adds their
 * attributes and containment references, then registers the package under its namespace URI. The
 * private constructor sets the package's identity and attaches SaturneFactoryImpl, so objects
 * created through this package are the typed implementation classes.
 */
public class SaturnePackageImpl extends EPackageImpl implements SaturnePackage {

    private SaturnePackageImpl() {
        setName(eNAME);
        setNsURI(eNS_URI);
        setNsPrefix(eNS_PREFIX);
        // Attaching the factory makes EcoreUtil.create and resource loading go through
        // SaturneFactoryImpl.create.
        setEFactoryInstance(new SaturneFactoryImpl());
    }

    /**
     * Builds the package and registers it under its namespace URI; called once, by
     * SaturnePackage.eINSTANCE.
     */
    public static SaturnePackage init() {
        // All four classes exist before any feature is added because the containment references
        // point at them; Block's "blocks" points at Block itself, so blocks can nest to any depth.
        final SaturnePackageImpl thePackage = new SaturnePackageImpl();
        final EClass standard = thePackage.addClass("Standard", Standard.class);
        final EClass declaration = thePackage.addClass("Declaration", Declaration.class);
        final EClass block = thePackage.addClass("Block", Block.class);
        final EClass field = thePackage.addClass("Field", Field.class);

        addAttribute(standard, "description", EcorePackage.Literals.ESTRING, false);
        addContainment(standard, "declarations", declaration);
        addContainment(standard, "blocks", block);

        addAttribute(declaration, "name", EcorePackage.Literals.ESTRING, false);
        addAttribute(declaration, "code", EcorePackage.Literals.ESTRING, false);
        // true makes the attribute multi-valued, so mandatory and forbidden hold lists of the full
        // qualified ids that DeclarationImpl looks up.
        addAttribute(declaration, "mandatory", EcorePackage.Literals.ESTRING, true);
        addAttribute(declaration, "forbidden", EcorePackage.Literals.ESTRING, true);

        addAttribute(block, "id", EcorePackage.Literals.ESTRING, false);
        addAttribute(block, "name", EcorePackage.Literals.ESTRING, false);
        addAttribute(block, "min", EcorePackage.Literals.EINT, false);
        addAttribute(block, "max", EcorePackage.Literals.EINT, false);
        addContainment(block, "fields", field);
        addContainment(block, "blocks", block);

        addAttribute(field, "id", EcorePackage.Literals.ESTRING, false);
        addAttribute(field, "name", EcorePackage.Literals.ESTRING, false);
        addAttribute(field, "usage", EcorePackage.Literals.ESTRING, false);
        addAttribute(field, "format", EcorePackage.Literals.ESTRING, false);

        // Registering last means a lookup by namespace URI finds the finished package; each call
        // builds a new package and replaces the earlier entry.
        EPackage.Registry.INSTANCE.put(eNS_URI, thePackage);
        return thePackage;
    }

    private EClass addClass(final String name, final Class<?> instanceClass) {
        final EClass eClass = EcoreFactory.eINSTANCE.createEClass();
        eClass.setName(name);
        // Tying the EClass to the model's interface lets EMF's type checks accept the
        // implementations that SaturneFactoryImpl returns.
        eClass.setInstanceClass(instanceClass);
        getEClassifiers().add(eClass);
        return eClass;
    }

    private static void addAttribute(final EClass owner, final String name, final EClassifier type, final boolean many) {
        final EAttribute attribute = EcoreFactory.eINSTANCE.createEAttribute();
        attribute.setName(name);
        attribute.setEType(type);
        // -1 is EMF's unbounded upper bound; 1 leaves the attribute single-valued.
        attribute.setUpperBound(many ? -1 : 1);
        owner.getEStructuralFeatures().add(attribute);
    }

    private static void addContainment(final EClass owner, final String name, final EClass type) {
        final EReference reference = EcoreFactory.eINSTANCE.createEReference();
        reference.setName(name);
        reference.setEType(type);
        // With containment, each added object takes the owner as its container and leaves any
        // earlier one; FieldImpl.getBlock relies on this.
        reference.setContainment(true);
        reference.setUpperBound(-1);
        owner.getEStructuralFeatures().add(reference);
    }
}
