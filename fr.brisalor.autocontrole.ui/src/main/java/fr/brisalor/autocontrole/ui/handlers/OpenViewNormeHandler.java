/*
 * Command handler that opens the norm view and, when the current selection's first element is an
 * anomaly, selects in that view's tree the block or field of the standard the anomaly refers to.
 * It is enabled only while a norm is chosen through the shared StandardHelper singleton. The
 * MessageFile singleton maps the anomaly to a description of the standard element, AnomalyHelper
 * gives its declaration, and the StandardAccessor turns both into model objects wrapped in a
 * MessageTreeObject for the view's tree.
 */
package fr.brisalor.autocontrole.ui.handlers;

import fr.brisalor.autocontrole.helpers.AnomalyHelper;
import fr.brisalor.autocontrole.helpers.StandardHelper;
import fr.brisalor.autocontrole.models.MessageFile;
import fr.brisalor.autocontrole.ui.Messages;
import fr.brisalor.autocontrole.ui.views.NormeView;
import fr.brisalor.saturne.Declaration;
import fr.brisalor.saturne.api.model.access.BlockDescription;
import fr.brisalor.saturne.api.model.access.DeclarationDescription;
import fr.brisalor.saturne.api.model.access.FieldDescription;
import fr.brisalor.saturne.api.model.access.StandardAccessor;
import fr.brisalor.saturne.editor.MessageTreeObject;
import fr.brisalor.saturne.report.model.Anomaly;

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

public class OpenViewNormeHandler extends AbstractHandler
{

    @Override
    public boolean isEnabled()
    {
        // Disabled when the selector holds no norm, or holds some but none is marked as in use;
        // the empty check comes first, so the current id is read only from a non-empty selector.
        if (StandardHelper.getInstance().getNormSelector().isEmpty()
                || StandardHelper
                        .getInstance().getNormSelector().getCurrentNormIdUsed() == null)
        {
            return false;
        }
        return true;
    }

    public Object execute(ExecutionEvent event) throws ExecutionException
    {
        Shell shell = HandlerUtil.getActiveWorkbenchWindow(event).getShell();
        IWorkbenchPage page =
                PlatformUI.getWorkbench()
                        .getActiveWorkbenchWindow()
                        .getActivePage();
        ISelection selection = HandlerUtil.getCurrentSelection(event);
        try
        {
            // The view is opened and shown even when no anomaly is selected; only the tree
            // selection depends on the checks below.
            IViewPart normeView = page.showView("fr.brisalor.autocontrole.ui.views.NormeView");
            if (MessageFile.getInstance() != null && normeView instanceof NormeView)
            {
                if (selection instanceof StructuredSelection)
                {
                    Object selectedObject = ((StructuredSelection) selection).getFirstElement();
                    if (selectedObject instanceof Anomaly)
                    {

                        StandardAccessor modelAccessor =
                                StandardHelper.getInstance().getStandardAccessor();
                        Object normeEltDescription =
                                MessageFile.getInstance().getNormeElt(selectedObject);
                        DeclarationDescription declDescription = AnomalyHelper
                                .getDeclaration(((Anomaly) selectedObject));

                        Declaration decl = null;
                        if (declDescription != null)
                        {
                            // Every declaration of the loaded standard is compared by name and the
                            // loop does not stop early, so when several share the name the last
                            // one wins; decl stays null if none matches or the anomaly has no
                            // declaration.
                            for (Declaration declaration : modelAccessor.getStandard().getDeclarations())
                            {
                                if (declaration.getName() != null && declaration.getName().equals(declDescription.getName()))
                                {
                                    decl = declaration;
                                }
                            }
                        }

                        StructuredSelection structuredSelection = null;
                        if (normeEltDescription != null)
                        {
                            Object o = null;
                            // A block description is resolved with getBlock and a field
                            // description with getField, both by full qualified id; any other kind
                            // leaves o null, which is still wrapped together with decl.
                            if (normeEltDescription instanceof BlockDescription)
                            {
                                o =
                                        modelAccessor.getBlock(((BlockDescription) normeEltDescription).getFullQualifiedId());
                            }
                            else if (normeEltDescription instanceof FieldDescription)
                            {
                                o =
                                        modelAccessor.getField(((FieldDescription) normeEltDescription).getFullQualifiedId());
                            }
                            structuredSelection =
                                    new StructuredSelection(new MessageTreeObject(o, decl));
                        }
                        else
                        {
                            // An empty selection clears whatever the tree had selected, so an
                            // element chosen for an earlier anomaly does not stay selected.
                            structuredSelection = new StructuredSelection();
                        }

                        if (structuredSelection != null)
                        {
                            ((NormeView) normeView).getTreeViewer().setSelection(structuredSelection);
                        }

                        // Focus goes back to the window's shell once the view's selection is
                        // updated.
                        shell.setFocus();
                    }

                }
            }
        }
        catch (PartInitException e)
        {
            // A failure to create the view is reported with its message between two localized
            // parts, and the handler still returns null.
            MessageDialog.openError(shell, Messages.OpenViewNormeHandler_0,
                    Messages.OpenViewNormeHandler_1 + e.getMessage()
                            + Messages.OpenViewNormeHandler_2);
        }
        return null;
    }
}
