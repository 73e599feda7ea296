/*
 * Reads eight motor output type codes from the read service at construction and exposes each
 * through its own getter. The values are fixed afterwards, and any failed read aborts construction
 * with ConnectivityException.
 */
package de.melvelor.register.business.proxy.impl.motioncontrol.params.constants;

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

	public TypeConstants( ReadService rs ) throws ConnectivityException {

		noneType = rs.doRead( ReadableInt.class, ".MOTOR_OUTPUT_NONE" ).getValue();
		elrType = rs.doRead( ReadableInt.class, ".MOTOR_OUTPUT_ELR" ).getValue();
		staticType = rs.doRead( ReadableInt.class, ".MOTOR_OUTPUT_STATIC" ).getValue();
		// The reads run in a different order from the field declarations. Order matters only in
		// that a failure stops the reads that follow it.
		staticDirType = rs.doRead( ReadableInt.class, ".MOTOR_OUTPUT_STATIC_DIR" ).getValue();
		quadraturType = rs.doRead( ReadableInt.class, ".MOTOR_OUTPUT_QUADRATUR" ).getValue();
		stepperType = rs.doRead( ReadableInt.class, ".MOTOR_OUTPUT_STEPPER" ).getValue();
		stepperDirType = rs.doRead( ReadableInt.class, ".MOTOR_OUTPUT_STEPPER_DIR" ).getValue();
		busType = rs.doRead( ReadableInt.class, ".MOTOR_OUTPUT_BUS" ).getValue();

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

	/**
	 * Unlike the other getters, this one keeps the Type suffix, so callers must use getBusType for
	 * the bus output code.
	 */
	public short getBusType() {
		return busType;
	}

}
