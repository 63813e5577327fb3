/*
 * Declaration whose values are kept by EMF's dynamic settings; gives a field the usage this kind
 * of declaration imposes on it.
 */
package fr.brisalor.saturne.impl;

import fr.brisalor.saturne.Declaration;
import fr.brisalor.saturne.Field;
import fr.brisalor.saturne.SaturnePackage;
import fr.brisalor.saturne.api.model.access.FieldDescription;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.impl.DynamicEObjectImpl;

public class DeclarationImpl extends DynamicEObjectImpl implements Declaration {

    protected DeclarationImpl() {
        super(SaturnePackage.Literals.DECLARATION);
    }

    @Override
    public String getName() {
        return (String) eGet(SaturnePackage.Literals.DECLARATION__NAME);
    }

    @Override
    public void setName(final String value) {
        eSet(SaturnePackage.Literals.DECLARATION__NAME, value);
    }

    @Override
    public String getCode() {
        return (String) eGet(SaturnePackage.Literals.DECLARATION__CODE);
    }

    @Override
    public void setCode(final String value) {
        eSet(SaturnePackage.Literals.DECLARATION__CODE, value);
    }

    @SuppressWarnings("unchecked")
    @Override
    public EList<String> getMandatory() {
        return (EList<String>) eGet(SaturnePackage.Literals.DECLARATION__MANDATORY);
    }

    @SuppressWarnings("unchecked")
    @Override
    public EList<String> getForbidden() {
        return (EList<String>) eGet(SaturnePackage.Literals.DECLARATION__FORBIDDEN);
    }

    /**
     * @return MANDATORY or FORBIDDEN when this kind of declaration says so, else the field's own
     *         usage (null when the description is no Field)
     */
    @Override
    public String getUsage(final FieldDescription field) {
        if (getMandatory().contains(field.getFullQualifiedId())) {
            return "MANDATORY";
        }
        if (getForbidden().contains(field.getFullQualifiedId())) {
            return "FORBIDDEN";
        }
        return field instanceof Field ? ((Field) field).getUsage() : null;
    }
}
