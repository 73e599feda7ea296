package de.melvelor.uibuilder.datamodel;

/**
 * An Interface for objects that consume events.
 *
 * @param <T> event type
 */
public interface EventConsumer<T> {

	/**
	 * The method called when an event occurs
	 * 
	 * @param event
	 *            event
	 */
	void consume(T event);

}
