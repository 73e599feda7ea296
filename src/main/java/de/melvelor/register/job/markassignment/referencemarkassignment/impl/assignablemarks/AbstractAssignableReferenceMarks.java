/*
 * Keeps, for one print unit, the reference marks and markfields that can be assigned, and
 * recomputes them whenever an input it listens to changes. init registers listeners on the print
 * unit entity's measurement and participation items, the measured marks, the container's fix color
 * print unit and, through the published markfield set, each mark's print unit assignment. Each
 * listener ends in updateAssignableReferenceMarks, which builds fresh collections, lets the worker
 * fill them through a MarkfieldAdderDelegate, and publishes them via actualize into three
 * properties plus one property per markfield added with addMarkfield. init must run before updates
 * can arrive, and dispose undoes the registrations and resets the cached state.
 */
package de.melvelor.register.job.markassignment.referencemarkassignment.impl.assignablemarks;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.Listenable.Listener;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.partialmarkfield.api.IMark;
import de.melvelor.register.business.partialmarkfield.api.IPartialMarkFieldFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitContainerFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.job.markassignment.measuredmarkassignment.api.MeasuringMarks;
import de.melvelor.register.job.markassignment.printedmarkassignment.api.PrintedMarksAssignment;
import de.melvelor.register.machine.measuring.MeasuringMethod;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import org.apache.log4j.Logger;

/**
 * Subclasses supply isMeasurementSupported, which gates every update except one coming from a
 * participation change to false.
 */
public abstract class AbstractAssignableReferenceMarks 
{
	private static final Logger logger = Logger.getLogger(AbstractAssignableReferenceMarks.class);
	
	/**
	 * Built once in the constructor and returned by toString, so every debug line names the print
	 * unit index.
	 */
	private final String representation;
	
	private final AbstractAssignableWorker assignableWorker;

	private final IPrintUnitFacade printUnitFacade;
	
	private final PrintedMarksAssignment printedMarksAssignment;
	
	private final Listenable<MeasuringMarks> measuredMarkListenable;
	
	private final IPrintUnitContainerFacade printUnitContainerFacade;
	
	/**
	 * Last fix color print unit reported by the container; while it is null, updates return before
	 * publishing anything.
	 */
	private IPrintUnitFacade fixColorPrintUnitFacade;
	
	/**
	 * Last measuring method reported by the print unit's measurement entity, handed to the worker;
	 * null until the first notification and again after dispose.
	 */
	private MeasuringMethod measuringMethod;

	/**
	 * Markfields whose marks currently carry markPrintUnitAssignmentListener, kept so exactly
	 * those listeners can be removed later.
	 */
	private final List<IPartialMarkFieldFacade> referenceMarkfieldFacadeList;
	
	private final DefaultPropertyManager<Set<AssignableMark>> assignableMarkSetProperty;
	
	private final DefaultPropertyManager<Collection<IMark>> assignableReferenceMarksProperty;
	
	private final DefaultPropertyManager<SortedSet<IPartialMarkFieldFacade>> assignableReferenceMarkfieldsProperty;

	/**
	 * One property per markfield passed to addMarkfield; each receives only those published marks
	 * whose markfield id equals the key's id.
	 */
	private final Map<IPartialMarkFieldFacade, DefaultPropertyManager<Collection<IMark>>> assignableReferenceMarksPropertyMap;

	
	/**
	 * Orders markfields by ascending id, so the TreeSets built with it treat two markfields with
	 * the same id as one element; for ids 3 and 7 the result is -1.
	 */
	private final Comparator<IPartialMarkFieldFacade> markfieldComparator = new Comparator<IPartialMarkFieldFacade>() 
	{
		@Override
		public int compare(IPartialMarkFieldFacade one, IPartialMarkFieldFacade other) 
		{
			int result;
			if(one.getId()<other.getId()) 
			{
				result = -1;
			} 
			else if(one.getId()>other.getId()) 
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
	
	//--------------------------------------------------------------------------
	// Listener
	//--------------------------------------------------------------------------

	public final Listener<Boolean> participatesListener = (participates) -> 
	{
		// participates false gives preventMeasurementSupported true, so the isMeasurementSupported
		// check is skipped; participates true keeps the check.
		updateAssignableReferenceMarks(!participates, false);
	};
	
	private Listener<IPrintUnitFacade> fixColorPrintUnitListener = (newFixColorPrintUnitFacade) ->
	{
		if(logger.isDebugEnabled()) 
		{
			logger.debug(AbstractAssignableReferenceMarks.this + "" +
					" fix color printunit changed: " + newFixColorPrintUnitFacade);
		}
		// Both null means nothing changed, so no update runs.
		if(fixColorPrintUnitFacade==null && newFixColorPrintUnitFacade==null) 
		{
			return;
		}
		// Two facades with the same index count as the same unit even when they are different
		// objects.
		if
		(
				fixColorPrintUnitFacade!=null && newFixColorPrintUnitFacade!=null &&
				fixColorPrintUnitFacade.getIndex() == newFixColorPrintUnitFacade.getIndex()
		) 
		{
			// no change
			return;
		}
		fixColorPrintUnitFacade = newFixColorPrintUnitFacade;
		// Forced, so listeners are notified even when the recomputed collections equal the
		// published ones.
		updateAssignableReferenceMarks(false, true);
	};
	
	
	private Listener<MeasuringMarks> measuredMarkListener = (measuringMarks) -> 
	{
		if(logger.isDebugEnabled()) 
		{
			logger.debug(AbstractAssignableReferenceMarks.this + " measured mark(s) changed: " + measuringMarks.getMeasuringMarks());
		}
		updateAssignableReferenceMarks(false, false);
	};
	
	
	private Listener<MeasuringMethod> measuringMethodListener = (newMeasuringMethod) -> 
	{
		if(logger.isDebugEnabled()) 
		{
			logger.debug(AbstractAssignableReferenceMarks.this + " measuring method changed: " + newMeasuringMethod);
		}
		if(measuringMethod==null && newMeasuringMethod==null) 
		{
			return;
		}
		// A different method, or a switch between null and non-null, falls through to store it and
		// recompute.
		if(measuringMethod!=null && newMeasuringMethod!=null && measuringMethod.equals(newMeasuringMethod)) 
		{
			// no change
			return;
		}
		measuringMethod = newMeasuringMethod;
		updateAssignableReferenceMarks(false, false);
	};

	
	private Listener<Boolean> fixMeasurementSupportedListener = (fixMeasurementSupported) -> 
	{
		updateAssignableReferenceMarks(false, false);
	};
	
	
	private Listener<Boolean> seqMeasurementSupportedListener = (seqMeasurementSupported) -> 
	{
		updateAssignableReferenceMarks(false, false);
	};
	
	/**
	 * Fires whenever actualize publishes a new markfield set, moving the per-mark assignment
	 * listener onto the marks of the new markfields.
	 */
	private Listener<SortedSet<IPartialMarkFieldFacade>> assignableMarkfieldsListener = new Listener<SortedSet<IPartialMarkFieldFacade>>() 
	{
		@Override
		public void changed(SortedSet<IPartialMarkFieldFacade> markfieldFacades) 
		{
			// remove old mark listener (if any old reference marks exist)
			if(!referenceMarkfieldFacadeList.isEmpty()) 
			{
				// Listeners on the old markfields' marks must go before the list is replaced,
				// since the list is the only record of where they were added.
				removePrintedMarkListener(referenceMarkfieldFacadeList);
			}
			referenceMarkfieldFacadeList.clear();
			// Copied into the owned list rather than keeping the property's set.
			referenceMarkfieldFacadeList.addAll(markfieldFacades);
			
			// add new printedMark listener
			addPrintedMarkListener(markfieldFacades);
		}
	};
	
	
	private Listener<IPrintUnitFacade> markPrintUnitAssignmentListener = (printUnit) ->
	{
		if(logger.isDebugEnabled()) 
		{
			logger.debug(AbstractAssignableReferenceMarks.this + " mark printunit assignment changed");
		}
		updateAssignableReferenceMarks(false, false);
	};
	
	//--------------------------------------------------------------------------
	// Constructor
	//--------------------------------------------------------------------------

	protected AbstractAssignableReferenceMarks
	(
			AbstractAssignableWorker assignableWorker,
			IPrintUnitFacade printUnitFacade, 
			PrintedMarksAssignment printedMarksAssignment,
			Listenable<MeasuringMarks> measuredMarkListenable,
			IPrintUnitContainerFacade printUnitContainerFacade
	) 
	{
		// printUnitFacade must be non-null here, as its index is read immediately.
		representation = AbstractAssignableReferenceMarks.class.getSimpleName() + "[" + printUnitFacade.getIndex() + "]";
		
		this.assignableWorker = assignableWorker;
		this.printUnitFacade = printUnitFacade;
		this.printedMarksAssignment = printedMarksAssignment;
		this.measuredMarkListenable = measuredMarkListenable;
		this.printUnitContainerFacade = printUnitContainerFacade;
		
		referenceMarkfieldFacadeList = new ArrayList<IPartialMarkFieldFacade>();
		assignableMarkSetProperty = 
				new DefaultPropertyManager<Set<AssignableMark>>
				(
						AbstractAssignableReferenceMarks.class.getName()+"-"+"assignableMarkSetProperty"
				);
		assignableReferenceMarksProperty = 
				new DefaultPropertyManager<Collection<IMark>>
				(
						AbstractAssignableReferenceMarks.class.getName()+"-"+"assignableReferenceMarksProperty"
				);
		assignableReferenceMarkfieldsProperty = 
				new DefaultPropertyManager<SortedSet<IPartialMarkFieldFacade>>
				(
						AbstractAssignableReferenceMarks.class.getName()+"-"+"assignableReferenceMarkfieldsProperty"
				);

		assignableReferenceMarksPropertyMap =
				new HashMap<IPartialMarkFieldFacade, DefaultPropertyManager<Collection<IMark>>>();
	}

	//--------------------------------------------------------------------------
	// Getter
	//--------------------------------------------------------------------------
	
	protected IPrintUnitFacade getPrintUnit() 
	{
		return printUnitFacade;
	}
	
	//--------------------------------------------------------------------------
	// Lifecycle
	//--------------------------------------------------------------------------

	public void addMarkfield(IPartialMarkFieldFacade markfieldFacade) 
	{
		DefaultPropertyManager<Collection<IMark>> newSequentialReferenceMarkProperty =
				new DefaultPropertyManager<Collection<IMark>>
				(
						AbstractAssignableReferenceMarks.class.getName()+"-"+"newSequentialReferenceMarkProperty"
				);
		// Starts as null, so a caller reading it before the first update sees no marks rather than
		// an empty list.
		newSequentialReferenceMarkProperty.getChangeable().change(null);
		// An existing entry for an equal key is replaced, and listeners on the old property no
		// longer receive updates.
		assignableReferenceMarksPropertyMap.put(markfieldFacade, newSequentialReferenceMarkProperty);
	}
	
	public void removeMarkfield(IPartialMarkFieldFacade markfieldFacade) 
	{
		// Afterwards the per-markfield getter returns null for this markfield.
		assignableReferenceMarksPropertyMap.remove(markfieldFacade);
	}

	public void init() 
	{
		if(logger.isDebugEnabled()) 
		{
			logger.debug(AbstractAssignableReferenceMarks.this + " init");
		}
		
		// initially utilized objects
		assignableReferenceMarkfieldsProperty.getChangeable().change(new TreeSet<IPartialMarkFieldFacade>(markfieldComparator));
	
		// listeners
		printUnitFacade.getPrintUnitEntity().getFixMeasurementSupportedItem().getValueListenable().addListener(fixMeasurementSupportedListener);
		printUnitFacade.getPrintUnitEntity().getSeqMeasurementSupportedItem().getValueListenable().addListener(seqMeasurementSupportedListener);
		printUnitFacade.getPrintUnitEntity().getMeasurementEntity().getMeasuringMethodItem().getValueListenable().addListener(measuringMethodListener);
		printUnitFacade.getPrintUnitEntity().getParticipationItem().getValueListenable().addListener(participatesListener);
		// Every measured mark change leads to a full recomputation.
		measuredMarkListenable.addListener(measuredMarkListener);
		assignableReferenceMarkfieldsProperty.getListenable().addListener(assignableMarkfieldsListener);
		// Until this listener delivers a non-null unit, updateAssignableReferenceMarks returns
		// early.
		printUnitContainerFacade.getFixColorPrintUnitListenable().addListener(fixColorPrintUnitListener);
	}

	public void dispose() 
	{
		if(logger.isDebugEnabled()) 
		{
			logger.debug(AbstractAssignableReferenceMarks.this + " dispose");
		}
		
		printUnitContainerFacade.getFixColorPrintUnitListenable().removeListener(fixColorPrintUnitListener);
		measuredMarkListenable.removeListener(measuredMarkListener);
		printUnitFacade.getPrintUnitEntity().getParticipationItem().getValueListenable().removeListener(participatesListener);
		printUnitFacade.getPrintUnitEntity().getMeasurementEntity().getMeasuringMethodItem().getValueListenable().removeListener(measuringMethodListener);
		printUnitFacade.getPrintUnitEntity().getSeqMeasurementSupportedItem().getValueListenable().removeListener(seqMeasurementSupportedListener);

		printUnitFacade.getPrintUnitEntity().getFixMeasurementSupportedItem().getValueListenable().removeListener(fixMeasurementSupportedListener);
		// Unregistered first, so the empty set published below does not re-enter the listener.
		assignableReferenceMarkfieldsProperty.getListenable().removeListener(assignableMarkfieldsListener);
		// The listener is gone, so the per-mark listeners have to be removed explicitly from the
		// remembered markfields.
		removePrintedMarkListener(referenceMarkfieldFacadeList);
		referenceMarkfieldFacadeList.clear();
		// initializing objects..
		assignableReferenceMarkfieldsProperty.getChangeable().change(new TreeSet<IPartialMarkFieldFacade>(markfieldComparator));
		// set null
		fixColorPrintUnitFacade = null;
		measuringMethod = null;
	}
	
	//--------------------------------------------------------------------------
	// Methods
	//--------------------------------------------------------------------------
	
	public Listenable<Collection<IMark>> getAssignableReferenceMarksListenable() 
	{
		return assignableReferenceMarksProperty.getListenable();
	}
	
	
	public Listenable<Set<AssignableMark>> getAssignableSetListenable()
	{
		return assignableMarkSetProperty.getListenable();
	}
	
	
	public Listenable<SortedSet<IPartialMarkFieldFacade>> getAssignableReferenceMarkfieldsListenable()
	{
		return assignableReferenceMarkfieldsProperty.getListenable();
	}
	
	
	/**
	 * Returns null for a markfield never added or already removed.
	 */
	public Listenable<Collection<IMark>> getAssignableReferenceMarksListenable(IPartialMarkFieldFacade markfieldFacade) 
	{
		DefaultPropertyManager<Collection<IMark>> referenceMarksPropertyManager = assignableReferenceMarksPropertyMap.get(markfieldFacade);
		if(referenceMarksPropertyManager!=null) 
		{
			return referenceMarksPropertyManager.getListenable();
		}
		return null;
	}
	
	public void markfieldAdded() 
	{
		// A new markfield forces notifications so its freshly created property gets filled even
		// when the overall marks are unchanged.
		updateAssignableReferenceMarks(false, true);
	}

	
	public void markfieldRemoved() 
	{
		// Not forced: notifications go out only if the recomputed collections differ.
		updateAssignableReferenceMarks(false, false);
	}
	
	//--------------------------------------------------------------------------
	// Helper
	//--------------------------------------------------------------------------

	private void addPrintedMarkListener(Collection<IPartialMarkFieldFacade> newMarkfieldFacades) 
	{
		// register marks for printed marks listener
		for(IPartialMarkFieldFacade markfieldFacade : newMarkfieldFacades) 
		{
			// Every mark of every new markfield gets the assignment listener, so reassigning any
			// of them to a print unit triggers a recomputation.
			for(IMark mark : markfieldFacade.getMarks()) 
			{
				printedMarksAssignment.getMarkPrintUnitAssignmentChangedListenable(mark).addListener(markPrintUnitAssignmentListener, false);
			}
		}
	}
	
	
	private void removePrintedMarkListener(Collection<IPartialMarkFieldFacade> markfieldFacades) 
	{
		for(IPartialMarkFieldFacade markfieldFacade : markfieldFacades) 
		{
			for(IMark mark : markfieldFacade.getMarks()) 
			{
				// Marks without an assignment listenable are skipped instead of failing.
				if(printedMarksAssignment.getMarkPrintUnitAssignmentChangedListenable(mark)!=null)
				{
					printedMarksAssignment.getMarkPrintUnitAssignmentChangedListenable(mark).removeListener(markPrintUnitAssignmentListener);
				}
			}
		}
	}

	
	/**
	 * Reports a change when the old value is null, the sizes differ, or the old one lacks an
	 * element of the new; [a,b] to [b,a] is unchanged, [a,b] to [a,c] is changed. newCollection
	 * must be non-null.
	 */
	private <T> boolean changed(Collection<T> oldCollection, Collection<T> newCollection) 
	{
		if(logger.isDebugEnabled()) 
		{
			boolean isOldCollectionNull = oldCollection==null;
			boolean isSizeDifferent = oldCollection!=null && newCollection!=null ? oldCollection.size()!=newCollection.size() : false;
			boolean isContainsAll = oldCollection!=null && newCollection!=null ? oldCollection.containsAll(newCollection) : false;
			logger.debug("isOldCollectionNull " + isOldCollectionNull + " - isSizeDifferent " + isSizeDifferent + " - isContainsAll " + isContainsAll);
		}
		// Size plus containsAll ignores order and multiplicity, so [a,b,b] and [a,a,b] count as
		// equal.
		return oldCollection==null 
				|| oldCollection.size()!=newCollection.size() 
				|| !oldCollection.containsAll(newCollection);
	}

	
	private void changeReferenceMarksForMarkfields(Collection<IMark> marks) 
	{
		for(Map.Entry<IPartialMarkFieldFacade, DefaultPropertyManager<Collection<IMark>>> entry : assignableReferenceMarksPropertyMap.entrySet()) 
		{
			// A fresh list per markfield keeps the published lists independent; with marks from
			// fields 1, 1, 2 and keys 1 and 3, key 1 gets two marks and key 3 an empty list.
			List<IMark> assignableMarksList = new LinkedList<IMark>();
			for(IMark mark : marks) 
			{
				if(entry.getKey().getId() == mark.getMarkFieldFacade().getId()) 
				{
					assignableMarksList.add(mark);
				}
			}
			// Every registered markfield is updated, even with an empty list, which replaces its
			// initial null.
			entry.getValue().getChangeable().change(assignableMarksList);
		}
	}

	
	private void actualize
	(
			List<IMark> assignableReferenceMarksList, 
			SortedSet<IPartialMarkFieldFacade> assignableReferenceMarkfieldsSet, 
			Set<AssignableMark> assignableMarkSet,
			boolean forceNotifications
	) 
	{
		// Order matters: the markfield set goes last, so assignableMarkfieldsListener moves the
		// per-mark listeners only after the marks themselves are published.
		if(forceNotifications || changed(assignableMarkSetProperty.getListenable().readAdmitNullValue(), assignableMarkSet)) 
		{
			assignableMarkSetProperty.getChangeable().change(assignableMarkSet);
		}
		if(forceNotifications || changed(assignableReferenceMarksProperty.getListenable().readAdmitNullValue(), assignableReferenceMarksList)) 
		{
			if(logger.isDebugEnabled()) 
			{
				logger.debug("-> invoke " + assignableReferenceMarksList.size());
			}
			assignableReferenceMarksProperty.getChangeable().change(assignableReferenceMarksList);
			// The per-markfield properties are refreshed only together with the overall marks,
			// that is, when those changed or notifications are forced.
			changeReferenceMarksForMarkfields(assignableReferenceMarksList);
		}
		if(forceNotifications || changed(assignableReferenceMarkfieldsProperty.getListenable().readAdmitNullValue(), assignableReferenceMarkfieldsSet)) 
		{
			assignableReferenceMarkfieldsProperty.getChangeable().change(assignableReferenceMarkfieldsSet);
		}
	}
	
	//--------------------------------------------------------------------------
	// Abstract Methods
	//--------------------------------------------------------------------------

	abstract boolean isMeasurementSupported();
	
	//--------------------------------------------------------------------------
	// Deklaration of methods
	//--------------------------------------------------------------------------
	
	private void updateAssignableReferenceMarks(boolean preventMeasurementSupported, boolean forceNotifications) 
	{
		// A subclass without measurement support leaves the previous published values untouched.
		if(!preventMeasurementSupported && !isMeasurementSupported()) 
		{
			return;
		}
		// Without a fix color unit the worker has no reference to work from, so nothing is
		// published.
		if(fixColorPrintUnitFacade==null) 
		{
			return;
		}

		// Fresh collections on each run mean a published value is never modified afterwards by
		// this class.
		final List<IMark> assignableReferenceMarksList = new LinkedList<IMark>();
		final SortedSet<IPartialMarkFieldFacade> assignableReferenceMarkfieldsSet = new TreeSet<IPartialMarkFieldFacade>(markfieldComparator);
		final Set<AssignableMark> assignableMarkSet = new HashSet<AssignableMark>();

		// The delegate collects into the three collections above while the worker runs.
		MarkfieldAdderDelegate markfieldAdderDelegate = new MarkfieldAdderDelegate
		(
				printUnitFacade, 
				printedMarksAssignment, 
				assignableReferenceMarkfieldsSet, 
				assignableReferenceMarksList, 
				assignableMarkSet
		);
		
		// Only the worker decides what gets assigned; this class just hands over the current
		// method, the measured marks and the fix color unit.
		boolean success = assignableWorker.determineAssignableReferenceMarks
		(
				measuringMethod,
				markfieldAdderDelegate,
				measuredMarkListenable,
				fixColorPrintUnitFacade
		);
		
		// An unsupported method is only logged, and actualize below still publishes whatever was
		// collected, possibly empty collections.
		if(!success) 
		{
			logger.error(
					"Missing implementation for " + assignableWorker.getClass().getSimpleName() + "-" + 
					measuringMethod + ".");
		}
		if(logger.isDebugEnabled()) 
		{
			logger.debug(AbstractAssignableReferenceMarks.this + 
					" Assignable referenceMarks changed," +
					" printunit facade: " + printUnitFacade + "," +
					" assignableReferenceMarks " + assignableReferenceMarksList.size());
		}
		// The three results are compared with the published values here, so unchanged results
		// cause no notifications unless forced.
		actualize(assignableReferenceMarksList, assignableReferenceMarkfieldsSet, assignableMarkSet, forceNotifications);
	}
	
	//--------------------------------------------------------------------------
	// Object
	//--------------------------------------------------------------------------
	
	@Override
	public String toString() 
	{
		// The fixed label from the constructor, including the print unit index.
		return representation;
	}
}
