/*
 * A preference dialog holding only the platform's network proxy page. The page is created from
 * the org.eclipse.ui.preferencePages extension that declares it, and put in a node of a
 * preference manager of its own, so no other preference page of the platform shows.
 */
package fr.brisalor.autocontrole.ui.proxy;

import fr.brisalor.autocontrole.ui.AutocontrolUiPlugin;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.preference.PreferenceManager;
import org.eclipse.jface.preference.PreferenceNode;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.PlatformUI;

public class ProxyPreferenceDialog extends PreferenceDialog {

    private static final String PREFERENCE_PAGES = "org.eclipse.ui.preferencePages";
    private static final String NET_PAGE_ID = "org.eclipse.ui.net.NetPreferences";
    private static final String TITLE = "Connexions réseau";

    public ProxyPreferenceDialog(Shell parentShell) {
        super(parentShell, createManager());
    }

    @Override
    protected void configureShell(Shell newShell) {
        super.configureShell(newShell);
        newShell.setText(TITLE);
    }

    /**
     * A failure to create the page is logged and leaves the dialog empty.
     */
    private static PreferenceManager createManager() {
        PreferenceManager manager = new PreferenceManager();
        for (IConfigurationElement element : Platform.getExtensionRegistry()
                .getConfigurationElementsFor(PREFERENCE_PAGES)) {
            if (NET_PAGE_ID.equals(element.getAttribute("id"))) {
                try {
                    IWorkbenchPreferencePage page = (IWorkbenchPreferencePage) element
                            .createExecutableExtension("class");
                    page.init(PlatformUI.getWorkbench());
                    page.setTitle(element.getAttribute("name"));
                    manager.addToRoot(new PreferenceNode(NET_PAGE_ID, page));
                } catch (CoreException e) {
                    AutocontrolUiPlugin.log(e.getStatus());
                }
            }
        }
        return manager;
    }
}
