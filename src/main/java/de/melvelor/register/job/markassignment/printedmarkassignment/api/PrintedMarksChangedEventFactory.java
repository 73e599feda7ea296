/*
 * Builds PrintedMarksChangedEvent instances from outside the event's package, because the event's
 * constructor is package-private; every argument is passed through unchanged.
 */
package de.melvelor.register.job.markassignment.printedmarkassignment.api;

import de.melvelor.register.business.partialmarkfield.api.IMark;

import java.util.Collection;

public class PrintedMarksChangedEventFactory
{
	public static PrintedMarksChangedEvent createPrintedMarksChangedEvent( boolean printedMarksSupported , Collection<IMark> printedMarksList , IMark mark , PrintedMarksChangedEvent.ChangedEvent changedEvent )
	{
		return new PrintedMarksChangedEvent( printedMarksSupported , printedMarksList , mark , changedEvent);
	}
}
