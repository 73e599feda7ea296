package de.melvelor.loosecoupling.property.generalpurpose;

import org.apache.log4j.Logger;

/**
 * Immutable range of double values.
 */
public final class DoubleRange {
   /**
    * Immutable: all fields are final and the text form is built once in the constructor.
    */
   private static final Logger log = Logger.getLogger(DoubleRange.class);

   private final double lower;

   private final double upper;

   private final String textualRepresentation;

   /**
    * Construct a specific range of doubles. The numeric values within are in the range
    * <code>lower &lt;= value &lt; upper</code>.
    * 
    * @param lower
    *           smallest value allowed
    * @param upper
    *           the next higher value not allowed anymore.
    */
   public DoubleRange(double lower, double upper) {
      this.lower = lower;
      this.upper = upper;
      this.textualRepresentation = "[DoubleRange(lower:" + lower + ", upper:" + upper + ")]";
   }

   /**
    * Get the lower limit.
    * 
    * @return the lower limit.
    */
   public double getLowerLimit() {
      return lower;
   }

   /**
    * Get the upper limit.
    * 
    * @return the upper limit.
    */
   public double getUpperLimit() {
      return upper;
   }

   /**
    * Add a value within the range. The result wraps around, so the range is treated as circular.
    * 
    * @param valueInRange
    *           the value in the range
    * @param valueToAdd
    *           the value to add
    * @return <code>valueInRange + valueToAdd</code> or if the range would be left
    *         <code>valueInRange + valueToAdd - n * (upper - lower) = result with lower <= result < upper</code>
    * @throws IllegalArgumentException
    *            if <code>valueInRange</code> is out of range
    */
   public double addInRange(double valueInRange, double valueToAdd) throws IllegalArgumentException {
      if (valueInRange < lower || valueInRange >= upper) {
         String errMsg = "" + this + ": Value out of range: " + valueInRange;
         log.fatal(errMsg);
         throw new IllegalArgumentException(errMsg);
      }

      double result = valueInRange + valueToAdd;
      // The result wraps by whole spans. Example for [0, 360): 350 + 20 = 370 becomes 10, and 10 -
      // 40 = -30 becomes 330. The remainder brings a large valueToAdd to within one span, so the
      // loops below take at most a pass or two.
      if (result < lower || result >= upper) {
         result = lower + ((result - lower) % (upper - lower));
      }
      while (result < lower) {
         result += (upper - lower);
      }

      while (result >= upper) {
         result -= (upper - lower);
      }

      return result;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (other == null) {
         return false;
      } else if (!getClass().equals(other.getClass())) {
         return false;
      } else {
         DoubleRange otherDoubleRange = (DoubleRange) other;
         return lower == otherDoubleRange.lower && upper == otherDoubleRange.upper;
      }
   }

   @Override
   public int hashCode() {
      // The cast truncates the fraction. Ranges that are equal have equal fields, so they hash
      // alike. Example: [0, 1) gives 17 + 961 = 978.
      return (int) (17.0 + 31 * lower + 31 * 31 * upper);
   }

   @Override
   public String toString() {
      return textualRepresentation;
   }
}
