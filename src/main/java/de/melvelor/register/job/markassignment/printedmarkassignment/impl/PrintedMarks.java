/*
 * Keeps the list of marks printed by one print unit in step with that unit's stored printed-mark
 * entries and with the shared mark-to-print-unit assignment. init loads the stored entries and
 * must precede assignMark and removeMark. Those methods add or delete a stored entry, update the
 * shared assignment, and then publish a PrintedMarksChangedEvent carrying a snapshot of the
 * current marks. The map from mark to stored entry lets removal find the exact entry to delete,
 * and every change is published on the one property that per-field handlers subscribe to.
 */
package de.melvelor.register.job.markassignment.printedmarkassignment.impl;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.partialmarkfield.api.IMark;
import de.melvelor.register.business.partialmarkfield.api.IPartialMarkFieldFacade;
import de.melvelor.register.domainjob.api.job.printunit.properties.printedmarks.DomainPrintUnitPropertiesPrintedMarks;
import de.melvelor.register.domainjob.api.job.printunit.properties.printedmarks.printedmark.DomainPrintUnitPropertiesPrintedMark;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.job.jobmarkfields.IJobMarkFieldContainerFacade;
import de.melvelor.register.job.markassignment.printedmarkassignment.api.PrintedMarksChangedEvent;
import de.melvelor.register.job.markassignment.printedmarkassignment.api.PrintedMarksChangedEventFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

class PrintedMarks
	{
	private final static Logger
		logger = Logger.getLogger (PrintedMarks.class);


	private final IPrintUnitFacade
		printUnit;
	private final IJobMarkFieldContainerFacade
		markenfeldContainerFacade;
	private final MarkToPrintUnitAssignmentHandler
		markToPrintUnitAssignmentHandler;
	/**
	 * The stored model for this unit; it is null until init, and every add or remove writes
	 * through to it.
	 */
	private DomainPrintUnitPropertiesPrintedMarks
		domainPrintedMarks;
	/**
	 * Marks in order of loading or assignment; assignMark adds no duplicates because it checks
	 * contains first.
	 */
	private final List <IMark>
		printedMarksList;
	private final Map <IMark, DomainPrintUnitPropertiesPrintedMark>
		domainPrintedMarksMap;

	private final DefaultPropertyManager <PrintedMarksChangedEvent>
		printedMarksProperty;


	PrintedMarks (
		final IPrintUnitFacade printUnit,
		final IJobMarkFieldContainerFacade markenfeldContainerFacade,
		final MarkToPrintUnitAssignmentHandler markToPrintUnitAssignmentHandler
	)
		{
		this.printUnit = printUnit;
		this.markenfeldContainerFacade = markenfeldContainerFacade;
		this.markToPrintUnitAssignmentHandler = markToPrintUnitAssignmentHandler;

		printedMarksList = new ArrayList <IMark> ();
		domainPrintedMarksMap = new HashMap <IMark, DomainPrintUnitPropertiesPrintedMark> ();

		printedMarksProperty = new DefaultPropertyManager <PrintedMarksChangedEvent> (
			PrintedMarks.class.getName() + "-printedMarksProperty"
		);
		}


	void init (
		final DomainPrintUnitPropertiesPrintedMarks paramPrintedMarks
	)
		{
		this.domainPrintedMarks= paramPrintedMarks;

		if (logger.isDebugEnabled ())
			logger.debug(this+ " init");
		// Clearing lets init be called again, rebuilding the list and the map purely from the
		// stored entries.
		this.printedMarksList.clear ();
		this.domainPrintedMarksMap.clear ();

		for (DomainPrintUnitPropertiesPrintedMark domainPrintedMark : this.domainPrintedMarks.getPrintedMark ())
			{
			if (logger.isDebugEnabled ())
				logger.debug(this + " init domainPrintedMark -> markfieldid:" + domainPrintedMark.getPartialMarkFieldId () + " markindex:" + domainPrintedMark.getMarkIndex ());

			final IPartialMarkFieldFacade partialMarkfieldFacade = this.markenfeldContainerFacade.getMarkenfeldFacadeById (domainPrintedMark.getPartialMarkFieldId ());

			// stored mark index is one less than the mark id
			final IMark mark = partialMarkfieldFacade.getMarkById (domainPrintedMark.getMarkIndex ()+ 1);

			this.printedMarksList.add (mark);

			// Loaded marks are recorded in the shared assignment as belonging to this unit, the
			// same as marks added through assignMark.
			this.markToPrintUnitAssignmentHandler.assignPrintUnitToMark (
		   	mark,
		   	this.printUnit
		   );

			this.domainPrintedMarksMap.put (mark, domainPrintedMark);
			}

		// One INITIALIZED event, carrying the full loaded list and no single changed mark, is
		// published after the loop rather than one per entry.
		final PrintedMarksChangedEvent
			printedMarksChangedEvent =
				PrintedMarksChangedEventFactory.createPrintedMarksChangedEvent (
					printUnit.isPrinter (),
					getMarks (),
					null,
					PrintedMarksChangedEvent.ChangedEvent.INITIALIZED
				);

		printedMarksProperty.getChangeable ().change (printedMarksChangedEvent);
		}


	void assignMark (final IMark mark)
		{
		// A mark already in the list is ignored without any event, so assigning it again changes
		// nothing but the debug log.
		if (!this.printedMarksList.contains (mark))
			{
			//neue DomainprintedMark erzeugen
			final DomainPrintUnitPropertiesPrintedMark domainPrintedMark= this.domainPrintedMarks.createAndAddPrintedMark ();
			domainPrintedMark.setPartialMarkFieldId (mark.getMarkFieldId ());
			// The stored index is the mark id minus one, so mark id 3 is stored as index 2; init
			// adds the one back.
			domainPrintedMark.setMarkIndex (mark.getMarkId ()-1);
			this.domainPrintedMarksMap.put (mark, domainPrintedMark);
			this.printedMarksList.add (mark);

			if (logger.isDebugEnabled ())
				logger.debug(this + " "+ mark +" added");

			markToPrintUnitAssignmentHandler.assignPrintUnitToMark (
		   	mark,
		   	this.printUnit
		   	);

			final PrintedMarksChangedEvent
				printedMarksChangedEvent =
					PrintedMarksChangedEventFactory.createPrintedMarksChangedEvent (
						printUnit.isPrinter (),
						getMarks (),
						mark,
						PrintedMarksChangedEvent.ChangedEvent.ADDED
					);

			// Listeners see the list after the change, because getMarks is called only once the
			// mark has been added.
			this.printedMarksProperty.getChangeable ().change (printedMarksChangedEvent);
			}
		else if (logger.isDebugEnabled ())
			logger.debug(this + " mark "+ mark +" is already assigned!");
		}


	void removeMark (final IMark mark)
		{
		if (this.printedMarksList.contains (mark))
			{
			// The stored entry is looked up through the map before its map entry is dropped, so
			// these two lines must stay in this order.
			this.domainPrintedMarks.removePrintedMark (this.domainPrintedMarksMap.get (mark));
			this.domainPrintedMarksMap.remove (mark);
			this.printedMarksList.remove (mark);

			if (logger.isDebugEnabled ())
				logger.debug(this + " "+ mark +" removed");

			// Passing null records the mark as belonging to no print unit.
			markToPrintUnitAssignmentHandler.assignPrintUnitToMark (
		   	mark,
		   	null
		   	);

			final PrintedMarksChangedEvent
				printedMarksChangedEvent =
					PrintedMarksChangedEventFactory.createPrintedMarksChangedEvent (
						printUnit.isPrinter (),
						getMarks (),
						mark,
						PrintedMarksChangedEvent.ChangedEvent.REMOVED
					);

			this.printedMarksProperty.getChangeable ().change (printedMarksChangedEvent);
			}
		else if (logger.isDebugEnabled ())
			logger.debug(this + " mark "+ mark +" is not assigned!");
		}


	Collection <IMark> getMarks ()
		{
		// The copy lets callers iterate while marks are being removed, and the wrapper stops them
		// from changing this object's list.
		return Collections.unmodifiableCollection (new ArrayList <IMark> (this.printedMarksList));
		}


	Listenable <PrintedMarksChangedEvent> getPrintedMarksListenable ()
		{
		return this.printedMarksProperty.getListenable ();
		}


	@Override
	public String toString ()
		{
		return PrintedMarks.class.getSimpleName () +"["+ printUnit.getIndex () +"]";
		}

	}
