/*
 * Declares one callback that receives a changed selection's event object.
 */
package de.melvelor.register.presentation.util;

import java.util.EventObject;

public interface IGroupSelectionListener
{

	public abstract void changeData(EventObject eob);

}
