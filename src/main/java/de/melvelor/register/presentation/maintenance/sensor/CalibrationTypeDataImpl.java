/*
 * Enumeration data for the calibration type. It starts at index 0 and disabled, and afterwards its
 * enabled state follows each EnabledSupported notification it receives.
 */
package de.melvelor.register.presentation.maintenance.sensor;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.uibuilder.datamodel.ID;
import de.melvelor.uibuilder.datamodel.datasource.types.AbstractEnumerationData;
import de.melvelor.uibuilder.datamodel.datasource.types.EnumerationConstraintImpl;

class CalibrationTypeDataImpl extends AbstractEnumerationData implements Listenable.Listener<EnabledSupported> {

  /**
   * Constructor.
   *
   * @param id the id of the enumeration data.
   * @param enumeration the enumeration of key values.
   */
  public CalibrationTypeDataImpl(final ID id, final String[] enumeration) {
    super(id, enumeration);
    // The constraint is built from the same enumeration that was passed to the superclass.
    getConstraintChangeable().change(new EnumerationConstraintImpl(true, enumeration, 2));
    getValueChangeable().change(0);
    // Stays disabled until the first changed notification arrives.
    getEnabledSupportedChangeable().change(EnabledSupported.NOT_ENABLED);
  }

  @Override
  public void changed(final EnabledSupported newEnabledSupported) {
    getEnabledSupportedChangeable().change(newEnabledSupported);
  }
}
