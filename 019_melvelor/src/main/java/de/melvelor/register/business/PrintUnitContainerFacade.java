/*
 * Keeps one PrintUnitFacade for each print unit of the loaded job and fans the facades' change
 * events out to registered listeners. The facades are created on the first init call and
 * reinitialised on later calls. Each facade reports its changes back through propertyChange, which
 * notifies the listeners stored under the keys all and non-transient. Between
 * startCollectingContainerChanges and propagateContainerChanges it also records which units
 * changed, for one combined event. The container derives backside roles from the fix colour unit,
 * publishes the installed units as machine components and answers queries over the units in array
 * order, limited to the installed count read in init.
 */
package de.melvelor.register.business;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.measuredmarksassignmentproperty.MeasuredMarksAssignmentPropertyManager;
import de.melvelor.register.business.measuringmethod.MeasuringMethodChangedEvent;
import de.melvelor.register.business.partialmarkfield.IMark;
import de.melvelor.register.business.printedmarksproperty.IPrintedMarksProperty;
import de.melvelor.register.business.printedmarksproperty.PrintedMarksPropertyManager;
import de.melvelor.register.business.proxy.impl.machine.api.units.MachineUnitRepository;
import de.melvelor.register.business.service.IConfigurationFacade;
import de.melvelor.register.business.service.IControlParameterFacade;
import de.melvelor.register.dataexchange.JobChangedEvent;
import de.melvelor.register.job.api.JobFacade;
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
 * Container, der die Farbwerke ({@link PrintUnitFacade}) verwaltet
 */
public class PrintUnitContainerFacade extends AbstractBusinessContainerFacade implements
      IPrintUnitContainerFacade {

   /** Liste, der Listener pro Property, für die Änderung einer Property */
   private final Map<String, List<IPrintUnitChangedListener>> listenerMap;

   /** Einzelne Instanzen des Farbwerks */
   private PrintUnitFacade[] printUnitFacadeInstances = null;

   /** Gedruckte Marken */
   private final PrintedMarksPropertyManager printedMarksPropertyManager;

   /**
    * Passed to every facade in init, and told when the fix colour unit, the measuring method or
    * the mark assignment changes.
    */
   private final MeasuredMarksAssignmentPropertyManager measuredMarksAssignmentPropertyManager;

   /**
    * Each facade registers its activation listener here in init and removes it again in dispose.
    */
   private final ActivationController activationController;

   /**
    * Read from the machine unit repository in init; getPrintUnits never looks past this count,
    * even when the job has more units.
    */
   private int numberOfInstalledPrintUnits;

   /**
    * When false, determineBacksidePrintunitRoles leaves every active unit at NO_ROLE.
    */
   private boolean backsidePrintunitActivatable;

   /**
    * True only between startCollectingContainerChanges and propagateContainerChanges; while it is
    * set, fireDataChangedByProperty adds each changed unit to containerChangedPrintUnitSet.
    */
   private boolean collectContainerChanges;
   /**
    * Mitschnitt der Änderungsereignisse an den Farbwerken (jedes Farbwerk wird nur einmal notiert),
    * solange Änderungsereignisse gesammelt werden.
    */
   private Set<IPrintUnitFacade> containerChangedPrintUnitSet;

   /** Propertymanager der gesammelten Änderungen an den Farbwerken */
   private final DefaultPropertyManager<Set<IPrintUnitFacade>> containerChangedPropertyManager = new DefaultPropertyManager<>(PrintUnitContainerFacade.class.getSimpleName() + "-Changed");

   /** PropertyManager des Farbwerks, das als Zusatzfarbe eingebaut ist */
   private final DefaultPropertyManager<IPrintUnitFacade> fixColourPrintUnitPropertyManager = new DefaultPropertyManager<>(PrintUnitContainerFacade.class.getSimpleName() + "-FixColour");

   /** Propertymanager der erkannten Maschineneinheiten */
   private final DefaultPropertyManager<Collection<MachineComponent>> machineUnitsManager = new DefaultPropertyManager<>(PrintUnitContainerFacade.class.getSimpleName() + "-MachineUnits");

   /** Propertymanager der Änderung der Messmethode */
   private final DefaultPropertyManager<MeasuringMethodChangedEvent> measuringMethodChangedEventPropertyManager = new DefaultPropertyManager<>(PrintUnitContainerFacade.class.getSimpleName() + "-MeasuringMethods");

   /**
    * Treats the reported machine position as a one-based unit ID; a position with no matching
    * facade sets the fix colour unit to null.
    */
   private final Listenable.Listener<FixColourPosition> fixColourPositionListener = new Listenable.Listener<FixColourPosition>() {
      @Override
      public void changed(FixColourPosition fixColourPosition) {
         setFixColourPrintUnit(getPrintUnitFacadeById(fixColourPosition.getPositionInMachine()));
      }
   };

   /**
    * Wires the helpers together: activation changes reach the printed marks manager, and measuring
    * method and mark assignment changes reach the measured marks manager. No facades exist yet;
    * they are created in init.
    */
   public PrintUnitContainerFacade(IMarkenfeldContainerFacade markenfeldContainerFacade) {
      // Both the map and each list put into it are synchronized wrappers, so each single call such
      // as put, contains or add is atomic.
      listenerMap = Collections.synchronizedMap(new HashMap<String, List<IPrintUnitChangedListener>>());

      this.printedMarksPropertyManager = new PrintedMarksPropertyManager(this, markenfeldContainerFacade);
      this.measuredMarksAssignmentPropertyManager = new MeasuredMarksAssignmentPropertyManager(this, markenfeldContainerFacade);
      this.activationController = new ActivationController(this);
      this.activationController.getActivationChangedListenable().addListener(printedMarksPropertyManager.getActivationChangedListener(), false);
      this.measuringMethodChangedEventPropertyManager.getListenable().addListener(measuredMarksAssignmentPropertyManager);
      this.printedMarksPropertyManager.getMarkAssignmentChangedListenable().addListener(measuredMarksAssignmentPropertyManager.getMarkAssignmentChangedListener());
   }

   /**
    * Unhooks the printed marks manager and every facade from the activation controller, disposes
    * each facade and empties its array slot. The array itself stays allocated with null entries,
    * which getPrintUnitFacadeById skips.
    */
   public void dispose() {
      activationController.getActivationChangedListenable().removeListener(printedMarksPropertyManager.getActivationChangedListener());
      if (printUnitFacadeInstances != null) {
         for (int i = 0, n = printUnitFacadeInstances.length; i < n; i++) {
            activationController.getActivationChangedListenable().removeListener(printUnitFacadeInstances[i].getActivationChangedListener());
            printUnitFacadeInstances[i].dispose();
            // das Farbwerk meldet keine Änderungen mehr an diesen Container
            printUnitFacadeInstances[i].setPropertyChangeListener(null);
            printUnitFacadeInstances[i] = null;
         }
      }
   }

   /**
    * Job changes cause no action in this container.
    */
   @Override
   public void fireBusinessDataChanged(JobChangedEvent jobChangedEvent) {
   }

   @Override
   public void startCollectingContainerChanges() {
      // A fresh set is created on each start, so units recorded before an earlier propagate are
      // not carried over.
      containerChangedPrintUnitSet = new HashSet<IPrintUnitFacade>();
      collectContainerChanges = true;
   }

   @Override
   public void propagateContainerChanges() {
      // Needs startCollectingContainerChanges to have run first, because the set is created there.
      // The change is published as an unmodifiable view of the live set, and the set is emptied
      // directly afterwards.
      collectContainerChanges = false;
      containerChangedPropertyManager.getChangeable().change(Collections.unmodifiableSet(containerChangedPrintUnitSet));
      containerChangedPrintUnitSet.clear();
   }

   @Override
   public Listenable<Set<IPrintUnitFacade>> getPrintUnitContainerChangedListenable() {
      return containerChangedPropertyManager.getListenable();
   }

   @Override
   public void addListener(IPrintUnitChangedListener listener) {
      // Listeners added without a property are stored under the key all, which
      // fireDataChangedByProperty notifies for every change a facade reports.
      addListener(listener, "all");

   }

   @Override
   public void removeListener(IPrintUnitChangedListener listener) {
      removeListener(listener, "all");
   }

   /**
    * Registriert den Listener für eine bestimmte Property.
    *
    * @param property
    *           Property, für die der Listener benachrichtigt werden muss, wenn diese geändert wird
    */
   @Override
   public void addListener(IPrintUnitChangedListener listener, String property) {
      // A null listener or property is ignored. A listener already in the list for that property
      // is not added twice, but the same listener may sit under several keys.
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

   /**
    * Entfernt den Listener für eine bestimmte Property aus der Invocationliste.
    *
    * @param property
    *           Property, für die der Listener benachrichtigt werden muss, wenn diese geändert wird
    */
   @Override
   public void removeListener(IPrintUnitChangedListener listener, String property) {
      // An unknown property, null arguments and listeners that are not registered are ignored; a
      // list that becomes empty stays in the map.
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
      // The index is zero-based and the ID one-based, so index 0 asks for ID 1, the facade whose
      // getIndex() is 0.
      return getPrintUnitFacadeById(index + 1);
   }

   /**
    * Liefert das Farbwerkfacade mit der gesuchten ID. (ID=ObjektID+1)
    *
    * @param id
    *           ID des Farbwerkfacades
    * @return Farbwerkfacade mit der gesuchten ID
    */
   public IPrintUnitFacade getPrintUnitFacadeById(int id) {
      // Linear search over the array. It returns null before the first init, after dispose, or
      // when no facade has index id-1. Example: id 3 finds the facade whose getIndex() is 2.
      for (int i = 0, n = printUnitFacadeInstances != null ? printUnitFacadeInstances.length : 0; i < n; i++) {
         if (printUnitFacadeInstances[i] != null) {
            // Farbwerk-ID beginnt bei 1
            int pUnitId = printUnitFacadeInstances[i].getIndex() + 1;
            if (pUnitId == id) {
               return printUnitFacadeInstances[i];
            }
         }
      }
      return null;
   }

   /**
    * Initialisiert aus dem Job die Daten aller Farbwerke.
    */
   synchronized public void init(
         MachineUnitRepository machineUnitRepository,
         IConfigurationFacade aConfiguration,
         IControlParameterFacade aControlParameterFacade,
         JobFacade aJobFacade,
         Listenable<LengthSideRegisterControlAdjustment> registerControlAdjustmentListenable,
         boolean hasAnyPrintUnitImpressionsRatioEnabled
         ) throws MelvelorBusinessException {
      // These two values bound getPrintUnits and steer determineBacksidePrintunitRoles for all
      // later calls.
      numberOfInstalledPrintUnits = machineUnitRepository.getInstalledMachineUnitsListenable().readAdmitNullValue();
      backsidePrintunitActivatable = machineUnitRepository.getBacksidePrintunit().getActivatableListenable().readAdmitNullValue();

      // On a repeat call, the fix colour unit from the previous job is reset before the facades
      // are reinitialised.
      if (printUnitFacadeInstances != null) {
         fixColourPrintUnitPropertyManager.getChangeable().initialize();
      }

      // The marks managers are initialised from the job before the facades, which receive them in
      // their own init below.
      this.measuredMarksAssignmentPropertyManager.init(aJobFacade.getJob().getPrintUnit());
      this.printedMarksPropertyManager.init(aJobFacade.getJob().getPrintUnit());

      int count = aJobFacade.getJob().getPrintUnit().length;
      // The first call creates one facade per job print unit, registers this container as its
      // change listener and activation listener, and then publishes the installed units.
      if (printUnitFacadeInstances == null) {
         printUnitFacadeInstances = new PrintUnitFacade[count];
         for (int index = 0; index < count; index++) {
            PrintUnitFacade facade = new PrintUnitFacade();
            facade.setPropertyChangeListener(this);
            activationController.getActivationChangedListenable().addListener(facade.getActivationChangedListener());
            printUnitFacadeInstances[index] = facade;
         }
         updateMachineUnits();
      } else {
         // Later calls reuse the existing facades, so the job must have the same number of print
         // units; otherwise init stops with an exception before any facade is reinitialised.
         if (count != printUnitFacadeInstances.length) {
            // Anzahl der Farbwerke im Job passt nicht zu den vorhandenen Instanzen
            throw new MelvelorBusinessException((short) 3003);
         }
      }
      // Facade index, machine unit index and configuration index are the same, so job unit i is
      // tied to machine unit i.
      for (int index = 0; index < count; index++) {
         printUnitFacadeInstances[index].init(
               machineUnitRepository.getMachineUnit(index),
               aConfiguration.getPrintUnitConfiguration(index),
               machineUnitRepository.getMachineUnit(index).getConfiguredDirections(),
               aControlParameterFacade,
               this,
               aJobFacade.getJob().getPrintUnit(index),
               printedMarksPropertyManager,
               measuringMethodChangedEventPropertyManager.getChangeable(),
               measuredMarksAssignmentPropertyManager,
               registerControlAdjustmentListenable,
               hasAnyPrintUnitImpressionsRatioEnabled
         );
      }
      // No facade is started until every facade has been initialised.
      for (PrintUnitFacade printUnitFacade : printUnitFacadeInstances) {
         printUnitFacade.start();
      }

      // isValid is set only when init has run through without an exception.
      isValid = true;
   }

   /**
    * Liefert die Listener, die benachrichtigt werden sollen, wenn mindestens eine der Properties des Arrays, die
    * übergeben wird, sich geändert hat
    *
    * @param properties
    *           Properties, deren Listener benachrichtigt wird
    * @return Set von Listenern, die für die übergebenen Properties angemeldet sind
    */
   private Set<IPrintUnitChangedListener> getListenersForProperty(String[] properties) {
      // Collects into a set, so a listener registered under several of the given keys is notified
      // once; the notification order follows the HashSet and is not fixed.
      Set<IPrintUnitChangedListener> result = new HashSet<IPrintUnitChangedListener>();
      if (properties != null) {
         for (int index = 0, n = properties.length; index < n; index++) {
            if (listenerMap.containsKey(properties[index])) {
               List<IPrintUnitChangedListener> entries = listenerMap.get(properties[index]);
               result.addAll(entries);
            }
         }
      }
      return result;
   }

   /**
    * Informiert die Listener, die für das geänderte Property angemeldet sind
    */
   private void fireDataChangedByProperty(BusinessFacadePropertyChangedEvent event) {
      // Events whose source is not a print unit facade are dropped.
      Object source = event.getSource();
      if (source instanceof IPrintUnitFacade) {
         IPrintUnitFacade changedPrintUnit = (IPrintUnitFacade) source;
         // ChangedEvent für das Printunit, das Änderungen empfangen hatte, generieren
         PrintUnitChangedEvent printUnitEvent = new PrintUnitChangedEvent(changedPrintUnit, event.getPropertyName(), changedPrintUnit.getIndex());

         // Only listeners under all and non-transient are notified, whatever the property name of
         // the event.
         Set<IPrintUnitChangedListener> listeners = getListenersForProperty(new String[] {"all", "non-transient"});
         fireDataChanged(listeners, printUnitEvent);

         // The set ignores repeats, so a unit that changes three times while collecting appears
         // once.
         if (collectContainerChanges) {
            containerChangedPrintUnitSet.add(changedPrintUnit);
         }
      }
   }

   /** Informiert die Listener über das Änderungsereignis */
   private void fireDataChanged(Set<IPrintUnitChangedListener> listeners, PrintUnitChangedEvent event) {
      // Listeners run one after the other on the calling thread; an exception from one stops the
      // rest.
      for (Iterator<IPrintUnitChangedListener> iter = listeners.iterator(); iter.hasNext();) {
         IPrintUnitChangedListener listener = iter.next();
         listener.changeData(event);
      }
   }

   /**
    * Wird aufgerufen, wenn sich ein beliebiges Property geändert hat. Das kann dann ein fachlich relevantes Property sein oder ein
    * Transientes Property.
    */
   @Override
   public void propertyChange(BusinessFacadePropertyChangedEvent event) {
      fireDataChangedByProperty(event);
   }

   // -------------------------------------------------------------------------------------
   // ab hier Abfrage- und Interpretationsfunktionen für die Farbwerke
   // -------------------------------------------------------------------------------------
   @Override
   public IPrintUnitFacade getFixColourPrintUnitFacade() {
      // Null when no fix colour unit is set.
      return fixColourPrintUnitPropertyManager.getListenable().readAdmitNullValue();
   }

   /**
    * Passt die Längs-/Seitenregelung des Zusatzfarbwerks an und schaltet dessen automatische Tornachführung ab,
    * sofern es kein Master-Rückseitendruckwerk ist.
    */
   private void updateFixColourPrintUnit() {
      // The cast relies on the stored facade being one of this container's PrintUnitFacade
      // instances, as setFixColourPrintUnit takes it from getPrintUnitFacadeById.
      PrintUnitFacade fixColorPrintUnitFacade = (PrintUnitFacade) getFixColourPrintUnitFacade();
      if (fixColorPrintUnitFacade != null) {
         fixColorPrintUnitFacade.adjustLengthSideRegisterControl();
         if (!fixColorPrintUnitFacade.getBacksidePrintunitRole().equals(IPrintUnitFacade.BacksidePrintUnitRole.MASTER)) {
            fixColorPrintUnitFacade.setAutomatischeTornachfuehrung(false);
         }
      }
   }

   /**
    * Setzt das Farbwerk, das als Zusatzfarbe eingebaut ist.
    *
    * @param fixColourPrintUnit
    *           eventuell eingebautes Farbwerk oder null, falls kein Zusatzfarbwerk eingebaut
    */
   private void setFixColourPrintUnit(IPrintUnitFacade fixColourPrintUnit) {
      // The previous unit is read before the change, so that its register control can be adjusted
      // again if it differs from the new unit.
      IPrintUnitFacade fixColourFacadeBefore = getFixColourPrintUnitFacade();
      fixColourPrintUnitPropertyManager.getChangeable().change(fixColourPrintUnit);
      if (fixColourFacadeBefore != null && fixColourFacadeBefore != fixColourPrintUnit) {
         ((PrintUnitFacade) fixColourFacadeBefore).adjustLengthSideRegisterControl();
      }
      // Roles must be settled before updateFixColourPrintUnit, which checks the MASTER role to
      // decide whether gate tracking is switched off; the measured marks manager is told last.
      determineBacksidePrintunitRoles();
      updateFixColourPrintUnit();
      measuredMarksAssignmentPropertyManager.getFixColourPrintUnitListener().changed(getFixColourPrintUnitFacade());
   }

   /**
    * Legt fest, welche Farbwerke Rückseitendruckwerke sind.
    * Ist ein Rückseitendruckwerk aktivierbar, wird ein aktives Zusatzfarbwerk Master und das davor liegende aktive Farbwerk Slave.
    */
   synchronized void determineBacksidePrintunitRoles() {
      // Holds the previous active unit; it is only tracked when backside units are activatable.
      PrintUnitFacade lastPrintUnit = null;
      // Example with activatable true: active units 0, 2 and 3, unit 3 being fix colour. All three
      // are reset to NO_ROLE, then 3 becomes MASTER and 2 SLAVE. A fix colour unit that is the
      // first active unit gets no role. Inactive units are not visited, so their roles stay as
      // they were.
      for (IPrintUnitFacade currentPrintUnitFacade : getPrintUnits(IPrintUnitContainerFacade.ACTIVE)) {
         PrintUnitFacade currentPrintUnit = (PrintUnitFacade) currentPrintUnitFacade;
         
         currentPrintUnit.setBacksidePrintunitRole(IPrintUnitFacade.BacksidePrintUnitRole.NO_ROLE);
         
         if (backsidePrintunitActivatable) {
            if (currentPrintUnit.isFixColour() && lastPrintUnit != null) {
               currentPrintUnit.setBacksidePrintunitRole(IPrintUnitFacade.BacksidePrintUnitRole.MASTER);
               lastPrintUnit.setBacksidePrintunitRole(IPrintUnitFacade.BacksidePrintUnitRole.SLAVE);
            }
            lastPrintUnit = currentPrintUnit;
         }
      }
      // Rerun so that the fix colour unit reacts to its possibly new role.
      updateFixColourPrintUnit();
   }

   /**
    * Liefert die Liste der gewünschten Farbwerke.
    *
    * @param filter
    *           Wählt aus, welche Farbwerke in der Liste vorkommen
    * @return Liste der gewünschten Farbwerke
    */
   @Override
   public List<IPrintUnitFacade> getPrintUnits(IPrintUnitContainerFacade.PuFilter filter) {
      List<IPrintUnitFacade> result = new ArrayList<IPrintUnitFacade>();
      if (printUnitFacadeInstances != null) {
         // Only the first numberOfInstalledPrintUnits entries are considered; with 8 job units and
         // 6 installed, indexes 6 and 7 never appear.
         for (int i = 0; i < Math.min(numberOfInstalledPrintUnits, printUnitFacadeInstances.length); i++) {
            if (filter.accepts(printUnitFacadeInstances[i])) {
               result.add(printUnitFacadeInstances[i]);
            }
         }
      }
      return result;
   }

   @Override
   public PrintedMarksPropertyManager getPrintedMarksPropertyManager() {
      return this.printedMarksPropertyManager;
   }

   @Override
   public MeasuredMarksAssignmentPropertyManager getMeasuredMarksAssignmentPropertyManager() {
      return this.measuredMarksAssignmentPropertyManager;
   }

   @Override
   public IActivationController getActivationController() {
      return activationController;
   }

   @Override
   public IPrintUnitFacade getPrintUnitPrintingMark(IMark aMark) {
      // Returns the first active unit in array order whose printed marks contain the mark, or null
      // if there is none.
      for (IPrintUnitFacade currentPrintUnit : getPrintUnits(IPrintUnitContainerFacade.ACTIVE)) {
         IPrintedMarksProperty prop = currentPrintUnit.getPrintedMarksProperty();
         if (prop.contains(aMark)) {
            return currentPrintUnit;
         }
      }
      return null;
   }

   @Override
   public int getCoveredWebLengthMm(IPrintUnitFacade printUnitFrom, IPrintUnitFacade printUnitTo) {
      int webLengthMm = 0;
      // Sums the covered web length of each unit from printUnitFrom inclusive to printUnitTo
      // exclusive over the whole array; from index 1 to index 3 adds units 1 and 2. If printUnitTo
      // is not after printUnitFrom, the loop does not run and 0 is returned.
      List<? extends IPrintUnitFacade> printUnits = Arrays.asList(printUnitFacadeInstances);
      int printUnitFromIndex = printUnits.lastIndexOf(printUnitFrom);
      int printUnitToIndex = printUnits.lastIndexOf(printUnitTo);
      for (int index = printUnitFromIndex; index < printUnitToIndex; index++) {
         webLengthMm += printUnits.get(index).getCoveredWebLengthMm();
      }
      return webLengthMm;
   }

   // -------------------------------------------------------------------------------------
   // ab hier Kopplung an die Maschinenstruktur
   // -------------------------------------------------------------------------------------

   private void updateMachineUnits() {
      // Uses the ALL filter, so only installed units are published; each facade counts as a
      // MachineComponent.
      Set<MachineComponent> machineUnits = new HashSet<MachineComponent>(getPrintUnits(IPrintUnitContainerFacade.ALL));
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
   public Collection<IPrintUnitFacade> getFirstPrintUnitsAtOrBehind(IPrintUnitFacade printUnitFacade) {
      Collection<IPrintUnitFacade> printUnits = new ArrayList<IPrintUnitFacade>();
      // Returns at most one unit: the first active unit whose index is at or after the given one.
      // With active indexes 1, 3 and 5 and argument index 2, it returns the unit with index 3.
      for (IPrintUnitFacade possiblePrintUnit : getPrintUnits(IPrintUnitContainerFacade.ACTIVE)) {
         if (printUnitFacade.getIndex() <= possiblePrintUnit.getIndex() && possiblePrintUnit.isActive()) {
            printUnits.add(possiblePrintUnit);
            break;
         }
      }
      return printUnits;
   }

   @Override
   public Collection<IPrintUnitFacade> getPrintUnits(IPrintUnitFacade printUnitFacadeFrom, IPrintUnitFacade printUnitFacadeTo) {
      Collection<IPrintUnitFacade> printUnits = new ArrayList<IPrintUnitFacade>();
      // Both bounds are inclusive: from index 1 to 4 over active units 0, 2, 4 and 5 yields units
      // 2 and 4.
      for (IPrintUnitFacade possiblePrintUnit : getPrintUnits(IPrintUnitContainerFacade.ACTIVE)) {
         if (printUnitFacadeFrom.getIndex() <= possiblePrintUnit.getIndex() && printUnitFacadeTo.getIndex() >= possiblePrintUnit.getIndex() && possiblePrintUnit.isActive()) {
            printUnits.add(possiblePrintUnit);
         }
      }
      return printUnits;
   }

   @Override
   public List<IPrintUnitFacade> getAllPrintUnitInstances() {
      List<IPrintUnitFacade> result = new ArrayList<IPrintUnitFacade>();
      // Unlike getPrintUnits, this includes every job unit, installed or not, and needs init to
      // have run.
      for (IPrintUnitFacade printUnitFacade : printUnitFacadeInstances) {
         result.add(printUnitFacade);
      }
      return result;
   }

   @Override
   public boolean isAtLeastOnePrintUnitInCylinderCylinderMeasurement(IPrintUnitContainerFacade.PuFilter printUnitFilter) {
      boolean isCylinderCylinder = false;
      // Stops at the first matching unit; an empty filtered list yields false.
      for (IPrintUnitFacade currentPrintUnit : getPrintUnits(printUnitFilter)) {
         if (currentPrintUnit.isCylinderCylinderMeasurement()) {
            isCylinderCylinder = true;
            break;
         }
      }
      return isCylinderCylinder;
   }

}
