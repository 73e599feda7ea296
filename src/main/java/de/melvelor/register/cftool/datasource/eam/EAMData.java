/*
 * Range model whose bounds can be swapped after construction: setRange replaces its constraint
 * with a new range from min to max.
 */
package de.melvelor.register.cftool.datasource.eam;

import de.melvelor.uibuilder.datamodel.ID;
import de.melvelor.uibuilder.datamodel.datasource.types.AbstractRangeData;
import de.melvelor.uibuilder.datamodel.datasource.types.RangeConstraintImpl;

class EAMData extends AbstractRangeData {
    EAMData(ID id, int min, int max, String unitKey) {
        super(id, min, max, unitKey);
    }

    void setRange(int min, int max) {
        getConstraintChangeable().change(new RangeConstraintImpl(min, max));
    }
}
