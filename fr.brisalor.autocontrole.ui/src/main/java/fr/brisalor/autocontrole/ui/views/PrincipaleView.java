/*
 * Shows the autocontrol report held by MessageFile.eINSTANCE as an Eclipse view with a summary of
 * counts, a filterable and sortable anomaly table, and a monospaced detail pane. createPartControl
 * builds the widgets top to bottom, wires the listeners in createActions and then calls
 * initializeData, which fills the summary, attaches one label provider per column and sets the
 * anomaly list as table input. The list labelProviderColumns is created empty with the table and
 * handed to both the comparator and the filter, so sorting and filtering rely on the same provider
 * instances the columns render with, and those exist only once initializeData has run. Selecting a
 * row fills the detail pane at once and then, on later event-loop turns, updates the NormeView
 * tree selection and the IndividualView if those views are open. resetData blanks every field and
 * empties the table without dropping the columns or providers.
 */
package fr.brisalor.autocontrole.ui.views;

import fr.brisalor.autocontrole.exception.ExceptionKind;
import fr.brisalor.autocontrole.helpers.AnomalyHelper;
import fr.brisalor.autocontrole.helpers.StandardHelper;
import fr.brisalor.autocontrole.models.MessageFile;
import fr.brisalor.autocontrole.models.ReportProvider;
import fr.brisalor.autocontrole.providers.detail.AnomalieDetailProvider;
import fr.brisalor.autocontrole.ui.AutocontrolUiPlugin;
import fr.brisalor.autocontrole.ui.Messages;
import fr.brisalor.autocontrole.ui.providers.AnomalieColumnLabelProvider;
import fr.brisalor.autocontrole.ui.providers.AnomalieFilter;
import fr.brisalor.autocontrole.ui.providers.AnomalieViewerComparator;
import fr.brisalor.autocontrole.ui.providers.PrincipaleToolTipSupport;
import fr.brisalor.saturne.editor.MessageTreeObject;

import java.math.BigInteger;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.Status;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.layout.TableColumnLayout;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ColumnPixelData;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseTrackListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.internal.WorkbenchMessages;
import org.eclipse.ui.part.ViewPart;

public class PrincipaleView extends ViewPart {

	/**
	 * Placeholder shown in grey in the search box while no filter is typed; the focus listeners
	 * and clearFilterComponent compare against this exact string to tell placeholder from real
	 * input.
	 */
	private static final String DEFAULT_FILTER_COMPONENT_TEXT = "type filter text";
	/**
	 * Fallback caption for the individual count field, used only when no message descriptor
	 * supplies a label.
	 */
	private static final String INDIVIDUALS_NUMBER_LABEL = "Individuals : ";

	/**
	 * Builds the detail provider eagerly; any Throwable is logged instead of thrown, so the view
	 * still opens, but anomalieDetailProvider then stays null.
	 */
	public PrincipaleView() {
		try {
			anomalieDetailProvider = new AnomalieDetailProvider();
		} catch (Throwable t) {
			t.printStackTrace();
			AutocontrolUiPlugin.log(new Status(Status.ERROR,
					"fr.brisalor.autocontrole.export",
					ExceptionKind.ERROR_PRINCIPALVIEW_INITIALIZATION
							.getMessage(), t));
		}
	}

	public static final String ID = "fr.brisalor.autocontrole.ui.views.PrincipaleView";

	private Text textFichier;
	private Text textTaille;
	private Text textNbLignes;
	private Text textDeclarations;
	private Text textDeclarationsKO;
	private Text textDclarationsOk;
	private Table tableAnomalies;
	private Text textDetailAnomalie;
	private Group grpResume;
	private Text textNbErreurs;
	private Text textBloquantes;
	private Text textAvertissementsAttentions;
	private Text textIndividual;

	/**
	 * Package-visible so helper listeners such as ClearButtonMouseListener, which receive this
	 * view, can refresh the table.
	 */
	TableViewer tableViewer;

	/**
	 * One entry per column, in the same order as columnNames, filled by createTableViewerColumn;
	 * initializeData attaches a label provider to each entry by index.
	 */
	private List<TableViewerColumn> columns;

	/**
	 * Column header texts; columnSizes and columnStyle are read with the same index, so all three
	 * arrays must keep the same length, currently nine.
	 */
	public static String[] columnNames = { Messages.PrincipaleView_18,
			Messages.PrincipaleView_8,
			Messages.PrincipaleView_9,
			Messages.PrincipaleView_10,
			Messages.PrincipaleView_11,
			Messages.PrincipaleView_12,
			Messages.PrincipaleView_13,
			Messages.PrincipaleView_14,
			Messages.PrincipaleView_15, };

	/**
	 * Headers of the columns whose label provider is built with tooltips enabled; matched against
	 * columnNames by text, not by position.
	 */
	public static String[] columnTooltipNames = new String[] { Messages.PrincipaleView_12, };

	/**
	 * Initial pixel width of each column, passed to ColumnPixelData as resizable with trim added.
	 */
	private static int[] columnSizes = new int[] { 20, 65, 65, 65, 60, 90,
			200, 300, 300 };

	private static int[] columnStyle = new int[] { SWT.CENTER, SWT.CENTER,
			SWT.CENTER, SWT.CENTER, SWT.CENTER, SWT.CENTER, SWT.LEFT, SWT.LEFT,
			SWT.LEFT };

	private AnomalieViewerComparator comparator;

	/**
	 * Shared with the comparator and the filter by reference; it is empty until initializeData
	 * adds the providers, so those two objects see the providers through this same list.
	 */
	private List<ColumnLabelProvider> labelProviderColumns;

	/**
	 * Package-visible search box; its text reaches the filter only on key release, so programmatic
	 * setText calls do not change the filter.
	 */
	Text textSearch;

	AnomalieFilter filter;

	private Composite container;

	private AnomalieDetailProvider anomalieDetailProvider;

	/**
	 * Stored at the start of createPartControl because the widget builders and
	 * clearFilterComponent take the display and shell from it.
	 */
	private Composite parent;

	/**
	 * A Label acting as a button: it switches between the two clear icons on hover and is shown
	 * only while the search box holds text.
	 */
	Label clearButton;

	public void createPartControl(Composite parent) {
		
		try {
			
	    // Must be assigned before initGroupAnomalie, which reads parent.getDisplay() for the
	    // search box colours.
	    this.parent = parent;
		
		// Without a StandardHelper instance the part keeps its default name and image.
		if ((null != StandardHelper.getInstance())) {
			String applicationLabel = StandardHelper.getInstance().getApplicationLabel();
			if (applicationLabel != null) {
				this.setPartName(applicationLabel);
			}
		
			URL imageURL = StandardHelper.getInstance().getApplicationIcon16URL();
			if( imageURL != null ) {
				ImageDescriptor imageDcr = ImageDescriptor.createFromURL( imageURL );
				// The image is created here rather than shared, so it is disposed together with
				// the parent composite to release its system resources.
				final Image iconApplication = imageDcr.createImage();
				setTitleImage(iconApplication);
				parent.addDisposeListener(new DisposeListener() {
					@Override
					public void widgetDisposed(DisposeEvent e) {
						iconApplication.dispose();
					}
				});
			}
		}

		// Single-column grid: the summary group on top and the sash form below, which takes all
		// remaining space.
		container = new Composite(parent, SWT.NONE);
		container.setLayout(new GridLayout(1, false));

		initGroupResume(container);

		SashForm sashForm = new SashForm(container, SWT.VERTICAL
				| SWT.BORDER);
		sashForm.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true,
				true, 1, 1));

		// The anomaly group must be built before the detail group and before createActions,
		// because createActions registers listeners on tableViewer and textDetailAnomalie.
		initGroupAnomalie(sashForm);

		initGroupDetail(sashForm);

		// Splits the sash height 219 to 96, so the anomaly table gets about 219 / 315, roughly 70
		// percent, and the detail pane about 30 percent.
		sashForm.setWeights(new int[] { 219, 96 });

		createActions();
		initializeToolBar();
		initializeMenu();

		// Data is loaded last because initializeData writes to every text field, the filter and
		// the table columns created above.
		initializeData();
		
		} catch (Throwable t) {
			t.printStackTrace();
			AutocontrolUiPlugin.log(new Status(Status.ERROR,
					"fr.brisalor.autocontrole.export",
					ExceptionKind.ERROR_PRINCIPALVIEW_INITIALIZATION.getMessage(), t));
		}
	}

	private void initGroupDetail(Composite sashForm) {
		Group grpDetailAnomalie = new Group(sashForm, SWT.NONE);
		grpDetailAnomalie.setLayout(new GridLayout(1, false));
		grpDetailAnomalie.setText(Messages.PrincipaleView_16);

		textDetailAnomalie = new Text(grpDetailAnomalie, SWT.BORDER | SWT.READ_ONLY
				| SWT.H_SCROLL | SWT.V_SCROLL);

		GridData gd_textDetailAnomalie = new GridData(GridData.FILL, GridData.FILL, true,
				true, 1, 1);
		gd_textDetailAnomalie.heightHint = 80;
		gd_textDetailAnomalie.minimumHeight = 80;
		textDetailAnomalie.setLayoutData(gd_textDetailAnomalie);

		// A fixed-pitch font so the detail text keeps its column alignment; it is disposed with
		// the text widget that uses it.
		final Font font = new Font(sashForm.getDisplay(), "Courier New", 10, SWT.NONE);
		textDetailAnomalie.setFont(font);
		textDetailAnomalie.addDisposeListener(new DisposeListener() {
			@Override
			public void widgetDisposed(DisposeEvent e) {
				font.dispose();
			}
		});
	}

	private void initGroupAnomalie(Composite sashForm) {

		columns = new ArrayList<TableViewerColumn>();
		labelProviderColumns = new ArrayList<ColumnLabelProvider>();

		Group grpAnomalies = new Group(sashForm, SWT.NONE);
		grpAnomalies.setLayout(new GridLayout(1, false));
		grpAnomalies.setText(Messages.PrincipaleView_7);

		// Two-column row with no margins: the search text stretches and the clear label sits at
		// its right edge, on a white background so both read as one input field.
		Composite border = new Composite(grpAnomalies, SWT.FILL | SWT.BORDER);
		border.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		GridLayout filterLayout = new GridLayout(2, false);
		filterLayout.marginHeight = 0;
		filterLayout.marginWidth = 0;
		border.setLayout(filterLayout);
		border.setBackground(border.getDisplay()
				.getSystemColor(SWT.COLOR_WHITE));

		textSearch = new Text(border, SWT.SINGLE);
		textSearch.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		textSearch.setText(DEFAULT_FILTER_COMPONENT_TEXT);
		textSearch.setForeground(parent.getDisplay().getSystemColor(
				SWT.COLOR_DARK_GRAY));

		final Image clearEnabledImage = AutocontrolUiPlugin
				.getImage("icons/clear_enabled.gif");
		final Image clearDisabledImage = AutocontrolUiPlugin
				.getImage("icons/clear_disable.gif");

		clearButton = new Label(border, SWT.NONE);
		clearButton
				.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));
		clearButton.setImage(clearDisabledImage);
		clearButton.setBackground(parent.getDisplay().getSystemColor(
				SWT.COLOR_LIST_BACKGROUND));
		clearButton.setToolTipText(WorkbenchMessages.FilteredTree_ClearToolTip);
		clearButton.setVisible(false);

		// Restores the grey placeholder when focus leaves an empty box, and on entry removes the
		// placeholder so typing starts from an empty field in black.
		FocusListener focusListener = new FocusListener() {
			@Override
			public void focusLost(FocusEvent e) {
				if ("".equals(textSearch.getText())
						|| DEFAULT_FILTER_COMPONENT_TEXT.equals(textSearch
								.getText())) {
					clearFilterComponent();
				}
			}

			@Override
			public void focusGained(FocusEvent e) {
				if (DEFAULT_FILTER_COMPONENT_TEXT.equals(textSearch.getText())) {
					textSearch.setText("");
					textSearch.setForeground(parent.getDisplay()
							.getSystemColor(SWT.COLOR_BLACK));
					clearButton.setVisible(false);
				}
			}
		};

		textSearch.addFocusListener(focusListener);

		// Shows the clear label whenever the box holds any text; because setting the placeholder
		// also fires this listener, callers that set the placeholder hide the label afterwards.
		ModifyListener listener = new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				if (textSearch.getText().length() > 0) {
					clearButton.setVisible(true);
				} else {
					clearButton.setVisible(false);
				}
			}
		};

		textSearch.addModifyListener(listener);

		clearButton.addMouseListener(new ClearButtonMouseListener(this, clearEnabledImage, clearDisabledImage));

		clearButton.addMouseTrackListener(new MouseTrackListener() {

			@Override
			public void mouseHover(MouseEvent e) {
			}

			@Override
			public void mouseExit(MouseEvent e) {
				clearButton.setImage(clearDisabledImage);
			}

			@Override
			public void mouseEnter(MouseEvent e) {
				clearButton.setImage(clearEnabledImage);
			}
		});

		// Both clear icons are disposed when the label itself is disposed.
		clearButton.addDisposeListener(new DisposeListener() {
			@Override
			public void widgetDisposed(DisposeEvent e) {
				clearDisabledImage.dispose();
				clearEnabledImage.dispose();
			}
		});

		Composite compositeAnomalies = new Composite(grpAnomalies, SWT.NONE);
		compositeAnomalies.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true,
				true, 1, 1));
		// TableColumnLayout sizes the columns from the ColumnPixelData given to each one, which is
		// why the table gets its own composite.
		TableColumnLayout tcl_compositeAnomalies = new TableColumnLayout();
		compositeAnomalies.setLayout(tcl_compositeAnomalies);

		tableViewer = new TableViewer(compositeAnomalies, SWT.FULL_SELECTION
				| SWT.BORDER);

		tableAnomalies = tableViewer.getTable();
		tableAnomalies.setHeaderVisible(true);
		tableAnomalies.setLinesVisible(true);
		tableAnomalies.setLayoutData(new GridData(GridData.FILL_BOTH));

		// Columns are created in array order, so column index i matches columnNames[i],
		// columnSizes[i] and columnStyle[i].
		for (int i = 0; i < columnNames.length; i++) {
			createTableViewerColumn(tcl_compositeAnomalies, columnNames[i],
					columnSizes[i], i, columnStyle[i]);
		}

		// The comparator and the filter receive labelProviderColumns while it is still empty;
		// initializeData fills it later.
		comparator = new AnomalieViewerComparator(labelProviderColumns);
		tableViewer.setComparator(comparator);

		// Publishes table selections to the workbench so other parts and the context menu can see
		// the selected anomaly.
		getSite().setSelectionProvider(tableViewer);

		filter = new AnomalieFilter(labelProviderColumns);
		// Each key release copies the whole box text into the filter and refreshes, so the table
		// is filtered again on every keystroke.
		textSearch.addKeyListener(new KeyAdapter() {

			@Override
			public void keyReleased(KeyEvent ke) {
				filter.setSearchText(textSearch.getText());
				tableViewer.refresh();
			}
		});

		tableViewer.addFilter(filter);


		// The menu manager is empty here; registering it lets contributions from elsewhere fill
		// the table's context menu.
		MenuManager menuManager = new MenuManager();
		Menu menu = menuManager.createContextMenu(tableViewer.getTable());
		tableViewer.getTable().setMenu(menu);
		getSite().registerContextMenu(menuManager, tableViewer);

	}

	private void createTableViewerColumn(
			TableColumnLayout tcl_compositeAnomalies, String text, int width,
			int index, int style) {

		TableViewerColumn column = new TableViewerColumn(tableViewer, SWT.NONE);

		TableColumn tableColumn = column.getColumn();

		// Width from columnSizes, resizable by the user, with the platform trim added to the
		// width.
		ColumnPixelData col = new ColumnPixelData(width, true, true);

		tcl_compositeAnomalies.setColumnData(tableColumn, col);
		tableColumn.setAlignment(style);
		tableColumn.setText(text);
		// Clicking the header sorts the table by this column through getSelectionAdapter.
		tableColumn.addSelectionListener(getSelectionAdapter(tableColumn, index));
		columns.add(column);
	}

	private void initGroupResume(Composite container) {
		
		// Stacks four rows: anomaly counts, file path, size, line and optional individual count,
		// then declaration counts.
		grpResume = new Group(container, SWT.NONE);
		grpResume.setLayout(new GridLayout(1, false));
		grpResume.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		grpResume.setText(Messages.PrincipaleView_0);

		initCompositeAnomalie(grpResume);

		initCompositeFichier(grpResume);

		initCompositeDetail(grpResume);

		initCompositeDeclaration(grpResume);
	}

	private void initCompositeDeclaration(Group grpResume) {
		Composite compositeDeclaration = new Composite(grpResume, SWT.NONE);
		compositeDeclaration.setLayoutData(new GridData(SWT.FILL, SWT.FILL,
				true, false, 1, 1));
		// Six columns hold three label-and-field pairs side by side.
		GridLayout gl_compositeDeclaration = new GridLayout(6, false);
		gl_compositeDeclaration.marginHeight = 0;
		compositeDeclaration.setLayout(gl_compositeDeclaration);

		Label lblDeclarations = new Label(compositeDeclaration, SWT.NONE);
		lblDeclarations.setLayoutData(new GridData(SWT.LEFT, SWT.FILL, false,
				false, 1, 1));
		lblDeclarations.setText(Messages.PrincipaleView_4);

		textDeclarations = new Text(compositeDeclaration, SWT.BORDER
				| SWT.READ_ONLY);
		textDeclarations.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true,
				false, 1, 1));

		Label lblDeclarationsOk = new Label(compositeDeclaration, SWT.NONE);
		lblDeclarationsOk.setLayoutData(new GridData(SWT.FILL, SWT.CENTER,
				false, false, 1, 1));
		lblDeclarationsOk.setText(Messages.PrincipaleView_5);

		textDclarationsOk = new Text(compositeDeclaration, SWT.BORDER
				| SWT.READ_ONLY);
		textDclarationsOk.setLayoutData(new GridData(SWT.FILL, SWT.CENTER,
				true, false, 1, 1));

		Label lblDeclarationsKo = new Label(compositeDeclaration, SWT.NONE);
		lblDeclarationsKo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER,
				false, false, 1, 1));
		lblDeclarationsKo.setText(Messages.PrincipaleView_6);

		textDeclarationsKO = new Text(compositeDeclaration, SWT.BORDER
				| SWT.READ_ONLY);
		textDeclarationsKO.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true,
				false, 1, 1));
	}

	private void initCompositeDetail(Group grpResume) {
		Composite compositeTaille = new Composite(grpResume, SWT.NONE);
		compositeTaille.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false,
				false, 1, 1));
		GridLayout gl_compositeTaille = new GridLayout(6, false);
		gl_compositeTaille.marginHeight = 0;
		compositeTaille.setLayout(gl_compositeTaille);

		Label lblTaille = new Label(compositeTaille, SWT.NONE);
		lblTaille.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false,
				1, 1));
		lblTaille.setText(Messages.PrincipaleView_2);

		textTaille = new Text(compositeTaille, SWT.BORDER | SWT.READ_ONLY);
		textTaille.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false,
				1, 1));

		Label lblLignes = new Label(compositeTaille, SWT.NONE);
		lblLignes.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false,
				1, 1));
		lblLignes.setText(Messages.PrincipaleView_3);

		textNbLignes = new Text(compositeTaille, SWT.BORDER | SWT.READ_ONLY);
		textNbLignes.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false,
				1, 1));
		
		// The individual count row exists only when a message descriptor is available; otherwise
		// textIndividual stays null, which is why initializeData and resetData check it.
		if ((null != StandardHelper.getInstance()) && 
			(null != StandardHelper.getInstance().getMessageDescriptor())) {

			Label lblIndividual = new Label(compositeTaille, SWT.NONE);
			lblIndividual.setLayoutData(new GridData(
				SWT.RIGHT, SWT.CENTER, false, false, 1, 1));

			if ((null != StandardHelper.getInstance()) && 
				(null != StandardHelper.getInstance().getMessageDescriptor())) {
				
				// Builds the caption from the descriptor, for example an individual label of
				// "Salaries" gives "Nb Salaries : ".
				lblIndividual.setText(
					"Nb " + StandardHelper.getInstance().getMessageDescriptor().getIndividualLabel()
					+" : ");
			}
			else
				lblIndividual.setText(INDIVIDUALS_NUMBER_LABEL);

			textIndividual = new Text(compositeTaille, SWT.BORDER);
			textIndividual.setEditable(false);
			
			textIndividual.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true,
				false, 1, 1));
		}
	}

	private void initCompositeFichier(Group grpResume) {
		Composite compositeFichier = new Composite(grpResume, SWT.NONE);
		// Spans two columns and stretches horizontally so long absolute paths have room.
		compositeFichier.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true,
				false, 2, 1));
		GridLayout gl_compositeFichier = new GridLayout(2, false);
		gl_compositeFichier.marginHeight = 0;
		compositeFichier.setLayout(gl_compositeFichier);

		Label lblFichier = new Label(compositeFichier, SWT.NONE);
		lblFichier.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false,
				1, 1));
		lblFichier.setText(Messages.PrincipaleView_1);

		textFichier = new Text(compositeFichier, SWT.BORDER | SWT.READ_ONLY);
		textFichier.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true,
				false, 1, 1));
	}

	private void initCompositeAnomalie(Group grpResume) {
		Composite compositeAnomalie = new Composite(grpResume, SWT.NONE);
		// Six columns for the three count pairs; zero spacing keeps this row tight against the
		// next.
		GridLayout gl_compositeAnomalie = new GridLayout(6, false);
		gl_compositeAnomalie.marginHeight = 0;
		gl_compositeAnomalie.verticalSpacing = 0;
		compositeAnomalie.setLayout(gl_compositeAnomalie);
		compositeAnomalie.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true,
				false, 1, 1));

		Label lblNbErreurs = new Label(compositeAnomalie, SWT.NONE);
		lblNbErreurs.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false,
				false, 1, 1));
		lblNbErreurs.setText(Messages.PrincipaleView_lblNombreTotalDerreurs_text);

		textNbErreurs = new Text(compositeAnomalie, SWT.BORDER);
		textNbErreurs.setEditable(false);
		textNbErreurs.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true,
				false,
				1,
				1
			)
		);

		Label lblBloquantes = new Label(compositeAnomalie, SWT.NONE);
		lblBloquantes.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false,
				false, 1, 1));
		lblBloquantes
				.setText(Messages.PrincipaleView_lblAnomaliesBloquantes_text);

		textBloquantes = new Text(compositeAnomalie, SWT.BORDER);
		textBloquantes.setLayoutData(new GridData(GridData.FILL,
				GridData.FILL, true,
				false,
				1,
				1
			)
		);
		textBloquantes.setEditable(false);

		Label lblAvertissementsAttentions = new Label(compositeAnomalie,
				SWT.NONE);
		lblAvertissementsAttentions.setLayoutData(new GridData(SWT.FILL,
				SWT.CENTER, false, false, 1, 1));
		lblAvertissementsAttentions
				.setText(Messages.PrincipaleView_lblAvertissementsAttentions_text);

		textAvertissementsAttentions = new Text(compositeAnomalie, SWT.BORDER);
		textAvertissementsAttentions.setLayoutData(new GridData(GridData.FILL,
				GridData.FILL, true,
				false,
				1,
				1
			)
		);
		textAvertissementsAttentions.setEditable(false);
	}

	/**
	 * Loads the current report into the widgets; nothing is shown when MessageFile.eINSTANCE or
	 * its report provider is null.
	 */
	public void initializeData() {

		try {

			if (MessageFile.eINSTANCE != null){
				// Resets the search box and the filter before the new data is shown.
				this.clearFilterComponent();
				ReportProvider reportProvider = MessageFile.eINSTANCE.getReportProvider();
				if (reportProvider != null) {

					textNbErreurs.setText(reportProvider.getAnolamieNbrAsString());
					textBloquantes.setText(reportProvider.getAnolamieBloquanteNbrAsString());
					textAvertissementsAttentions.setText(reportProvider
							.getAvertissementNbrAsString());

					textFichier.setText(MessageFile.eINSTANCE.getInputFile().getAbsolutePath());
					textTaille.setText(MessageFile.eINSTANCE.printSize());
					textNbLignes.setText(MessageFile.eINSTANCE.getLineNbrAsString());

					if (null != textIndividual)	{ 
						textIndividual.setText(reportProvider.getSalarieNbrAsString());
					}

					textDeclarations.setText(reportProvider.getDeclarationNbrAsString());
					textDclarationsOk.setText(reportProvider.getDeclarationOKNbrAsString());
					textDeclarationsKO.setText(reportProvider.getDeclarationKONbrAsString());

					// Enables custom tooltips on the table before the tooltip-capable label
					// providers are attached.
					PrincipaleToolTipSupport.enableFor(tableViewer);

					// Appends one provider per column to the shared list, so the comparator and
					// filter read the same providers that render each cell; a column gets the
					// tooltip variant when isToolipColumn matches its header.
					for (int i = 0; i < columns.size(); i++) {

						AnomalieColumnLabelProvider labelProvider = null;

						if (isToolipColumn(i)) {
							labelProvider = new AnomalieColumnLabelProvider(i, true);
						} else {
							labelProvider = new AnomalieColumnLabelProvider(i, false);
						}

						labelProviderColumns.add(labelProvider);
						columns.get(i).setLabelProvider(labelProvider);
					}

					// The content provider must be set before setInput; resetData checks for it to
					// know whether data was ever loaded.
					tableViewer.setContentProvider(ArrayContentProvider.getInstance());
					tableViewer.setInput(MessageFile.eINSTANCE.getAnomalies());
				}
			}
		} catch (Throwable t) {

			// On any failure the error is logged, reported in a dialog and the workbench Error Log
			// view is opened so the stack trace is visible.
			t.printStackTrace();

			AutocontrolUiPlugin.log(new Status(Status.ERROR,
					"fr.brisalor.autocontrole.export",
					ExceptionKind.ERROR_PRINCIPAL_VIEW_REFRESH.getMessage(), t));
			
			MessageDialog.openError(parent.getShell(), 
					Messages.OpenViewPrincipal_0,
					String.format(ExceptionKind.ERROR_PRINCIPAL_VIEW_REFRESH.getMessage())
			);
			
			try {
				
				// Opening the log view can fail itself; that failure is only logged, so the
				// handler never throws.
				PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().
						showView("org.eclipse.pde.runtime.LogView");
			} catch (PartInitException e) {
				e.printStackTrace();
				AutocontrolUiPlugin.log(new Status(Status.ERROR,
						"fr.brisalor.autocontrole.export",
						ExceptionKind.ERROR_OPENING_ERROR_LOG.getMessage(), e));
			}
		}
	}

	/**
	 * Restores the placeholder state; the label is hidden after setText because setText fires the
	 * modify listener, which would show it for the placeholder text, and the filter is cleared
	 * directly because the key listener is not triggered.
	 */
	private void clearFilterComponent() {
		textSearch.setText(DEFAULT_FILTER_COMPONENT_TEXT);
		textSearch.setForeground(parent.getDisplay().getSystemColor(SWT.COLOR_DARK_GRAY));
		filter.setSearchText("");
		clearButton.setVisible(false);
	}

	/**
	 * Selects element 0 of the model list, not the first row as currently sorted or filtered; the
	 * selection listener then fills the detail pane and the linked views.
	 */
	public void selectFistAnomalie() {
		if (MessageFile.eINSTANCE != null) {
			if (MessageFile.eINSTANCE.getAnomalies().size() > 0) {
				tableViewer.setSelection(new StructuredSelection(MessageFile.eINSTANCE.getAnomalies()
						.get(0)));
			}
		}
	}

	/**
	 * The empty-selection branch also clears the detail text itself, because the selection
	 * listener ignores selections whose first element is null.
	 */
	public void selectFistAnomalieWithLine(BigInteger targetLine) {
		Object firstAnomalieInLine = AnomalyHelper.getFirstAnomalieWithLine(targetLine);
		if (firstAnomalieInLine != null) {
			tableViewer.setSelection(new StructuredSelection(firstAnomalieInLine));
		} else {
			tableViewer.setSelection(new StructuredSelection());
			textDetailAnomalie.setText("");
		}
	}

	/**
	 * Matches the header text at index i against each tooltip header; for example, the column
	 * headed Messages.PrincipaleView_12 (index 5) gets the tooltip provider.
	 */
	private boolean isToolipColumn(int i) {
		for (int j = 0; j < columnTooltipNames.length; j++) {
			if (columnTooltipNames[j].equals(columnNames[i])) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Blanks every summary field and replaces the table input with an empty list, keeping the
	 * columns, providers and content provider in place.
	 */
	public void resetData() {
		if (MessageFile.eINSTANCE != null) {
			textNbErreurs.setText("");
			textBloquantes.setText("");
			textAvertissementsAttentions.setText("");
			textFichier.setText("");
			textTaille.setText("");
			textNbLignes.setText("");

			if (null != textIndividual)
				textIndividual.setText("");

			textDeclarations.setText("");
			textDclarationsOk.setText("");
			textDeclarationsKO.setText("");

			// A null content provider means initializeData never set one, and setting input on the
			// viewer without one is not allowed, so the table is left alone.
			if (tableViewer.getContentProvider() != null) {
				List<Object> data = new ArrayList<Object>(0);
				filter.setSearchText("");
				tableViewer.setInput(data);
			}

			textDetailAnomalie.setText("");
		}
	}

	private void createActions() {
		// Only a non-empty structured selection updates anything; the detail pane is filled
		// synchronously, and the linked views are updated afterwards in queued runnables.
		tableViewer.addSelectionChangedListener(new ISelectionChangedListener() {

			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				
			try {
				if (event.getSelection() instanceof StructuredSelection) {
					if ( ((StructuredSelection) event.getSelection()).getFirstElement() != null) {
						final Object selectedObject = ((StructuredSelection) event.getSelection())
								.getFirstElement();

						updateDetailView(selectedObject);


						// Runs after the current event finishes; if the NormeView is open it
						// selects the norm element tied to the anomaly, wrapped in a
						// MessageTreeObject with no parent, or clears its selection when there is
						// none.
						Display.getDefault().asyncExec(new Runnable() {

							@Override
							public void run() {
								IViewPart viewNorme = getSite().getPage().findView("fr.brisalor.autocontrole.ui.views.NormeView");
								if (viewNorme != null) {
									Object normeElt = MessageFile.eINSTANCE
											.getNormeElt(selectedObject);
									if (normeElt != null) {
										((NormeView) viewNorme).getTreeViewer().setSelection(
												new StructuredSelection(new MessageTreeObject(normeElt, null)));
									} else {
										((NormeView) viewNorme).getTreeViewer().setSelection(
												new StructuredSelection());
									}
								}
							}
						});

						// Also queued: passes the selected anomaly to the IndividualView only when
						// that view is currently open on the page.
						Display.getDefault().asyncExec(new Runnable() {

							@Override
							public void run() {
								IViewPart viewSalarie = getSite().getPage().findView(
										"fr.brisalor.autocontrole.ui.views.IndividualView");
								if (viewSalarie != null) {
									((IndividualView) viewSalarie).initializeData(selectedObject);
								}
							}
						});
					}
				}
			} catch (Throwable t) {

				t.printStackTrace();

				AutocontrolUiPlugin.log(new Status(Status.ERROR,
						"fr.brisalor.autocontrole.export",
						ExceptionKind.ERROR_PRINCIPAL_VIEW_REFRESH.getMessage(), t));
				
				MessageDialog.openError(parent.getShell(), 
						Messages.OpenViewPrincipal_0,
						String.format(ExceptionKind.ERROR_PRINCIPAL_VIEW_REFRESH.getMessage())
				);
				
				try {
					
					PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().
							showView("org.eclipse.pde.runtime.LogView");
				} catch (PartInitException e) {
					e.printStackTrace();
					AutocontrolUiPlugin.log(new Status(Status.ERROR,
							"fr.brisalor.autocontrole.export",
							ExceptionKind.ERROR_OPENING_ERROR_LOG.getMessage(), e));
				}
			}
			}
		});

		// Scrollbars are re-evaluated when the detail pane is resized as well as when its text
		// changes.
		textDetailAnomalie.addListener(SWT.Resize, new Listener() {
			@Override
			public void handleEvent(Event event) {
				updateScroll();
			}
		});
	}

	private void updateDetailView(Object selectedObject) {
		// Uses the detail provider built in the constructor, then refreshes the scrollbars for the
		// new text length.
		textDetailAnomalie.setText(anomalieDetailProvider.getText(selectedObject));
		updateScroll();
	}

	private void updateScroll() {
		if (textDetailAnomalie != null) {
			HelperScroll.updateScolls(textDetailAnomalie);
		}
	}

	private void initializeToolBar() {
		getViewSite().getActionBars().getToolBarManager();
	}

	private void initializeMenu() {
		getViewSite().getActionBars().getMenuManager();
	}

	@Override
	public void setFocus() {
		
		// Skips focus handling when createPartControl has not built the table yet or failed before
		// doing so.
		if ((parent != null) && (tableViewer != null)) {
			parent.setFocus();
			tableViewer.getControl().setFocus();
		}

	}

	private SelectionAdapter getSelectionAdapter(final TableColumn column,
			final int index) {
		SelectionAdapter selectionAdapter = new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {

				// The comparator is told the clicked column and then asked for its direction, so
				// the header arrow and sort column match what it will apply on refresh.
				comparator.setColumn(index);
				int dir = comparator.getDirection();
				tableViewer.getTable().setSortDirection(dir);
				tableViewer.getTable().setSortColumn(column);
				tableViewer.refresh();
			}
		};

		return selectionAdapter;
	}

	public int getSelectedTableIndex() {
		// Returns -1 when no row is selected, as SWT does for an empty selection.
		return tableAnomalies.getSelectionIndex();
	}

	/**
	 * Returns the model element behind the first selected row, taken from the TableItem data that
	 * the viewer sets, or null when nothing is selected.
	 */
	public Object getSelectedObject() {

		if (tableAnomalies.getSelection().length > 0) {
			return tableAnomalies.getSelection()[0].getData();
		}

		return null;
	}
}
