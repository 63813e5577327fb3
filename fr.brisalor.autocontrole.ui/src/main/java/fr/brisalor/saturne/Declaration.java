/*
 * A kind of declaration of the norm, identified by its code, which makes some fields mandatory or
 * forbidden.
 */
package fr.brisalor.saturne;

import fr.brisalor.saturne.api.model.access.DeclarationDescription;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface Declaration extends EObject, DeclarationDescription {

    String getName();

    void setName(String value);

    String getCode();

    void setCode(String value);

    /**
     * @return the full qualified ids of the fields this kind of declaration makes mandatory
     */
    EList<String> getMandatory();

    /**
     * @return the full qualified ids of the fields this kind of declaration forbids
     */
    EList<String> getForbidden();
}
