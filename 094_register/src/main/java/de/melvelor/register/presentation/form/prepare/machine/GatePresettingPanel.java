/*
 * Shows and edits one numeric facade value, key 33, as a length in the user's chosen unit, inside
 * a titled separator group. create builds the panel from a layout in the layout database plugin
 * and registers the panel as listener of the text field. update and updateI18NResources push
 * facade state into the field, and actionPerformed writes user input back. The isUpdating flag
 * keeps values set during update from being echoed back to the facade. When gate presetting is
 * configured as disabled, the panel is hidden and update does nothing.
 */
package de.melvelor.register.presentation.form.prepare.machine;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.melvelor.commons.exceptionhandler.LogExceptionHandler;
import de.melvelor.commons.unitsystem.IUnitManager;
import de.melvelor.commons.unitsystem.UnitManager;
import de.melvelor.commons.unitsystem.UnitType;
import de.melvelor.framework.layout.ILayout;
import de.melvelor.framework.layout.ILayoutDatabase;
import de.melvelor.loosecoupling.plugin.InterfaceManager;
import de.melvelor.register.domain.config.GatePresettingEnabledness;
import de.melvelor.register.presentation.util.MultiSelectionPrintUnitFacade;
import de.melvelor.touch.ELabel;
import de.melvelor.touch.ESeparatorPanel;
import de.melvelor.touch.ETextFieldDouble;
import de.melvelor.touch.exceptions.TristateValueException;
import de.melvelor.touch.utils.DefaultNumberRange;
import de.melvelor.commons.i18n.I18N;
import de.melvelor.commons.i18n.II18N;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;

/**
 * Panel zum Anzeigen und Ändern des Parameters Zylinderabstand zum Nullpunkt im Formular zum Verwalten der Druckwerkeigenschaften.
 */
final class GatePresettingPanel extends ESeparatorPanel implements ActionListener {

   /**
    * Key under which the layout database holds the form layout for this panel; package visible so
    * other classes of the form can use it.
    */
   static final String GATE_PRESETTING_PANEL = "presentation.form.prepare.machine.PrintUnitPropertiesForm.PropertyPanel.GatePresettingPanel"; //$NON-NLS-1$

   private static final long serialVersionUID = 1L;

   /**
    * Upper bound of the input range; it is passed through getUnitedValue like the stored value
    * divided by 1000, so the range follows the display unit.
    */
   private static final int RANGE_MAX_MM = 6000;

   private final ELabel cylinderDistanceFromZeroLineLabel;
   private final ETextFieldDouble cylinderDistanceFromZeroLine;
   private final ELabel cylinderDistanceFromZeroLineUnitLabel;

   private final MultiSelectionPrintUnitFacade multiSelectionFacade;

   private final GatePresettingEnabledness gatePresettingEnabledness;
   private final IUnitManager unitManager;

   /**
    * True while update fills the field, so actionPerformed ignores the events raised by that
    * filling.
    */
   private boolean isUpdating = false;

   /**
    * Private; use create, which also builds the layout and wires the listener.
    */
   private GatePresettingPanel(GatePresettingEnabledness aGatePresettingEnabledness, MultiSelectionPrintUnitFacade aMultiSelectionFacade) {
      gatePresettingEnabledness = aGatePresettingEnabledness;
      multiSelectionFacade = aMultiSelectionFacade;

      cylinderDistanceFromZeroLineLabel = new ELabel();
      cylinderDistanceFromZeroLine = new ETextFieldDouble(3);
      cylinderDistanceFromZeroLineUnitLabel = new ELabel();

      // Visibility is fixed here from the enabledness; update never changes it again.
      setVisible(GatePresettingEnabledness.ENABLED.equals(aGatePresettingEnabledness));
      unitManager = UnitManager.getInstance();
   }

   /**
    * Zum Erzeugen verwenden!
    */
   static GatePresettingPanel create(GatePresettingEnabledness aGatePresettingEnabledness, MultiSelectionPrintUnitFacade aMultiSelectionFacade) {
      GatePresettingPanel result = new GatePresettingPanel(aGatePresettingEnabledness, aMultiSelectionFacade);
      // GUI des Panels erzeugen
      ILayoutDatabase layoutDatabase = ((ILayoutDatabase) InterfaceManager.getInstance().queryInterface("LayoutDatabasePlugIn")); //$NON-NLS-1$
      // The cell constraints below expect this layout to provide columns 2, 3 and 5 in row 2.
      ILayout iLayout = layoutDatabase.getLayout(GATE_PRESETTING_PANEL);
      FormLayout layout = iLayout.getFormLayout();
      result.setLayout(layout);
      result.add(result.cylinderDistanceFromZeroLineLabel, new CellConstraints(2, 2));
      result.add(result.cylinderDistanceFromZeroLine, new CellConstraints(3, 2));
      result.add(result.cylinderDistanceFromZeroLineUnitLabel, new CellConstraints(5, 2));
      // From here on, editing the field reaches actionPerformed.
      result.cylinderDistanceFromZeroLine.addActionListener(result);

      result.cylinderDistanceFromZeroLine.setEnabled(true);
      result.cylinderDistanceFromZeroLineLabel.setEnabled(true);
      result.cylinderDistanceFromZeroLineUnitLabel.setEnabled(true);
      return result;
   }

   void update() {
      // An dieser Stelle darf der Parameter nicht gesetzt werden!

      if (GatePresettingEnabledness.DISABLED.equals(gatePresettingEnabledness)) {
         // A disabled panel is hidden, so the field keeps whatever it showed and the facade is not
         // read.
         return;
      }

      // Set before filling the field so that actionPerformed returns early.
      isUpdating = true;

      updateUnitDependendValues();

      isUpdating = false;
   }

   @Override
   public void actionPerformed(ActionEvent e) {
      if (isUpdating) {
         return;
      }
      try {
         // An dieser Stelle müssen die Parameter gesetzt werden!

         if (e.getSource() == cylinderDistanceFromZeroLine) {
            // Converts the entered number with getMksValue and multiplies by 1000; the int cast
            // truncates, e.g. 12.3456 becomes 12345.6 and then 12345.
            int value = (int) (unitManager.getMksValue(cylinderDistanceFromZeroLine.getValue(), UnitType.LENGTH) * 1000);
            multiSelectionFacade.setSelectedValueObject(33, new Integer(value));
         }
      } catch (ParseException e1) {
         // Parse and tristate errors are only logged; the facade keeps its old value.
         LogExceptionHandler handler = new LogExceptionHandler();
         handler.handleException(e1);
      } catch (TristateValueException e1) {
         LogExceptionHandler handler = new LogExceptionHandler();
         handler.handleException(e1);
      }
   }

   void updateI18NResources(II18N i18n) {
      String cylinder = i18n.getString("melvelor.register.job.properties.separator.gatepresetting"); //$NON-NLS-1$
      this.setText(cylinder);

      String distanceText = i18n.getString("melvelor.register.job.properties.gatepresetting.cylinderdistancefromzeroline"); //$NON-NLS-1$
      String distanceToolTip = i18n.getString("melvelor.register.job.properties.gatepresetting.cylinderdistancefromzeroline.tooltip"); //$NON-NLS-1$
      cylinderDistanceFromZeroLineLabel.setText(distanceText);
      cylinderDistanceFromZeroLine.setToolTipText(distanceToolTip);
      cylinderDistanceFromZeroLine.setInputTitle(distanceText);

      // Refreshes value, range and unit label, so a language change also picks up the current
      // unit.
      updateUnitDependendValues();
   }

   private void updateUnitDependendValues() {
      // An dieser Stelle dürfen die Parameter nicht gesetzt werden!

      // Abstand des Zylinders zur Nulllinie (im Modell in Mikrometer)
      if (multiSelectionFacade.isTristate(33)) {
         // When the selection holds differing values, the field shows the tristate state instead
         // of a number.
         cylinderDistanceFromZeroLine.setTristate(true);
      } else {
         cylinderDistanceFromZeroLine.setTristate(false);
         Integer valueMicrometer = (Integer) multiSelectionFacade.getSelectedValueObject(33);
         if (valueMicrometer != null) {
            // The stored integer is divided by 1000 before unit conversion, e.g. 1500000 becomes
            // 1500.0; a null value leaves the field unchanged.
            cylinderDistanceFromZeroLine.setValue(unitManager.getUnitedValue(valueMicrometer.doubleValue() / 1000, UnitType.LENGTH));
         }
      }
      double rangeMaxCurrentUnit = unitManager.getUnitedValue(RANGE_MAX_MM, UnitType.LENGTH);
      // The range is rebuilt on each call, with lower bound 0 and upper bound 6000 converted to
      // the current unit.
      cylinderDistanceFromZeroLine.setRange(new DefaultNumberRange(0, rangeMaxCurrentUnit));

      // Einheiten
      String unit = I18N.getInstance().getString(unitManager.getUnitI18nKey(UnitType.LENGTH));
      // The unit text comes from the global I18N instance, not from the II18N passed to
      // updateI18NResources.
      cylinderDistanceFromZeroLineUnitLabel.setText(unit);
   }

}
