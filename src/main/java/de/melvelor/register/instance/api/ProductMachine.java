/*
 * Contract exposing a product's print unit and sensor variant limits.
 */
package de.melvelor.register.instance.api;

public interface ProductMachine {

    public int getMaxPrintUnits();

    public int getMaxPrintUnitsForView();

    public int getMaxSensorVariants();
}
