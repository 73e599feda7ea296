/*
 * Runs the AMR parametrize command on each active sensor of the measurement network when an
 * external input signal changes. Three listeners share state. The machine state listener builds or
 * clears the network, the supported listener records whether the signal is supported, and the
 * signal listener acts only when both allow it. Commands run asynchronously on a cached thread
 * pool whose threads carry the constructor's name. configure must precede the first machine state
 * change, because that listener uses the builder and job context.
 */
package de.melvelor.register.externsignalsexchange.sensor;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorDelegate;
import de.melvelor.register.jobcontext.IProductionJobContext;
import de.melvelor.register.machine.functioncontrol.measurement.commands.ParametrizeAmr;
import de.melvelor.register.machine.statecontrol.MachineState;
import de.melvelor.register.machine.statecontrol.MachineStateListener;
import de.melvelor.register.machine.statecontrol.states.Configured;
import de.melvelor.register.machine.statecontrol.states.Controlling;
import de.melvelor.register.measurementnetwork.CompleteMeasurementNetwork;
import de.melvelor.register.measurementnetwork.MeasurementNetworkBuilder;

import java.util.Collection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.apache.log4j.Logger;

/**
 * Parametrizes the AMR of all active sensors when the external in signal changes.
 * <p>
 * The measurement network is only available while the machine is configured or controlling.
 */
class StartParametrizeAmrZeroPositionExecutor {

    private static final Logger logger = Logger.getLogger(StartParametrizeAmrZeroPositionExecutor.class);

    /**
     * Given to every thread the pool creates, so all worker threads share this one name.
     */
    private final String threadName;

    private IProductionJobContext productionJobContext;
    private MeasurementNetworkBuilder measurementNetworkBuilder;
    /**
     * Null except while the machine is in the Configured or Controlling state; signals arriving
     * while it is null change nothing.
     */
    private CompleteMeasurementNetwork measurementNetwork;

    private final MachineStateListener machineStateListener = new MachineStateListener() {

        @Override
        public void changeMachineState(final MachineState oldMachineState, final MachineState newMachineState) {
            // Cleared first so that leaving Configured or Controlling drops the previous network
            // instead of keeping a stale one.
            measurementNetwork = null;
            if (newMachineState instanceof Configured || newMachineState instanceof Controlling) {
                measurementNetwork = (CompleteMeasurementNetwork) measurementNetworkBuilder
                        .buildMeasurementNetwork(productionJobContext.getPrintUnitContainerFacade());
            }
        }

    };

    /**
     * A cached pool creates threads on demand, so commands for several sensors can run in
     * parallel.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {

        @Override
        public Thread newThread(final Runnable runnable) {
            return new Thread(runnable, threadName);
        }

    });

    /**
     * Volatile because it is written by the supported listener and read by the signal listener; it
     * starts false, so signals are ignored until support is reported.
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
            // Acts only when the signal is supported and a network exists; for example, a
            // supported signal arriving before the machine is configured is ignored.
            if (supported && measurementNetwork != null) {
                // A set signal selects the zero position, a cleared one the print area.
                final ParametrizeAmr.AmrKind amrKind = (signal ? ParametrizeAmr.AmrKind.ZERO_POSITION
                        : ParametrizeAmr.AmrKind.PRINT_AREA);

                logger.debug("Changing all sensors to " + amrKind);

                // Delegate signal change to all active sensors within the measurement
                // network.
                final Collection<SensorDelegate> sensorDelegates = measurementNetwork.getActiveSensors();
                for (final SensorDelegate sensorDelegate : sensorDelegates) {
                    final ParametrizeAmr command = sensorDelegate.getCommands().getParametrizeAmr();
                    final EnabledSupported enabledSupported = (EnabledSupported) command
                            .getEnabledSupportedListenable().readAdmitNullValue();
                    // Only commands whose enabled-supported state reads ENABLED are run; calling
                    // equals on the constant also treats a null read as not enabled.
                    if (EnabledSupported.ENABLED.equals(enabledSupported)) {
                        logger.error(sensorDelegate.getIndex() + " is enabled");
                        // Each command runs on the pool, so the listener returns without waiting,
                        // and exceptions are caught inside the task because nothing else would
                        // report them.
                        final Runnable commandRunnable = new Runnable() {

                            @Override
                            public void run() {
                                try {
                                    command.parametrize(amrKind);
                                } catch (final Exception exception) {
                                    logger.error("Caught exception", exception);
                                }
                            }

                        };
                        executor.execute(commandRunnable);
                    }
                }
            } else {
                // Also reached when the signal is supported but no measurement network exists.
                logger.debug("StartParametrizeAmr signal is not supported, change nothing.");
            }
        }

    };

    /**
     * Constructor with thread name.
     *
     * @param threadName
     *            The thread names executed within this task.
     */
    StartParametrizeAmrZeroPositionExecutor(final String threadName) {
        super();
        this.threadName = threadName;
    }

    Listenable.Listener<Boolean> getSignalEnabledSupportedListener() {
        return signalSupportedListener;
    }

    Listenable.Listener<Boolean> getSignalListener() {
        return signalListener;
    }

    MachineStateListener getMachineStateListener() {
        return machineStateListener;
    }

    /**
     * Must be called before the machine state listener fires, since that listener uses both
     * values.
     */
    void configure(final MeasurementNetworkBuilder newMeasurementNetworkBuilder,
            final IProductionJobContext newProductionJobContext) {
        this.measurementNetworkBuilder = newMeasurementNetworkBuilder;
        this.productionJobContext = newProductionJobContext;
    }

    /**
     * Stops the pool from accepting new commands; commands already submitted still run.
     */
    void dispose() {
        executor.shutdown();
    }

}
