package de.melvelor.register.presentation.form.prepare.marks;

import com.jgoodies.forms.layout.CellConstraints;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.partialmarkfield.api.IPartialMarkFieldFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.touch.EPanel;
import de.melvelor.commons.i18n.II18N;

/**
 * One panel per mark field type. PrintedMarkAssignmentForm builds it on first selection of that
 * type and keeps it until the mark field buttons are rebuilt. It shows only one at a time. The
 * form adds its listener to getAssignmentChangedListenable() before reconnect() and
 * selectionChanged(...), and removes it before disconnect(). A null listenable is allowed; the
 * form then registers nothing.
 */
public interface MarkPanel {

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
	 * Updates the concrete instance upon changing the selected print unit.
	 * 
	 * @param printUnitFacade
	 *            The currently selected print unit.
	 */
	public void changePrintUnit(IPrintUnitFacade printUnitFacade);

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
	 * Retrieves the instance that is notified of the concrete assignment
	 * changes to measuring points -- regardless of the selected measuring point
	 * or print unit.
	 * 
	 * @return The instance that all listeners register at.
	 */
	public Listenable<Object> getAssignmentChangedListenable();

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
}
