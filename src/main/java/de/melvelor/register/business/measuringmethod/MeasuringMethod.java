package de.melvelor.register.business.measuringmethod;

/** The methods by which the web length and the positions of the marks are measured. */
public enum MeasuringMethod {
  /**
   * The toString text always equals the constant's name(), so it can be parsed back with valueOf.
   */
  WEB_WEB_1("WEB_WEB_1"), WEB_WEB_2("WEB_WEB_2"), WEB_CYLINDER("WEB_CYLINDER"), UNDEFINED("UNDEFINED");
  
  private final String name;
  
  private MeasuringMethod(String name) {
    this.name = name;
  }
  
  @Override
  public String toString() {
    return name;
  }
  
}
