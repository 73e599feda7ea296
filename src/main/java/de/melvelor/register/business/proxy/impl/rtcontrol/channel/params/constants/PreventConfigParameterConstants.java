/*
 * Fetches four controller configuration values in the constructor through one ReadService and
 * keeps them as immutable shorts for later lookup. The reads run one after another. A
 * ConnectivityException from any of them aborts the constructor, so callers get either all four
 * values or none. toString lists the values for the debug log.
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
	 * The values come from four separate read calls rather than one batch. Any change on the
	 * controller after construction is not seen by this object.
	 */
	public PreventConfigParameterConstants(final ReadService readService) throws ConnectivityException {
		preventControlOff    = readService.doRead(ReadableInt.class, ".PREVENT_CONTROL_OFF").getValue();
		spindleAdjustmentSystem = readService.doRead(ReadableInt.class, ".SPINDLE_ADJUSTMENT_SYSTEM").getValue();
		cylinderAdjustmentSystem = readService.doRead(ReadableInt.class, ".CYLINDER_ADJUSTMENT_SYSTEM").getValue();
		cylinderAdjustmentSystemStatic = readService.doRead(ReadableInt.class, ".CYLINDER_ADJUSTMENT_SYSTEM_STATIC").getValue();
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
		return "preventControlOff=" + preventControlOff
		+", spindleAdjustmentSystem=" + spindleAdjustmentSystem
		+", cylinderAdjustmentSystem=" + cylinderAdjustmentSystem
		+", cylinderAdjustmentSystemStatic="+cylinderAdjustmentSystemStatic;
	}


	
}
