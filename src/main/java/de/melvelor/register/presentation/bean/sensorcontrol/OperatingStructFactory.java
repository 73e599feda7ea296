/*
 * Wraps a view and its controller in an OperatingStruct, so callers never use the package-private
 * implementing class directly.
 */
package de.melvelor.register.presentation.bean.sensorcontrol;

public class OperatingStructFactory {

  public static OperatingStruct createOperatingStruct(OperatingView operatingView,
                                                      OperatingController operatingController) {
    return new OperatingStructImpl(operatingView, operatingController);
  }
  
}
