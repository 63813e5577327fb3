/*
 * Loading of the selected norm, and the rows of the norm tree.
 */
package fr.brisalor.autocontrole.helpers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import fr.brisalor.autocontrole.TestRegistry;
import fr.brisalor.saturne.Declaration;
import fr.brisalor.saturne.api.model.access.StandardAccessor;
import fr.brisalor.saturne.editor.MessageTreeObject;
import fr.brisalor.saturne.validator.options.Key;

import java.util.Arrays;

import org.junit.Test;

/**
 * Each test builds a fresh StandardHelper over the sample norm through TestRegistry and checks the
 * model and the tree rows it gives.
 */
public class StandardHelperTest {

    @Test
    public void loadsTheSelectedNorm() throws Exception {
        final StandardHelper helper = TestRegistry.initStandardHelper();
        final StandardAccessor accessor = helper.getStandardAccessor();
        assertEquals("Norme d'exemple de déclaration mensuelle", accessor.getStandard().getDescription());
        assertEquals("Motif de fin du contrat", accessor.getField("S21.G00.40.003").getName());
        // A code that is absent from the model gives null, not an exception.
        assertNull(accessor.getField("S21.G00.40.999"));
        // The list was stored by the NormDescriptor constructor. It is found with a new Key of the
        // same string, in the order the attribute lists it.
        assertEquals(Arrays.asList("txt", "dsn"),
                helper.getNormDescriptor().getOptions().getOption(new Key("fr.brisalor.saturne.validator.inputExtensionValidation")));
        assertEquals("S21.G00.30", helper.getMessageDescriptor().getIndividualBlock());
    }

    @Test
    public void givesTheRowsOfTheNormTree() throws Exception {
        final StandardHelper helper = TestRegistry.initStandardHelper();
        final StandardAccessor accessor = helper.getStandardAccessor();
        // At the standard level the rows are the blocks S10, S20 and S90, in that order, with no
        // declaration.
        final Object[] top = helper.getCompositeArrayObject(accessor.getStandard());
        assertArrayEquals(new Object[] {new MessageTreeObject(accessor.getBlock("S10.G00.00"), null),
                new MessageTreeObject(accessor.getBlock("S20.G00.05"), null), new MessageTreeObject(accessor.getBlock("S90.G00.90"), null)},
                top);

        final Declaration declaration = accessor.getStandard().getDeclarations().get(0);
        // Expanding S20 within a declaration gives its two fields, then the child block
        // S21.G00.30.
        final Object[] rows = helper.getCompositeArrayObject(new MessageTreeObject(accessor.getBlock("S20.G00.05"), declaration));
        assertArrayEquals(new Object[] {new MessageTreeObject(accessor.getField("S20.G00.05.001"), null),
                new MessageTreeObject(accessor.getField("S20.G00.05.002"), null), new MessageTreeObject(accessor.getBlock("S21.G00.30"), null)},
                rows);
        // The child block row carries the declaration, although the expected row above was built
        // with null. This shows that equality of these rows does not depend on the declaration.
        assertSame(declaration, ((MessageTreeObject) rows[2]).getDeclaration());
        // A field row has no children and gets an empty array, while an object that is not a tree
        // row gives null.
        assertEquals(0, helper.getCompositeArrayObject(rows[0]).length);
        assertNull(helper.getCompositeArrayObject("autre"));
    }
}
