package de.melvelor.register.business;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.measuredmarksassignmentproperty.MeasuredMarksAssignmentPropertyManager;
import de.melvelor.register.business.partialmarkfield.IMark;
import de.melvelor.register.business.printedmarksproperty.PrintedMarksPropertyManager;
import de.melvelor.register.model.elements.machine.FixColourPosition;
import de.melvelor.register.model.elements.machineunit.MachineComponent;

import java.util.Collection;
import java.util.List;
import java.util.Set;

/**
 * The KEY_ constants select which change events a keyed listener receives: all changes, transient
 * data only, or non-transient data only.
 */
public interface IPrintUnitContainerFacade extends IBusinessContainerFacade {
	
    /** key for changes regarding all print units */
    String KEY_ALL = "all";

    /** key for ChangeEvents regarding transient data of print units or their units */
    String KEY_TRANSIENT_DATA = "transient";

    /** key for ChangeEvents regarding non-transient data of print units or their units */
    String KEY_NON_TRANSIENT_DATA = "non-transient";

	/**
	 * Predicate used by getPrintUnits and isAtLeastOnePrintUnitInCylinderCylinderMeasurement to
	 * pick print units.
	 */
	public static interface PuFilter {
		/**
		 * Check whether an object matches all rules of this filter.
		 * 
		 * @param printUnit
		 *            The printUnit to check
		 * @return \true if the printUnit qualifies
		 */
		boolean accepts(IPrintUnitFacade printUnit);
	}

	public static final PuFilter ACTIVE = new PuFilter() {
		@Override
        public boolean accepts(IPrintUnitFacade pu) {
			// Null entries are rejected, so an empty slot never counts as active.
			return pu != null && pu.isActive();
		}
	};

	public static final PuFilter ACTIVE_CONTROLLED = new PuFilter() {
		@Override
        public boolean accepts(IPrintUnitFacade pu) {
			// Null entries are rejected here too; the unit must be both active and controlled.
			return pu != null && pu.isActiveAndControlled();
		}
	};

	public static final PuFilter ALL = new PuFilter() {
		@Override
        public boolean accepts(IPrintUnitFacade object) {
			// Accepts everything, null included, unlike ACTIVE and ACTIVE_CONTROLLED.
			return true;
		}
	};

	/**
	 * Paired with propagateContainerChanges, which sends out the changes collected since this
	 * call.
	 */
	void startCollectingContainerChanges();
	
	void propagateContainerChanges();

	/**
	 * Listeners receive the set of print units that changed.
	 */
	Listenable<Set<IPrintUnitFacade>> getPrintUnitContainerChangedListenable();
	
	/**
	 * After each change of marks, actives or controlled states a changed event will be notified.
	 * To react to a subset of this events, add a listener. If this Listener shall not be notified,
	 * of all changes, but about all which change the firsted print unit marks, you can add a other listener,
	 * act as an \PuFilter and select the needed changes.
	 * 
	 * @param listener
	 */
	public void addListener( IPrintUnitChangedListener listener );

	public void removeListener( IPrintUnitChangedListener listener );
	
	/**
	 * After each change of marks, actives or controlled states a changed event will be notified.
	 * To react to a subset of this events, add a listener. If this Listener shall not be notified,
	 * of all changes, but about all which change the firsted print unit marks, you can add a other listener,
	 * act as an \PuFilter and select the needed changes.
	 * 
	 * @param listener
	 */
	public void addListener( IPrintUnitChangedListener listener, String key );

	public void removeListener( IPrintUnitChangedListener listener, String key );
	
	/**
	 * Index-based lookup; ActivationController casts its result to PrintUnitFacade.
	 */
	public IPrintUnitFacade getPrintUnitFacade(int printUnitIndex);
    
    /**
     * Returns null if no fix colour printunit is available.
     */
    public IPrintUnitFacade getFixColourPrintUnitFacade();
    
    /**
     * Gets all registered print units that pass through a given filter.
     * 
     * @param filter
     */
    public List<IPrintUnitFacade> getPrintUnits( PuFilter filter);
    
    public PrintedMarksPropertyManager getPrintedMarksPropertyManager();
    
    public MeasuredMarksAssignmentPropertyManager getMeasuredMarksAssignmentPropertyManager();
    
    /**
     * Implement logic to change activation and controlled states.
     */
    public IActivationController getActivationController();
    
    public IPrintUnitFacade getPrintUnitPrintingMark( IMark mark);

    public int getCoveredWebLengthMm(IPrintUnitFacade from, IPrintUnitFacade to);

    public Listenable<Collection<MachineComponent>> getMachineUnitsListenable();


    Listenable.Listener<FixColourPosition> getFixColourPositionListener();

    /**
     * Returns an ordered list of first active print unit facades for each machine unit regarding the given
     * print unit and its ordering number (regarding to machine's cylinder circumference).
     *
     * @param printUnitImages - the reference print unit facade
     * @return an unmodifiable collection
     */
    Collection<IPrintUnitFacade> getFirstPrintUnitsAtOrBehind(IPrintUnitFacade printUnitImages);

    /**
     * Returns an unmodifiable list of all print unit facades between and including
     * the respective print units regarding their position on the machine.
     * If 'to' is at a smaller position than 'from', the list will contain
     * all print unit facades from 'to' to the end of the machine, and then
     * from the start of the machine to 'from'.
     *
     * @param from - the first printUnit
     * @param to - the last printUnit
     * @return - an unmodifiable list of all print unit facades between and including the above
     */
    Collection<IPrintUnitFacade> getPrintUnits(IPrintUnitFacade from, IPrintUnitFacade to);

    /**
     * 
     * @return the immutable list with all <u>controllable</u> print units (machine-wide components made available and fix color print units
     * are also included as single controllable print units)
     */
	List<IPrintUnitFacade> getAllPrintUnitInstances();

    /**
     * Checks if at least one printUnit passing the filter is selected for cylinder cylinder measurement.
     *
     * @param filter which print units should be checked
     *
     * @return true if at least one printUnit passing the filter is selected for cylinder cylinder measurement
     */
    boolean isAtLeastOnePrintUnitInCylinderCylinderMeasurement(PuFilter filter);
}
