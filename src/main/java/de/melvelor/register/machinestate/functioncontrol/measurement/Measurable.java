package de.melvelor.register.machinestate.functioncontrol.measurement;

import java.util.Collection;

public interface Measurable {

  /**
   * Returns all measurements that are connected to this object.
   * 
   * @return the connected measurements
   */
  Collection<Measurement> getMeasurements();

  /**
   * Looked up by printing group index.
   */
  Measurement getMeasurement(int printingGroupIndex);

}
