/*
 * Adapts a possibly null Amr record to AmrBaseDelegate.
 */
package de.melvelor.register.domain.partialmarkfield.impl;

import de.melvelor.register.persistence.job.generated.Amr;

public class AmrBaseDelegateImpl implements AmrBaseDelegate
{
	private final Amr amr;
	
	AmrBaseDelegateImpl(Amr amr) {
		this.amr = amr;
	}
	
	@Override
	public int getType() {
		// A missing record reads as -1, and setType ignores it.
		return (int) (amr != null ? amr.getType() : -1L);
	}
	
	@Override
	public void setType(int type) 
	{
		if (amr != null) {
			amr.setType(type);
		}
	}
}
