/*
 * Represents one fibre optic of a sensor by its index and passes on the calibrate state listenable
 * of its CalibrateStateAdapter, while also handing out the adapter itself to code that needs more
 * than the listenable.
 */
package de.melvelor.register.machine.component.sensor.impl.feedback;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.component.sensor.api.FibreOptic;
import de.melvelor.register.machine.component.sensor.api.calibrate.CalibrateState;
import de.melvelor.register.machine.component.sensor.impl.processdata.calibrate.CalibrateStateAdapter;

public class FibreOpticImpl implements FibreOptic {
  /**
   * Index as given by the factory, 1 or 2 in SensorFeedbackFactory; it is not checked here.
   */
  private final int index;
  private final CalibrateStateAdapter calibrateStateAdapter;

  FibreOpticImpl(int index, CalibrateStateAdapter calibrateStateAdapter) {
    this.index = index;
    this.calibrateStateAdapter = calibrateStateAdapter;
  }

  public CalibrateStateAdapter getCalibrateStateAdapter() {
    return calibrateStateAdapter;
  }

  @Override
  public Listenable<CalibrateState> getCalibrateState() {
    return calibrateStateAdapter.getCalibrateStateListenable();
  }

  @Override
  public int getFibreOpticIndex() {
    return index;
  }
}
