/*
 * Builds the GateInfo for one sensor index and one print unit from the sensor's gate data and the
 * current measurand selection. It reads the set positions of the measured mark and of the fixed or
 * sequential reference mark from the production job context. It adds the sensor's
 * zero-to-first-mark distance to each position with DoubleRange.addInRange, using the range from 0
 * to the format length. The measuring method then decides whether the result carries one gate
 * center or two.
 */
package de.melvelor.register.machinestate.impl.connector;

import de.melvelor.loosecoupling.property.generalpurpose.DoubleRange;
import de.melvelor.register.business.partialmarkfield.api.IMark;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorGateInfo;
import de.melvelor.register.job.jobcontext.IProductionJobContext;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.machine.measuring.MeasuringMethod;
import de.melvelor.register.machine.processor.api.measurement.feedback.GateInfo;
import de.melvelor.register.machine.processor.api.register.feedback.Measurand.MeasurandSelection;
import de.melvelor.register.model.elements.formatsize.FormatSizeMetricUnits;

import org.apache.log4j.Logger;

class GateInfoFactory {

	private static final Logger logger = Logger.getLogger(GateInfoFactory.class);

	private final int index;
	private final MeasuringMethod measuringMethod;

	private final IProductionJobContext productionJobContext;
	private final IPrintUnitFacade printUnitFacade;

	/**
	 * Spans 0 to the format size in millimetres. It is fixed when the factory is built, so a
	 * different format length needs a new factory.
	 */
	private final DoubleRange formatRangeMm;

	GateInfoFactory(int index,
		MeasuringMethod measuringMethod,
		IProductionJobContext productionJobContext,
		IPrintUnitFacade printUnitFacade,
		FormatSizeMetricUnits formatSizeMetricUnits) {

		this.index = index;
		this.measuringMethod = measuringMethod;
		this.productionJobContext = productionJobContext;
		this.printUnitFacade = printUnitFacade;

		formatRangeMm = new DoubleRange(0.0, formatSizeMetricUnits.getSizeMillimeters());
		logger.debug(this + " " + measuringMethod + " " + formatRangeMm);

	}

	/**
	 * Both arguments must be non-null, or the call logs an error and throws IllegalStateException.
	 * An unknown measurand selection or measuring method throws in the same way.
	 */
	GateInfo create(SensorGateInfo sensorGateInfo, MeasurandSelection measurandSelection) {

		if (sensorGateInfo == null || measurandSelection == null) {
			String errMsg = "Either sensorGateInfo or measurandSelection is null: " + sensorGateInfo + " " + measurandSelection;
			logger.error(errMsg);
			throw new IllegalStateException(errMsg);
		}

		double gateSizeYMm = sensorGateInfo.getGateSizeYMm();
		double distanceZeroPosToFirstMarkMm = sensorGateInfo.getZeroToFirstMarkYMm();

		IMark measuringMark = productionJobContext.getMeasuredMarkAssignment().getMeasuredMarkListenable(printUnitFacade)
			.readAdmitNullValue();
		// With no measured mark assigned, the raw position is 0, so the measuring gate center is
		// just the zero-to-first-mark distance put into the format range.
		double rawGateCenterMeasuringMarkMm = measuringMark != null ? measuringMark.getSetPosYMm() : 0;
		double gateCenterMeasuringMarkMm = formatRangeMm.addInRange(rawGateCenterMeasuringMarkMm, distanceZeroPosToFirstMarkMm);

		double rawGateCenterReferenceMarkMm;
		IMark referenceMark;
		// FIX and SEQUENTIAL differ only in which reference mark assignment is read for this print
		// unit.
		switch (measurandSelection) {
			case FIX:
				referenceMark = productionJobContext.getReferenceMarkAssignment().getFixReferenceMarkListenable(printUnitFacade)
					.readAdmitNullValue();
				rawGateCenterReferenceMarkMm = referenceMark.getSetPosYMm();
				break;

			case SEQUENTIAL:
				referenceMark = productionJobContext.getReferenceMarkAssignment().getSequentialReferenceMarkListenable(printUnitFacade)
					.readAdmitNullValue();
				rawGateCenterReferenceMarkMm = referenceMark.getSetPosYMm();
				break;

			default:
				String errMsg = "Unknown measurand selection: " + measurandSelection;
				logger.error(errMsg);
				throw new IllegalStateException(errMsg);
		}

		double gateCenterReferenceMarkMm = formatRangeMm.addInRange(rawGateCenterReferenceMarkMm, distanceZeroPosToFirstMarkMm);

		GateInfoImpl gateInfoImpl;
		// WEB_CYLINDER yields a single gate at the reference mark. WEB_WEB_1 yields a double gate
		// with both centers. WEB_WEB_2 yields a single gate at whichever mark orders first by
		// IMark.compareTo: the reference center if the reference mark compares lower, otherwise
		// the measuring center.
		switch (measuringMethod) {
			case WEB_CYLINDER:
				gateInfoImpl = new GateInfoImpl(
					distanceZeroPosToFirstMarkMm,
					gateSizeYMm,
					gateCenterReferenceMarkMm);
				break;

			case WEB_WEB_1:
				gateInfoImpl = new GateInfoImpl(
					distanceZeroPosToFirstMarkMm,
					gateSizeYMm,
					gateCenterReferenceMarkMm,
					gateCenterMeasuringMarkMm);
				break;

			case WEB_WEB_2:
				gateInfoImpl = new GateInfoImpl(
					distanceZeroPosToFirstMarkMm,
					gateSizeYMm,
					referenceMark.compareTo(measuringMark) < 0 ? gateCenterReferenceMarkMm : gateCenterMeasuringMarkMm);
				break;

			default:
				String errMsg = "Unknown measuring method: " + measuringMethod;
				logger.error(errMsg);
				throw new IllegalStateException(errMsg);
		}

		// The guard keeps the log string from being built when debug logging is off.
		if (logger.isDebugEnabled()) {
			logger.debug(this + " " + gateInfoImpl);
		}

		return gateInfoImpl;
	}

	/**
	 * The index makes messages from different factories tell apart in the log.
	 */
	@Override
	public String toString() {
		return "[" + GateInfoFactory.class.getSimpleName() + " " + index + "]";
	}

}
