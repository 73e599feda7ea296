/*
 * Contract for one partial mark field, reachable by id and name. It hands out the general
 * settings, the amr and separate-printunit amr, the mark details and the default print-unit
 * assignment, plus the marks and sync marks as arrays. Each amr type setter has an admissibility
 * query taking the same int, and deepCopy returns a duplicate under a new id.
 */
package de.melvelor.register.business.partialmarkfield;

import de.melvelor.register.business.IBusinessContentObjectFacade;
import de.melvelor.register.persistence.generated.CommonMarkField;

public interface IPartialMarkFieldFacade extends IBusinessContentObjectFacade {

	
	int getId();

	String getName();

	void setName(String name);

	IGeneral getGeneral();

	IAmr getAmr();

	IAmr getAmrSeparatePrintunit();

	IMarkDetails getMarkDetails();

	IDefaultAssignmentMarksToPrintUnits getDefaultAssignmentMarksToPrintUnits();

	MarkFieldType getMarkFieldType();

	IMark getMarkById(int p_markId);
	
	CommonMarkField getCommonMarkField();

	int getNumberOfMarks();

	IMark[] getMarks();

	IMark[] getSyncMarks();

	boolean isAmrTypeAdmissible(int amrType);

	void setAmrType(int amrType);

	boolean isAmrTypeSeparateAdmissible(int amrType);

	void setAmrTypeSeparate(int amrType);
	
	void setGeometry(int geometry);
	
	/**
	 * Returns a deep copy of the container.
	 * 
	 * @param ap_newId
	 * 		id of the new copied container
	 */
	IPartialMarkFieldFacade deepCopy(int ap_newId);
}
