/*
 * Opens the export wizard for the message that was last validated. The command is enabled only
 * when a norm is selected and a serializer factory exists. Even when enabled, execute refuses to
 * open the wizard until MessageFile holds an instance, which AbstractValidateHandler sets or
 * clears.
 */
package fr.brisalor.autocontrole.ui.handlers;

import fr.brisalor.autocontrole.helpers.StandardHelper;
import fr.brisalor.autocontrole.models.MessageFile;
import fr.brisalor.autocontrole.ui.Messages;
import fr.brisalor.autocontrole.ui.views.ExportWizard;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * 
 * The export Handler.
 */
public class ExportHandler extends AbstractHandler {
    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.core.commands.AbstractHandler#execute(org.eclipse.core.commands .ExecutionEvent)
     */
    public Object execute(ExecutionEvent event) throws ExecutionException {
        Shell shell = HandlerUtil.getActiveWorkbenchWindow(event).getShell();
        
        // A null instance means no message has been loaded, or the last validation failed and
        // cleared it. In that case an error is shown and no wizard opens.
        if (MessageFile.getInstance() == null) {
            MessageDialog.openError(shell, Messages.ExportHandler_0, Messages.ValidateHandler_1);
            return null;
        }
        
        ExportWizard wizard = new ExportWizard();
        
        // Create the wizard dialog
        WizardDialog dialog = new WizardDialog(shell, wizard);
        dialog.create();
        dialog.open();
            
        return null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.core.commands.AbstractHandler#isEnabled()
     */
    @Override
    public boolean isEnabled() {
        // All three conditions must hold: the norm selector is not empty, a current norm id is
        // set, and a serializer factory is present.
        if ((!StandardHelper.getInstance().getNormSelector().isEmpty())
        		&& (StandardHelper.getInstance().getNormSelector().getCurrentNormIdUsed() != null)
        		&& (StandardHelper.getInstance().getSerializerFactory() != null)) {
            return true;
        }

        return false;
    }
}
