/*
 * Copies a motor controller's settings from a MotorParametersBin into a
 * MotorControllerParamTransferObject. The motor type is translated from a stored int into a
 * TypeConstants short, and the other scalar values are copied unchanged. The nested EL2521 driver
 * settings and the box id are then handed to MotorDriverEl2521 and BoxIdWriter, which fill the
 * sub-objects from the transfer object's getters. An unknown motor type is logged as fatal and
 * throws before anything is written.
 */
package de.melvelor.register.business.proxy.impl.motioncontrol.params.writer;

import de.melvelor.register.business.proxy.impl.motioncontrol.params.constants.TypeConstants;
import de.melvelor.register.business.proxy.impl.motioncontrol.params.transferobjects.MotorControllerParamTransferObject;
import de.melvelor.register.business.proxy.impl.util.box.writer.BoxIdWriter;

import org.apache.log4j.Logger;

public class MotorController {

	private final static Logger log = Logger.getLogger(MotorController.class);
	
	/**
	 * The motor type is mapped first, so an invalid type throws before any setter on the transfer
	 * object is called.
	 */
	static void writeTransferObject(final TypeConstants typeConstants, final MotorParametersBin motorParametersBin, final MotorControllerParamTransferObject transferObject) {
		transferObject.setMotorType(determineMotorType(typeConstants, motorParametersBin));
		transferObject.setReverseDirectionTimeout(motorParametersBin.getMotorControllerParameter().getReverseDirectionTimeout());
		transferObject.setTargetWindow(motorParametersBin.getMotorControllerParameter().getTargetWindow());
		transferObject.setRangeEnable(motorParametersBin.getMotorControllerParameter().isRangeEnable());
		transferObject.setMinPosition(motorParametersBin.getMotorControllerParameter().getMinPosition());
		transferObject.setMaxPosition(motorParametersBin.getMotorControllerParameter().getMaxPosition());
		transferObject.setReferenceSwitchPosition(motorParametersBin.getMotorControllerParameter().getReferenceSwitchPosition());

		// Fills the sub-object returned by transferObject.getEl2521(), so that getter must return
		// a writable object, not null.
		MotorDriverEl2521.writeTransferObject(motorParametersBin.getMotorControllerParameter().getMotorDriverEl2521Parameter(), transferObject.getEl2521());
		
		// Fills the box id sub-object last, after the scalar fields and the driver settings are
		// written.
		BoxIdWriter.writeTransferObject(motorParametersBin.getMotorControllerParameter().getBoxId(), transferObject.getBoxId());
		
	}
	
	/**
	 * Maps the stored int onto a TypeConstants code; for example 4 returns
	 * typeConstants.getStepper(), and -1 returns getNone().
	 */
	private static short determineMotorType(final TypeConstants typeConstants, final MotorParametersBin motorParametersBin) {
		switch (motorParametersBin.getMotorControllerParameter().getMotorType()) {
			case -1: return typeConstants.getNone();
			case 0: return typeConstants.getElr();
			case 1: return typeConstants.getStatic();
			case 2: return typeConstants.getStaticDir();
			case 3: return typeConstants.getQuadratur();
			case 4: return typeConstants.getStepper();
			case 5: return typeConstants.getStepperDir();
			case 6: return typeConstants.getBusType();
			// Any value outside -1..6, for example 7, is logged as fatal and rejected with
			// IllegalArgumentException.
			default: {
				final String errMsg = "Unknown motor type " + motorParametersBin.getMotorControllerParameter().getMotorType();
				log.fatal(errMsg);
				throw new IllegalArgumentException(errMsg);
			}
		}
	}

}
