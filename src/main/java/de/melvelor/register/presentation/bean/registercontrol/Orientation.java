package de.melvelor.register.presentation.bean.registercontrol;

/**
 * This enumeration represents an orientation.
 *
 */
public enum Orientation {

    /**
     * Horizontal orientation.
     */
    HORIZONTAL(0),
    
    /**
     * Vertical orientation.
     */
    VERTICAL(1);

    /**
     * the index.
     */
    private final int index;

    /**
     * Constructor.
     * @param index the index
     */
    private Orientation(final int index) {
        // The index is given explicitly and happens to match the declaration order.
        this.index = index;
    }

    /**
     * Gets the index.
     * @return the index
     */
    public int getIndex() {
        return this.index;
    }

}
