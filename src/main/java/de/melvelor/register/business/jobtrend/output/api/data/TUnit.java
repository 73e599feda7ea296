package de.melvelor.register.business.jobtrend.output.api.data;

/**
 * Interface for conversion between "value in specific units" and "value as a long"
 */
public interface TUnit
{
    /**
     * Getter for a neutral value, usefull as the initial dummy value for summing up many (perhaps negative) values of this type
     * 
     * @return the neutral value
     */
    TUnit getNullValue();

    /**
     * Getter for the value as long
     * 
     * @return the value as long
     */
    long getCoordinateValue();

    /**
     * The arithmetic methods return a TUnit, so results stay in the same unit. modulo alone
     * returns a plain long.
     */
    TUnit plus (final TUnit summand);

    TUnit minus (final TUnit subtrahend);

    TUnit dividedBy (final int divisor);

    long modulo (final TUnit divisor);

    boolean isNegative ();

    boolean greater (final TUnit other);

    boolean greaterEqual (final TUnit other);

    boolean smaller (final TUnit other);

    boolean smallerEqual (final TUnit other);

}
