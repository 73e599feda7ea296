/*
 * Control algorithms, each with a fixed integer index that callers use as a stored value and as an
 * array position.
 */
package de.melvelor.register.domain.config;

public enum AlgorithmID {
    GRAVURE(0), OFFSET(1), INSETTER_STANDARD(2), INSETTER_SPECIAL(3), PIV(4);

    private final int index;

    AlgorithmID(int anIndex) {
        this.index = anIndex;
    }

    public int getIndex() {
        return index;
    }

    public boolean isInsetter() {
        return this == INSETTER_STANDARD || this == INSETTER_SPECIAL;
    }

    /**
     * Linear search over the constants; an index with no match, such as 5, yields null rather than
     * an exception.
     */
    public static AlgorithmID getByIndex(int idIndex) {
        for (AlgorithmID id : values()) {
            if (id.index == idIndex) {
                return id;
            }
        }
        return null;
    }
}
