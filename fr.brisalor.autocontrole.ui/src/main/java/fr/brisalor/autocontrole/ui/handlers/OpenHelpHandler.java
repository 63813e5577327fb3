/*
 * Command handler that opens the help view in the active workbench page and reports a failure to
 * open it in an error dialog.
 */
package fr.brisalor.autocontrole.ui.handlers;

import fr.brisalor.autocontrole.ui.Messages;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.HandlerUtil;

public class OpenHelpHandler extends AbstractHandler
{

    public static final String DEFAULT_HELP_FILE_PATH = "help/index.html";

    public Object execute(ExecutionEvent event) throws ExecutionException
    {
        // The shell comes from the event's window and serves only as the parent of the error
        // dialog, while the page comes from the workbench's active window.
        Shell shell = HandlerUtil.getActiveWorkbenchWindow(event).getShell();
        IWorkbenchPage page =
                PlatformUI.getWorkbench()
                        .getActiveWorkbenchWindow()
                        .getActivePage();
        try
        {
            page.showView("fr.brisalor.autocontrole.ui.views.HelpView");
        }
        catch (PartInitException e)
        {
            // The exception text is placed between two localized message parts.
            MessageDialog.openError(shell, Messages.OpenViewNormeHandler_0,
                    Messages.OpenViewNormeHandler_1 + e.getMessage()
                            + Messages.OpenViewNormeHandler_2);
        }
        return null;
    }
}
