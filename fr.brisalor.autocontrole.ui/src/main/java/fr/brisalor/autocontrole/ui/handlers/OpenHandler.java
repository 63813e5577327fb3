/*
 * Lets the user pick a message file in a wizard, then hands it to executeControle for validation.
 * The wizard starts in the folder stored after the last file that opened without error, or in a
 * default taken from Messages. The command is enabled once a norm is selected. Unlike export, it
 * does not need a serializer factory.
 */
package fr.brisalor.autocontrole.ui.handlers;

import fr.brisalor.autocontrole.helpers.StandardHelper;
import fr.brisalor.autocontrole.ui.AutocontrolUiPlugin;
import fr.brisalor.autocontrole.ui.Messages;
import fr.brisalor.autocontrole.ui.helpers.UIConstant;
import fr.brisalor.autocontrole.ui.views.OpenMessageWizard;

import java.io.File;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * La lancement de la validation.
 * 
 */
public class OpenHandler extends AbstractValidateHandler {

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.core.commands.AbstractHandler#execute(org.eclipse.core.commands .ExecutionEvent)
	 */
	public Object execute(ExecutionEvent event) throws ExecutionException {
		Shell shell = Display.getDefault().getActiveShell();

		// Instantiate op.
		final OpenMessageWizard wizard = new OpenMessageWizard();

		// Create the wizard dialog
		final WizardDialog dialog = new WizardDialog(shell, wizard);
		// The minimum page size is 950 by 100 pixels.
		dialog.setMinimumPageSize(950, 100);
		IPreferenceStore preferenceStore = AutocontrolUiPlugin.getDefault()
				.getPreferenceStore();
		String defaulFolder = Messages.OpenHandler_1;
		// The stored folder is written by executeControle only after a file opens without error,
		// so the key is absent until then.
		if (preferenceStore.contains(UIConstant.VALIDATION_FOLDER_KEY)) {
			defaulFolder = preferenceStore.getString(UIConstant.VALIDATION_FOLDER_KEY);
			
		}
		wizard.setDefaultFolder(defaulFolder);
		dialog.create();
		
		// open blocks until the wizard closes. After that, the wizard is read for the path the
		// user chose.
		dialog.open();
		
		String selectedFile =  wizard.getMessageFilePath();
		// A null path means no file was chosen, so no validation is started.
		if (selectedFile == null) {
			return null;
		}
		executeControle(shell,  new File(selectedFile));
		
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.core.commands.AbstractHandler#isEnabled()
	 */
	@Override
	public boolean isEnabled() {
		if ((!StandardHelper.getInstance().getNormSelector().isEmpty())
				&& (StandardHelper.getInstance().getNormSelector().getCurrentNormIdUsed() != null) ) {
			return true;
		}

		return false;
	}
}
