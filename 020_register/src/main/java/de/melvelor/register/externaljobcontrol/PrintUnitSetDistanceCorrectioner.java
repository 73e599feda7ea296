/*
 * Corrects the distance from the zero position to the first mark for one machine unit when the
 * machine enters a controlling state. It shifts that distance by the angular offset between the
 * first print unit and the fix colour print unit. setParameter stores the collaborators, start
 * registers a machine state listener only if correction is activated, and shutdown removes it
 * again. The listener remembers the last fix colour unit it handled, reads the format size keyed
 * by that unit, computes the new distance through the two determineSetDistanceMm overloads and
 * writes it into the measurement's commands. Failures are logged and reported as an error message
 * instead of propagating.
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
    
    private final static Logger logger = Logger.getLogger(PrintUnitSetDistanceCorrectioner.class);
    
    /**
     * Set once when the class loads, from the system property noprintunitsetdistance; when it
     * equals exactly "true", isCorrectioningActivated returns false for every instance.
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
     * Fix colour print unit of the last correction attempt; while the container still reports an
     * equal unit, the listener skips the state, so the distance is written once per fix colour
     * change.
     */
    private IPrintUnitFacade currentFixColourPrintUnit;
    
    /**
     * Records whether start registered the listener, so shutdown removes only what was added.
     */
    private boolean listenerAdded;
    
    private final MachineStateListener machineStateListener = new MachineStateListener() {
        @Override
        public void changeMachineState(MachineState oldMachineState, MachineState machineState) {
            // Only controlling states trigger a correction, and only for an active print unit at
            // this machine unit's index.
            if (!(machineState instanceof Controlling)) {
                return;
            }
            IPrintUnitFacade printUnitFacade = productionJobContext.getPrintUnitContainerFacade().getPrintUnitFacade(machineUnit.getIndex());
            if (!printUnitFacade.isActive()) {
                return;
            }
            IPrintUnitFacade newFixColourPrintUnit = productionJobContext.getPrintUnitContainerFacade().getFixColourPrintUnitFacade();
            // An equal fix colour unit means this one was already handled; a null current unit
            // always proceeds.
            if (currentFixColourPrintUnit != null && currentFixColourPrintUnit.equals(newFixColourPrintUnit)) {
                return;
            }
            // Non-measurable states and a missing measurement return before
            // currentFixColourPrintUnit is updated, so a later controlling state tries again for
            // the same fix colour.
            if (machineState instanceof Measurable) {
                Measurement measurement = ((Measurable) machineState).getMeasurement(printUnitFacade.getIndex());
                if (measurement == null) {
                    return;
                }
                try {
                    // Assigned before the computation, so if anything below throws, the same fix
                    // colour is not tried again until the container reports a different unit.
                    currentFixColourPrintUnit = newFixColourPrintUnit;
                    
                    InstanceAccess<FormatSizeMetricUnits> formatInstanceAccess = productionJobContext.getModelElementAccess().getInstanceAccessForModelElement(FormatSizeMetricUnits.class);
                    // The format size is looked up with the fix colour print unit as key, not with
                    // the unit being corrected.
                    FormatSizeMetricUnits formatSize = formatInstanceAccess.getInstanceByKey(currentFixColourPrintUnit).getValue();
                    double creaserSetDistanceMm = determineSetDistanceMm(printUnitFacade, formatSize.getSizeMillimeters());
                    measurement.getCommands().getSetDistanceZeroPositionToFirstMark().setDistanceZeroPositionToFirstMark(creaserSetDistanceMm);
                } catch (Throwable throwable) {
                    logger.error("Couldnot determine the 'distance correction' for the creaser.", throwable);
                    Message message = messageBuilder.buildErrorMessageDetermineCreaserSetDistanceCorrection(throwable);
                    messageProducer.addMessage(message);
                }
            }
        }
    };
    
    private static final long DEGREES_MAX = 360;
    private static final long DEGREES_SCALE = 10000;
    private static final long DEGREES_SCALE_MAX = DEGREES_MAX * DEGREES_SCALE;
    
    static {
        String noPrintUnitSetDistanceString = System.getProperty("noprintunitsetdistance");
        if (noPrintUnitSetDistanceString != null && noPrintUnitSetDistanceString.equals("true")) {
            noPrintUnitSetDistance = true;
        }
    }
    
    // Preset angles are given in 1/10000 degree; the result is in degrees.
    private double determineOffsetMm(long presetAngelFirstPrintUnit, long presetAngelFixColour) {
        // Example: first unit 238944 and fix colour 1336046 give -1097102; adding one turn of
        // 3600000 gives 2502898, which is 250.2898 degrees. Only one turn is added or subtracted,
        // so the result lies within 0 to 360 only when the difference is within one turn.
        double result = ((double) (presetAngelFirstPrintUnit - presetAngelFixColour));
        if (result < 0) {
            result += 360 * DEGREES_SCALE;
        } else if (result > 360 * DEGREES_SCALE) {
            result -= 360 * DEGREES_SCALE;
        }
        return result / DEGREES_SCALE;
    }
    
    private double determineSetDistanceMm(double setDistanceValueBaseMm, double printUnitOffsetMm, double formatMm) {
        // The degree offset becomes a length as that fraction of one format. Example: with base
        // 235.44, offset 250.2898 and format 520, 250.2898 * 520 / 360 = 361.5297, base minus that
        // is -126.0897, and adding 520 gives 393.9103.
        double setDistanceValueMm = setDistanceValueBaseMm - (printUnitOffsetMm * formatMm) / 360;
        // A single wrap by one format length; a value more than one format outside 0..formatMm
        // stays outside.
        if (setDistanceValueMm < 0) {
            setDistanceValueMm += formatMm;
        } else if (setDistanceValueMm > formatMm) {
            setDistanceValueMm -= formatMm;
        }
        // Building the BigDecimal from the double and rounding HALF_UP to four decimals trims
        // binary noise before converting back.
        BigDecimal value = new BigDecimal(setDistanceValueMm).setScale(4, RoundingMode.HALF_UP);
        setDistanceValueMm = value.doubleValue();
        return setDistanceValueMm;
    }
    
    /**
     * Combines the preset cylinder angles of print unit 0 and of the fix colour unit with the
     * measured base distance of the given unit; the offset is the same whichever unit is
     * corrected.
     */
    private double determineSetDistanceMm(IPrintUnitFacade printUnitFacade, double formatMm) {
        IPrintUnitContainerFacade printUnitContainerFacade = productionJobContext.getPrintUnitContainerFacade();
        IPrintUnitFacade firstPrintUnit = printUnitContainerFacade.getPrintUnitFacade(0);
        IPrintUnitFacade fixColourPrintUnit = printUnitContainerFacade.getFixColourPrintUnitFacade();
        long firstPrintUnitPresetAngle = firstPrintUnit.getPresetAngelOfCylinder();
        long fixColorPrintUnitPresetAngle = fixColourPrintUnit.getPresetAngelOfCylinder();
        double printUnitOffsetMm = determineOffsetMm(firstPrintUnitPresetAngle, fixColorPrintUnitPresetAngle);
        
        double setDistanceValueBaseMm = printUnitFacade.getPrintUnitMeasurementFacade().getDistanceZeroPositionToFirstMarkMm();
        double setDistanceValueMm = determineSetDistanceMm(setDistanceValueBaseMm, printUnitOffsetMm, formatMm);
        
        if (logger.isDebugEnabled()) {
            logger.debug("printUnit: " + printUnitFacade.getIndex() + ", fixcolour: " + fixColourPrintUnit.getIndex());
            logger.debug("formatMm: " + formatMm + "; presetAngel[0]: " + firstPrintUnitPresetAngle + "; presetAngel[fixcolour]: " + fixColorPrintUnitPresetAngle);
            logger.debug("setDistanceValueMm: " + setDistanceValueBaseMm + "; new setDistanceValueMm: " + setDistanceValueMm);
            logger.debug("");
        }
        return setDistanceValueMm;
    }
    
    
    /**
     * Must be called before start, because start and the listener read the fields set here; the
     * debug line dereferences machineUnit, trigger and clock.
     */
    void setParameter(MachineStateProcessor machineStateProcessor, IProductionJobContext productionJobContext, MessageProducer messageProducer, MessageBuilder messageBuilder, boolean ejcEnabled, MachineUnit machineUnit, Trigger trigger, IncrementalEncoderConfiguration.Clock clock) {
        this.machineStateProcessor = machineStateProcessor;
        this.productionJobContext = productionJobContext;
        this.messageProducer = messageProducer;
        this.messageBuilder = messageBuilder;
        this.ejcEnabled = ejcEnabled;
        this.machineUnit = machineUnit;
        this.trigger = trigger;
        this.clock = clock;
        
        if (logger.isDebugEnabled()) {
            logger.debug("puIndex: " + machineUnit.getIndex() + " trigger: " + trigger.name() + " clock: " + clock.getClass().getSimpleName());
        }
    }
    
    /**
     * Printers qualify only with a path-referred clock and either PROXI_ZERO_AT_PROXI or
     * ENCZERO_PROXI_ZERO_AT_PROXI as trigger.
     */
    private boolean isCorrectioningActivatedForPrintUnit() {
        return machineUnit.isPrinter() && clock instanceof IncrementalEncoderConfiguration.PathReferred
                && (trigger.equals(Trigger.PROXI_ZERO_AT_PROXI) || trigger.equals(Trigger.ENCZERO_PROXI_ZERO_AT_PROXI));
    }
    
    /**
     * Non-printers qualify only with a format-referred clock; the trigger is ignored.
     */
    private boolean isCorrectioningActivatedForNonPrinter() {
        return !machineUnit.isPrinter() && clock instanceof IncrementalEncoderConfiguration.FormatReferred;
    }
    
    /**
     * Every condition must hold: external job control enabled, the unit's uneven gear ratio
     * correction reading true, the system property unset, and one of the two unit rules.
     */
    private boolean isCorrectioningActivated() {
        return ejcEnabled && machineUnit.getUnevenGearRatioCorrectionListenable().readAdmitNullValue()
                && !noPrintUnitSetDistance && (isCorrectioningActivatedForPrintUnit() || isCorrectioningActivatedForNonPrinter());
    }
    
    /**
     * The activation check runs only here, so later changes to its inputs neither add nor remove
     * the listener.
     */
    void start() {
        if (isCorrectioningActivated()) {
            machineStateProcessor.addListener(machineStateListener);
            listenerAdded = true;
        }
    }
    
    void shutdown() {
        // Removes the listener whenever start added it, even if the conditions changed since.
        if (listenerAdded) {
            machineStateProcessor.removeListener(machineStateListener);
            listenerAdded = false;
        }
    }
    
    /**
     * Runs both pure calculation steps on fixed inputs and prints the expected position next to
     * the computed one, without any collaborator.
     */
    private void check(int pu, long presetAngelOne, long presetAngelFixColour, double printUnitBasePosition, double formatMm, double expectedPrintUnitPositionMm) {
        double result = determineOffsetMm(presetAngelOne, presetAngelFixColour);
        double printUnitPosition = determineSetDistanceMm(printUnitBasePosition, result, formatMm);
        System.out.println(pu + ",         " + presetAngelOne + ",              " + presetAngelFixColour + ",           " + expectedPrintUnitPositionMm + "/" + printUnitPosition);
    }
    
    /**
     * Prints seven cases with base 235.44 and format 520 in which only the fix colour angle
     * varies, then a scale-3 rounding sample, and ends the JVM.
     */
    public static void main(String[] arguments) {
        PrintUnitSetDistanceCorrectioner csdc = new PrintUnitSetDistanceCorrectioner();
        System.out.println("pu presetAngelOne, presetAngelFixColour, expectedPrintUnitPositionMm/PrintUnitPosition");
        csdc.check(1, 238944, 238944, 235.44, 520, 235.44);
        csdc.check(2, 238944, 1336046, 235.44, 520, 393.910289);
        csdc.check(3, 238944, 2433550, 235.44, 520, 32.4386444);
        csdc.check(4, 238944, 3531387, 235.44, 520, 191.0151);
        csdc.check(5, 238944, 1019068, 235.44, 520, 348.124578);
        csdc.check(6, 238944, 2110277, 235.44, 520, 505.743656);
        csdc.check(7, 238944, 3206739, 235.44, 520, 144.1215);
        
        BigDecimal big = new BigDecimal(295.19444444444446).setScale(3, RoundingMode.HALF_UP);
        System.out.println();
        System.out.println("rounded to scale 3: " + big.doubleValue());
        System.exit(0);
    }
    
}
