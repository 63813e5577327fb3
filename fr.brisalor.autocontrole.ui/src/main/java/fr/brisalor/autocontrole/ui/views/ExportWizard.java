/*
 * Runs the export of the current validation report from a one-page wizard. addPages creates the
 * ExportWizardPage; on finish, performFinish copies the chosen file path and content type from it
 * into fields, then runs the export inside a cancelable progress dialog on a separate thread. The
 * default content type goes through the default serializer with the report file; any other type
 * goes through the norm serializer the factory returns for it, with the report result. Failures
 * are logged and shown in an error dialog, and technical errors also open the error log view; the
 * wizard closes in every case.
 */
package fr.brisalor.autocontrole.ui.views;

import fr.brisalor.autocontrol.export.ReportExporter;
import fr.brisalor.autocontrole.exception.AutoCtrlException;
import fr.brisalor.autocontrole.exception.ExceptionKind;
import fr.brisalor.autocontrole.helpers.StandardHelper;
import fr.brisalor.autocontrole.models.MessageFile;
import fr.brisalor.autocontrole.ui.AutocontrolUiPlugin;
import fr.brisalor.autocontrole.ui.Messages;
import fr.brisalor.autocontrole.ui.dialogs.ProgressMonitorWithTitle;
import fr.brisalor.saturne.validator.report.IReportSerializer;
import fr.brisalor.saturne.validator.report.SerializationException;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

public class ExportWizard extends Wizard {
    /**
     * Created in addPages and null until the wizard's pages are added, which performFinish checks
     * before reading from it.
     */
    private ExportWizardPage page;
    /**
     * Copied from the page at finish, so the progress runnable and callers of getExportFilePath
     * read a string snapshot rather than the page widgets.
     */
    private String exportFilePath;
    private String selectedContentType;

    public ExportWizard() {
        setWindowTitle(Messages.ExportWizard_0);
    }

    public void addPages() {
        page = new ExportWizardPage();
        addPage(page);
    }

    /**
     * Always returns true, so the wizard closes whether the export succeeded, failed or was
     * interrupted; errors are only logged and shown.
     */
    public boolean performFinish() {
        try {
            if (page != null) {
                exportFilePath = page.getFile();
                selectedContentType = page.getContentType();
                try {
                    ProgressMonitorDialog dialog = new ProgressMonitorWithTitle(getShell(),
                        Messages.ExportHandler_0);

                    // fork true runs the runnable outside the UI thread and cancelable true
                    // enables cancelling; exceptions thrown inside reach this method wrapped in an
                    // InvocationTargetException, or as an InterruptedException.
                    dialog.run(true, true, new IRunnableWithProgress() {

                        public void run(final IProgressMonitor monitor) throws InvocationTargetException,
                                InterruptedException {

                            monitor.setTaskName(Messages.ExportWizard_1);

                            // The factory's default content type decides the route: a match writes
                            // the report file with the default serializer, and any other value
                            // looks up a norm-specific serializer.
                            String defaultContentType = StandardHelper.getInstance().getSerializerFactory()
                                    .getDefaultContentType();
                            //si on exporte au format par defaut
                            if (selectedContentType.equals(defaultContentType)) {
                                try {
                                    ReportExporter.exportWithDefaultSerializer(MessageFile.getInstance()
                                            .getReportFile(), exportFilePath, monitor);
                                } catch (IOException e) {
                                    // AutoCtrlException is thrown from run without being declared,
                                    // so it is unchecked; dialog.run wraps it in the
                                    // InvocationTargetException handled below as a business error.
                                    throw new AutoCtrlException(ExceptionKind.CANNOT_EXPORT_XML, e);
                                }
                            } else {//Si on exporte en format d'une norme specifique

                                // The serializer is looked up by the same content type string the
                                // page returned for the selected combo entry.
                                IReportSerializer serializer = StandardHelper.getInstance().getSerializerFactory()
                                        .getNormSerializer(selectedContentType).getReportSerializer();
                                try {
                                    // Every failure of the norm serializer, including an
                                    // AutoCtrlException, is rewrapped as CANNOT_EXPORT_XML, so the
                                    // catch below treats them alike and shows that exception's
                                    // message.
                                    ReportExporter.exportWithSerializer(exportFilePath, monitor, serializer,
                                            MessageFile.getInstance().getReportResult());
                                } catch (AutoCtrlException e) {
                                    throw new AutoCtrlException(ExceptionKind.CANNOT_EXPORT_XML, e);
                                } catch (FileNotFoundException e) {
                                    throw new AutoCtrlException(ExceptionKind.CANNOT_EXPORT_XML, e);
                                } catch (SerializationException e) {
                                    throw new AutoCtrlException(ExceptionKind.CANNOT_EXPORT_XML, e);
                                }
                            }
                        }
                    });

                } catch (InvocationTargetException e) {
                    //contrôle metier
                    if (e.getTargetException() instanceof AutoCtrlException) {
                        // A business error shows its own message to the user and does not open the
                        // error log view, unlike technical errors.
                        e.getTargetException().printStackTrace();
                        AutocontrolUiPlugin.log(new Status(IStatus.ERROR, "fr.brisalor.autocontrole.export", e //$NON-NLS-1$
                                .getCause().getMessage(), e));
                        MessageDialog.openError(this.getShell(), Messages.ExportHandler_0, e.getCause().getMessage());
                    } else {
                        // Any other exception from the runnable is reported with the generic
                        // technical export message rather than its own.
                        e.printStackTrace();
                        AutocontrolUiPlugin.log(new Status(IStatus.ERROR, "fr.brisalor.autocontrole.export", //$NON-NLS-1$
                                ExceptionKind.ERROR_TECHNIC_EXPORT.getMessage(), e));
                        MessageDialog.openError(
                                this.getShell(),
                                Messages.ExportHandler_0,
                                String.format(ExceptionKind.ERROR_TECHNIC_EXPORT.getMessage()));
                        showErrorLog();
                    }

                } catch (InterruptedException e) {
                  //erreur technique
                    e.printStackTrace();
                    // Reached when the runnable is interrupted; handled as a technical error with
                    // the same log, dialog and log-view steps.
                    AutocontrolUiPlugin.log(new Status(IStatus.ERROR, "fr.brisalor.autocontrole.export", //$NON-NLS-1$
                            ExceptionKind.ERROR_TECHNIC_EXPORT.getMessage(), e));
                    MessageDialog.openError(
                            this.getShell(),
                            Messages.ExportHandler_0,
                            String.format(ExceptionKind.ERROR_TECHNIC_EXPORT.getMessage()));
                    showErrorLog();
                }
            } //end if page !=null
        } catch (Throwable t) {
            // Catches anything thrown outside the runnable's wrapping, for instance while creating
            // or running the progress dialog, and reports it as a technical export error.
            t.printStackTrace();
            AutocontrolUiPlugin.log(new Status(IStatus.ERROR, "fr.brisalor.autocontrole.export", //$NON-NLS-1$
                    ExceptionKind.ERROR_TECHNIC_EXPORT.getMessage(), t));
            MessageDialog.openError(
                    this.getShell(),
                    Messages.ExportHandler_0,
                    String.format(ExceptionKind.ERROR_TECHNIC_EXPORT.getMessage()));
            showErrorLog();
        }

        return true;
    }

    /**
     * Opens the workbench log view; if the view cannot be created the failure is only printed and
     * logged, so the caller never sees it.
     */
    private void showErrorLog() {
        try{
            PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().showView("org.eclipse.pde.runtime.LogView"); //$NON-NLS-1$
        }catch(PartInitException pie){
            pie.printStackTrace();
            AutocontrolUiPlugin.log(new Status(IStatus.ERROR, "fr.brisalor.autocontrole.export", ExceptionKind.ERROR_OPENING_ERROR_LOG.getMessage(), pie)); //$NON-NLS-1$
        }
    }

    /**
     * Null until performFinish has run with a page.
     */
    public String getExportFilePath() {
        return exportFilePath;
    }

    public String getExportFormat() {
        return selectedContentType;
    }

    /**
     * Delegates to the page's completion flag, which ExportWizardPage.validateFileText maintains.
     */
    public boolean isComplete() {
        return page.isPageComplete();
    }
}
