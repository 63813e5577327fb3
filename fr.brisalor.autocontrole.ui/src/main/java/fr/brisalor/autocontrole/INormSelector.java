/*
 * Chooses the norm the application works with among the norms of the registry.
 */
package fr.brisalor.autocontrole;

import fr.brisalor.saturne.validator.registry.NormDescriptor;
import fr.brisalor.saturne.validator.registry.NormRegistryException;

public interface INormSelector {

    /**
     * @return true when the registry holds no norm
     */
    boolean isEmpty();

    /**
     * Selects the norm with the given id, the first norm of the registry when the id is null.
     * @throws NormRegistryException when no norm has that id
     */
    void setSelectedNorm(String normId) throws NormRegistryException;

    /**
     * @return the id of the selected norm, null until a norm is selected
     */
    String getCurrentNormIdUsed();

    /**
     * @return the selected norm, null until a norm is selected
     */
    NormDescriptor getSelectedNorm();
}
