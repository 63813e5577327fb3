/*
 * Wizard page showing a two-column grid of labelled settings: the maximum number of anomalies, the
 * anomaly factorization threshold, a check box for updating at startup, and a button that opens
 * ProxyPreferenceDialog. Each control starts from the plugin's preference store when its key is
 * set, else from a UIConstant default. ParameterWizard reads the values back through the getters
 * when it finishes.
 */
package fr.brisalor.autocontrole.ui.views;

import fr.brisalor.autocontrole.ui.AutocontrolUiPlugin;
import fr.brisalor.autocontrole.ui.Messages;
import fr.brisalor.autocontrole.ui.helpers.UIConstant;
import fr.brisalor.autocontrole.ui.proxy.ProxyPreferenceDialog;
import fr.brisalor.norme.common.validation.report.IReportLogger;

import java.util.Map;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;

public class ParameterWizardPage extends WizardPage {

   private Spinner spinnerMaxAnomalies;

   private Spinner factorizationThreshold;

   private Combo normSelectedCombo;

   private Map<Integer, String> comboIndexToNormId;

   private int originalSelectedIndex;

   Button activateUpdateOnStartUp;

   /**
    * Constructeur
    */
   public ParameterWizardPage() {
      super(Messages.ParametreWizardPage_0);
      setTitle(Messages.ParametreWizardPage_1);
      setDescription(Messages.ParametreWizardPage_2);
   }

   /**
    * {@inheritDoc}
    *
    * @see org.eclipse.jface.dialogs.IDialogPage#createControl(org.eclipse.swt.widgets.Composite)
    */
   @Override
   public void createControl(Composite parent) {

      Composite container = new Composite(parent, SWT.NONE);
      setControl(container);

      container.setLayout(new GridLayout(1, false));

      Composite composite = new Composite(container, SWT.NONE);
      composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
      composite.setLayout(new GridLayout(2, false));

      // réglages du nombre d'anomalies maximum
      Label lblMaxAnomalies = new Label(composite, SWT.NONE);
      lblMaxAnomalies.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
      lblMaxAnomalies.setText(Messages.ParametreWizardPage_3);

      this.spinnerMaxAnomalies = new Spinner(composite, SWT.BORDER);
      this.spinnerMaxAnomalies.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
      this.spinnerMaxAnomalies.setMaximum(UIConstant.MAX_NB_ANO);
      // The minimum is IReportLogger.UNLIMITED_ERRORS (-1), so the spinner offers -1, meaning no
      // limit, below the counts 0 up to UIConstant.MAX_NB_ANO.
      this.spinnerMaxAnomalies.setMinimum(IReportLogger.UNLIMITED_ERRORS);
      int nbrMaxAnomalie = UIConstant.DEFAULT_NB_ANO;
      // The contains check keeps the UIConstant default for an unset key, instead of the store's
      // own default that getInt would give.
      if (AutocontrolUiPlugin.getDefault().getPreferenceStore().contains(UIConstant.PREF_MAX_ANOMALIE)) {
         nbrMaxAnomalie =
            AutocontrolUiPlugin.getDefault().getPreferenceStore().getInt(UIConstant.PREF_MAX_ANOMALIE);
      }
      // SWT clamps the selection into the spinner's range. A stored value above
      // UIConstant.MAX_NB_ANO shows as that maximum and is saved as such on finish.
      this.spinnerMaxAnomalies.setSelection(nbrMaxAnomalie);
      this.spinnerMaxAnomalies.setSize(50, 20);

      // réglage de mode de regroupement des anomalies
      Label lblGrouping = new Label(composite, SWT.NONE);
      lblGrouping.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
      lblGrouping.setText(Messages.ParametreWizardPage_4);

      // Unlike the first spinner this one gets no layout data, so GridLayout gives it its
      // preferred size in the second column.
      this.factorizationThreshold = new Spinner(composite, SWT.BORDER);
      this.factorizationThreshold.setMaximum(UIConstant.MAX_THRESHOLD);
      this.factorizationThreshold.setMinimum(UIConstant.MIN_THRESHOLD);

      Integer factorizationThresholdValue = UIConstant.DEFAULT_ANOMALIE_FACTORIZATION_THRESHOLD;

      if (AutocontrolUiPlugin.getDefault().getPreferenceStore()
         .contains(UIConstant.ANOMALIE_FACTORIZATION_THRESHOLD)) {
         factorizationThresholdValue = AutocontrolUiPlugin.getDefault().getPreferenceStore()
            .getInt(UIConstant.ANOMALIE_FACTORIZATION_THRESHOLD);
      }
      // Clamped into UIConstant.MIN_THRESHOLD to UIConstant.MAX_THRESHOLD by the spinner, like the
      // maximum above.
      this.factorizationThreshold.setSelection(factorizationThresholdValue);
      this.factorizationThreshold.setSize(80, 20);

      //réglage pour activer la mise à jour au démarrage
      Label lblActivateUpdateOnStartUp = new Label(composite, SWT.NONE);
      lblActivateUpdateOnStartUp.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
      lblActivateUpdateOnStartUp.setText("Activation de la mise à jour au démarrage : ");

      // Same pattern for the check box: the stored boolean when the key exists, else the
      // UIConstant default.
      Boolean activateUpdateOnStartUpValue = UIConstant.DEFAULT_ACTIVE_UPDATE_ON_STARTUP;
      if (AutocontrolUiPlugin.getDefault().getPreferenceStore().contains(UIConstant.ACTIVE_UPDATE_ON_STARTUP_KEY)) {
         activateUpdateOnStartUpValue =
            AutocontrolUiPlugin.getDefault().getPreferenceStore().getBoolean(UIConstant.ACTIVE_UPDATE_ON_STARTUP_KEY);
      }

      this.activateUpdateOnStartUp = new Button(composite, SWT.CHECK);
      this.activateUpdateOnStartUp.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
      this.activateUpdateOnStartUp.setSelection(activateUpdateOnStartUpValue);

      // Accès aux configuration du proxy

      Label lblAccessToProxysetting = new Label(composite, SWT.NONE);
      lblAccessToProxysetting.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
      lblAccessToProxysetting.setText("Configuration du proxy : ");

      final Button buttonProxySetting = new Button(composite, SWT.NONE);
      buttonProxySetting.setText("...");
      buttonProxySetting.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
      buttonProxySetting.setSize(50, 20);

      // Read once here, so the proxy dialog is parented on the wizard's shell.
      final Shell shell = composite.getShell();

      buttonProxySetting.addListener(SWT.Selection, new Listener() {
         @Override
         public void handleEvent(Event e) {
            // The listener is added only for SWT.Selection, so this case is the one that runs.
            switch (e.type) {
               case SWT.Selection:
                  ProxyPreferenceDialog p = new ProxyPreferenceDialog(shell);
                  // The dialog holds its own proxy page. Its settings are not among this page's
                  // values, nor among what ParameterWizard stores.
                  p.open();
                  break;
            }
         }
      });
   }

   /**
    * Returns the default until createControl has built the spinner, so the wizard can finish on
    * values never shown.
    */
   public int getMaxAnomalies() {
      if (this.spinnerMaxAnomalies != null) {
         return this.spinnerMaxAnomalies.getSelection();
      }
      return UIConstant.DEFAULT_NB_ANO;
   }

   public int getAnomalyFactorizationThreshold() {
      if (this.factorizationThreshold != null) {
         return this.factorizationThreshold.getSelection();
      }
      return UIConstant.DEFAULT_ANOMALIE_FACTORIZATION_THRESHOLD;
   }

   public String getNormSelected() {
      // Looks up the norm id stored for the combo's current selection index.
      return this.comboIndexToNormId.get(this.normSelectedCombo.getSelectionIndex());
   }

   public boolean isNormPreferenceChanged() {
      // No selection (-1) counts as unchanged. Otherwise the preference is changed when the index
      // differs from originalSelectedIndex.
      if (this.normSelectedCombo.getSelectionIndex() == -1) {
         return false;
      }
      if (this.originalSelectedIndex == this.normSelectedCombo.getSelectionIndex()) {
         return false;
      } else {
         return true;
      }
   }

   /**
    * Boxes the check box state. ParameterWizard unboxes it with booleanValue, so the returned
    * value must be non-null.
    */
   public Boolean getActivatorUpdateOnStartupStatus() {
      if (this.activateUpdateOnStartUp != null) {
         return this.activateUpdateOnStartUp.getSelection();
      }
      return UIConstant.DEFAULT_ACTIVE_UPDATE_ON_STARTUP;
   }

}
