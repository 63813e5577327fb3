/*
 * STAND-IN, not EMF's own class: org.eclipse.emf.edit.ui is not served by any registry this
 * project can reach, so this small replacement keeps the members the norm view calls. It asks the
 * adapter factory for the element's ITreeItemContentProvider and hands its answers to the viewer.
 */
package org.eclipse.emf.edit.ui.provider;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.edit.provider.ITreeItemContentProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;

public class AdapterFactoryContentProvider implements ITreeContentProvider {

    protected AdapterFactory adapterFactory;

    public AdapterFactoryContentProvider(final AdapterFactory adapterFactory) {
        this.adapterFactory = adapterFactory;
    }

    private ITreeItemContentProvider provider(final Object object) {
        return (ITreeItemContentProvider) adapterFactory.adapt(object, ITreeItemContentProvider.class);
    }

    @Override
    public Object[] getElements(final Object object) {
        final ITreeItemContentProvider provider = provider(object);
        return provider == null ? new Object[0] : provider.getElements(object).toArray();
    }

    @Override
    public Object[] getChildren(final Object object) {
        final ITreeItemContentProvider provider = provider(object);
        return provider == null ? new Object[0] : provider.getChildren(object).toArray();
    }

    @Override
    public boolean hasChildren(final Object object) {
        final ITreeItemContentProvider provider = provider(object);
        return provider != null && provider.hasChildren(object);
    }

    @Override
    public Object getParent(final Object object) {
        final ITreeItemContentProvider provider = provider(object);
        return provider == null ? null : provider.getParent(object);
    }
}
