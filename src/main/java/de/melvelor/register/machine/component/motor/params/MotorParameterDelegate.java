/*
 * Sends motor parameters for every installed machine unit, two motors per unit, with one worker
 * thread per motor. parametrize first writes a parameter block for each motor index from 1 up to
 * the given count and then runs the full parametrization. parametrizeDirection only rewrites the
 * direction settings. Both end in writeAndTransferMotorParameters. It starts a
 * SingleMotorParametrizer thread for each motor, blocks on a shared ParametrizeThreadState until
 * its counter drops to zero, and turns any recorded failures into one MotorException.
 */
package de.melvelor.register.machine.component.motor.params;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.MassWriter;
import de.melvelor.connectivity.api.access.ReadService;
import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.connectivity.api.ethercat.Connected;
import de.melvelor.connectivity.api.ethercat.ConnectionState;
import de.melvelor.connectivity.api.ethercat.EtherCATBox;
import de.melvelor.register.domain.config.IMotorConfigurationFacade;
import de.melvelor.register.domain.config.MotorConfiguration;
import de.melvelor.register.machine.api.Machine;
import de.melvelor.register.machine.api.units.MachineUnit;
import de.melvelor.register.machine.api.units.MachineUnitFilter;
import de.melvelor.register.machine.component.motion.params.transferobjects.MotorParametersTransferObject;
import de.melvelor.register.machine.component.motor.EKRDelegate;
import de.melvelor.register.machine.component.motor.MotorException;
import de.melvelor.register.machine.component.motor.PuMotor;
import de.melvelor.register.machine.processor.api.HardwareFake;

import java.util.Map;
import java.util.TreeMap;

import org.apache.log4j.Logger;

public class MotorParameterDelegate {
    private final Logger log = Logger.getLogger(MotorParameterDelegate.class);

    private static final String VAR_NAME = ".MOTOR_PARAMETERS";

    /**
     * Selects which SingleMotorParametrizer method a worker calls: FULL sends all parameters plus
     * SDO settings where they apply, and DIRECTION sends only the direction configuration.
     */
    private enum ParametrizingType {
        FULL, DIRECTION
    };

    private final ConnectionState etherCATConnectionState;

    private final ReadService readService;
    private final WriteService writeService;

    private final MotorWriteVariables motorWriteVariables;

    private final EKRDelegate ekrDelegate;

    public MotorParameterDelegate(ConnectionState etherCATConnectionState, ReadService readService,
            WriteService writeService, MotorWriteVariables motorWriteVariables, EKRDelegate ekrDelegate) {
        this.etherCATConnectionState = etherCATConnectionState;
        this.writeService = writeService;
        this.readService = readService;
        this.motorWriteVariables = motorWriteVariables;
        this.ekrDelegate = ekrDelegate;
    }

    /**
     * Creates one transfer object per index 1..numberOfMotors and sends all of them in a single
     * acknowledged mass write. With a count of zero, the mass writer is sent with no entries.
     */
    private void initializeMotorParameters(int numberOfMotors) throws ConnectivityException {
        MassWriter mw = writeService.newMassWriter();
        for (int i = 1; i <= numberOfMotors; i++) {
            mw.addToMassWriter(writeService.newWriteVariable(MotorParametersTransferObject.class, VAR_NAME, new int[] { i }));
        }
        mw.doAcknowledgedMassWrite();
    }

    public void parametrize(int numberOfMotors, IMotorConfigurationFacade allMotorConfigurations, Machine machine) throws MotorException {
        try {
            initializeMotorParameters(numberOfMotors);
            writeAndTransferMotorParameters(ParametrizingType.FULL, allMotorConfigurations, machine);
        } catch (ConnectivityException e) {
            throw new MotorException(e);
        }
    }

    /**
     * Unlike parametrize, this does not write the initial parameter blocks first and reports no
     * ConnectivityException of its own.
     */
    public void parametrizeDirection(IMotorConfigurationFacade allMotorConfigurations, Machine machine) throws MotorException {
        writeAndTransferMotorParameters(ParametrizingType.DIRECTION, allMotorConfigurations, machine);
    }

    /**
     * Shared between the waiting caller and all workers of one run; both fields are only read or
     * changed while holding this object's monitor.
     */
    private class ParametrizeThreadState {
        int activeThreadCounter = 0;
        final Map<Integer, Throwable> exceptionMap = new TreeMap<Integer, Throwable>();
    }

    private class ParametrizeThread extends Thread {

        private final ParametrizingType parametrizingType;
        private final int motorIndex;

        private final SingleMotorParametrizer parametrizer;

        private final ParametrizeThreadState state;

        ParametrizeThread(ParametrizingType parametrizingType, ParametrizeThreadState state, SingleMotorParametrizer parametrizer, int motorIndex) {
            super("MotorParametrizeThread-" + motorIndex);

            this.parametrizingType = parametrizingType;
            this.state = state;
            this.parametrizer = parametrizer;
            this.motorIndex = motorIndex;
        }

        /**
         * Any Throwable is recorded under the motor index instead of ending the thread unnoticed.
         * The counter is decremented on both paths, so the waiting caller sees one decrement per
         * worker.
         */
        @Override
        public void run() {
            try {
                switch (parametrizingType) {
                case FULL:
                    parametrizer.parametrize();
                    break;
                case DIRECTION:
                    parametrizer.parametrizeMotorDirection();
                    break;
                default:
                    break;
                }
            } catch (Throwable throwable) {
                log.error("Caught exception when parametrizing motor " + motorIndex, throwable);
                synchronized (state) {
                    state.exceptionMap.put(motorIndex, throwable);
                }
            }

            synchronized (state) {
                state.activeThreadCounter--;
                state.notifyAll();
            }
        }
    }

    private int determineEkrCanOpenPort(int ekrIndex) {
        return ekrDelegate.determineEkrCanOpenPort(ekrIndex);
    }

    /**
     * For each installed unit, the length motor is started with CANopen port 0. The side motor
     * gets the port that the EKR delegate derives from the EKR index in its configuration.
     */
    private void writeAndTransferMotorParameters(ParametrizingType parametrizingType, IMotorConfigurationFacade allMotorConfigurations, Machine machine) throws MotorException {
        final ParametrizeThreadState state = new ParametrizeThreadState();

        MachineUnitFilter filter = machine.getMachineUnitRepository().getMachineUnitFilters().getInstalledMachineUnits();

        for (MachineUnit machineUnit : machine.getMachineUnitRepository().getMachineUnits(filter)) {
            // Parametrize length
            int motorLengthIndex = PuMotor.fromPuIndex(machineUnit.getIndex(), PuMotor.PuChannelId.LENGTH).getMotorIndex();
            startParametrizeThread(parametrizingType, state, motorLengthIndex, allMotorConfigurations.getMotorConfigurationLength(machineUnit.getIndex()), machineUnit, 0);
            // Parametrize side
            int motorSideIndex = PuMotor.fromPuIndex(machineUnit.getIndex(), PuMotor.PuChannelId.SIDE).getMotorIndex();
            MotorConfiguration motorConfiguration = allMotorConfigurations.getMotorConfigurationSide(machineUnit.getIndex());
            startParametrizeThread(parametrizingType, state, motorSideIndex, motorConfiguration, machineUnit, determineEkrCanOpenPort(motorConfiguration.getEkrIndex()));
        }

        // Collects one entry per failed motor after all workers have finished.
        final StringBuffer errMsg = new StringBuffer("SDO parametrizing failed:\n");

        // The wait loops until the counter is zero and rechecks after each wake-up, since every
        // finishing worker calls notifyAll. Example: with two units, four workers are counted, and
        // the caller proceeds only after the fourth decrement.
        synchronized (state) {
            while (state.activeThreadCounter > 0) {
                try {
                    state.wait();
                } catch (InterruptedException e) {
                    // An interrupt while waiting ends the wait at once with a MotorException
                    // wrapping it.
                    throw new MotorException(e);
                }
            }
            if (state.exceptionMap.isEmpty()) {
                return;
            }
            // TreeMap keys iterate in ascending order, so failures of motors 5 and 2 are listed as
            // motor 2, then motor 5, each with its exception's message.
            for (Integer motorIndex : state.exceptionMap.keySet()) {
                Throwable e = state.exceptionMap.get(motorIndex);
                errMsg.append("  Motor index ").append(motorIndex).append(": ").append(e.getMessage());
            }
        }
        log.error(errMsg);
        throw new MotorException(errMsg.toString());
    }

    /**
     * An EtherCAT box is fetched only when the connection state is Connected, the configured
     * output box port is nonzero and hardware is not faked. Otherwise the parametrizer gets null
     * and skips its SDO step.
     */
    private void startParametrizeThread(ParametrizingType parametrizingType, ParametrizeThreadState state, int index, MotorConfiguration motorConfiguration, MachineUnit machineUnit, int ekrCanOpenPort) throws MotorException {

        EtherCATBox etherCATBox = null;
        int port = motorConfiguration.getMotorOutputDigitalBoxId().getPortNumber();
        if (etherCATConnectionState != null && etherCATConnectionState instanceof Connected && port != 0 && !HardwareFake.FAKE) {
            try {
                etherCATBox = ((Connected)etherCATConnectionState).getEtherCATBox(port);
            } catch (ConnectivityException e) {
                throw new MotorException(e);
            }
        }
        SingleMotorParametrizer smp = new SingleMotorParametrizer(etherCATBox, readService, writeService, index, motorConfiguration, motorWriteVariables, machineUnit, ekrCanOpenPort);

        // The counter is raised in the calling thread before the worker starts. By the time the
        // caller begins waiting, every started worker is already counted, so a fast worker cannot
        // bring the count to zero early.
        synchronized (state) {
            state.activeThreadCounter++;
            state.notifyAll();
        }
        new ParametrizeThread(parametrizingType, state, smp, index).start();
    }

}
