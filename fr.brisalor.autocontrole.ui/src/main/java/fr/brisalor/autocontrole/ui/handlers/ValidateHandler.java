/*
 * Command handler that runs the control on the currently loaded message file. It refuses to run
 * when no file is loaded and is enabled only once a norm is selected.
 */
package fr.brisalor.autocontrole.ui.handlers;

import fr.brisalor.autocontrole.helpers.StandardHelper;
import fr.brisalor.autocontrole.models.MessageFile;
import fr.brisalor.autocontrole.ui.Messages;

import java.io.File;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.handlers.HandlerUtil;

public class ValidateHandler extends AbstractValidateHandler
{
	@Override
	public Object execute(final ExecutionEvent event) throws ExecutionException
	{
		// get the active shell
		final Shell shell = HandlerUtil.getActiveWorkbenchWindow(event).getShell();
		// Without a loaded MessageFile there is nothing to control, so the user gets an error
		// dialog and the command ends.
		if (MessageFile.getInstance() == null)
		{
			MessageDialog.openError(shell, Messages.ValidateHandler_0, Messages.ValidateHandler_1);
			return null;
		}
		File currentFile=MessageFile.getInstance().getInputFile();
		
		executeControle(shell, currentFile);
		return null;
	}

	@Override
	public boolean isEnabled()
	{
		// The command is disabled while the norm selector holds no norm or none has been chosen as
		// current.
		if (StandardHelper.getInstance().getNormSelector().isEmpty() || StandardHelper.getInstance().getNormSelector().getCurrentNormIdUsed() == null)
		{
			return false;
		}
		return true;
	}

}
