package de.melvelor.register.machine.processor.api.measurement.feedback;

/**
 * Provide available {@link GateInfo}.<br/>
 */
public interface GateInfo {

    /**
     * Both lengths are in millimeters, the same unit the matching set commands take.
     */
    double getGateSizeYMm();

    double getDistanceZeroPosToFirstMarkMm();

    /**
     * Information about the detected gate center.<br/>
     * Can be a center of one or two gates.<br/>
     *
     * @return Gate center info
     */
    GateCenterInfo getGateCenterInfo();

}
