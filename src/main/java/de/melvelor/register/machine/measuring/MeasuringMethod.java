package de.melvelor.register.machine.measuring;

/**
 * Method of measuring register marks on the web.
 * 
 */
public enum MeasuringMethod {

  WEB_WEB_1("WEB_WEB_1"),

  WEB_WEB_2("WEB_WEB_2"),

  WEB_CYLINDER("WEB_CYLINDER"),

  /**
   * Undefined.
   */
  UNDEFINED("UNDEFINED");

  /**
   * Holds the same text as the constant's own name, so toString gives the same string that valueOf
   * accepts.
   */
  private final String name;

  private MeasuringMethod(String name) {
    this.name = name;
  }

  /**
   * returns the name of the method in short form ({@link #name}).
   * 
   * @return short name of the method
   */
  public String toString() {
    return this.name;
  }

  /**
   * converts the String into a method instance.
   * 
   * @param s
   *          name of the method
   * @return the method instance, or null if the name is not defined
   */
  public static MeasuringMethod convert(String s) {
    MeasuringMethod mm;
    try {
      // Only an unknown name becomes null here; a null s makes valueOf throw NullPointerException,
      // which is not caught.
      mm = MeasuringMethod.valueOf(s);
    } catch (IllegalArgumentException e) {
      // not defined/valid
      mm = null;
    }
    return mm;
  }
}
