/*
 * Activates the UI bundle. On start it publishes itself as the shared instance, then picks a norm
 * and builds the StandardHelper from it, caching the standard's description, the validator version
 * and the application label for the window titles. The getters return null until start has
 * finished norm setup, and stop clears the shared instance so that log falls back to standard
 * error. Any failure during norm setup is logged as a warning and shown in an error dialog queued
 * on the display, so bundle start itself still returns normally. Images are served through the
 * shared JFace registry and loaded from this bundle on first request.
 */
package fr.brisalor.autocontrole.ui;

import fr.brisalor.autocontrol.rcp.ApplicationWorkbenchWindowAdvisor;
import fr.brisalor.autocontrole.INormSelector;
import fr.brisalor.autocontrole.exception.AutoCtrlException;
import fr.brisalor.autocontrole.exception.ExceptionKind;
import fr.brisalor.autocontrole.helpers.StandardHelper;
import fr.brisalor.autocontrole.normselector.NormSelectorImpl;
import fr.brisalor.autocontrole.ui.perspective.AutocontrolePerspective;
import fr.brisalor.saturne.validator.registry.NormRegistryException;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle
 */
public class AutocontrolUiPlugin extends AbstractUIPlugin {

    /**
     * The plug-in ID
     */
    public static final String PLUGIN_ID = "fr.brisalor.autocontrole.ui"; //$NON-NLS-1$

    /**
     * The shared instance
     */
    private static AutocontrolUiPlugin plugin;

    /**
     * Version of the validator
     */
    public static final String VALIDATOR_VERSION = "1.6.10";

    /**
     * Descrption of the standard
     */
    private String standardDescription;

    /**
     * Version of the standard
     */
    private String standardVersion;

    /**
     * Application name
     */
    private String standardApplicationName;

    /**
     * @return Instance of description for the standard taken into account
     */
    public String getStandardDescription() {
        // Null until start completes norm setup, and stays null when no norm exists or setup
        // throws before the assignment.
        return standardDescription;
    }

    /**
     * @return Instance of version for the standard taken into account
     */
    public String getStandardVersion() {
        return standardVersion;
    }

    /**
     * @return The label of the application declared in the standard
     */
    public String getStandardApplicationName() {
        // Filled from StandardHelper.getApplicationLabel during start, only after the descriptor,
        // accessor and standard chain has been checked for null.
        return standardApplicationName;
    }

    /**
     * @return the shared instance
     */
    public static AutocontrolUiPlugin getPlugin() {
        // Returns the same static as getDefault: null before start and after stop.
        return plugin;
    }

    /**
     * Stored and exposed here only; start does not read it and takes the norm id from a system
     * property instead.
     */
    private String normToUseForNextSession;

    /*
     * (non-Javadoc)
     * @see org.eclipse.ui.plugin.AbstractUIPlugin#start(org.osgi.framework.BundleContext)
     */
    @Override
    @SuppressWarnings("unqualified-field-access")
    public void start(final BundleContext context) throws Exception {
        super.start(context);
        // Published before norm setup so that log, called from the catch blocks below, reaches
        // this bundle's log rather than standard error.
        plugin = this;
        try {
            // Retrieve the default norm to use
            String normUsedId = ""; //$NON-NLS-1$


            // The local starts empty, so this branch always runs and the system property decides
            // the norm; when the property is unset, a null id reaches setSelectedNorm.
            if (normUsedId == null || "".equals(normUsedId)) {
                // try to using standard properties
                normUsedId = System.getProperty("fr.brisalor.autocontrole.defaultnorm.id");
            }

            
            // Initiate norm descriptor
            try {
                // When the selector holds no norms, only the window title is set and the three
                // standard fields stay null.
                INormSelector normSelector = new NormSelectorImpl();
                if (normSelector.isEmpty()) {
                    ApplicationWorkbenchWindowAdvisor.setTitleWithNoValidNorms(Messages.NoNormAvailable, VALIDATOR_VERSION);
                } else {
                    // Order matters: the norm is selected before the helper is built from the
                    // selector, and classes are initialised before the descriptor chain is read.
                    normSelector.setSelectedNorm(normUsedId);
                    // Enregistrement du StandardHelper
                    StandardHelper.createNewStandardHelper(normSelector);
                    // Initialisation des classes de l'application
                    StandardHelper.getInstance().initializeClasses();
                    // Gestion des exceptions
                    if (StandardHelper.getInstance().getNormDescriptor() == null
                            || StandardHelper.getInstance().getNormDescriptor().getStandardAccessor() == null
                            || StandardHelper.getInstance().getNormDescriptor().getStandardAccessor().getStandard() == null) {
                        // Raised when any link of descriptor, accessor or standard is null; it is
                        // not a NormRegistryException, so the outer Throwable handler reports it
                        // with its plain message.
                        throw new AutoCtrlException(ExceptionKind.ERROR_CANNOT_RETRIEVE_BUNDLE);
                    }
                    standardDescription = StandardHelper.getInstance().getNormDescriptor().getStandardAccessor().getStandard()
                            .getDescription();
                    // The reported version is the validator constant, not a value read from the
                    // standard.
                    standardVersion = VALIDATOR_VERSION;
                    standardApplicationName = StandardHelper.getInstance().getApplicationLabel();

                    // Init des titres de la fenêtre principale
                    AutocontrolePerspective.setTitle();
                }
            } catch (final NormRegistryException e) {
                // Unlike the outer handler, this keeps the registry exception's code as the status
                // code.
                AutocontrolUiPlugin.log(new Status(IStatus.WARNING, AutocontrolUiPlugin.PLUGIN_ID, e.getCode(), e.getMessage(), e));
                // asyncExec queues the dialog on the display instead of opening it inside bundle
                // start.
                Display.getDefault().asyncExec(new Runnable() {

                    @Override
                    public void run() {
                        String errorMessage = e.getMessage();
                        // Appends up to three levels of cause messages, each on its own line;
                        // deeper causes are dropped and each level is checked on its own, so a
                        // null message at level one does not stop level two. Example: e caused by
                        // a cause with null message, caused by IOException "x", gives one "Cause :
                        // x" line.
                        if (e.getCause() != null && e.getCause().getMessage() != null) {
                            errorMessage += "\n Cause : " + e.getCause().getMessage();
                        }
                        if (e.getCause() != null && e.getCause().getCause() != null
                                && e.getCause().getCause().getMessage() != null) {
                            errorMessage += "\n Cause : " + e.getCause().getCause().getMessage();
                        }
                        if (e.getCause() != null && e.getCause().getCause() != null && e.getCause().getCause().getCause() != null
                                && e.getCause().getCause().getCause().getMessage() != null) {
                            errorMessage += "\n Cause : " + e.getCause().getCause().getCause().getMessage();
                        }
                        MessageDialog.openError(Display.getCurrent().getActiveShell(), Messages.NormInitProblemHeader,
                                Messages.NormInitProblem + "\n" + errorMessage);
                    }
                });
            }
        } catch (final Throwable t) {
            // Catches everything else, including AutoCtrlException and runtime errors from the
            // helper, so failures here never propagate out of start.
            AutocontrolUiPlugin.log(new Status(IStatus.WARNING, AutocontrolUiPlugin.PLUGIN_ID, Messages.NormInitProblemHeader, t));
            Display.getDefault().asyncExec(new Runnable() {

                @Override
                public void run() {
                    MessageDialog.openError(Display.getCurrent().getActiveShell(), Messages.NormInitProblemHeader,
                            Messages.NormInitProblem + "\n" + t.getMessage());
                }
            });
        }
    }

    /*
     * (non-Javadoc)
     * @see org.eclipse.ui.plugin.AbstractUIPlugin#stop(org.osgi.framework.BundleContext)
     */
    @Override
    public void stop(final BundleContext context) throws Exception {
        // Cleared before super.stop so that later log calls go to standard error.
        plugin = null;
        super.stop(context);
    }

    /**
     * Returns the shared instance
     * @return the shared instance
     */
    public static AutocontrolUiPlugin getDefault() {
        return plugin;
    }

    /**
     * Returns an image descriptor for the image file at the given plug-in
     * relative path
     * @param path the path
     * @return the image descriptor
     */
    public static ImageDescriptor getImageDescriptor(final String path) {
        // The path is resolved relative to this bundle's root.
        return AbstractUIPlugin.imageDescriptorFromPlugin(AutocontrolUiPlugin.PLUGIN_ID, path);
    }

    /* **********************************************************************
     * Helper Method section
     * **********************************************************************/

    /**
     * Provide the image associated to the key given in parameter
     * @param key The key which associate
     * @return The image associated to the key
     */
    public static Image getImage(final String key) {
        // The JFace registry acts as a cache keyed by the same string used as the bundle-relative
        // path: the first request loads the file, later ones reuse the registered image.
        Image image = JFaceResources.getImage(key);
        if (image == null) {
            final ImageDescriptor imageDescriptor = AutocontrolUiPlugin.getImageDescriptor(key);
            // Once registered, the image is owned by the registry, so callers must not dispose the
            // returned image.
            JFaceResources.getImageRegistry().put(key, imageDescriptor.createImage());
            image = JFaceResources.getImage(key);
        }
        return image;
    }

    /**
     * Log a message or an exception. If it's the only log mechanism and a problem occurs, simply print the stacktrace
     * On the std err.
     * @param status message to log
     */
    public static void log(final IStatus status) {
        // Uses the bundle log only while a started instance exists; before start or after stop the
        // message and any stack trace go to standard error, and a null status is ignored.
        if (AutocontrolUiPlugin.getPlugin() != null && AutocontrolUiPlugin.getPlugin().getLog() != null && status != null) {
            AutocontrolUiPlugin.getPlugin().getLog().log(status);
        }
        else if (status != null) {
            System.err.println(status.getMessage());
            if (status.getException() != null) {
                status.getException().printStackTrace();
            }
        }
    }

    /**
     * @return the normToUseForNextSession
     */
    public String getNormToUseForNextSession() {
        return normToUseForNextSession;
    }

    /**
     * @param normToUseForNextSession the normToUseForNextSession to set
     */
    public void setNormToUseForNextSession(final String normToUseForNextSession) {
        this.normToUseForNextSession = normToUseForNextSession;
    }

}
