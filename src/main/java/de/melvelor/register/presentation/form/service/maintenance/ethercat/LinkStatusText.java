/*
 * Turns a LinkStatus into display text once, in the constructor, so toString only returns the
 * stored string. An ok status becomes "Ok", and an error status is expanded by the two private
 * toString overloads, one for the whole status and one per port status. Anything else becomes "?".
 */
package de.melvelor.register.presentation.form.service.maintenance.ethercat;

import de.melvelor.connectivity.api.ethercat.LinkStatus;
import de.melvelor.connectivity.api.ethercat.LinkStatusError;
import de.melvelor.connectivity.api.ethercat.LinkStatusOk;

/**
 * Display text for the link state of an EtherCAT slave, built once in the constructor, like
 * EtherCATStatusText. An error lists each port with its status, e.g. "error A: Link missing".
 */
class LinkStatusText
{
	private final String text ;

	LinkStatusText( LinkStatus linkStatus )
	{
		text = toString( linkStatus ) ;
	}

	@Override
	public String toString()
	{
		return text ;
	}


	private String toString( LinkStatus linkStatus )
	{
		if( linkStatus instanceof LinkStatusOk )
			return "Ok" ;
		// A null linkStatus fails both instanceof tests and also gives "?".
		if( !( linkStatus instanceof LinkStatusError ) )
			return "?" ;
		final LinkStatusError error = (LinkStatusError) linkStatus ;
		final LinkStatusError.Port[] ports = error.getPort() ;
		final LinkStatusError.Status[] states = error.getStatus() ;
		final StringBuilder text = new StringBuilder( "error" ) ;
		// Loops over the statuses, not the ports: with statuses LINK_MISSING and NOT_PRESENT and a
		// null port array, the text is "error Link missing, Not present".
		for( int i = 0; i < states.length; i++ )
		{
			text.append( i == 0 ? " " : ", " ) ;
			if( ports != null && i < ports.length )
				text.append( ports[i] ).append( ": " ) ;
			text.append( toString( states[i] ) ) ;
		}
		return text.toString() ;
	}

	private String toString( LinkStatusError.Status status )
	{
		switch( status )
		{
		case NOT_PRESENT:
			return "Not present" ;
		case NO_COMMUNICATION:
			return "No communication" ;
		case LINK_MISSING:
			return "Link missing" ;
		case ADDITIONAL_LINK:
			return "Additional link" ;
		default:
			return "?" ;
		}
	}
}
