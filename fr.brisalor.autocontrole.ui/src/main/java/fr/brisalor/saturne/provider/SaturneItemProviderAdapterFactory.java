/*
 * Item providers of the norm model: a field or a block shows "<full id> <name>", a field the icon
 * of its usage (icons/usage_<usage>.png), a block icons/SubGroup.png; the Standard and anything
 * else are left to EMF's reflective item provider.
 */
package fr.brisalor.saturne.provider;

import fr.brisalor.saturne.Block;
import fr.brisalor.saturne.Field;
import fr.brisalor.saturne.SaturnePackage;

import java.net.URL;
import java.util.Locale;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.edit.provider.ReflectiveItemProvider;
import org.eclipse.emf.edit.provider.ReflectiveItemProviderAdapterFactory;
import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;

public class SaturneItemProviderAdapterFactory extends ReflectiveItemProviderAdapterFactory {

    private final ReflectiveItemProvider normItemProvider = new ReflectiveItemProvider(this) {

        @Override
        public String getText(final Object object) {
            if (object instanceof Field) {
                return ((Field) object).getFullQualifiedId() + " " + ((Field) object).getName();
            }
            if (object instanceof Block) {
                return ((Block) object).getFullQualifiedId() + " " + ((Block) object).getName();
            }
            return super.getText(object);
        }

        @Override
        public Object getImage(final Object object) {
            if (object instanceof Field) {
                final String usage = ((Field) object).getUsage();
                return usage == null ? null : getImageURL("icons/usage_" + usage.toLowerCase(Locale.ROOT) + ".png");
            }
            if (object instanceof Block) {
                return getImageURL("icons/SubGroup.png");
            }
            return super.getImage(object);
        }
    };

    /**
     * Only for the saturne package among packages; the reflective factory behind it takes the
     * others.
     */
    @Override
    public boolean isFactoryForType(final Object type) {
        return type == SaturnePackage.eINSTANCE || !(type instanceof EObject) && super.isFactoryForType(type);
    }

    @Override
    public Adapter createAdapter(final Notifier target) {
        if (target instanceof Field || target instanceof Block) {
            return normItemProvider;
        }
        return super.createAdapter(target);
    }

    /**
     * @return the URL of an entry of this bundle, or of the class path outside OSGi
     */
    private static URL getImageURL(final String path) {
        final Bundle bundle = FrameworkUtil.getBundle(SaturneItemProviderAdapterFactory.class);
        if (bundle != null) {
            return bundle.getEntry(path);
        }
        return SaturneItemProviderAdapterFactory.class.getClassLoader().getResource(path);
    }
}
