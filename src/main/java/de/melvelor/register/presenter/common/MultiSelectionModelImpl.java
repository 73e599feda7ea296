/*
 * Turns Swing list selection changes into machine units, looked up in the repository by list
 * index, and compares them with the previous selection. It publishes each newly added unit, then
 * each dropped unit, then the whole new list. setParameter must be called before reconnect, which
 * registers the listener on the model and replays the current selection at once; disconnect
 * unregisters it. The previous selection is kept in selectedMachineUnits, and each pass takes the
 * kept units out of it so that only dropped units remain.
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

public class MultiSelectionModelImpl implements MultiSelectionModel {

	private static final Logger log = Logger.getLogger(MultiSelectionModelImpl.class);

	private MachineUnitRepository machineUnitRepository;
	private ListSelectionModel listSelectionModel;
	private final DefaultPropertyManager<MachineUnit> addedMachineUnitProperty;
	private final DefaultPropertyManager<MachineUnit> removedMachineUnitProperty;
	private final DefaultPropertyManager<List<MachineUnit>> selectedMachineUnitsProperty;
	/**
	 * Holds the selection as of the last event; this list object itself is passed to
	 * selectedMachineUnitsProperty, and later events clear and refill it.
	 */
	private List<MachineUnit> selectedMachineUnits;

	public MultiSelectionModelImpl() {
		this.addedMachineUnitProperty = new DefaultPropertyManager<MachineUnit>(
				MultiSelectionModelImpl.class.getSimpleName() + "-addedMachineUnitProperty");
		this.removedMachineUnitProperty = new DefaultPropertyManager<MachineUnit>(
				MultiSelectionModelImpl.class.getSimpleName() + "-removedMachineUnitProperty");
		this.selectedMachineUnitsProperty = new DefaultPropertyManager<List<MachineUnit>>(
				MultiSelectionModelImpl.class.getSimpleName() + "-selectedMachineUnitsProperty");

		this.selectedMachineUnits = new ArrayList<>();
	}

	/**
	 * Must run before reconnect or disconnect, which read both fields without null checks.
	 */
	@Override
	public void setParameter(ListSelectionModel listSelectionModel, MachineUnitRepository machineUnitRepository) {
		this.machineUnitRepository = machineUnitRepository;
		this.listSelectionModel = listSelectionModel;
	}

	private final ListSelectionListener listSelectionListener = new ListSelectionListener() {
		@Override
		public void valueChanged(ListSelectionEvent listSelectionEvent) {
			List<MachineUnit> newMachineUnitSelection = new ArrayList<>();

			// Scans only the span from the min to the max selected index; with nothing selected
			// both are -1, so the loop runs once with index -1 and the >= 0 check skips it.
			for (int selectedPrintUnit = listSelectionModel.getMinSelectionIndex(); selectedPrintUnit <= listSelectionModel
					.getMaxSelectionIndex(); selectedPrintUnit++) { // for every MachineUnit in model
				if (listSelectionModel.isSelectedIndex(selectedPrintUnit) && selectedPrintUnit >= 0) { // MachineUnit is selected
					newMachineUnitSelection.add(machineUnitRepository.getMachineUnit(selectedPrintUnit));

					// Example: previous {1,2}, now indices 2 and 3: unit 2 is found and taken out
					// of the old list, unit 3 fires added, and {1} is left to be reported as
					// removed below.
					if (selectedMachineUnits.contains(machineUnitRepository.getMachineUnit(selectedPrintUnit))) { // If the MachineUnit was selected in the last selection, it stays selected
						selectedMachineUnits.remove(machineUnitRepository.getMachineUnit(selectedPrintUnit)); // It was not removed, so it must not stay in the list of previous selections
					} else { // MachineUnit becomes added new
						addedMachineUnitProperty.getChangeable().change(machineUnitRepository.getMachineUnit(selectedPrintUnit));
						log.debug("MachineUnit " + selectedPrintUnit + " added");
					}
				}
			}

			// Anything not matched above has left the selection; each one fires the removed
			// listenable before the list is emptied for reuse.
			if (!selectedMachineUnits.isEmpty()) { // If there is still an element in selectedMachineUnits, this was removed from the selection
					for (MachineUnit machineUnit : selectedMachineUnits) {
						removedMachineUnitProperty.getChangeable().change(machineUnit);
						log.debug("MachineUnit " + machineUnit.getIndex() + " removed");
					}

					selectedMachineUnits.clear();
				}

			// The old list is empty here in every case, so it now holds exactly the new selection,
			// in index order.
			selectedMachineUnits.addAll(newMachineUnitSelection);

			// Fired after all added and removed events, so whole-list listeners see the change
			// last.
			selectedMachineUnitsProperty.getChangeable().change(selectedMachineUnits);

			log.debug("selectedMachineUnits " + selectedMachineUnits);
		}

	};

	@Override
	public void reconnect() {
		// The listener is registered first, then called directly so the current selection takes
		// effect at once; it reads the model itself, not the event's range. Units still held from
		// before disconnect fire no added event.
		listSelectionModel.addListSelectionListener(listSelectionListener);
		ListSelectionEvent listSelectionEvent = new ListSelectionEvent(this, listSelectionModel.getMinSelectionIndex(),
				listSelectionModel.getMaxSelectionIndex(), false);
		listSelectionListener.valueChanged(listSelectionEvent);
	}

	@Override
	public void disconnect() {
		// While detached, selectedMachineUnits keeps the last selection, so a later reconnect
		// reports only the differences.
		listSelectionModel.removeListSelectionListener(listSelectionListener);
	}

	@Override
	public Listenable<MachineUnit> getAddedMachineUnitListenable() {
		return addedMachineUnitProperty.getListenable();
	}

	@Override
	public Listenable<MachineUnit> getRemovedMachineUnitListenable() {
		return removedMachineUnitProperty.getListenable();
	}

	@Override
	public Listenable<List<MachineUnit>> getSelectedMachineUnitsListenable() {
		return selectedMachineUnitsProperty.getListenable();
	}

}
