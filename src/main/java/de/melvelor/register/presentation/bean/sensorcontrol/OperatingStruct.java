/*
 * Pairs an operating view with the controller that drives it.
 */
package de.melvelor.register.presentation.bean.sensorcontrol;

public interface OperatingStruct {

  public abstract OperatingView getOperatingView();
  public abstract OperatingController getOperatingController();
  
}
