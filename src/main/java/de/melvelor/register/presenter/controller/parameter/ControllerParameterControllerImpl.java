/*
 * Forwards each controller command unchanged to ControllerParameterModelImpl, which holds all of
 * the state and rules. It depends on the concrete model class because copy, paste, save, restore
 * and setMaterial are not part of the ControllerParameterModel interface.
 */
package de.melvelor.register.presenter.controller.parameter;

class ControllerParameterControllerImpl implements ControllerParameterController {

  private final ControllerParameterModelImpl controllerParameterModel;

  public ControllerParameterControllerImpl(final ControllerParameterModelImpl controllerParameterModel) {
    this.controllerParameterModel = controllerParameterModel;
  }

  @Override
  public void copyUnit() {
    controllerParameterModel.copy();
  }

  @Override
  public void pasteUnits() {
    controllerParameterModel.paste();
  }

  @Override
  public void saveData() throws Exception {
    controllerParameterModel.save();
  }

  @Override
  public void restoreData() throws Exception {
    controllerParameterModel.restore();
  }

  @Override
  public void setMaterial(Integer materialType) {
    controllerParameterModel.setMaterial(materialType);
  }
}
