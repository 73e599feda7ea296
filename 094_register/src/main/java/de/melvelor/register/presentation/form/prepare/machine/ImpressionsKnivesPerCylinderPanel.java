/*
 * Shows two integer fields in a titled separator group: one for key 19 with its range from keys 35
 * and 36, and one for key 23 with its range from keys 37 and 38. create builds the layout from the
 * layout database plugin and registers the panel on both fields. update reads values and ranges,
 * then sets the visibility and enabledness of both fields from keys 24, 25 and 26. actionPerformed
 * rounds the typed number and writes it back. The constructor flag isEnabled decides whether
 * update shows the panel at all, and isUpdating blocks write-back while update fills the fields.
 */
package de.melvelor.register.presentation.form.prepare.machine;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.melvelor.commons.exceptionhandler.LogExceptionHandler;
import de.melvelor.framework.layout.ILayout;
import de.melvelor.framework.layout.ILayoutDatabase;
import de.melvelor.loosecoupling.plugin.InterfaceManager;
import de.melvelor.register.presentation.util.MultiSelectionPrintUnitFacade;
import de.melvelor.touch.ELabel;
import de.melvelor.touch.ESeparatorPanel;
import de.melvelor.touch.ETextFieldDouble;
import de.melvelor.touch.exceptions.TristateValueException;
import de.melvelor.touch.utils.DefaultNumberRange;
import de.melvelor.commons.i18n.II18N;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;

/**
 * Panel zum Anzeigen und Ändern der Parameter Messer bzw. Nutzen pro Zylinder im Formular zum Verwalten der Druckwerkeigenschaften. Custom Component, damit die
 * Gruppierung mit Linie funktioniert.
 */
final class ImpressionsKnivesPerCylinderPanel extends ESeparatorPanel implements ActionListener {

   private static final long serialVersionUID = 9151802424689361990L;

   /**
    * True while update fills the fields; actionPerformed returns early then.
    */
   private boolean isUpdating = false;

   private final ELabel zylinderNutzenLabel;
   private final ETextFieldDouble zylinderNutzen;
   private final ELabel zylinderMesserLabel;
   private final ETextFieldDouble zylinderMesser;

   private final MultiSelectionPrintUnitFacade multiSelectionFacade;
   /**
    * Fixed at construction; when false, update hides the whole panel and reads nothing from the
    * facade.
    */
   private final boolean isEnabled;

   static final String CYLINDER_PANEL = "presentation.form.prepare.machine.PrintUnitPropertiesForm.PropertyPanel.CylinderPanel"; //$NON-NLS-1$

   private ImpressionsKnivesPerCylinderPanel(boolean aIsCylinderSelectionAllowed, MultiSelectionPrintUnitFacade aMultiSelectionFacade) {
      isEnabled = aIsCylinderSelectionAllowed;
      multiSelectionFacade = aMultiSelectionFacade;

      zylinderNutzenLabel = new ELabel();
      // Values are held as doubles and are rounded to integers in actionPerformed.
      zylinderNutzen = new ETextFieldDouble(0);

      zylinderMesserLabel = new ELabel();
      zylinderMesser = new ETextFieldDouble(0);
   }

   /**
    * Zum Erzeugen verwenden!
    */
   static ImpressionsKnivesPerCylinderPanel create(boolean aIsCylinderSelectionAllowed, MultiSelectionPrintUnitFacade aMultiSelectionFacade) {
      ImpressionsKnivesPerCylinderPanel result = new ImpressionsKnivesPerCylinderPanel(aIsCylinderSelectionAllowed, aMultiSelectionFacade);
      // GUI des Panels erzeugen
      ILayoutDatabase layoutDatabase = ((ILayoutDatabase) InterfaceManager.getInstance().queryInterface("LayoutDatabasePlugIn")); //$NON-NLS-1$
      ILayout iLayout = layoutDatabase.getLayout(CYLINDER_PANEL);
      FormLayout layout = iLayout.getFormLayout();
      result.setLayout(layout);
      // Nutzen
      result.add(result.zylinderNutzenLabel, new CellConstraints(2, 2));
      // Listeners are attached only in create, so a panel built by the constructor alone never
      // writes back.
      result.zylinderNutzen.addActionListener(result);
      result.add(result.zylinderNutzen, new CellConstraints(3, 2));

      // Messer
      result.add(result.zylinderMesserLabel, new CellConstraints(2, 4));
      result.zylinderMesser.addActionListener(result);
      result.add(result.zylinderMesser, new CellConstraints(3, 4));
      // Enabledness set here is only a starting point; update overrides it depending on keys 24 to
      // 26.
      result.zylinderNutzen.setEnabled(true);
      result.zylinderNutzenLabel.setEnabled(true);
      result.zylinderMesser.setEnabled(true);
      result.zylinderMesserLabel.setEnabled(true);
      return result;
   }

   void update() {
      // An dieser Stelle darf der Parameter nicht gesetzt werden!
      if (!isEnabled) {
         // Hidden before isUpdating is touched, so the flag stays false on this path.
         this.setVisible(false);

         return;
      }
      this.setVisible(true);
      // From here to the end of update, field changes must not reach actionPerformed.
      isUpdating = true;

      // Nutzen
      Integer min = (Integer) multiSelectionFacade.getSelectedValueObject(35);
      // The range is replaced only when both bounds are present, otherwise the previous range
      // stays; e.g. min 1 and max 8 give a range of 1 to 8.
      Integer max = (Integer) multiSelectionFacade.getSelectedValueObject(36);
      if (min != null && max != null) {
         zylinderNutzen.setRange(new DefaultNumberRange(min.intValue(), max.intValue()));
      }

      if (multiSelectionFacade.isTristate(19)) {
         zylinderNutzen.setTristate(true);
      } else {
         zylinderNutzen.setTristate(false);
         // A null value leaves the previously shown number unchanged.
         Integer value = (Integer) multiSelectionFacade.getSelectedValueObject(19);
         if (value != null) {
            zylinderNutzen.setValue(value.doubleValue());
         }
      }

      // Messer
      Integer min1 = (Integer) multiSelectionFacade.getSelectedValueObject(37);
      // Same rule as above for the second field, with its range from keys 37 and 38 and its value
      // from key 23.
      Integer max1 = (Integer) multiSelectionFacade.getSelectedValueObject(38);
      if (min1 != null && max1 != null) {
         zylinderMesser.setRange(new DefaultNumberRange(min1.intValue(), max1.intValue()));
      }

      if (multiSelectionFacade.isTristate(23)) {
         zylinderMesser.setTristate(true);
      } else {
         zylinderMesser.setTristate(false);
         Integer value = (Integer) multiSelectionFacade.getSelectedValueObject(23);
         if (value != null) {
            zylinderMesser.setValue(value.doubleValue());
         }
      }

      

      // Key 26 chooses one of three layouts. If it is tristate, both fields stay visible and the
      // second field is locked in tristate. If it is true, both fields are shown and enabled. If
      // it is false, the second field is hidden and keys 24 and 25 decide the first field.
      if (multiSelectionFacade.isTristate(26)) {
         zylinderMesser.setVisible(true);
         zylinderMesser.setEnabled(false); // Einträge immer Tritstate dann wen nicht alle die gleiche Marke besitzen.
         zylinderMesser.setTristate(true);
         zylinderMesserLabel.setEnabled(false);
         zylinderMesserLabel.setVisible(true);
         zylinderNutzenLabel.setVisible(true);
         zylinderNutzen.setVisible(true);
         // The first field stays editable only when key 25 has one value across the selection and
         // that value is true; otherwise it is locked and shown as tristate.
         if (!multiSelectionFacade.isTristate(25) && 
                  ((Boolean)multiSelectionFacade.getSelectedValueObject(25)).booleanValue()) {
            zylinderNutzen.setEnabled(true);
            zylinderNutzenLabel.setEnabled(true);
         } else {
            zylinderNutzen.setEnabled(false);
            zylinderNutzen.setTristate(true);
            zylinderNutzenLabel.setEnabled(false);
         }
      } else if (((Boolean)multiSelectionFacade.getSelectedValueObject(26)).booleanValue()) {
         // Both fields and labels are made visible and editable again, undoing any earlier hiding
         // or disabling.
         zylinderNutzen.setVisible(true);
         zylinderNutzen.setEnabled(true);
         zylinderNutzenLabel.setVisible(true);
         zylinderNutzenLabel.setEnabled(true);
         zylinderMesser.setVisible(true);
         zylinderMesser.setEnabled(true);
         zylinderMesserLabel.setVisible(true);
         zylinderMesserLabel.setEnabled(true);
      } else {
         // The second field and its label are hidden; the value set above stays in the field.
         zylinderMesser.setVisible(false);
         zylinderMesserLabel.setVisible(false);
         // Mixed values in key 25 or in key 24 lock the first field in tristate.
         if (multiSelectionFacade.isTristate(25) ||
                  multiSelectionFacade.isTristate(24)) {
            zylinderNutzen.setVisible(true);
            zylinderNutzen.setEnabled(false);
            zylinderNutzen.setTristate(true);
            zylinderNutzenLabel.setVisible(true);
            zylinderNutzenLabel.setEnabled(false);
         } else if (((Boolean)multiSelectionFacade.getSelectedValueObject(25)).booleanValue() ||
                  ((Boolean)multiSelectionFacade.getSelectedValueObject(24)).booleanValue()) {
            // Either key being true is enough to show the first field as editable, e.g. key 25
            // false and key 24 true.
            zylinderNutzen.setVisible(true);  
            zylinderNutzen.setEnabled(true);
            zylinderNutzenLabel.setVisible(true);
            zylinderNutzenLabel.setEnabled(true);
         } else
         {
            // keiner der beiden Parameter aktiv: Nutzen ausblenden
            zylinderNutzen.setVisible(false);
            zylinderNutzenLabel.setVisible(false);
         }
      }
      isUpdating = false;
   }

   public void actionPerformed(ActionEvent e) {
      // An dieser Stelle muss der Parameter gesetzt werden!
      if (isUpdating) {
         // Events raised while update sets values are dropped here.
         return;
      }
      try {
         if (e.getSource() == zylinderNutzen) {
            // Adding 0.5 before the int cast rounds half up for non-negative input, e.g. 2.5
            // becomes 3 and 2.4 becomes 2.
            int value = (int) (zylinderNutzen.getValue() + 0.5);
            multiSelectionFacade.setSelectedValueObject(19, new Integer(value));
         } else if (e.getSource() == zylinderMesser) {
            int value = (int) (zylinderMesser.getValue() + 0.5);
            multiSelectionFacade.setSelectedValueObject(23, new Integer(value));
         }
      } catch (ParseException e1) {
         // Unparsable or tristate input is only logged, and nothing is written to the facade.
         LogExceptionHandler handler = new LogExceptionHandler();
         handler.handleException(e1);
      } catch (TristateValueException e1) {
         LogExceptionHandler handler = new LogExceptionHandler();
         handler.handleException(e1);
      }
   }

   /**
    * Only texts are set here; values, ranges and visibility need a separate call to update.
    */
   void updateI18NResources(II18N aI18N) {
      String cylinder = aI18N.getString("melvelor.register.job.properties.separator.cylinder"); //$NON-NLS-1$
      this.setText(cylinder);
      String capacity = aI18N.getString("melvelor.register.job.properties.cylinder.capacity"); //$NON-NLS-1$
      String capacityTip = aI18N.getString("melvelor.register.job.properties.cylinder.capacity.tooltip"); //$NON-NLS-1$
      zylinderNutzenLabel.setText(capacity);
      zylinderNutzen.setToolTipText(capacityTip);
      zylinderNutzen.setInputTitle(capacity);
      String cuttings = aI18N.getString("melvelor.register.job.properties.cylinder.cuttings"); //$NON-NLS-1$
      String cuttingsTip = aI18N.getString("melvelor.register.job.properties.cylinder.cuttings.tooltip"); //$NON-NLS-1$
      zylinderMesserLabel.setText(cuttings);
      zylinderMesser.setToolTipText(cuttingsTip);
      zylinderMesser.setInputTitle(cuttings);
   }

}
