/*
 * Test support outside OSGi: the extension registry of this bundle's plugin.xml, installed once
 * per JVM as the default registry, and the StandardHelper over the first norm it contributes.
 */
package fr.brisalor.autocontrole;

import fr.brisalor.autocontrole.helpers.StandardHelper;
import fr.brisalor.autocontrole.normselector.NormSelectorImpl;

import java.io.FileInputStream;
import java.io.InputStream;

import org.eclipse.core.runtime.ContributorFactorySimple;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.RegistryFactory;

public final class TestRegistry {

    private static boolean installed;

    private TestRegistry() {
    }

    /**
     * Installs the registry of plugin.xml (read from the bundle folder, the tests' working
     * folder), contributed by "fr.brisalor.autocontrole.ui".
     */
    public static synchronized void install() throws Exception {
        if (!installed) {
            final Object masterToken = new Object();
            final IExtensionRegistry registry = RegistryFactory.createRegistry(null, masterToken, new Object());
            try (InputStream in = new FileInputStream("plugin.xml")) {
                registry.addContribution(in, ContributorFactorySimple.createContributor("fr.brisalor.autocontrole.ui"), false,
                        "plugin.xml", null, masterToken);
            }
            RegistryFactory.setDefaultRegistryProvider(() -> registry);
            installed = true;
        }
    }

    /**
     * @return a new StandardHelper over the first norm of the registry, initialised
     */
    public static StandardHelper initStandardHelper() throws Exception {
        install();
        final NormSelectorImpl selector = new NormSelectorImpl();
        selector.setSelectedNorm(null);
        StandardHelper.createNewStandardHelper(selector);
        StandardHelper.getInstance().initializeClasses();
        return StandardHelper.getInstance();
    }
}
