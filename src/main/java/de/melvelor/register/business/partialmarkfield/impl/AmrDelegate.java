package de.melvelor.register.business.partialmarkfield.impl;

import de.melvelor.loosecoupling.business.BusinessFacadePropertyChangedEvent;
import de.melvelor.loosecoupling.business.IBusinessFacadeProperyChangeListener;
import de.melvelor.register.business.partialmarkfield.api.IAmr;
import de.melvelor.register.business.partialmarkfield.api.IAmrBlock;
import de.melvelor.register.business.partialmarkfield.api.IAmrBlockSingle;
import de.melvelor.register.business.partialmarkfield.api.IAmrNone;
import de.melvelor.register.business.partialmarkfield.api.IAmrSymmetricMarkField;
import de.melvelor.register.business.partialmarkfield.api.IAmrSync;
import de.melvelor.register.business.partialmarkfield.api.IGeneral;
import de.melvelor.register.business.partialmarkfield.api.IGeneralOneDimensional;
import de.melvelor.register.domain.partialmarkfields.api.DomainPartialDotMarkField;
import de.melvelor.register.domain.partialmarkfields.api.DomainPartialMarkField;

/**
 * Delegate, das den aktuell verwendeten AMR eines Teilmarkenfelds verwaltet.
 */
class AmrDelegate implements IBusinessFacadeProperyChangeListener {

	/** Fassaden-Schnittstelle für den Verteiler. */
	private final PartialMarkFieldFacade partialMarkFieldFacade;
	/** Basis-Delegate für alle AMRs. */
	private final AmrBaseDelegate amrBaseDelegate;

	/** AMR = NONE */
	private final IAmrNone amrNone;
	/** AMR = BLOCK SINGLE */
	private final IAmrBlockSingle amrBlockSingle;
	/** AMR = BLOCK */
	private final IAmrBlock amrBlock;
	/** AMR = SYMMETRICAL MARKFIELD */
	private final IAmrSymmetricMarkField amrSymmetrical;
	/** AMR = SYNC */
	private final IAmrSync amrSync;

	/**
	 * Must implement IGeneralOneDimensional whenever types 1, 2 or 3 are checked for
	 * admissibility, because those branches cast it to read the field direction.
	 */
	private IGeneral generalDelegate;
	/** Zentrales Mark-Details Delegate. */
	private MarkDetailsFacadeDelegate markDetailsFacadeDelegate;

	/** Der gerade verwendete Mark Field AMR. */
	private IAmr currentAmr;

	/**
	 * Konstruktor.
	 * 
	 * @param aNotificationDelegate
	 * @param anAmrBaseDelegate
	 * @param anAmrNone
	 * @param anAmrBlockSingle
	 * @param anAmrBlock
	 * @param anAmrSymmetricMarkField
	 * @param anAmrSync
	 * @param aGeneralDelegate
	 * @param aMarkDetailsFacadeDelegate
	 */
	AmrDelegate(final PartialMarkFieldFacade aNotificationDelegate, final AmrBaseDelegate anAmrBaseDelegate,
			final IAmrNone anAmrNone, final IAmrBlockSingle anAmrBlockSingle, final IAmrBlock anAmrBlock,
			final IAmrSymmetricMarkField anAmrSymmetricMarkField, final IAmrSync anAmrSync,
			final IGeneral aGeneralDelegate, final MarkDetailsFacadeDelegate aMarkDetailsFacadeDelegate) {
		// All AMR facades are held at once, and changing the type only swaps currentAmr.
		// currentAmr is set before this delegate registers as listener, so it is already assigned
		// when the first event can arrive. An unknown domain type makes construction fail with
		// IllegalArgumentException.
		partialMarkFieldFacade = aNotificationDelegate;

		amrBaseDelegate = anAmrBaseDelegate;

		amrNone = anAmrNone;
		amrBlockSingle = anAmrBlockSingle;
		amrBlock = anAmrBlock;
		amrSymmetrical = anAmrSymmetricMarkField;
		amrSync = anAmrSync;

		generalDelegate = aGeneralDelegate;
		markDetailsFacadeDelegate = aMarkDetailsFacadeDelegate;

		// Setze den aktuell zu verwendenden AMR initial.
		setCurrentAmr();

		// Filtere Änderungen der Feldrichtung, des Geometrietyps und der
		// Orientierung.
		aNotificationDelegate.addListener(this);
	}

	/**
	 * @return the currentAmr
	 */
	IAmr getAmr() {
		// Never null after construction, since setCurrentAmr either assigns one of the five final
		// facades or throws.
		return currentAmr;
	}

	/**
	 * Setzt den aktuell zu verwendenden AMR entsprechend aus der
	 * Domänenschicht.
	 */
	private void setCurrentAmr() {
		// The type is read back from amrBaseDelegate on every branch. Any value other than -1, 0,
		// 1, 2 or 3 throws and leaves currentAmr unchanged.
		if (amrBaseDelegate.getType() == -1) {
			currentAmr = amrSync;
		} else if (amrBaseDelegate.getType() == 0) {
			currentAmr = amrNone;
		} else if (amrBaseDelegate.getType() == 3) {
			currentAmr = amrBlockSingle;
		} else if (amrBaseDelegate.getType() == 1) {
			currentAmr = amrBlock;
		} else if (amrBaseDelegate.getType() == 2) {
			currentAmr = amrSymmetrical;
		} else {
			throw new IllegalArgumentException("Type " + amrBaseDelegate.getType() + " unknown.");
		}
	}

	/**
	 * Setzt den Typ des AMRs. Erwartet die integer-Werte wie in der
	 * Domänenschicht.
	 * 
	 * @param amrType
	 */
	void setAmrType(final int amrType) {
		// The old value is derived from currentAmr, so it must be computed before setCurrentAmr
		// replaces it.
		int oldValue;

		if (currentAmr instanceof IAmrNone) {
			oldValue = 0;
		} else if (currentAmr instanceof IAmrBlockSingle) {
			oldValue = 3;
		} else if (currentAmr instanceof IAmrBlock) {
			oldValue = 1;
		} else if (currentAmr instanceof IAmrSymmetricMarkField) {
			oldValue = 2;
		} else if (currentAmr instanceof IAmrSync) {
			oldValue = 9;
		} else {
			throw new IllegalArgumentException("Type " + currentAmr.getClass().getSimpleName() + " unknown.");
		}

		// setType must come first, because setCurrentAmr reads the type from amrBaseDelegate
		// rather than from amrType. The event is fired last so listeners see the new AMR already
		// in place.
		amrBaseDelegate.setType(amrType);

		setCurrentAmr();

		partialMarkFieldFacade.firePropertyChanged(this, "partialmarkfield.amr-type", oldValue, amrType);
	}

	/**
	 * Abfrage, ob der angegebene AMR-Typ für diese Teilmarkenfelder
	 * verwendbar ist. Erwartet die integer-Werte wie in der Domänenschicht.
	 * 
	 * @param aPossibleAmr
	 * @return true, wenn der AMR-Typ verwendbar ist, ansonsten false.
	 */
	boolean isAmrTypeAdmissible(final int aPossibleAmr) {
		// Type 0 is always admissible and unknown types throw. Types 1, 2 and 3 need field
		// direction 1 and a DomainPartialMarkField. Type 2 also needs geometry 0 and orientation 0
		// or 3. Types 9 and -1 (sync) need a DomainPartialDotMarkField.
		final boolean isPartialMarkField = partialMarkFieldFacade
				.getCommonMarkField() instanceof DomainPartialMarkField;
		final boolean isPartialDotMarkField = partialMarkFieldFacade
				.getCommonMarkField() instanceof DomainPartialDotMarkField;

		switch (aPossibleAmr) {
		case 0:
			return true;
		case 1:
			// Block ist für Teilmarkenfelder in Bahn-Richtung verwendbar
			final IGeneralOneDimensional god1 = (IGeneralOneDimensional) generalDelegate;
			final boolean isInWebDir1 = god1.getFieldDirection() == 1;
			return isPartialMarkField && isInWebDir1;
		case 3:
			// Block Single ist für Teilmarkenfelder in Bahn-Richtung verwendbar
			final IGeneralOneDimensional god2 = (IGeneralOneDimensional) generalDelegate;
			final boolean isInWebDir2 = god2.getFieldDirection() == 1;
			return isPartialMarkField && isInWebDir2;
		case 2:
			// Symmetrical Mark field ist für Teilmarkenfelder in Bahn-Richtung
			// verwendbar, außerdem nur für bestimmte Geometrie und Orientierung.
			final IGeneralOneDimensional god3 = (IGeneralOneDimensional) generalDelegate;

			// Korrekte Bahnrichtung, Geometrie und Orientierung.
			final boolean isSymmetrical3 = god3.getFieldDirection() == 1
					&& markDetailsFacadeDelegate.getGeometry() == 0
					&& (markDetailsFacadeDelegate.getOrientation() == 0
							|| markDetailsFacadeDelegate.getOrientation() == 3);

			return isPartialMarkField && isSymmetrical3;
		case -1:
		case 9:
			// Sync ist für Teilpunktmarkenfelder verwendbar
			return isPartialDotMarkField;
		default:
			throw new IllegalArgumentException("Cannot handle unknown AMR type '" + aPossibleAmr + "'");
		}
	}

	/**
	 * Abfrage, ob der angegebene AMR-Typ für direkt aufeinanderfolgende
	 * Markenfelder verwendet werden kann. Erwartet die integer-Werte wie in der
	 * Domänenschicht.
	 * 
	 * @param aPossibleAmr
	 * @return true wenn dieser AMR für ein direkt aufeinanderfolgendes
	 *         Markenfeld verwendet werden kann, ansonsten false.
	 */
	boolean isAmrTypeSeparateAdmissible(final int aPossibleAmr) {
		// Same rules as isAmrTypeAdmissible for types 0, 1 and 3. Types 2 and 9 are never
		// admissible here, and geometry and orientation are not consulted.
		final boolean isPartialMarkField = partialMarkFieldFacade
				.getCommonMarkField() instanceof DomainPartialMarkField;

		switch (aPossibleAmr) {
		case 0:
			return true;
		case 1:
			// BLOCK ist für Teilmarkenfelder in Bahn-Richtung verwendbar
			final IGeneralOneDimensional god1 = (IGeneralOneDimensional) generalDelegate;
			final boolean isInWebDir1 = god1.getFieldDirection() == 1;
			return isPartialMarkField && isInWebDir1;
		case 3:
			// Block Single ist für Teilmarkenfelder in Bahn-Richtung verwendbar
			final IGeneralOneDimensional god2 = (IGeneralOneDimensional) generalDelegate;
			final boolean isInWebDir2 = god2.getFieldDirection() == 1;
			return isPartialMarkField && isInWebDir2;
		case 2:
			// Symm-MF wird für direkte aufeinander folgende TMFs nie gebraucht.
			return false;
		case 9:
			// Sync kommt für direkte aufeinanderfolgende TMFs nie vor.
			return false;
		default:
			throw new IllegalArgumentException("Cannot handle unknown AMR type '" + aPossibleAmr + "'");
		}
	}

	/**
	 * Setzt die Eigenschaft {@code amrMarkIsFirstMarkfieldMark} auf {@code
	 * false}, wenn ein {@code AmrSingleBlock} konfiguriert und ein Geometrie-Typ
	 * verwendet wird, für den die Eigenschaft unzulässig ist. Dies gilt für alle
	 * Geometrie-Typen außer 1 und 5.
	 * 
	 * @param geometry
	 *            der neu gesetzte Geometrie-Typ.
	 */
	private void setAmrMarkIsFirstMarkfieldMarkFalse(final int geometry) {
		// Nur relevant, wenn eine BlockSingle AMR konfiguriert ist.
		if (amrBaseDelegate.getType() != 3) {
			// For every other AMR type the flag is left as stored.
			return;
		}

		// Only geometry 1 and 5 keep the flag. Any other geometry clears it, and the setter is
		// only called when the flag is currently set.
		if (geometry == 1 || geometry == 5) {
			// Ist okay, lass es wie es ist.
		} else {
			// Einschränkung aktiv: Wenn gerade die Eigenschaft gesetzt ist,
			// deaktiviere sie.
			if (amrBlockSingle.isAmrMarkIsFirstMarkfieldMark()) {
				amrBlockSingle.setAmrMarkIsFirstMarkfieldMark(false);
			}
		}
	}

	/**
	 * The admissibility check runs before the flag reset. If the AMR falls back to type 0 here,
	 * the geometry branch below returns early because the type is no longer 3. The amr-type event
	 * fired by setAmrType is not one of the filtered names, so it does not re-enter this branch.
	 */
	@Override
	public void propertyChange(final BusinessFacadePropertyChangedEvent anEvent) {
		if (anEvent.getPropertyName().equals("partialmarkfield.field-direction")
				|| anEvent.getPropertyName().equals("partialmarkfield.mark-geometry")
				|| anEvent.getPropertyName().equals("partialmarkfield.mark-orientation")) {
			if (!isAmrTypeAdmissible(amrBaseDelegate.getType())) {
				setAmrType(0);
			}
		}
		if (anEvent.getPropertyName().equals("partialmarkfield.mark-geometry")) {
			// The new value of a mark-geometry event must be a non-null Integer, since unboxing
			// null throws a NullPointerException.
			setAmrMarkIsFirstMarkfieldMarkFalse((Integer) anEvent.getNewValue());
		}
	}
}
