/*
 * Loads, once and only in its constructor, the numeric codes that the sensor-box
 * communication-mode variable accepts, reading them from global PLC variables.
 * SensorBoxCommunication maps each of its Mode values onto one getter here and uses getIdle after
 * every exchange. All fields are final, so new codes need a new instance. A read failure aborts
 * construction with ConnectivityException, and no partly filled instance is ever returned.
 */
package de.melvelor.register.business.proxy.impl.sensor.connectivity.impl;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.ReadService;
import de.melvelor.connectivity.api.access.primitivetypes.ReadableUInt;

class SensorBoxConstants {
 
    /**
     * idle is written after every exchange; each other field is tied to exactly one Mode case in
     * SensorBoxCommunication.
     */
    private final int idle;
    private final int parameter;
    private final int gateDefinition;
    private final int scopeInfo;
    private final int scope;
    private final int gateInformation;
    private final int absEncReadAndSave;
    private final int absEncWriteSaved;
    private final int readAndSaveEncZeroToZero;
    private final int writeIllumination;
    private final int readIllumination;

    /**
     * Eleven reads in field order, none indexed by sensor. The first failing read throws, and the
     * remaining reads are not attempted.
     */
    SensorBoxConstants(ReadService readService) throws ConnectivityException {
        this.idle = readService.doRead(ReadableUInt.class, ".SENSOR_BOX_COMMUNICATION_MODE_IDLE").getValue();
        this.parameter = readService.doRead(ReadableUInt.class, ".SENSOR_BOX_COMMUNICATION_MODE_PARAMETER").getValue();
        this.gateDefinition = readService.doRead(ReadableUInt.class, ".SENSOR_BOX_COMMUNICATION_MODE_GATE_DEFINITION").getValue();
        this.scopeInfo = readService.doRead(ReadableUInt.class, ".SENSOR_BOX_COMMUNICATION_MODE_SCOPE_INFO").getValue();
        this.scope = readService.doRead(ReadableUInt.class, ".SENSOR_BOX_COMMUNICATION_MODE_SCOPE").getValue();
        this.gateInformation = readService.doRead(ReadableUInt.class, ".SENSOR_BOX_COMMUNICATION_MODE_GATE_INFORMATION").getValue();
        this.absEncReadAndSave = readService.doRead(ReadableUInt.class, ".SENSOR_BOX_COMMUNICATION_MODE_ABS_ENC_READ_AND_SAVE").getValue();
        this.absEncWriteSaved = readService.doRead(ReadableUInt.class, ".SENSOR_BOX_COMMUNICATION_MODE_ABS_ENC_WRITE_SAVED").getValue();
        this.readAndSaveEncZeroToZero = readService.doRead(ReadableUInt.class, ".SENSOR_BOX_COMMUNICATION_MODE_READ_AND_SAVE_ENC_ZERO_TO_ZERO").getValue();
        this.writeIllumination = readService.doRead(ReadableUInt.class, ".SENSOR_BOX_COMMUNICATION_MODE_WRITE_ILLUMINATION").getValue();
        this.readIllumination = readService.doRead(ReadableUInt.class, ".SENSOR_BOX_COMMUNICATION_MODE_READ_ILLUMINATION").getValue();
    }

    int getIdle() {
        return idle;
    }

    /**
     * Getter and field names differ: getWriteParameter returns parameter, which serves
     * Mode.WRITE_PARAMETER.
     */
    int getWriteParameter() {
        return parameter;
    }

    int getWriteGateDefinition() {
        return gateDefinition;
    }

    int getReadScopeInfo() {
        return scopeInfo;
    }

    int getReadScope() {
        return scope;
    }

    int getReadGateInformation() {
        return gateInformation;
    }
    
    /**
     * getReadAndSaveAbsEncInformation serves Mode.READ_ABSENC_INFORMATION, and
     * getWriteSavedAbsEncParameter below serves Mode.WRITE_ABSENC_PARAMETER.
     */
    int getReadAndSaveAbsEncInformation() {
        return absEncReadAndSave;
    }
    
    int getWriteSavedAbsEncParameter() {
        return absEncWriteSaved;
    }
    
    int getReadAndSaveEncZeroToZero() {
        return readAndSaveEncZeroToZero;
    }
    
    int getWriteIllumination() {
        return writeIllumination;
    }
    
    int getReadIllumination() {
        return readIllumination;
    }
    
}
