/*
 * Immutable integer point with value equality and a hash consistent with it.
 */
package de.melvelor.register.presentation.bean.geometry;

/**
 * A point on a plane in whole model units.
 */
public class Point {
    private final int x;
    private final int y;

    public Point(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Point)) {
            return false;
        }
        final Point other = (Point) obj;
        return x == other.x && y == other.y;
    }

    @Override
    public int hashCode() {
        // Equal points give equal hashes; (1, 2) hashes to 31 * 1 + 2 = 33 and (0, 33) to 33 as
        // well, a collision that equals still tells apart.
        return 31 * x + y;
    }

    @Override
    public String toString() {
        return "(" + x + ", " + y + ")";
    }
}
