/*
 * Selection of a norm among those of the extension registry.
 */
package fr.brisalor.autocontrole.normselector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import fr.brisalor.autocontrole.TestRegistry;
import fr.brisalor.saturne.validator.registry.NormRegistryException;

import org.junit.Test;

/**
 * Drives NormSelectorImpl over the registry that TestRegistry installs from plugin.xml.
 */
public class NormSelectorImplTest {

    private static final String EXEMPLE = "fr.brisalor.norme.exemple";

    @Test
    public void selectsTheNormsOfTheRegistry() throws Exception {
        TestRegistry.install();
        final NormSelectorImpl selector = new NormSelectorImpl();
        assertFalse(selector.isEmpty());
        // The selector starts with no current norm until setSelectedNorm is called.
        assertNull(selector.getCurrentNormIdUsed());

        // A null id selects the sample norm, the only one the registry contributes here.
        selector.setSelectedNorm(null);
        assertEquals(EXEMPLE, selector.getCurrentNormIdUsed());
        selector.setSelectedNorm(EXEMPLE);
        assertEquals(EXEMPLE, selector.getSelectedNorm().getId());
        // An unknown id raises UNKNOWN_NORM, and its message names the id.
        final NormRegistryException e = assertThrows(NormRegistryException.class, () -> selector.setSelectedNorm("inconnue"));
        assertEquals(NormRegistryException.UNKNOWN_NORM, e.getCode());
        assertTrue(e.getMessage().contains("inconnue"));
    }
}
