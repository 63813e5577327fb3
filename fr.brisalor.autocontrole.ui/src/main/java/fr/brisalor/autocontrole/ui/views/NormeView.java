/*
 * Shows the bundle message from MessageHelper as a filterable tree above a read-only monospace
 * detail text, in a vertical sash. initializeData builds EMF adapter-factory providers whose
 * children come from StandardHelper's composite arrays when it returns any, and from the adapter
 * factory otherwise. Selecting a node writes NormeDetailProvider's text for it into the detail
 * pane and refreshes its scrollbars. Failures are logged; after construction they are also shown
 * in a dialog and the PDE error log view is opened.
 */
package fr.brisalor.autocontrole.ui.views;

import fr.brisalor.autocontrole.Activator;
import fr.brisalor.autocontrole.exception.ExceptionKind;
import fr.brisalor.autocontrole.helpers.MessageHelper;
import fr.brisalor.autocontrole.helpers.StandardHelper;
import fr.brisalor.autocontrole.providers.detail.NormeDetailProvider;
import fr.brisalor.autocontrole.ui.AutocontrolUiPlugin;
import fr.brisalor.autocontrole.ui.Messages;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.edit.ui.provider.AdapterFactoryContentProvider;
import org.eclipse.emf.edit.ui.provider.AdapterFactoryLabelProvider;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IBaseLabelProvider;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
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
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.FilteredTree;
import org.eclipse.ui.dialogs.PatternFilter;
import org.eclipse.ui.part.ViewPart;

public class NormeView extends ViewPart {
	public static final String ID = "fr.brisalor.autocontrole.ui.views.NormeView"; //$NON-NLS-1$
	
	private Text textDetail;
	
	private TreeViewer treeViewer;
	private Group grpDetail;
	private NormeDetailProvider normeDetailProvider=new NormeDetailProvider();
	private Composite parent;
	
	/**
	 * Create contents of the view part.
	 * @param parent
	 */
	@Override
	public void createPartControl(Composite parent) {
		// Widgets are built before createActions adds listeners to them, and the data is loaded
		// last. A Throwable here is only logged.
		try {
			this.parent=parent;
			Composite container = new Composite(parent, SWT.NONE);
			container.setLayout(new GridLayout(1, false));
			
			SashForm sashForm = new SashForm(container, SWT.VERTICAL | SWT.BORDER);
			sashForm.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
			
			initGroupRubrique(sashForm);
			
			initGroupDetail(sashForm);
			
			// The tree pane gets 323 of 457 weight units, about 71% of the height.
			sashForm.setWeights(new int[] {323, 134});
			
			createActions();
			initializeToolBar();
			initializeMenu();
			initializeData();			
		} catch (Throwable t) {
			t.printStackTrace();
			AutocontrolUiPlugin.log(new Status(IStatus.ERROR, "fr.brisalor.autocontrole.export", ExceptionKind.ERROR_NORME_VIEW_INITIALIZATION.getMessage(),t));//$NON-NLS-1$
		}
	}

	private void initGroupDetail(Composite sashForm) {
		// Kept in a field, unlike the tree's group.
		grpDetail = new Group(sashForm, SWT.NONE);
		grpDetail.setLayout(new GridLayout(1, false));
		grpDetail.setText(Messages.NormeView_1);
			
		textDetail = new Text(grpDetail, SWT.MULTI | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
		
		GridData gd_textDetail = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
		// The detail pane stays at least 80 pixels high.
		gd_textDetail.minimumHeight = 80;
		gd_textDetail.heightHint = 80;
		
		textDetail.setLayoutData(gd_textDetail);
		
		textDetail.setEditable(false);
		
		// The parent group's GridLayout replaces these bounds when it lays out.
		textDetail.setBounds(0, 0, 76, 21);
		
		// The font is owned by this view and disposed together with textDetail.
		final Font font = new Font(sashForm.getDisplay(), "Courier New",10, SWT.NORMAL);
		
		textDetail.setFont(font);
		textDetail.addDisposeListener(new DisposeListener() {
			@Override
			public void widgetDisposed(DisposeEvent e) {
				font.dispose();
			}
		});
	
	}
	

	private void initGroupRubrique(Composite sashForm) {
		Group grpSousgroupesEtRubriques = new Group(sashForm, SWT.NONE);
		grpSousgroupesEtRubriques.setLayout(new GridLayout(1, false));
		grpSousgroupesEtRubriques.setText(Messages.NormeView_0);
		PatternFilter filter = new PatternFilter();

		// The final true selects FilteredTree's newer look; PatternFilter filters nodes by their
		// label text.
		FilteredTree tree = new FilteredTree(grpSousgroupesEtRubriques, SWT.SINGLE | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER, filter, true);

		treeViewer = tree.getViewer();
			
		tree.setLayoutData(new GridData(GridData.FILL_BOTH));
	
	}
	
	
	/**
	 * Public so callers can reload the tree; providers and input are rebuilt on each call.
	 */
	public void initializeData() {
		try {
			AdapterFactory adapterFactory = Activator.getAdapterFactory();
			IBaseLabelProvider labelProvider = new AdapterFactoryLabelProvider(adapterFactory);
			AdapterFactoryContentProvider contentProvider = new AdapterFactoryContentProvider(adapterFactory) {
				
				@Override
				public Object[] getElements(final Object object) {
					// The input's children serve as top-level rows, so the bundle message itself
					// is not shown as a node.
					return getChildren(object);
				}
				
				@Override
				public Object[] getChildren(final Object object) {
					// StandardHelper's array wins whenever it is not null, even when empty; only
					// null falls back to the EMF children.
					Object[] children=StandardHelper.getInstance().getCompositeArrayObject(object);
					if(children!=null)
						return children;
					else
						return super.getChildren(object);
				}
				
				// Builds the full child array just to test for children; an empty array makes the
				// node a leaf.
				public boolean hasChildren(final Object object) {
					Object[] elements=getElements(object);
					if(elements.length > 0 )
						return true;
					return false;
				}
			};

			treeViewer.setLabelProvider(labelProvider);
			treeViewer.setContentProvider(contentProvider);
			// The input is set last because JFace requires a content provider before setInput.
			treeViewer.setInput(MessageHelper.getBundleMessage());
		} catch (Throwable t) {
			t.printStackTrace();
			AutocontrolUiPlugin.log(new Status(IStatus.ERROR, "fr.brisalor.autocontrole.export", ExceptionKind.ERROR_NORME_VIEW_REFRESH.getMessage(),t));//$NON-NLS-1$
			// Reported in a dialog, then the PDE error log view is opened; if that fails it is
			// only logged.
			MessageDialog.openError(parent.getShell(), Messages.OpenViewNormeHandler_0,
					String.format(ExceptionKind.ERROR_NORME_VIEW_REFRESH.getMessage()));
			try {
				PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().showView("org.eclipse.pde.runtime.LogView"); //$NON-NLS-1$
			} catch (PartInitException e) {
				e.printStackTrace();
				AutocontrolUiPlugin.log(new Status(IStatus.ERROR, "fr.brisalor.autocontrole.export", ExceptionKind.ERROR_OPENING_ERROR_LOG.getMessage(),e));//$NON-NLS-1$
			}
		}
	}

	
	/**
	 * Create the actions.
	 */
	private void createActions() {
		// Create the actions
		treeViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			
			@Override
			public void selectionChanged(final SelectionChangedEvent event) {
				try {
					if(event.getSelection() instanceof StructuredSelection){
						// Only the first element is used; the tree allows single selection anyway.
						Object selectedObject=((StructuredSelection)event.getSelection()).getFirstElement();
							textDetail.setText(normeDetailProvider.getText(selectedObject));
							updateScroll();
					}
				} catch (Throwable t) {
					t.printStackTrace();
					AutocontrolUiPlugin.log(new Status(IStatus.ERROR, "fr.brisalor.autocontrole.export", ExceptionKind.ERROR_NORME_VIEW_REFRESH.getMessage(),t));//$NON-NLS-1$
					MessageDialog.openError(parent.getShell(), Messages.OpenViewNormeHandler_0,
							String.format(ExceptionKind.ERROR_NORME_VIEW_REFRESH.getMessage()));
					try {
						PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().showView("org.eclipse.pde.runtime.LogView"); //$NON-NLS-1$
					} catch (PartInitException e) {
						e.printStackTrace();
						AutocontrolUiPlugin.log(new Status(IStatus.ERROR, "fr.brisalor.autocontrole.export", ExceptionKind.ERROR_OPENING_ERROR_LOG.getMessage(),e));//$NON-NLS-1$
					}
				}
			}
		});
		
		// Scrollbars are recomputed on resize as well as after each selection.
		textDetail.addListener(SWT.RESIZE, new Listener() {
			
			@Override
			public void handleEvent(final Event event) {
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

	@Override
	public void setFocus() {
		// Tries the parent first, then moves focus to the tree control.
		parent.setFocus();
		treeViewer.getControl().setFocus();
	}

	/**
	 * Returns null until createPartControl has run.
	 */
	public TreeViewer getTreeViewer() {
		return treeViewer;
	}
}
