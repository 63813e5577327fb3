/*
 * Configures the main window. The title and the icon are set through static methods, since the
 * activator and the perspective call them before the window exists: the values are kept and
 * applied when the window opens, or at once when it is already open. Once the window is open, the
 * update site is checked when the user asked for it in the parameters.
 */
package fr.brisalor.autocontrol.rcp;

import fr.brisalor.autocontrole.ui.AutocontrolUiPlugin;
import fr.brisalor.autocontrole.ui.Messages;
import fr.brisalor.autocontrole.ui.handlers.UpdateHandler;
import fr.brisalor.autocontrole.ui.helpers.UIConstant;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;

public class ApplicationWorkbenchWindowAdvisor extends WorkbenchWindowAdvisor {

    private static String title;

    private static Image image;

    /**
     * The advisor of the main window, null until the workbench creates it
     */
    private static ApplicationWorkbenchWindowAdvisor current;

    public ApplicationWorkbenchWindowAdvisor(final IWorkbenchWindowConfigurer configurer) {
        super(configurer);
        current = this;
    }

    /**
     * Title of the window: "&lt;applicationName&gt; - &lt;description&gt; - version &lt;version&gt;". Without a
     * description (no norm could be set up), the title of setTitleWithNoValidNorms with
     * noNormSelected, unless that method already gave one.
     */
    public static void setTitle(final String description, final String version, final String applicationName) {
        if (description == null) {
            if (title == null) {
                setTitleWithNoValidNorms(Messages.noNormSelected, AutocontrolUiPlugin.VALIDATOR_VERSION);
            }
            return;
        }
        title = applicationName + " - " + description + " - version " + version;
        apply();
    }

    /**
     * Title of the window when no norm can be used: "&lt;message&gt; - version &lt;version&gt;"
     */
    public static void setTitleWithNoValidNorms(final String message, final String version) {
        title = message + " - version " + version;
        apply();
    }

    public static void setImage(final Image applicationImage) {
        image = applicationImage;
        apply();
    }

    private static void apply() {
        if (current == null) {
            return;
        }
        if (title != null) {
            current.getWindowConfigurer().setTitle(title);
        }
        final Shell shell = current.getWindowConfigurer().getWindow() == null ? null
                : current.getWindowConfigurer().getWindow().getShell();
        if (shell != null && !shell.isDisposed()) {
            shell.setImage(image);
        }
    }

    @Override
    public ActionBarAdvisor createActionBarAdvisor(final IActionBarConfigurer configurer) {
        return new ActionBarAdvisor(configurer);
    }

    @Override
    public void preWindowOpen() {
        final IWorkbenchWindowConfigurer configurer = getWindowConfigurer();
        configurer.setShowMenuBar(true);
        configurer.setShowStatusLine(true);
        configurer.setShowCoolBar(false);
        apply();
    }

    @Override
    public void postWindowOpen() {
        apply();
        if (AutocontrolUiPlugin.getDefault().getPreferenceStore().getBoolean(UIConstant.ACTIVE_UPDATE_ON_STARTUP_KEY)) {
            final UpdateHandler updateHandler = new UpdateHandler();
            updateHandler.setShowUpdateOkMessage(false);
            // Queued: the check (and the restart after an update) runs once the window is open and drawn
            Display.getDefault().asyncExec(new Runnable() {

                @Override
                public void run() {
                    try {
                        updateHandler.execute(new ExecutionEvent());
                    } catch (final ExecutionException e) {
                        AutocontrolUiPlugin.log(new Status(IStatus.WARNING, AutocontrolUiPlugin.PLUGIN_ID, e.getMessage(), e));
                    }
                }
            });
        }
    }
}
