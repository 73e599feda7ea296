/*
 * Parametrizes the motors of a machine in two phases. First the motor parameter variable is
 * written for motor indexes 1..numberOfMotors in one mass write. Then each installed machine unit
 * gets one thread for its length motor and one for its side motor, each running a
 * SingleMotorParametrizer. The threads share a state object holding a count of running threads and
 * a map of failures by motor index, and the caller waits on it until the count reaches zero. It
 * then throws one MotorException that lists every recorded failure, and ConnectivityException is
 * also wrapped in MotorException.
 */
package de.melvelor.register.business.proxy.impl.motor.params;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.MassWriter;
import de.melvelor.connectivity.api.access.ReadService;
import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.register.business.proxy.impl.motioncontrol.params.transferobjects.MotorParametersTransferObject;
import de.melvelor.register.business.proxy.impl.motor.MotorException;
import de.melvelor.register.business.proxy.impl.motor.PuMotor;
import de.melvelor.register.business.proxy.impl.motor.communication.MotorBoxCommunication;
import de.melvelor.register.domain.config.IMotorConfigurationFacade;
import de.melvelor.register.domain.config.MotorConfiguration;
import de.melvelor.register.machine.api.Machine;
import de.melvelor.register.machine.api.units.MachineUnit;
import de.melvelor.register.machine.api.units.MachineUnitFilter;

import java.util.Map;
import java.util.TreeMap;

import org.apache.log4j.Logger;

public class MotorParameterDelegate {

    private final Logger log = Logger.getLogger(MotorParameterDelegate.class);
    /**
     * Name zur Variablenidentifikation
     */
    private static final String VAR_NAME = ".MOTOR_PARAMETERS";

    private final ReadService readService;
    private final WriteService writeService;
    private final MotorBoxCommunications motorBoxCommunications;


    public MotorParameterDelegate(ReadService readService, WriteService writeService) throws ConnectivityException {
        super();
        this.writeService = writeService;
        this.readService = readService;
        motorBoxCommunications = new MotorBoxCommunications(readService, writeService);
    }

    /**
     * Motor-ID's initialisieren.
     *
     * @param numberOfMotors Anzahl der Motoren 1..numberOfMotors werden verwendet
     * @throws ConnectivityException
     */
    private void initializeMotorParameters(int numberOfMotors) throws ConnectivityException {
        // All variables are collected first and sent together in a single doMassWrite; if
        // numberOfMotors is below 1, the loop adds nothing to the batch.
        MassWriter massWriter = this.writeService.newMassWriter();
        // Indexes start at 1, so numberOfMotors 3 adds variables with index arrays {1}, {2} and
        // {3}.
        for (int i = 1; i <= numberOfMotors; i++) {
            massWriter.addToMassWriter(this.writeService
                    .newWriteVariable(MotorParametersTransferObject.class, VAR_NAME, new int[]{i}));
        }
        massWriter.doMassWrite();
    }

    public void parametrize(int numberOfMotors, IMotorConfigurationFacade allMotorConfigurations, Machine machine) throws MotorException {
        try {
            // Runs first, so the motor parameter variables are written before any parametrize
            // thread starts.
            initializeMotorParameters(numberOfMotors);
            writeAndTransferMotorParameters(allMotorConfigurations, machine);
        } catch (final ConnectivityException e) {
            throw new MotorException(e);
        }
    }

    /**
     * Shared by the waiting caller and every worker thread; both fields are changed only inside
     * synchronized(state).
     */
    private class ParametrizeThreadState {
        int activeThreadCounter = 0;
        /**
         * A TreeMap keeps motor indexes in ascending order, so the final error message lists
         * motors sorted by index.
         */
        final Map<Integer, Throwable> exceptionMap = new TreeMap<Integer, Throwable>();
    }

    private class ParametrizeThread extends Thread {
        private final int motorIndex;
        private final SingleMotorParametrizer parametrizer;
        private final ParametrizeThreadState state;

        ParametrizeThread(ParametrizeThreadState state, SingleMotorParametrizer parametrizer, int motorIndex) {
            super("MotorParametrizeThread-" + motorIndex);
            this.state = state;
            this.parametrizer = parametrizer;
            this.motorIndex = motorIndex;
        }

        @Override
        public void run() {
            // Catching Throwable records any failure from parametrize under the motor's index, and
            // control then reaches the decrement below.
            try {
                parametrizer.parametrize();
            } catch (final Throwable e) {
                log.error("Caught exception when parametrizing motor " + this.motorIndex, e);
                synchronized (state) {
                    state.exceptionMap.put(this.motorIndex, e);
                }
            }
            // Decrementing and calling notifyAll wakes the caller's wait loop so it rechecks
            // whether any threads are still running.
            synchronized (state) {
                state.activeThreadCounter--;
                state.notifyAll();
            }
        }
    }

    private void writeAndTransferMotorParameters(IMotorConfigurationFacade allMotorConfigurations, Machine machine) throws MotorException {
        ParametrizeThreadState state = new ParametrizeThreadState();

        MachineUnitFilter filter = machine.getMachineUnitRepository().getMachineUnitFilters().getInstalledMachineUnits();

        // Each installed unit yields two motors, one for the LENGTH channel and one for the SIDE
        // channel, each with its own configuration and communication.
        for (MachineUnit machineUnit : machine.getMachineUnitRepository().getMachineUnits(filter)) {
            // PuMotor maps the unit index plus channel to the motor index used for the
            // communication cache, the thread name and the error map.
            int motorLengthIndex = PuMotor.fromPuIndex(machineUnit.getIndex(), PuMotor.PuChannelId.LENGTH).getMotorIndex();
            MotorBoxCommunication motorLengthCommunication = motorBoxCommunications.getMotorBoxCommunication(motorLengthIndex);
            startParametrizeThread(state,
                    motorLengthIndex,
                    allMotorConfigurations.getMotorConfigurationLength(machineUnit.getIndex()),
                    machineUnit,
                    motorLengthCommunication);

            int motorSideIndex = PuMotor.fromPuIndex(machineUnit.getIndex(), PuMotor.PuChannelId.SIDE).getMotorIndex();
            MotorBoxCommunication motorSideCommunication = motorBoxCommunications.getMotorBoxCommunication(motorSideIndex);
            startParametrizeThread(state,
                    motorSideIndex,
                    allMotorConfigurations.getMotorConfigurationSide(machineUnit.getIndex()),
                    machineUnit,
                    motorSideCommunication);
        }

        // The loop rechecks the counter after every wakeup, so it returns only once every started
        // thread has decremented it. An interrupt ends the wait with a MotorException while
        // workers may still be running.
        synchronized (state) {
            while (state.activeThreadCounter > 0) {
                try {
                    state.wait();
                } catch (final InterruptedException e) {
                    throw new MotorException(e);
                }
            }
        }

        // Reached with an empty map when no thread recorded a failure.
        if (state.exceptionMap.isEmpty()) {
            return;
        }

        // With failures for motors 2 and 5, the message is the header line followed by "  Motor
        // index 2: ..." and then "  Motor index 5: ...", taken from each exception's getMessage.
        StringBuffer errMsg = new StringBuffer("SDO parametrizing failed:\n");
        for (final Integer motorIndex : state.exceptionMap.keySet()) {
            final Throwable e = state.exceptionMap.get(motorIndex);
            errMsg.append("  Motor index ").append(motorIndex).append(": ").append(e.getMessage());
        }
        log.error(errMsg);
        throw new MotorException(errMsg.toString());
    }

    private void startParametrizeThread(ParametrizeThreadState state,
            int index,
            MotorConfiguration motorConfiguration,
            MachineUnit machineUnit,
            MotorBoxCommunication motorCommunication) throws MotorException {

        SingleMotorParametrizer singleMotorParametrizer = new SingleMotorParametrizer(readService, writeService, index, motorConfiguration,
                machineUnit, motorCommunication);

        // The count is raised before the thread starts, so its matching decrement can never come
        // first and let the caller's wait end early.
        synchronized (state) {
            state.activeThreadCounter++;
            state.notifyAll();
        }
        new ParametrizeThread(state, singleMotorParametrizer, index).start();
    }
}
