/*
 * Binds one checkbox to facade key 18, while facade key 32 decides whether the checkbox can be
 * used. create places the checkbox in a layout taken from the layout database the caller passes
 * in. update copies facade state into the checkbox, and actionPerformed writes the checked state
 * back and then calls update again. dispose removes the listener that the constructor adds.
 */
package de.melvelor.register.presentation.form.prepare.machine;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.melvelor.framework.layout.ILayoutDatabase;
import de.melvelor.register.presentation.util.MultiSelectionPrintUnitFacade;
import de.melvelor.touch.ECheckBox;
import de.melvelor.touch.EPanel;
import de.melvelor.commons.i18n.II18N;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Panel zum Anzeigen und Ändern des Parameters Tornachführung im Formular zum Verwalten der Druckwerkeigenschaften.
 */
final class GateTrackingPanel extends EPanel implements ActionListener {

   private static final long serialVersionUID = 2731853128011156839L;

   private final MultiSelectionPrintUnitFacade multiSelectionFacade;
   /**
    * Set during update so that events raised by filling the checkbox are not written back.
    */
   private boolean isUpdating = false;
   private ECheckBox gateTrackingCheckbox = new ECheckBox();

   /**
    * Format-Name des Panels, zum Abfragen der Layout-Datenbank.
    */
   private static final String PROPERTY_PANEL_GATE_TRACKING = "presentation.form.prepare.machine.PrintUnitPropertiesForm.PropertyPanel.GateTrackingPanel"; //$NON-NLS-1$

   /**
    * The listener is added here, before create sets the layout; dispose removes it.
    */
   private GateTrackingPanel(MultiSelectionPrintUnitFacade aMultiSelectionFacade) {
      multiSelectionFacade = aMultiSelectionFacade;
      // auf Änderungen der Checkbox reagieren
      gateTrackingCheckbox.addActionListener(this);
   }

   /**
    * Erzeugt das Panel zum Anzeigen der Tornachführung.
    * 
    * @return GateTrackingPanel
    */
   static GateTrackingPanel create(MultiSelectionPrintUnitFacade aMultiSelectionFacade, ILayoutDatabase aLayoutDatabase) {
      GateTrackingPanel result = new GateTrackingPanel(aMultiSelectionFacade);

      FormLayout layout = aLayoutDatabase.getLayout(PROPERTY_PANEL_GATE_TRACKING).getFormLayout();
      result.setLayout(layout);
      // The checkbox sits at column 1, row 2 of the supplied layout.
      result.add(result.gateTrackingCheckbox, new CellConstraints(1, 2));
      return result;
   }

   void update() {
      // An dieser Stelle darf der Parameter nicht gesetzt werden!
      isUpdating = true;

      // Key 32 controls only enabledness: tristate or null disables the checkbox, otherwise its
      // Boolean value is used.
      if (multiSelectionFacade.isTristate(32)) {
         gateTrackingCheckbox.setEnabled(false);
      } else {
         Boolean gateTrackingAllowed = (Boolean) multiSelectionFacade.getSelectedValueObject(32);
         if (gateTrackingAllowed != null) {
            gateTrackingCheckbox.setEnabled(gateTrackingAllowed);
         } else {
            gateTrackingCheckbox.setEnabled(false);
         }
      }

      // Key 18 controls the shown state: tristate shows the mixed state, and null keeps the
      // previous selection.
      if (multiSelectionFacade.isTristate(18)) {
         gateTrackingCheckbox.setTristate(true);
      } else {
         gateTrackingCheckbox.setTristate(false);
         Boolean selected = (Boolean) multiSelectionFacade.getSelectedValueObject(18);
         if (selected != null) {
            gateTrackingCheckbox.setSelected(selected.booleanValue());
         }
      }

      isUpdating = false;
   }

   public void actionPerformed(ActionEvent e) {
      // An dieser Stelle muss der Parameter gesetzt werden!
      if (isUpdating) {
         return;
      }
      if (e.getSource() == gateTrackingCheckbox) {
         // Writes the checkbox state to key 18, then update re-reads the facade so that tristate
         // and enabledness reflect the result.
         multiSelectionFacade.setSelectedValueObject(18, gateTrackingCheckbox
               .isSelected() ? Boolean.TRUE : Boolean.FALSE);
         // isUpdating is false here; update sets the flag itself, so its own changes do not come
         // back into this method.
         update();
      }
   }

   void updateI18NResources(II18N aI18N) {
      gateTrackingCheckbox.setText(aI18N.getString("melvelor.register.job.controller.referencevalue.autotornachfuehrung")); //$NON-NLS-1$
      gateTrackingCheckbox.setToolTipText(aI18N.getString("melvelor.register.job.controller.referencevalue.autotornachfuehrung.tooltip")); //$NON-NLS-1$

   }

   /**
    * Melde mich ab
    */
   void dispose() {
     // Call when the panel is discarded, so the checkbox no longer calls this panel.
     gateTrackingCheckbox.removeActionListener(this);
   }
}
