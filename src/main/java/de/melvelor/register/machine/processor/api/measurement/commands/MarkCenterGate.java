package de.melvelor.register.machine.processor.api.measurement.commands;

/**
 * Describes the center mark to measure.<br/>
 */
public class MarkCenterGate {
    /**
     * Index types for {@link MarkCenterGate}.<br/>
     */
    public enum CenterGateIndexType {
        /**
         * No center defined.<br/>
         */
        NONE,
        /**
         * Index is a mark index.<br/>
         */
        MARK_INDEX,
        /**
         * Index is a color channel index.<br/>
         */
        CHANNEL_INDEX
    }

    /**
     * Neither field is checked: the type may be null and the index any int. With NONE, no center
     * is defined.
     */
    private final CenterGateIndexType centerGateIndexType;
    private final int markCenterGate;

    public MarkCenterGate(CenterGateIndexType centerGateIndexType, int markCenterGate) {
        this.centerGateIndexType = centerGateIndexType;
        this.markCenterGate = markCenterGate;
    }

    /**
     * Type of the index to determine.<br/>
     *
     * @return The index type to determine
     */
    public CenterGateIndexType getCenterGateIndexType() {
        return centerGateIndexType;
    }

    /**
     * The index to determine, usually this is the index of the track or mark.<br/>
     *
     * @return The index to determine
     */
    public int getMarkCenterGate() {
        return markCenterGate;
    }

    @Override
    public String toString() {
        // Prints, for example, MarkCenterGate[MARK_INDEX, 2].
        return MarkCenterGate.class.getSimpleName() + "[" + centerGateIndexType + ", " + markCenterGate + "]";
    }
}
