package de.melvelor.uibuilder.datamodel;

/**
 * The Model in the MVC-Pattern. All events from and to models are delivered concurrently, without any assumption for the delivery order. This
 * interface should be extended by subclasses that define more specific functions of each model.
 * 
 * 
 * 
 * 
 */
public interface Model extends AvailabilityStateHolder {

	/**
	 * Returns the id of this model. The id must be unique through the whole application. It is assumed, that id's of models are never <code>
	 * null</code>.
	 * 
	 * @return the unique id
	 */
	ID getID();

}
