/*
 * Enumeration model exposing a fibre optic's current calibration result as an index: OK 0, WARNING
 * 1, MAX 2. Only a CalibrateStateFinishedDone changes it; every other state keeps the last value.
 */
package de.melvelor.register.presentation.maintenance.sensor;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.proxy.impl.sensor.api.calibrate.CalibrateState;
import de.melvelor.register.business.proxy.impl.sensor.api.calibrate.CalibrateStateFinishedDone;
import de.melvelor.register.business.proxy.impl.sensor.api.calibrate.CalibrateStateFinishedDone.CalibrateResult;
import de.melvelor.uibuilder.datamodel.ID;
import de.melvelor.uibuilder.datamodel.datasource.types.AbstractEnumerationData;
import de.melvelor.uibuilder.datamodel.datasource.types.EnumerationConstraintImpl;

class ResultCurrentEnumerationData extends AbstractEnumerationData implements Listenable.Listener<CalibrateState> {

  protected ResultCurrentEnumerationData(ID id) {
    // The range runs from 0 to the CalibrateResult value count minus 1; with exactly the three
    // results tested below it would be 0 to 2.
    super(id, 0, CalibrateStateFinishedDone.CalibrateResult.values().length - 1);
    this.getConstraintChangeable().change(new EnumerationConstraintImpl(false, new String[0],
        CalibrateStateFinishedDone.CalibrateResult.values().length));
  }

  @Override
  public void changed(CalibrateState newState) {
    // A CalibrateResult other than the three tested below also leaves the value unchanged.
    if (newState instanceof CalibrateStateFinishedDone) {
      CalibrateResult currentCalibrateResult = ((CalibrateStateFinishedDone) newState).getCurrentResult();
      if (CalibrateResult.OK.equals(currentCalibrateResult)) {
        this.getValueChangeable().change(0);
      } else if (CalibrateResult.WARNING.equals(currentCalibrateResult)) {
        this.getValueChangeable().change(1);
      } else if (CalibrateResult.MAX.equals(currentCalibrateResult)) {
        this.getValueChangeable().change(2);
      }
    }
  }

}
