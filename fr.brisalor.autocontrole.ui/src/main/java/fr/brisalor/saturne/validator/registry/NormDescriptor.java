/*
 * One norm of the registry, read from a <norm> element of the extension point
 * fr.brisalor.autocontrole.ui.norms: its attributes, the resources of its contributing bundle and
 * its model, loaded once from XMI.
 */
package fr.brisalor.saturne.validator.registry;

import fr.brisalor.saturne.SaturnePackage;
import fr.brisalor.saturne.Standard;
import fr.brisalor.saturne.api.model.access.StandardAccessor;
import fr.brisalor.saturne.validator.options.Key;
import fr.brisalor.saturne.validator.options.Options;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceFactoryImpl;
import org.osgi.framework.Bundle;

/**
 * Only the options and the model accessor are held; every other getter reads its attribute from
 * the configuration element again on each call. Because the options are filled once in the
 * constructor, the input extensions they hold are those read at construction time.
 */
public class NormDescriptor {

    /**
     * Key under which the constructor stores the input extensions. StandardHelperTest reads the
     * value back with a new Key built from this same string.
     */
    private static final Key INPUT_EXTENSIONS = new Key("fr.brisalor.saturne.validator.inputExtensionValidation");

    private final IConfigurationElement element;
    /**
     * Name of the contributing bundle. getEntry uses it to look up that bundle, so paths such as
     * the icons, the documentation and the model resolve inside the plugin that declared the norm.
     */
    private final String contributor;
    private final Options options = new Options();
    /**
     * Stays null until a call to getStandardAccessor succeeds. When a load throws, the field is
     * left null, so the next call tries to load again.
     */
    private StandardAccessor standardAccessor;

    public NormDescriptor(final IConfigurationElement element) {
        this.element = element;
        this.contributor = element.getContributor().getName();
        // Stored as the list returned by split. For example, an attribute "txt, dsn" gives [txt,
        // dsn], which is what StandardHelperTest expects for the sample norm.
        options.setOption(INPUT_EXTENSIONS, getInputExtensions());
    }

    public String getId() {
        return element.getAttribute("id");
    }

    public String getName() {
        return element.getAttribute("name");
    }

    public String getApplicationLabel() {
        return element.getAttribute("applicationLabel");
    }

    public String getIndividualLabel() {
        return element.getAttribute("individualLabel");
    }

    public String getIndividualBlock() {
        return element.getAttribute("individualBlock");
    }

    /**
     * Comma-separated attribute, trimmed by split. When the attribute is absent the result is an
     * empty list, never null.
     */
    public List<String> getIdentityFields() {
        return split(element.getAttribute("identityFields"));
    }

    public String getDeclarationBlock() {
        return element.getAttribute("declarationBlock");
    }

    public String getDeclarationField() {
        return element.getAttribute("declarationField");
    }

    public List<String> getInputExtensions() {
        return split(element.getAttribute("inputExtensions"));
    }

    /**
     * Resolved through getEntry. The result is null when the attribute is missing or names no
     * entry, and the same holds for the 64-pixel icon and the documentation.
     */
    public URL getIcon16URL() {
        return getEntry(element.getAttribute("icon16"));
    }

    public URL getIcon64URL() {
        return getEntry(element.getAttribute("icon64"));
    }

    public URL getDocumentationURL() {
        return getEntry(element.getAttribute("documentation"));
    }

    public Options getOptions() {
        return options;
    }

    /**
     * @return the accessor of the norm's model, loaded from its XMI file at the first call
     * @throws NormRegistryException when the model cannot be loaded
     */
    public synchronized StandardAccessor getStandardAccessor() throws NormRegistryException {
        // Loads lazily. Since the method is synchronized, two threads making the first call cannot
        // both load the model.
        if (standardAccessor == null) {
            final String model = element.getAttribute("model");
            final URL url = getEntry(model);
            // getEntry also returns null for a missing "model" attribute, so both a missing
            // attribute and a missing file end up here, with code MODEL_NOT_LOADED.
            if (url == null) {
                throw new NormRegistryException(NormRegistryException.MODEL_NOT_LOADED,
                        String.format("Le modèle %s de la norme %s est introuvable.", model, getId()));
            }
            // Each load uses its own resource set with the Saturne package registered, so the XMI
            // can resolve that namespace URI. The default-extension entry lets the XMI factory
            // read the model file whatever its extension.
            final ResourceSet resourceSet = new ResourceSetImpl();
            resourceSet.getPackageRegistry().put(SaturnePackage.eNS_URI, SaturnePackage.eINSTANCE);
            resourceSet.getResourceFactoryRegistry().getExtensionToFactoryMap().put(Resource.Factory.Registry.DEFAULT_EXTENSION,
                    new XMIResourceFactoryImpl());
            try {
                // The true flag loads the file on demand. The first root object is cast to
                // Standard: empty contents or a root of another type throws a RuntimeException,
                // which is wrapped below like any parse failure.
                final Resource resource = resourceSet.getResource(URI.createURI(url.toString()), true);
                standardAccessor = new StandardAccessor((Standard) resource.getContents().get(0));
            } catch (final RuntimeException e) {
                throw new NormRegistryException(NormRegistryException.MODEL_NOT_LOADED,
                        String.format("Le modèle %s de la norme %s n'a pas pu être chargé.", model, getId()), e);
            }
        }
        return standardAccessor;
    }

    /**
     * @return the URL of an entry of the contributing bundle, or of the class path outside OSGi;
     *         null when the path is null or the entry does not exist
     */
    private URL getEntry(final String path) {
        if (path == null) {
            return null;
        }
        // Outside a running OSGi platform, as in the tests, no bundle lookup is made. In that
        // case, or when no bundle has that name, the path is resolved on this class's class
        // loader.
        final Bundle bundle = Platform.isRunning() ? Platform.getBundle(contributor) : null;
        if (bundle != null) {
            return bundle.getEntry(path);
        }
        return NormDescriptor.class.getClassLoader().getResource(path);
    }

    /**
     * Empty or blank items are dropped and the rest are trimmed. For example, " txt, ,dsn" gives
     * [txt, dsn], and null gives an empty list.
     */
    private static List<String> split(final String list) {
        final List<String> values = new ArrayList<String>();
        if (list != null) {
            for (final String value : list.split(",")) {
                if (!value.trim().isEmpty()) {
                    values.add(value.trim());
                }
            }
        }
        return values;
    }
}
