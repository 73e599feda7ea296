/*
 * Builds an AmrDelegate together with its none, block, symmetric mark field and sync facades, from
 * either a regular Amr record or a separate print unit record. Both methods take the block and
 * symmetric sub-records from the record when it exists, build the facades, wrap the record in the
 * matching type delegate and hand everything to AmrDelegate. The facades must exist first, because
 * the AmrDelegate constructor already picks the current facade from the stored type.
 */
package de.melvelor.register.domain.partialmarkfield.impl;

import de.melvelor.register.domain.partialmarkfield.api.IGeneral;
import de.melvelor.register.persistence.job.generated.Amr;
import de.melvelor.register.persistence.job.generated.AmrBlock;
import de.melvelor.register.persistence.job.generated.AmrSymmetricMarkField;
import de.melvelor.register.persistence.job.generated.SeparatePrintunitAmr;

/**
 * Creates the AMR decorator facades and its delegating facade.
 */
class AmrFacadeFactory
{
	/**
	 * Creates the amr facade and all its part facades.
	 * 
	 * @param amr 
	 * @param amrSettings
	 * @param general
	 * @param markDetailsFacadeDelegate
	 * @param notificationDelegate
	 * 
	 * @return the created amr delegate
	 */
	static AmrDelegate createAmrDelegate(final Amr amr, 
										 final AmrSettings amrSettings,
			 						     final IGeneral general,
			 						     final MarkDetailsFacadeDelegate markDetailsFacadeDelegate,
			 						     final PartialMarkFieldFacade     notificationDelegate)
	{
		// Without a record both sub-records stay null, and AmrBlockFacade then does not register
		// as a listener.
		AmrBlock amrBlock = null;
		AmrSymmetricMarkField amrSymmetricMarkField = null;
		if (amr != null) 
		{
			amrBlock = amr.getAmrBlock();
			amrSymmetricMarkField = amr.getAmrSymmetricMarkField();
		}

		AmrNoneFacade             amrNoneFacade       = new AmrNoneFacade();
		AmrBlockFacade            amrBlockFacade      = new AmrBlockFacade(amrBlock, amrSettings,
				                                                               general, markDetailsFacadeDelegate, notificationDelegate);
		// The symmetric facade receives only its tolerance from the settings, while the block
		// facade keeps the whole settings object.
		AmrSymmetricMarkFieldFacade  amrSymmetricMarkFieldFacade  = new AmrSymmetricMarkFieldFacade(amrSymmetricMarkField, 
				                                                                    markDetailsFacadeDelegate, notificationDelegate, 
				                                                                    amrSettings.getToleranceSymmetricMarkFieldMm());
		// The none and sync facades carry no record data.
		AmrSyncFacade             amrSyncFacade             = new AmrSyncFacade();
		  
		
		// For a missing record this type delegate reads -1, which AmrDelegate maps to the sync
		// facade.
		AmrBaseDelegate amrBaseDelegate = new AmrBaseDelegateImpl(amr);
		
		AmrDelegate amrDelegate = new AmrDelegate(notificationDelegate, amrBaseDelegate, amrNoneFacade,
				                 				           amrBlockFacade, amrSymmetricMarkFieldFacade, amrSyncFacade, 
				                 				           general, markDetailsFacadeDelegate);

		return amrDelegate;
	}
	
	
	/**
	 * Same wiring as createAmrDelegate, except the type is read from and written to the separate
	 * print unit record.
	 */
	static AmrDelegate createAmrSeparateDelegate(final SeparatePrintunitAmr amr, 
			final AmrSettings amrSettings,
			final IGeneral general,
			final MarkDetailsFacadeDelegate markDetailsFacadeDelegate,
			final PartialMarkFieldFacade     notificationDelegate)
	{
		AmrBlock amrBlock = null;
		AmrSymmetricMarkField amrSymmetricMarkField = null;
		if (amr != null) 
		{
			amrBlock = amr.getAmrBlock();
			amrSymmetricMarkField = amr.getAmrSymmetricMarkField();
		}

		AmrNoneFacade             amrNoneFacade       = new AmrNoneFacade();
		AmrBlockFacade            amrBlockFacade      = new AmrBlockFacade(amrBlock, amrSettings,
		                                        				 general, markDetailsFacadeDelegate, notificationDelegate);
		AmrSymmetricMarkFieldFacade  amrSymmetricMarkFieldFacade  = new AmrSymmetricMarkFieldFacade(amrSymmetricMarkField, 
		                                                                    markDetailsFacadeDelegate, notificationDelegate, 
		                                                                    amrSettings.getToleranceSymmetricMarkFieldMm());
		AmrSyncFacade             amrSyncFacade             = new AmrSyncFacade();
		  

		// For a missing record this type delegate reads 0, so AmrDelegate starts on the none
		// facade instead of sync.
		AmrBaseDelegate amrBaseDelegate = new AmrBaseSeparateDelegateImpl(amr);

		AmrDelegate amrDelegate = new AmrDelegate(notificationDelegate, amrBaseDelegate, amrNoneFacade,
						                                          amrBlockFacade, amrSymmetricMarkFieldFacade, amrSyncFacade, general, markDetailsFacadeDelegate);

		return amrDelegate;
	}

}
