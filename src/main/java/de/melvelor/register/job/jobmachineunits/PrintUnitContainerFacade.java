/*
 * Keeps one PrintUnitFacade per print unit of the job and publishes events about them through
 * DefaultPropertyManagers: the fix-colour print unit, a participation pulse, batches of changed
 * units and the set of machine units. init must run before any query returns units. The first init
 * allocates and registers the facades, and later calls reuse them. Each init call then initializes
 * every unit, starts it and attaches the participation listener. Queries built on
 * getPrintUnits(filter) only see the first numberOfInstalledPrintUnits entries, and dispose
 * detaches listeners and clears the array slots.
 */
package de.melvelor.register.job.jobmachineunits;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.domain.business.IMachineOptionsFacade;
import de.melvelor.register.domain.business.IMaterialsFacade;
import de.melvelor.register.domain.config.IConfigurationFacade;
import de.melvelor.register.domain.config.IControlParameterFacade;
import de.melvelor.register.domain.config.IGlobalControlServiceFacade;
import de.melvelor.register.domain.config.IServiceExtendedControlFacade;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.machine.api.Machine;
import de.melvelor.register.machine.component.sensor.api.SensorRepository;
import de.melvelor.register.model.elements.machine.FixColourPosition;
import de.melvelor.register.model.elements.machineunit.MachineComponent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PrintUnitContainerFacade implements IPrintUnitContainerFacade {
	
	/**
	 * Null until the first init; its length is then fixed to the job's print-unit count, and a
	 * later init with another count throws.
	 */
	private PrintUnitFacade[] printUnitFacadeInstances = null;
	
	/**
	 * Re-read on every init. It caps getPrintUnits(filter): with 8 facades and 6 installed units,
	 * only indices 0 to 5 are examined.
	 */
	private int numberOfInstalledPrintUnits;
	
	/**
	 * Created by startCollectingContainerChanges; propagateContainerChanges needs it to be
	 * non-null.
	 */
	private Set<IPrintUnitFacade> containerChangedPrintUnitSet;
	
	private final DefaultPropertyManager<Set<IPrintUnitFacade>> containerChangedPropertyManager =
			new DefaultPropertyManager<>(PrintUnitContainerFacade.class.getSimpleName() + "-Changed");
	
	private final DefaultPropertyManager<IPrintUnitFacade> fixColourPrintUnitPropertyManager =
			new DefaultPropertyManager<>(PrintUnitContainerFacade.class.getSimpleName() + "-FixColour");
	
	private final DefaultPropertyManager<Collection<MachineComponent>> machineUnitsManager =
			new DefaultPropertyManager<Collection<MachineComponent>>(PrintUnitContainerFacade.class.getSimpleName() + "-MachineUnits");
	
	private final DefaultPropertyManager<Boolean> participationManager =
			new DefaultPropertyManager<Boolean>(PrintUnitContainerFacade.class.getSimpleName() + "-Participations");
	
	/**
	 * Re-initializes the fix-colour property and detaches participationListener from every unit,
	 * so init can attach it again without adding a duplicate.
	 */
	private void removeListeners() {
		if (printUnitFacadeInstances != null) {
			fixColourPrintUnitPropertyManager.getChangeable().initialize();
			
			for (IPrintUnitFacade printUnit : printUnitFacadeInstances) {
				printUnit.getPrintUnitEntity().getParticipationItem().removeValueListener(participationListener);
			}
		}
	}
	
	/**
	 * Removes listeners before disposing each unit; afterwards the array keeps its length but
	 * every slot holds null.
	 */
	public void dispose() {
		
		removeListeners();
		
		if (printUnitFacadeInstances != null) {
			// Dispose all.
			int count = printUnitFacadeInstances.length;
			for (int index = 0; index < count; index++) {
				fixColourPrintUnitPropertyManager.getListenable().removeListener(printUnitFacadeInstances[index].getFixColorPrintUnitListener());
				printUnitFacadeInstances[index].dispose();
				printUnitFacadeInstances[index] = null;
			}
		}
	}
	
	/** {@inheritDoc} */
	@Override
	public void startCollectingContainerChanges() {
		// Each call replaces the set, so entries collected earlier and not yet propagated are
		// dropped.
		containerChangedPrintUnitSet = new HashSet<IPrintUnitFacade>();
	}
	
	/** {@inheritDoc} */
	@Override
	public void propagateContainerChanges() {
		// Listeners get an unmodifiable view of the same set, which the next line clears, so they
		// must read it inside their callback.
		containerChangedPropertyManager.getChangeable().change(Collections.unmodifiableSet(containerChangedPrintUnitSet));
		containerChangedPrintUnitSet.clear();
	}
	
	/** {@inheritDoc} */
	@Override
	public Listenable<Set<IPrintUnitFacade>> getPrintUnitContainerChangedListenable() {
		return containerChangedPropertyManager.getListenable();
	}
	
	/** {@inheritDoc} */
	@Override
	public IPrintUnitFacade getPrintUnitFacade(int index) {
		
		// Returns null before the first init or for an index outside 0..length-1, for example -1
		// when a fix-colour position of 0 is translated.
		if (printUnitFacadeInstances != null) {
			if (index < printUnitFacadeInstances.length && index >= 0) {
				return printUnitFacadeInstances[index];
			}
			else {
				return null;
			}
		}
		else {
			return null;
		}
	}
	
	/**
	 * Synchronized so concurrent inits cannot interleave allocation, initialization and listener
	 * registration. Every unit is initialized before any unit is started.
	 */
	public synchronized void init( IConfigurationFacade aConfiguration,
	                               IControlParameterFacade aControlParameterFacade,
	                               JobFacade aJobFacade,
	                               Machine machine,
	                               SensorRepository sensorDelegateRepository,
	                               IGlobalControlServiceFacade serviceFacade,
	                               IServiceExtendedControlFacade serviceExtendedFacade,
	                               boolean hasAnyPrintUnitImpressionsRatioEnabled,
	                               IMachineOptionsFacade machineOptions,
	                               IMaterialsFacade materialsFacade)	{

		numberOfInstalledPrintUnits = machine.getMachineUnitRepository().getInstalledMachineUnitsListenable().readAdmitNullValue();
		
		// Must run before listeners are re-added below; otherwise a re-init would attach
		// participationListener a second time to each unit.
		removeListeners();
		
		int count = aJobFacade.getJob().getPrintUnit().length;
		
		if (printUnitFacadeInstances == null) {
			// Allocate the requested amount of print unit facade objects.
			
			printUnitFacadeInstances = new PrintUnitFacade[count];

			for (int index = 0; index < count; index++) {
				PrintUnitFacade facade = new PrintUnitFacade(sensorDelegateRepository);
				
				fixColourPrintUnitPropertyManager.getListenable().addListener(facade.getFixColorPrintUnitListener());
				
				printUnitFacadeInstances[index] = facade;
			}
			
			// Runs only on first allocation and after numberOfInstalledPrintUnits has been read,
			// because getPrintUnits(ALL) depends on that count.
			updateMachineUnits();
		}
		else if (count != printUnitFacadeInstances.length) {
			// Defensive programming
			throw new IllegalArgumentException("Bad job data: " + count +
											   " is unequal to " + printUnitFacadeInstances.length + ".");
		}
		
		// Initialize all.
		for (int index = 0; index < count; index++) {
			// The same index selects the machine unit, the service parameters, the configuration
			// and the job print unit, so these sources must all be ordered alike.
			printUnitFacadeInstances[index].init(machine.getMachineUnitRepository().getMachineUnit(index),
					                             serviceFacade,
					                             serviceExtendedFacade.getControlServiceParameters(index),
					                             aConfiguration.getPrintUnitConfiguration(index),
					                             aControlParameterFacade,
					                             aJobFacade.getJob().getPrintUnit(index),
					                             hasAnyPrintUnitImpressionsRatioEnabled,
					                             machineOptions,
					                             materialsFacade);
		}
		
		// Start all.
		for (PrintUnitFacade printUnitFacade: printUnitFacadeInstances) {
			printUnitFacade.start();
			
			// Attached after start, so participation changes made during start do not reach
			// participationListener.
			printUnitFacade.getPrintUnitEntity().getParticipationItem().addValueListener(participationListener);
		}
	}
	
	/** {@inheritDoc} */
	@Override
	public IPrintUnitFacade getFixColourPrintUnitFacade() {
		// Null when no fix-colour position has been received yet, or when that position mapped to
		// no facade.
		return fixColourPrintUnitPropertyManager.getListenable().readAdmitNullValue();
	}
	
	/** {@inheritDoc} */
	@Override
	public Listenable<IPrintUnitFacade> getFixColorPrintUnitListenable()  {
		return fixColourPrintUnitPropertyManager.getListenable();
	}
	
	/** {@inheritDoc} */
	@Override
	public List<IPrintUnitFacade> getPrintUnits(IPrintUnitContainerFacade.PuFilter filter) {
		
		List<IPrintUnitFacade> result = new ArrayList<IPrintUnitFacade>();
		
		if (printUnitFacadeInstances != null) {
			// Bounded by both the installed count and the array length, so neither a smaller
			// machine nor a smaller job can cause an out-of-range access.
			for (int i = 0; i < Math.min(numberOfInstalledPrintUnits, printUnitFacadeInstances.length); i++) {
				if (filter.accepts(printUnitFacadeInstances[i])) {
					result.add(printUnitFacadeInstances[i]);
				}
			}
		}
		
		return result;
	}
	
	/** {@inheritDoc} */
	@Override
	public int getCoveredWebLengthMm(IPrintUnitFacade printUnitFrom, IPrintUnitFacade printUnitTo) {
		int webLengthMm = 0;
		List<? extends IPrintUnitFacade> printUnits = Arrays.asList(printUnitFacadeInstances);
		// Positions come from the full array and not from the installed-unit view; lastIndexOf
		// compares with equals.
		int printUnitFromIndex = printUnits.lastIndexOf(printUnitFrom);
		int printUnitToIndex = printUnits.lastIndexOf(printUnitTo);
	
		// From is inclusive and to is exclusive: from at position 1 and to at position 4 sums the
		// covered web length of units 1, 2 and 3. If to is not behind from, the result is 0.
		for (int index = printUnitFromIndex; index < printUnitToIndex; index++) {
			webLengthMm += printUnits.get(index)
									 .getPrintUnitEntity()
									 .getPropertiesEntity()
									 .getWebGuidanceEntity()
									 .getCoveredWebLengthMmItem()
									 .getValueListenable()
									 .readAdmitNullValue();
		}
	
		return webLengthMm;
	}
	
	private void updateMachineUnits() {
		// The set copies the units returned by getPrintUnits(ALL), which is limited by the
		// installed count. The copy compiles only because IPrintUnitFacade values are
		// MachineComponents.
		Set<MachineComponent> machineUnits = new HashSet<MachineComponent>(getPrintUnits(IPrintUnitContainerFacade.ALL));
		machineUnitsManager.getChangeable().change(machineUnits);
	}
	
	/** {@inheritDoc} */
	@Override
	public Listenable<Boolean> getParticipationChangedListenable() {
		return participationManager.getListenable();
	}

	/** {@inheritDoc} */
	@Override
	public Listenable<Collection<MachineComponent>> getMachineUnitsListenable() {
		return machineUnitsManager.getListenable();
	}

	/** {@inheritDoc} */
	@Override
	public Listenable.Listener<FixColourPosition> getFixColourPositionListener() {
		return fixColourPositionListener;
	}
	
	/** {@inheritDoc} */
	@Override
	public Collection<IPrintUnitFacade> getFirstPrintUnitsAtOrBehind(IPrintUnitFacade printUnitFacade) {
		// Returns zero or one unit: the first active, participating unit in array order whose
		// index is not below that of the given unit.
		Collection<IPrintUnitFacade> printUnits = new ArrayList<IPrintUnitFacade>();
		
		for (IPrintUnitFacade possiblePrintUnit : getPrintUnits(IPrintUnitContainerFacade.ACTIVE)) {
			
			if (printUnitFacade.getIndex() <= possiblePrintUnit.getIndex() &&
				possiblePrintUnit.getPrintUnitEntity().getParticipationItem().getValue()) {
				printUnits.add(possiblePrintUnit);
				break;
			}
		}
		
		return printUnits;
	}
	
	/** {@inheritDoc} */
	@Override
	public Collection<IPrintUnitFacade> getPrintUnitsBeforeFixColor() {
		
		// Collects every active, participating unit whose index is strictly below the fix-colour
		// unit's index. The result is empty when no fix-colour unit is set.
		Collection<IPrintUnitFacade> printUnits = new ArrayList<IPrintUnitFacade>();
		
		IPrintUnitFacade fixColorPrintUnit = fixColourPrintUnitPropertyManager.getListenable().readAdmitNullValue();
		
		if (fixColorPrintUnit != null) {
			for (IPrintUnitFacade possiblePrintUnit : getPrintUnits(IPrintUnitContainerFacade.ACTIVE)) {
				
				if (fixColorPrintUnit.getIndex() > possiblePrintUnit.getIndex() &&
					possiblePrintUnit.getPrintUnitEntity().getParticipationItem().getValue()) {
					printUnits.add(possiblePrintUnit);
				}
			}
		}
		
		return printUnits;
	}
	
	/** {@inheritDoc} */
	@Override
	public Collection<IPrintUnitFacade> getPrintUnits(IPrintUnitFacade printUnitFacadeFrom,
													  IPrintUnitFacade printUnitFacadeTo) {
		Collection<IPrintUnitFacade> printUnits = new ArrayList<IPrintUnitFacade>();
		
		for (IPrintUnitFacade possiblePrintUnit : getPrintUnits(IPrintUnitContainerFacade.ACTIVE)) {
			
			// Both bounds are inclusive: from index 2 to index 4 can return the units at indices
			// 2, 3 and 4 if they participate.
			if (printUnitFacadeFrom.getIndex() <= possiblePrintUnit.getIndex() &&
				printUnitFacadeTo.getIndex() >= possiblePrintUnit.getIndex() &&
				possiblePrintUnit.getPrintUnitEntity().getParticipationItem().getValue()) {
				printUnits.add(possiblePrintUnit);
			}
		}
		
		return printUnits;
	}
	
	/**
	 * Returns a fresh list over the whole array, ignoring the installed count; after dispose it
	 * contains nulls.
	 */
	public List<PrintUnitFacade> getAllPrintUnitFacades() {
		List<PrintUnitFacade> result = new ArrayList<PrintUnitFacade>();
		
		if (printUnitFacadeInstances != null) {
			for (PrintUnitFacade printUnitFacade : printUnitFacadeInstances) {
				result.add(printUnitFacade);
			}
		}
	
		return result;
	}
	
	@Override
	public List<IPrintUnitFacade> getAllPrintUnitInstances() {
		// Same as getAllPrintUnitFacades, but typed to the interface.
		List<IPrintUnitFacade> result = new ArrayList<IPrintUnitFacade>();
		
		if (printUnitFacadeInstances != null) {
			for (IPrintUnitFacade printUnitFacade : printUnitFacadeInstances) {
				result.add(printUnitFacade);
			}
		}
	
		return result;
	}
	
	/** {@inheritDoc} */
	@Override
	public boolean isAtLeastOnePrintUnitInCylinderCylinderMeasurement(PuFilter printUnitFilter) {

		boolean isCylinderCylinder = false;

		// Stops at the first matching unit, so the result is false when the filter passes no unit.
		for (IPrintUnitFacade currentPrintUnit : getPrintUnits(printUnitFilter)) {

			if (currentPrintUnit.isCylinderCylinderMeasurement()) {

				isCylinderCylinder = true;
				break;
			}
		}

		return isCylinderCylinder;
	}
	
	private final Listenable.Listener<FixColourPosition> fixColourPositionListener = new Listenable.Listener<FixColourPosition>() {
		
		@Override
		public void changed(FixColourPosition fixColourPosition) {
			// The machine position is 1-based: position 3 selects the facade at index 2. Positions
			// that map outside the array publish null.
			fixColourPrintUnitPropertyManager.getChangeable().change(getPrintUnitFacade(fixColourPosition.getPositionInMachine() - 1));
		}
	};
	
	private final Listenable.Listener<Boolean> participationListener = new Listenable.Listener<Boolean>() {
		
		@Override
		public void changed (Boolean what) {
			// Each participation change emits true and then false, so the manager ends at false
			// after each change.
			participationManager.getChangeable().change(true);
			participationManager.getChangeable().change(false);
		}
	};
}
