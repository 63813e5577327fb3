/*
 * Usage of a field refined by a kind of declaration.
 */
package fr.brisalor.saturne.impl;

import static org.junit.Assert.assertEquals;

import fr.brisalor.autocontrole.TestRegistry;
import fr.brisalor.saturne.Declaration;
import fr.brisalor.saturne.api.model.access.StandardAccessor;

import org.junit.Test;

public class DeclarationImplTest {

    @Test
    public void refinesTheUsageOfAField() throws Exception {
        final StandardAccessor accessor = TestRegistry.initStandardHelper().getStandardAccessor();
        // Declaration 0 is the monthly one, whose name reads "Mensuelle" in the individual test.
        final Declaration mensuelle = accessor.getStandard().getDeclarations().get(0);
        assertEquals("MANDATORY", mensuelle.getUsage(accessor.getField("S21.G00.30.006")));
        // The monthly declaration forbids S21.G00.40.003, which also drives the forbidden icon and
        // the anomaly in the other tests.
        assertEquals("FORBIDDEN", mensuelle.getUsage(accessor.getField("S21.G00.40.003")));
        // Its neighbour S21.G00.40.002 stays optional in the same declaration.
        assertEquals("OPTIONAL", mensuelle.getUsage(accessor.getField("S21.G00.40.002")));
    }
}
