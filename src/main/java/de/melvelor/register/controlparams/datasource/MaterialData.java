/*
 * An enumeration selector, one per print unit, for the material index. Its six choices, 0 to 5,
 * match the six material slots of the parameter index, and all instances share one ID.
 */
package de.melvelor.register.controlparams.datasource;

import de.melvelor.uibuilder.datamodel.ID;
import de.melvelor.uibuilder.datamodel.IDFactory;
import de.melvelor.uibuilder.datamodel.datasource.types.AbstractEnumerationData;
import de.melvelor.uibuilder.datamodel.datasource.types.EnumerationConstraintImpl;

class MaterialData extends AbstractEnumerationData {

    static final ID id;
    static {
        id = IDFactory.getInstance().createID("rc_params", "material");
    }

    private static final int NUM = 6;

    private final int printUnitIndex;

    MaterialData(int printUnitIndex) {
        // Bounds 0 to 5, with a constraint of six unlabeled entries.
        super(id, 0, 5);
        getConstraintChangeable().change(new EnumerationConstraintImpl(false, new String[]{}, NUM));
        this.printUnitIndex = printUnitIndex;
    }

    int getPrintUnitIndex() {
        return printUnitIndex;
    }
}
