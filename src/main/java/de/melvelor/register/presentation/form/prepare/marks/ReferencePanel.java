package de.melvelor.register.presentation.form.prepare.marks;

import com.jgoodies.forms.layout.CellConstraints;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.partialmarkfield.api.IPartialMarkFieldFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.touch.EPanel;
import de.melvelor.commons.i18n.II18N;

/**
 * Declares the lifecycle methods of MarkPanel but is not a subtype of it. An implementation
 * therefore fits the form's MarkPanel map only if it also implements MarkPanel.
 * printUnitFacadeChanged(...) takes the place of MarkPanel.changePrintUnit(...).
 * getPreparationMarkIndexVisibilityListener() exposes a listener for registration at a visibility
 * listenable elsewhere.
 */
public interface ReferencePanel
{

	/**
	 * Retrieves the EPanel that provides the user controls to assign print units
	 * to measuring points at the selected measuring point.
	 * 
	 * @return The concrete panel instance.
	 */
	public EPanel getEPanel();

	/**
	 * Retrieves the cell constraints for the bottom left corner.
	 * 
	 * @return Contains the bottom left corner in column 1, row 1.
	 */
	public CellConstraints getCellConstraints();

	/**
	 * Updates all user interface resources on a change of the locale.
	 * 
	 * @param i18n
	 *            Instance to retrieve the language specific resources.
	 */
	public void updateI18NResources(II18N i18n);

	/**
	 * The assignment objects were replaced and residing listeners need to
	 * re-register at the new objects.
	 */
	public void reconnect();

	/**
	 * Disconnects all listeners from all replaced objects to avoid memory
	 * leakage. Disconnects also the print unit facade from the mark assignment
	 * panel.
	 */
	public void disconnect();
	
	/**
	 * Updates the concrete instance upon changing the selected measuring point.
	 * As the measuring point may contain only a single measuring mark per unit,
	 * the currently selected print unit is provided for convenience.
	 * 
	 * @param regMarkArrayFacade
	 *            The currently selected measuring point.
	 * @param printUnitFacade
	 *            The currently selected print unit.
	 */
	public void selectionChanged(
			IPartialMarkFieldFacade regMarkArrayFacade,
			IPrintUnitFacade printUnitFacade);
	
	/**
	 * Adjust the preparation mark index listener to changes of the currently selected machine unit
	 * @param printUnitFacade
	 *            The currently selected print unit.
	 */
	public void printUnitFacadeChanged(IPrintUnitFacade printUnitFacade);
	
	/**
	 * Retrieves the listener for changes of the preparation mark index visibility.
	 */
	public Listenable.Listener<Boolean> getPreparationMarkIndexVisibilityListener();
	
}
