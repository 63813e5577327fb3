/*
 * Norm selector over the <norm> elements contributed to the extension point
 * fr.brisalor.autocontrole.ui.norms.
 */
package fr.brisalor.autocontrole.normselector;

import fr.brisalor.autocontrole.INormSelector;
import fr.brisalor.saturne.validator.registry.NormDescriptor;
import fr.brisalor.saturne.validator.registry.NormRegistryException;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.RegistryFactory;

/**
 * Gathers, in its constructor, the configuration elements named "norm" contributed under
 * EXTENSION_POINT_ID and wraps each one in a NormDescriptor, in registry order. setSelectedNorm
 * then picks one of them by id, and the getters report that choice. Until a selection succeeds,
 * the selected norm is null.
 */
public class NormSelectorImpl implements INormSelector {

    public static final String EXTENSION_POINT_ID = "fr.brisalor.autocontrole.ui.norms"; //$NON-NLS-1$

    private final List<NormDescriptor> norms = new ArrayList<NormDescriptor>();
    private NormDescriptor selectedNorm;

    public NormSelectorImpl() {
        // Elements with any other name under the same point are skipped. When nothing is
        // contributed, the list stays empty and isEmpty reports true.
        for (final IConfigurationElement element : RegistryFactory.getRegistry().getConfigurationElementsFor(EXTENSION_POINT_ID)) {
            if ("norm".equals(element.getName())) { //$NON-NLS-1$
                norms.add(new NormDescriptor(element));
            }
        }
    }

    @Override
    public boolean isEmpty() {
        return norms.isEmpty();
    }

    @Override
    public void setSelectedNorm(final String normId) throws NormRegistryException {
        // A null id selects the first norm in the list. Otherwise the first norm whose id matches
        // wins, so on duplicate ids the later ones are never chosen.
        for (final NormDescriptor norm : norms) {
            if (normId == null || normId.equals(norm.getId())) {
                selectedNorm = norm;
                return;
            }
        }
        // Reached when no norm matches, which includes a null id with an empty list. The previous
        // selection is left unchanged.
        throw new NormRegistryException(NormRegistryException.UNKNOWN_NORM,
                String.format("Aucune norme n'a l'identifiant %s.", normId));
    }

    @Override
    public String getCurrentNormIdUsed() {
        // Null until a norm has been selected.
        return selectedNorm == null ? null : selectedNorm.getId();
    }

    @Override
    public NormDescriptor getSelectedNorm() {
        return selectedNorm;
    }
}
