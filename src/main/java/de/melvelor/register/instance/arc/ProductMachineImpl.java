/*
 * Fixed ARC machine limits: up to 20 print units, only 12 shown in the view, and no sensor
 * variants.
 */
package de.melvelor.register.instance.arc;

import de.melvelor.register.instance.api.ProductMachine;

class ProductMachineImpl implements ProductMachine {

    @Override
    public int getMaxPrintUnits() {
        return 20;
    }

    @Override
    public int getMaxPrintUnitsForView() {
        return 12;
    }

    @Override
    public int getMaxSensorVariants() {
        return 0;
    }
}
