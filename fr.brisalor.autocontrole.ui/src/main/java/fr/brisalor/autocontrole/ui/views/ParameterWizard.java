/*
 * Wizard holding a single ParameterWizardPage whose settings it writes to the plugin's preference
 * store on finish. The constructor sets the window title. When StandardHelper has an instance and
 * a 64-pixel icon URL, that icon becomes the default page image.
 */
package fr.brisalor.autocontrole.ui.views;

import fr.brisalor.autocontrole.helpers.StandardHelper;
import fr.brisalor.autocontrole.ui.AutocontrolUiPlugin;
import fr.brisalor.autocontrole.ui.Messages;
import fr.brisalor.autocontrole.ui.helpers.UIConstant;

import java.net.URL;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.widgets.Display;

public class ParameterWizard extends Wizard {
   private ParameterWizardPage page;

   /**
    * Constructeur
    */
   public ParameterWizard() {
      super();
      setWindowTitle(Messages.ParametreWizard_0);

      if (StandardHelper.getInstance() != null) {
         URL imageURL = StandardHelper.getInstance().getApplicationIcon64URL();
         if (imageURL != null) {
            ImageDescriptor imageDcr = ImageDescriptor.createFromURL(imageURL);
            setDefaultPageImageDescriptor(imageDcr);
         }
      }
   }

   /**
    * Ajout des pages
    */
   @Override
   public void addPages() {
      page = new ParameterWizardPage();
      addPage(page);
   }

   /**
    * Applique les paramètres
    */
   @Override
   public boolean performFinish() {
      try {
         // Null when addPages has not run, and then nothing is stored.
         if (page != null) {
            // Each value is written as its string form through putValue, which fires no property
            // change event; a maximum of 50 is stored as "50".
            AutocontrolUiPlugin.getDefault().getPreferenceStore().putValue(UIConstant.PREF_MAX_ANOMALIE,
               Integer.toString(page.getMaxAnomalies()));
            AutocontrolUiPlugin.getDefault().getPreferenceStore().putValue(UIConstant.ANOMALIE_FACTORIZATION_THRESHOLD,
               Integer.toString(page.getAnomalyFactorizationThreshold()));
            AutocontrolUiPlugin.getDefault().getPreferenceStore().putValue(UIConstant.ACTIVE_UPDATE_ON_STARTUP_KEY,
               Boolean.toString(page.getActivatorUpdateOnStartupStatus().booleanValue()));
         }
      } catch (final Throwable t) {
         // Any throwable is logged and an error dialog is queued on the UI thread. Finish still
         // returns true, so the wizard closes even when nothing was saved.
         AutocontrolUiPlugin.log(
            new Status(IStatus.ERROR, "fr.brisalor.autocontrole.ui", Messages.ParametersCannotBeApplied, t));
         Display.getDefault().asyncExec(new Runnable() {
            @Override
            public void run() {
               // Inside asyncExec this runs on the display's own thread, so Display.getCurrent()
               // is that display.
               MessageDialog.openError(Display.getCurrent().getActiveShell(),
                  Messages.ParametersCannotBeAppliedHeader, Messages.ParametersCannotBeApplied);
            }
         });
      }
      return true;
   }
}
