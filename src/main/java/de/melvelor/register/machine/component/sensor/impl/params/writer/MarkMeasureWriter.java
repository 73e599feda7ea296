/*
 * Writes the three mark select indices, the gate center index and a numeric measuring method code
 * to the mark measure SDO transfer object, and the same code to the shared sensor parameter
 * transfer object. The SDO writes are skipped when the HardwareFake flag is set; the sensor
 * transfer object write is not.
 */
package de.melvelor.register.machine.component.sensor.impl.params.writer;

import de.melvelor.register.machine.component.sensor.impl.params.transferobject.SensorParameterTransferObject;
import de.melvelor.register.machine.measuring.SensorMeasuringMethod;
import de.melvelor.register.machine.processor.api.HardwareFake;
import de.melvelor.register.twincat.api.canopen.sdo.sensor.parameter.mark.MarkMeasureSDOTransferObject;

import org.apache.log4j.Logger;

/**
 * This class is responsible for writing the sensor parameter mark measure settings to the hardware, more specifically, the backing transfer object.
 * */
class MarkMeasureWriter {
    private static final Logger log = Logger.getLogger(MarkMeasureWriter.class);

    // -------------------------------------------------
    // Constants for measuring method
    // -------------------------------------------------
    private static final int MEASURING_METHOD_SINGLE_HEAD = 1;
    private static final int MEASURING_METHOD_DOUBLE_HEAD = 2;
    private static final int MEASURING_METHOD_WEB_CYLINDER = 4;

    static void writeTransferObject(SensorMeasuringMethod measuringMethod, int fieldIndexMarkSelect1, int fieldIndexMarkSelect2, int fieldIndexMarkSelect3, int fieldIndexMarkGateCenter,
                                    MarkMeasureSDOTransferObject markMeasureTransferObject, SensorParameterTransferObject sensorTransferObject) {
        if (!HardwareFake.FAKE) {
            markMeasureTransferObject.setMarkSelect1(fieldIndexMarkSelect1);
            markMeasureTransferObject.setMarkSelect2(fieldIndexMarkSelect2);
            markMeasureTransferObject.setMarkSelect3(fieldIndexMarkSelect3);
            markMeasureTransferObject.setMarkCenter(fieldIndexMarkGateCenter);

            markMeasureTransferObject.setMeasuringMethod(mapMeasuringMethod(measuringMethod));
        }

        // Runs in fake mode too, so a measuring method that cannot be mapped throws here even when
        // the SDO branch was skipped.
        sensorTransferObject.setMeasuringMethod(mapMeasuringMethod(measuringMethod));
    }

    private static int mapMeasuringMethod(SensorMeasuringMethod method) {
        // WEB_WEB_1 maps to 1, WEB_WEB_2 to 2 and WEB_CYLINDER to 4. Any other constant is logged
        // as fatal and raises IllegalStateException, and a null method makes the enum switch throw
        // NullPointerException.
        switch (method) {
            case WEB_WEB_1:
                return MEASURING_METHOD_SINGLE_HEAD;
            case WEB_WEB_2:
                return MEASURING_METHOD_DOUBLE_HEAD;
            case WEB_CYLINDER:
                return MEASURING_METHOD_WEB_CYLINDER;
            default:
                String msg = "unknown measuring method: " + method;
                log.fatal(msg);
                throw new IllegalStateException(msg);
        }
    }
}
