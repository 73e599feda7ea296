/*
 * Builds the GateInfo for one measurement from the latest sensor gate data and a channel's
 * measurand selection, using marks from IRequiredMarks and the measuring method fixed at
 * construction. Each mark's set position is combined with the sensor's zero-to-first-mark distance
 * through a range spanning zero to the format size in millimetres. The result is packed into a
 * single-gate or double-gate GateInfoImpl, depending on the method. GateInfoRestrictor calls
 * create whenever one of its inputs changes. The factory keeps no mutable state after
 * construction, so one instance serves every restrictor that GateInfoListenable creates.
 */
package de.melvelor.register.machine.impl.connector;

import de.melvelor.loosecoupling.property.generalpurpose.DoubleRange;
import de.melvelor.register.business.IRequiredMarks;
import de.melvelor.register.business.measuringmethod.MeasuringMethod;
import de.melvelor.register.business.partialmarkfield.IMark;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorGateInfo;
import de.melvelor.register.machine.functioncontrol.measurement.feedback.GateInfo;
import de.melvelor.register.machine.functioncontrol.register.feedback.ChannelProcessData;
import de.melvelor.register.model.elements.formatsize.FormatSizeMetricUnits;

import org.apache.log4j.Logger;

/**
 * The gate info contains information regarding the measuring gate e.g. its size and the reference and measuring marks.
 * <p>
 * This factory creates the information depending on the {@link MeasuringMethod}.
 */
class GateInfoFactory {
    private static final Logger logger = Logger.getLogger(GateInfoFactory.class);
    private final MeasuringMethod measuringMethod;
    private final IRequiredMarks requiredMarks;
    /**
     * Used only to tell factories apart in toString and log output.
     */
    private final int index;
    private final DoubleRange formatRangeMm;

    GateInfoFactory(int index, MeasuringMethod measuringMethod,
                    IRequiredMarks requiredMarks, FormatSizeMetricUnits formatSizeMetricUnits) {
        this.index = index;
        this.measuringMethod = measuringMethod;
        this.requiredMarks = requiredMarks;
        // Bounds for both addInRange calls below: zero up to the format size in millimetres, read
        // once here.
        this.formatRangeMm = new DoubleRange(0.0, formatSizeMetricUnits.getSizeMillimeters());
        logger.debug(this + " " + measuringMethod + " " + formatRangeMm);
    }

    GateInfo create(SensorGateInfo sensorGateInfo, ChannelProcessData.MeasurandSelection measurandSelection) {
        // Both inputs are required. GateInfoRestrictor only calls once it holds both values, so
        // any other caller must keep the same precondition or get an IllegalStateException.
        if (sensorGateInfo == null || measurandSelection == null) {
            String errMsg = "Either sensorGateInfo or measurandSelection is null: "
                    + sensorGateInfo + " " + measurandSelection;
            logger.error(errMsg);
            throw new IllegalStateException(errMsg);
        }
        double gateSizeYMm = sensorGateInfo.getGateSizeYMm();
        double distanceZeroPosToFirstMarkMm = sensorGateInfo.getZeroToFirstMarkYMm();
        double rawGateCenterMeasuringMarkMm;
        IMark measuringMark = requiredMarks.getMeasuringMark();
        // Without a measuring mark the measuring centre falls back to position 0 before the offset
        // is added. That value is read only by the WEB_WEB_1 and WEB_WEB_2 branches.
        if (measuringMark != null) {
            rawGateCenterMeasuringMarkMm = measuringMark.getSetPosYMm();
        } else {
            rawGateCenterMeasuringMarkMm = 0;
        }
        double gateCenterMeasuringMarkMm = formatRangeMm.addInRange(rawGateCenterMeasuringMarkMm, distanceZeroPosToFirstMarkMm);
        IMark referenceMark;
        double rawGateCenterReferenceMarkMm;
        // The selection decides which reference mark anchors the gate. Any enum constant other
        // than FIX or SEQUENTIAL reaches default, which logs and throws instead of building a
        // gate.
        switch (measurandSelection) {
            case FIX:
                referenceMark = this.requiredMarks.getFixReferenceMark();
                rawGateCenterReferenceMarkMm = referenceMark.getSetPosYMm();
                break;
            case SEQUENTIAL:
                referenceMark = this.requiredMarks.getSequentialReferenceMark();
                rawGateCenterReferenceMarkMm = referenceMark.getSetPosYMm();
                break;
            default: {
                String errMsg = "Unknown measurand selection: " + measurandSelection;
                logger.error(errMsg);
                throw new IllegalStateException(errMsg);
            }
        }
        double gateCenterReferenceMarkMm = formatRangeMm.addInRange(rawGateCenterReferenceMarkMm, distanceZeroPosToFirstMarkMm);
        GateInfoImpl gateInfoImpl;
        // WEB_CYLINDER gives a single gate at the reference mark. WEB_WEB_1 gives a double gate
        // with one centre per mark. WEB_WEB_2 gives a single gate at whichever of the two marks
        // orders first under IMark.compareTo.
        switch (measuringMethod) {
            case WEB_CYLINDER:
                gateInfoImpl = new GateInfoImpl(distanceZeroPosToFirstMarkMm, gateSizeYMm, gateCenterReferenceMarkMm);
                break;
            case WEB_WEB_1:
                gateInfoImpl = new GateInfoImpl(distanceZeroPosToFirstMarkMm, gateSizeYMm,
                        gateCenterReferenceMarkMm, gateCenterMeasuringMarkMm);
                break;
            case WEB_WEB_2:
                gateInfoImpl = new GateInfoImpl(distanceZeroPosToFirstMarkMm, gateSizeYMm,
                        referenceMark.compareTo(measuringMark) < 0 ? gateCenterReferenceMarkMm : gateCenterMeasuringMarkMm);
                break;
            default: {
                String errMsg = "Unknown measuring method: " + measuringMethod;
                logger.error(errMsg);
                throw new IllegalStateException(errMsg);
            }
        }
        if (logger.isDebugEnabled()) {
            logger.debug(this + " " + gateInfoImpl);
        }
        return gateInfoImpl;
    }

    @Override
    public String toString() {
        return "[" + GateInfoFactory.class.getSimpleName() + " " + index + "]";
    }
}
