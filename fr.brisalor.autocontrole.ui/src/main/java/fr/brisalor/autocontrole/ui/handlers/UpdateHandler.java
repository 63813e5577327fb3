/*
 * Runs a two-stage software update from a command: a blocking check for a newer version, then,
 * once the user confirms, the installation and a workbench restart. Both services are built from
 * the same system property holding the update site location. The check runs in the UI thread and
 * hands its result to execute through the updateAvailable and checkUpdateStatus fields, which
 * execute reads after the dialog closes. The install runs in a forked thread, so every UI call it
 * makes goes through Display.syncExec. Failures are written to the plugin log and shown through
 * the StatusManager.
 */
package fr.brisalor.autocontrole.ui.handlers;

import fr.brisalor.autocontrole.ui.AutocontrolUiPlugin;
import fr.brisalor.autocontrole.ui.Messages;
import fr.brisalor.autocontrole.ui.dialogs.ProgressMonitorWithTitle;
import fr.brisalor.autocontrole.update.ProvisonningProductService;
import fr.brisalor.autocontrole.update.UpdateException;
import fr.brisalor.autocontrole.update.UpdateValService;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.statushandlers.StatusManager;

public class UpdateHandler extends AbstractHandler
{
	/**
	 * Set by the check runnable and reset to false at the start of every execute, so a failed
	 * check never leads to the install prompt.
	 */
	private boolean updateAvailable;
	/**
	 * Holds the result of this run's check: OK_STATUS on success, or an ERROR status wrapping the
	 * UpdateException or the failure of the dialog run. It is volatile because it is written inside
	 * a progress runnable and read afterwards by execute.
	 */
	volatile IStatus checkUpdateStatus;
	
	/**
	 * Showing of dialog messages indicating that there is no update available
	 */
	private boolean showUpdateOkMessage = true;

	@Override
	public Object execute(final ExecutionEvent event) throws ExecutionException
	{
		final UpdateValService updateService = new UpdateValService(System.getProperty("fr.brisalor.autocontrole.updatesite.loc"));
		final ProvisonningProductService provisonningProductValService = new ProvisonningProductService(System.getProperty("fr.brisalor.autocontrole.updatesite.loc"));
		final Shell parent = Display.getDefault().getActiveShell();
		// Using a progress dialog, we show a progress while checking for
		// update
		final ProgressMonitorDialog checkForUpdateDialog = new ProgressMonitorWithTitle(parent, Messages.UpdateHandler_1);
		// Try to find a new update
		updateAvailable = false;
		try
		{
			// With fork=false the check runs in the UI thread while the dialog blocks, and
			// cancelable=false hides the cancel button. execute only goes on once the check has
			// finished.
			checkForUpdateDialog.run(false, false, new IRunnableWithProgress()
			{
				@Override
				public void run(IProgressMonitor progressMonitor) throws InvocationTargetException, InterruptedException
				{
					try
					{
						progressMonitor.setTaskName(Messages.UpdateHandler_2);
						
						// This is called before checkForUpdate. An UpdateException here skips the
						// check and lands in the catch below, with updateAvailable still false.
						provisonningProductValService.isUpdateSite();
						
						updateAvailable = updateService.checkForUpdate(progressMonitor);
						checkUpdateStatus=Status.OK_STATUS;
						progressMonitor.setTaskName(Messages.UpdateHandler_2+Status.OK_STATUS);
					}
					catch (final UpdateException e)
					{
						checkUpdateStatus= new Status(IStatus.ERROR, "fr.brisalor.autocontrole.ui", Messages.UpdateFailureMessage_0, e);
						AutocontrolUiPlugin.getDefault().getLog().log(checkUpdateStatus);
					}
				}
			});
		}
		catch (Exception e)
		{
			// Reached when the dialog run itself fails, for example with an
			// InvocationTargetException wrapping an unchecked exception from the runnable.
			// UpdateException is already handled inside the runnable. The error becomes this run's
			// check status, which the no-update branch below shows.
			checkUpdateStatus = new Status(IStatus.ERROR, "fr.brisalor.autocontrole.ui", Messages.UpdateFailureMessage_0 + e.getMessage(), e);
			AutocontrolUiPlugin.getDefault().getLog().log(checkUpdateStatus);
		}
		
		// Update is available, propose update installation
		if (updateAvailable)
		{
			final boolean openConfirm = MessageDialog.openConfirm(parent, Messages.UpdateConfirmationTitle_0, Messages.UpdateConfirmationQuestion_0);
			if (openConfirm)
			{
				final ProgressMonitorDialog doUpdateDialog = new ProgressMonitorWithTitle(parent, Messages.UpdateHandler_1);
				try
				{
					// With fork=true the install runs off the UI thread, so the progress dialog
					// stays responsive. That is why the success message and the restart below are
					// posted with syncExec.
					doUpdateDialog.run(true, false, new IRunnableWithProgress()
					{
						@Override
						public void run(IProgressMonitor progressMonitor) throws InvocationTargetException, InterruptedException
						{
							try
							{
								progressMonitor.setTaskName(Messages.UpdateHandler_1+"..."+Status.OK_STATUS);
								updateService.update(progressMonitor);
								Display.getDefault().syncExec(new Runnable()
								{
									@Override
									public void run()
									{
										MessageDialog.openInformation(parent, Messages.UpdateConfirmationTitle_0, Messages.UpdateHandler_0);
										// The restart happens only after the user closes the
										// information dialog, because openInformation blocks until
										// then.
										PlatformUI.getWorkbench().restart();
									}
								});
							}
							catch (final UpdateException e)
							{
								final IStatus result = new Status(IStatus.ERROR, "fr.brisalor.autocontrole.ui", Messages.UpdateFailureMessage_0, e);
								AutocontrolUiPlugin.getDefault().getLog().log(result);
								// BLOCK shows a modal error dialog, unlike the SHOW used for check
								// failures.
								StatusManager.getManager().handle(result, StatusManager.BLOCK);
							}
						}
					});
				}
				catch (InvocationTargetException e)
				{
					final IStatus result = new Status(IStatus.ERROR, "fr.brisalor.autocontrole.ui", Messages.UpdateFailureMessage_0 + e.getMessage(), e);
					AutocontrolUiPlugin.getDefault().getLog().log(result);
					StatusManager.getManager().handle(result, StatusManager.BLOCK);
				}
				catch (InterruptedException e)
				{
					final IStatus result = new Status(IStatus.ERROR, "fr.brisalor.autocontrole.ui", Messages.UpdateFailureMessage_0 + e.getMessage(), e);
					AutocontrolUiPlugin.getDefault().getLog().log(result);
					StatusManager.getManager().handle(result, StatusManager.BLOCK);
				}
			}
		}
		else
		{
			// no update available
			if (checkUpdateStatus.isOK())
			{
				// A successful check with no update shows the no-update message only when
				// showUpdateOkMessage is true. A failed check always shows its stored error status
				// in the else branch.
				if (showUpdateOkMessage)
				{
					MessageDialog.openInformation(parent, Messages.UpdateConfirmationTitle_0, Messages.NoUpdateAvailable_0);	
				}
			}
			else
			{
				StatusManager.getManager().handle(checkUpdateStatus, StatusManager.SHOW);
			}
		}
		
	
		return null;
	}

	/**
	 * Passing false makes a successful check with no update finish without any dialog. Check
	 * errors are still shown.
	 */
	public void setShowUpdateOkMessage(boolean showUpdateOkMessage)
	{
		this.showUpdateOkMessage = showUpdateOkMessage;
	}
}
