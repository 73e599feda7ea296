/*
 * Parametrizes the encoders of one print unit, length first and then side, each only when selected
 * and enabled.
 */
package de.melvelor.register.presentation.maintenance.absoluteencoder;

import de.melvelor.uibuilder.datamodel.ID;

class ParametrizeAction extends AbsEncAction {

    ParametrizeAction(ID id, AbsEncBooleanData booleanDataLength, AbsEncBooleanData booleanDataSide) {
        super(id, booleanDataLength, booleanDataSide);
    }

    @Override
    protected void performSpecificAction() {
        booleanDataLength.parametrize();
        booleanDataSide.parametrize();
    }

}
