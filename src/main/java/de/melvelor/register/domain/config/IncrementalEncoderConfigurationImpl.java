/*
 * Immutable value holder for one incremental encoder's configuration. Every field is final and set
 * once in the constructor, and each getter returns its field unchanged.
 */
package de.melvelor.register.domain.config;

class IncrementalEncoderConfigurationImpl implements IncrementalEncoderConfiguration {

    private final int encoderID;
    private final BoxId etherCatBoxId;
    private final Source source;
    private final Clock clock;
    private final int resolutionDigits;
    private final Trigger trigger;
    private final boolean isProxiEdgeLevel;
    private final boolean isCountingDirectionCounterClockwise;
    private final boolean isFiltered;

    /**
     * Arguments are taken without checks. IncrementalEncoderConfigurationBuilder has already
     * rejected unknown codes while mapping them.
     */
    IncrementalEncoderConfigurationImpl(
            final int encoderID,
            final BoxId etherCatBoxId,
            final Source source,
            final Clock clock,
            final int resolutionDigits,
            final Trigger trigger,
            final boolean isProxiEdgeLevel,
            final boolean isCountingDirectionCounterClockwise,
            final boolean isFiltered) {

        this.encoderID = encoderID;
        this.etherCatBoxId = etherCatBoxId;
        this.source = source;
        this.clock = clock;
        this.resolutionDigits = resolutionDigits;
        this.trigger = trigger;
        this.isProxiEdgeLevel = isProxiEdgeLevel;
        this.isCountingDirectionCounterClockwise = isCountingDirectionCounterClockwise;
        this.isFiltered = isFiltered;
    }

    @Override
    public int getID() {
        return encoderID;
    }

    @Override
    public BoxId getEtherCatBoxId() {
        return etherCatBoxId;
    }

    /**
     * When built by IncrementalEncoderConfigurationBuilder this is never null, because its source
     * mapping either returns an object or throws.
     */
    @Override
    public Source getSource() {
        return source;
    }

    @Override
    public Clock getClock() {
        return clock;
    }

    @Override
    public int getResolutionDigits() {
        return resolutionDigits;
    }

    @Override
    public Trigger getTrigger() {
        return trigger;
    }

    @Override
    public boolean isProxiEdgeLevel() {
        return isProxiEdgeLevel;
    }

    @Override
    public boolean isCountingDirectionCounterClockwise() {
        return isCountingDirectionCounterClockwise;
    }

    @Override
    public boolean isFiltered() {
        return isFiltered;
    }
}
