/*
 * Holder whose view and controller are fixed at construction and returned unchanged by the
 * getters.
 */
package de.melvelor.register.presentation.bean.sensorcontrol;

class OperatingStructImpl implements OperatingStruct {

  private final OperatingView operatingView;
  private final OperatingController operatingController;
  
  /**
   * Neither argument is checked, so a null passed in is later returned as null.
   */
  OperatingStructImpl(OperatingView operatingView, OperatingController operatingController) {
    this.operatingView = operatingView;
    this.operatingController = operatingController;
  }
  
  @Override
  public OperatingView getOperatingView() {
    return operatingView;
  }

  @Override
  public OperatingController getOperatingController() {
    return operatingController;
  }

}
