/*
 * Builds the GateInfo for one measurement from the sensor's gate size and zero-to-first-mark
 * distance, the first measured mark and first reference mark of the job, and the measuring method
 * chosen at construction. Mark positions are combined with the sensor distance through
 * formatRangeMm, which spans zero to the format size. The measurand selection decides whether
 * fixed or sequential reference marks are read, and the measuring method decides which centers the
 * result carries.
 */
package de.melvelor.register.machinestate.impl.connector;

import de.melvelor.loosecoupling.property.generalpurpose.DoubleRange;
import de.melvelor.register.business.partialmarkfield.api.IMark;
import de.melvelor.register.job.jobcontext.IProductionJobContext;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.job.markassignment.measuredmarkassignment.api.MeasuringMarks;
import de.melvelor.register.job.markassignment.referencemarkassignment.api.ReferenceMarks;
import de.melvelor.register.machine.component.sensor.api.SensorGateInfo;
import de.melvelor.register.machine.measuring.MarkFieldType;
import de.melvelor.register.machine.measuring.MeasuringMethod;
import de.melvelor.register.machine.processor.api.measurement.feedback.GateInfo;
import de.melvelor.register.machine.processor.api.register.feedback.Measurand;
import de.melvelor.register.model.elements.formatsize.FormatSizeMetricUnits;

import java.util.List;

import org.apache.log4j.Logger;

class GateInfoFactory {

	private final static Logger logger = Logger
			.getLogger(GateInfoFactory.class);

	/**
	 * Used only in toString, to tell factories apart in logs.
	 */
	private final int index;
	private final MeasuringMethod measuringMethod;
	private final IProductionJobContext productionJobContext;
	private final IPrintUnitFacade printUnitFacade;
	/**
	 * Range from 0 to the format size in millimetres, for example 0 to 600 for a 600 mm format;
	 * both gate centers pass through its addInRange.
	 */
	private final DoubleRange formatRangeMm;

	GateInfoFactory(final int index,
			final MeasuringMethod measuringMethod,
			final IProductionJobContext productionJobContext,
			final IPrintUnitFacade printUnitFacade,
			final FormatSizeMetricUnits formatSizeMetricUnits) {
		this.index = index;
		this.measuringMethod = measuringMethod;
		this.productionJobContext = productionJobContext;
		this.printUnitFacade = printUnitFacade;
		this.formatRangeMm = new DoubleRange(0,
				formatSizeMetricUnits.getSizeMillimeters()
				);
		if (logger.isDebugEnabled()) {
			logger.debug(this + " " + measuringMethod + " " + formatRangeMm);
		}
	}

	/**
	 * A missing mark gives 0; a LINE field gives the mark's own set Y position; a PLANE field
	 * gives the smallest set Y position of its sync marks, so 30, 10 and 20 give 10. A PLANE field
	 * with no sync marks leaves Double.MAX_VALUE. Any other field type is logged and rejected with
	 * IllegalArgumentException.
	 */
	private double determineRawGateCenterMeasuringMarkMm(final IMark measuringMark) {
		double rawGateCenterMeasuringMarkMm;
		if (measuringMark == null) {
			rawGateCenterMeasuringMarkMm = 0;
		} else if (measuringMark.getMarkFieldFacade().getMarkFieldType().equals(MarkFieldType.LINE)) {
			rawGateCenterMeasuringMarkMm = measuringMark.getSetPosYMm();
		} else if (measuringMark.getMarkFieldFacade().getMarkFieldType().equals(MarkFieldType.PLANE)) {
			// Plane mark fields use the smallest set position of their sync marks
			rawGateCenterMeasuringMarkMm = Double.MAX_VALUE;
			for (final IMark syncMark : measuringMark.getMarkFieldFacade()
					.getSyncMarks()) {
				rawGateCenterMeasuringMarkMm =
						Math.min(
								rawGateCenterMeasuringMarkMm,
								syncMark
								.getSetPosYMm()
								);
			}
		} else {
			final String error = GateInfoFactory.this
					+ " Value "
					+ measuringMark.getMarkFieldFacade().getMarkFieldType()
					+ " for MarkFieldType unknown.";
			logger.error(error);
			throw new IllegalArgumentException(error);
		}
		return rawGateCenterMeasuringMarkMm;
	}

	GateInfo create(final SensorGateInfo sensorGateInfo,
			final Measurand.MeasurandSelection measurandSelection) {
		// GateInfoRestrictor calls this only once both inputs are non-null; any null here is
		// logged and thrown as IllegalStateException.
		if ((sensorGateInfo == null) || (measurandSelection == null)) {
			final String errMsg = "Either sensorGateInfo or measurandSelection is null: "
					+ sensorGateInfo + " " + measurandSelection;
					logger.error(
							errMsg
							);
					throw new IllegalStateException(
							errMsg
							);
		}

		final double gateSizeYMm = sensorGateInfo.getGateSizeYMm();
		final double distanceZeroPosToFirstMarkMm = sensorGateInfo
				.getZeroToFirstMarkYMm();

		IMark measuringMark = null;
		final MeasuringMarks measuringMarks = productionJobContext.getMeasuredMarkAssignment().getMeasuredMarkListenable(
				printUnitFacade).readAdmitNullValue();
		// With no measuring marks the measuring mark stays null, and its raw center becomes 0.
		if (!measuringMarks.getMeasuringMarks().isEmpty()) {
			measuringMark = measuringMarks.getMeasuringMarks().get(0);
		}
		final double rawGateCenterMeasuringMarkMm = determineRawGateCenterMeasuringMarkMm(measuringMark);
		final double gateCenterMeasuringMarkMm = formatRangeMm.addInRange(
				rawGateCenterMeasuringMarkMm,
				distanceZeroPosToFirstMarkMm
				);

		double gateCenterReferenceMarkMm;

		IMark referenceMark;
		// FIX and SEQUENTIAL differ only in which reference list is read; both take its first
		// mark, and an empty list makes get(0) throw IndexOutOfBoundsException.
		switch (measurandSelection) {
		case FIX:
			final ReferenceMarks fixReferenceMarks = productionJobContext.getReferenceMarkAssignment()
					.getFixReferenceMarksListenable(printUnitFacade).readAdmitNullValue();
			final List<IMark> fixReferenceMarksList = fixReferenceMarks.getReferenceMarks();
			referenceMark = fixReferenceMarksList.get(0);
			gateCenterReferenceMarkMm = referenceMark.getSetPosYMm();
			break;
		case SEQUENTIAL:
			final ReferenceMarks seqReferenceMarks =
					productionJobContext.getReferenceMarkAssignment().getSequentialReferenceMarksListenable(printUnitFacade)
					.readAdmitNullValue();
			referenceMark = seqReferenceMarks.getReferenceMarks().get(0);
			gateCenterReferenceMarkMm = referenceMark.getSetPosYMm();
			break;
		default:
			final String errMsg = "Unknown measurand selection: " + measurandSelection;
			logger.error(errMsg);
			throw new IllegalStateException(errMsg);
		}

		// The reference center gets the same addInRange treatment with the sensor distance as the
		// measuring center, so the two values can be compared.
		gateCenterReferenceMarkMm = formatRangeMm.addInRange(
				gateCenterReferenceMarkMm,
				distanceZeroPosToFirstMarkMm
				);

		GateInfoImpl gateInfoImpl;
		switch (measuringMethod) {
		// Passes the reference center alone, using the three-argument GateInfoImpl constructor.
		case WEB_CYLINDER:
			gateInfoImpl = new GateInfoImpl(
					distanceZeroPosToFirstMarkMm,
					gateSizeYMm,
					gateCenterReferenceMarkMm
					);
			break;
		// The only method that passes both centers, the reference center first and the measuring
		// center second.
		case WEB_WEB_1:
			gateInfoImpl = new GateInfoImpl(
					distanceZeroPosToFirstMarkMm,
					gateSizeYMm,
					gateCenterReferenceMarkMm,
					gateCenterMeasuringMarkMm
					);
			break;
		case WEB_WEB_2:
			// The gate center of whichever mark is ordered first is used
			gateCenterReferenceMarkMm = referenceMark.compareTo(
					measuringMark
					) < 0 ?
							gateCenterReferenceMarkMm :
								gateCenterMeasuringMarkMm;
							// The chosen center goes in the reference-center slot of the
							// three-argument constructor; with centers 40 and 15 and a reference
							// mark comparing greater than the measuring mark, 15 is passed.
							gateInfoImpl = new GateInfoImpl(
									distanceZeroPosToFirstMarkMm,
									gateSizeYMm,
									gateCenterReferenceMarkMm
									);
							break;
		default:
			final String errMsg = "Unknown measuring method: " + measuringMethod;
			logger.error(errMsg);
			throw new IllegalStateException(errMsg);
		}

		if (logger.isDebugEnabled()) {
			logger.debug(this + " " + gateInfoImpl);
		}

		return gateInfoImpl;
	}

	@Override
	public String toString() {
		return "[" + GateInfoFactory.class.getSimpleName() + " " + index
				+ "]";
	}
}
