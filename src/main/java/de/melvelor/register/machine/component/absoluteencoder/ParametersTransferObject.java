/*
 * Setter-only sink receiving an encoder's direction, single range, total range and revolution
 * values.
 */
package de.melvelor.register.machine.component.absoluteencoder;

public interface ParametersTransferObject {
    void setDirection (int direction);

    void setSingleRange(long singleRange);

    void setTotalRange(long totalRange);

    void setRevolution(int revolution);
}
