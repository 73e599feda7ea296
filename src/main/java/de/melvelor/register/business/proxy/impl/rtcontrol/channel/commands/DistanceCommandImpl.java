/*
 * Turns a requested move distance on one channel into a timed key press. execute checks that the
 * command is enabled, lets DistanceDelegate shorten and direction-correct the distance, and has
 * DistanceToTimeConverter turn it into a signed duration. It then picks the negative or positive
 * key command from that sign and hands both to DistanceExecutor. parametrize must run before
 * execute; it stores the executor parameter and publishes ENABLED, NOT_ENABLED or NOT_SUPPORTED
 * through a property that execute reads and listeners can observe.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.commands;

import de.melvelor.loosecoupling.exceptionhandler.ExceptionHandler;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.machine.processor.api.register.commands.DistanceCommand;
import de.melvelor.register.machine.processor.api.register.commands.KeyCommand;

/**
 * Class for executing move commands.
 */
class DistanceCommandImpl implements DistanceCommand {

    private final int channelIndex;

    private final DistanceDelegate distanceDelegate;

    private final DistanceToTimeConverter distanceToTimeConverter;

    private final DistanceExecutor distanceExecutor;

    private final ExceptionHandler exceptionHandler;

    private final Listenable<Boolean> inProgressListenable;

    private final boolean supported;

    private final DefaultPropertyManager<EnabledSupported> enabledSupportedManager;

    /**
     * Set only by parametrize and read by execute; it stays null until parametrize has run.
     */
    private DistanceExecutorParameter distanceExecutorParameter;

    DistanceCommandImpl(
            final int channelIndex,
            final DistanceDelegate distanceDelegate,
            final DistanceToTimeConverter distanceToTimeConverter,
            final DistanceExecutor distanceExecutor,
            final ExceptionHandler exceptionHandler,
            final Listenable<Boolean> inProgressListenable,
            final boolean supported) {
        this.channelIndex = channelIndex;
        this.distanceDelegate = distanceDelegate;
        this.distanceToTimeConverter = distanceToTimeConverter;
        this.distanceExecutor = distanceExecutor;
        this.exceptionHandler = exceptionHandler;
        this.inProgressListenable = inProgressListenable;
        this.supported = supported;

        // The name is built with toString, which reads channelIndex, so that field must be
        // assigned above this line; the name comes out like
        // "DistanceCommandImpl[0]-enabledSupported".
        this.enabledSupportedManager = new DefaultPropertyManager<>(this + "-enabledSupported");
        // Starting as NOT_SUPPORTED makes execute throw until parametrize publishes ENABLED.
        enabledSupportedManager.getChangeable().change(EnabledSupported.NOT_SUPPORTED);
    }

    public Listenable<EnabledSupported> getEnabledSupportedListenable() {
        return enabledSupportedManager.getListenable();
    }

    /**
     * Shortening runs first and the direction check second, so the direction check sees the
     * shorter path. Example with a 100 mm format that only allows the positive direction: 70
     * becomes -30 after optimizing, and since -30 points the disallowed way it becomes 100 - 30 =
     * 70 again.
     */
    public double evaluateOptimizedDistanceMM(final double distanceMM) {
        // optimize: a distance of more than half the format moves in the opposite direction
        // instead of the long way round
        final double optimizedDistanceMM = distanceDelegate.optimizeDistanceMM(distanceMM);

        // evaluate(...) is needed to evaluate correct direction.
        final double convertedDistanceMM =
                distanceDelegate.evaluateDistanceMM(optimizedDistanceMM);
        return convertedDistanceMM;
    }

    public void execute(double distanceMM) {
        // Any state other than ENABLED, including the initial NOT_SUPPORTED, rejects the call
        // before any motion is started.
        if (!enabledSupportedManager
                .getListenable()
                .readAdmitNullValue()
                .equals(EnabledSupported.ENABLED)) {
            throw new RuntimeException(this + " not enabled.");
        }

        final double optimizedDistanceMM = evaluateOptimizedDistanceMM(distanceMM);
        // The converter divides the distance by the parameter speed and multiplies by 1000, so
        // with a positive speed the time keeps the sign of the distance; for example -20 mm at a
        // speed of 4000 gives -5 seconds.
        final double commandTimeSec =
                distanceToTimeConverter.convert(distanceExecutorParameter, optimizedDistanceMM);
        // A negative time selects the negative key command, and zero or positive selects the
        // positive one; the executor uses only the magnitude, so -5 seconds presses the negative
        // key for 5000 ms.
        final KeyCommand command =
                (commandTimeSec < 0)
                        ? distanceExecutorParameter.getNegativeCommand()
                        : distanceExecutorParameter.getPositiveCommand();
        distanceExecutor.execute(command, commandTimeSec);
    }

    /**
     * Interrupts the executor's most recently submitted timed press if it has not finished yet.
     */
    public void cancel() {
        distanceExecutor.cancel();
    }

    /**
     * isUnparametrize skips the speed check, active chooses between ENABLED and NOT_ENABLED, and
     * the new parameter replaces the stored one even when it turns out invalid.
     */
    void parametrize(
            final boolean isUnparametrize,
            final boolean active,
            final DistanceExecutorParameter newDistanceExecutorParameter) {
        this.distanceExecutorParameter = newDistanceExecutorParameter;

        // The conditional operator binds more weakly than &&, so the speed is checked only when a
        // supported command is parametrized, not unparametrized; every other case counts as valid.
        final boolean valid =
                supported && !isUnparametrize
                        ? distanceExecutorParameter.getSpeedMMPerSec() != 0
                        : true;
        // An invalid speed is reported to the exception handler instead of thrown, and the state
        // computed below then becomes NOT_SUPPORTED.
        if (!valid) {
            exceptionHandler.setException(
                    DistanceCommandImpl.class,
                    this + ".parametrize(...)",
                    new Exception(
                            "Zero for parameter 'Speed per mm' is invalid (usually set via motor parameter)."));
        }

        final EnabledSupported enabledSupported =
                supported && valid
                        ? active
                                ? EnabledSupported.ENABLED
                                : EnabledSupported.NOT_ENABLED
                        : EnabledSupported.NOT_SUPPORTED;
        enabledSupportedManager.getChangeable().change(enabledSupported);

        // Only the NOT_ENABLED outcome calls cancel; a NOT_SUPPORTED outcome does not.
        if (enabledSupported.equals(EnabledSupported.NOT_ENABLED)) {
            cancel();
        }
    }

    public Listenable<Boolean> getInProgressListenable() {
        return inProgressListenable;
    }

    @Override
    public String toString() {
        return DistanceCommandImpl.class.getSimpleName() + "[" + channelIndex + "]";
    }
}
