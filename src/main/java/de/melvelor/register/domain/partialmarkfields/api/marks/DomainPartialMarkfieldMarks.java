/*
 * Declares indexed list access to the marks of a line markfield: append or insert, read, replace
 * and remove by index or object, clear all, and replace the whole list. The index-taking methods
 * declare IndexOutOfBoundsException for positions outside the list.
 */
package de.melvelor.register.domain.partialmarkfields.api.marks;

import java.io.Serializable;

import de.melvelor.register.domain.partialmarkfields.api.marks.mark.DomainPartialMarkfieldMark;
import java.util.List;

/**
 * The marks of a line markfield, in their stored order.
 */
public interface DomainPartialMarkfieldMarks extends Serializable {

	void addMark(DomainPartialMarkfieldMark vMark);

	void addMark(int index, DomainPartialMarkfieldMark vMark) throws IndexOutOfBoundsException;

	DomainPartialMarkfieldMark getMark(int index) throws IndexOutOfBoundsException;

	List<DomainPartialMarkfieldMark> getMark();

	int getMarkCount();

	void removeAllMark();

	boolean removeMark(DomainPartialMarkfieldMark vMark);

	DomainPartialMarkfieldMark removeMarkAt(int index);

	void setMark(int index, DomainPartialMarkfieldMark vMark) throws IndexOutOfBoundsException;

	void setMark(List<DomainPartialMarkfieldMark> markList);
}
