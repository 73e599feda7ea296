/*
 * Immutable pair of double coordinates in millimetres; it has no equals or hashCode, so two points
 * compare by identity.
 */
package de.melvelor.register.presentation.bean.scope;

/**
 * A point in millimetres. A coordinate that is not known is NaN.
 */
public class PointMillimeter {
    private final double x;
    private final double y;

    public PointMillimeter(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    @Override
    public String toString() {
        // An unknown coordinate prints as NaN, e.g. (NaN mm, 2.0 mm).
        return "(" + x + " mm, " + y + " mm)";
    }
}
