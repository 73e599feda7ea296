/*
 * Groups the four per-sensor access objects behind one holder that only the static factory can
 * build, because the constructor is private. The factory gives the operational, calibration and
 * mode objects the one SensorControl passed in. It gives the mode-wait object the sensor index and
 * the status object instead. All fields are final, so each getter always returns the same instance
 * for the life of the repository.
 */
package de.melvelor.register.machine.component.sensor.impl.controlstatus;

/**
 * All command objects get the same SensorControl, so their synchronized blocks lock one shared
 * object.
 */
public class ControlRepository {
	private final GotoMode gotoMode;
	private final BlockingAccessToCurrentMode blockingAccessToCurrentMode;
	private final CommandOperational commandOperational;
	private final CommandCalibration commandCalibration;

	/**
	 * Each call builds a new, independent set of objects for one sensor.
	 */
	static ControlRepository createControlRepository(int sensorIndex, SensorControl control,
			SensorStatusImpl sensorStatus) {
		CommandOperational commandOperational = new CommandOperational(
				control);
		CommandCalibration commandCalibration = new CommandCalibration(
				control);
		GotoMode gotoMode = new GotoMode(control);
		// Unlike the three command objects, this one gets no SensorControl; it works only from the
		// sensor index and the status object.
		BlockingAccessToCurrentMode blockingCurrentMode = new BlockingAccessToCurrentMode(sensorIndex, sensorStatus);
		ControlRepository controlRepository = new ControlRepository(gotoMode,
				blockingCurrentMode, commandOperational, commandCalibration);
		return controlRepository;
	}

	private ControlRepository(GotoMode gotoMode,
			BlockingAccessToCurrentMode blockingCurrentMode,
			CommandOperational commandOperational,
			CommandCalibration commandCalibration)
	{
		this.gotoMode = gotoMode;
		this.blockingAccessToCurrentMode = blockingCurrentMode;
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
