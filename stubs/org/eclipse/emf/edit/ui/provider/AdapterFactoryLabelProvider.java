/*
 * STAND-IN, not EMF's own class: org.eclipse.emf.edit.ui is not served by any registry this
 * project can reach, so this small replacement keeps the members the norm and individual views
 * call. It asks the adapter factory for the element's IItemLabelProvider; an item's image, a URL
 * or an ImageDescriptor, becomes an SWT Image kept until the provider is disposed.
 */
package org.eclipse.emf.edit.ui.provider;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.edit.provider.IItemLabelProvider;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

public class AdapterFactoryLabelProvider extends LabelProvider {

    protected AdapterFactory adapterFactory;

    private final Map<String, Image> images = new HashMap<String, Image>();

    public AdapterFactoryLabelProvider(final AdapterFactory adapterFactory) {
        this.adapterFactory = adapterFactory;
    }

    @Override
    public String getText(final Object object) {
        final IItemLabelProvider itemLabelProvider = (IItemLabelProvider) adapterFactory.adapt(object, IItemLabelProvider.class);
        if (itemLabelProvider != null) {
            return itemLabelProvider.getText(object);
        }
        return object == null ? "" : object.toString();
    }

    @Override
    public Image getImage(final Object object) {
        final IItemLabelProvider itemLabelProvider = (IItemLabelProvider) adapterFactory.adapt(object, IItemLabelProvider.class);
        return itemLabelProvider == null ? null : getImageFromObject(itemLabelProvider.getImage(object));
    }

    protected Image getImageFromObject(final Object image) {
        ImageDescriptor descriptor = null;
        if (image instanceof ImageDescriptor) {
            descriptor = (ImageDescriptor) image;
        } else if (image instanceof URL) {
            descriptor = ImageDescriptor.createFromURL((URL) image);
        }
        if (descriptor == null) {
            return null;
        }
        final String key = image.toString();
        Image result = images.get(key);
        if (result == null) {
            result = descriptor.createImage();
            images.put(key, result);
        }
        return result;
    }

    @Override
    public void dispose() {
        for (final Image image : images.values()) {
            image.dispose();
        }
        images.clear();
        super.dispose();
    }
}
