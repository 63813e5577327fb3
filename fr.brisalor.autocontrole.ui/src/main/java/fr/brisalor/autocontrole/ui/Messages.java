/*
 * Holds the UI's translatable strings as public static fields that NLS fills from a properties
 * bundle when the class is first loaded. Each field name is the key looked up in the bundle, so
 * renaming a field without renaming its key makes NLS report the message as missing instead of
 * giving the translated text, while a key with no matching field is simply ignored. Other classes
 * read the fields directly, as the activator does with NoNormAvailable, NormInitProblemHeader and
 * NormInitProblem when norm setup fails or no norm exists.
 */
package fr.brisalor.autocontrole.ui;

import org.eclipse.osgi.util.NLS;

/**
 * Externalization of message for i18n
 */
public class Messages extends NLS {

    /**
     * Base name of the properties files; NLS picks the locale-suffixed variant next to it for the
     * current locale and falls back to the base file.
     */
    private static final String BUNDLE_NAME = "fr.brisalor.autocontrole.ui.messages"; //$NON-NLS-1$

    /**
     * Fields are public, static and non-final because NLS assigns them by reflection during class
     * initialisation; giving one an initialiser or making it final would break that.
     */
    public static String ConfirmInvalidEntryFileHeader;
    public static String ConfirmInvalidEntryFileBody;
    public static String OpenDocumentation;
    public static String DialogYes;
    public static String DialogNo;
    public static String AbstractValidateHandler_0;
    public static String AbstractValidateHandler_1;
    public static String AbstractValidateHandler_2;
    public static String ExitHandler_0;
    public static String ExitHandler_1;
    public static String ExportHandler_0;
    public static String ExportWizard_0;
    public static String ExportWizard_1;
    public static String ExportWizardPage_10;
    public static String ExportWizardPage_14;
    public static String ExportWizardPage_15;
    public static String ExportWizardPage_16;
    public static String ExportWizardPage_17;
    public static String ExportWizardPage_18;
    public static String ExportWizardPage_5;
    public static String ExportWizardPage_6;
    public static String ExportWizardPage_7;
    public static String ExportWizardPage_8;
    public static String ExportWizardPage_9;
    public static String HelpView_1;
    public static String HelpView_3;
    public static String ParametreWizard_0;
    public static String ParametreWizardPage_0;
    public static String ParametreWizardPage_1;
    public static String ParametreWizardPage_2;
    public static String ParametreWizardPage_3;
    public static String ParametreWizardPage_4;
    public static String ParametreWizardPage_5;
    public static String PrincipaleView_0;
    public static String PrincipaleView_1;
    public static String PrincipaleView_10;
    public static String PrincipaleView_11;
    public static String PrincipaleView_12;
    public static String PrincipaleView_13;
    public static String PrincipaleView_14;
    public static String PrincipaleView_15;
    public static String PrincipaleView_16;
    public static String PrincipaleView_18;
    public static String PrincipaleView_2;
    public static String PrincipaleView_3;
    public static String PrincipaleView_4;
    public static String PrincipaleView_5;
    public static String PrincipaleView_6;
    public static String PrincipaleView_7;
    public static String PrincipaleView_8;
    public static String PrincipaleView_9;
    public static String NormeView_0;
    public static String NormeView_1;
    public static String IndividualView_0;
    public static String IndividualView_1;
    public static String IndividualView_2;
    public static String IndividualView_3;
    public static String IndividualView_4;
    public static String IndividualView_5;
    public static String IndividualView_6;
    public static String IndividualView_7;
    public static String IndividualView_8;
    public static String PrincipaleView_lblNombreTotalDerreurs_text;
    public static String PrincipaleView_lblAnomaliesBloquantes_text;
    public static String PrincipaleView_lblAvertissementsAttentions_text;
    public static String PrincipaleView_lblIndividual_text_default;
    public static String OpenMessageWizardPage_1;
    public static String OpenMessageWizardPage_2;
    public static String OpenMessageWizardPage_3;
    public static String OpenMessageWizardPage_4;
    public static String OpenMessageWizardPage_5;
    public static String OpenHandler_0;
    public static String OpenHandler_1;
    public static String OpenHandler_2;
    public static String OpenHandler_3;
    public static String OpenHandler_4;
    public static String OpenHandler_5;
    public static String OpenHandler_6;
    public static String OpenHandler_7;
    public static String OpenHandler_8;
    public static String OpenHandler_9;
    public static String OpenViewPrincipal_0;
    public static String OpenViewNormeHandler_0;
    public static String OpenViewNormeHandler_1;
    public static String OpenViewNormeHandler_2;
    public static String OpenViewIndividualHandler_0;
    public static String OpenViewIndividualHandler_1;
    public static String OpenViewIndividualHandler_2;
    public static String ValidateHandler_0;
    public static String ValidateHandler_1;
    public static String ValidateHandler_2;
    public static String ValidateHandler_3;
    public static String ValidateHandler_4;
    public static String ValidateHandler_5;
    public static String ValidateHandler_6;
    public static String OpenHelpHandler_0;
    
    public static String UpdateFailureMessage_0 ;
    public static String UpdateConfirmationQuestion_0;
    public static String UpdateConfirmationTitle_0;
    public static String UpdateHandler_0;
    public static String UpdateHandler_1;
    public static String UpdateHandler_2;
    public static String NoUpdateAvailable_0;
    
    /**
     * Passed by the activator as the window title text when the norm selector finds no norm at
     * all.
     */
    public static String NoNormAvailable;
    public static String NormCannotBeSelectedFromInitConfiguration;
    public static String ParametersCannotBeApplied;
    public static String ParametersCannotBeAppliedHeader;
    /**
     * Header and body of the activator's start failure dialogs; the body is always followed by a
     * newline and the failure or cause messages.
     */
    public static String NormInitProblemHeader;
    public static String NormInitProblem;
    
    public static String NormChangeHeader;
    public static String NormChange;
    public static String noNormSelected;
    
    static {
        // initialize resource bundle
        NLS.initializeMessages(Messages.BUNDLE_NAME, Messages.class);
    }

    /**
     * Private and empty: the class is only used through its static fields.
     */
    private Messages() {
        // Do Nothing
    }

	/**
	 * Declared after the static block but still filled: initializeMessages scans every static
	 * field of the class, and fields without initialisers are not reset afterwards.
	 */
	public static String ExportWizardPage_19;
	public static String OpenDocumentationIOError;
	public static String OpenDocumentationTechnicalError;
}
