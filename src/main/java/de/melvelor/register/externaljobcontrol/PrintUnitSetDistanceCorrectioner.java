/*
 * Computes a corrected distance from the zero position to the first mark for one machine unit, and
 * writes it into that unit's measurement commands whenever the machine enters a controlling state.
 * setParameter must run before start, which registers a machine-state listener only when
 * correction is activated; shutdown removes that listener. On each relevant state change, the
 * listener reads the preset angles of the first print unit and the fix colour unit and turns their
 * difference into a share of one turn. It scales that share over the format length and subtracts
 * it from the unit's configured base distance. The value is recomputed only when the fix colour
 * unit has changed since the last attempt.
 */
package de.melvelor.register.externaljobcontrol;

import de.melvelor.framework.message.api.Message;
import de.melvelor.framework.message.api.producer.MessageProducer;
import de.melvelor.register.domain.config.IncrementalEncoderConfiguration;
import de.melvelor.register.domain.config.Trigger;
import de.melvelor.register.externaljobcontrol.errorhandling.MessageBuilder;
import de.melvelor.register.job.jobcontext.IProductionJobContext;
import de.melvelor.register.job.jobmachineunits.IPrintUnitContainerFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.machine.api.units.MachineUnit;
import de.melvelor.register.machine.processor.api.measurement.Measurable;
import de.melvelor.register.machine.processor.api.measurement.Measurement;
import de.melvelor.register.machinestate.statecontrol.MachineState;
import de.melvelor.register.machinestate.statecontrol.MachineStateListener;
import de.melvelor.register.machinestate.statecontrol.MachineStateProcessor;
import de.melvelor.register.machinestate.statecontrol.states.Controlling;
import de.melvelor.register.model.elements.formatsize.FormatSizeMetricUnits;
import de.melvelor.register.modeladministration.instance.InstanceAccess;

import java.math.BigDecimal;
import java.math.RoundingMode;

import org.apache.log4j.Logger;

class PrintUnitSetDistanceCorrectioner {
	private static final Logger logger = Logger.getLogger(PrintUnitSetDistanceCorrectioner.class);

	/**
	 * Process-wide switch, set only by the static initializer at class load, so it is fixed before
	 * any instance calls start.
	 */
	private static boolean noPrintUnitSetDistance = false;
	
	
	private MachineStateProcessor machineStateProcessor;
	private IProductionJobContext productionJobContext;
	private MessageProducer messageProducer;
	private MessageBuilder messageBuilder;
	private boolean ejcEnabled;
	private MachineUnit machineUnit;
	private Trigger trigger;
	private IncrementalEncoderConfiguration.Clock clock;

	/**
	 * Fix colour unit used by the last attempt. It is null until a Controlling state first yields
	 * a non-null measurement for this unit.
	 */
	private IPrintUnitFacade currentFixColourPrintUnit;
	private final MachineStateListener machineStateListener = new MachineStateListener() {
		@Override
		public void changeMachineState(MachineState oldMachineState_p, MachineState machineState_p) {
			if (!(machineState_p instanceof Controlling)) {
				return;
			}

			// The unit is looked up by the machine unit's index, so the facade and the machine
			// unit refer to the same position.
			final IPrintUnitFacade printUnitFacade = productionJobContext.getPrintUnitContainerFacade().getPrintUnitFacade(machineUnit.getIndex());
			if (!printUnitFacade.getPrintUnitEntity().getParticipationItem().getValueListenable().readAdmitNullValue().booleanValue()) {
				return; // this Print Unit does not take part in Production
			}
			
			final IPrintUnitFacade newFixColourPrintUnit = productionJobContext.getPrintUnitContainerFacade().getFixColourPrintUnitFacade();
			// While the field is null this check never returns, so the first usable Controlling
			// state always computes a value.
			if (currentFixColourPrintUnit != null && currentFixColourPrintUnit.equals(newFixColourPrintUnit)) {
				return; // the Fix Colour Unit has not changed
			}
			
			// If the state is not Measurable or has no measurement for this index, nothing is
			// stored, and the next Controlling state tries again.
			if (machineState_p instanceof Measurable) {
				final Measurable measurable = (Measurable)machineState_p;
				final Measurement measurement = measurable.getMeasurement(printUnitFacade.getIndex()); 
				if (measurement != null) {
					// The fix colour unit is recorded before the computation. If the format lookup
					// or calculation throws, this unit still counts as handled and is not retried
					// until the fix colour unit changes.
					try {
						// Keep the Fix Colour Unit
						currentFixColourPrintUnit = newFixColourPrintUnit;
						
						// format
						final InstanceAccess<FormatSizeMetricUnits> formatInstanceAccess = productionJobContext.getModelElementAccess().getInstanceAccessForModelElement(FormatSizeMetricUnits.class);
						// The format size is keyed by the fix colour print unit, not by the unit
						// being corrected.
						final FormatSizeMetricUnits formatSize = formatInstanceAccess.getInstanceByKey(currentFixColourPrintUnit).getValue();
						
						final double creaserSetDistanceMm = determineSetDistanceMm(printUnitFacade, formatSize.getSizeMillimeters());
						measurement.getCommands().getSetDistanceZeroPositionToFirstMark().setDistanceZeroPositionToFirstMark(creaserSetDistanceMm);
					} catch (Throwable exc_p) {
						// Any Throwable is logged and reported through the message producer, so
						// the listener stays registered and keeps handling later state changes.
						logger.error("Couldnot determine the 'distance correction' for the creaser.", exc_p);
						final Message message = messageBuilder.buildErrorMessageDetermineCreaserSetDistanceCorrection(exc_p);
						messageProducer.addMessage(message);
					}
				}
			}
		}
	};


	private static final long DEGREES_MAX = 360;
	private static final long DEGREES_SCALE = 10000;
	/**
	 * Angles are held as ten-thousandths of a degree, so one full turn is 360 × 10000 = 3600000.
	 */
	private static final long DEGREES_SCALE_MAX = DEGREES_MAX * DEGREES_SCALE;

	// returns 0.0000 to 360.0000
	private double determineOffsetMm(final long presetAngelFirstPrintUnit_p, final long presetAngelFixColour_p) {
		// The raw difference is first wrapped into one turn and then scaled to degrees. For
		// example, 238944 − 1336046 = −1097102, which wraps to 2502898 and becomes 250.2898. The
		// result is in degrees, despite the Mm suffix.
		double result = presetAngelFirstPrintUnit_p - presetAngelFixColour_p;

		// Only one turn is added or subtracted, so the inputs are expected to lie within one turn
		// of each other.
		if (result < 0) {
			result += DEGREES_SCALE_MAX;
		} else if (result > DEGREES_SCALE_MAX) {
			result -= DEGREES_SCALE_MAX;
		}
		result /= DEGREES_SCALE; // from int to "xxx.xxxx"

		return result;
	}

	// returns 0.0000 to formatMm
	private double determineSetDistanceMm(final double setDistanceValueBaseMm_p, final double printUnitOffsetMm_p, final double formatMm) {
		// The angular offset becomes a length as the same share of the format. For example,
		// 250.2898 × 520 / 360 ≈ 361.5297, and 235.44 − 361.5297 = −126.0897.
		double setDistanceValueMm = setDistanceValueBaseMm_p - ((printUnitOffsetMm_p * formatMm) / DEGREES_MAX); // correction value: "xxx.xxxx"

		// adjust setDistanceValueMm
		if (setDistanceValueMm < 0) {
			// Adding one format length wraps the value back into the format. For example,
			// −126.0897 + 520 = 393.9103 after rounding.
			setDistanceValueMm += formatMm;
		} else if (setDistanceValueMm > formatMm) {
			setDistanceValueMm -= formatMm;
		}
		// round half up to scale 4
		final BigDecimal value = new BigDecimal(setDistanceValueMm).setScale(4, RoundingMode.HALF_UP);
		setDistanceValueMm = value.doubleValue();

		return setDistanceValueMm;
	}

	private double determineSetDistanceMm(final IPrintUnitFacade printUnitFacade, final double formatMm) {
		final IPrintUnitContainerFacade printUnitContainerFacade = productionJobContext.getPrintUnitContainerFacade();
		// Index 0 is the reference unit, and its preset angle is compared with that of the fix
		// colour unit.
		final IPrintUnitFacade firstPrintUnit = printUnitContainerFacade.getPrintUnitFacade(0);
		final IPrintUnitFacade fixColourPrintUnit = printUnitContainerFacade.getFixColourPrintUnitFacade();

		// Both preset angles are read as raw scaled longs, in ten-thousandths of a degree, as
		// determineOffsetMm expects.
		final long firstPrintUnitPresetAngle = firstPrintUnit.getPrintUnitEntity().getPropertiesEntity().getCylinderEntity().getPresetAngleItem().getValueListenable().readAdmitNullValue()
				.longValue();
		final long fixColorPrintUnitPresetAngle = fixColourPrintUnit.getPrintUnitEntity().getPropertiesEntity().getCylinderEntity().getPresetAngleItem().getValueListenable()
				.readAdmitNullValue().longValue();

		final double printUnitOffsetMm = determineOffsetMm(firstPrintUnitPresetAngle, fixColorPrintUnitPresetAngle);
		// intValue drops any fraction of the configured base distance, so the correction always
		// starts from a whole millimetre value.
		final double setDistanceValueBaseMm = printUnitFacade.getPrintUnitEntity().getMeasurementEntity().getDistanceZeroToFirstMarkMmItem().getValueListenable()
				.readAdmitNullValue().intValue(); // original value: x.000
		final double setDistanceValueMm = determineSetDistanceMm(setDistanceValueBaseMm, printUnitOffsetMm, formatMm); // new value:
																														// x.xxxx

		if (logger.isDebugEnabled()) {
			logger.debug("printUnit: " + printUnitFacade.getIndex() + ", fixcolour: " + fixColourPrintUnit.getIndex());
			logger.debug("formatMm: " + formatMm + "; presetAngel[0]: " + firstPrintUnitPresetAngle + "; presetAngel[fixcolour]: " + fixColorPrintUnitPresetAngle);
			logger.debug("setDistanceValueMm: " + setDistanceValueBaseMm + "; new setDistanceValueMm: " + setDistanceValueMm);
			logger.debug("");
		}

		return setDistanceValueMm;
	}

	/**
	 * Only stores the collaborators; nothing is validated. Call this before start, because start
	 * and the listener dereference these fields.
	 */
	void setParameter(
			final MachineStateProcessor machineStateProcessor_p,
			final IProductionJobContext productionJobContext_p,
			final MessageProducer messageProducer_p,
			final MessageBuilder messageBuilder_p,
			final boolean ejcEnabled_p,
			final MachineUnit machineUnit_p,
			final Trigger trigger_p,
			final IncrementalEncoderConfiguration.Clock clock_p) {
		this.machineStateProcessor = machineStateProcessor_p;
		this.productionJobContext = productionJobContext_p;
		this.messageProducer = messageProducer_p;
		this.messageBuilder = messageBuilder_p;
		this.ejcEnabled = ejcEnabled_p;
		this.machineUnit = machineUnit_p;
		this.trigger = trigger_p;
		this.clock = clock_p;
		if (logger.isDebugEnabled()) {
			logger.debug("puIndex: " + machineUnit.getIndex() + " trigger: " + trigger.name() + " clock: " + clock.getClass().getSimpleName());
		}
	}

	private boolean isCorrectioningActivatedForPrintUnit() {
		// For printers, correction needs a path-referred clock and one of the two
		// PROXI_ZERO_AT_PROXI triggers.
		return this.machineUnit.isPrinter() && this.clock instanceof IncrementalEncoderConfiguration.PathReferred && (this.trigger.equals(de.melvelor.register.domain.config.Trigger.PROXI_ZERO_AT_PROXI) || this.trigger.equals(de.melvelor.register.domain.config.Trigger.ENCZERO_PROXI_ZERO_AT_PROXI));
	}

	private boolean isCorrectioningActivatedForNonPrinter() {
		// For non-printers, a format-referred clock is enough, and the trigger is ignored.
		return !this.machineUnit.isPrinter() && this.clock instanceof IncrementalEncoderConfiguration.FormatReferred;
	}

	private boolean isCorrectioningActivated() {
		// EJC must be enabled, the unit's uneven gear ratio correction must be on, and the system
		// property must not disable the feature. Only then do the unit-type rules apply.
		return this.ejcEnabled && this.machineUnit.getUnevenGearRatioCorrectionListenable().readAdmitNullValue().booleanValue() && !noPrintUnitSetDistance
				&& (isCorrectioningActivatedForPrintUnit() || isCorrectioningActivatedForNonPrinter());
	}

	void start() {
		// The conditions are checked once here. Later changes to them do not add or remove the
		// listener until start or shutdown is called again.
		if (isCorrectioningActivated()) {
			this.machineStateProcessor.addListener(machineStateListener);
		}
	}

	void shutdown() {
		// Removed whatever the conditions are now, since they may have changed after start added it.
		this.machineStateProcessor.removeListener(machineStateListener);
	}

	
	// test code
	private void check(final int pu, final long presetAngelOne, final long presetAngelFixColour, final double printUnitBasePosition, final double formatMm, final double expectedPrintUnitPositionMm) {
		// Runs the same two-step calculation as the listener, without the job context, and prints
		// the result next to the expected value.
		final double result = determineOffsetMm(presetAngelOne, presetAngelFixColour);
		final double printUnitPosition = determineSetDistanceMm(printUnitBasePosition,result, formatMm);
		
		System.out.println(pu + ",         " + presetAngelOne + ",              " + presetAngelFixColour + ",           " + expectedPrintUnitPositionMm + "/" + printUnitPosition);
	}
	
	
	/**
	 * Builds an instance without setParameter. This works only because check uses nothing but the
	 * pure calculation methods.
	 */
	public static void main(String[] arguments_p) {
		PrintUnitSetDistanceCorrectioner csdc = new PrintUnitSetDistanceCorrectioner();

		System.out.println("pu presetAngelOne, presetAngelFixColour, expectedPrintUnitPositionMm/PrintUnitPosition");
		csdc.check( 1,   238944, 238944L,   235.44, 520,   235.44);
		csdc.check( 2,   238944, 1336046L,  235.44, 520,   393.910289);
		csdc.check( 3,   238944, 2433550L,  235.44, 520,   32.4386444);
		csdc.check( 4,   238944, 3531387L,  235.44, 520,   191.0151);
		csdc.check( 5,   238944, 1019068L,  235.44, 520,   348.124578);
		csdc.check( 6,   238944, 2110277L,  235.44, 520,   505.743656);
		csdc.check( 7,   238944, 3206739L,  235.44, 520,   144.1215);
		
		// Shows half-up rounding of a double to three decimals, separate from the four-decimal
		// rounding used for the real values.
		final BigDecimal big = new BigDecimal(295.19444444444446).setScale(3, RoundingMode.HALF_UP);
		System.out.println();
		System.out.println("rounded to scale 3: " + big.doubleValue());
		
		// Exits explicitly so that the process ends after printing.
		System.exit(0);
	}

	static {
		// The property is read once at class load, and only the exact, case-sensitive string
		// "true" disables correction.
		final String noPrintUnitSetDistanceString = System.getProperty("noprintunitsetdistance");
		if (noPrintUnitSetDistanceString != null && noPrintUnitSetDistanceString.equals("true")) {
			noPrintUnitSetDistance = true;
		}
	}
}
