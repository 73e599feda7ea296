/*
 * Turns an EtherCATStatus into a short label once, at construction, and toString then returns that
 * fixed text.
 */
package de.melvelor.register.presentation.form.service.maintenance.ethercat;

import de.melvelor.connectivity.api.ethercat.EtherCATStatus;

class EtherCATStatusText
{
	private final String text ;

	EtherCATStatusText( EtherCATStatus etherCATStatus )
	{
		text = toString( etherCATStatus ) ;
	}

	@Override
	public String toString()
	{
		return text ;
	}


	private String toString( EtherCATStatus etherCATStatus )
	{
		if( etherCATStatus == null )
			return "" ;
		// Error states get a prefix, so an error status with PRE_OP details reads "error Pre-Op".
		// A null status returns earlier with an empty string and no prefix.
		final String prefix = etherCATStatus.isError() ? "error " : "" ;

		switch( etherCATStatus.getDetails() )
		{
		case BOOTSTRAP:
			return prefix + "Bootstrap" ;
		case INIT:
			return prefix + "Init" ;
		case OP:
			return prefix + "Op" ;
		case PRE_OP:
			return prefix + "Pre-Op" ;
		case SAVE_OP:
			return prefix + "Save-Op" ;
		case UNKNOWN:
			return prefix + "?" ;
		default:
			return prefix + "?" ;
		}
	}
}
