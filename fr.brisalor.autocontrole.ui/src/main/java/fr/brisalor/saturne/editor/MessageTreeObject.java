/*
 * A row of the norm view: a block or field of the norm with the declaration that refines the
 * usages shown. It is its own label and tree content provider, so that the norm tree can find the
 * parent rows of any element and reveal it.
 */
package fr.brisalor.saturne.editor;

import fr.brisalor.autocontrole.Activator;
import fr.brisalor.autocontrole.helpers.StandardHelper;
import fr.brisalor.saturne.Block;
import fr.brisalor.saturne.Declaration;
import fr.brisalor.saturne.Field;
import fr.brisalor.saturne.SaturnePackage;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.edit.provider.IItemLabelProvider;
import org.eclipse.emf.edit.provider.ITreeItemContentProvider;

public class MessageTreeObject implements IItemLabelProvider, ITreeItemContentProvider {

    private final Object element;
    /**
     * May be null: the element's own usages are then shown.
     */
    private final Declaration declaration;

    public MessageTreeObject(final Object element, final Declaration declaration) {
        this.element = element;
        this.declaration = declaration;
    }

    public Object getElement() {
        return element;
    }

    public Declaration getDeclaration() {
        return declaration;
    }

    @Override
    public String getText(final Object object) {
        final IItemLabelProvider labelProvider = labelProvider(element);
        return labelProvider == null ? "" : labelProvider.getText(element);
    }

    /**
     * @return the image of the element; for a field under a declaration, the image of the usage
     *         the declaration gives it
     */
    @Override
    public Object getImage(final Object object) {
        Object shown = element;
        if (declaration != null && element instanceof Field) {
            final Field refined = (Field) EcoreUtil.create(SaturnePackage.Literals.FIELD);
            refined.setUsage(declaration.getUsage((Field) element));
            shown = refined;
        }
        final IItemLabelProvider labelProvider = labelProvider(shown);
        return labelProvider == null ? null : labelProvider.getImage(shown);
    }

    @Override
    public Collection<?> getElements(final Object object) {
        return getChildren(object);
    }

    @Override
    public Collection<?> getChildren(final Object object) {
        final Object[] children = StandardHelper.getInstance().getCompositeArrayObject(this);
        return children == null ? Collections.emptyList() : Arrays.asList(children);
    }

    @Override
    public boolean hasChildren(final Object object) {
        return !getChildren(object).isEmpty();
    }

    /**
     * @return the row of the element's block, or the Standard itself for a top block
     */
    @Override
    public Object getParent(final Object object) {
        final Object container = element instanceof EObject ? ((EObject) element).eContainer() : null;
        if (container instanceof Block) {
            return new MessageTreeObject(container, declaration);
        }
        return container;
    }

    private static IItemLabelProvider labelProvider(final Object object) {
        return (IItemLabelProvider) Activator.getAdapterFactory().adapt(object, IItemLabelProvider.class);
    }

    @Override
    public int hashCode() {
        return element == null ? 0 : element.hashCode();
    }

    /**
     * Equal when the elements are the same object, whatever the declarations.
     */
    @Override
    public boolean equals(final Object obj) {
        return obj instanceof MessageTreeObject && ((MessageTreeObject) obj).element == element;
    }
}
