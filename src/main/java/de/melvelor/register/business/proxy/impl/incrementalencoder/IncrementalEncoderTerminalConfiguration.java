/*
 * Immutable value holding the three settings written to one incremental-encoder terminal; equality
 * over all three lets parametrize skip a terminal whose settings have not changed.
 */
package de.melvelor.register.business.proxy.impl.incrementalencoder;

class IncrementalEncoderTerminalConfiguration {
    
    private final boolean isProxiEdgeLevel;
    private final boolean isCountingDirectionCounterClockwise;
    private final boolean isFiltered;
    
    /**
     * Argument order is direction, edge level, then filter, and createTerminalConfiguration passes
     * them in that order.
     */
    IncrementalEncoderTerminalConfiguration(final boolean isCountingDirectionCounterClockwise, 
            final boolean isProxiEdgeLevel, final boolean isFiltered)
    {
        this.isCountingDirectionCounterClockwise = isCountingDirectionCounterClockwise;
        this.isProxiEdgeLevel = isProxiEdgeLevel;
        this.isFiltered = isFiltered;
    }

    boolean isProxiEdgeLevel() {
        return isProxiEdgeLevel;
    }

    boolean isCountingDirectionCounterClockwise() {
        return isCountingDirectionCounterClockwise;
    }

    boolean isFiltered() {
        return isFiltered;
    }
    
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // 1231 and 1237 are the values Boolean.hashCode uses for true and false; with all three
        // flags true, the result is 1252174.
        result = prime * result + (isCountingDirectionCounterClockwise ? 1231 : 1237);
        result = prime * result + (isProxiEdgeLevel ? 1231 : 1237);
        result = prime * result + (isFiltered ? 1231 : 1237);
        return result;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Requires an exact class match, so an instance of a subclass never equals an instance of
        // this class.
        if (getClass() != obj.getClass()) {
            return false;
        }
        final IncrementalEncoderTerminalConfiguration other = (IncrementalEncoderTerminalConfiguration) obj;
        // Only the three flags are compared, the same fields hashCode uses, so equal objects hash
        // alike.
        if (isCountingDirectionCounterClockwise != other.isCountingDirectionCounterClockwise) {
            return false;
        }
        if (isProxiEdgeLevel != other.isProxiEdgeLevel) {
            return false;
        }
        if (isFiltered != other.isFiltered) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Used in the debug messages of parametrize.
        return "[IncrementalEncoderTerminalConfiguration(isCountingDirectionCounterClockwise=" + isCountingDirectionCounterClockwise
                + ", isProxiEdgeLevel=" + isProxiEdgeLevel
                + ", isFiltered=" + isFiltered
                + ")]";
    }
}
