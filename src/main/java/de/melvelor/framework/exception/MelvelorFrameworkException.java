/*
 * Exception for framework errors, built from a short error code with an optional cause and an
 * optional argument array. The code constants and the unit prefix it reports both come from
 * IMelvelorFrameworkExceptions.
 */
package de.melvelor.framework.exception;

import de.macio.commons.exceptions.AbstractMacioException;

/**
 * Every constructor passes straight to the parent, and getUnitCode always reports
 * IMelvelorFrameworkExceptions.UNIT_CODE.
 */
public class MelvelorFrameworkException extends AbstractMacioException
{
	
	private static final long serialVersionUID = 1L;

	public MelvelorFrameworkException()
	{
		super();
	}

	public MelvelorFrameworkException(final short arg0)
	{
		super(arg0);
	}

	public MelvelorFrameworkException(final short arg0, final Object[] arg1)
	{
		super(arg0, arg1);
	}

	public MelvelorFrameworkException(final short arg0, final Throwable arg1)
	{
		super(arg0, arg1);
	}

	public MelvelorFrameworkException(final short arg0, final Throwable arg1, final Object[] arg2)
	{
		super(arg0, arg1, arg2);
	}

	@Override
	public String getUnitCode()
	{
		return IMelvelorFrameworkExceptions.UNIT_CODE;
	}

}
