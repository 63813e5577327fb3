/*
 * Builds a single dynamic menu entry, rebuilt each time the menu asks for its items, that runs the
 * command opening the individual view with this bundle's individual icon. The label joins a fixed
 * opening phrase with the individual label from the current StandardHelper message descriptor,
 * falling back to a default when that label is null.
 */
package fr.brisalor.autocontrole.ui.contributionitem;

import fr.brisalor.autocontrole.helpers.StandardHelper;

import java.net.URL;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.CompoundContributionItem;
import org.eclipse.ui.menus.CommandContributionItem;
import org.eclipse.ui.menus.CommandContributionItemParameter;
import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;

/**
 * Contribution item for declaring contribution in menu bar.
 */
public class IndividualContributionItem extends CompoundContributionItem {

    private static final String LABEL_DEFAULT_INDIVIDUAL_VIEW_OPENING = "Individu";
    private static final String LABEL_INDIVIDUAL_VIEW_OPENING = "Ouverture de la vue";
    
    /*
     * (non-Javadoc)
     * @see org.eclipse.ui.actions.CompoundContributionItem#getContributionItems()
     */
    @Override
    protected IContributionItem[] getContributionItems() {
           
        /* Image of the menu item */
        final Bundle bundle = FrameworkUtil.getBundle(IndividualContributionItem.class);
        // FileLocator.find yields null when the icon is absent from the bundle.
        final URL url = FileLocator.find(bundle, new Path("icons/individual.png"), null);
        final ImageDescriptor imageDcr = ImageDescriptor.createFromURL(url);
        
        // Relies on the StandardHelper created during plugin start, whose message descriptor
        // supplies the norm-specific name for individuals.
        String individualLabel = StandardHelper.getInstance().getMessageDescriptor().getIndividualLabel();
        if (individualLabel == null) {
            individualLabel = LABEL_DEFAULT_INDIVIDUAL_VIEW_OPENING;
        }
        
        // The menu item id and the command id are separate strings; with a null individual label
        // the text is "Ouverture de la vue Individu".
        final CommandContributionItemParameter c = new CommandContributionItemParameter(PlatformUI.getWorkbench(),
                "fr.brisalor.autocontrole.ui.menu.openviewindividual",
                "fr.brisalor.autocontrole.ui.command.openviewsalarie", null, imageDcr, null, null,
                LABEL_INDIVIDUAL_VIEW_OPENING + " " + individualLabel, null, null, 0, null, true);
        final CommandContributionItem commandContributionItem = new CommandContributionItem(c);

        final IContributionItem item[] = new IContributionItem[] { commandContributionItem };
        return item;
    }
    
}
