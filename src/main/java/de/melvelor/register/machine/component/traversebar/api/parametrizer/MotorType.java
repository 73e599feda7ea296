/*
 * Motor kinds of a traversebar drive, with a lookup from the numeric codes 0 to 3.
 */
package de.melvelor.register.machine.component.traversebar.api.parametrizer;

public enum MotorType {
  ELR, STATIC, QUADRATUR, STEPS;

  /**
   * Maps 0 to 3 onto the constants explicitly, so reordering the constants keeps the mapping. Any
   * other value returns null.
   */
  public static MotorType getFromConst(int typeConst) {
    switch (typeConst) {
      case 0: {
        return ELR;
      }
      case 1: {
        return STATIC;
      }
      case 2: {
        return QUADRATUR;
      }
      case 3: {
        return STEPS;
      }
    }
    // Callers must handle null, for example from getFromConst(4) or getFromConst(-1).
    return null;
  }
}
