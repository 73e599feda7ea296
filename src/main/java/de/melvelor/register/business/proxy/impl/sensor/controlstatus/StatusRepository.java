/*
 * Tracks the sensor's operating mode and owns the idle, operational and calibration status objects
 * together with a blocking accessor built on the same SensorStatusImpl. The static factory builds
 * these objects, but nothing is registered until init adds the three status objects and then the
 * repository itself as listeners. dispose removes them again in the reverse grouping. The
 * repository's own changed callback turns each reported mode change into a new value on a mode
 * property that callers observe through getCurrentModeListenable.
 */
package de.melvelor.register.business.proxy.impl.sensor.controlstatus;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.proxy.impl.sensor.api.Mode;

public class StatusRepository implements SensorStatusImpl.Listener {
	
	private final DefaultPropertyManager<Mode> modeManager = new DefaultPropertyManager<Mode>(StatusRepository.class.getSimpleName());
	private final SensorStatusImpl sensorStatus;
	private final BlockingAccessToCurrentStatus blockingAccessToCurrentStatus;
	private final StatusIdle statusIdle;
	private final StatusOperational statusOperational;
	private final StatusCalibration statusCalibration;
	/**
	 * Starts as null, so the first changed call with a non-null mode always publishes. Compared by
	 * identity, not equals.
	 */
	private Mode lastMode;
	

	/**
	 * The blocking accessor wraps the same sensorStatus the repository holds, and the three status
	 * objects start unregistered. Call init before relying on any of them receiving updates.
	 */
	static StatusRepository createStatusRepository( SensorStatusImpl sensorStatus) {
		
		BlockingAccessToCurrentStatus blockingAccessToCurrentStatus = new BlockingAccessToCurrentStatus(sensorStatus);
		StatusIdle statusIdle = new StatusIdle();
		StatusOperational statusOperational = new StatusOperational();
		StatusCalibration statusCalibration = new StatusCalibration();
		
		StatusRepository statusRepository = new StatusRepository(
				sensorStatus, 
				blockingAccessToCurrentStatus, 
				statusIdle, 
				statusOperational, 
				statusCalibration);
		
		return statusRepository;
	}

	private StatusRepository(
			SensorStatusImpl sensorStatus,
			BlockingAccessToCurrentStatus blockingAccessToCurrentStatus,
			StatusIdle statusIdle,
			StatusOperational statusOperational,
			StatusCalibration statusCalibration) {
		super();
		this.sensorStatus = sensorStatus;
		this.blockingAccessToCurrentStatus = blockingAccessToCurrentStatus;
		this.statusIdle = statusIdle;
		this.statusOperational = statusOperational;
		this.statusCalibration = statusCalibration;
	}
	
	public SensorStatusImpl getSensorStatus() {
		return sensorStatus;
	}

	public BlockingAccessToCurrentStatus getBlockingAccessToCurrentStatus() {
		return blockingAccessToCurrentStatus;
	}

	public StatusIdle getStatusIdle() {
		return statusIdle;
	}

	public StatusOperational getStatusOperational() {
		return statusOperational;
	}

	public StatusCalibration getStatusCalibration() {
		return statusCalibration;
	}

	public Listenable<Mode> getCurrentModeListenable() {
		return modeManager.getListenable();
	}
	
	@Override
	public void changed(final Mode currentMode, final long currentStatus) {
		// Only a mode change is forwarded; currentStatus is ignored here. For example, OPERATIONAL
		// with status 5 and then OPERATIONAL with status 7 publishes once, and a later IDLE
		// publishes again.
		if (currentMode != lastMode) {
			lastMode = currentMode;
			modeManager.getChangeable().change(currentMode);
		}
	}
	
	
	/**
	 * Neither the factory nor the constructor registers listeners, so this is the step that
	 * connects the status objects and the mode tracking to sensorStatus.
	 */
	public void init() {
		sensorStatus.addListener(statusCalibration);
		sensorStatus.addListener(statusOperational);
		sensorStatus.addListener(statusIdle);
		
		sensorStatus.addListener(this);
	}
	
	
	/**
	 * Removes the repository first, so the mode property stops changing before the status objects
	 * are detached.
	 */
	public void dispose() {
		sensorStatus.removeListener(this);
		
		sensorStatus.removeListener(statusCalibration);
		sensorStatus.removeListener(statusOperational);
		sensorStatus.removeListener(statusIdle);
	}

}
