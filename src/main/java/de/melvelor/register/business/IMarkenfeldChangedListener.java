package de.melvelor.register.business;

/**
 * Listener for \MarkenfeldContainer changes.
 * 
 */
public interface IMarkenfeldChangedListener {

	/**
	 * Action to be Done if on or more changes of markfields of the documents
	 * has been occured.
	 * 
	 * @param evt
	 *            The found occured changes.
	 */
	public void changeData(MarkenfeldChangedEvent evt);
	
}
