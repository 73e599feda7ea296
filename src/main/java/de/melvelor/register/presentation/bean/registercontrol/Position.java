package de.melvelor.register.presentation.bean.registercontrol;

import org.apache.log4j.Logger;

/**
 * This enumeration represents a Position within the two dimensional space.
 *
 */
public enum Position {

    /**
     * The north position.
     */
    NORTH(0),
    
    /**
     * The east position.
     */
    EAST(1),
    
    /**
     * The south position.
     */
    SOUTH(2),
    
    /**
     * The west position.
     */
    WEST(3);

    /**
     * the Logger.
     */
    private static final Logger log = Logger.getLogger(Position.class);
    
    /**
     * the index.
     */
    private final int index;

    /**
     * Constructor.
     * @param index The index which represents the position as an integer
     */
    Position(final int index) {
        // These indexes (EAST 1, WEST 3) differ from the ints 2 = west and 4 = east used by
        // NumberPanel and RegisterControl.
        this.index = index;
    }

    /**
     * Gets the opposite position.
     * @return the opposite
     */
    public Position getOpposite() {
        switch (this) {
            case EAST:
                return WEST;
            case WEST:
                return EAST;
            case NORTH:
                return SOUTH;
            case SOUTH:
                return NORTH;
            // No constant reaches this branch; it only fires if a constant is added without a
            // matching case.
            default:
                final String msg = "position not supported: " + this;
                log.fatal(msg);
                throw new IllegalStateException(msg);
        }
    }

    /**
     * Gets the index.
     * @return the index
     */
    public int getIndex() {
        return this.index;
    }

}
