/*
 * An enumeration model for choosing one of four algorithm codes.
 */
package de.melvelor.register.controlparams.datasource;

import de.melvelor.uibuilder.datamodel.ID;
import de.melvelor.uibuilder.datamodel.datasource.types.AbstractEnumerationData;
import de.melvelor.uibuilder.datamodel.datasource.types.EnumerationConstraintImpl;

class AlgorithmEnumerationData extends AbstractEnumerationData {

    static final int ALGO_GRAVURE = 0;
    static final int ALGO_OFFSET = 1;
    static final int ALGO_INSETTER_STD = 2;
    static final int ALGO_INSETTER_SPEC = 3;

    private static final int NUM = 4;

    protected AlgorithmEnumerationData(ID id) {
        // The bounds 0 to 3 match the four codes above. The constraint has four entries and no
        // labels.
        super(id, 0, 3);
        getConstraintChangeable().change(new EnumerationConstraintImpl(false, new String[]{}, NUM));
    }
}
