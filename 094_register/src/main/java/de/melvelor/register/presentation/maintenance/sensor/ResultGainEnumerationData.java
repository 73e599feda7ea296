/*
 * Enumeration model exposing a fibre optic's gain calibration result as an index. It uses the same
 * mapping as the current-result model, OK 0, WARNING 1, MAX 2, but reads getGainResult. Only a
 * CalibrateStateFinishedDone changes it.
 */
package de.melvelor.register.presentation.maintenance.sensor;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.proxy.impl.sensor.api.calibrate.CalibrateState;
import de.melvelor.register.business.proxy.impl.sensor.api.calibrate.CalibrateStateFinishedDone;
import de.melvelor.register.business.proxy.impl.sensor.api.calibrate.CalibrateStateFinishedDone.CalibrateResult;
import de.melvelor.uibuilder.datamodel.ID;
import de.melvelor.uibuilder.datamodel.datasource.types.AbstractEnumerationData;
import de.melvelor.uibuilder.datamodel.datasource.types.EnumerationConstraintImpl;

class ResultGainEnumerationData extends AbstractEnumerationData implements Listenable.Listener<CalibrateState> {

  protected ResultGainEnumerationData(ID id) {
    // The range and the constraint count both follow the number of CalibrateResult values, while
    // changed only ever sets 0, 1 or 2.
    super(id, 0, CalibrateStateFinishedDone.CalibrateResult.values().length - 1);
    this.getConstraintChangeable().change(new EnumerationConstraintImpl(false, new String[0],
        CalibrateStateFinishedDone.CalibrateResult.values().length));
  }

  @Override
  public void changed(CalibrateState newState) {
    if (newState instanceof CalibrateStateFinishedDone) {
      // A result other than the three tested below keeps the previous value.
      CalibrateResult gainCalibrateResult = ((CalibrateStateFinishedDone) newState).getGainResult();
      if (CalibrateResult.OK.equals(gainCalibrateResult)) {
        this.getValueChangeable().change(0);
      } else if (CalibrateResult.WARNING.equals(gainCalibrateResult)) {
        this.getValueChangeable().change(1);
      } else if (CalibrateResult.MAX.equals(gainCalibrateResult)) {
        this.getValueChangeable().change(2);
      }
    }
  }

}
