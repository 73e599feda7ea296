/*
 * Turns the selection of a Swing ListSelectionModel into MachineUnit objects, which it looks up by
 * row index in a MachineUnitRepository. It publishes three properties: each newly selected unit,
 * each deselected unit, and the whole current selection. setParameter and setRepository must both
 * be called before reconnect, because the listener reads both fields on every event. reconnect
 * attaches the listener and replays the current selection, and disconnect detaches it. Each event
 * is diffed against selectedMachineUnits, the list that was last published.
 */
package de.melvelor.register.presenter.common;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.machine.api.units.MachineUnit;
import de.melvelor.register.machine.api.units.MachineUnitRepository;

import java.util.ArrayList;
import java.util.List;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

public class MachineModelMultiSelectionModelImpl implements MachineUnitMultiSelectionModel {

  private final static Logger log = Logger.getLogger(MachineModelMultiSelectionModelImpl.class);

  private MachineUnitRepository machineUnitRepository;
  private ListSelectionModel listSelectionModel;

  private final DefaultPropertyManager<MachineUnit> addedMachineUnitProperty;
  private final DefaultPropertyManager<MachineUnit> removedMachineUnitProperty;
  private final DefaultPropertyManager<List<MachineUnit>> selectedMachineUnitsProperty;

  /**
   * Holds the selection published last. Inside valueChanged it briefly holds only the units that
   * are no longer selected. The same list instance is reused across events and never replaced.
   */
  private List<MachineUnit> selectedMachineUnits;

  public MachineModelMultiSelectionModelImpl() {

    addedMachineUnitProperty = new DefaultPropertyManager<MachineUnit>(MachineModelMultiSelectionModelImpl.class.getSimpleName()
                                                                       + "-addedMachineUnitProperty");
    removedMachineUnitProperty = new DefaultPropertyManager<MachineUnit>(MachineModelMultiSelectionModelImpl.class.getSimpleName()
                                                                         + "-removedMachineUnitProperty");
    selectedMachineUnitsProperty = new DefaultPropertyManager<List<MachineUnit>>(MachineModelMultiSelectionModelImpl.class.getSimpleName()
                                                                                 + "-selectedMachineUnitsProperty");

    selectedMachineUnits = new ArrayList<MachineUnit>();

  }

  @Override
  public void setParameter(ListSelectionModel listSelectionModel) {
    this.listSelectionModel = listSelectionModel;
  }

  @Override
  public void setRepository(MachineUnitRepository machineUnitRepository) {
    this.machineUnitRepository = machineUnitRepository;
  }

  /**
   * Each event rebuilds the whole selection from the model. The event's own index range is
   * ignored.
   */
  private final ListSelectionListener listSelectionListener = new ListSelectionListener() {

    @Override
    public void valueChanged(ListSelectionEvent listSelectionEvent) {

      List<MachineUnit> newMachineUnitSelection = new ArrayList<MachineUnit>();

      // An empty selection reports -1 as both min and max, so the loop runs once with index -1.
      for (int selectedPrintUnit = listSelectionModel.getMinSelectionIndex(); selectedPrintUnit <= listSelectionModel.getMaxSelectionIndex(); selectedPrintUnit++) {

        // The index >= 0 check keeps -1 from ever reaching the repository.
        if (listSelectionModel.isSelectedIndex(selectedPrintUnit) && selectedPrintUnit >= 0) {
          newMachineUnitSelection.add(machineUnitRepository.getMachineUnit(selectedPrintUnit));

          // Surviving units are struck from the old list, so what is left there afterwards is
          // exactly the deselected set. Example: old {1,3}, new {3,4}: 3 is removed from the old
          // list, 4 is reported as added, and 1 remains to be reported as removed. This relies on
          // the repository returning units that compare equal across calls.
          if (selectedMachineUnits.contains(machineUnitRepository.getMachineUnit(selectedPrintUnit))) {
            selectedMachineUnits.remove(machineUnitRepository.getMachineUnit(selectedPrintUnit));
          }
          else {
            addedMachineUnitProperty.getChangeable().change(machineUnitRepository.getMachineUnit(selectedPrintUnit));
            log.debug("MachineUnit " + selectedPrintUnit + " added");
          }
        }
      }

      if (!selectedMachineUnits.isEmpty()) {
        for (MachineUnit machineUnit : selectedMachineUnits) {
          removedMachineUnitProperty.getChangeable().change(machineUnit);
          log.debug("MachineUnit " + machineUnit.getIndex() + " removed");
        }

        // The old list is cleared and refilled rather than replaced, so it stays the same object
        // that is passed to change below.
        selectedMachineUnits.clear();
      }

      selectedMachineUnits.addAll(newMachineUnitSelection);

      // The field itself is published, not a copy, and it is refilled in place on the next event.
      selectedMachineUnitsProperty.getChangeable().change(selectedMachineUnits);
      log.debug("selectedMachineUnits " + selectedMachineUnits);
    }
  };

  @Override
  public void reconnect() {

    listSelectionModel.addListSelectionListener(listSelectionListener);
    // The values in this synthetic event are not read by the listener. It only makes subscribers
    // receive the selection that existed before the listener was attached.
    ListSelectionEvent listSelectionEvent = new ListSelectionEvent(this, listSelectionModel.getMinSelectionIndex(), listSelectionModel.getMaxSelectionIndex(),
      false);
    listSelectionListener.valueChanged(listSelectionEvent);
  }

  @Override
  public void disconnect() {

    // Later selection changes go unreported until reconnect is called again. selectedMachineUnits
    // keeps its last contents in the meantime.
    listSelectionModel.removeListSelectionListener(listSelectionListener);
  }

  @Override
  public Listenable<MachineUnit> getAddedUnitListenable() {
    return addedMachineUnitProperty.getListenable();
  }

  @Override
  public Listenable<MachineUnit> getRemovedUnitListenable() {
    return removedMachineUnitProperty.getListenable();
  }

  @Override
  public Listenable<List<MachineUnit>> getSelectedUnitsListenable() {
    return selectedMachineUnitsProperty.getListenable();
  }
}
