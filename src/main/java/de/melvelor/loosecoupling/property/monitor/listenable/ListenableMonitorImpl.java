/*
 * Tracks which listeners are still registered on property managers, grouped by manager identifier,
 * so evaluate can log those never removed. DefaultPropertyManager reports each add and remove
 * through the ListenableMonitor interface. Both do nothing unless the system property
 * melvelor.collect.unremovedlisteners reads true when the class is loaded. evaluate logs the
 * ignore list, then the number of remaining listeners for each identifier not on that list, then
 * two totals. The map and settings are static, so every instance of this class shares them.
 */
package de.melvelor.loosecoupling.property.monitor.listenable;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;

import java.util.Comparator;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Monitors all listeners. Detects unremoved listeners. The listeners must be added
 * and removed through the {@link Listenable#addListener(Listenable.AbstractListener, boolean)},
 * {@link Listenable#addListener(Listenable.AbstractListener)} and
 * {@link Listenable#removeListener(Listenable.AbstractListener)} methods.
 */
public class ListenableMonitorImpl implements ListenableMonitor {
    
    private static final Logger logger = Logger.getLogger(ListenableMonitorImpl.class);
    
    /**
     * Read once at class loading. Boolean.valueOf accepts "true" in any case; any other value, or
     * none, turns collection off.
     */
    private static final boolean collectUnremovedListeners = Boolean.valueOf(System.getProperty(
            "melvelor.collect.unremovedlisteners", "false"));
    
    /*
     * Manager identifiers whose unremoved listeners are ignored in the evaluation.
     */
    private static final Set<String> knownIgnorableVarNames = new HashSet<String>();
    
    static {
        if (collectUnremovedListeners) {
            // Forces INFO so the report from evaluate is logged even if the configuration sets a
            // stricter level.
            logger.setLevel(Level.INFO);
        }
        
        // Matched against identifiers by exact string equality.
        knownIgnorableVarNames.add("AbstractCollectionFilter-filtered");
        knownIgnorableVarNames.add("AbstractCollectionFilter-unfiltered");
        knownIgnorableVarNames.add("AbstractModel");
        knownIgnorableVarNames.add("AccountingService-user");
        knownIgnorableVarNames.add("AssignedFormatSizeHolder-ValueManager");
        knownIgnorableVarNames.add("CustomUnitsHolder-FormatManager");
        knownIgnorableVarNames.add("DomainJobPersistenceManagerImpl-restored");
        knownIgnorableVarNames.add("DomainPartialMarkfieldPersistenceManagerImpl-restored");
        knownIgnorableVarNames.add("DomainWrapper");
        knownIgnorableVarNames.add("EnabledCustomUnitInstancesHolder");
        knownIgnorableVarNames.add("HMIAdaptionsDataModel-restored");
        knownIgnorableVarNames.add("MenuManagerImpl-selectedMenuItem");
        knownIgnorableVarNames.add("MessageListImpl-MessageEntry");
        knownIgnorableVarNames.add("ParameterDataDelegate-restored");
        knownIgnorableVarNames.add("PreparationContextValidationPublisherImpl-ValidationResult");
        knownIgnorableVarNames.add("ServiceExtendedControlFacade.savedProperty");
        knownIgnorableVarNames.add("TwinCATSystemControlImpl");
        knownIgnorableVarNames.add("UIAdapterMultipleSelection");
        knownIgnorableVarNames.add("northBoundsManager");
        knownIgnorableVarNames.add("northOverlappingHeightForCenterTopManager");
        knownIgnorableVarNames.add("southBoundsManager");
        knownIgnorableVarNames.add("southOverlappingHeightForCenterBottomManager");
        knownIgnorableVarNames.add("userDataRestoredManager");
    }
    
    /**
     * Natural String order, so the report lists identifiers alphabetically; a null identifier
     * sorts first.
     */
    public static Comparator<String> managersComparator = new Comparator<String>() {
        
        @Override
        public int compare(String managerOne, String managerTwo) {
            if (managerOne == null || managerTwo == null) {
                // Two nulls compare equal and a single null is smaller, which lets the TreeMap
                // hold a null key.
                return managerOne == managerTwo ? 0 : (managerOne == null ? -1 : 1);
            }
            return managerOne.compareTo(managerTwo);
        }
    };
    
    /**
     * Keyed by identifier. All managers sharing an identifier share one listener set. Guarded by
     * the synchronized add, remove and evaluate.
     */
    public static SortedMap<String, java.util.Set<Listenable.AbstractListener<?>>>
            managers = new TreeMap<String, Set<Listenable.AbstractListener<?>>>(managersComparator);
    
    @Override
    public synchronized void add(DefaultPropertyManager<?> defaultPropertyManager,
            Listenable.AbstractListener<?> listener) {
        if (!collectUnremovedListeners) {
            return;
        }
        
        // A set is created on the first listener for an identifier. Being a HashSet, a listener
        // added twice counts once and one remove drops it.
        if (!managers.containsKey(defaultPropertyManager.getIdentifier())) {
            managers.put(defaultPropertyManager.getIdentifier(),
                    new HashSet<Listenable.AbstractListener<?>>());
        }
        
        Set<Listenable.AbstractListener<?>> listenerSet = managers.get(defaultPropertyManager.getIdentifier());
        listenerSet.add(listener);
    }
    
    @Override
    public synchronized void remove(DefaultPropertyManager<?> defaultPropertyManager,
            Listenable.AbstractListener<?> listener) {
        if (!collectUnremovedListeners) {
            return;
        }
        
        // Unknown identifiers or listeners are ignored. Empty sets are removed, so the map holds
        // only identifiers that still have listeners.
        Set<Listenable.AbstractListener<?>> listenerSet = managers.get(defaultPropertyManager.getIdentifier());
        if (listenerSet != null) {
            listenerSet.remove(listener);
            
            if (listenerSet.isEmpty()) {
                managers.remove(defaultPropertyManager.getIdentifier());
            }
        }
    }
    
    /**
     * Package-private and synchronized, so the report sees a consistent map while adds and removes
     * wait.
     */
    synchronized void evaluate() {
        if (!collectUnremovedListeners) {
            logger.info("Collecting unremoved listeners is disabled.");
            return;
        }
        
        logger.info("");
        logger.info(DefaultPropertyManager.class.getSimpleName() + " listeners");
        logger.info("--------------------------------");
        
        for (String varName : knownIgnorableVarNames) {
            logger.info("known ignored unremoved " + varName);
        }
        
        logger.info("");
        
        // Entire counts all listeners outside the ignore list; known leaves out those under a null
        // identifier. For 3 listeners under "a" and 2 under null: known 3, entire 5. The null
        // group is counted but never listed.
        int entireUnremovedListeners = 0;
        int knownUnremovedListeners = 0;
        for (Map.Entry<String, Set<Listenable.AbstractListener<?>>> entry : managers.entrySet()) {
            if (!knownIgnorableVarNames.contains(entry.getKey())
                    && !entry.getValue().isEmpty()) {                
                entireUnremovedListeners += entry.getValue().size();
                if (entry.getKey() != null) {
                    knownUnremovedListeners += entry.getValue().size();
                    
                    logger.info(entry.getValue().size() + " unremoved listeners from "
                            + entry.getKey());
                }
            }
        }
        
        logger.info("");
        logger.info("Known unremoved listeners " + knownUnremovedListeners);
        logger.info("Entire unremoved listeners " + entireUnremovedListeners);
    }
}
