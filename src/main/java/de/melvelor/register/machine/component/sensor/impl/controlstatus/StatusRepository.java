/*
 * Groups the status objects of one sensor (idle, operational, calibration and blocking access)
 * around a single SensorStatusImpl and republishes the sensor's mode as a listenable property.
 * createStatusRepository builds all parts. init subscribes the three status objects and then the
 * repository itself to the sensor status, and dispose unsubscribes them again, so mode
 * notifications only reach this object between those two calls. In changed, only real mode changes
 * are forwarded, and repeated notifications of the same mode are dropped.
 */
package de.melvelor.register.machine.component.sensor.impl.controlstatus;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.machine.component.sensor.api.Mode;

/**
 * Enthält die interne Datenstruktur für die Callbacks, um die verschiedenen sensoreigenen Statuswerte stetig zu überwachen.
 */
public class StatusRepository implements SensorStatusImpl.Listener {
  /**
   * Property named after this class's simple name; changed writes to its changeable side, and
   * getCurrentModeListenable hands out its listenable side.
   */
  private final DefaultPropertyManager<Mode> modeManager = new DefaultPropertyManager<>(StatusRepository.class.getSimpleName());
  private final SensorStatusImpl sensorStatus;
  private final BlockingAccessToCurrentStatus blockingAccessToCurrentStatus;
  private final StatusIdle statusIdle;
  private final StatusOperational statusOperational;
  private final StatusCalibration statusCalibration;
  /**
   * Last mode forwarded, null until the first notification, so the first non-null mode passed to
   * changed is always published.
   */
  private Mode lastMode;

  /**
   * The only way to build an instance, since the constructor is private; the blocking access wraps
   * the same sensorStatus that the repository keeps and registers with.
   */
  static StatusRepository createStatusRepository(SensorStatusImpl sensorStatus) {
    BlockingAccessToCurrentStatus blockingAccessToCurrentStatus = new BlockingAccessToCurrentStatus(sensorStatus);
    StatusIdle statusIdle = new StatusIdle();
    StatusOperational statusOperational = new StatusOperational();
    StatusCalibration statusCalibration = new StatusCalibration();
    return new StatusRepository(sensorStatus, blockingAccessToCurrentStatus, statusIdle, statusOperational, statusCalibration);
  }

  private StatusRepository(SensorStatusImpl sensorStatus, BlockingAccessToCurrentStatus blockingAccessToCurrentStatus, StatusIdle statusIdle, StatusOperational statusOperational, StatusCalibration statusCalibration) {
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
  public void changed(Mode currentMode, long currentStatus) {
    // Reference comparison: if two status updates in a row both report the same mode, the second
    // changes nothing and notifies no listener, whatever currentStatus holds.
    if (currentMode != lastMode) {
      lastMode = currentMode;
      modeManager.getChangeable().change(currentMode);
    }
  }

  public void init() {
    sensorStatus.addListener(statusCalibration);
    sensorStatus.addListener(statusOperational);
    sensorStatus.addListener(statusIdle);
    sensorStatus.addListener(this);
  }

  public void dispose() {
    sensorStatus.removeListener(this);
    sensorStatus.removeListener(statusCalibration);
    sensorStatus.removeListener(statusOperational);
    sensorStatus.removeListener(statusIdle);
  }

}
