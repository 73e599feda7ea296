/*
 * Owns one PrintUnitFacade per job print unit and acts as their shared hub. init builds the
 * facades once and makes this container the property-change listener of each. It also hooks each
 * facade to the activation controller, then initialises and starts them, and dispose undoes that
 * wiring. Property changes from a facade arrive in propertyChange and are forwarded as
 * PrintUnitChangedEvents to listeners registered under "all" or "non-transient". Between
 * startCollectingContainerChanges and propagateContainerChanges, the changed facades are also
 * gathered and published as one set. The installed unit count bounds the filtered queries, and the
 * fix-colour unit is held in a property manager that its position listener updates.
 */
package de.melvelor.register.job.jobmachineunits;

import de.melvelor.loosecoupling.business.BusinessFacadePropertyChangedEvent;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.domain.config.MelvelorBusinessException;
import de.melvelor.register.domain.config.IConfigurationFacade;
import de.melvelor.register.domain.config.IControlParameterFacade;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.job.business.AbstractBusinessContainerFacade;
import de.melvelor.register.job.business.JobChangedEvent;
import de.melvelor.register.job.jobcontext.JobContext;
import de.melvelor.register.job.jobcontext.JobContextSensors;
import de.melvelor.register.job.jobcontext.LengthSideRegisterControlAdjustment;
import de.melvelor.register.job.jobmachineunits.directions.ReferenceMarkSideActiviable;
import de.melvelor.register.machine.api.Machine;
import de.melvelor.register.model.elements.machine.FixColourPosition;
import de.melvelor.register.model.elements.machineunit.MachineComponent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Controller class referencing all {@link PrintUnitFacade}s.
 */
public class PrintUnitContainerFacade extends AbstractBusinessContainerFacade implements
		IPrintUnitContainerFacade {
	/**
	 * Handed to each facade when it is created; the container itself never reads it.
	 */
	private final Listenable<JobContext.JobContextUpdate> updateJobContextListenable;
	/**
	 * Listener lists keyed by property name; the one-argument add and remove use the key "all".
	 * Both the map and each list are synchronized wrappers.
	 */
	private final Map<String, List<IPrintUnitChangedListener>> listenerMap;
	/**
	 * Null until the first init; from then on its length is fixed, and dispose only nulls its
	 * slots.
	 */
	private PrintUnitFacade[] printUnitFacadeInstances = null;
	private final ActivationController activationController;
	/**
	 * Read again at each init; it caps how many leading facades getPrintUnits(filter) looks at.
	 */
	private int numberOfInstalledPrintUnits;

	/**
	 * Set by startCollectingContainerChanges and cleared by propagateContainerChanges; while true,
	 * each facade that reports a change is added to containerChangedPrintUnitSet.
	 */
	private boolean collectContainerChanges;
	private Set<IPrintUnitFacade> containerChangedPrintUnitSet;

	private final DefaultPropertyManager<Set<IPrintUnitFacade>> containerChangedPropertyManager =
			new DefaultPropertyManager<Set<IPrintUnitFacade>>(PrintUnitContainerFacade.class.getSimpleName()
					+ "-Changed");

	private final DefaultPropertyManager<IPrintUnitFacade> fixColourPrintUnitPropertyManager =
			new DefaultPropertyManager<IPrintUnitFacade>(PrintUnitContainerFacade.class.getSimpleName()
					+ "-FixColour");

	private final DefaultPropertyManager<Collection<MachineComponent>> machineUnitsManager =
			new DefaultPropertyManager<Collection<MachineComponent>>(PrintUnitContainerFacade.class
					.getSimpleName() + "-MachineUnits");

	private final Listenable.Listener<FixColourPosition> fixColourPositionListener =
			new Listenable.Listener<FixColourPosition>() {

				@Override
				public void changed(FixColourPosition fixColourPosition) {
					// Positions are 1-based, so position 1 maps to facade index 0. A position
					// outside the array yields null, which clears the fix-colour unit.
					setFixColourPrintUnit(getPrintUnitFacade(fixColourPosition.getPositionInMachine() - 1));
				}
			};

	/**
	 * Constructor.
	 *
	 * @param updateJobContextListenable
	 *          updateJobContext listenable
	 */
	public PrintUnitContainerFacade(Listenable<JobContext.JobContextUpdate> updateJobContextListenable) {
		this.updateJobContextListenable = updateJobContextListenable;
		listenerMap = Collections.synchronizedMap(new HashMap<String, List<IPrintUnitChangedListener>>());
		activationController = new ActivationController(this);
	}

	/**
	 * Cleanup - releases all resources.
	 */
	public void dispose() {
		// Each facade is unhooked from the activation controller before it is disposed, mirroring
		// the wiring in init. The slot is then nulled so id lookups skip it.
		if (printUnitFacadeInstances != null) {
			for (int index = 0, count = printUnitFacadeInstances.length; index < count; index++) {
				activationController.getActivationChangedListenable().removeListener(
						printUnitFacadeInstances[index].getActivationChangedListener());
				printUnitFacadeInstances[index].dispose();
				printUnitFacadeInstances[index].setPropertyChangeListener(null);
				printUnitFacadeInstances[index] = null;
			}
		}
	}

	@Override
	public void fireBusinessDataChanged(JobChangedEvent jobChangedEvent) {
	}

	@Override
	public void startCollectingContainerChanges() {
		// A fresh set is made for each collection round. propagateContainerChanges needs this to
		// have run first, because the set starts out null.
		containerChangedPrintUnitSet = new HashSet<IPrintUnitFacade>();
		collectContainerChanges = true;
	}

	@Override
	public void propagateContainerChanges() {
		collectContainerChanges = false;
		// Listeners get a read-only view of the collected set, and it is cleared right after they
		// return, so a listener must copy it to keep the contents.
		containerChangedPropertyManager.getChangeable().change(
				Collections.unmodifiableSet(containerChangedPrintUnitSet));
		containerChangedPrintUnitSet.clear();
	}

	@Override
	public Listenable<Set<IPrintUnitFacade>> getPrintUnitContainerChangedListenable() {
		return containerChangedPropertyManager.getListenable();
	}

	@Override
	public void addListener(IPrintUnitChangedListener listener) {
		addListener(listener, "all");
	}

	@Override
	public void removeListener(IPrintUnitChangedListener listener) {
		removeListener(listener, "all");
	}

	@Override
	public void addListener(IPrintUnitChangedListener listener, String property) {
		// A null listener or property is ignored, and a listener is stored once per property
		// however often it is added.
		if (listener != null && property != null) {
			List<IPrintUnitChangedListener> listenerList = null;
			if (listenerMap.containsKey(property)) {
				listenerList = listenerMap.get(property);
			} else {
				listenerList = Collections.synchronizedList(new ArrayList<IPrintUnitChangedListener>());
				listenerMap.put(property, listenerList);
			}
			if (!listenerList.contains(listener)) {
				listenerList.add(listener);
			}
		}
	}

	@Override
	public void removeListener(IPrintUnitChangedListener listener, String property) {
		// Nulls and unknown properties are ignored; a list emptied here stays in the map.
		if (listener != null && property != null) {
			List<IPrintUnitChangedListener> listenerList = null;
			if (listenerMap.containsKey(property)) {
				listenerList = listenerMap.get(property);
				if (listenerList.contains(listener)) {
					listenerList.remove(listener);
				}
			}
		}
	}

	@Override
	public IPrintUnitFacade getPrintUnitFacade(int index) {
		// Returns null, not an exception, for an index out of range or before the first init.
		if (printUnitFacadeInstances != null) {
			if (index < printUnitFacadeInstances.length && index >= 0) {
				return printUnitFacadeInstances[index];
			} else {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * Returns the print unit facade with a specific ID.
	 *
	 * @param id
	 *          id
	 * @return print unit facade
	 */
	public IPrintUnitFacade getPrintUnitFacadeById(int id) {
		for (int i = 0, count = printUnitFacadeInstances != null ? printUnitFacadeInstances.length : 0; i < count; i++) {
			if (printUnitFacadeInstances[i] != null) {
				// IDs are 1-based: id 3 matches the facade whose getIndex() is 2. Disposed slots
				// are skipped.
				final int pUnitId = printUnitFacadeInstances[i].getIndex() + 1;
				if (pUnitId == id) {
					return printUnitFacadeInstances[i];
				}
			}
		}
		return null;
	}

	/**
	 * Creates (on first call) and initializes the print unit facades.
	 *
	 * @param aConfiguration
	 *          the aConfiguration
	 * @param aControlParameterFacade
	 *          the controlParameterFacade
	 * @param aJobFacade
	 *          the JobFacade
	 * @param machine
	 *          the machine
	 * @param jobContextSensors
	 *          sensors
	 * @param registerControlAdjustmentListenable
	 *          register control adjustment listenable
	 * @param hasAnyPrintUnitImpressionsRatioEnabled
	 *          has any printUnit imp. ratio enabled
	 * @param referenceMarkSideActiviable
	 *          the reference mark side activiable
	 * @throws MelvelorBusinessException
	 *           MelvelorBusinessException
	 */
	public synchronized void init(IConfigurationFacade aConfiguration,
			IControlParameterFacade aControlParameterFacade, JobFacade aJobFacade, Machine machine,
			JobContextSensors jobContextSensors,
			Listenable<LengthSideRegisterControlAdjustment> registerControlAdjustmentListenable,
			boolean hasAnyPrintUnitImpressionsRatioEnabled,
			ReferenceMarkSideActiviable referenceMarkSideActiviable) throws MelvelorBusinessException {
		// Read before the facades are built because updateMachineUnits, through
		// getPrintUnits(ALL), is bounded by this count.
		numberOfInstalledPrintUnits =
				machine.getMachineUnitRepository().getInstalledMachineUnitsListenable()
						.readAdmitNullValue();
		// Only on a repeated call: the fix-colour property is reinitialised before the facades are
		// set up again.
		if (printUnitFacadeInstances != null) {
			fixColourPrintUnitPropertyManager.getChangeable().initialize();
		}
		int count = aJobFacade.getJob().getPrintUnit().length;
		// Facades are created once, sized by the job's print-unit count. Each gets this container
		// as property-change listener, so its changes reach propertyChange.
		if (printUnitFacadeInstances == null) {
			printUnitFacadeInstances = new PrintUnitFacade[count];
			for (int index = 0; index < count; index++) {
				PrintUnitFacade facade =
						new PrintUnitFacade(jobContextSensors, updateJobContextListenable);
				facade.setPropertyChangeListener(this);
				activationController.getActivationChangedListenable().addListener(
						facade.getActivationChangedListener());
				printUnitFacadeInstances[index] = facade;
			}
			// The machine-unit set is published only when the facades are first built.
			updateMachineUnits();
		} else if (count != printUnitFacadeInstances.length) {
			throw new MelvelorBusinessException((short) 3003);
		}
		// The facade index also selects the machine unit, the print-unit configuration and the job
		// print unit, so these four sequences must line up.
		for (int index = 0; index < count; index++) {
			printUnitFacadeInstances[index].init(machine.getMachineUnitRepository().getMachineUnit(index),
					aConfiguration.getPrintUnitConfiguration(index), aControlParameterFacade, this,
					aJobFacade.getJob().getPrintUnit(index), registerControlAdjustmentListenable,
					hasAnyPrintUnitImpressionsRatioEnabled, referenceMarkSideActiviable);
		}
		// Every facade is initialised before any of them is started.
		for (PrintUnitFacade printUnitFacade : printUnitFacadeInstances) {
			printUnitFacade.start();
		}
		isValid = true;
	}

	/**
	 * Merges the listeners of the given keys into one set, so a listener registered under several
	 * keys appears only once.
	 */
	private Set<IPrintUnitChangedListener> getListenersForProperty(String[] properties) {
		Set<IPrintUnitChangedListener> result = new HashSet<IPrintUnitChangedListener>();
		if (properties != null) {
			for (int index = 0, count = properties.length; index < count; index++) {
				if (listenerMap.containsKey(properties[index])) {
					List<IPrintUnitChangedListener> entries = listenerMap.get(properties[index]);
					result.addAll(entries);
				}
			}
		}
		return result;
	}

	/**
	 * Only sources that are print-unit facades are handled. Listeners under "all" and
	 * "non-transient" are notified, and one under both keys is notified once. Listeners under
	 * other keys are not reached here.
	 */
	private void fireDataChangedByProperty(BusinessFacadePropertyChangedEvent event) {
		Object source = event.getSource();
		if (source instanceof IPrintUnitFacade) {
			IPrintUnitFacade changedPrintUnit = (IPrintUnitFacade) source;
			PrintUnitChangedEvent printUnitEvent =
					new PrintUnitChangedEvent(changedPrintUnit, event.getPropertyName(),
							changedPrintUnit.getIndex());
			Set<IPrintUnitChangedListener> listeners =
					getListenersForProperty(new String[] { "all", "non-transient" });
			fireDataChanged(listeners, printUnitEvent);
			// The unit is recorded after the listeners have run, and only while a collection round
			// is open.
			if (collectContainerChanges) {
				containerChangedPrintUnitSet.add(changedPrintUnit);
			}
		}
	}

	private void fireDataChanged(Set<IPrintUnitChangedListener> listeners, PrintUnitChangedEvent event) {
		Iterator<IPrintUnitChangedListener> iter = listeners.iterator();
		while (iter.hasNext()) {
			IPrintUnitChangedListener listener = iter.next();
			listener.changeData(event);
		}
	}

	/**
	 * Entry point for the facades, each of which has this container as its property-change
	 * listener.
	 */
	public void propertyChange(BusinessFacadePropertyChangedEvent event) {
		fireDataChangedByProperty(event);
	}

	@Override
	public IPrintUnitFacade getFixColourPrintUnitFacade() {
		return fixColourPrintUnitPropertyManager.getListenable().readAdmitNullValue();
	}

	@Override
	public Listenable<IPrintUnitFacade> getFixColorPrintUnitListenable() {
		return fixColourPrintUnitPropertyManager.getListenable();
	}

	private void updateFixColourPrintUnit() {
		final PrintUnitFacade fixColorPrintUnitFacade =
				(PrintUnitFacade) getFixColourPrintUnitFacade();
		if (fixColorPrintUnitFacade != null) {
			fixColorPrintUnitFacade.adjustLengthSideRegisterControl();
		}
	}

	private void setFixColourPrintUnit(IPrintUnitFacade fixColourPrintUnit) {
		// The old unit is captured before the change so it can be readjusted after losing the
		// role.
		final IPrintUnitFacade fixColourFacadeBefore = getFixColourPrintUnitFacade();
		fixColourPrintUnitPropertyManager.getChangeable().change(fixColourPrintUnit);
		// The previous unit is readjusted only if it really changed; the new one, if not null, is
		// readjusted in updateFixColourPrintUnit.
		if (fixColourFacadeBefore != null && fixColourFacadeBefore != fixColourPrintUnit) {
			((PrintUnitFacade) fixColourFacadeBefore).adjustLengthSideRegisterControl();
		}
		updateFixColourPrintUnit();
	}

	@Override
	public List<IPrintUnitFacade> getPrintUnits(PuFilter filter) {
		List<IPrintUnitFacade> result = new ArrayList<>();
		if (printUnitFacadeInstances != null) {
			// Only the first min(installed, created) facades are considered: with 8 facades and 6
			// installed units, indexes 0 to 5 are filtered.
			for (int i = 0, j = Math.min(numberOfInstalledPrintUnits, printUnitFacadeInstances.length); i < j; i++) {
				if (filter.accepts(printUnitFacadeInstances[i])) {
					result.add(printUnitFacadeInstances[i]);
				}
			}
		}
		return result;
	}

	@Override
	public IActivationController getActivationController() {
		return activationController;
	}

	@Override
	public int getCoveredWebLengthMm(IPrintUnitFacade printUnitFrom, IPrintUnitFacade printUnitTo) {
		int webLengthMm = 0;
		final List<? extends IPrintUnitFacade> printUnits =
				Arrays.asList(printUnitFacadeInstances);
		// Sums the covered length from the from-unit up to but not including the to-unit: from
		// index 1 to index 3 adds units 1 and 2. If to lies at or before from, the loop does not
		// run and the result is 0.
		final int printUnitFromIndex = printUnits.lastIndexOf(printUnitFrom);
		final int printUnitToIndex = printUnits.lastIndexOf(printUnitTo);
		for (int index = printUnitFromIndex; index < printUnitToIndex; index++) {
			webLengthMm += printUnits.get(index).getCoveredWebLengthMm();
		}
		return webLengthMm;
	}

	private void updateMachineUnits() {
		// Holds every installed facade as a machine component.
		final Set<MachineComponent> machineUnits = new HashSet<>(getPrintUnits(ALL));
		machineUnitsManager.getChangeable().change(machineUnits);
	}

	@Override
	public Listenable<Collection<MachineComponent>> getMachineUnitsListenable() {
		return machineUnitsManager.getListenable();
	}

	@Override
	public Listenable.Listener<FixColourPosition> getFixColourPositionListener() {
		return fixColourPositionListener;
	}

	@Override
	public Collection<IPrintUnitFacade> getFirstPrintUnitsAtOrBehind(
			IPrintUnitFacade printUnitFacade) {
		Collection<IPrintUnitFacade> printUnits = new ArrayList<>();
		// Returns at most one unit: the first active one, in array order, whose index is not below
		// the given unit's.
		for (IPrintUnitFacade possiblePrintUnit : getPrintUnits(ACTIVE)) {
			if (printUnitFacade.getIndex() <= possiblePrintUnit.getIndex()
					&& possiblePrintUnit.isActive()) {
				printUnits.add(possiblePrintUnit);
				break;
			}
		}

		return printUnits;
	}

	@Override
	public Collection<IPrintUnitFacade> getPrintUnitsBeforeFixColor() {
		Collection<IPrintUnitFacade> printUnits = new ArrayList<>();
		IPrintUnitFacade fixColorPrintUnit =
				fixColourPrintUnitPropertyManager.getListenable().readAdmitNullValue();
		// Empty when no fix-colour unit is set; otherwise it holds all active units with a
		// strictly lower index.
		if (fixColorPrintUnit != null) {
			for (IPrintUnitFacade possiblePrintUnit : getPrintUnits(ACTIVE)) {
				if (fixColorPrintUnit.getIndex() > possiblePrintUnit.getIndex()
						&& possiblePrintUnit.isActive()) {
					printUnits.add(possiblePrintUnit);
				}
			}
		}
		return printUnits;
	}

	@Override
	public Collection<IPrintUnitFacade> getPrintUnits(IPrintUnitFacade printUnitFacadeFrom,
			IPrintUnitFacade printUnitFacadeTo) {
		Collection<IPrintUnitFacade> printUnits = new ArrayList<>();
		for (IPrintUnitFacade possiblePrintUnit : getPrintUnits(ACTIVE)) {
			// Both bounds are inclusive: from index 2 to index 4 yields the active units with
			// index 2, 3 or 4.
			if (printUnitFacadeFrom.getIndex() <= possiblePrintUnit.getIndex()
					&& printUnitFacadeTo.getIndex() >= possiblePrintUnit.getIndex()
					&& possiblePrintUnit.isActive()) {
				printUnits.add(possiblePrintUnit);
			}
		}
		return printUnits;
	}

	/**
	 * Returns list of all print unit facades.
	 *
	 * @return print unit facades.
	 */
	public List<PrintUnitFacade> getAllPrintUnitFacades() {
		final List<PrintUnitFacade> result = new ArrayList<>();
		if (printUnitFacadeInstances != null) {
			// Includes every slot whatever the installed count is, unlike getPrintUnits(filter).
			for (PrintUnitFacade printUnitFacade : printUnitFacadeInstances) {
				result.add(printUnitFacade);
			}
		}
		return result;
	}

	@Override
	public List<IPrintUnitFacade> getAllPrintUnitInstances() {
		final List<IPrintUnitFacade> result = new ArrayList<>();
		// Same content as getAllPrintUnitFacades, typed to the interface and not bounded by the
		// installed count.
		for (IPrintUnitFacade printUnitFacade : this.printUnitFacadeInstances) {
			result.add(printUnitFacade);
		}
		return result;
	}

	@Override
	public boolean isAtLeastOnePrintUnitInCylinderCylinderMeasurement(PuFilter printUnitFilter) {
		boolean isCylinderCylinder = false;
		// The loop stops at the first unit that matches.
		for (IPrintUnitFacade currentPrintUnit : getPrintUnits(printUnitFilter)) {
			if (currentPrintUnit.isCylinderCylinderMeasurement()) {
				isCylinderCylinder = true;
				break;
			}
		}
		return isCylinderCylinder;
	}
}
