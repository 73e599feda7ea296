package de.melvelor.register.business.parameter;

/** Describes a single parameter value of a parameter set. */
public interface IParameter extends Cloneable {
  /** @return the parameter name */
  String getName();
  /** @return the actual value */
  int getValue();
  /** Sets the new value.
   * @param value the new value
   */
  void setValue(int value);
  /** @return the default value */
  int getDefaultValue();
  /** @return the min range value */
  int getMin();
  /** @return the max range value */
  int getMax();
  /** @return the unit string */
  String getUnit();
  /** @return the value type */
  String getType();
  /** @return the option string */
  String getOption();
  
  /**
   * Redeclared here so callers can copy a parameter through this interface; Object.clone itself is
   * protected.
   */
  Object clone();
}
