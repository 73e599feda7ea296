/*
 * Enumeration model for choosing a sensor, enabled from construction onward.
 */
package de.melvelor.register.presentation.maintenance.sensor;

import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.uibuilder.datamodel.ID;
import de.melvelor.uibuilder.datamodel.datasource.types.AbstractEnumerationData;
import de.melvelor.uibuilder.datamodel.datasource.types.EnumerationConstraintImpl;

public class SensorSelectionData extends AbstractEnumerationData {

  public SensorSelectionData(ID id, String[] enumeration) {
    super(id, enumeration);
    // The constraint count is fixed at 2 whatever the array length; ModelFactory passes exactly
    // two labels, Sensor 1 and Sensor 2.
    this.getConstraintChangeable().change(new EnumerationConstraintImpl(true, enumeration, 2));
    this.getEnabledSupportedChangeable().change(EnabledSupported.ENABLED);
  }
}
