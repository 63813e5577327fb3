/*
 * Opens the parameters wizard (maximum of anomalies, factorization threshold, update on start-up,
 * proxy) in a wizard dialog on the active shell.
 */
package fr.brisalor.autocontrole.ui.handlers;

import fr.brisalor.autocontrole.ui.views.ParameterWizard;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.handlers.HandlerUtil;

public class ParameterHandler extends AbstractHandler {

    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException {
        WizardDialog dialog = new WizardDialog(HandlerUtil.getActiveShell(event), new ParameterWizard());
        dialog.open();
        return null;
    }
}
