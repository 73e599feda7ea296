/*
 * Holds the ten motor output type codes that the controller exposes as named symbols. All are read
 * through the read service in the constructor and kept in final fields. The getters only return
 * them, so the codes reflect the controller as it was at construction time and are not refreshed.
 */
package de.melvelor.register.machine.component.motion.params.constants;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.ReadService;
import de.melvelor.connectivity.api.access.primitivetypes.ReadableInt;

public class TypeConstants {
    
    private final short noneType;
    private final short elrType;
    private final short staticType;
    private final short quadraturType;
    private final short stepperType;
    private final short staticDirType;
    private final short stepperDirType;
    private final short busType;
    private final short ekrRegisterControlType;
    private final short ekrAutomaticType;
    
    /**
     * Reads run one after another; if any of them throws ConnectivityException, the whole
     * constructor fails and the values read so far are discarded with the unfinished object.
     */
    public TypeConstants(ReadService readService) throws ConnectivityException {
        this.noneType = readService.doRead(ReadableInt.class, ".MOTOR_OUTPUT_NONE").getValue();
        this.elrType = readService.doRead(ReadableInt.class, ".MOTOR_OUTPUT_ELR").getValue();
        this.staticType = readService.doRead(ReadableInt.class, ".MOTOR_OUTPUT_STATIC").getValue();
        // The static-direction code is read before the quadrature code, unlike the field order.
        // Each symbol still maps to its own field, so this only changes the sequence of requests
        // sent.
        this.staticDirType = readService.doRead(ReadableInt.class, ".MOTOR_OUTPUT_STATIC_DIR").getValue();
        this.quadraturType = readService.doRead(ReadableInt.class, ".MOTOR_OUTPUT_QUADRATUR").getValue();
        this.stepperType = readService.doRead(ReadableInt.class, ".MOTOR_OUTPUT_STEPPER").getValue();
        this.stepperDirType = readService.doRead(ReadableInt.class, ".MOTOR_OUTPUT_STEPPER_DIR").getValue();
        this.busType = readService.doRead(ReadableInt.class, ".MOTOR_OUTPUT_BUS").getValue();
        this.ekrRegisterControlType = readService.doRead(ReadableInt.class, ".MOTOR_OUTPUT_EKR_REGISTER_CONTROL").getValue();
        this.ekrAutomaticType = readService.doRead(ReadableInt.class, ".MOTOR_OUTPUT_EKR_AUTOMATIC").getValue();
    }
    
    public short getNone() {
        return noneType;
    }
    
    public short getElr() {
        return elrType;
    }
    
    public short getStatic() {
        return staticType;
    }
    
    public short getQuadratur() {
        return quadraturType;
    }
    
    public short getStepper() {
        return stepperType;
    }
    
    public short getStaticDir() {
        return staticDirType;
    }
    
    public short getStepperDir() {
        return stepperDirType;
    }
    
    public short getBusType() {
        return busType;
    }
    
    public short getEKRRegisterControlType() {
        return ekrRegisterControlType;
    }
    
    public short getEKRAutomaticType() {
        return ekrAutomaticType;
    }
    
}
