/*
 * Bundles the sensor's control-side helpers behind getters, and only the static factory builds it
 * because the constructor is private. The three command helpers share one SensorControl, so their
 * synchronized blocks lock the same object, while the mode waiter reads the SensorStatus that
 * receives reported state.
 */
package de.melvelor.register.business.proxy.impl.sensor.controlstatus;

public class ControlRepository {
    private final GotoMode gotoMode;
    private final BlockingAccessToCurrentMode blockingAccessToCurrentMode;
    private final CommandOperational commandOperational;
    private final CommandCalibration commandCalibration;

    /**
     * Each call builds fresh helpers; repositories created from the same SensorControl still
     * serialize their command sequences on that shared object.
     */
    static ControlRepository createControlRepository(SensorControl sensorControl, SensorStatus sensorStatus) {
        CommandOperational commandOperational = new CommandOperational(sensorControl);
        CommandCalibration commandCalibration = new CommandCalibration(sensorControl);
        GotoMode gotoMode = new GotoMode(sensorControl);
        // Only the mode waiter needs sensorStatus; the other helpers only write.
        BlockingAccessToCurrentMode blockingCurrentMode = new BlockingAccessToCurrentMode(sensorStatus);

        ControlRepository controlRepository = new ControlRepository(gotoMode, blockingCurrentMode, commandOperational, commandCalibration);

        return controlRepository;
    }

    private ControlRepository(GotoMode gotoMode, BlockingAccessToCurrentMode blockingAccessToCurrentMode, CommandOperational commandOperational, CommandCalibration commandCalibration) {
        this.gotoMode = gotoMode;
        this.blockingAccessToCurrentMode = blockingAccessToCurrentMode;
        this.commandOperational = commandOperational;
        this.commandCalibration = commandCalibration;
    }

    public GotoMode getGotoMode() {
        return gotoMode;
    }

    public BlockingAccessToCurrentMode getBlockingAccessToCurrentMode() {
        return blockingAccessToCurrentMode;
    }

    public CommandOperational getCommandOperational() {
        return commandOperational;
    }

    public CommandCalibration getCommandCalibration() {
        return commandCalibration;
    }
}
