/*
 * Groups the blocking status access and the operational and calibration status holders built for
 * one SensorStatus, and republishes mode changes to its own listeners. The constructor is private,
 * so instances come from createStatusRepository. As a listener, changed ignores the status word
 * and fires modeManager only when the reported mode differs from the last one.
 */
package de.melvelor.register.business.proxy.impl.sensor.controlstatus;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.proxy.impl.sensor.api.Mode;

public class StatusRepository implements SensorStatus.Listener
{
    private final DefaultPropertyManager<Mode> modeManager = new DefaultPropertyManager(StatusRepository.class.getSimpleName());

    private final BlockingAccessToCurrentStatus blockingAccessToCurrentStatus;

    private final StatusOperational statusOperational;
    private final StatusCalibration statusCalibration;

    private Mode lastMode;

    /**
     * Only the blocking access receives sensorStatus here; the two status holders are created
     * without it.
     */
    static StatusRepository createStatusRepository(SensorStatus sensorStatus)
    {
        BlockingAccessToCurrentStatus blockingAccessToCurrentStatus = new BlockingAccessToCurrentStatus(sensorStatus);

        StatusOperational statusOperational = new StatusOperational();
        StatusCalibration statusCalibration = new StatusCalibration();

        StatusRepository statusRepository = new StatusRepository(blockingAccessToCurrentStatus, statusOperational, statusCalibration);

        return statusRepository;
    }

    private StatusRepository(BlockingAccessToCurrentStatus blockingAccessToCurrentStatus,
                             StatusOperational statusOperational,
                             StatusCalibration statusCalibration)
    {
        this.blockingAccessToCurrentStatus = blockingAccessToCurrentStatus;
        this.statusOperational = statusOperational;
        this.statusCalibration = statusCalibration;
    }

    public BlockingAccessToCurrentStatus getBlockingAccessToCurrentStatus()
    {
        return blockingAccessToCurrentStatus;
    }

    public StatusOperational getStatusOperational()
    {
        return statusOperational;
    }

    public StatusCalibration getStatusCalibration()
    {
        return statusCalibration;
    }

    public Listenable<Mode> getCurrentModeListenable()
    {
        return modeManager.getListenable();
    }

    @Override
    public void changed(Mode currentMode, long currentStatus)
    {
        // Compares by reference, not by equals. lastMode starts null, so the first non-null mode
        // always fires, while a new status within the same mode fires nothing.
        if (currentMode != lastMode)
        {
            lastMode = currentMode;
            modeManager.getChangeable().change(currentMode);
        }
    }
}
