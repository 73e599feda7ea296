/*
 * Immutable pair of int bounds with value equality on both bounds. The string form is built once
 * in the constructor and returned unchanged by toString.
 */
package de.melvelor.register.machinestate.functioncontrol.motion.commands;

public final class IntRange {

  private final int minimum;
  private final int maximum;
  private final String textualRepresentation;

  public IntRange(int minimum, int maximum) {
    this.minimum = minimum;
    this.maximum = maximum;
    this.textualRepresentation =
        "[IntRange(minimum:" + minimum + ", maximum:" + maximum + ")]";
  }

  public int getMinimum() {
    return minimum;
  }

  public int getMaximum() {
    return maximum;
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) {
      return true;
    }
    if (other == null) {
      return false;
    }
    // Compares exact classes; since IntRange is final this behaves like an instanceof check.
    if (!getClass().equals(other.getClass())) {
      return false;
    }
    IntRange otherIntRange = (IntRange) other;
    return this.minimum == otherIntRange.minimum && this.maximum == otherIntRange.maximum;
  }

  @Override
  public int hashCode() {
    // Weights the bounds by 31 and 31*31 so equal ranges hash equally, e.g. minimum 1, maximum 2
    // gives 17 + 31 + 1922 = 1970; int overflow just wraps, which hashing tolerates.
    return 17 + 31 * this.minimum + 31 * 31 * this.maximum;
  }

  @Override
  public String toString() {
    return textualRepresentation;
  }

}
