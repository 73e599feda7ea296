package de.melvelor.register.business.partialmarkfield;

/**
 * Contains some global partial markfield constants.
 */
public interface IPartialMarkfieldConstants {

    /**
     * Assumed gap width in double wedge markfield calculations
     */
    public final static double ASSUMED_SPACE_IN_DOUBLE_WEDGE = 3;

    /**
     * Assumed block length of double block marks
     */
    public final static double ASSUMED_BLOCK_LENGTH_OF_DOUBLE_BLOCK = 2;

    /**
     * Gap added to the active length in the total length calculations.
     */
    public final static double ASSUMED_GAP_LENGTH = 2;
}
