/*
 * Shows one individual from the loaded message: a header group of up to four read-only fields, a
 * filterable two-column tree of the individual's subgroups and rubriques, and a read-only detail
 * text below the tree in a vertical sash. initializeData receives an anomaly element, or null at
 * creation. For an anomaly it makes the individual's subgroup the tree input, selects the matching
 * norme element and fills the header fields from IndividualLabelProvider; otherwise it clears the
 * view. Tree selection fills the detail text, and a rubrique picked by the user asks
 * PrincipaleView to select the first anomaly on that line. The initializeDataMode flag, shared by
 * initializeData and the selection listener, tells the listener that a selection came from code,
 * so it shows the anomaly's text instead of calling back into PrincipaleView.
 */
package fr.brisalor.autocontrole.ui.views;

import fr.brisalor.autocontrole.Activator;
import fr.brisalor.autocontrole.exception.AutoCtrlException;
import fr.brisalor.autocontrole.exception.ExceptionKind;
import fr.brisalor.autocontrole.helpers.IndividualHelper;
import fr.brisalor.autocontrole.helpers.StandardHelper;
import fr.brisalor.autocontrole.models.MessageFile;
import fr.brisalor.autocontrole.providers.AnomalieLabelProvider;
import fr.brisalor.autocontrole.providers.IndividualLabelProvider;
import fr.brisalor.autocontrole.providers.detail.IndividualDetailProvider;
import fr.brisalor.autocontrole.ui.AutocontrolUiPlugin;
import fr.brisalor.autocontrole.ui.Messages;
import fr.brisalor.autocontrole.ui.providers.MessageIndividualContentProvider;
import fr.brisalor.autocontrole.ui.providers.MessageIndividualLabelProvider;

import java.math.BigInteger;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.TreeViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.FilteredTree;
import org.eclipse.ui.dialogs.PatternFilter;
import org.eclipse.ui.part.ViewPart;

public class IndividualView extends ViewPart {

	/**
	 * Group title used when StandardHelper has no message descriptor.
	 */
	private static final String INDIVIDUAL_GROUP_NAME = "Individual";
	public static final String ID = "fr.brisalor.autocontrole.ui.views.IndividualView"; //$NON-NLS-1$
	
	/**
	 * The four header fields exist only when IndividualLabelProvider has a title for their index,
	 * so any of them may stay null; every write checks for null first.
	 */
	private Text text1;
	private Text text2;
	private Text text3;
	private Text text4;
	private Text textDetail;
	
	
	private FilteredTree filteredTree;
	private TreeViewer treeViewer;
	private TreeViewerColumn tableViewerColumn;
	private TreeViewerColumn tableViewerValueColumn;
	
	private IndividualDetailProvider individualDetailProvider=new IndividualDetailProvider();
	/**
	 * Kept so error dialogs have a shell and setFocus has a target.
	 */
	private Composite parent;

	/**
	 * Create contents of the view part.
	 * @param parent
	 */
	@Override
	public void createPartControl(Composite parent) {
		
		// Order matters: the tree and detail widgets must exist before createActions attaches
		// listeners to them, and initializeData(null) runs last, taking the reset branch. Any
		// Throwable is only logged, which can leave the view partly built.
		try {
			this.parent=parent;
			parent.setLayout(new GridLayout(1, false));

			initGroupIndividual(parent);
			
			SashForm sashForm = new SashForm(parent, SWT.VERTICAL | SWT.BORDER);
			sashForm.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
			
			initGroupRubrique(sashForm);
			initGroupDetail(sashForm);
			// The tree pane gets 252 of 367 weight units, about 69% of the sash height.
			sashForm.setWeights(new int[] { 252, 115 });
			createActions();
			initializeToolBar();
			initializeMenu();
			initializeData(null);
			
			// Replaces the part's tab name with the descriptor's individual label when a
			// descriptor is loaded.
			if(StandardHelper.getInstance().getMessageDescriptor()!=null)
				this.setPartName(StandardHelper.getInstance().getMessageDescriptor().getIndividualLabel());
		} catch (Throwable t) {
			t.printStackTrace();
			AutocontrolUiPlugin.log(new Status(IStatus.ERROR, "fr.brisalor.autocontrole.export", ExceptionKind.ERROR_INDIVIDUAL_VIEW_INITIALIZATION.getMessage(),t));//$NON-NLS-1$
		}
		
		
	}
	
	// Set while the tree selection is driven by an anomaly rather than by the user
	boolean initializeDataMode=false;

	/**
	 * Does nothing unless a message file is loaded and PrincipaleView is open in the active page.
	 * The content and label providers are replaced on every call.
	 */
	public void initializeData(Object anomalieElt) {
		try {
			if(MessageFile.eINSTANCE!=null){
				IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow()
						.getActivePage();
				IViewPart viewPPl = page.findView("fr.brisalor.autocontrole.ui.views.PrincipaleView");
				if(viewPPl instanceof PrincipaleView){

					treeViewer.setContentProvider(new MessageIndividualContentProvider());
					treeViewer.setLabelProvider(new MessageIndividualLabelProvider(Activator.getAdapterFactory()));
					
					if(IndividualHelper.isAnomaly(anomalieElt)){
						// Raised before the setSelection calls below, because JFace fires
						// selectionChanged synchronously from setSelection and the listener reads
						// this flag; the listener lowers it again.
						initializeDataMode=true;
						
						Object normeElt=null;

						// The provider is built around the anomaly and supplies the individual,
						// its norme element and the header texts.
						IndividualLabelProvider individualLabelProvider = new IndividualLabelProvider(anomalieElt);
						// With no individual, the tree keeps its previous input and normeElt stays
						// null, so the clearing branch runs.
						if(individualLabelProvider.getIndividual()!=null)
							treeViewer.setInput(individualLabelProvider.getIndividual().getSubgroup());
																
						if(individualLabelProvider.getIndividual()!=null)
							normeElt=individualLabelProvider.getNormeElt();
							
						if(normeElt!=null){
							treeViewer.setSelection(new StructuredSelection(normeElt));
							// Each field is filled on its own; an AutoCtrlException is logged and
							// blanks only that field, so one failure doesn't stop the others.
							// Indexes 0 to 3 match the getTitle indexes used when the fields were
							// created.
							if(text1!=null)
								try {
									text1.setText(individualLabelProvider.getText(0));
								} catch (AutoCtrlException e) {
									e.printStackTrace();
									AutocontrolUiPlugin.log(new Status(IStatus.ERROR,"fr.brisalor.autocontrole.export", e.getMessage(),e));
									text1.setText("");
								}
							if(text2!=null)
								try {
									text2.setText(individualLabelProvider.getText(1));
								} catch (AutoCtrlException e) {
									e.printStackTrace();
									AutocontrolUiPlugin.log(new Status(IStatus.ERROR,"fr.brisalor.autocontrole.export", e.getMessage(),e));
									text2.setText("");
								}
							if(text3!=null)
								try {
									text3.setText(individualLabelProvider.getText(2));
								} catch (AutoCtrlException e) {
									e.printStackTrace();
									AutocontrolUiPlugin.log(new Status(IStatus.ERROR,"fr.brisalor.autocontrole.export", e.getMessage(),e));
									text3.setText("");
								}
							if(text4!=null)
								try {
									text4.setText(individualLabelProvider.getText(3));
								} catch (AutoCtrlException e) {
									e.printStackTrace();
									AutocontrolUiPlugin.log(new Status(IStatus.ERROR,"fr.brisalor.autocontrole.export", e.getMessage(),e));
									text4.setText("");
								}
						}
						else{
							// No matching norme element: the header is blanked and the selection
							// emptied, but the tree input set above is kept.
							if(text1!=null)
								text1.setText("");
							if(text2!=null)
								text2.setText("");
							if(text3!=null)
								text3.setText("");
							if(text4!=null)
								text4.setText("");

							treeViewer.setSelection(new StructuredSelection());
						}
					}
					else{
						// Any non-anomaly argument, including null, clears the whole view.
						resetData();
					}
				}
				

			}
		} catch (Throwable t) {
			// Any failure is logged and reported in a dialog, then the PDE error log view is
			// opened; if that view can't open, the failure is only logged.
			t.printStackTrace();
			AutocontrolUiPlugin.log(new Status(IStatus.ERROR, "fr.brisalor.autocontrole.export", ExceptionKind.ERROR_INDIVIDUAL_VIEW_REFRESH.getMessage(),t));//$NON-NLS-1$
			MessageDialog.openError(parent.getShell(), Messages.OpenViewIndividualHandler_0,
					String.format(ExceptionKind.ERROR_INDIVIDUAL_VIEW_REFRESH.getMessage()));
			try {
				PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().showView("org.eclipse.pde.runtime.LogView"); //$NON-NLS-1$
			} catch (PartInitException e) {
				e.printStackTrace();
				AutocontrolUiPlugin.log(new Status(IStatus.ERROR, "fr.brisalor.autocontrole.export", ExceptionKind.ERROR_OPENING_ERROR_LOG.getMessage(),e));//$NON-NLS-1$
			}
		}
	}

	/**
	 * Also callable from outside. textDetail must already exist, so this needs createPartControl
	 * to have run.
	 */
	public void resetData() {
		if(text1!=null)
			text1.setText("");
		if(text2!=null)
			text2.setText("");
		if(text3!=null)
			text3.setText("");
		if(text4!=null)
			text4.setText("");

		// JFace refuses setInput without a content provider, which is unset until initializeData
		// reaches a loaded message.
		if (treeViewer.getContentProvider() != null)
			treeViewer.setInput(null);
		textDetail.setText("");
	}
	
	private void initGroupDetail(Composite sashForm) {
		Group grpDetail = new Group(sashForm, SWT.NONE);
		grpDetail.setLayout(new GridLayout(1, false));
		grpDetail.setText(Messages.IndividualView_8);
		
		textDetail = new Text(grpDetail, SWT.BORDER|SWT.H_SCROLL|SWT.V_SCROLL);
		textDetail.setEditable(false);
		GridData gd_textDetail = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
		// Keeps the detail pane at least 80 pixels high when the sash is shrunk.
		gd_textDetail.minimumHeight = 80;
		gd_textDetail.heightHint = 80;
		textDetail.setLayoutData(gd_textDetail);
		// The font is created here and owned by this view; the dispose listener frees it together
		// with textDetail.
		final Font font = new Font(sashForm.getDisplay(), "Courier New", 10,
				SWT.NORMAL);

		textDetail.setFont(font);
		textDetail.addDisposeListener(new DisposeListener() {
			@Override
			public void widgetDisposed(DisposeEvent e) {
				font.dispose();
			}
		});
	}

	private void initGroupRubrique(Composite sashForm) {
		Group grpRubriques = new Group(sashForm, SWT.NONE);
		grpRubriques.setLayout(new GridLayout(1, false));
		grpRubriques.setText(Messages.IndividualView_5);
		PatternFilter filter = new PatternFilter();

		// The final true selects FilteredTree's newer look for the filter field; PatternFilter
		// matches typed text against node labels.
		filteredTree = new FilteredTree(grpRubriques, SWT.SINGLE | SWT.BORDER | SWT.FULL_SELECTION
				| SWT.H_SCROLL | SWT.V_SCROLL, filter, true);

		treeViewer = filteredTree.getViewer();

		filteredTree.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));

		
		
		// Columns get their text from the MessageIndividualLabelProvider set in initializeData;
		// 600 and 200 are the starting pixel widths.
		tableViewerColumn = new TreeViewerColumn(treeViewer, SWT.NONE);
		TreeColumn tblclmnRubrique = tableViewerColumn.getColumn();
		tblclmnRubrique.setAlignment(SWT.CENTER);
		tblclmnRubrique.setWidth(600);
		tblclmnRubrique.setText(Messages.IndividualView_6);
		
		tableViewerValueColumn = new TreeViewerColumn(treeViewer, SWT.NONE);
		TreeColumn tblclmnValeur = tableViewerValueColumn.getColumn();
		tblclmnValeur.setWidth(200);
		tblclmnValeur.setText(Messages.IndividualView_7);

	}
	
	/**
	 * Returns null until createPartControl has built the tree.
	 */
	public TreeViewer getTreeViewer() {
		return treeViewer;
	}

	private void initGroupIndividual(Composite parent) {
		Group grpSalarie = new Group(parent, SWT.NONE);
		grpSalarie.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1,
				1));
		// Four grid columns put two label-and-field pairs on each row.
		grpSalarie.setLayout(new GridLayout(4, false));

		if(StandardHelper.getInstance().getMessageDescriptor()!=null)
			grpSalarie.setText(StandardHelper.getInstance().getMessageDescriptor().getIndividualLabel());
		else
			grpSalarie.setText(INDIVIDUAL_GROUP_NAME);

		// A missing title leaves out both the label and its field, so later code finds that field
		// null.
		if(IndividualLabelProvider.getTitle(0)!=null){			
			Label lblText1 = new Label(grpSalarie, SWT.NONE);
			lblText1.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1,
					1));
			lblText1.setText(IndividualLabelProvider.getTitle(0));
			
			text1 = new Text(grpSalarie, SWT.BORDER);
			text1.setEditable(false);
			text1.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		}
		
		if(IndividualLabelProvider.getTitle(1)!=null){			
			Label lblText2 = new Label(grpSalarie, SWT.NONE);
			lblText2.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1,
					1));
			lblText2.setText(IndividualLabelProvider.getTitle(1));
			
			text2 = new Text(grpSalarie, SWT.BORDER);
			text2.setEditable(false);
			text2.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		}
		
		if(IndividualLabelProvider.getTitle(2)!=null){			
			Label lblText3 = new Label(grpSalarie, SWT.NONE);
			lblText3.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1,
					1));
			lblText3.setText(IndividualLabelProvider.getTitle(2));
			
			text3 = new Text(grpSalarie, SWT.BORDER);
			text3.setEditable(false);
			text3.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		}
		
		if(IndividualLabelProvider.getTitle(3)!=null){
			Label lblText4 = new Label(grpSalarie, SWT.NONE);
			lblText4.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1,
					1));
			lblText4.setText(IndividualLabelProvider.getTitle(3));
			
			text4 = new Text(grpSalarie, SWT.BORDER);
			text4.setEditable(false);
			text4.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		}
		
	}

	/**
	 * Create the actions.
	 */
	private void createActions() {
		treeViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			
			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				
				try {
					// The listener works only while PrincipaleView is open, because both branches
					// use it.
					if(event.getSelection() instanceof StructuredSelection){
						IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
						IViewPart viewPPl = page.findView("fr.brisalor.autocontrole.ui.views.PrincipaleView");
						if(viewPPl instanceof PrincipaleView){
							PrincipaleView principaleView=(PrincipaleView)viewPPl;

							// Stays empty for user-driven selections, so the detail text then
							// carries no anomaly text.
							String anomalie="";
							
							Object selectedObject=((StructuredSelection)event.getSelection()).getFirstElement();
							
							// Programmatic selection: the detail shows the selected node plus
							// column 8 of the anomaly currently selected in PrincipaleView.
							if(initializeDataMode){
				
								AnomalieLabelProvider anomalieLabelProvider=new AnomalieLabelProvider();
								anomalie=anomalieLabelProvider.getText(8, principaleView.getSelectedObject());								
								textDetail.setText(individualDetailProvider.getText(selectedObject, anomalie));
								updateScroll();									
							}
							else{
								// User picks a rubrique: its line number is sent to
								// PrincipaleView, with the flag raised first so a selection event
								// reaching this listener during that call takes the programmatic
								// branch.
								if(IndividualHelper.isRubrique(selectedObject)){
									BigInteger targetLine=IndividualHelper.getLineNumber(selectedObject);									
									initializeDataMode=true;
									principaleView.selectFistAnomalieWithLine(targetLine);									
									textDetail.setText(individualDetailProvider.getText(selectedObject, anomalie));
									updateScroll();									
								}								
								else
									if(IndividualHelper.isSousGroupe(selectedObject)){
										textDetail.setText(individualDetailProvider.getText(selectedObject, anomalie));
										updateScroll();									
									}
							}
							// Lowered after every handled event, ending the programmatic mode set
							// by initializeData or by the rubrique branch.
							initializeDataMode=false;								
						}
					}
				} catch (Throwable t) {
					t.printStackTrace();
					AutocontrolUiPlugin.log(new Status(IStatus.ERROR, "fr.brisalor.autocontrole.export", ExceptionKind.ERROR_INDIVIDUAL_VIEW_REFRESH.getMessage(),t));//$NON-NLS-1$
					MessageDialog.openError(parent.getShell(), Messages.OpenViewIndividualHandler_0,
							String.format(ExceptionKind.ERROR_INDIVIDUAL_VIEW_REFRESH.getMessage()));
					try {
						PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().showView("org.eclipse.pde.runtime.LogView"); //$NON-NLS-1$
					} catch (PartInitException e) {
						e.printStackTrace();
						AutocontrolUiPlugin.log(new Status(IStatus.ERROR, "fr.brisalor.autocontrole.export", ExceptionKind.ERROR_OPENING_ERROR_LOG.getMessage(),e));//$NON-NLS-1$
					}
				}
				
			}
		});				

		
		// Scrollbars are recomputed on resize as well as on every text change.
		textDetail.addListener(SWT.RESIZE, new Listener() {
			
			@Override
			public void handleEvent(Event event) {
				updateScroll();
			}
		});
	
	}
	
	private void updateScroll(){
		HelperScroll.updateScolls(textDetail);
	}

	/**
	 * Initialize the toolbar.
	 */
	private void initializeToolBar() {
		getViewSite().getActionBars().getToolBarManager();
	}

	/**
	 * Initialize the menu.
	 */
	private void initializeMenu() {
		getViewSite().getActionBars().getMenuManager();
	}

	/**
	 * Tries the parent first, then moves focus to the tree control; the tree must exist.
	 */
	@Override
	public void setFocus() {
		parent.setFocus();
		treeViewer.getControl().setFocus();
	}

}
