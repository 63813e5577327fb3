/*
 * Shows a wizard page where the user picks one input file with a native open dialog. The chosen
 * path goes into a read-only text field, and getFile reads it back. Each browse click rebuilds the
 * dialog's extension filters from the norm descriptor's option, starts in defaultFolder and
 * pre-fills the previous name. The dialog is built when the page is constructed, from the current
 * display's active shell, so construction must run on the UI thread.
 */
package fr.brisalor.autocontrole.ui.views;

import fr.brisalor.autocontrole.helpers.StandardHelper;
import fr.brisalor.autocontrole.ui.Messages;
import fr.brisalor.saturne.validator.options.Key;

import java.io.File;
import java.util.List;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * 
 * Gère les interactions de la popup
 *
 */
public class OpenMessageWizardPage extends WizardPage {
    private static final int DEFAULT_EXT = 0;
    final FileDialog fileDialog = new FileDialog(Display.getCurrent().getActiveShell(), SWT.OPEN);
    private Text textFile;
    /**
     * Fixed at 0, so the first filter is preselected: the first option extension, or the first
     * fixed filter when the option is absent.
     */
    private final int selectedIndex = DEFAULT_EXT;
    private String defaultFolder;

    
    /** 
     * getter for default folder
     * @return the defaultFolder used as the starting folder of the file dialog
     */
    public String getDefaultFolder() {
        return defaultFolder;
    }

    /** 
     * setter for default folder
     * @param defaultFolder the defaultFolder to set
     */
    public void setDefaultFolder(String defaultFolder) {
        this.defaultFolder = defaultFolder;
    }

    /**
     * Create the wizard page.
     */
    public OpenMessageWizardPage () {
        super("wizardPage");
        setTitle(Messages.OpenMessageWizardPage_1);
        setDescription(Messages.OpenMessageWizardPage_2);
    }

    /**
     * Create contents of the wizard.
     * @param parent
     */
    @Override
    public void createControl(Composite parent) {
        Composite container = new Composite(parent, SWT.NULL);

        setControl(container);
        container.setLayout(new GridLayout(2, false));
        
        Label lblFichier = new Label(container, SWT.NONE);
        lblFichier.setText(Messages.OpenMessageWizardPage_3);
        
        Composite    compositeFile = new Composite(container, SWT.NONE);
        compositeFile.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
        compositeFile.setLayout(new GridLayout(3, false));
        
        textFile = new Text(compositeFile, SWT.BORDER);
        // Read-only, so the path changes only through the dialog, and getFile returns either empty
        // text or a path the dialog gave back.
        textFile.setEditable(false);
        textFile.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
        
        Button btnBrowse = new Button(compositeFile, SWT.NONE);
        btnBrowse.setText(Messages.ExportWizardPage_8);
        btnBrowse.addSelectionListener(new SelectionAdapter() {
        	@Override
        	public void widgetSelected(SelectionEvent event) {
        		handleBrowseButtonPressed();
	      		}
        });
        
        fileDialog.setFilterIndex(selectedIndex);
    }
    
    /**
     * Opens a file selection dialog.
     */
    protected void handleBrowseButtonPressed() {

	    // The option value is cast to a list of strings without a check, so a value of another
	    // type fails here with ClassCastException.
	    List<String> extensions = (List <String>)StandardHelper.getInstance().getNormDescriptor().getOptions().getOption(new Key("fr.brisalor.saturne.validator.inputExtensionValidation"));
	    
	    String[] filterExt = null;
	    int index = 0;
		if (extensions != null) {
			// The two extra slots hold the fixed filters appended after the extensions; for
			// example, 3 extensions give an array of 5, with the fixed filters at indexes 3 and 4.
			filterExt = new String[extensions.size() + 2];
			for (String ext:extensions) {
				filterExt[index] = String.format(Messages.OpenHandler_2, ext);
				index++;
			}
		}
		else {
			// Without the option, only the two fixed filters fill indexes 0 and 1.
			filterExt = new String[2];
		}

		filterExt[index] = Messages.OpenHandler_9;
		index++;

		filterExt[index] = Messages.OpenHandler_3;
		
        fileDialog.setFilterExtensions(filterExt);
        fileDialog.setFilterPath(defaultFolder);
        fileDialog.setText(Messages.OpenMessageWizardPage_1);
        String currentSourceString = textFile.getText();
        
        File file = new File(textFile.getText());
        // For an existing file, only the name after the last separator is pre-filled, because the
        // folder comes from the filter path; otherwise the raw text is used, which is empty at
        // first.
        if (file.isFile()) {
            int lastSeparatorIndex = currentSourceString.lastIndexOf(File.separator);
            if (lastSeparatorIndex != -1) fileDialog.setFileName(currentSourceString.substring(lastSeparatorIndex + 1, currentSourceString.length()));
        }
        else {
            fileDialog.setFileName(currentSourceString);
        }
        String selectedFileName = fileDialog.open();
        // Null means the dialog was cancelled, so the previous path is kept.
        if (selectedFileName != null) {
        	textFile.setText(selectedFileName);
        }
        
    }

    /** 
     * getter for the selected file
     * @return the selected file path, or an empty string
     */
    public String getFile() {
    	// The field exists only after createControl, so before that an empty string is returned.
    	if (textFile != null) {
    		return textFile.getText();
    	}
    	else {
    		return "";
    	}
    }
    
    
}
