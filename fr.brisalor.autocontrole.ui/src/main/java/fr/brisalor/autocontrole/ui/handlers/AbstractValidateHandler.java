/*
 * Validates a message file chosen by a subclass and refreshes the result views once it is done.
 * executeControle first checks that the file opens, then builds a validator from two preferences,
 * prepares it and checks integrity. If integrity fails, the user may still choose to go on. The
 * full validation then runs under a busy cursor with progress. resetView, resetViews and initViews
 * move view updates onto the display thread. Each failure path logs, shows a dialog, clears the
 * views and, in most cases, clears the MessageFile singleton.
 */
package fr.brisalor.autocontrole.ui.handlers;

import fr.brisalor.autocontrole.AutoCtrlValidator;
import fr.brisalor.autocontrole.exception.AutoCtrlException;
import fr.brisalor.autocontrole.exception.ExceptionKind;
import fr.brisalor.autocontrole.helpers.StandardHelper;
import fr.brisalor.autocontrole.models.MessageFile;
import fr.brisalor.autocontrole.ui.AutocontrolUiPlugin;
import fr.brisalor.autocontrole.ui.Messages;
import fr.brisalor.autocontrole.ui.helpers.UIConstant;
import fr.brisalor.autocontrole.ui.views.IndividualView;
import fr.brisalor.autocontrole.ui.views.NormeView;
import fr.brisalor.autocontrole.ui.views.PrincipaleView;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

public abstract class AbstractValidateHandler extends AbstractHandler {

	/**
	 * The validate action. Launch validation.
	 * 
	 * @param inputFile
	 *            the input file.
	 */
	protected void executeControle(final Shell shell, final File inputFile) {

		// The outer catch of Throwable ensures that any error not handled below still ends in a
		// log entry, a dialog and the error log view, rather than escaping the command.
		try {

			// The anomaly limit is read as a string and the factorization threshold as an int.
			// Both are passed unchanged to the AutoCtrlValidator constructor.
			final String maxAnomalie = AutocontrolUiPlugin.getDefault()
					.getPreferenceStore().getString(UIConstant.PREF_MAX_ANOMALIE);
			final Integer factorizationThreshold = AutocontrolUiPlugin
					.getDefault().getPreferenceStore()
					.getInt(UIConstant.ANOMALIE_FACTORIZATION_THRESHOLD);

			// Save current folder to props.
			try {
				// Try to open the file before anything.
				new MessageFile(inputFile);
				// The folder is stored only once the file has opened without an IOException.
				// OpenHandler uses it as the wizard's starting folder next time.
				AutocontrolUiPlugin.getDefault().getPreferenceStore()
						.putValue(UIConstant.VALIDATION_FOLDER_KEY, inputFile.getParent());
			} catch (final IOException e) {
				MessageDialog.openError(shell, Messages.OpenHandler_4,
						Messages.OpenHandler_5 + inputFile.getAbsolutePath()
								+ Messages.OpenHandler_6);
				resetView(PlatformUI.getWorkbench()
						.getActiveWorkbenchWindow().getActivePage());
				// Clearing the singleton on an unreadable file keeps ExportHandler from exporting
				// a stale message.
				MessageFile.razInstance();

				return;
			}

			// Instantiate the validator.
			final AutoCtrlValidator autoCtrlValidator = new AutoCtrlValidator(
					maxAnomalie, factorizationThreshold);

			final IWorkbenchPage page = PlatformUI.getWorkbench()
					.getActiveWorkbenchWindow().getActivePage();

			// Check integrity.
			final IProgressMonitor nullProgressMonitor = new NullProgressMonitor();
			// Preparation must come before validateIntegrity. Both run with a NullProgressMonitor,
			// so these steps show no progress to the user.
			autoCtrlValidator.pepareValidationEnvironment(nullProgressMonitor);
			boolean isIntegrityConfirmed = autoCtrlValidator.validateIntegrity(
					nullProgressMonitor, StandardHelper.getInstance()
							.getNormDescriptor());

			// Validation goes ahead when integrity holds, or when the user confirms the dialog
			// despite a failed check. Cancelling that dialog ends the method with nothing changed.
			if (isIntegrityConfirmed
					|| (!isIntegrityConfirmed && MessageDialog.openConfirm(
							shell, Messages.ConfirmInvalidEntryFileHeader,
							Messages.ConfirmInvalidEntryFileBody))) {

				try {
					// The runnable runs under the progress service, which may not be the UI
					// thread. For that reason the view updates inside it go through Display.
					PlatformUI.getWorkbench().getProgressService()
							.busyCursorWhile(new IRunnableWithProgress() {
								public void run(final IProgressMonitor monitor)
										throws InvocationTargetException,
										InterruptedException {
									// The task declares 120 units of work. The validator receives
									// the same monitor and is expected to report its progress
									// against that total.
									monitor.beginTask(
											Messages.OpenHandler_7,
											120);
									// Reset views content.
									resetView(page);

									// Launch validation.
									autoCtrlValidator.validate(monitor);

									// Initialize views.
									monitor.subTask(Messages.AbstractValidateHandler_0);
									final Display display = Display.getDefault();
									// asyncExec only queues initViews on the display thread. The
									// views may fill after run has returned.
									display.asyncExec(new Runnable() {
										public void run() {
											initViews(page);
										}

									});

									monitor.done();

									// Cancellation is checked only once validation has finished.
									// It is turned into an InterruptedException, which the catch
									// below handles as a technical error.
									if (monitor.isCanceled()) {
										throw new InterruptedException(
												Messages.AbstractValidateHandler_1);
									}
								}

							});
				} catch (InterruptedException e) {
					e.printStackTrace();
					AutocontrolUiPlugin.log(new Status(IStatus.ERROR,
							"fr.brisalor.autocontrole.ui", //$NON-NLS-1$
							ExceptionKind.ERROR_TECHNIC_VALIDATION.getMessage(),
							e));
					// The views are cleared here because partial results may already have been
					// shown before the interruption.
					resetView(page);
					
					MessageDialog
						.openError(
								shell,
								Messages.OpenHandler_8,
								String
										.format(
												Messages.AbstractValidateHandler_2,
												ExceptionKind.ERROR_TECHNIC_VALIDATION.getMessage()));
					MessageFile.razInstance();
					
				} catch (InvocationTargetException e) {

					resetView(page);
					
					// An AutoCtrlException from the validator is reported with its own message.
					// The else branch reports any other exception with the generic technical
					// message and also opens the error log.
					if (e.getTargetException() instanceof AutoCtrlException) {
						AutocontrolUiPlugin.log(new Status(IStatus.ERROR,
								"fr.brisalor.autocontrole.ui", //$NON-NLS-1$
								e.getCause().getMessage(), e));
						AutoCtrlException ace = (AutoCtrlException) e
								.getTargetException();
						ace.printStackTrace();

						MessageDialog.openError(shell, Messages.OpenHandler_8,
								e.getCause().getMessage());
					} else {
						e.printStackTrace();
						AutocontrolUiPlugin.log(new Status(
								IStatus.ERROR,
								"fr.brisalor.autocontrole.ui", //$NON-NLS-1$
								ExceptionKind.ERROR_TECHNIC_VALIDATION
										.getMessage(), e));
						
						MessageDialog
								.openError(
										shell,
										Messages.OpenHandler_8,
										String
												.format(
														Messages.AbstractValidateHandler_2,
														ExceptionKind.ERROR_TECHNIC_VALIDATION.getMessage()));
						showErrorLog();
					}
					// The singleton is cleared on every InvocationTargetException, whether or not
					// the cause was an AutoCtrlException.
					MessageFile.razInstance();

					e.printStackTrace();
				}
			}
		} catch (Throwable t) {
			t.printStackTrace();
			AutocontrolUiPlugin.log(new Status(
					IStatus.ERROR,
					"fr.brisalor.autocontrole.ui", //$NON-NLS-1$
					ExceptionKind.ERROR_TECHNIC_VALIDATION
							.getMessage(), t));
			MessageDialog
					.openError(
							shell,
							Messages.OpenHandler_8,
							String
									.format(
											Messages.AbstractValidateHandler_2,
											ExceptionKind.ERROR_TECHNIC_VALIDATION.getMessage()));
			showErrorLog();
		}

	}

	/**
	 * Show the log view, if any error is detected.
	 */
	private void showErrorLog() {
		try {
			// Showing the view opens it if it is closed, or brings it to the front if it is
			// already open.
			PlatformUI.getWorkbench().getActiveWorkbenchWindow()
					.getActivePage()
					.showView("org.eclipse.pde.runtime.LogView");
		} catch (PartInitException e) {
			e.printStackTrace();
			AutocontrolUiPlugin.log(new Status(IStatus.ERROR,
					"fr.brisalor.autocontrole.ui", //$NON-NLS-1$
					ExceptionKind.ERROR_OPENING_ERROR_LOG.getMessage(),
					e));
		}
	}

	/**
	 * Initialize the views for data display.
	 * 
	 * @param page
	 *            the active page in Eclipse
	 */
	private void initViews(final IWorkbenchPage page) {
		// findView returns a view only if it is already open. Views that are closed are skipped,
		// and no view is opened here.
		IViewPart viewPPl = page
				.findView("fr.brisalor.autocontrole.ui.views.PrincipaleView");
		if (viewPPl instanceof PrincipaleView) {
			((PrincipaleView) viewPPl).initializeData();
		}

		IViewPart viewNorme = page
				.findView("fr.brisalor.autocontrole.ui.views.NormeView");
		if (viewNorme instanceof NormeView) {
			((NormeView) viewNorme).initializeData();
		}

		IViewPart viewSalarie = page
				.findView("fr.brisalor.autocontrole.ui.views.IndividualView");
		// Passing null fills the individual view with no employee selected.
		if (viewSalarie instanceof IndividualView) {
			((IndividualView) viewSalarie).initializeData(null);
		}

		// The first anomaly is selected last, after all three views have their data.
		if (viewPPl instanceof PrincipaleView) {
			((PrincipaleView) viewPPl).selectFistAnomalie();
		}
	}

	/**
	 * Reset the views.
	 */
	private void resetViews(final IWorkbenchPage page) {
		// Only the principal and individual views are reset. NormeView keeps its content until
		// initViews runs again.
		IViewPart viewPPl = page
				.findView("fr.brisalor.autocontrole.ui.views.PrincipaleView");
		if (viewPPl instanceof PrincipaleView) {
			((PrincipaleView) viewPPl).resetData();
		}

		IViewPart viewSalarie = page
				.findView("fr.brisalor.autocontrole.ui.views.IndividualView");
		if (viewSalarie instanceof IndividualView) {
			((IndividualView) viewSalarie).resetData();
		}

	}

	/**
	 * Reset the view.
	 * 
	 * @param page
	 *            page.
	 */
	private void resetView(final IWorkbenchPage page) {
		Display display = Display.getDefault();
		// syncExec blocks the caller until the reset is done. This holds when called from the
		// progress runnable, so the views are empty before validation starts.
		display.syncExec(new Runnable() {
			@Override
			public void run() {
				resetViews(page);
			}
		});
	}
}
