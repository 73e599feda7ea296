/*
 * Holds four numeric constants read from global PLC variables. readConstants fills them in one
 * pass and invalidateConstants sets them back to null. Each getter passes its value through the
 * null checker before returning it, so a read before readConstants or after invalidateConstants
 * goes to that check instead of unboxing null.
 */
package de.melvelor.register.business.proxy.impl.sensor.connectivity.impl;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.ReadService;
import de.melvelor.connectivity.api.access.primitivetypes.ReadableUInt;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorException;
import de.melvelor.register.business.proxy.impl.sensor.connectivity.SensorConstants;

class SensorConstantsImpl implements SensorConstants {
    
    private final NullChecker nc = new NullChecker();
    
    /**
     * Boxed Integer so that null can mark a value that was never read or has been invalidated.
     */
    private Integer sensorMax;
    private Integer incEncoderDataAcquisitionModeIdle;
    private Integer incEncoderDataAcquisitionModeOperational;
    private Integer incEncoderDataAcquisitionModeSimulated;
    
    /**
     * Reads run in field order without a sensor index. If one read throws, fields already assigned
     * keep their new values while the rest keep their old ones, and the ConnectivityException is
     * rethrown wrapped in SensorException.
     */
    void readConstants(ReadService readService) throws SensorException{
        try{
            this.sensorMax = readService.doRead(ReadableUInt.class, ".SENSOR_MAX").getValue();
            this.incEncoderDataAcquisitionModeIdle = readService.doRead(ReadableUInt.class, ".INC_ENCODER_DATA_ACQUISITION_MODE_IDLE").getValue();
            this.incEncoderDataAcquisitionModeOperational = readService.doRead(ReadableUInt.class, ".INC_ENCODER_DATA_ACQUISITION_MODE_OP").getValue();
            this.incEncoderDataAcquisitionModeSimulated = readService.doRead(ReadableUInt.class, ".INC_ENCODER_DATA_ACQUISITION_MODE_SIM").getValue();
        } catch(ConnectivityException e){
            throw new SensorException(e);
        }
    }
    
    void invalidateConstants(){
        this.sensorMax = null;
        this.incEncoderDataAcquisitionModeIdle = null;
        this.incEncoderDataAcquisitionModeOperational = null;
        this.incEncoderDataAcquisitionModeSimulated = null;
    }

    @Override
    public int getSensorMax() throws SensorException {
        return getAsIntIfNotNull(sensorMax);
    }

    @Override
    public int getIncEncoderDataAcquisitionModeIdle() throws SensorException {
        return getAsIntIfNotNull(incEncoderDataAcquisitionModeIdle);
    }

    @Override
    public int getIncEncoderDataAcquisitionModeOperational() throws SensorException {
        return getAsIntIfNotNull(incEncoderDataAcquisitionModeOperational);
    }

    @Override
    public int getIncEncoderDataAcquisitionModeSimulated() throws SensorException {
        return getAsIntIfNotNull(incEncoderDataAcquisitionModeSimulated);
    }
    
    /**
     * Unboxing happens at the return, only after the null check has run.
     */
    private int getAsIntIfNotNull(Integer i) throws SensorException {
        nc.checkForNull(i);
        return i;
    }
    
}
