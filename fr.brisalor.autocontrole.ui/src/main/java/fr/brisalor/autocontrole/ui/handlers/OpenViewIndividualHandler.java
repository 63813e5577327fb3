/*
 * Opens the individual declaration view and loads it with the first element of the current
 * selection. The command is enabled as soon as the norm selector holds at least one norm. It does
 * not require a validated message.
 */
package fr.brisalor.autocontrole.ui.handlers;

import fr.brisalor.autocontrole.helpers.StandardHelper;
import fr.brisalor.autocontrole.ui.Messages;
import fr.brisalor.autocontrole.ui.views.IndividualView;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * <p>
 * Ouverture de la vue d'une déclaration de salarié.
 * </p>
 * 
 */
public class OpenViewIndividualHandler extends AbstractHandler {
	/**
	 * 
	 * @see org.eclipse.core.commands.AbstractHandler#execute(org.eclipse.core.commands .ExecutionEvent).
	 * 
	 * @param event
	 *            l'évènement.
	 * @return null.
	 * @throws ExecutionException
	 *             le cas échéant.
	 */
	public Object execute(ExecutionEvent event) throws ExecutionException {
		Shell shell = HandlerUtil.getActiveWorkbenchWindow(event).getShell();

		IWorkbenchPage page = PlatformUI.getWorkbench()
				.getActiveWorkbenchWindow().getActivePage();

		ISelection selection = HandlerUtil.getCurrentSelection(event);
		try {
			// showView opens the view if it is closed and brings it to the front, so it is always
			// visible here. Opening it can fail with PartInitException, which the catch handles.
			IViewPart individualView = page
					.showView("fr.brisalor.autocontrole.ui.views.IndividualView");
			if (individualView instanceof IndividualView) {
				// With any selection that is not structured, the view is still shown but is not
				// loaded.
				if (selection instanceof StructuredSelection) {
					StructuredSelection ss = (StructuredSelection) selection;
					// getFirstElement returns null for an empty selection, so initializeData may
					// receive null, as initViews in AbstractValidateHandler passes on purpose.
					Object objSelect = ss.getFirstElement();
					((IndividualView) individualView).initializeData(objSelect);
				}
			}

			// Focus goes back to the window's shell after showView.
			shell.setFocus();
		} catch (PartInitException e) {
			// The error text is made of two message parts with the exception's message placed
			// between them.
			MessageDialog.openError(shell,
					Messages.OpenViewIndividualHandler_0,
					Messages.OpenViewIndividualHandler_1 + e.getMessage()
							+ Messages.OpenViewIndividualHandler_2);
		}
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.core.commands.AbstractHandler#isEnabled()
	 */
	public boolean isEnabled() {
		return (!StandardHelper.getInstance().getNormSelector().isEmpty());
	}

}
