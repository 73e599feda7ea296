/*
 * Contract for a container that gathers all print units of a machine. It offers lookup by index,
 * the fix-colour unit, range queries between two units and covered web length, and listenables for
 * container, participation and machine-unit changes. Unit lists can be narrowed with a PuFilter.
 * The predefined filters combine null checks with the unit entity's participation and controlled
 * items, and ACTIVE_CONTROLLED requires both.
 */
package de.melvelor.register.job.jobmachineunits;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.model.elements.machine.FixColourPosition;
import de.melvelor.register.model.elements.machineunit.MachineComponent;

import java.util.Collection;
import java.util.List;
import java.util.Set;

/**
 * Container Klasse zum "Aufsammeln" von allen Druckwerken.
 */
public interface IPrintUnitContainerFacade {

	/** Filter deciding whether a PrintUnit is accepted */
	public static interface PuFilter {
		/**
		 * Returns true to keep the unit in a filtered result.
		 */
		boolean accepts(IPrintUnitFacade pu);
	}

	/**
	 * the filter rejects all PrintUnits that are null or for which the Participation property on the Entity is false
	 */
	public static final PuFilter ACTIVE = new PuFilter() {
		@Override
		public boolean accepts(final IPrintUnitFacade pu) {
			// The null check short-circuits, so a null unit is rejected before its entity is read.
			return (pu != null) && pu.getPrintUnitEntity().getParticipationItem().getValue().booleanValue();
		}
	};

	/**
	 * the filter rejects all PrintUnits that are null or for which the ControlledItem property on the Entity is false
	 */
	public static final PuFilter CONTROLLED = new PuFilter() {
		@Override
		public boolean accepts(final IPrintUnitFacade pu) {
			// Boolean.TRUE.equals treats a controlled value that is null, not yet computed, the
			// same as false.
			return (pu != null) && Boolean.TRUE
					.equals(pu.getPrintUnitEntity().getControlledItem().getValueListenable().readAdmitNullValue());
		}
	};

	/**
	 * the filter rejects all PrintUnits that are rejected by ACTIVE or by CONTROLLED
	 */
	public static final PuFilter ACTIVE_CONTROLLED = new PuFilter() {
		@Override
		public boolean accepts(final IPrintUnitFacade pu) {
			// ACTIVE runs first and rejects null units, so CONTROLLED is only asked about non-null
			// units that participate.
			return ACTIVE.accepts(pu) && CONTROLLED.accepts(pu);
		}
	};

	/** a filter that accepts all PrintUnits */
	public static final PuFilter ALL = new PuFilter() {
		@Override
		public boolean accepts(final IPrintUnitFacade object) {
			// Accepts null units as well, since it never inspects the argument.
			return true;
		}
	};

	void startCollectingContainerChanges();

	void propagateContainerChanges();

	Listenable<Set<IPrintUnitFacade>> getPrintUnitContainerChangedListenable();

	IPrintUnitFacade getPrintUnitFacade(int index);

	IPrintUnitFacade getFixColourPrintUnitFacade();

	Listenable<IPrintUnitFacade> getFixColorPrintUnitListenable();

	Listenable<Boolean> getParticipationChangedListenable();

	List<IPrintUnitFacade> getPrintUnits(PuFilter filter);

	int getCoveredWebLengthMm(IPrintUnitFacade from, IPrintUnitFacade to);

	Listenable<Collection<MachineComponent>> getMachineUnitsListenable();

	Listenable.Listener<FixColourPosition> getFixColourPositionListener();

	Collection<IPrintUnitFacade> getFirstPrintUnitsAtOrBehind(IPrintUnitFacade printUnit);

	Collection<IPrintUnitFacade> getPrintUnitsBeforeFixColor();

	Collection<IPrintUnitFacade> getPrintUnits(IPrintUnitFacade from, IPrintUnitFacade to);

	List<IPrintUnitFacade> getAllPrintUnitInstances();

	boolean isAtLeastOnePrintUnitInCylinderCylinderMeasurement(PuFilter filter);

}
