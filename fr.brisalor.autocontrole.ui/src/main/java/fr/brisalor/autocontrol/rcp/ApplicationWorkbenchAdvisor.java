/*
 * Opens the workbench windows on the autocontrol perspective.
 */
package fr.brisalor.autocontrol.rcp;

import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchAdvisor;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;

/**
 * Each window the workbench creates gets a new ApplicationWorkbenchWindowAdvisor, whose
 * constructor records it as the current window that receives the title and icon set through its
 * static methods.
 */
public class ApplicationWorkbenchAdvisor extends WorkbenchAdvisor {

    private static final String PERSPECTIVE_ID = "fr.brisalor.autocontrole.ui.perspective"; //$NON-NLS-1$

    @Override
    public WorkbenchWindowAdvisor createWorkbenchWindowAdvisor(final IWorkbenchWindowConfigurer configurer) {
        return new ApplicationWorkbenchWindowAdvisor(configurer);
    }

    @Override
    public String getInitialWindowPerspectiveId() {
        // Every new window opens on this id, so it has to match the id of a registered
        // perspective.
        return PERSPECTIVE_ID;
    }
}
