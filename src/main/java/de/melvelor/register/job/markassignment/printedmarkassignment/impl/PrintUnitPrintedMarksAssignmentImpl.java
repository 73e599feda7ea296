/*
 * Manages the printed marks of a single print unit. A PrintedMarks instance holds the marks and
 * their stored entries, and each partial mark field gets a PrintUnitMarkFieldPrintedMarksHandler
 * that listens to its change events, so every field can expose its own listenable. init must run
 * first: it loads the stored marks, subscribes a handler for every current mark field, and starts
 * listening to the unit's participation flag, whose listener relies on the default assignment set
 * there. Assigning or removing a sync mark acts on all sync marks of its mark field together.
 */
package de.melvelor.register.job.markassignment.printedmarkassignment.impl;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.partialmarkfield.api.IMark;
import de.melvelor.register.business.partialmarkfield.api.IPartialMarkFieldFacade;
import de.melvelor.register.domainjob.api.job.printunit.DomainJobPrintUnit;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.job.jobmarkfields.IJobMarkFieldContainerFacade;
import de.melvelor.register.job.markassignment.printedmarkassignment.api.PrintedMarksChangedEvent;
import de.melvelor.register.job.markassignment.printedmarkassignment.api.PrintedMarksChangedEventFactory;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.apache.log4j.Logger;

class PrintUnitPrintedMarksAssignmentImpl
	{
	private final static Logger
		logger = Logger.getLogger (PrintUnitPrintedMarksAssignmentImpl.class);


	private final IPrintUnitFacade
		printUnitFacade;
	private final PrintedMarks
		printedMarks;
	private final IJobMarkFieldContainerFacade
		markenfeldContainerFacade;
	/**
	 * Keyed by mark field. It holds exactly the fields passed to addMarkField and not yet passed
	 * to removeMarkField.
	 */
	private Map <IPartialMarkFieldFacade, PrintUnitMarkFieldPrintedMarksHandler>
		printUnitMarkFieldPrintedMarksHandlerMap;

	/**
	 * Set in init and used by participatesListener when the unit starts participating again; it is
	 * null before init.
	 */
	private DefaultPrintUnitMarkAssignment
		defaultPrintUnitMarkAssignment;


	PrintUnitPrintedMarksAssignmentImpl (
		final IPrintUnitFacade printUnitFacade,
		final IJobMarkFieldContainerFacade markenfeldContainerFacade,
		final MarkToPrintUnitAssignmentHandler markToPrintUnitAssignmentHandler
	)
		{
		this.printUnitFacade = printUnitFacade;
		this.markenfeldContainerFacade = markenfeldContainerFacade;

		printedMarks = new PrintedMarks (
			this.printUnitFacade,
			markenfeldContainerFacade,
			markToPrintUnitAssignmentHandler
		);

		printUnitMarkFieldPrintedMarksHandlerMap = new HashMap <IPartialMarkFieldFacade,PrintUnitMarkFieldPrintedMarksHandler> ();
		}


	void init (
		final DomainJobPrintUnit domainJobPrintUnit,
		final DefaultPrintUnitMarkAssignment newDefaultPrintUnitMarkAssignment
	)
		{
		logger.debug (this+" init");
		defaultPrintUnitMarkAssignment = newDefaultPrintUnitMarkAssignment;

		this.printedMarks.init (domainJobPrintUnit.getPrintUnitProperties ().getPrintedMarks ());

		for (final IPartialMarkFieldFacade markFieldFacade : this.markenfeldContainerFacade.getPartialMarkFields ())
			addMarkField (markFieldFacade);

		this.printUnitFacade.getPrintUnitEntity ().getParticipationItem ().addValueListener (participatesListener, false);

		if (logger.isDebugEnabled ())
			logger.debug (this + " "+ this.printedMarks.getMarks ());
		}


	void dispose ()
		{
		logger.debug (this+" dispose");
		this.printUnitFacade.getPrintUnitEntity ().getParticipationItem ().removeValueListener (participatesListener);
		// The key set is copied because removeMarkField deletes entries from the map, which would
		// otherwise break this iteration.
		for (final IPartialMarkFieldFacade markfieldFacade : new HashSet <IPartialMarkFieldFacade> (this.printUnitMarkFieldPrintedMarksHandlerMap.keySet ()))
			removeMarkField( markfieldFacade );
		}


	void addMarkField (final IPartialMarkFieldFacade markfieldFacade)
		{
		if (logger.isDebugEnabled ())
			logger.debug (this+" markfield added: "+ markfieldFacade);
		final PrintUnitMarkFieldPrintedMarksHandler printUnitMarkFieldPrintedMarksHandler =
			new PrintUnitMarkFieldPrintedMarksHandler (
				this.printUnitFacade, markfieldFacade
			);

		// Registering on the unit-wide property lets this field's handler receive the ADDED,
		// REMOVED and INITIALIZED events of this unit from now on.
		this.printedMarks.getPrintedMarksListenable ().addListener (
			printUnitMarkFieldPrintedMarksHandler.getPrintedMarksChangedEventListener ()
		);

		this.printUnitMarkFieldPrintedMarksHandlerMap.put (markfieldFacade, printUnitMarkFieldPrintedMarksHandler);
		}


	void removeMarkField (final IPartialMarkFieldFacade markfieldFacade)
		{
		if (logger.isDebugEnabled ())
			logger.debug (this+" markfield removed: "+ markfieldFacade);
		// Expects the field to have been added through addMarkField; the handler found here is the
		// one whose listener gets unsubscribed.
		final PrintUnitMarkFieldPrintedMarksHandler printUnitMarkFieldPrintedMarksHandler =
			this.printUnitMarkFieldPrintedMarksHandlerMap.get (markfieldFacade);

		this.printedMarks.getPrintedMarksListenable ().removeListener (
			printUnitMarkFieldPrintedMarksHandler.getPrintedMarksChangedEventListener ()
		);

		this.printUnitMarkFieldPrintedMarksHandlerMap.remove (markfieldFacade);
		}


	void assignMark (final IMark mark)
		{
		if (logger.isDebugEnabled ())
			logger.debug(this + " assignMark: " + mark);

		// A sync mark is never assigned alone. Every sync mark of the same mark field is passed to
		// PrintedMarks, which skips any that are already present.
		if (mark.isSyncMark ())
			for (final IMark syncMark : mark.getMarkFieldFacade ().getSyncMarks ())
				this.printedMarks.assignMark (syncMark);
		else
			this.printedMarks.assignMark (mark);
		}


	public final Listenable.Listener <Boolean> participatesListener = new Listenable.Listener <Boolean> ()
		{
		@Override
		public void changed (
			final Boolean participates
		)
			{
			if (logger.isDebugEnabled ()) logger.debug(this+ " activation changed");

			// Leaving participation drops every printed mark of this unit; rejoining hands over to
			// the default assignment's assignUnassignedDefaultMarks.
			if (!participates)
				removeAllMarks ();
			else
				defaultPrintUnitMarkAssignment.assignUnassignedDefaultMarks ();
			}
		};


	private void removeAllMarks ()
		{
		if (logger.isDebugEnabled ()) logger.debug(this+ " remove all marks");

		// getMarks returns a copy, so removing inside this loop does not disturb the iteration. A
		// sync mark removes its whole group, and later members of that group then take the
		// not-assigned branch in PrintedMarks.
		for (final IMark mark : this.printedMarks.getMarks ())
			removeMark (mark);
		}


	void removeMarksFromMarkfield (
		final IPartialMarkFieldFacade markfieldFacade
	)
		{
		// Only marks whose mark field id matches are removed; marks of other fields stay on this
		// unit.
		for (final IMark mark : this.printedMarks.getMarks ())
			if (mark.getMarkFieldFacade ().getId () == markfieldFacade.getId ())
				removeMark (mark);
		}


	void removeMark (final IMark mark)
		{
		if (logger.isDebugEnabled ())
			logger.debug(this + " remove mark " + mark);

		if (mark.isSyncMark ())
			for (final IMark syncMark : mark.getMarkFieldFacade ().getSyncMarks ())
				this.printedMarks.removeMark (syncMark);
		else
			this.printedMarks.removeMark (mark);
		}


	// Fallback property for mark fields without a handler, so listeners never get null
	private DefaultPropertyManager <PrintedMarksChangedEvent> createDefault ()
		{
		final DefaultPropertyManager <PrintedMarksChangedEvent>
			dpm = new DefaultPropertyManager <PrintedMarksChangedEvent> ("AvoidNPE");
		dpm.getChangeable ().change (
			PrintedMarksChangedEventFactory.createPrintedMarksChangedEvent (
				printUnitFacade.isPrinter (),
				Collections.<IMark> emptyList (),
				null,
				PrintedMarksChangedEvent.ChangedEvent.INITIALIZED
			)
		);
		return dpm;
		}

	Listenable <PrintedMarksChangedEvent> getPrintedMarksListenable (
		final IPartialMarkFieldFacade markFieldFacade
	)
		{
		final PrintUnitMarkFieldPrintedMarksHandler
			handler = printUnitMarkFieldPrintedMarksHandlerMap.get (markFieldFacade);
		// A field without a handler gets a fresh property on each call, already holding an
		// INITIALIZED event with no marks and no changed mark.
		return ( handler == null ? createDefault ().getListenable () : handler.getPrintedMarksChangedEventListenable () );
		}

	Listenable <PrintedMarksChangedEvent> getPrintedMarksListenable ()
		{
		return printedMarks.getPrintedMarksListenable ();
		}


	@Override
	public String toString ()
		{
		return PrintUnitPrintedMarksAssignmentImpl.class.getSimpleName () +"["+ this.printUnitFacade.getIndex () +"]";
		}

	}
