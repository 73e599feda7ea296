package de.melvelor.register.business.partialmarkfield.impl;

import de.melvelor.register.business.partialmarkfield.api.IGeneral;
import de.melvelor.register.domain.config.AmrSettings;
import de.melvelor.register.domain.partialmarkfields.api.amr.DomainPartialMarkFieldAmr;
import de.melvelor.register.domain.partialmarkfields.api.amr.DomainPartialMarkFieldAmrBlock;
import de.melvelor.register.domain.partialmarkfields.api.amr.DomainPartialMarkFieldAmrBlockSingle;
import de.melvelor.register.domain.partialmarkfields.api.amr.DomainPartialMarkFieldAmrSymmectricMarkfield;
import de.melvelor.register.domain.partialmarkfields.api.separateprintunitamr.DomainPartialMarkFieldSeparatePrintUnitArm;

/**
 * Factory, die für das Partial Markfield die AMR Facades anlegt.
 */
class AmrFacadeFactory {

	/**
	 * Methode zum Erzeugen der Facade für einen AMR. Sorgt dafür, dass sämtliche
	 * Teil-Artikel erzeugt werden, nebst entsprechendem Delegate, und kapselt diese
	 * somit.
	 * 
	 * @param amr
	 * @param amrSettings
	 * @param generalDelegate
	 * @param markDetailsDelegate
	 * @param partialMarkFieldFacade
	 * @return
	 */
	static AmrDelegate createAmrDelegate(final DomainPartialMarkFieldAmr amr, final AmrSettings amrSettings,
			final IGeneral generalDelegate, final MarkDetailsFacadeDelegate markDetailsDelegate,
			final PartialMarkFieldFacade partialMarkFieldFacade) {

		// Teil-Artikel aus dem AMR holen, sofern vorhanden.
		DomainPartialMarkFieldAmrBlockSingle amrBlockSingle = null;
		DomainPartialMarkFieldAmrBlock amrBlock = null;
		DomainPartialMarkFieldAmrSymmectricMarkfield amrSymmetricMarkField = null;
		// With a null amr all three sub-articles stay null and are still passed to their facades.
		// The symmetric facade then registers no listener.
		if (amr != null) {
			amrBlockSingle = amr.getAmrBlockSingle();
			amrBlock = amr.getAmrBlock();
			amrSymmetricMarkField = amr.getAmrSymmetricMarkField();
		}

		// Nun die Instanzen der facadedAMR-Artikel bauen.
		final AmrNoneFacade amrNoneFacade = new AmrNoneFacade();
		// All five facades are built regardless of the stored type, so AmrDelegate can switch
		// between them later without rebuilding anything.
		final AmrBlockSingleFacade amrBlockSingleFacade = new AmrBlockSingleFacade(amrBlockSingle, amrSettings,
				generalDelegate, markDetailsDelegate, partialMarkFieldFacade);
		final AmrBlockFacade amrBlockFacade = new AmrBlockFacade(amrBlock, amrSettings, generalDelegate,
				markDetailsDelegate, partialMarkFieldFacade);
		// amrSettings must be non-null here, since its tolerance is read directly while building
		// the arguments.
		final AmrSymmetricMarkFieldFacade amrSymmetricMarkFieldFacade = new AmrSymmetricMarkFieldFacade(
				amrSymmetricMarkField, markDetailsDelegate, partialMarkFieldFacade, amrSettings
						.getToleranceSymmetricMarkFieldMm());
		final AmrSyncFacade amrSyncFacade = new AmrSyncFacade();

		// Built after the facades and handed the same amr, which may be null.
		final AmrBaseDelegate amrBaseDelegate = new AmrBaseDelegateImpl(amr);

		// Das Delegate muss diese Instanzen kennen und im Konstruktor entgegen
		// nehmen.
		final AmrDelegate amrDelegate = new AmrDelegate(partialMarkFieldFacade, amrBaseDelegate, amrNoneFacade,
				amrBlockSingleFacade, amrBlockFacade, amrSymmetricMarkFieldFacade, amrSyncFacade, generalDelegate,
				markDetailsDelegate);

		// The returned delegate has already registered itself as listener on
		// partialMarkFieldFacade in its constructor.
		return amrDelegate;
	}

	/**
	 * Methode zum Erzeugen der Facade für einen AMR vom seperate Print Unit für
	 * gleiche AMRs. Sorgt dafür, dass sämtliche Teil-Artikel erzeugt werden, nebst
	 * entsprechendem Delegate, und kapselt diese somit.
	 * 
	 * @param amr
	 * @param amrSettings
	 * @param generalDelegate
	 * @param markDetailsDelegate
	 * @param partialMarkFieldFacade
	 * @return
	 */
	static AmrDelegate createAmrSeparateDelegate(final DomainPartialMarkFieldSeparatePrintUnitArm amr,
			final AmrSettings amrSettings, final IGeneral generalDelegate,
			final MarkDetailsFacadeDelegate markDetailsDelegate, final PartialMarkFieldFacade partialMarkFieldFacade) {

		// Teil-Artikel aus dem AMR holen, sofern vorhanden.
		DomainPartialMarkFieldAmrBlockSingle amrBlockSingle = null;
		DomainPartialMarkFieldAmrBlock amrBlock = null;
		DomainPartialMarkFieldAmrSymmectricMarkfield amrSymmetricMarkField = null;
		// Same null handling as in createAmrDelegate.
		if (amr != null) {
			amrBlockSingle = amr.getAmrBlockSingle();
			amrBlock = amr.getAmrBlock();
			amrSymmetricMarkField = amr.getAmrSymmetricMarkField();
		}

		// Nun die Instanzen der facadedAMR-Artikel bauen.
		final AmrNoneFacade amrNoneFacade = new AmrNoneFacade();
		final AmrBlockSingleFacade amrBlockSingleFacade = new AmrBlockSingleFacade(amrBlockSingle, amrSettings,
				generalDelegate, markDetailsDelegate, partialMarkFieldFacade);
		final AmrBlockFacade amrBlockFacade = new AmrBlockFacade(amrBlock, amrSettings, generalDelegate,
				markDetailsDelegate, partialMarkFieldFacade);
		final AmrSymmetricMarkFieldFacade amrSymmetricMarkFieldFacade = new AmrSymmetricMarkFieldFacade(
				amrSymmetricMarkField, markDetailsDelegate, partialMarkFieldFacade, amrSettings
						.getToleranceSymmetricMarkFieldMm());
		final AmrSyncFacade amrSyncFacade = new AmrSyncFacade();

		// This base delegate is the only difference from createAmrDelegate. It wraps the separate
		// print unit AMR, and the facades are built the same way.
		final AmrBaseDelegate amrBaseDelegate = new AmrBaseSeparateDelegateImpl(amr);

		// Das Delegate muss diese Instanzen kennen und im Konstruktor entgegen
		// nehmen.
		final AmrDelegate amrDelegate = new AmrDelegate(partialMarkFieldFacade, amrBaseDelegate, amrNoneFacade,
				amrBlockSingleFacade, amrBlockFacade, amrSymmetricMarkFieldFacade, amrSyncFacade, generalDelegate,
				markDetailsDelegate);

		return amrDelegate;
	}
}
