/*
 * Maps a reference type to a new delegate of the matching kind for one print unit. The delegate
 * still needs init before use.
 */
package de.melvelor.register.job.markassignment.referencemarkassignment.impl.domainrefmarks;

import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.job.markassignment.referencemarkassignment.api.ReferenceMarks;

import org.apache.log4j.Logger;

public class ReferenceMarksDelegateFactory {

	public static AbstractReferenceMarksDelegate createReferenceMarksDelegate( final ReferenceMarks.ReferenceType referenceType, final IPrintUnitFacade printUnitFacade ) {

		final AbstractReferenceMarksDelegate result;

		// equals is called on referenceType, so a null type throws NullPointerException here
		// instead of reaching the error branch.
		if ( referenceType.equals( ReferenceMarks.ReferenceType.FIX ) ) {

			result = new FixReferenceMarksDelegate( printUnitFacade );

		} else if ( referenceType.equals( ReferenceMarks.ReferenceType.SEQUENTIAL ) ) {

			result = new SequentialReferenceMarksDelegate( printUnitFacade );

		} else {

			// Any other type is logged as an error and then rejected, so this method never returns
			// null.
			final String error = "ReferenceType " + referenceType + " unknown.";
			Logger.getLogger( "" ).error( error );
			throw new IllegalArgumentException( error );
		}

		return result;
	}
}
