/*
 * Holds the adapter factory shared by the views that show the norm model: the saturne item
 * providers over EMF's reflective ones. Tree rows that are their own providers (MessageTreeObject)
 * are returned as they are by the composed factory.
 */
package fr.brisalor.autocontrole;

import fr.brisalor.saturne.provider.SaturneItemProviderAdapterFactory;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.edit.provider.ComposedAdapterFactory;
import org.eclipse.emf.edit.provider.ReflectiveItemProviderAdapterFactory;

public final class Activator {

    private static ComposedAdapterFactory adapterFactory;

    private Activator() {
    }

    public static synchronized AdapterFactory getAdapterFactory() {
        if (adapterFactory == null) {
            adapterFactory = new ComposedAdapterFactory();
            adapterFactory.addAdapterFactory(new SaturneItemProviderAdapterFactory());
            adapterFactory.addAdapterFactory(new ReflectiveItemProviderAdapterFactory());
        }
        return adapterFactory;
    }
}
