/*
 * Narrows a print unit's stream of printed-mark events down to one mark field and republishes the
 * result as its own property. The listener returned by getPrintedMarksChangedEventListener
 * receives the print unit's events. Its first call is always treated as an initialisation that
 * filters the full list by mark field id. Later ADDED and REMOVED events copy the last published
 * list and add or remove the single mark. Events for marks of other fields publish nothing, and
 * readers follow the result through getPrintedMarksChangedEventListenable.
 */
package de.melvelor.register.job.markassignment.printedmarkassignment.impl;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.partialmarkfield.api.IMark;
import de.melvelor.register.business.partialmarkfield.api.IPartialMarkFieldFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.job.markassignment.printedmarkassignment.api.PrintedMarksChangedEvent;
import de.melvelor.register.job.markassignment.printedmarkassignment.api.PrintedMarksChangedEventFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.log4j.Logger;

/**
 * Handler für die gedruckten Striche eines Markenfeldes auf einem Druckwerk.
 * Der Handler filtert die Strichereignisse des Druckwerks auf das Markenfeld.
 *
 */
class PrintUnitMarkFieldPrintedMarksHandler {

	private static final Logger logger = Logger.getLogger( PrintUnitMarkFieldPrintedMarksHandler.class );

	private final IPrintUnitFacade printUnitFacade;
	private final IPartialMarkFieldFacade markFieldFacade;
	private final DefaultPropertyManager<PrintedMarksChangedEvent> markFieldPrintedMarksPropertyManager;
	/**
	 * Starts true and is cleared at the end of the listener call, so only the first completed call
	 * takes the INITIALIZED path.
	 */
	private AtomicBoolean firstInvocation;

	/**
	 * Listener auf die Strichereignisse des Druckwerks; der erste Aufruf wird als Initialisierung behandelt.
	 */
	private final Listenable.Listener<PrintedMarksChangedEvent> printedMarksChangedEventListener = new Listenable.Listener<PrintedMarksChangedEvent>() {

		@Override
		public void changed( PrintedMarksChangedEvent printedMarksChangedEvent ) {

			// On the first call the incoming type is ignored: an ADDED event arriving first still
			// yields a filtered full list rather than a one-mark addition, so the published list
			// starts complete.
			final PrintedMarksChangedEvent.ChangedEvent changedEvent = PrintUnitMarkFieldPrintedMarksHandler.this.firstInvocation.get()
					? PrintedMarksChangedEvent.ChangedEvent.INITIALIZED
					: printedMarksChangedEvent.getEvent();

			PrintedMarksChangedEvent markFieldPrintedMarksChangedEvent = null;

			switch (changedEvent) {
				case INITIALIZED: {

					final Collection<IMark> printedMarks = new ArrayList<>();

					/**
					 * da muss ich zurückfiltern .. sonst sind die drin die ned im markenfeld sind
					 */
					for (final IMark mark : printedMarksChangedEvent.getPrintedMarksList()) {

						// Null entries are dropped, and only marks whose mark field id equals this
						// field's id are kept, because the incoming list may hold marks of other
						// fields.
						if ((mark != null) && (mark.getMarkFieldId() == markFieldFacade.getId())) {
							printedMarks.add( mark );
						}
					}

					// The supported flag comes from the print unit's isPrinter, and the mark is
					// null because an initialisation concerns no single mark.
					markFieldPrintedMarksChangedEvent = PrintedMarksChangedEventFactory.createPrintedMarksChangedEvent( printUnitFacade.isPrinter() ,
							printedMarks , null , PrintedMarksChangedEvent.ChangedEvent.INITIALIZED );

					break;
				}

				case ADDED: {

					IMark addedMark = printedMarksChangedEvent.getMark();

					// A mark of another field leaves the event null, so nothing is published for
					// it.
					if (addedMark.getMarkFieldFacade().getId() == markFieldFacade.getId()) {

						PrintedMarksChangedEvent currentPrintedMarksChangedEvent = markFieldPrintedMarksPropertyManager.getListenable().readAdmitNullValue();

						// Works on a copy of the list of the last published event. If nothing has
						// been published yet, it starts from an empty list.
						Collection<IMark> currentPrintedMarks = (currentPrintedMarksChangedEvent == null) ? new ArrayList<IMark>() : new ArrayList<IMark>( currentPrintedMarksChangedEvent.getPrintedMarksList() );

						// There is no duplicate check here, so a mark already in the list appears
						// twice after this add.
						currentPrintedMarks.add( addedMark );

						markFieldPrintedMarksChangedEvent = PrintedMarksChangedEventFactory.createPrintedMarksChangedEvent( printUnitFacade.isPrinter() ,
								currentPrintedMarks , addedMark , PrintedMarksChangedEvent.ChangedEvent.ADDED );
					}
					break;
				}

				case REMOVED: {

					IMark removedMark = printedMarksChangedEvent.getMark();

					if (removedMark.getMarkFieldFacade().getId() == markFieldFacade.getId()) {

						PrintedMarksChangedEvent currentPrintedMarksChangedEvent = markFieldPrintedMarksPropertyManager.getListenable().readAdmitNullValue();

						Collection<IMark> currentPrintedMarks = (currentPrintedMarksChangedEvent == null) ? new ArrayList<IMark>() : new ArrayList<IMark>( currentPrintedMarksChangedEvent.getPrintedMarksList() );

						// This removes only the first equal entry; a mark not in the list leaves
						// the list as it was, but a REMOVED event is still published.
						currentPrintedMarks.remove( removedMark );

						markFieldPrintedMarksChangedEvent = PrintedMarksChangedEventFactory.createPrintedMarksChangedEvent( printUnitFacade.isPrinter() ,
								currentPrintedMarks , removedMark , PrintedMarksChangedEvent.ChangedEvent.REMOVED );
					}
					break;
				}

				default:
					// Only a ChangedEvent value other than the three handled ones ends up here.
					throw new IllegalArgumentException(
							"Unknown " + PrintedMarksChangedEvent.ChangedEvent.class.getName() + " " + printedMarksChangedEvent.getEvent() );

			}

			// A null event here means the incoming mark belonged to another field, so the property
			// keeps its last value.
			if (markFieldPrintedMarksChangedEvent != null) {

				if (PrintUnitMarkFieldPrintedMarksHandler.logger.isDebugEnabled()) {
					PrintUnitMarkFieldPrintedMarksHandler.logger.debug(PrintUnitMarkFieldPrintedMarksHandler.this
							+ " new printedMarks " + markFieldPrintedMarksChangedEvent);
				}

				markFieldPrintedMarksPropertyManager.getChangeable().change( markFieldPrintedMarksChangedEvent );
			}

			// If the switch throws, this line is skipped and the next call is again handled as an
			// initialisation.
			PrintUnitMarkFieldPrintedMarksHandler.this.firstInvocation.set( false );
		}
	};

	PrintUnitMarkFieldPrintedMarksHandler( IPrintUnitFacade printUnitFacade, IPartialMarkFieldFacade markFieldFacade ) {
		this.printUnitFacade = printUnitFacade;
		this.markFieldFacade = markFieldFacade;
		firstInvocation = new AtomicBoolean( true );
		// The property name uses toString, which reads printUnitFacade and markFieldFacade, so
		// both fields must be set before this line.
		markFieldPrintedMarksPropertyManager = new DefaultPropertyManager<>(
				this + "-assignableMarksProperty" );
	}

	/**
	 * Liefert den Listener auf die Strichereignisse des Druckwerks.
	 *
	 * @return der Listener
	 */
	Listenable.Listener<PrintedMarksChangedEvent> getPrintedMarksChangedEventListener() {
		return printedMarksChangedEventListener;
	}

	/**
	 * Nothing is published here before the first listener call; after that it carries the filtered
	 * event for this print unit and mark field.
	 */
	Listenable<PrintedMarksChangedEvent> getPrintedMarksChangedEventListenable() {
		return markFieldPrintedMarksPropertyManager.getListenable();
	}

	@Override
	public String toString() {
		return PrintUnitMarkFieldPrintedMarksHandler.class.getSimpleName() + "[pu:" + printUnitFacade.getIndex()
		+ ", mf:" + markFieldFacade.getName() + "]";
	}
}
