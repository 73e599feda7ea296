/*
 * Wires one sensor's status and control objects. The status object is subscribed to incoming
 * status transfer objects, and the control object writes through the given proxy. Both
 * repositories are combined into the returned SensorControlStatusImpl.
 */
package de.melvelor.register.business.proxy.impl.sensor.controlstatus;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.proxy.impl.sensor.connectivity.TransferObjectWriteProxy;

public class SensorControlStatusFactory {
    public static SensorControlStatusImpl createControlStatus(int sensorIndex, TransferObjectWriteProxy<SensorControlTransferObject> writeProxy, Listenable<SensorStatusTransferObject> sensorStatusListenable) {
        SensorStatus sensorStatus = createSensorStatus(sensorIndex, sensorStatusListenable);
        SensorControl sensorControl = createSensorControl(writeProxy);

        ControlRepository controlStructImpl = ControlRepository.createControlRepository(sensorControl, sensorStatus);
        StatusRepository statusStructImpl = StatusRepository.createStatusRepository(sensorStatus);
        SensorControlStatusImpl sensorControlStatus = new SensorControlStatusImpl(controlStructImpl, statusStructImpl);

        // addListener calls each listener at once with the latest status, so these three start in
        // step even if a status arrived earlier, since the status object was already subscribed in
        // createSensorStatus.
        sensorStatus.addListener(statusStructImpl.getStatusCalibration());
        sensorStatus.addListener(statusStructImpl.getStatusOperational());
        sensorStatus.addListener(statusStructImpl);

        return sensorControlStatus;
    }

    private static SensorControl createSensorControl(TransferObjectWriteProxy<SensorControlTransferObject> writeProxy) {
        return new SensorControlImpl(writeProxy);
    }

    private static SensorStatus createSensorStatus(int sensorIndex, Listenable<SensorStatusTransferObject> sensorStatusListenable) {
        // sensorIndex only labels log output.
        SensorStatusImpl sensorStatus = new SensorStatusImpl(sensorIndex);

        sensorStatusListenable.addListener(sensorStatus);

        return sensorStatus;
    }
}
