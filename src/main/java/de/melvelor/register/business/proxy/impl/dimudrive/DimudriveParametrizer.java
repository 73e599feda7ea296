package de.melvelor.register.business.proxy.impl.dimudrive;

import de.melvelor.connectivity.api.access.ChangedHandler;
import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.connectivity.api.access.primitivetypes.ReadableUInt;
import de.melvelor.connectivity.api.access.primitivetypes.WriteableUInt;
import de.melvelor.register.business.proxy.impl.dimudrive.api.DimudriveEvent;

import org.apache.log4j.Logger;

/**
 * Sends signals which belong to the dimudrive command interface to the PLC and takes
 * responsibility for handshakes, until the parametrization is done or an error occurs.
 * The parametrizer executes one parametrization handshake by calling {@link #doParametrize(long, int, int)}.
 * {@link #doParametrize(long, int, int)} is not synchronized. So the caller must take care of evaluating dependencies
 * to other threads.
 */
class DimudriveParametrizer implements ChangedHandler<ReadableUInt>
{
    private static final Logger log = Logger.getLogger(DimudriveParametrizer.class);

    private WriteService writeService;
    private Commands commands;
    private ErrorCauses errorCauses;
    private Feedback feedback;
    private WriteableUInt commandVariable;
    private DimudriveParametersTransferObject dimudriveParameters;
    /**
     * Null until the first feedback arrives, and waiting methods block until then. It is written
     * only under lastDimudriveFeedbackMonitor.
     */
    private ReadableUInt lastDimudriveFeedback;
    /**
     * A separate monitor from the instance, so that DimudriveImpl holding the parametrizer lock
     * does not block feedback delivery to a running handshake.
     */
    private final Object lastDimudriveFeedbackMonitor = new Object();

    /**
     * On feedback change, save feedback locally and notify all waiting methods
     * which watch if the lastDimudriveFeedback has entered a certain state.
     *
     * @param dimudriveFeedback the feedback of the dimudrive
     */
    @Override
    public void changed(ReadableUInt dimudriveFeedback)
    {
        synchronized (lastDimudriveFeedbackMonitor) {
            this.lastDimudriveFeedback = dimudriveFeedback;
            // The waiting methods re-evaluate their condition.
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
     * Send parametrization signals to dimudrive.<br/>
     * Returns normally if the action completed successfully.<br/>
     * If the parametrization failed, a {@link DimudriveException} with one of the causes
     * <ul>
     * <li>{@link DimudriveEvent#PARAMETRIZATION_FAILED_CHANGE_NOT_ALLOWED}</li>
     * <li>{@link DimudriveEvent#PARAMETRIZATION_FAILED_CREASER_NOT_ACCEPTED}</li>
     * <li>{@link DimudriveEvent#PARAMETRIZATION_FAILED_FORMAT_NOT_ACCEPTED}</li>
     * <li>{@link DimudriveEvent#SWITCHED_TO_NOT_OPERATIONAL}</li>
     * </ul>
     * is thrown.
     *
     * @param formatSizeY                in micrometers
     * @param impressionsPerFormat       impressions per format
     * @param impressionsPerRevolution   impressions per revolution
     * @throws InterruptedException when interrupted while waiting for feedback
     * @throws ConnectivityException when a write failed
     * @throws DimudriveException when dimudrive communication caused failure
     */
    void doParametrize(long formatSizeY, int impressionsPerFormat, int impressionsPerRevolution)
            throws InterruptedException, ConnectivityException, DimudriveException
    {
        log.debug("Start handshake for dimudrive parametrization");
        // set params in the transfer object
        dimudriveParameters.setFormatSizeY(formatSizeY);
        dimudriveParameters.setImpressionsPerFormat(impressionsPerFormat);
        dimudriveParameters.setImpressionsPerRevolution(impressionsPerRevolution);

        try {
            log.debug("Wait while dimudrive is busy");
            // The order is: wait until not busy, reset, wait until done clears, write parameters,
            // start, wait until done is set, then check the error bits. Without the reset step,
            // the done bit of the previous run would let waitWhileNotDone return before the new
            // run finished.
            waitWhileBusy();
            log.debug("Send reset request");
            this.sendReset();
            log.debug("Wait while dimudrive is still done with the last parametrization");
            waitWhileDone();
            log.debug("Send parameters to interface");
            this.sendParameters();
            log.debug("Send start request");
            this.sendStart();
            log.debug("Wait while dimudrive is not done");
            waitWhileNotDone();
            log.debug("Evaluate dimudrive feedback");
            // Reads lastDimudriveFeedback as it is now, which may be newer than the value that
            // ended the wait.
            this.evaluateFeedback();
            log.debug("Reset command interface after successful parametrization");
            // A ConnectivityException is not caught in this method, so the command variable keeps
            // the value last written.
            this.resetCommandInterface();
        } catch (InterruptedException e) {
            log.debug("Reset command interface due to interrupted exception");
            // The interrupt flag was already cleared when the wait threw, so this write runs
            // normally. The interruption is reported only through the rethrown exception.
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
     * Sends command code for <em>reset</em> to dimudrive interface,
     * but only after sending 0 (to avoid unchanged value problems).
     * @throws ConnectivityException when write fails
     */
    private void sendReset() throws ConnectivityException
    {
        // Writing 0 first makes the command a change of value even when the variable still holds
        // the same code, for example the reset code left by an aborted run.
        commandVariable.setValue(0);
        writeService.doAcknowledgedWrite(commandVariable);
        commandVariable.setValue(commands.getReset());
        writeService.doAcknowledgedWrite(commandVariable);
    }

    /**
     * Sends command code for <em>start</em> to dimudrive interface,
     * but only after sending 0 (to avoid unchanged value problems).
     * @throws ConnectivityException when write fails
     */
    private void sendStart() throws ConnectivityException
    {
        commandVariable.setValue(0);
        writeService.doAcknowledgedWrite(commandVariable);
        commandVariable.setValue(commands.getStart());
        writeService.doAcknowledgedWrite(commandVariable);
    }

    /**
     * Sends 0 to command variable to allow successive commands (for every run).
     * @throws ConnectivityException when write fails
     */
    private void resetCommandInterface() throws ConnectivityException
    {
        commandVariable.setValue(0);
        writeService.doAcknowledgedWrite(commandVariable);
    }

    /**
     * Writes values to the CPU to signal the dimudrive its parameters.
     * @throws ConnectivityException when write fails
     */
    private void sendParameters() throws ConnectivityException
    {
        writeService.doAcknowledgedWrite(this.dimudriveParameters);
    }

    /**
     * Waits on last dimudrive feedback while busy feedback is sent.
     * @throws InterruptedException when quit by interruption
     * @throws DimudriveException when dimudrive not operational while waiting on feedback
     */
    private void waitWhileBusy() throws InterruptedException, DimudriveException
    {
        waitUntilFeedback(feedback.getBusy(), true);
    }

    /**
     * Waits on last dimudrive feedback while done feedback is sent.
     * @throws InterruptedException when quit by interruption
     * @throws DimudriveException when dimudrive not operational while waiting on feedback
     */
    private void waitWhileDone() throws InterruptedException, DimudriveException
    {
        waitUntilFeedback(feedback.getDone(), true);
    }

    /**
     * Waits on last dimudrive feedback while done feedback is <em>not</em> sent.
     * @throws InterruptedException when quit by interruption
     * @throws DimudriveException when dimudrive not operational while waiting on feedback
     */
    private void waitWhileNotDone() throws InterruptedException, DimudriveException
    {
        waitUntilFeedback(feedback.getDone(), false);
    }

    /**
     * Wait until the dimudrive feedback meets the condition given by the expected feedback bits.
     * @param expectedFeedback the expected feedback bits in {@link #lastDimudriveFeedback}
     * @param invert iff false, return once all expected feedback bits are set in the last feedback.
     *               iff true, return once they are <em>not</em> all set in the last feedback.
     * @throws InterruptedException when this thread is interrupted while waiting for feedback meeting the condition
     * @throws DimudriveException when dimudrive not operational while waiting on condition of the feedback
     */
    private void waitUntilFeedback(int expectedFeedback, boolean invert)
            throws DimudriveException, InterruptedException
    {
        synchronized (lastDimudriveFeedbackMonitor) {
            // Thread.interrupted clears the flag. The condition is checked again after every
            // wakeup, spurious ones included.
            while (!Thread.interrupted()) {
                // No feedback yet, so wait for the first one.
                if (lastDimudriveFeedback != null) {
                    // Check for non-operational.
                    checkForOperational();
                    // With invert false, this returns once all the bits are set. With invert true,
                    // it returns once any bit is missing: mask 0x02 with feedback 0x03 keeps
                    // waiting.
                    if (((lastDimudriveFeedback.getValue() & expectedFeedback) == expectedFeedback) != invert) {
                        return;
                    }
                }
                lastDimudriveFeedbackMonitor.wait();
            }
        }
        throw new InterruptedException();
    }

    /**
     * Checks if the current dimudrive feedback reports non-operational an throws the according exception
     * if so.
     * @throws DimudriveException when non-operational was reported
     */
    private void checkForOperational() throws DimudriveException
    {
        // If the CPU switches the dimudriver to non-operational, then it cancels
        // the process which is no longer possible to continue.
        // This is checked here:
        if ((lastDimudriveFeedback.getValue() & feedback.getOperational()) != feedback.getOperational()) {
            throw new DimudriveException(DimudriveEvent.SWITCHED_TO_NOT_OPERATIONAL);
        }
    }

    /**
     * Checks for causes why the dimudrive could not parametrize proper
     * with the given values.
     * @throws DimudriveException on any case when the dimudrive reported a reason for the failed parametrization
     */
    private void evaluateFeedback() throws DimudriveException
    {
        // The causes are checked in this order, and only the first match is reported. A mask of 0
        // always matches, because any value ANDed with 0 equals 0.
        if ((lastDimudriveFeedback.getValue() & errorCauses.getChangeNotAllowed()) ==
                errorCauses.getChangeNotAllowed()) {
            log.debug("Dimudrive doesn't allow changes");
            throw new DimudriveException(DimudriveEvent.PARAMETRIZATION_FAILED_CHANGE_NOT_ALLOWED);
        }
        if ((lastDimudriveFeedback.getValue() & errorCauses.getCreaserNotAccepted()) ==
                errorCauses.getCreaserNotAccepted()) {
            log.debug("Dimudrive doesn't accept parameters for creaser");
            throw new DimudriveException(DimudriveEvent.PARAMETRIZATION_FAILED_CREASER_NOT_ACCEPTED);
        }
        if ((lastDimudriveFeedback.getValue() & errorCauses.getFormatNotAccepted()) ==
                errorCauses.getFormatNotAccepted()) {
            log.debug("Dimudrive doesn't accept parameters for format");
            throw new DimudriveException(DimudriveEvent.PARAMETRIZATION_FAILED_FORMAT_NOT_ACCEPTED);
        }
        log.debug("Dimudrive seems to be happy with the parameters.");
    }
}
