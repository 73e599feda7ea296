package de.melvelor.register.business.proxy.impl.sensor.api;

/**
 * Immutable; the two tooth counts are kept separately, not reduced to a fraction, and zero is not
 * rejected.
 */
public class GearRatio {
    private final int gearValueMotor;
    private final int gearValueCylinder;

    /**
     * Ratio between motor gear and cylinder gear.
     *
     * @param gearValueMotor    the gear count of the motor
     * @param gearValueCylinder the gear count of the cylinder
     */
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
