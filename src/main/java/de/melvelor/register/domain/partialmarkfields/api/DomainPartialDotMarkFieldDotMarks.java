/*
 * Declares list-style access to the dots of a dot markfield: append at the end, read by index,
 * count, remove by object and get all of them as a list.
 */
package de.melvelor.register.domain.partialmarkfields.api;

import java.io.Serializable;

import de.melvelor.register.domain.partialmarkfields.api.mark.DomainPartialDotMarkFieldDotMark;
import java.util.List;

/**
 * The dot marks of a dot markfield, in their stored order.
 */
public interface DomainPartialDotMarkFieldDotMarks extends Serializable {

	void addDotMark(DomainPartialDotMarkFieldDotMark dotMark);

	DomainPartialDotMarkFieldDotMark getDotMark(int index);

	int getDotMarkCount();

	boolean removeDotMark(DomainPartialDotMarkFieldDotMark dotMark);

	List<DomainPartialDotMarkFieldDotMark> getDotMarks();
}
