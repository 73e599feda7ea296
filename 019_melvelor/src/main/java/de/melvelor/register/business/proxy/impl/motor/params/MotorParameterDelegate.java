package de.melvelor.register.business.proxy.impl.motor.params;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.MassWriter;
import de.melvelor.connectivity.api.access.ReadService;
import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.register.business.proxy.impl.machine.api.units.MachineUnit;
import de.melvelor.register.business.proxy.impl.machine.api.units.MachineUnitRepository;
import de.melvelor.register.business.proxy.impl.motioncontrol.params.transferobjects.MotorParametersTransferObject;
import de.melvelor.register.business.proxy.impl.motor.MotorException;
import de.melvelor.register.business.proxy.impl.motor.PuMotor;
import de.melvelor.register.business.service.IMotorConfigurationFacade;
import de.melvelor.register.business.service.MotorConfiguration;

import java.util.Map;
import java.util.TreeMap;

import org.apache.log4j.Logger;

/**
 * Parametrizes all motors in two stages: one mass write that initializes a transfer object per
 * motor, then one background thread per motor that runs at the same time as the others. It waits
 * for every thread to finish before reporting, so one failing motor does not stop the others from
 * completing.
 */
public class MotorParameterDelegate {

    private final Logger log = Logger.getLogger(MotorParameterDelegate.class);
    private String VAR_NAME = ".MOTOR_PARAMETERS";
    private final ReadService readService;
    private final WriteService writeService;

    public MotorParameterDelegate(ReadService readService, WriteService writeService) {
        this.writeService = writeService;
        this.readService = readService;
    }

    /**
     * Sends a fresh transfer object for motor numbers 1 through numberOfMotors in a single mass
     * write. If numberOfMotors is zero or negative, nothing is added, but doMassWrite is still
     * called.
     */
    private void initializeMotorParameters(int numberOfMotors) throws ConnectivityException {
        MassWriter massWriter = writeService.newMassWriter();

        for (int motorNumber = 1; motorNumber <= numberOfMotors; motorNumber++) {
            massWriter.addToMassWriter(writeService.newWriteVariable(MotorParametersTransferObject.class, VAR_NAME, new int[]{motorNumber}));
        }

        massWriter.doMassWrite();

    }

    /**
     * The initialization must finish before the per-motor transfer starts, because the transfer
     * overwrites the objects it created. numberOfMotors only controls the initialization. The
     * number of threads comes from the installed machine units in the repository.
     */
    public void parametrize(int numberOfMotors,
                            IMotorConfigurationFacade allMotorConfigurations, MachineUnitRepository machineUnitRepository)
            throws MotorException {
        try {
            // init all objects at beckhoff side
            initializeMotorParameters(numberOfMotors);
            writeAndTransferMotorParameters(allMotorConfigurations, machineUnitRepository);
        } catch (ConnectivityException e) {
            throw new MotorException(e);
        }
    }

    /**
     * State of multiple parametrize threads.
     */
    private class ParametrizeThreadState {

        /**
         * Counter of active threads for parametrizing single motors.
         */
        int activeThreadCounter = 0;

        /**
         * Collected exception for each motor index.
         */
        final Map<Integer, MotorException> exceptionMap = new TreeMap<Integer, MotorException>();
    }

    /**
     * Thread for calling the parametrize() method of an {@link SingleMotorParametrizer} in background so that all
     * motor parametrize methods can be executed at the same time. Because there might some exceptions be thrown when
     * parametrizing some motors and the others can be completed successfully, all have to be finished and the thread
     * termination has to be checked afterwards. If an exception has been thrown, it is registered in the
     * {@link ParametrizeThreadState#exceptionMap} associated to the motor index.
     */
    private class ParametrizeThread extends Thread {

        /**
         * The state of all parametrize threads.
         */
        private final ParametrizeThreadState state;

        /**
         * The parametrizer for a single motor.
         */
        private final SingleMotorParametrizer parametrizer;

        /**
         * The index of the motor this thread processes.
         */
        private final int motorIndex;

        /**
         * Constructor.
         * @param state motor parametrize thread state (all threads)
         * @param parametrizer the parametrizer for a single motor
         * @param motorIndex the index of the motor this thread processes
         */
        ParametrizeThread(final ParametrizeThreadState state, final SingleMotorParametrizer parametrizer, final int motorIndex) {
            // The motor index is in the thread name so log lines can be matched to a motor.
            super("MotorParametrizeThread-" + motorIndex);
            this.state = state;
            this.parametrizer = parametrizer;
            this.motorIndex = motorIndex;
        }

        @Override
        public void run() {
            log.debug("start " + this);

            // Every failure, including unchecked ones, is stored under this motor's index instead
            // of ending the thread unseen. A second failure for the same index would replace the
            // first.
            try {
                parametrizer.parametrize();
            } catch (MotorException e) {
                log.error("Caught exception when parametrizing motor " + motorIndex, e);
                synchronized (state) {
                    state.exceptionMap.put(motorIndex, e);
                }
            } catch (Throwable e) {
                log.error("Caught exception when parametrizing motor " + motorIndex, e);
                synchronized (state) {
                    state.exceptionMap.put(motorIndex, new MotorException(e));
                }
            } finally {
                // This must run on every path. Without the decrement and notifyAll, the waiting
                // loop in writeAndTransferMotorParameters would never end.
                synchronized (state) {
                    state.activeThreadCounter--;
                    state.notifyAll();
                }
            }

            log.debug("ended " + this);
        }
    }

    /**
     * Starts two threads per installed print unit, one for the LENGTH channel and one for the SIDE
     * channel. For example, 3 units start 6 threads. It then waits for all of them and turns any
     * failures into one MotorException.
     */
    private void writeAndTransferMotorParameters(IMotorConfigurationFacade allMotorConfigurations, MachineUnitRepository machineUnitRepository) throws MotorException {
        // Create and start threads
        ParametrizeThreadState state = new ParametrizeThreadState();

        // The installed unit count is read again on every pass of the loop, not once before it
        // starts.
        for (int printUnitIndex = 0; printUnitIndex < ((Integer) machineUnitRepository.getInstalledMachineUnitsListenable().readAdmitNullValue()).intValue(); printUnitIndex++) {
            MachineUnit machineUnit = machineUnitRepository.getMachineUnit(printUnitIndex);
            startParametrizeThread(state, PuMotor.fromPuIndex(printUnitIndex, PuMotor.PuChannelId.LENGTH).getMotorIndex(), allMotorConfigurations.getMotorConfigurationLength(printUnitIndex), machineUnit);
            startParametrizeThread(state, PuMotor.fromPuIndex(printUnitIndex, PuMotor.PuChannelId.SIDE).getMotorIndex(), allMotorConfigurations.getMotorConfigurationSide(printUnitIndex), machineUnit);

        }

        // Wait for all parametrize threads to finish
        synchronized (state) {
            // wait() can return without a notification, and each notification only means that one
            // thread finished. So the counter is checked again after every wake-up.
            while (state.activeThreadCounter > 0) {
                try {
                    state.wait();
                } catch (InterruptedException e) {
                    // An interruption stops only the waiting. Threads that were already started
                    // keep running, and their outcome is discarded.
                    throw new MotorException(e);
                }
            }
        }

        // Check exceptions
        if (state.exceptionMap.isEmpty()) {
            // Success! All motors have been successfully parametrized.
            return;
        }

        // Parametrize failed at least for one motor
        StringBuffer errMsg = new StringBuffer("SDO parametrizing failed:\n");
        // exceptionMap is a TreeMap, so failed motors are listed in ascending motor index.
        for (Integer motorIndex : state.exceptionMap.keySet()) {
            MotorException e = state.exceptionMap.get(motorIndex);
            errMsg.append("  Motor index ").append(motorIndex).append(": ").append(e.getMessage());
        }
        log.error(errMsg);
        // Only the messages are combined here. The full stack trace of each failure was already
        // logged by its thread.
        throw new MotorException(errMsg.toString());
    }

    /**
     * Starts the parametrization of a single motor in a thread.
     * @param state the state of all threads
     * @param motorIndex the motor index
     * @param motorConfiguration the motor's configuration
     * @param machineUnit the machine unit the motor belongs to
     * @throws MotorException if the parametrizer for the motor cannot be created
     */
    private void startParametrizeThread(ParametrizeThreadState state, int motorIndex, MotorConfiguration motorConfiguration, MachineUnit machineUnit) throws MotorException {
        // Increment synchronization object (important to avoid race condition)
        synchronized (state) {
            // The counter is raised in the calling thread before the worker starts. This means a
            // worker's decrement can never come before its increment, so the counter only reaches
            // zero when every started thread has finished.
            state.activeThreadCounter++;
            state.notifyAll();
        }

        // If the constructor throws, the exception leaves writeAndTransferMotorParameters before
        // the waiting step. Threads started earlier keep running unobserved, and this motor is
        // never added to exceptionMap.
        SingleMotorParametrizer singleMotorParametrizer = new SingleMotorParametrizer(readService, writeService, motorIndex, motorConfiguration, machineUnit);
        new ParametrizeThread(state, singleMotorParametrizer, motorIndex).start();
    }
}
