/*
 * Builds the main perspective with the editor area hidden and seeds three UI preferences the first
 * time they are missing. It then sets the application window title and icon. setTitle is public
 * and static so it can be called outside layout creation. It never throws: any failure is only
 * logged at INFO level.
 */
package fr.brisalor.autocontrole.ui.perspective;

import fr.brisalor.autocontrol.rcp.ApplicationWorkbenchWindowAdvisor;
import fr.brisalor.autocontrole.helpers.StandardHelper;
import fr.brisalor.autocontrole.ui.AutocontrolUiPlugin;
import fr.brisalor.autocontrole.ui.helpers.UIConstant;

import java.net.URL;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

public class AutocontrolePerspective implements IPerspectiveFactory
{
	@Override
	public void createInitialLayout(final IPageLayout layout)
	{
		layout.setEditorAreaVisible(false);
		
		// Configuration du nombre maximum d'anomalies
		if (! AutocontrolUiPlugin.getDefault().getPreferenceStore().contains(UIConstant.PREF_MAX_ANOMALIE))
		{
			// The value is written only when the key is absent, so a value already saved is kept.
			// Values are stored as strings, here "200" and "-1" for the factorization threshold
			// below.
			AutocontrolUiPlugin.getDefault().getPreferenceStore().putValue(UIConstant.PREF_MAX_ANOMALIE, Integer.toString(UIConstant.DEFAULT_NB_ANO));
		}
		
		// Configuration de la factorisation des anomalies
		if (! AutocontrolUiPlugin.getDefault().getPreferenceStore().contains(UIConstant.ANOMALIE_FACTORIZATION_THRESHOLD))
		{
            AutocontrolUiPlugin.getDefault().getPreferenceStore().putValue(UIConstant.ANOMALIE_FACTORIZATION_THRESHOLD, Integer.toString(UIConstant.DEFAULT_ANOMALIE_FACTORIZATION_THRESHOLD));
        }
		
		// Configuration de l'update au lancement de l'application
        if (! AutocontrolUiPlugin.getDefault().getPreferenceStore().contains(UIConstant.ACTIVE_UPDATE_ON_STARTUP_KEY))
        {
            // The value is stored as the string "false", so update on startup stays off until the
            // preference is changed.
            AutocontrolUiPlugin.getDefault().getPreferenceStore().putValue(UIConstant.ACTIVE_UPDATE_ON_STARTUP_KEY, Boolean.toString(UIConstant.DEFAULT_ACTIVE_UPDATE_ON_STARTUP));
        }

		setTitle();
	}

	public static void setTitle()
	{

		try
		{
			// Set the application windows title
			ApplicationWorkbenchWindowAdvisor.setTitle(AutocontrolUiPlugin.getPlugin().getStandardDescription(), AutocontrolUiPlugin.getPlugin().getStandardVersion(), AutocontrolUiPlugin.getPlugin().getStandardApplicationName());

			// set application windows icon
			final URL imageURL = StandardHelper.getInstance().getApplicationIcon16URL();

			// Stays null when StandardHelper returns no icon URL, and null is then passed on to
			// setImage.
			Image applicationImage = null;
			if (imageURL != null)
			{
				final ImageDescriptor imageDcr = ImageDescriptor.createFromURL(imageURL);
				applicationImage = imageDcr.createImage();
			}

			ApplicationWorkbenchWindowAdvisor.setImage(applicationImage);
		}
		catch (final Exception e)
		{
			// Catches every exception, so a failure in title or icon setup never aborts
			// perspective creation.
			AutocontrolUiPlugin.log(new Status(IStatus.INFO, "fr.brisalor.autocontrole.ui", "Application windows title setting failed ", e));
		}
	}

}
