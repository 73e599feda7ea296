/*
 * An integer model limited to a range, with a unit key for display.
 */
package de.melvelor.register.controlparams.datasource;

import de.melvelor.uibuilder.datamodel.ID;
import de.melvelor.uibuilder.datamodel.datasource.types.AbstractRangeData;
import de.melvelor.uibuilder.datamodel.datasource.types.RangeConstraintImpl;

class RangeDataImpl extends AbstractRangeData {
    protected RangeDataImpl(ID id, int min, int max, String unitKey) {
        super(id, min, max, unitKey);

        // Publishes a range constraint with the same minimum and maximum passed to the base class.
        getConstraintChangeable().change(new RangeConstraintImpl(min, max));
    }

}
