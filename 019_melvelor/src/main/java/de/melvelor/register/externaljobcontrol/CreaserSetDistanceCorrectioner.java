/*
 * Adjusts the creaser unit's distance from zero position to first mark when the machine changes
 * into a controlling state. A state listener, added by start and removed by shutdown, finds the
 * first active non-printing unit and turns the cylinder preset angle difference between the first
 * print unit and the fix colour unit into an offset. It scales that offset by the format length
 * and writes the corrected distance into the measurement commands. The last handled fix colour
 * unit is remembered, so the correction runs once per change of that unit; failures are logged and
 * reported as messages.
 */
package de.melvelor.register.externaljobcontrol;

import de.melvelor.framework.message.api.Message;
import de.melvelor.framework.message.api.producer.MessageProducer;
import de.melvelor.register.business.IPrintUnitContainerFacade;
import de.melvelor.register.business.IPrintUnitFacade;
import de.melvelor.register.externaljobcontrol.errorhandling.MessageBuilder;
import de.melvelor.register.jobcontext.IProductionJobContext;
import de.melvelor.register.machine.functioncontrol.measurement.Measurable;
import de.melvelor.register.machine.functioncontrol.measurement.Measurement;
import de.melvelor.register.machine.statecontrol.Machine;
import de.melvelor.register.machine.statecontrol.MachineState;
import de.melvelor.register.machine.statecontrol.MachineStateListener;
import de.melvelor.register.machine.statecontrol.states.Controlling;
import de.melvelor.register.model.elements.formatsize.FormatSizeMetricUnits;
import de.melvelor.register.modeladministration.instance.InstanceAccess;

import java.math.BigDecimal;
import java.math.RoundingMode;

import org.apache.log4j.Logger;

class CreaserSetDistanceCorrectioner {
    private static final Logger logger = Logger
            .getLogger(CreaserSetDistanceCorrectioner.class);

    /**
     * Read once when the class loads. It is true only if the system property
     * "nocreasersetdistance" is exactly "true", and in that case start and shutdown leave the
     * listener alone.
     */
    private static boolean noCreaserSetDistance;

    static {

        String noCreaserSetDistanceString = System.getProperty("nocreasersetdistance");
        if (noCreaserSetDistanceString != null && noCreaserSetDistanceString.equals("true")) {
            noCreaserSetDistance = true;
        }
    }

    private Machine machine;
    private IProductionJobContext productionJobContext;
    private MessageProducer messageProducer;
    private MessageBuilder messageBuilder;
    private boolean ejcEnabled;

    /**
     * The fix colour unit for which the correction was last attempted. It is set before the
     * calculation, so an attempt that fails is also not repeated for the same unit.
     */
    private IPrintUnitFacade currentFixColourPrintUnit;

    private final MachineStateListener machineStateListener = new MachineStateListener() {
        public void changeMachineState(MachineState oldMachineState, MachineState machineState) {
            if (!(machineState instanceof Controlling)) { // Zum ersten mal wenn die Steuerung da ist mitbekommen.
                return;
            }
            IPrintUnitFacade creaserPrintUnit = getCreaserPrintUnit();
            if (creaserPrintUnit == null) { // kein Schneid-/Rillwerk in der Maschine, dann nichts tun
                return;
            }
            IPrintUnitFacade newFixColourPrintUnit = productionJobContext
                    .getPrintUnitContainerFacade().getFixColourPrintUnitFacade();
            if (currentFixColourPrintUnit != null && currentFixColourPrintUnit.equals(newFixColourPrintUnit)) {
                // schon in diesem Job schon ausgefuehrt, dann nicht wieder machen.
                return;
            }
            // The state must also be Measurable and supply a measurement for the creaser's index.
            // Otherwise nothing is remembered, and the next controlling state tries again.
            if (machineState instanceof Measurable) {
                Measurable measurable = (Measurable) machineState;
                Measurement measurement = measurable.getMeasurement(creaserPrintUnit.getIndex());
                if (measurement != null) {
                    try {
                        currentFixColourPrintUnit = newFixColourPrintUnit;
                        // The format length comes from the job model's FormatSizeMetricUnits
                        // instances, looked up with the fix colour unit as key.
                        InstanceAccess<FormatSizeMetricUnits> formatInstanceAccess =
                                productionJobContext.getModelElementAccess().getInstanceAccessForModelElement(FormatSizeMetricUnits.class);
                        FormatSizeMetricUnits formatSize = formatInstanceAccess.getInstanceByKey(currentFixColourPrintUnit).getValue();
                        double creaserSetDistanceMm = determineCreaserSetDistanceMm(creaserPrintUnit, formatSize.getSizeMillimeters());
                        measurement.getCommands().getSetDistanceZeroPositionToFirstMark().
                                setDistanceZeroPositionToFirstMark(creaserSetDistanceMm);
                    } catch (Throwable throwable) {
                        logger.error("Couldn't determine the 'distance correction' for the creaser.", throwable);
                        Message message = messageBuilder.buildErrorMessageDetermineCreaserSetDistanceCorrection(throwable);
                        messageProducer.addMessage(message);
                    }
                }
            }
        }
    };

    /**
     * Returns the first unit from getPrintUnits(ACTIVE) whose isPrinter is false, or null when
     * every active unit prints.
     */
    private IPrintUnitFacade getCreaserPrintUnit() {
        IPrintUnitFacade creaserPrintUnit = null;
        for (IPrintUnitFacade printUnitFacade : productionJobContext.getPrintUnitContainerFacade().
                getPrintUnits(IPrintUnitContainerFacade.ACTIVE)) {
            if (!printUnitFacade.isPrinter()) {
                creaserPrintUnit = printUnitFacade;
                break;
            }
        }
        return creaserPrintUnit;
    }

    /**
     * Angles are whole numbers in ten-thousandths of a degree, so a full turn is 3,600,000.
     */
    private static final long DEGREES_MAX = 360L;
    private static final long DEGREES_SCALE = 10000L;
    private static final long DEGREES_SCALE_MAX = DEGREES_MAX * DEGREES_SCALE;

    /**
     * Returns the angle difference in degrees, brought into the full turn by one add or subtract.
     * For example, 238944 and 1336046 give -1097102; adding 3600000 gives 2502898, and dividing by
     * 10000 gives 250.2898. Equal angles give 0.
     */
    private double determineOffsetMm(long presetAngelFirstPrintUnit, long presetAngelFixColour) {
        double result = presetAngelFirstPrintUnit - presetAngelFixColour;
        if (result < 0) {
            result += DEGREES_SCALE_MAX;
        } else if (result > DEGREES_SCALE_MAX) {
            result -= DEGREES_SCALE_MAX;
        }
        result = (result / DEGREES_SCALE);
        return result;
    }

    /**
     * Shifts the base distance by the offset's share of the format length, then adds or subtracts
     * one format length if the value falls outside 0..formatMm. For example, 235.44 -
     * 250.2898*520/360 = -126.089711, and adding 520 gives 393.910289. The BigDecimal step rounds
     * to four decimals, half up.
     */
    private double determineCreaserSetDistanceMm(double setDistanceValueBaseMm, double creaserOffsetMm, double formatMm) {
        double setDistanceValueMm = setDistanceValueBaseMm - ((double)creaserOffsetMm * (double)formatMm / (double)DEGREES_MAX);
        if (setDistanceValueMm < 0) {
            setDistanceValueMm += formatMm;
        } else if (setDistanceValueMm > formatMm) {
            setDistanceValueMm -= formatMm;
        }
        BigDecimal xx = new BigDecimal(setDistanceValueMm).setScale(4, RoundingMode.HALF_UP);
        setDistanceValueMm = xx.doubleValue();
        return setDistanceValueMm;
    }

    /**
     * Takes the unit at index 0 and the fix colour unit from the job's container, derives the
     * offset from their preset angles, and applies it to the creaser's configured base distance.
     * The debug lines log the inputs and the result.
     */
    private double determineCreaserSetDistanceMm(IPrintUnitFacade creaserPrintUnit, double formatMm) {
        IPrintUnitContainerFacade printUnitContainerFacade = productionJobContext.getPrintUnitContainerFacade();
        IPrintUnitFacade firstPrintUnit = printUnitContainerFacade.getPrintUnitFacade(0);
        IPrintUnitFacade fixColourPrintUnit = printUnitContainerFacade.getFixColourPrintUnitFacade();
        double creaserOffsetMm = determineOffsetMm(firstPrintUnit.getPresetAngelOfCylinder(),
                fixColourPrintUnit.getPresetAngelOfCylinder());
        double setDistanceValueBaseMm = creaserPrintUnit.getPrintUnitMeasurementFacade().getDistanceZeroPositionToFirstMarkMm();
        double setDistanceValueMm = determineCreaserSetDistanceMm(setDistanceValueBaseMm, creaserOffsetMm, formatMm);

        if (logger.isDebugEnabled()) {
            logger.debug("creaser: " + creaserPrintUnit.getIndex() + ", fixcolour: " + fixColourPrintUnit.getIndex());
            logger.debug("formatMm: " + formatMm +
                    "; presetAngel[0]: " + firstPrintUnit.getPresetAngelOfCylinder() +
                    "; presetAngel[fixcolour]: " + fixColourPrintUnit.getPresetAngelOfCylinder());
            logger.debug("setDistanceValueMm: " + setDistanceValueBaseMm +
                    "; new setDistanceValueMm: " + setDistanceValueMm);
        }
        return setDistanceValueMm;
    }

    /**
     * Must be called before start, because start, shutdown and the listener all use these fields.
     */
    void setParameter(Machine machine, IProductionJobContext productionJobContext,
                      MessageProducer messageProducer, MessageBuilder messageBuilder, boolean ejcEnabled) {
        this.machine = machine;
        this.productionJobContext = productionJobContext;
        this.messageProducer = messageProducer;
        this.messageBuilder = messageBuilder;
        this.ejcEnabled = ejcEnabled;
    }

    void start() {
        // start and shutdown test the same condition, so the listener is removed only if it was
        // added, provided ejcEnabled is not changed in between.
        if (ejcEnabled && !noCreaserSetDistance) {
            machine.addListener(machineStateListener);
        }
    }

    void shutdown() {
        if (ejcEnabled && !noCreaserSetDistance) {
            machine.removeListener(machineStateListener);
        }
    }

    /**
     * Prints the computed position next to the expected one for one unit, using the same two
     * calculations the listener uses.
     */
    private void check(int pu, long presetAngelOne, long presetAngelFixColour, double creaserBasePosition, double formatMm, double expectedCreaserPositionMm) {
        double result = determineOffsetMm(presetAngelOne, presetAngelFixColour);
        double creaserPosition = determineCreaserSetDistanceMm(creaserBasePosition, result, formatMm);
        System.out.println(pu+",         "+presetAngelOne+",              "+
                presetAngelFixColour+",           "+expectedCreaserPositionMm+ "/"+creaserPosition);
    }

    /**
     * Runs seven sample cases with base 235.44 and format 520, prints a sample BigDecimal rounding
     * to three decimals, then ends the JVM through System.exit.
     */
    public static void main(String[] arguments) {
        CreaserSetDistanceCorrectioner csdc = new CreaserSetDistanceCorrectioner();
        System.out.println("pu presetAngelOne, presetAngelFixColour, expectedCreaserPositionMm/creaserPosition");
        csdc.check
                (1, 238944L, 238944L, 235.44, 520, 235.44);
        csdc.check
                (2, 238944L, 1336046L, 235.44, 520, 393.910289);
        csdc.check
                (3, 238944L, 2433550L, 235.44, 520, 32.4386444);
        csdc.check
                (4, 238944L, 3531387L, 235.44, 520, 191.0151);
        csdc.check
                (5, 238944L, 1019068L, 235.44, 520, 348.124578);
        csdc.check
                (6, 238944L, 2110277L, 235.44, 520, 505.743656);
        csdc.check
                (7, 238944L, 3206739L, 235.44, 520, 144.1215);

        BigDecimal big = new BigDecimal(295.19444444444446).setScale(3,RoundingMode.HALF_UP);
        System.out.println();
        System.out.println("rounded to scale 3: "+big.doubleValue());

        System.exit(0);
    }
}
