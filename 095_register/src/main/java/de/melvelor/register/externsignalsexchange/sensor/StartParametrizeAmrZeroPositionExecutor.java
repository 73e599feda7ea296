/*
 * Switches the AMR parametrization of every active sensor between zero position and print area
 * when an external boolean signal changes. Three listeners share state. The machine state listener
 * rebuilds the measurement network, the supported listener stores whether the signal is honoured,
 * and the signal listener acts only when both are present. configure must supply the builder and
 * job context before the machine state listener fires. dispose stops the thread pool that runs the
 * commands.
 */
package de.melvelor.register.externsignalsexchange.sensor;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.job.jobcontext.IProductionJobContext;
import de.melvelor.register.machine.component.sensor.api.Sensor;
import de.melvelor.register.machine.processor.api.measurement.commands.ParametrizeAmr;
import de.melvelor.register.machinestate.statecontrol.MachineState;
import de.melvelor.register.machinestate.statecontrol.MachineStateListener;
import de.melvelor.register.machinestate.statecontrol.states.Configured;
import de.melvelor.register.machinestate.statecontrol.states.Controlling;
import de.melvelor.register.measurementnetwork.CompleteMeasurementNetwork;
import de.melvelor.register.measurementnetwork.MeasurementNetworkBuilder;

import java.util.Collection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.apache.log4j.Logger;

class StartParametrizeAmrZeroPositionExecutor {
    private static final Logger logger = Logger.getLogger(StartParametrizeAmrZeroPositionExecutor.class);
    private final String threadName;
    private IProductionJobContext productionJobContext;
    private MeasurementNetworkBuilder measurementNetworkBuilder;
    /**
     * Set only while the machine is Configured or Controlling; it is null otherwise, which makes
     * the signal listener ignore signals.
     */
    private CompleteMeasurementNetwork measurementNetwork;

    private final MachineStateListener machineStateListener = new MachineStateListener() {
        @Override
        public void changeMachineState(final MachineState oldMachineState, final MachineState newMachineState) {
            // Cleared first so that any state other than Configured or Controlling leaves no
            // network, even if one was built before.
            measurementNetwork = null;

            // Set proper network for parametrizing AMR sensors
            if ((newMachineState instanceof Configured) || (newMachineState instanceof Controlling)) {
                // Uses the builder and job context passed to configure; the result is cast to
                // CompleteMeasurementNetwork for its active sensor list.
                measurementNetwork = (CompleteMeasurementNetwork) measurementNetworkBuilder.buildMeasurementNetwork(productionJobContext);
            }
        }
    };

    /**
     * A cached pool reuses idle threads and creates new ones on demand; every thread gets the name
     * given to the constructor.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(final Runnable runnable) {
            return new Thread(runnable, threadName);
        }
    });

    /**
     * Starts false, so signals are ignored until the supported listener reports true; volatile so
     * a value written by one thread is seen by the thread running the signal listener.
     */
    private volatile Boolean supported = false;
    private final Listenable.Listener<Boolean> signalSupportedListener = new Listenable.Listener<Boolean>() {

        @Override
        public void changed(final Boolean newSupported) {
            supported = newSupported;
        }
    };

    private final Listenable.Listener<Boolean> signalListener = new Listenable.Listener<Boolean>() {
        @Override
        public void changed(final Boolean signal) {
            if ((false == supported) || (measurementNetwork == null)) {
                logger.debug("StartParametrizeAmr signal is not supported, change nothing.");
                return;
            }

            // Parametrize all sensors with zero or print area position
            final ParametrizeAmr.AmrKind amrKind = (true == signal) ? ParametrizeAmr.AmrKind.ZERO_POSITION : ParametrizeAmr.AmrKind.PRINT_AREA;

            // A true signal selects ZERO_POSITION and false selects PRINT_AREA; the same kind is
            // applied to all active sensors.
            logger.debug("Changing all sensors to " + amrKind);
            final Collection<Sensor> sensorDelegates = measurementNetwork.getActiveSensors();
            for (final Sensor sensorDelegate : sensorDelegates) {
                final ParametrizeAmr command = sensorDelegate.getCommands().getParametrizeAmr();

                // Only parametrize enabled commands
                if (EnabledSupported.ENABLED.equals(command.getEnabledSupportedListenable().readAdmitNullValue())) {
                    // Reached only when the enabled read equals ENABLED; a null read counts as not
                    // enabled, since ENABLED.equals(null) is false.
                    final Runnable commandRunnable = new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Each task captures its own sensor's command and the kind chosen
                                // for this signal.
                                command.parametrize(amrKind);
                            } catch (final Exception exception) {
                                // A failure is logged for that sensor alone and does not stop the
                                // other sensors' tasks.
                                logger.error("Caught exception", exception);
                            }
                        }
                    };
                    // Each sensor's command runs as its own task, so the listener returns without
                    // waiting for any parametrization to finish.
                    executor.execute(commandRunnable);
                }

            }
        }
    };

    /**
     * @param threadName name of the threads running the parametrize commands
     */
    StartParametrizeAmrZeroPositionExecutor(final String threadName) {
        super();
        this.threadName = threadName;
    }

    /**
     * @return the signalEnabledSupportedListener
     */
    Listenable.Listener<Boolean> getSignalEnabledSupportedListener() {
        return signalSupportedListener;
    }

    /**
     * @return the signalListener
     */
    Listenable.Listener<Boolean> getSignalListener() {
        return signalListener;
    }

    /**
     * @return the machineStateListener
     */
    MachineStateListener getMachineStateListener() {
        return machineStateListener;
    }

    /**
     * @param measurementNetworkBuilder
     * @param productionJobContext
     */
    void configure(final MeasurementNetworkBuilder measurementNetworkBuilder, final IProductionJobContext productionJobContext) {
        this.measurementNetworkBuilder = measurementNetworkBuilder;
        this.productionJobContext = productionJobContext;
    }

    void dispose() {
        // Already submitted commands still run, but new ones are rejected, so a signal handled
        // after dispose makes execute throw.
        executor.shutdown();
    }
}
