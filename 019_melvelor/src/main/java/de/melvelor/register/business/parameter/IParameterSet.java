package de.melvelor.register.business.parameter;

/**
 * The 'parameter set' manages a given set of parameters, identified
 * by an instance key, along with their single values.
 */
public interface IParameterSet {
  /** @return internal name */
  String getName();
  /** @return the instance key */
  String getInstanceKey();
  /** @return the actual parameter value with the given key */
  Integer get(String key);
  /** Tries to find a parameter by name
   * @param name the parameter name
   * @return the parameter that has the same name
   */
  IParameter getParameter(String name);
  IParameter[] getAll();
  /** Assigns the given value to the parameter with the given key.
   * @param key
   * @param value
   */
  void assign(String key, int value);
  /** Sets the new parameter set.
   * @param newPar the new parameter set */
  void setAll(IParameter[] newPar);
  
}
