/*
 * Shows the user documentation in an embedded browser. By default it points at help/index.html
 * under the code location of this bundle's activator class; when StandardHelper
 * exists and supplies a user documentation URL, that URL is loaded instead.
 */
package fr.brisalor.autocontrole.ui.views;

import fr.brisalor.autocontrole.helpers.StandardHelper;
import fr.brisalor.autocontrole.ui.AutocontrolUiPlugin;

import java.io.File;
import java.net.URL;
import java.security.CodeSource;

import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.part.ViewPart;

public class HelpView extends ViewPart {

    public static final String ID = "fr.brisalor.autocontrole.ui.views.HelpView";
    public static final String DEFAULT_HELP_FILE_PATH = "help/index.html";

    @Override
    public void createPartControl(Composite parent) {
        CodeSource codeSource = AutocontrolUiPlugin.class.getProtectionDomain().getCodeSource();
        // The file part of the code source location is treated as a folder and the relative help
        // path joined to it with a slash.
        File jarFile = new File(codeSource.getLocation().getFile() + "/"+DEFAULT_HELP_FILE_PATH);

        String helpFilePath = jarFile.getPath();
        URL applicationUserDocumentationURL = null;

        if (StandardHelper.getInstance() != null) {
            applicationUserDocumentationURL = StandardHelper.getInstance().getApplicationUserDocumentationURL();

            if(applicationUserDocumentationURL != null) {
                helpFilePath = applicationUserDocumentationURL.toString();
            }
        }

        Browser browser = new Browser(parent, SWT.NONE);
        browser.setUrl(helpFilePath);
    }

    @Override
    public void setFocus() {
    }
}
