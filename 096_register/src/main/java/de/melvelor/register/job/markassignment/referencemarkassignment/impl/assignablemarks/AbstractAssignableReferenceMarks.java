/*
 * Holds, for one print unit, the reference marks and mark fields that can be assigned, and
 * publishes them through property managers that other code listens to. init attaches listeners for
 * the unit's measuring method, the measured marks, the job's fix color print unit and its own mark
 * field set, and dispose detaches them and resets the state, so the two calls bracket every use.
 * Most triggers end in updateAssignableReferenceMarks, which lets the worker fill fresh
 * collections through a MarkfieldAdderDelegate. actualize then writes only the values that differ
 * and splits the reference marks onto the per-field properties created by addMarkfield.
 */
package de.melvelor.register.job.markassignment.referencemarkassignment.impl.assignablemarks;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.Listenable.Listener;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.partialmarkfield.api.IMark;
import de.melvelor.register.business.partialmarkfield.api.IPartialMarkFieldFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitContainerFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.job.markassignment.printedmarkassignment.api.PrintedMarksAssignment;
import de.melvelor.register.machine.measuring.MeasuringMethod;
import de.melvelor.register.model.elements.machineunit.Participation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import org.apache.log4j.Logger;

/**
 * Behandelt alle Daten betreffend der Konstellation
 * - Druckwerk
 * - Referenzmarken
 * - Messverfahren
 * - Messmarke
 * - Fremdfarbdruckwerk
 */
public abstract class AbstractAssignableReferenceMarks
{
	private final static Logger logger
		= Logger.getLogger(AbstractAssignableReferenceMarks.class);
		
	/**
	 * Built once in the constructor and returned by toString, so log lines read like
	 * "AbstractAssignableReferenceMarks[3]" for a print unit with index 3, in either subclass.
	 */
	private final String representation;	
	
	/**
	 * Makes the actual choice of marks; its boolean result only decides whether an error is
	 * logged, not whether the outcome is published.
	 */
	private final AbstractAssignableWorker assignableWorker;
	private final IPrintUnitFacade printUnitFacade;
	private final PrintedMarksAssignment printedMarksAssignment;
	private final Listenable<IMark> measuredMarkListenable;
	private final IPrintUnitContainerFacade printUnitContainerFacade;
	
	/**
	 * Null until the fix color listener delivers a unit, and set back to null by dispose; while it
	 * is null, updateAssignableReferenceMarks returns without computing anything.
	 */
	private IPrintUnitFacade fixColorPrintUnitFacade;
	
	/**
	 * Last method seen by measuringMethodListener, handed to the worker as is; it may still be
	 * null when an update runs, e.g. one triggered by a measured mark before any method change
	 * arrived.
	 */
	private MeasuringMethod measuringMethod;
	
	/**
	 * Copy of the last mark field set received by assignableMarkfieldsListener, kept so the print
	 * unit assignment listener can later be detached from exactly those fields' marks.
	 */
	private final List<IPartialMarkFieldFacade> referenceMarkfieldFacadeList;

	/**
	 * The three published values; actualize replaces each one only when its change test finds
	 * different content.
	 */
	private final DefaultPropertyManager<Set<AssignableMark>> assignableMarkSetProperty;
	private final DefaultPropertyManager<Collection<IMark>> assignableReferenceMarksProperty;
	private final DefaultPropertyManager<SortedSet<IPartialMarkFieldFacade>> assignableReferenceMarkfieldsProperty;
	
	/**
	 * One property per field registered through addMarkfield, keyed by the facade object itself;
	 * changeReferenceMarksForMarkfields fills each with the reference marks whose field id equals
	 * the key's id.
	 */
	private final Map<IPartialMarkFieldFacade, DefaultPropertyManager<Collection<IMark>>> assignableReferenceMarksPropertyMap;
	
	/**
	 * Orders mark fields by ascending id and returns 0 for equal ids, so a TreeSet built with it
	 * keeps only the first of two facades sharing an id; e.g. ids 5, 2, 5 give the set {2, 5}.
	 */
	private final Comparator<IPartialMarkFieldFacade> markfieldComparator
																= new Comparator<IPartialMarkFieldFacade>()
																{
																	public int compare(IPartialMarkFieldFacade one, IPartialMarkFieldFacade other)
																	{
	      															int result;
	      															if (one.getId() < other.getId())
	      															{	
	      																result = -1;
	      															}
	      															else if (one.getId() > other.getId())
	      															{
	      																result = 1;
	      															}
	      															else
	      															{
	      																result = 0; 
	      															}
	      															return result;
																	}
																};
	

	/**
	 * Only stores its arguments and creates empty holders; no listener is registered until init,
	 * so nothing is recomputed before that call.
	 */
	protected AbstractAssignableReferenceMarks(AbstractAssignableWorker assignableWorker,
												IPrintUnitFacade printUnitFacade, 
												PrintedMarksAssignment printedMarksAssignment,
												Listenable<IMark> measuredMarkListenable,
												IPrintUnitContainerFacade printUnitContainerFacade)
	{
		representation = 		AbstractAssignableReferenceMarks.class.getSimpleName() + 
								"["+ printUnitFacade.getIndex() + "]";
		
		this.assignableWorker = assignableWorker;
		
		this.printUnitFacade = printUnitFacade;
		this.printedMarksAssignment = printedMarksAssignment;
		this. measuredMarkListenable = measuredMarkListenable;
		this.printUnitContainerFacade = printUnitContainerFacade;
	
		referenceMarkfieldFacadeList = new ArrayList<IPartialMarkFieldFacade>();
		
		assignableMarkSetProperty = new DefaultPropertyManager<Set<AssignableMark>>(AbstractAssignableReferenceMarks.class.getName() + "-assignableMarkSetProperty");
		assignableReferenceMarksProperty = new DefaultPropertyManager<Collection<IMark>>(AbstractAssignableReferenceMarks.class.getName() + "-assignableReferenceMarksProperty");
		assignableReferenceMarkfieldsProperty = new DefaultPropertyManager<SortedSet<IPartialMarkFieldFacade>>(AbstractAssignableReferenceMarks.class.getName() + "-assignableReferenceMarkfieldsProperty");
		assignableReferenceMarksPropertyMap = new HashMap<IPartialMarkFieldFacade, DefaultPropertyManager<Collection<IMark>>>();
	}
	
	/**
	 * Lets the subclasses read the support flags of their own print unit.
	 */
	protected IPrintUnitFacade getPrintUnit()
	{
		return printUnitFacade;
	}
	
	/**
	 * Unterstuetzt das Druckwerk das Messverfahren dieser Auspraegung
	 * (AssignableReferenceMarksFix oder AssignableReferenceMarksSeq)?
	 */
	abstract boolean isMeasurementSupported();
	
	/**
	 * Meldet ein neues Markfield an.
	 * Dabei wird ein neues SequentialReferenceMarkProperty zu diesem neuen 
	 * Markfield hinzugefuegt.
	 * 
	 * @param markfieldFacade das Markfield das der liste hinzugefuegt werden soll
	 */
	public void addMarkfield(IPartialMarkFieldFacade markfieldFacade)
	{			
		// Registers a fresh property for the field, replacing any earlier one for an equal key.
		// Its value starts as null and is only filled when actualize next writes the reference
		// marks, which markfieldAdded forces even if the overall list is unchanged.
		DefaultPropertyManager<Collection<IMark>> newSequentialReferenceMarkProperty = new DefaultPropertyManager<Collection<IMark>>(AbstractAssignableReferenceMarks.class.getName() + "-newSequentialReferenceMarkProperty");
		newSequentialReferenceMarkProperty.getChangeable().change(null);
		assignableReferenceMarksPropertyMap.put(markfieldFacade, newSequentialReferenceMarkProperty);
	}
	
	/**
	 * Meldet ein Markfield das nicht mehr verwendet wird von der Liste ab.
	 */
	public void removeMarkfield(IPartialMarkFieldFacade markfieldFacade)
	{		
		// After removal the field gets no more per-field updates, and
		// getAssignableReferenceMarksListenable(markfieldFacade) returns null for it.
		assignableReferenceMarksPropertyMap.remove(markfieldFacade);
	}

	
	/**
	 * Setzt die Referenzmarkfelder zurueck und registriert die Listener.
	 * 
	 * @see #dispose() Gegenpart
	 */
	public void init()
	{
		if(logger.isDebugEnabled())
		{
			logger.debug(this + " init");
		}
		
		// Starts from an empty set sorted by the id comparator; this happens before
		// assignableMarkfieldsListener is added below, so the reset cannot reach that listener and
		// attach any printed mark listeners.
		this.assignableReferenceMarkfieldsProperty.getChangeable().change(new TreeSet<IPartialMarkFieldFacade>(markfieldComparator));
					
		this.printUnitFacade.getMeasuringMethodProperty().getMeasuringMethodListenable().addListener(measuringMethodListener);

		this.measuredMarkListenable.addListener(measuredMarkListener);;
		this.assignableReferenceMarkfieldsProperty.getListenable().addListener(assignableMarkfieldsListener);
		this.printUnitContainerFacade.getFixColorPrintUnitListenable().addListener(fixColorPrintUnitListener);
	}

	
	/**
	 * 
	 * @see #init() Gegenpart
	 */
	public void dispose()
	{
		if(logger.isDebugEnabled())
		{
			logger.debug(this + " dispose");
		}
		
		this.printUnitContainerFacade.getFixColorPrintUnitListenable().removeListener(fixColorPrintUnitListener);
		this.measuredMarkListenable.removeListener(measuredMarkListener);
		this.printUnitFacade.getMeasuringMethodProperty().getMeasuringMethodListenable().removeListener(measuringMethodListener);
		this.assignableReferenceMarkfieldsProperty.getListenable().removeListener(assignableMarkfieldsListener);
		// Detaches the shared assignment listener from the marks of the fields last received, then
		// forgets them; this follows removal of assignableMarkfieldsListener so the reset below
		// cannot attach them again.
		removePrintedMarkListener(referenceMarkfieldFacadeList);
		referenceMarkfieldFacadeList.clear();

		this.assignableReferenceMarkfieldsProperty.getChangeable().change(new TreeSet<IPartialMarkFieldFacade>(markfieldComparator));
		
		// Clearing both cached values makes the first change after a later init count as new in
		// the listeners' comparisons, and keeps updates idle until a fix color unit arrives again.
		fixColorPrintUnitFacade = null;
		measuringMethod = null;
	}
	
	
	/**
	 * @return Listenable ueber alle zuweismbaren Referenzmarken im Farbwerk
	 */
	public Listenable<Collection<IMark>> getAssignableReferenceMarksListenable()
	{
		return assignableReferenceMarksProperty.getListenable();
	}
	
	
	/**	
	 * @return Listenable ueber die Menge aller zuweismbaren Marken im Farbwerk
	 */
	public Listenable<Set<AssignableMark>> getAssignableSetListenable()
	{
		return assignableMarkSetProperty.getListenable();
	}

	/**
	 * @return Listenable ueber alle Referenzfelder, die Referenzen eines 
	 * Referenzfeldes sind in einem SequentialReferenceMarkProperty uebermittelt
	 */
	public Listenable<SortedSet<IPartialMarkFieldFacade>> getAssignableReferenceMarkfieldsListenable()
	{
		return assignableReferenceMarkfieldsProperty.getListenable();
	}

	
	/**
	 * @param markfieldFacade ein angemeldetes Markfield
	 * @return Listenable ueber die zuweisbaren Referenzmarken des Markfields,
	 * 	oder null wenn das Markfield nicht angemeldet ist
	 */
	public Listenable<Collection<IMark>> getAssignableReferenceMarksListenable(IPartialMarkFieldFacade markfieldFacade)
	{
		DefaultPropertyManager<Collection<IMark>> referenceMarksPropertyManager = assignableReferenceMarksPropertyMap.get(markfieldFacade);
		
		if(referenceMarksPropertyManager != null)
		{
			return referenceMarksPropertyManager.getListenable();
		}
		
		return null;
	}
	


	/**
	 * Das Druckwerk wurde (de)aktiviert.
	 * Die zuweisbaren Referenzmarken werden neu berechnet; nimmt das Druckwerk
	 * nicht teil, auch ohne Pruefung der Messunterstuetzung.
	 */
	public void activationChanged()
	{
		// Passes true only when the unit does not participate, so the result is recomputed even if
		// the subclass reports no measurement support; the fix color unit must still be set.
		updateAssignableReferenceMarks(printUnitFacade.getParticipationListenable().readAdmitNullValue().equals(Participation.DOES_NOT_PARTICIPATE));
	}

	/**
	 * Only true for the duration of markfieldAdded; actualize reads it to rewrite the reference
	 * marks properties even when the computed list equals the current one.
	 */
	private boolean forceUpdate = false;
	/**
	 *  Neues Markfield hinzugefuegt.
	 *  
	 *  Die Referenzmarken je Markfield werden dabei in jedem Fall
	 *  neu gesetzt.
	 */
	public void markfieldAdded()
	{
		// The flag is raised only around this one update call, so every per-field property,
		// including one just created by addMarkfield, gets its list even if the overall list is
		// unchanged; if the update returns early, nothing is written.
		forceUpdate = true;
		updateAssignableReferenceMarks(false);
		forceUpdate = false;
	}

	/**
	 * Ein Markfield wurde enfernt.
	 */
	public void markfieldRemoved()
	{
		// Recomputes without force; a field already dropped through removeMarkfield is no longer
		// in the map and so is not written.
		updateAssignableReferenceMarks(false);
	}

	
	/**
	 *  Fremdfarbdruckwerk des Jobs geaendert.
	 *  Bei unveraendertem Druckwerk (beide null oder gleicher Index)
	 *  wird nichts neu berechnet.
	 */
	private Listener<IPrintUnitFacade> fixColorPrintUnitListener
															 = new Listener<IPrintUnitFacade>()
															 {
																 public void changed(IPrintUnitFacade newFixColorPrintUnitFacade)
																 {					
																	 if(logger.isDebugEnabled())
																	 {
																		 logger.debug(AbstractAssignableReferenceMarks.this + " fix color printunit changed: " + newFixColorPrintUnitFacade);      
																	 }
																		
																	 // Treats two null units, or two units with the same
																	 // index, as unchanged and returns before
																	 // recomputing; e.g. a new facade object with index 2
																	 // replacing one with index 2 leaves the old object
																	 // stored.
																	 if(	fixColorPrintUnitFacade == null
																		&& newFixColorPrintUnitFacade == null)
																	 {
																		 return;
																	 }
																	 else if(	fixColorPrintUnitFacade != null
																			 && newFixColorPrintUnitFacade != null
																			 && fixColorPrintUnitFacade.getIndex() == newFixColorPrintUnitFacade.getIndex())
																	 {
																		 return;
																	 }
																	 
																	 fixColorPrintUnitFacade = newFixColorPrintUnitFacade;
																	 
																	 updateAssignableReferenceMarks(false);
																 }
															};

		
	/**
	 *  Neue gemessene Referenzmarke ist verfuegbar.
	 */
	private Listener<IMark> measuredMarkListener
													 = new Listener<IMark>()
													 {
														 public void changed(IMark measuredMark)
														 {			
															 if(logger.isDebugEnabled())
															 {
																 logger.debug(AbstractAssignableReferenceMarks.this + " measured mark changed: " + measuredMark);     
															 }
															 
															 // Recomputes on every notification without comparing
															 // the mark to a previous one.
															 updateAssignableReferenceMarks(false);
														 }
													};

													 
	/**
	 * Messverfahren des Druckwerkes gewechselt.
	 * 
	 */	 					
	private Listener<MeasuringMethod> measuringMethodListener
																	 = new Listener<MeasuringMethod>()
																	 {
																		 public void changed(MeasuringMethod newMeasuringMethod)
																		 {
																			 if(logger.isDebugEnabled())
																			 {
																				 logger.debug(AbstractAssignableReferenceMarks.this + " measuring method changed: " + newMeasuringMethod);   
																			 }
																			 
																			 // Same skip rule as for the fix color unit, but
																			 // methods are compared with equals; any change to or
																			 // from null counts and recomputes.
																			 if(	measuringMethod == null
																				&& newMeasuringMethod == null)
																			 {
																				 return;
																			 }
																			 else if(	measuringMethod != null
																					 && newMeasuringMethod != null
																					 && measuringMethod.equals(newMeasuringMethod))
																			 {
																				 return;
																			 }
																			
																			 measuringMethod = newMeasuringMethod;
																			
																			 updateAssignableReferenceMarks(false);
																		 }
																	};
	
																
	/** Referenzmarkfelder geaendert: Listener auf die Druckwerkszuordnung der Marken umhaengen.*/																	
	private Listener<SortedSet<IPartialMarkFieldFacade>> assignableMarkfieldsListener
																	 = new Listener<SortedSet<IPartialMarkFieldFacade>>()
																	 {
																		 public void changed(SortedSet<IPartialMarkFieldFacade> markfieldFacades)
																		 {	
																			 // Detaches from the marks of the previous fields
																			 // first, because the same listener instance serves
																			 // every mark and would otherwise stay registered on
																			 // fields no longer in the set.
																			 if(referenceMarkfieldFacadeList.isEmpty() == false)
																			 {																				 
																				 removePrintedMarkListener(referenceMarkfieldFacadeList);
																			 }
																			 
																			 referenceMarkfieldFacadeList.clear();
																			 // The list copy is what dispose later uses to
																			 // detach, so it must match the fields the listener
																			 // is attached to below.
																			 referenceMarkfieldFacadeList.addAll(markfieldFacades);

																			 addPrintedMarkListener(markfieldFacades);
																		 }
																	 };

																 
	private Listener<IPrintUnitFacade> markPrintUnitAssignmentListener = new Listener<IPrintUnitFacade>()
																		 {
																			 // The argument is not read; a reassignment of any
																			 // watched mark triggers a full recomputation for
																			 // this instance's own print unit.
																			 public void changed(IPrintUnitFacade printUnitFacade)
																			 {
																				 if(logger.isDebugEnabled())
																				 {
																					 logger.debug(AbstractAssignableReferenceMarks.this + " mark printunit assignment changed");
																				 }

																				 updateAssignableReferenceMarks(false);
																			 }
																		 };
	
									 				
	private void addPrintedMarkListener(Collection<IPartialMarkFieldFacade> newMarkfieldFacades)
	{
		for(IPartialMarkFieldFacade markfieldFacade : newMarkfieldFacades)
		{
			for(IMark mark : markfieldFacade.getMarks())
			{								
				// Attaches the single shared listener to every mark of every field in the set.
				printedMarksAssignment.getMarkPrintUnitAssignmentChangedListenable(mark).addListener(markPrintUnitAssignmentListener, false);
			}
		}		
	}
												 				

	private void removePrintedMarkListener(Collection<IPartialMarkFieldFacade> markfieldFacades)
	{
		for(IPartialMarkFieldFacade markfieldFacade : markfieldFacades)
		{
			for( IMark mark : markfieldFacade.getMarks() )
			{		
				// Skips marks for which no listenable is returned; the lookup is repeated for the
				// actual removal.
				if( printedMarksAssignment.getMarkPrintUnitAssignmentChangedListenable(mark) != null )
				{
					printedMarksAssignment.getMarkPrintUnitAssignmentChangedListenable(mark).removeListener(markPrintUnitAssignmentListener);
				}
			}
		}
	}
	
												 				
	/**
	 * Returns true when there is no old value, the sizes differ or the old collection lacks one of
	 * the new elements, so order is ignored: old [A, B] and new [B, A] count as unchanged, old [A,
	 * B] and new [A, C] as changed.
	 */
	private <T> boolean changed(Collection<T> oldCollection, Collection<T> newCollection)
	{	
		// These flags only feed the log and mirror the three terms of the return value.
		if(logger.isDebugEnabled())
		{
			boolean isOldCollectionNull = oldCollection == null;
			boolean isSizeDifferent =   oldCollection != null && newCollection != null
									  ? oldCollection.size() != newCollection.size()
									  : false;
						
			boolean isContainsAll = oldCollection != null && newCollection != null
									? oldCollection.containsAll(newCollection)
									: false;
			
			logger.debug("isOldCollectionNull " + isOldCollectionNull + " - isSizeDifferent " + isSizeDifferent + " - isContainsAll " + isContainsAll);
		}
		
		return oldCollection == null
		|| oldCollection.size() != newCollection.size()
		|| oldCollection.containsAll(newCollection) == false;
	}
	
	private void changeReferenceMarksForMarkfields(Collection<IMark> marks)
	{
		// Each registered field gets a new list holding only the marks whose field id equals its
		// own; e.g. marks of fields 1, 1 and 2 with fields 1 and 3 registered give field 1 two
		// marks and field 3 an empty list.
		for (Entry<IPartialMarkFieldFacade, DefaultPropertyManager<Collection<IMark>>> entry : assignableReferenceMarksPropertyMap.entrySet())
		{
			List<IMark> assignableMarksList = new LinkedList<IMark>();
			
			for (IMark mark : marks)
			{
				if( entry.getKey().getId() == mark.getMarkFieldFacade().getId() )
				{
					assignableMarksList.add(mark);
				}
			}
			
			entry.getValue().getChangeable().change(assignableMarksList);			
		}
	}
	
	/**
	 * Setzt die Properties, deren Inhalt sich geaendert hat.
	 * 
	 * @param assignableReferenceMarksList Liste mit allen zuweimbaren
	 * 			Referenzmarken
	 * @param assignableReferenceMarkfieldsSet Set mit allen zuweismbaren 
	 * 			Referenzmarkfeldern
	 * @param assignableMarkSet Set mit allen zuweismbaren Marken
	 */
	private void actualize(List<IMark> assignableReferenceMarksList,
														 SortedSet<IPartialMarkFieldFacade> assignableReferenceMarkfieldsSet,
														 Set<AssignableMark> assignableMarkSet)
	{											 
		// Each of the three properties is compared and written on its own, so listeners are
		// notified only for values that actually differ.
		if(changed(assignableMarkSetProperty.getListenable().readAdmitNullValue(), assignableMarkSet))
		{
			assignableMarkSetProperty.getChangeable().change(assignableMarkSet);
		}
	
		// The per-field properties are written only together with the overall list, so they follow
		// its change test unless forceUpdate is set.
		if(changed(assignableReferenceMarksProperty.getListenable().readAdmitNullValue(), assignableReferenceMarksList) || forceUpdate)
		{
			assignableReferenceMarksProperty.getChangeable().change(assignableReferenceMarksList);
			changeReferenceMarksForMarkfields(assignableReferenceMarksList);
		}
	
		if(changed(assignableReferenceMarkfieldsProperty.getListenable().readAdmitNullValue(), assignableReferenceMarkfieldsSet))
		{
			assignableReferenceMarkfieldsProperty.getChangeable().change(assignableReferenceMarkfieldsSet);
		}
	}
	
	
	/**
	 * Rechnet alle zuweisbaren Referenzmarken und ihre Listen neu zusammen.
	 * 
	 * 	@param preventMeasurementSupported true: auch ohne Messunterstuetzung
	 * 	des Druckwerkes berechnen
	 */
	private void updateAssignableReferenceMarks(boolean preventMeasurementSupported)
	{
		// Without force, a unit whose subclass reports no measurement support keeps its last
		// published values.
		if(preventMeasurementSupported == false && isMeasurementSupported() == false)
		{ 
			return;
		}
		
		// Nothing is published until a fix color unit is known.
		if (fixColorPrintUnitFacade == null)
		{
			return;
		}

		// Fresh, empty collections are built on each call and handed to MarkfieldAdderDelegate;
		// actualize publishes them afterwards, so no collection from an earlier run is reused.
		List<IMark> assignableReferenceMarksList = new LinkedList<IMark>();
		SortedSet<IPartialMarkFieldFacade> assignableReferenceMarkfieldsSet = new TreeSet<IPartialMarkFieldFacade>(markfieldComparator);
		Set<AssignableMark> assignableMarkSet = new HashSet<AssignableMark>();	
		
		MarkfieldAdderDelegate markfieldAdderDelegate 
																= new MarkfieldAdderDelegate(	printUnitFacade, 
																 	 							printedMarksAssignment,
																 	 							assignableReferenceMarkfieldsSet,
																 	 							assignableReferenceMarksList,
																 	 							assignableMarkSet);
		
		// A false result is logged as an error, yet actualize still runs with whatever the
		// collections hold, so their contents are published even then, possibly empty.
		if( assignableWorker.determineAssignableReferenceMarks(measuringMethod, 
															   markfieldAdderDelegate,
															   measuredMarkListenable,
															   fixColorPrintUnitFacade)
		  )
		{
			//ok
		}
		else
		{
			logger.error("Missing implementation for " + assignableWorker.getClass().getSimpleName() + "-" + measuringMethod + ".");
		}
		
		if(logger.isDebugEnabled())
		{
			logger.debug(this + " Assignable referenceMarks changed, printunit facade: " + printUnitFacade);
		}
		
	   	

		actualize(	assignableReferenceMarksList,
					assignableReferenceMarkfieldsSet,
					assignableMarkSet );
	}

	@Override
	public String toString()
	{
		// Returns the label built in the constructor.
		return representation;
	}
}
