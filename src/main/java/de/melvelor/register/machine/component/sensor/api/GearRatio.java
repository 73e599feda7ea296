/*
 * Holds a gear ratio as two separate ints, a motor value and a cylinder value, without reducing or
 * dividing them, so a zero value is accepted.
 */
package de.melvelor.register.machine.component.sensor.api;

public class GearRatio {
	private final int gearValueMotor;
	private final int gearValueCylinder;

	public GearRatio(int gearValueMotor, int gearValueCylinder) {
		this.gearValueMotor = gearValueMotor;
		this.gearValueCylinder = gearValueCylinder;
	}

	public int getGearValueMotor() {
		return gearValueMotor;
	}

	public int getGearValueCylinder() {
		return gearValueCylinder;
	}
	
}
