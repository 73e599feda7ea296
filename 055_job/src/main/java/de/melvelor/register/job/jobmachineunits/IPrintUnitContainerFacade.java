package de.melvelor.register.job.jobmachineunits;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.domain.partialmarkfield.api.IMark;
import de.melvelor.register.job.business.IBusinessContainerFacade;
import de.melvelor.register.job.jobmeasuredmarks.MeasuredMarksAssignmentPropertyManager;
import de.melvelor.register.job.jobprintedmarks.PrintedMarksPropertyManager;
import de.melvelor.register.model.elements.machine.FixColourPosition;
import de.melvelor.register.model.elements.machineunit.MachineComponent;

import java.util.Collection;
import java.util.List;
import java.util.Set;

/**
 * Listeners register under KEY_ALL, KEY_TRANSIENT_DATA or KEY_NON_TRANSIENT_DATA. Non-transient
 * changes are batched between startCollectingContainerChanges and propagateContainerChanges, so
 * changes made without the start call are not grouped into one notification.
 */
public interface IPrintUnitContainerFacade extends IBusinessContainerFacade {

    /**
     * Key used to register Listeners which want to get notified about all changes
     */
    public static final String KEY_ALL = "all";

    /**
     * Key used to register Listeners which want to be notified only about data changes which are transient.
     * This is the opposite data to what is tracked if Listeners are tracking by using #KEY_NON_TRANSIENT_DATA.
     */
    public static final String KEY_TRANSIENT_DATA = "transient";

    /**
     * Key used to register Listeners which want to be notified only about data changes which are not transient.
     * This is the opposite data to what is tracked if Listeners are tracking by using #KEY_TRANSIENT_DATA.
     */
    public static final String KEY_NON_TRANSIENT_DATA = "non-transient";

    /**
     * Selects which units getPrintUnits(PuFilter) and
     * isAtLeastOnePrintUnitInCylinderCylinderMeasurement look at.
     */
    static interface PuFilter {
        boolean accepts(IPrintUnitFacade printUnit);
    }

    public static final PuFilter ACTIVE = new PuFilter() {
        @Override
        public boolean accepts(IPrintUnitFacade pu) {
            // The null check comes first, so a missing unit is rejected instead of throwing.
            return pu != null && pu.isActive();
        }
    };

    public static final PuFilter ACTIVE_CONTROLLED = new PuFilter() {
        @Override
        public boolean accepts(IPrintUnitFacade pu) {
            // Same null guard. Only active and controlled units pass, which is never more than
            // ACTIVE accepts.
            return pu != null && pu.isActiveAndControlled();
        }
    };

    public static final PuFilter ALL = new PuFilter() {
        @Override
        public boolean accepts(IPrintUnitFacade object) {
            // Accepts every argument, including null and inactive units; no check is made here.
            return true;
        }
    };

    /**
     * This tells this container facade that a new series of non-transient changes to #IPrintUnitFacade
     * and #IPrintUnitPropertiesFacade will be made. Call this method prior to making any changes and whenever these
     * changes are completed, call 
     * {@link #propagateContainerChanges()} to propagate the changes to this facade's listeners.
     */
    void startCollectingContainerChanges();

    /**
     * This will propagate all changes made to listeners.
     */
    void propagateContainerChanges();

    /**
     * @return a Listenable which delivers sets of {@link IPrintUnitFacade} which have changed.
     */
    Listenable<Set<IPrintUnitFacade>> getPrintUnitContainerChangedListenable();

    /**
     * Register a listener that will be notified on value changes.
     * 
     * @param listener
     *            the listener to inform about changes
     */
    void addListener(IPrintUnitChangedListener listener);

    /**
     * Unregister a listener.
     * 
     * @param listener
     *            the listener to be removed
     */
    void removeListener(IPrintUnitChangedListener listener);
    
    /**
     * Register a listener that will be notified on for specific value changes.
     * 
     * @param listener
     *            the listener to inform about changes
     * @param key the key to describe for which changes the listener should be notified
     * 
     * @see #KEY_ALL
     * @see #KEY_NON_TRANSIENT_DATA
     * @see #KEY_TRANSIENT_DATA
     */
    void addListener(IPrintUnitChangedListener listener, String key);

    /**
     * Unregister a listener.
     * 
     * @param listener
     *            the listener to be removed
     * @param key the key to distinguish different tracking concepts.
     * 
     * @see #KEY_ALL
     * @see #KEY_NON_TRANSIENT_DATA
     * @see #KEY_TRANSIENT_DATA
     */
    void removeListener(IPrintUnitChangedListener listener, String key);


    /**
     * Liefert das Facade zu der ProductionJob ContentObject PrintUnit.
     * Wenn keine PrintUnit zu dem Index unter diesem Index vorhanden ist,
     * wird <code>null</code> zurückgegeben.
     *
     * @param index 0-basierend
     * @return
     */
    public IPrintUnitFacade getPrintUnitFacade(int index);

    /**
     * Liefert das Facade zu der ProductionJob ContentObject PrintUnit, welche
     * die Fixfarbe rendert.
     *
     * @return
     */
    public IPrintUnitFacade getFixColourPrintUnitFacade();

    /**
     * Retrieves a list of units in pressing order, with the process-technical
     * first unit at the beginning of the list. Units marked as backside printer
     * are included, but no duplicator units.
     * This method uses the selection parameters that can not be modified after job
     * initialization and does therefore only return units that were part of the
     * machine when the job was initialized, set to colouring and supporting colouring.
     * During job runtime this method respects list selection changes for sensors caused
     * due to faults and similar events.
     * @return the list in pressing order
     */
    public List<IPrintUnitFacade> getPrintUnits(PuFilter filter);

    /**
     * Paired with getMeasuredMarksAssignmentPropertyManager: this one manages printed marks, the
     * other manages measured mark assignments.
     */
    public PrintedMarksPropertyManager getPrintedMarksPropertyManager();

    /**
     *
     * @return The MeasuredMarksAssignment Property Manager
     */
    public MeasuredMarksAssignmentPropertyManager getMeasuredMarksAssignmentPropertyManager();

    /**
     *
     * @return The ActivationController for activating or deactivating the printing of print units.
     */
    public IActivationController getActivationController();

    /**
     * @param mark
     * @return The PrintUnit facade which will generate the given mark, or null if none exists
     */
    public IPrintUnitFacade getPrintUnitPrintingMark(IMark mark);

    /**
     * Get all print units that are included in the job.
     * @return
     */
    public List<IPrintUnitFacade> getAllPrintUnitInstances();

    /**
     * Liefert true, wenn mindestens eine der PrintUnitFacades im aktuellen IPrintUnitFacade
     * Filter eine PrintUnit findet, deren Messung als Cylinder-Cylinder Messung
     * vom Pretransfer ausgeführt werden kann. Sonst false.
     *
     * @param filter der PrintUnitFacade Filter, der bestimmt welche
     *        PrintUnits untersucht werden sollen.
     * @return true | false.
     */
    public boolean isAtLeastOnePrintUnitInCylinderCylinderMeasurement(final PuFilter filter);

    /**
     * @return the machine units of the job
     */
    public Listenable<Collection<MachineComponent>> getMachineUnitsListenable();

    /**
     * @return the listener to handle the fix colour position inserting or removal
     */
    public Listenable.Listener<FixColourPosition> getFixColourPositionListener();

    /**
     * Returns the first print units at the given collaborating unit.
     * This is necessary because there may be multiple print units connected
     * to one collaborating unit like for example the dryer. 
     * @param printUnit a collaborating unit
     * @return the first print units at the given collaborating unit.
     */
    public Collection<IPrintUnitFacade> getFirstPrintUnitsAtOrBehind(IPrintUnitFacade printUnit);

    /**
     * Returns the print units that are in pressing order before, that is, in front of, the fix colour machine component.
     *
     * @return
     */
    public Collection<IPrintUnitFacade> getPrintUnitsBeforeFixColor();

    /**
     * Returns the print units from, but not including, {@code from} to, but not including, {@code to}.
     *
     * @param from if this is a valid unit, then only units after this one will be returned.
     * @param to if this is a valid unit, then only units before this one will be returned.
     * @return a list of units
     */
    public Collection<IPrintUnitFacade> getPrintUnits(IPrintUnitFacade from, IPrintUnitFacade to);

    /**
     * Diese Methode berechnet die vom Material abgedeckte Länge in mm
     * zwischen PrintUnit from zu PrintUnit to.
     * Die Länge auf from und to zählen nicht mit.
     *
     * @param from von welcher PrintUnit die Länge mit gezählt wird.
     * @param to bis zu welcher PrintUnit (exkl. diese) die Länge gezählt wird.
     * @return die Länge in mm
     */
    public int getCoveredWebLengthMm(IPrintUnitFacade from, IPrintUnitFacade to);

}
