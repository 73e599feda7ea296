package de.melvelor.register.machine.measuring;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Converter for the two Measuring Method descriptions.
 * {@link MeasuringMethod},  {@link SensorMeasuringMethod}
 * 
 */
public final class MeasuringMethodConverter {

  private static final Logger log = Logger.getLogger(MeasuringMethodConverter.class);

  /**
   * Converts a {@link MeasuringMethod} into a {@link SensorMeasuringMethod}.
   * 
   * @param measuringMethod The measuring method.
   * @return The corresponding sensor measuring method
   * @throws IllegalStateException If an unknown measuring method is given as parameter.
   */
  public static SensorMeasuringMethod getSensorMeasuringMethod(MeasuringMethod measuringMethod) {
    // UNDEFINED has no sensor counterpart and ends in the default branch. A null argument throws
    // NullPointerException at the switch before anything is logged.
    switch (measuringMethod) {
      case WEB_WEB_1:
        return SensorMeasuringMethod.WEB_WEB_1;

      case WEB_WEB_2:
        return SensorMeasuringMethod.WEB_WEB_2;

      case WEB_CYLINDER:
        return SensorMeasuringMethod.WEB_CYLINDER;

      default:
        String msg = "unknown measuring method: " + measuringMethod;
        log.fatal(msg);
        throw new IllegalStateException(msg);
    }
  }
  
  /**
   * Converts a collection of instances of {@link MeasuringMethod}s in
   * a collection of {@link SensorMeasuringMethod}s.
   * 
   * @param measuringMethods Collection with MeasuringMethods
   * @return The same data converted in sensor measuring methods
   */
  public static Collection<SensorMeasuringMethod> getSensorMeasuringMethods(
      Collection<MeasuringMethod> measuringMethods) {

    // Keeps input order and duplicates, so the result has the same size as the input.
    Collection<SensorMeasuringMethod> sensorMeasuringMethods = new ArrayList<SensorMeasuringMethod>(
        measuringMethods.size());
    
    // One UNDEFINED element aborts the whole conversion with IllegalStateException, and no partial
    // result is returned.
    for (MeasuringMethod measuringMethod : measuringMethods) {
      sensorMeasuringMethods.add(MeasuringMethodConverter.getSensorMeasuringMethod(measuringMethod));
    }
    
    // Read-only view; callers cannot add to or remove from the result.
    return Collections.unmodifiableCollection(sensorMeasuringMethods);
  }

  /**
   * converts the {@link SensorMeasuringMethod} into a {@link MeasuringMethod}.
   * 
   * @param sensorMeasuringMethod
   *          sensor measuring method
   * @return MeasuringMethod
   * @see MeasuringMethod
   * @see SensorMeasuringMethod
   */
  public static MeasuringMethod getMeasuringMethod(SensorMeasuringMethod sensorMeasuringMethod) {
    // Same rules as the forward conversion: UNDEFINED throws IllegalStateException and null throws
    // NullPointerException.
    switch (sensorMeasuringMethod) {
    case WEB_WEB_1:
      return MeasuringMethod.WEB_WEB_1;
    case WEB_WEB_2:
      return MeasuringMethod.WEB_WEB_2;
    case WEB_CYLINDER:
      return MeasuringMethod.WEB_CYLINDER;
    default:
      String msg = "unknown sensor measuring method: " + sensorMeasuringMethod;
      log.fatal(msg);
      throw new IllegalStateException(msg);
    }
  }

  /**
   * converts a (set of) {@link SensorMeasuringMethod}(s) into a (set of) {@link MeasuringMethod}(s). 
   * 
   * @param sensorMeasuringMethods Set with SensorMeasuringMethods.
   * @return Set with converted MeasuringMethods
   */
  public static Set<MeasuringMethod> getMeasuringMethods(Set<SensorMeasuringMethod> sensorMeasuringMethods) {
    // The three known constants map one to one, so the output set has as many elements as the
    // input set.
    Set<MeasuringMethod> measuringMethods = new HashSet<MeasuringMethod>(sensorMeasuringMethods.size());

    for (SensorMeasuringMethod sensorMeasuringMethod : sensorMeasuringMethods) {
      measuringMethods.add(MeasuringMethodConverter.getMeasuringMethod(sensorMeasuringMethod));
    }
    
    // An empty input gives an empty, read-only set.
    return Collections.unmodifiableSet(measuringMethods);
  }
  
}
