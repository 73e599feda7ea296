/*
 * Manages the collection of partial mark field facades: newFacade creates one from a type, a name
 * and a mark count, setFacade and deleteFacade change the collection, and lookups work by id or
 * over a filtered list. save may throw any Exception.
 */
package de.melvelor.register.business.partialmarkfield.api;

import de.melvelor.register.business.partialmarkfield.impl.PartialMarkFieldFilter;
import de.melvelor.register.machine.measuring.MarkFieldType;

import java.util.List;

public interface IPartialMarkFieldContainer {


	IPartialMarkFieldFacade newFacade(MarkFieldType markFieldType, String name, int numberOfMarks);
	void setFacade(IPartialMarkFieldFacade pMarkField);

	boolean canDeleteFacade();
	void deleteFacade(IPartialMarkFieldFacade pMarkField);

	int getSize();

	IPartialMarkFieldFacade getById(int id);
	List<IPartialMarkFieldFacade> getAllPartialMarkFields();
	List<IPartialMarkFieldFacade> acceptFilter(List<IPartialMarkFieldFacade> partialMarkFields,
			PartialMarkFieldFilter filter);

	void save() throws Exception;
}
