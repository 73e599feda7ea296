/*
 * Adapts a possibly null SeparatePrintunitAmr record to AmrBaseDelegate.
 */
package de.melvelor.register.domain.partialmarkfield.impl;

import de.melvelor.register.persistence.job.generated.SeparatePrintunitAmr;

public class AmrBaseSeparateDelegateImpl implements AmrBaseDelegate
{
	private final SeparatePrintunitAmr amr;
	
	AmrBaseSeparateDelegateImpl(SeparatePrintunitAmr amr) {
		this.amr = amr;
	}
	
	@Override
	public int getType() {
		// A missing record reads as 0 here, not -1 as in AmrBaseDelegateImpl, so AmrDelegate
		// selects the none facade.
		return (int) (amr != null ? amr.getType() : 0L);
	}
	
	@Override
	public void setType(int type)
	{
		if (amr != null) {
			amr.setType(type);
		}
	}

}
