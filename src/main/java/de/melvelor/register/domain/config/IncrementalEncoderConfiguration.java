package de.melvelor.register.domain.config;

/**
 * IncrementalEncoderConfiguration is simplified extracts of certain elements from the incremental encoder
 * configuration parameter set
 */
public interface IncrementalEncoderConfiguration {
    /**
     * ID of encoder
     */
    int getID();

    /**
     * Built by BoxIdBuilder from "ethercat-slave-address" and the AmsNetId passed to the builder.
     */
    BoxId getEtherCatBoxId();

    /**
     * Returns the configured source for measured units
     * @return the {@link Source}. Never {@code null}.
     */
    Source getSource();

    Clock getClock();

    int getResolutionDigits();

    Trigger getTrigger();

    boolean isProxiEdgeLevel();

    boolean isCountingDirectionCounterClockwise();

    boolean isFiltered();

    /** Encoder provides signals which depict an absolute position */
    interface PathReferred extends Clock {
        /**
         * Value of "path_per_revolution_micrometer".
         */
        int getPathPerRevolutionMicrometer();
    }

    /** Encoder provides signals which depend on (an absolute) format position */
    interface FormatReferred extends Clock {
    }

    /**
     * Marker interface with no members. Clock kinds are told apart with instanceof PathReferred or
     * FormatReferred.
     */
    interface Clock {
    }

    /**
     * One single encoder and measuring unit can be used to get information for the whole system, or one single unit.
     * This property represents the outcome one can see when configuring the register.
     */
    interface Source {
    }

    /**
     * The measuringunit itself is the source for this encoder, e.g. if the encoder is mechanically attached to this
     * measuringunit (known as 'Single Unit Mode')
     */
    interface Single extends Source {
        /**
         * Zero-based, because the builder subtracts one from the stored unit id.
         */
        int getMeasuredUnitIndex();

        boolean isCountingDirectionInvertedByReversePrintingSignal();
    }

    /**
     * Another part of the system should use the value from the encoder instead on relying on an own encoder
     */
    interface Central extends Source {
    }
}
