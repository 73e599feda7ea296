/*
 * Contract for a selection model that maps list rows to MachineUnits and reports added units,
 * removed units and the full selection through listenables. setParameter and setRepository supply
 * the inputs before reconnect starts listening.
 */
package de.melvelor.register.presenter.common;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.api.units.MachineUnit;
import de.melvelor.register.machine.api.units.MachineUnitRepository;

import java.util.List;

import javax.swing.ListSelectionModel;

public interface MachineUnitMultiSelectionModel {

  public Listenable<List<MachineUnit>> getSelectedUnitsListenable();

  public Listenable<MachineUnit> getAddedUnitListenable();

  public Listenable<MachineUnit> getRemovedUnitListenable();

  public void disconnect();

  public void reconnect();

  /**
   * The list selection model whose row indices are looked up in the repository.
   */
  public void setParameter(ListSelectionModel listSelectionModel);

  void setRepository(MachineUnitRepository machineUnitRepository);

}
