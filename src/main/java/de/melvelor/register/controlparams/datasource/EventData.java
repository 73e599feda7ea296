/*
 * A boolean selector, one per print unit, choosing whether event parameter sets are shown. All
 * instances share one ID.
 */
package de.melvelor.register.controlparams.datasource;

import de.melvelor.uibuilder.datamodel.ID;
import de.melvelor.uibuilder.datamodel.IDFactory;
import de.melvelor.uibuilder.datamodel.datasource.types.AbstractBooleanData;

class EventData extends AbstractBooleanData {

    static final ID id;
    static {
        id = IDFactory.getInstance().createID("rc_params", "event");
    }

    private final int printUnitIndex;

    protected EventData(int printUnitIndex) {
        super(id);
        this.printUnitIndex = printUnitIndex;
    }

    int getPrintUnitIndex() {
        return printUnitIndex;
    }
}
