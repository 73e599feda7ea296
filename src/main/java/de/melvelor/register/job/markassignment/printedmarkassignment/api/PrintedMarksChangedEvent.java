package de.melvelor.register.job.markassignment.printedmarkassignment.api;

import de.melvelor.register.business.partialmarkfield.api.IMark;

import java.util.Collection;

/**
 * Markenänderungsevent für ein bestimmtes Markenfeld für ein bestimmtes Druckwerk.
 *
 */
public class PrintedMarksChangedEvent
{

	/**
	 * Event Enum für den Event
	 */
	public enum ChangedEvent
	{
		/**
		 * Standard/Default (nach Anmelden des Markenfeld an das Druckwerk)
		 */
		INITIALIZED,
		/**
		 * Strich zu Druckwerk hinzu gefügt
		 */
		ADDED,
		/**
		 * Strich von Druckwerk entfernt
		 */
		REMOVED
	}

	private final boolean printedMarksSupported;
	/**
	 * The collection is stored as passed, not copied. The event and whoever built it share one
	 * object, and the handler later adds to and removes from that same list.
	 */
	private final Collection<IMark> printedMarksList;
	/**
	 * Null for INITIALIZED events, otherwise the mark that was added or removed.
	 */
	private final IMark mark;
	private final ChangedEvent changedEvent;

	/**
	 * Konstruktor von PrintedMarksChangedEvent.
	 * Dieser Konstruktor ist auf packagelevel um ein static factory pattern zu
	 * forcieren
	 *
	 * @param printedMarksSupported true, wenn das Druckwerk gedruckte Striche unterstützt
	 * @param printedMarksList Liste der gedruckten Striche
	 * @param mark der Strich der (de)allociert wird (oder null bei Initialisierung)
	 * @param changedEvent der Eventtyp des Events
	 */
	PrintedMarksChangedEvent( boolean printedMarksSupported , Collection<IMark> printedMarksList , IMark mark , ChangedEvent changedEvent )
	{
		this.printedMarksSupported = printedMarksSupported;
		this.printedMarksList = printedMarksList;
		this.mark = mark;
		this.changedEvent = changedEvent;
	}

	/**
	 * Gibt an, ob das Druckwerk gedruckte Striche unterstützt.
	 *
	 * @return true - wenn das Druckwerk gedruckte Striche unterstützt
	 */
	public boolean isPrintedMarksSupported()
	{
		return printedMarksSupported;
	}

	/**
	 * Liste der Striche die gedruckt werden sollen.
	 *
	 *
	 * @return Liste der zu druckenden Striche
	 */
	public Collection<IMark> getPrintedMarksList()
	{
		return printedMarksList;
	}

	/**
	 * gibt den in diesem Event beinflussten Strich zurück
	 *
	 * @return der gehandhabte Strich
	 */
	public IMark getMark()
	{
		return mark;
	}

	/**
	 * gibt den Eventtyp zurück
	 *
	 * @return Eventtyp
	 */
	public ChangedEvent getEvent()
	{
		return changedEvent;
	}

	@Override
	public String toString()
	{
		// printedMarksSupported is not included in the text.
		return PrintedMarksChangedEvent.class.getSimpleName() + "[" + mark + ", " + changedEvent + ", " + printedMarksList + "]";
	}
}
