/*
 * A progress dialog whose window shows the given title instead of the default one.
 */
package fr.brisalor.autocontrole.ui.dialogs;

import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.swt.widgets.Shell;

public class ProgressMonitorWithTitle extends ProgressMonitorDialog {

    private final String title;

    public ProgressMonitorWithTitle(Shell parent, String title) {
        super(parent);
        this.title = title;
    }

    @Override
    protected void configureShell(Shell shell) {
        super.configureShell(shell);
        shell.setText(title);
    }
}
