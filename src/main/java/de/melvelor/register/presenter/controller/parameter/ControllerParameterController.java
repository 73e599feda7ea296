/*
 * Commands from the view for choosing the material, copying and pasting unit parameters, and
 * saving or restoring them. Saving and restoring can fail with any Exception.
 */
package de.melvelor.register.presenter.controller.parameter;

public interface ControllerParameterController {

  public void setMaterial(Integer materialType);

  public void copyUnit();

  public void pasteUnits();

  public void saveData() throws Exception;

  public void restoreData() throws Exception;
}
