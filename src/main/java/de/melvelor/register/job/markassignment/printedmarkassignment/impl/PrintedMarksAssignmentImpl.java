/*
 * Coordinates printed-mark assignment across all print units of a job. For every print unit, init
 * creates a per-unit assignment object and its default assignment. These share one
 * MarkToPrintUnitAssignmentHandler that records which unit each mark is on. The public assignMark
 * first removes the mark from whichever unit the shared handler reports, then assigns it to the
 * target, so through this path a mark sits on at most one unit. Mark-field additions and removals
 * go to the shared handler and to every per-unit object, and a change of fix color print unit
 * moves the sync marks of plane fields.
 */
package de.melvelor.register.job.markassignment.printedmarkassignment.impl;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.partialmarkfield.api.IMark;
import de.melvelor.register.business.partialmarkfield.api.IPartialMarkFieldFacade;
import de.melvelor.register.domainjob.api.job.printunit.DomainJobPrintUnit;
import de.melvelor.register.job.jobmachineunits.IPrintUnitContainerFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.job.jobmarkfields.IJobMarkFieldContainerFacade;
import de.melvelor.register.job.markassignment.printedmarkassignment.api.PrintedMarksAssignment;
import de.melvelor.register.job.markassignment.printedmarkassignment.api.PrintedMarksChangedEvent;
import de.melvelor.register.machine.measuring.MarkFieldType;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class PrintedMarksAssignmentImpl implements PrintedMarksAssignment
	{
	private final static Logger
		logger = Logger.getLogger (PrintedMarksAssignmentImpl.class);


	private final IPrintUnitContainerFacade
		printUnitContainerFacade;
	private final IJobMarkFieldContainerFacade
		markenfeldContainerFacade;
	private final MarkToPrintUnitAssignmentHandler
		markToPrintUnitAssignmentHandler;
	/**
	 * The last fix color print unit seen by the listener; it is null until the first notification
	 * and again after dispose.
	 */
	private IPrintUnitFacade
		fixColorPrintUnitFacade;

	/**
	 * Filled by init. Methods that look up a print unit here expect one that
	 * getAllPrintUnitInstances returned at that time.
	 */
	private Map <IPrintUnitFacade, PrintUnitPrintedMarksAssignmentImpl>
		printUnitPrintedMarksAssignmentMap;
	private DefaultMarkAssignment
		defaultMarkAssignment;

	public PrintedMarksAssignmentImpl (
		final IPrintUnitContainerFacade printUnitContainerFacade,
		final IJobMarkFieldContainerFacade markenfeldContainerFacade
	)
		{
		logger.debug("create");

		this.printUnitContainerFacade = printUnitContainerFacade;
		this.markenfeldContainerFacade = markenfeldContainerFacade;
		markToPrintUnitAssignmentHandler = new MarkToPrintUnitAssignmentHandler ();
		printUnitPrintedMarksAssignmentMap =
			new HashMap <IPrintUnitFacade, PrintUnitPrintedMarksAssignmentImpl> ();
		}

	public void init (
		final DomainJobPrintUnit[] domainJobPrintUnits,
		final boolean averageMultipleDotMarks
	)
		{
		logger.debug ("init");
		// The shared handler is initialised before any per-unit object is built, because
		// PrintedMarks.init records each loaded mark in it.
		markToPrintUnitAssignmentHandler.init( markenfeldContainerFacade );

		final Map <IPrintUnitFacade, DefaultPrintUnitMarkAssignment>
			defaultPrintUnitMarkAssignmentMap = new HashMap <IPrintUnitFacade, DefaultPrintUnitMarkAssignment> ();

		for (final IPrintUnitFacade printUnitFacade : this.printUnitContainerFacade.getAllPrintUnitInstances ())
			{
			final PrintUnitPrintedMarksAssignmentImpl
				printUnitPrintedMarksAssignment =
					new PrintUnitPrintedMarksAssignmentImpl (
						printUnitFacade,
						markenfeldContainerFacade,
						markToPrintUnitAssignmentHandler
					);

			final DefaultPrintUnitMarkAssignment
				defaultPrintUnitMarkAssignment =
					new DefaultPrintUnitMarkAssignment (
						printUnitPrintedMarksAssignment,
						markToPrintUnitAssignmentHandler,
						printUnitFacade,
						printUnitContainerFacade,
						markenfeldContainerFacade,
						averageMultipleDotMarks
					);

			// The domain array is indexed by the print unit's index, so it must hold an entry for
			// every index the container returns; for example, a unit with index 2 reads
			// domainJobPrintUnits[2].
			printUnitPrintedMarksAssignment.init (
				domainJobPrintUnits[printUnitFacade.getIndex ()],
				defaultPrintUnitMarkAssignment
			);

			printUnitPrintedMarksAssignmentMap.put (printUnitFacade, printUnitPrintedMarksAssignment);
			defaultPrintUnitMarkAssignmentMap.put (printUnitFacade, defaultPrintUnitMarkAssignment);
			}
		this.defaultMarkAssignment = new DefaultMarkAssignment (defaultPrintUnitMarkAssignmentMap);

		// Registered last, once defaultMarkAssignment exists, because the listener calls it.
		this.printUnitContainerFacade.getFixColorPrintUnitListenable().addListener (fixColorPrintUnitListener);
		}


	public void dispose ()
		{
		logger.debug("dispose");
		this.printUnitContainerFacade.getFixColorPrintUnitListenable().removeListener(fixColorPrintUnitListener);
		this.fixColorPrintUnitFacade = null;

		// Each unit's dispose unregisters its participation listener and all its field handlers
		// before the shared handler is disposed.
		for (final PrintUnitPrintedMarksAssignmentImpl printUnitPrintedMarksAssignment : printUnitPrintedMarksAssignmentMap.values())
			printUnitPrintedMarksAssignment.dispose();

		markToPrintUnitAssignmentHandler.dispose();

		printUnitPrintedMarksAssignmentMap.clear();
		}


	public void addMarkfield( final IPartialMarkFieldFacade markfieldFacade )
		{
		if (logger.isDebugEnabled ())
			logger.debug ("add markfield: "+ markfieldFacade);

		// The shared handler learns of the field before the per-unit objects do, and they may
		// assign its marks.
		markToPrintUnitAssignmentHandler.addMarkfield( markfieldFacade );

		for (final Map.Entry <IPrintUnitFacade,PrintUnitPrintedMarksAssignmentImpl> entry : this.printUnitPrintedMarksAssignmentMap.entrySet())
			{
			// The field's handler subscribes to the unit before the default assignment runs for
			// that field, so any change that assignment makes reaches the handler.
			entry.getValue().addMarkField( markfieldFacade );
			this.defaultMarkAssignment.getDefaultPrintUnitMarkAssignment( entry.getKey() ).doDefaultMarkAssignment( markfieldFacade );
			}
		}


	public void removeMarkfield( final IPartialMarkFieldFacade markfieldFacade )
		{
		if (logger.isDebugEnabled ())
			logger.debug ("remove markfield: "+ markfieldFacade );

		for ( final PrintUnitPrintedMarksAssignmentImpl printUnitPrintedMarksAssignment : printUnitPrintedMarksAssignmentMap.values() )
			{
			// The handler is unsubscribed first, so the REMOVED events raised for this field's
			// marks reach the unit's other listeners but not that handler.
			printUnitPrintedMarksAssignment.removeMarkField( markfieldFacade );
			printUnitPrintedMarksAssignment.removeMarksFromMarkfield( markfieldFacade );
			}

		markToPrintUnitAssignmentHandler.removeMarkfield( markfieldFacade );
		}


	private Listenable.Listener <IPrintUnitFacade> fixColorPrintUnitListener = new Listenable.Listener <IPrintUnitFacade> ()
		{
		@Override
		public void changed (final IPrintUnitFacade newFixColorPrintUnitFacade)
			{
			if (logger.isDebugEnabled ())
				logger.debug ("fix color printunit changed: " + newFixColorPrintUnitFacade);

			// The first notification after init only records the unit. Later ones detach every
			// sync mark of plane fields and let the default assignment place sync marks on the new
			// unit.
			if (fixColorPrintUnitFacade != null)
				{
				for (final IPartialMarkFieldFacade markFieldFacade : markenfeldContainerFacade.getPartialMarkFields())
					if (markFieldFacade.getMarkFieldType().equals(MarkFieldType.PLANE))
						for (final IMark mark : markFieldFacade.getMarks())
							if (mark.isSyncMark())
								removeMark(mark);
				defaultMarkAssignment.doDefaultSyncMarkAssignment(newFixColorPrintUnitFacade);
				}

			fixColorPrintUnitFacade = newFixColorPrintUnitFacade;
			}
		};


	private void removeMarkFromPrintUnit (final IMark mark)
		{
		final IPrintUnitFacade
			printUnitFacade = this.markToPrintUnitAssignmentHandler.getAssignedPrintUnitListenable (mark)
			.readAdmitNullValue ();

		// A mark that sits on no unit is left alone; for a sync mark, the unit removes every sync
		// mark of its field.
		if (printUnitFacade != null)
			printUnitPrintedMarksAssignmentMap
				.get (printUnitFacade).removeMark (mark)
				;
		}

	@Override
	public void assignMark (final IPrintUnitFacade printUnit, final IMark mark)
		{
    // Removing first keeps the shared handler pointing at one unit. If a plain mark already sits
    // on the target, it is removed and added there again, which fires REMOVED and then ADDED.
    removeMarkFromPrintUnit (mark);

		printUnitPrintedMarksAssignmentMap
			.get (printUnit)
			.assignMark (mark)
			;
		}


	@Override
	public void removeMark (final IMark mark)
		{
    removeMarkFromPrintUnit (mark);
		}


	@Override
	public Listenable <IPrintUnitFacade> getMarkPrintUnitAssignmentChangedListenable (
		final IMark mark
	)
		{
		return this.markToPrintUnitAssignmentHandler.getAssignedPrintUnitListenable (mark);
		}


	@Override
	public Listenable <PrintedMarksChangedEvent> getPrintedMarksListenable (
		final IPrintUnitFacade printUnit,
		final IPartialMarkFieldFacade markFieldFacade
	)
		{
		return this.printUnitPrintedMarksAssignmentMap.get (printUnit).getPrintedMarksListenable (markFieldFacade);
		}


	@Override
	public Listenable <PrintedMarksChangedEvent> getPrintedMarksListenable (final IPrintUnitFacade printUnit)
		{
		return this.printUnitPrintedMarksAssignmentMap.get (printUnit).getPrintedMarksListenable ();
		}

	}
