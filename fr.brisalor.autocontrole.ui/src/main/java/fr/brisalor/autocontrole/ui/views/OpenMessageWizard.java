/*
 * Collects the path of a message file through a single OpenMessageWizardPage. The caller sets
 * defaultFolder before the pages are added, since addPages copies it into the page once;
 * performFinish then stores the page's file and always returns true, after which
 * getMessageFilePath returns the chosen path. The constructor sets the icon from
 * getApplicationIcon64URL as page image only when StandardHelper and that URL are available.
 */
package fr.brisalor.autocontrole.ui.views;

import fr.brisalor.autocontrole.helpers.StandardHelper;
import fr.brisalor.autocontrole.ui.Messages;

import java.net.URL;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.Wizard;

public class OpenMessageWizard extends Wizard {
    private OpenMessageWizardPage page;
    private String messageFilePath;
    private String defaultFolder;

    public String getDefaultFolder() {
        return defaultFolder;
    }

    public void setDefaultFolder(String defaultFolder) {
        this.defaultFolder = defaultFolder;
    }

    public OpenMessageWizard() {
        setWindowTitle(Messages.OpenMessageWizardPage_1);

        if (StandardHelper.getInstance() != null) {
            URL imageURL = StandardHelper.getInstance().getApplicationIcon64URL();

            if (imageURL != null) {
                ImageDescriptor imageDcr = ImageDescriptor.createFromURL(imageURL);
                this.setDefaultPageImageDescriptor(imageDcr);
            }
        }
    }

    public void addPages() {
        page = new OpenMessageWizardPage();
        page.setDefaultFolder(defaultFolder);
        addPage(page);
    }

    public boolean performFinish() {
        if (page != null) {
            messageFilePath = page.getFile();
        }
        return true;
    }

    public String getMessageFilePath() {
        return messageFilePath;
    }

    public boolean isComplete() {
        return page.isPageComplete();
    }
}
