/*
 * One partial mark field as the business layer sees it: its id, name and type, views of its
 * general data, AMR settings for the field and for a separate print unit, mark details, default
 * print unit assignments and its marks. Each AMR type setter is paired with an admissibility
 * query, and deepCopy produces a copy under a new id.
 */
package de.melvelor.register.business.partialmarkfield.api;

import de.melvelor.loosecoupling.business.IBusinessContentObjectFacade;
import de.melvelor.register.domain.partialmarkfields.api.DomainCommonMarkField;
import de.melvelor.register.machine.measuring.MarkFieldType;

public interface IPartialMarkFieldFacade extends IBusinessContentObjectFacade{
	int getId();
	String getName();
	void setName(String name);

	IGeneral getGeneral();
	IAmr getAmr();
	IAmr getAmrSeparatePrintunit();
	IMarkDetails getMarkDetails();
	IDefaultAssignmentMarksToPrintUnits getDefaultAssignmentMarksToPrintUnits();

	MarkFieldType getMarkFieldType();

	IMark getMarkById(int markId);
	DomainCommonMarkField getCommonMarkField();

	int getNumberOfMarks();
	IMark[] getMarks();
	IMark[] getSyncMarks();
	boolean isAmrTypeAdmissible(int amrType);
	void setAmrType(int amrType);
	boolean isAmrTypeSeparateAdmissible(int amrType);
	void setAmrTypeSeparate(int amrType);
	void setGeometry(int geometry);
	IPartialMarkFieldFacade deepCopy(int newId);
}
