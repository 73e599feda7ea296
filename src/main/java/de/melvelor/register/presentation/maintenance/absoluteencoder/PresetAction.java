/*
 * Action that, when performed, presets the length boolean data first and then the side boolean
 * data.
 */
package de.melvelor.register.presentation.maintenance.absoluteencoder;

import de.melvelor.uibuilder.datamodel.ID;

class PresetAction extends AbsEncAction {

  PresetAction(final ID id, final AbsEncBooleanData booleanDataLength, final AbsEncBooleanData booleanDataSide) {
    super(id, booleanDataLength, booleanDataSide);
  }

  @Override
  protected void performSpecificAction() {
    booleanDataLength.preset();
    booleanDataSide.preset();
  }
}
