/*
 * Immutable value holding three terminal settings: counting direction, edge level and filter. It
 * is compared by value so that parametrize can tell whether an encoder's settings changed since
 * they were last recorded.
 */
package de.melvelor.register.machine.component.incrementalencoder;

class IncrementalEncoderTerminalConfiguration {
    
    /**
     * The direction comes first in the argument list, unlike the field order.
     */
    IncrementalEncoderTerminalConfiguration(boolean isCountingDirectionCounterClockwise, boolean isProxiEdgeLevel, boolean isFiltered) {
        this.isCountingDirectionCounterClockwise = isCountingDirectionCounterClockwise;
        this.isProxiEdgeLevel = isProxiEdgeLevel;
        this.isFiltered = isFiltered;
    }

    
    private final boolean isProxiEdgeLevel;
    private final boolean isCountingDirectionCounterClockwise;
    private final boolean isFiltered;
    
    
    boolean isProxiEdgeLevel() {
        return isProxiEdgeLevel;
    }
    
    boolean isCountingDirectionCounterClockwise() {
        return isCountingDirectionCounterClockwise;
    }
    
    boolean isFiltered() {
        return this.isFiltered;
    }
    
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Uses the Boolean.hashCode constants, 1231 for true and 1237 for false; with all three
        // false the result is ((31+1237)*31+1237)*31+1237 = 1258132.
        result = prime * result + (isCountingDirectionCounterClockwise ? 1231 : 1237);
        result = prime * result + (isProxiEdgeLevel ? 1231 : 1237);
        result = prime * result + (isFiltered ? 1231 : 1237);
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Comparing getClass means an instance of a subclass never equals an instance of this
        // class.
        if (getClass() != obj.getClass())
            return false;
        IncrementalEncoderTerminalConfiguration other = (IncrementalEncoderTerminalConfiguration) obj;
        if (isCountingDirectionCounterClockwise != other.isCountingDirectionCounterClockwise)
            return false;
        if (isProxiEdgeLevel != other.isProxiEdgeLevel)
            return false;
        if (isFiltered != other.isFiltered) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Appears in the debug messages of parametrize, which show the derived configuration for
        // each encoder.
        StringBuilder builder = new StringBuilder();
        builder.append("[IncrementalEncoderTerminalConfiguration(isCountingDirectionCounterClockwise=")
                .append(isCountingDirectionCounterClockwise).append(", isProxiEdgeLevel=").append(isProxiEdgeLevel)
                .append(", isFiltered=").append(this.isFiltered).append(")]");
        return builder.toString();
    }
    
}
