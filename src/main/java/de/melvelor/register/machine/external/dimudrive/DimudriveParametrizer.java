package de.melvelor.register.machine.external.dimudrive;

import de.melvelor.connectivity.api.access.ChangedHandler;
import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.connectivity.api.access.primitivetypes.ReadableUInt;
import de.melvelor.connectivity.api.access.primitivetypes.WriteableUInt;
import de.melvelor.register.machine.external.dimudrive.api.DimudriveEvent;

import org.apache.log4j.Logger;

/**
 * Holds the plc handles set on connect and runs the parametrization handshake against the feedback
 * bits.
 */
class DimudriveParametrizer implements ChangedHandler<ReadableUInt> {

    private static final Logger log = Logger.getLogger(DimudriveParametrizer.class);

    private WriteService writeService;

    private Commands commands;

    private ErrorCauses errorCauses;

    private Feedback feedback;

    private WriteableUInt commandVariable;

    private DimudriveParametersTransferObject dimudriveParameters;

    /**
     * To assess the last feedback of the dimudrive, this is the object that saves it.
     */
    private ReadableUInt lastDimudriveFeedback;

    /**
     * To assess the last feedback of the dimudrive, this is the monitor that is used during the handshake to wait for
     * changes of the feedback.
     */
    private final Object lastDimudriveFeedbackMonitor = new Object();

    @Override
    public void changed(ReadableUInt dimudriveFeedback) {
        // Wakes a handshake waiting in waitUntilFeedback so it re-checks the new value.
        synchronized (lastDimudriveFeedbackMonitor) {
            lastDimudriveFeedback = dimudriveFeedback;
            lastDimudriveFeedbackMonitor.notifyAll();
        }
    }

    void setCommands(Commands commands) {
        this.commands = commands;
    }

    void setErrorCauses(ErrorCauses errorCauses) {
        this.errorCauses = errorCauses;
    }

    void setFeedback(Feedback feedback) {
        this.feedback = feedback;
    }

    void setCommandVariable(WriteableUInt commandVariable) {
        this.commandVariable = commandVariable;
    }

    void setDimudriveParameters(DimudriveParametersTransferObject dimudriveParameters) {
        this.dimudriveParameters = dimudriveParameters;
    }

    void setWriteService(WriteService writeService) {
        this.writeService = writeService;
    }

    /**
     * Performs the handshake for parametrizing the dimudrive.
     * 
     * @throws DimudriveException
     *             If the dimudrive switched to non-operational or reported an error cause.
     */
    void doParametrize(long formatSizeY, int impressionsPerFormat, int impressionsPerRevolution) throws InterruptedException, ConnectivityException,
            DimudriveException {
        // Order matters: wait until not busy, reset, wait until done clears, write the parameters,
        // start, then wait for done. Writing the parameters before start means the start acts on
        // these values.
        log.debug("Start handshake for dimudrive parametrization");

        // These only stage the values. They reach the plc in sendParameters.
        dimudriveParameters.setFormatSizeY(formatSizeY);
        dimudriveParameters.setImpressionsPerFormat(impressionsPerFormat);
        dimudriveParameters.setImpressionsPerRevolution(impressionsPerRevolution);

        try {
            log.debug("Wait while dimudrive is busy");
            waitWhileBusy();

            log.debug("Send reset request");
            sendReset();

            log.debug("Wait while dimudrive is still done with the last parametrization");
            // The reset clears done from the previous run. Waiting for that means the done awaited
            // later belongs to this start.
            waitWhileDone();

            log.debug("Send parameters to interface");
            sendParameters();

            log.debug("Send start request");
            sendStart();

            log.debug("Wait while dimudrive is not done");
            waitWhileNotDone();

            log.debug("Evaluate dimudrive feedback");
            // Error bits are read from the same feedback that showed done.
            evaluateFeedback();

            log.debug("Reset command interface after successful parametrization");
            resetCommandInterface();
        } catch (InterruptedException e) {
            log.debug("Reset command interface due to interrupted exception");
            resetCommandInterface();
            throw e;
        } catch (DimudriveException e) {
            log.debug("Reset command interface due to dimudrive exception");
            resetCommandInterface();
            throw e;
        }

        log.debug("End handshake for dimudrive parametrization");
    }

    /**
     * The plc always sees 0 followed by the command code, even when that code was the last value
     * written.
     */
    private void sendReset() throws ConnectivityException {
        commandVariable.setValue(0);
        writeService.doAcknowledgedWrite(commandVariable);
        commandVariable.setValue(commands.getReset());
        writeService.doAcknowledgedWrite(commandVariable);

    }

    private void sendStart() throws ConnectivityException {
        commandVariable.setValue(0);
        writeService.doAcknowledgedWrite(commandVariable);
        commandVariable.setValue(commands.getStart());
        writeService.doAcknowledgedWrite(commandVariable);
    }

    private void resetCommandInterface() throws ConnectivityException {
        commandVariable.setValue(0);
        writeService.doAcknowledgedWrite(commandVariable);
    }

    private void sendParameters() throws ConnectivityException {
        writeService.doAcknowledgedWrite(dimudriveParameters);
    }

    private void waitWhileBusy() throws InterruptedException, DimudriveException {
        // Returns once the busy bit is clear.
        waitUntilFeedback(feedback.getBusy(), true);
    }

    private void waitWhileDone() throws InterruptedException, DimudriveException {
        waitUntilFeedback(feedback.getDone(), true);
    }

    private void waitWhileNotDone() throws InterruptedException, DimudriveException {
        // Returns once the done bit is set.
        waitUntilFeedback(feedback.getDone(), false);
    }

    /**
     * Wait until the plc feedback has the bit constant <code>waitForBit</code> in the feedback set or not set,
     * depending on parameter <code>invert</code>. Checks also the operational bit in the feedback. If operational was
     * not set, a {@link DimudriveException} with {@link DimudriveEvent#SWITCHED_TO_NOT_OPERATIONAL} is thrown.
     * 
     * @param waitForBit
     *            A bitmask which the feedback variable may have set or not set - the harder expectation is to have it
     *            set (e.g. Operational / Done / Busy).
     * @param invert
     *            <code>false</code>: feedback has to have bit <code>waitForBit</code> set.<br>
     *            <code>true</code>: feedback has to have bit <code>waitForBit</code> not set.
     * @throws DimudriveException
     *             If the operational bit is not set, this means we switched to non-operational.
     */
    private void waitUntilFeedback(int waitForBit, boolean invert) throws DimudriveException, InterruptedException {
        // Returns at once if the current value already satisfies the condition. Operational is
        // checked first, so losing it wins over the awaited bit. Example: busy mask 0x2, feedback
        // 0x3, invert true keeps waiting, because (3 & 2) == 2.
        synchronized (lastDimudriveFeedbackMonitor) {
            // interrupted() clears the flag. An interrupt during wait() throws directly, and one
            // seen here leads to the InterruptedException below.
            while (!Thread.interrupted()) {
                // Until the first notification there is nothing to check, so it just waits.
                if (lastDimudriveFeedback != null) {
                    checkForOperational();

                    if ((((lastDimudriveFeedback.getValue() & waitForBit) == waitForBit) != invert)) {
                        return;
                    }

                }
                // No timeout is set. Only changed() or an interrupt ends the wait, and each
                // wake-up re-checks the condition.
                lastDimudriveFeedbackMonitor.wait();
            }
        }
        throw new InterruptedException();
    }

    private void checkForOperational() throws DimudriveException {
        // Every bit of the operational mask must be set.
        if ((lastDimudriveFeedback.getValue() & feedback.getOperational()) != feedback.getOperational()) {
            throw new DimudriveException(DimudriveEvent.SWITCHED_TO_NOT_OPERATIONAL);
        }
    }

    /**
     * Evaluates the dimudrive feedback in the parametrization end step.
     * 
     * @throws DimudriveException
     *             If the feedback contains one of the error causes.
     */
    private void evaluateFeedback() throws DimudriveException {
        // The causes are checked in a fixed order and the first match wins. A zero mask always
        // matches, because (v & 0) == 0.
        if ((lastDimudriveFeedback.getValue() & errorCauses.getChangeNotAllowed()) == errorCauses.getChangeNotAllowed()) {
            log.debug("Dimudrive doesn't allow changes");
            throw new DimudriveException(DimudriveEvent.PARAMETRIZATION_FAILED_CHANGE_NOT_ALLOWED);
        }
        if ((lastDimudriveFeedback.getValue() & errorCauses.getCreaserNotAccepted()) == errorCauses.getCreaserNotAccepted()) {
            log.debug("Dimudrive doesn't accept parameters for creaser");
            throw new DimudriveException(DimudriveEvent.PARAMETRIZATION_FAILED_CREASER_NOT_ACCEPTED);
        }
        if ((lastDimudriveFeedback.getValue() & errorCauses.getFormatNotAccepted()) == errorCauses.getFormatNotAccepted()) {
            log.debug("Dimudrive doesn't accept parameters for format");
            throw new DimudriveException(DimudriveEvent.PARAMETRIZATION_FAILED_FORMAT_NOT_ACCEPTED);
        }

        log.debug("Dimudrive seems to be happy with the parameters.");
    }

}
