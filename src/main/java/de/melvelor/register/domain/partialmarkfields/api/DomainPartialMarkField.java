/*
 * Read access to a partial mark field as six separate parts: AMR, general, mark details, marks,
 * separate print-unit AMR and the symmetric markfield. In the implementation shown, each getter
 * returns the wrapper fixed at construction, not a copy. The type also extends Serializable.
 */
package de.melvelor.register.domain.partialmarkfields.api;

import de.melvelor.register.domain.partialmarkfields.api.amr.DomainPartialMarkFieldAmr;
import de.melvelor.register.domain.partialmarkfields.api.amr.DomainPartialMarkFieldAmrSymmectricMarkfield;
import de.melvelor.register.domain.partialmarkfields.api.general.DomainPartialMarkFieldMarkfieldGeneral;
import de.melvelor.register.domain.partialmarkfields.api.markdetails.DomainPartialMarkfieldMarkDetails;
import de.melvelor.register.domain.partialmarkfields.api.marks.DomainPartialMarkfieldMarks;
import de.melvelor.register.domain.partialmarkfields.api.separateprintunitamr.DomainPartialMarkFieldSeparatePrintUnitArm;

import java.io.Serializable;

/**
 * Specifies the domain layer partial mark field object, that gives access to the entities of a markfield. 
 *
 */
public interface DomainPartialMarkField extends DomainCommonMarkField, Serializable {
	
	/**
	 * When built by DomainPartialMarkfieldFactory, this AMR holds the same symmetric wrapper that
	 * getAmrSymmectricMarkfield returns.
	 */
	public DomainPartialMarkFieldAmr getAmr();
	public DomainPartialMarkFieldMarkfieldGeneral getGeneral();
	public DomainPartialMarkfieldMarkDetails getMarkDetails();
	public DomainPartialMarkfieldMarks getMarks();
	/**
	 * Built from the AMR's block and the shared symmetric wrapper.
	 */
	public DomainPartialMarkFieldSeparatePrintUnitArm getSeparatePrintunitAmr();
	public DomainPartialMarkFieldAmrSymmectricMarkfield getAmrSymmectricMarkfield();
}
