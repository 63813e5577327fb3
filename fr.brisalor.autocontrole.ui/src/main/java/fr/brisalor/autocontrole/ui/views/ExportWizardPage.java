/*
 * Lets the user choose the target file and serializer format for an export. createControl asks the
 * serializer factory for the handled content types and fills three parallel structures in one
 * pass, so position i holds the content type, its label in the combo and its file extension; the
 * combo index, the dialog filter index and the extension list all rely on that shared order. The
 * file text and the combo are kept in step: picking a format rewrites the extension, while
 * browsing or leaving the text field selects the format matching the extension. validateFileText
 * sets the error message and page completion after each change, and ExportWizard reads getFile and
 * getContentType at finish.
 */
package fr.brisalor.autocontrole.ui.views;

import fr.brisalor.autocontrol.export.ReportExportType;
import fr.brisalor.autocontrole.INormSerializerFactory;
import fr.brisalor.autocontrole.helpers.StandardHelper;
import fr.brisalor.autocontrole.models.MessageFile;
import fr.brisalor.autocontrole.ui.AutocontrolUiPlugin;
import fr.brisalor.autocontrole.ui.Messages;
import fr.brisalor.autocontrole.ui.helpers.UIConstant;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class ExportWizardPage extends WizardPage {
    /**
     * Joined with POINT and an extension to build dialog filters, e.g. "xml" gives "*.xml".
     */
    private static final String START = "*";
    private static final String POINT = ".";
    /**
     * Fallback used when the factory's default content type is null or empty.
     */
    private static final String DEFAULT_CONTENT_TYPE = "application/XML";

    private Text textFile;
    private Combo comboExport;
    /**
     * Key is the combo index; keys run from 0 to the number of handled content types minus one.
     */
    private Map<Integer, String> labelIndexToContentType;
    private List<String> serializerLabelList;
    /**
     * Extensions in the same order as serializerLabelList, compared ignoring case wherever a file
     * extension is matched.
     */
    private List<String> handledExtension;

    public ExportWizardPage() {
        super("wizardPage"); //$NON-NLS-1$
        setTitle(Messages.ExportWizardPage_5);
        setDescription(Messages.ExportWizardPage_6);
    }

    public void createControl(Composite parent) {

        Composite container = new Composite(parent, SWT.NULL);
        setControl(container);

        container.setLayout(new GridLayout(2, false));

        Label lblFichier = new Label(container, SWT.NONE);
        lblFichier.setText(Messages.ExportWizardPage_7);

        Composite compositeFile = new Composite(container, SWT.NONE);
        compositeFile.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
        compositeFile.setLayout(new GridLayout(2, false));

        textFile = new Text(compositeFile, SWT.BORDER);
        textFile.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));

        Button btnBrowse = new Button(compositeFile, SWT.NONE);
        btnBrowse.setText(Messages.ExportWizardPage_8);

        btnBrowse.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent event) {
                handleBrowseButtonPressed();
            }
        });

        Label lblFormat = new Label(container, SWT.NONE);
        lblFormat.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
        lblFormat.setText(Messages.ExportWizardPage_9);


        final INormSerializerFactory serializerFactory = StandardHelper.getInstance().getSerializerFactory();
        comboExport = new Combo(container, SWT.NONE);
        labelIndexToContentType = new HashMap<Integer, String>();
        serializerLabelList = new ArrayList<String>();
        handledExtension = new ArrayList<String>();
        Set<String> handledContentTypes = serializerFactory.getHandledContentTypes();

        int labelIndex = 0;
        // The set's iteration order fixes every index used later, so these lists are filled only
        // here and never reordered.
        for (String handledContentType : handledContentTypes) {
            labelIndexToContentType.put(labelIndex, handledContentType);
            serializerLabelList.add(serializerFactory.getSerializerLabel(handledContentType));
            handledExtension.add(serializerFactory.getSerializerExtension(handledContentType));
            labelIndex++;
        }

        String defaultContentType = serializerFactory.getDefaultContentType();
        if(defaultContentType == null || "".equals(defaultContentType)) {
            defaultContentType = DEFAULT_CONTENT_TYPE;
        }

        // With no serializer the combo only shows a message and gets no listener, and
        // validateFileText skips all its checks, leaving the page's error message and completion
        // state as they were.
        if (serializerLabelList.size() == 0) {
            // aucun Serialiser n'est defini
            comboExport.setText(Messages.ExportWizardPage_19);
        }
        else {
            comboExport.add(defaultContentType);
            //permet d'afficher les serialiser des normes
            comboExport.setItems(serializerLabelList.toArray(new String[] {}));
            comboExport.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
            // Preselects the default type's label; indexOf gives -1 when that label is not in the
            // list.
            comboExport.select(serializerLabelList.indexOf(serializerFactory.getSerializerLabel(defaultContentType)));

            comboExport.addSelectionListener(new SelectionListener() {

                @Override
                public void widgetSelected(SelectionEvent e) {
                    if (e.widget instanceof Combo) {
                        // The selection index doubles as the index into handledExtension.
                        updateFileExtension(handledExtension.get(((Combo) e.widget).getSelectionIndex()));
                    }

                }

                @Override
                public void widgetDefaultSelected(SelectionEvent e) {
                }
            });
        }

        initFile();
        validateFileText();
    }

    /**
     * Acts only when the text does not already end with extension; the last extension is removed
     * and extension appended, e.g. "C:\out\rapport.xml" with extension "csv" becomes
     * "C:\out\rapport.csv". A path without extension just gains the suffix.
     */
    protected void updateFileExtension(String extension) {
        if (!textFile.getText().endsWith(extension)) {
            IPath path = new Path(textFile.getText());
            path = path.removeFileExtension();
            path = path.addFileExtension(extension);
            textFile.setText(path.toOSString());

            validateFileText();
        }

    }

    protected void handleBrowseButtonPressed() {

        // SWT.SAVE opens a save dialog, so the user may name a file that does not exist yet.
        FileDialog dialog = new FileDialog(Display.getCurrent().getActiveShell(), SWT.SAVE);

        dialog.setFilterExtensions(getFilterExtList());

        // Preselects the filter matching the extension already typed, relying on getFilterExtList
        // using the same order as handledExtension.
        dialog.setFilterIndex(getDefaultFilterIndex());

        dialog.setText(Messages.ExportWizardPage_10);

        String currentSourceString = textFile.getText();
        File file = new File(textFile.getText());

        // For an existing file only the name after the last separator prefills the dialog;
        // otherwise the whole text, folders included, is passed as the file name.
        if (file.isFile()) {
            int lastSeparatorIndex = currentSourceString.lastIndexOf(File.separator);
            if (lastSeparatorIndex != -1) {
                dialog.setFileName(currentSourceString.substring(lastSeparatorIndex + 1, currentSourceString.length()));
            }
        }
        else {
            dialog.setFileName(currentSourceString);
        }

        String selectedFileName = dialog.open();
        // open returns null when the dialog is cancelled; the text is then kept but still
        // revalidated below.
        if (selectedFileName != null) {
            textFile.setText(selectedFileName);
            updateComboFormat();
        }

        validateFileText();
    }

    private String[] getFilterExtList() {
        int i = 0;
        String[] result = new String[handledExtension.size()];
        for (String contentType : handledExtension) {
            result[i] = START + POINT + contentType;
            i++;
        }
        return result;
    }

    /**
     * Returns the index of the first handled extension equal, ignoring case, to the path's
     * extension, e.g. "out/rapport.CSV" with extensions xml and csv gives 1; a missing or unknown
     * extension gives 0.
     */
    private int getDefaultFilterIndex() {
        IPath path = new Path(textFile.getText());

        if (path.getFileExtension() != null && !"".equals(path.getFileExtension())) {
            for (String contentType : handledExtension) {
                if (path.getFileExtension().equalsIgnoreCase(contentType)) {
                    return handledExtension.indexOf(contentType);
                }
            }
        }

        // par defaut
        return 0;
    }

    /**
     * Selects the combo entry whose extension matches the path's; with no match or no extension
     * the selection is left as is, and if two types share an extension the later one ends up
     * selected.
     */
    private void updateComboFormat() {
        IPath path = new Path(textFile.getText());

        if (path.getFileExtension() != null && !"".equals(path.getFileExtension())) {
            for (String contentType : handledExtension) {
                if (path.getFileExtension().equalsIgnoreCase(contentType)) {
                    comboExport.select(handledExtension.indexOf(contentType));
                }
            }
            return;
        }
    }

    /**
     * Tells validateFileText whether an extension belongs to a handled serializer; null, as
     * returned for a path without extension, counts as not handled.
     */
    private boolean exists(String extension) {
        if (extension == null) {
            return false;
        }
        for (String contentType : handledExtension) {
            if (extension.equalsIgnoreCase(contentType)) {
                return true;
            }
        }
        return false;

    }

    /**
     * Builds the initial path from the input file's absolute path. When the VALIDATION_FOLDER
     * preference names an existing folder or has no extension, the default export extension is
     * appended to the whole name, e.g. "/data/msg.dat" with extension "xml" would become
     * "/data/msg.dat.xml".
     */
    private void initFile() {
        String folder = AutocontrolUiPlugin.getDefault().getPreferenceStore()
                .getString(UIConstant.VALIDATION_FOLDER_KEY);
        String absolutePath = MessageFile.getInstance().getInputFile().getAbsolutePath();
        IPath folderPath = new Path(folder);
        IPath filePath = new Path(absolutePath);

        if (isExistingFolder(folderPath) || folderPath.getFileExtension() == null) {
            String extension = ReportExportType.getDefault().getExtension();
            filePath = filePath.addFileExtension(extension);
        }
        textFile.setText(filePath.toFile().getPath());

        // Listeners are attached after the initial setText, so that call triggers no validation;
        // createControl validates explicitly afterwards.
        textFile.addModifyListener(new ModifyListener() {

            @Override
            public void modifyText(ModifyEvent e) {
                validateFileText();
            }
        });

        textFile.addFocusListener(new FocusListener() {
            @Override
            public void focusLost(FocusEvent e) {
                // On leaving the field, a path without extension gets the selected format's
                // extension appended (the combo text in lower case when no format is selected),
                // while a differing extension moves the combo to the matching format instead of
                // rewriting the text.
                IPath path = new Path(textFile.getText());
                if (path.getFileExtension() == null) {
                    int selectionIndex = comboExport.getSelectionIndex();
                    path = path.addFileExtension(selectionIndex < 0 ? comboExport.getText().toLowerCase()
                            : handledExtension.get(selectionIndex));
                    textFile.setText(path.toOSString());
                }
                else if (!path.getFileExtension().equals(comboExport.getText().toLowerCase())) {
                    updateComboFormat();
                }
                validateFileText();
            }

            @Override
            public void focusGained(FocusEvent e) {
            }
        });

    }

    private boolean isExistingFolder(IPath path) {
        boolean isExistingFolder = false;
        File file = new File(path.toOSString());
        if (file.exists() && file.isDirectory()) {
            isExistingFolder = true;
        }
        return isExistingFolder;
    }

    /**
     * Checks run in order: empty text, an existing file that cannot be written, a missing or
     * unwritable parent folder for a new file, then an extension no serializer handles; the first
     * failure sets its message and marks the page incomplete, and only a path passing all of them
     * clears the message and completes the page.
     */
    protected void validateFileText() {
        //s'il y a au moins un serialiser de défini alors
        if(serializerLabelList.size()>0){
            if (textFile.getText().equals("")) { //$NON-NLS-1$
                setErrorMessage(Messages.ExportWizardPage_14);
                setPageComplete(false);
            }
            else {
                File file = new File(textFile.getText());
                File directory = file.getParentFile();
                if (file.exists()) {
                    if (!file.canWrite()) {
                        setErrorMessage(Messages.ExportWizardPage_15);
                        setPageComplete(false);
                        return;
                    }
                }
                else {
                    // A bare file name has no parent file, so both folder checks are skipped for
                    // it.
                    if (directory != null && !directory.exists()) {
                        setErrorMessage(Messages.ExportWizardPage_16);
                        setPageComplete(false);
                        return;

                    }
                    if (directory != null && !directory.canWrite()) {
                        setErrorMessage(Messages.ExportWizardPage_16);
                        setPageComplete(false);
                        return;
                    }
                }
                Path path = new Path(file.getAbsolutePath());
                if (!exists(path.getFileExtension())) {
                    setErrorMessage(Messages.ExportWizardPage_17);
                    setPageComplete(false);
                    return;
                }
                setErrorMessage(null);
                setPageComplete(true);
            }
        }


    }

    /**
     * Returns "" when called before createControl has built the text field.
     */
    public String getFile() {
        if (textFile != null) {
            return textFile.getText();
        }
        return "";
    }

    /**
     * Maps the combo selection index to its content type; a selection of -1 or any index without a
     * map key yields null, and "" comes back only before createControl.
     */
    public String getContentType() {
        if (comboExport != null) {
            //index de serialiser selectionné
            Integer serialiserLabelSelected = comboExport.getSelectionIndex();

            //on récupère le contenType associé au Serializer selectionné
            return labelIndexToContentType.get(serialiserLabelSelected);
        }
        return "";
    }
}
