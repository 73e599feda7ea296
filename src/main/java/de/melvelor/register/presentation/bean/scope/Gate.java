/*
 * Immutable pair of doubles, a center and a Y size, both fixed in the constructor and read back
 * through getters.
 */
package de.melvelor.register.presentation.bean.scope;

public class Gate {
    private final double centerMm;
    private final double sizeYMm;

    public Gate(double centerMm, double sizeYMm)
    {
        this.centerMm = centerMm;
        this.sizeYMm = sizeYMm;
    }

    public double getCenterMm()
    {
        return centerMm;
    }

    public double getSizeYMm()
    {
        return sizeYMm;
    }
}
