/*
 * Declares one callback, changeData, through which implementers receive a MarkenfeldChangedEvent
 * from whichever code notifies them.
 */
package de.melvelor.register.domainjob.api.job.markfields;

import de.melvelor.register.domainjob.impl.job.markfields.MarkenfeldChangedEvent;

public interface IMarkenfeldChangedListener {
	void changeData(MarkenfeldChangedEvent changePartialMarkField);
}
