/*
 * Holds a six-part network id as immutable shorts and gives it value semantics. The parts can be
 * copied out as an array for display, and equality and hashing compare all six parts in order, so
 * two instances built from the same values match as keys in hash-based collections.
 */
package de.melvelor.connectivity.api.ethercat;

import java.util.Arrays;

/**
 * NetId on format e.g. [5,6,107,67,1,1]
 */
public final class AmsNetId {

    /**
     * Parts are kept in order 0 to 5, with no range check, so any short value is accepted,
     * including a negative one.
     */
    private final short netIdPart0;
    private final short netIdPart1;
    private final short netIdPart2;
    private final short netIdPart3;
    private final short netIdPart4;
    private final short netIdPart5;

    /**
     * Create an AmsNetId with given parts.
     *
     * @param netIdPart0 netId's part 0.
     * @param netIdPart1 netId's part 1.
     * @param netIdPart2 netId's part 2.
     * @param netIdPart3 netId's part 3.
     * @param netIdPart4 netId's part 4.
     * @param netIdPart5 netId's part 5.
     */
    public AmsNetId(short netIdPart0, short netIdPart1, short netIdPart2, short netIdPart3, short netIdPart4, short netIdPart5) {
        this.netIdPart0 = netIdPart0;
        this.netIdPart1 = netIdPart1;
        this.netIdPart2 = netIdPart2;
        this.netIdPart3 = netIdPart3;
        this.netIdPart4 = netIdPart4;
        this.netIdPart5 = netIdPart5;
    }

    /**
     * Get AmsNetId as array of six shorts.
     *
     * @return array of short.
     */
    public short[] getDecimals() {
        // Builds a new array on each call, so changing the returned array leaves this id
        // unchanged.
        short[] result = new short[6];
        result[0] = netIdPart0;
        result[1] = netIdPart1;
        result[2] = netIdPart2;
        result[3] = netIdPart3;
        result[4] = netIdPart4;
        result[5] = netIdPart5;

        return result;
    }

    @Override
    public int hashCode() {
        // Folds the parts in order, so swapping two parts usually changes the hash. For example,
        // [5,6,107,67,1,1] gives 1039442618.
        final int prime = 31;
        int result = 1;
        result = prime * result + netIdPart0;
        result = prime * result + netIdPart1;
        result = prime * result + netIdPart2;
        result = prime * result + netIdPart3;
        result = prime * result + netIdPart4;
        result = prime * result + netIdPart5;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Requires the exact class, and the class is final, so this rejects only objects of other
        // types.
        if (getClass() != obj.getClass()) {
            return false;
        }
        AmsNetId other = (AmsNetId) obj;
        if (netIdPart0 != other.netIdPart0) {
            return false;
        }
        if (netIdPart1 != other.netIdPart1) {
            return false;
        }
        if (netIdPart2 != other.netIdPart2) {
            return false;
        }
        if (netIdPart3 != other.netIdPart3) {
            return false;
        }
        if (netIdPart4 != other.netIdPart4) {
            return false;
        }
        if (netIdPart5 != other.netIdPart5) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // For parts 5,6,107,67,1,1 this gives "[AmsNetId([5, 6, 107, 67, 1, 1])]".
        return "[AmsNetId(" + Arrays.toString(getDecimals()) + ")]";
    }

}
