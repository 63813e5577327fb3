/*
 * A row of the norm tree: its parents up to the Standard, and its label refined by the
 * declaration.
 */
package fr.brisalor.saturne.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import fr.brisalor.autocontrole.Activator;
import fr.brisalor.autocontrole.TestRegistry;
import fr.brisalor.saturne.Declaration;
import fr.brisalor.saturne.api.model.access.StandardAccessor;

import org.eclipse.emf.edit.provider.IItemLabelProvider;
import org.eclipse.emf.edit.provider.ITreeItemContentProvider;
import org.junit.Test;

public class MessageTreeObjectTest {

    @Test
    public void leadsUpToTheStandard() throws Exception {
        final StandardAccessor accessor = TestRegistry.initStandardHelper().getStandardAccessor();
        final Declaration mensuelle = accessor.getStandard().getDeclarations().get(0);
        // The row is built with the monthly declaration so that its usage can differ from the
        // plain one.
        final MessageTreeObject row = new MessageTreeObject(accessor.getField("S21.G00.40.003"), mensuelle);

        Object parent = row;
        // The walk climbs from the field to its block, then two enclosing blocks, each expected
        // parent being a row with a null declaration.
        for (final String id : new String[] {"S21.G00.40", "S21.G00.30", "S20.G00.05"}) {
            parent = provider(parent).getParent(parent);
            assertEquals(new MessageTreeObject(accessor.getBlock(id), null), parent);
        }
        // Above S20.G00.05 the parent is the Standard object itself, not a row wrapping it.
        assertSame(accessor.getStandard(), provider(parent).getParent(parent));
    }

    @Test
    public void showsTheUsageOfItsDeclaration() throws Exception {
        final StandardAccessor accessor = TestRegistry.initStandardHelper().getStandardAccessor();
        final Declaration mensuelle = accessor.getStandard().getDeclarations().get(0);
        final Object row = new MessageTreeObject(accessor.getField("S21.G00.40.003"), mensuelle);
        // The label joins the field identifier and its name with a single space.
        assertEquals("S21.G00.40.003 Motif de fin du contrat", label(row).getText(row));
        // The image is checked by the end of its string form, so the item provider returns
        // something whose text ends with the icon path.
        assertTrue(label(row).getImage(row).toString().endsWith("icons/usage_forbidden.png"));
        final Object plain = new MessageTreeObject(accessor.getField("S21.G00.40.003"), null);
        // Without a declaration the same field shows the optional icon, so the forbidden usage
        // comes only from the declaration.
        assertTrue(label(plain).getImage(plain).toString().endsWith("icons/usage_optional.png"));
    }

    private static IItemLabelProvider label(final Object row) {
        // Both helpers adapt through the plugin's shared adapter factory and cast the result, so
        // adapt must return the requested interface for these rows.
        return (IItemLabelProvider) Activator.getAdapterFactory().adapt(row, IItemLabelProvider.class);
    }

    private static ITreeItemContentProvider provider(final Object row) {
        return (ITreeItemContentProvider) Activator.getAdapterFactory().adapt(row, ITreeItemContentProvider.class);
    }
}
