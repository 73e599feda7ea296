/*
 * Reads four configuration constants through ReadService once at construction and exposes them as
 * final shorts. They cover preventing control-off, the spindle adjustment system, and the cylinder
 * adjustment system in dynamic and static form. There is no setter or refresh, so a new instance
 * is needed to pick up different values.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.params.constants;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.ReadService;
import de.melvelor.connectivity.api.access.primitivetypes.ReadableInt;

import org.apache.log4j.Logger;

public class PreventConfigParameterConstants {
	private static final Logger log = Logger.getLogger(PreventConfigParameterConstants.class);
	
	private final short preventControlOff;
	private final short spindleAdjustmentSystem;
	private final short cylinderAdjustmentSystem;
	private final short cylinderAdjustmentSystemStatic;

	/**
	 * The four reads run in declaration order; a ConnectivityException from any of them
	 * propagates, so a partly filled object is never returned.
	 */
	public PreventConfigParameterConstants(final ReadService readService) throws ConnectivityException {
		this.preventControlOff = ((ReadableInt) readService.doRead(ReadableInt.class, ".PREVENT_CONTROL_OFF")).getValue();
		this.spindleAdjustmentSystem = ((ReadableInt) readService.doRead(ReadableInt.class, ".SPINDLE_ADJUSTMENT_SYSTEM")).getValue();
		this.cylinderAdjustmentSystem = ((ReadableInt) readService.doRead(ReadableInt.class, ".CYLINDER_ADJUSTMENT_SYSTEM")).getValue();
		this.cylinderAdjustmentSystemStatic = ((ReadableInt) readService.doRead(ReadableInt.class, ".CYLINDER_ADJUSTMENT_SYSTEM_STATIC")).getValue();
		// Logged at debug level after all four fields are set, giving one line with every value.
		log.debug("PreventConfigParameterConstants={"+this+"}");
	}

	public short getPreventControlOff() {
		return preventControlOff;
	}

	public short getSpindleAdjustmentSystem() {
		return spindleAdjustmentSystem;
	}

	public short getCylinderAdjustmentSystem() {
		return cylinderAdjustmentSystem;
	}

	public short getCylinderAdjustmentSystemStatic() {
		return cylinderAdjustmentSystemStatic;
	}

	@Override
	public String toString() {
		// Prints the fields in declaration order as name=value pairs separated by ", ".
		return new StringBuilder()
			.append("preventControlOff=").append(preventControlOff).append(", ")
			.append("spindleAdjustmentSystem=").append(spindleAdjustmentSystem).append(", ")
			.append("cylinderAdjustmentSystem=").append(cylinderAdjustmentSystem).append(", ")
			.append("cylinderAdjustmentSystemStatic=").append(cylinderAdjustmentSystemStatic)
		.toString();
	}
}
