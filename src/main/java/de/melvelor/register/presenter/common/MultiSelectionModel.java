/*
 * Declares a multi-selection of machine units as three listenables (the whole selection, each
 * added unit, each removed unit), plus calls to attach to and detach from a list selection model
 * set through setParameter.
 */
package de.melvelor.register.presenter.common;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.api.units.MachineUnit;
import de.melvelor.register.machine.api.units.MachineUnitRepository;

import java.util.List;

import javax.swing.ListSelectionModel;

public interface MultiSelectionModel {
	public Listenable<List<MachineUnit>> getSelectedMachineUnitsListenable();
	public Listenable<MachineUnit> getAddedMachineUnitListenable();
	public Listenable<MachineUnit> getRemovedMachineUnitListenable();
	public void disconnect();
	public void reconnect();
	public void setParameter(ListSelectionModel listSelectionModel, MachineUnitRepository machineUnitRepository);
}
