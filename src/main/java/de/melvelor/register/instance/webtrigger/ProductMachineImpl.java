/*
 * Fixed webtrigger machine limits, equal to the registar ones: 20 print units, all 20 shown, one
 * sensor variant.
 */
package de.melvelor.register.instance.webtrigger;

import de.melvelor.register.instance.api.ProductMachine;

class ProductMachineImpl implements ProductMachine {

    @Override
    public int getMaxPrintUnits() {
        return 20;
    }

    @Override
    public int getMaxPrintUnitsForView() {
        return 20;
    }

    @Override
    public int getMaxSensorVariants() {
        return 1;
    }
}
