/*
 * Defines two constants, POS and NEG, for the sign of an acceleration.
 */
package de.melvelor.register.machine.events.params.constants;

public enum Acceleration {
  POS,
  NEG
}
