package de.melvelor.register.machine.measuring;

/**
 * Type of a register mark field.
 * 
 */
public enum MarkFieldType {

  /**
   * Register mark field type that is represent by collinear marks.
   */
  LINE,

  /**
   * Register mark field type that is represented by a rectangular field of 2
   * dimensions.
   */
  PLANE

}
