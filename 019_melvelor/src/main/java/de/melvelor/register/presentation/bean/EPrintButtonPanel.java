package de.melvelor.register.presentation.bean;

import de.melvelor.register.DGCConstants;
import de.melvelor.register.presentation.util.PUViewModel;

import javax.swing.ListSelectionModel;

import org.apache.log4j.Logger;

/**
 * <p>
 * This class creates the buttons representing a print unit (Farbwerk).
 * </p>
 * <p>
 * It is based on {@link EIconButtonPanel}, a generic class.
 * </p>
 */
public class EPrintButtonPanel extends EIconButtonPanel {

	private static final Logger log = Logger.getLogger(EPrintButtonPanel.class);

	private static final long serialVersionUID = 1L;

	/**
	 * View model in order to support data for button display. Every
	 * {@link EPrintButtonPanel} holds its own view model.
	 */
	protected PUViewModel[] viewModel;

	/**
	 * Instantiate EPrintButtonPanel with default size, selection mode and with
	 * the last button on the right side.
	 */
	public EPrintButtonPanel() {
		// Defaults are 64x64 icons, at most 12 buttons and multiple interval selection. Every
		// array entry starts as an empty (unavailable) view model, as updatePrintButtonPanel
		// dereferences each entry.
		this(64, 64, 12, ListSelectionModel.MULTIPLE_INTERVAL_SELECTION, new PUViewModel[DGCConstants.MAX_NUMBER_ALL_UNITS]);
		for (int i = 0; i < viewModel.length; i++) {
			viewModel[i] = new PUViewModel();
		}
	}

	/**
	 * Instantiate EPrintButtonPanel with given size and selection mode and
	 * alignment.
	 * 
	 * @param iconWidth
	 *           Display icon width, in pixel
	 * @param iconHeight
	 *           Display icon height, in pixel
	 * @param maxButtons
	 *           Maximum number of buttons which shall be inserted into this panel;
	 *           normally this is the maximum number of buttons for this panel.
	 * @param selectionMode
	 *           Selection mode to be set for this panel.
	 * @param data
	 *           Data model which is used to initialize the print unit data
	 *           values.
	 * @param alignRightToLeft
	 *           Use a reverse ordering of buttons, i.e. the print unit with the
	 *           lowest index with the rightmost position.
	 * @throws IllegalArgumentException
	 */
	public EPrintButtonPanel(int iconWidth, int iconHeight, int maxButtons, int selectionMode, PUViewModel[] data, boolean alignRightToLeft) throws IllegalArgumentException {
		super(iconWidth, iconHeight, maxButtons, selectionMode, alignRightToLeft);
		initViewModel(data);
	}

	/**
	 * Instantiate EPrintButtonPanel with given size and selection mode, and with
	 * the last button on the right side.
	 * 
	 * @param iconWidth
	 *           Display icon width, in pixel.
	 * @param iconHeight
	 *           Display icon height, in pixel.
	 * @param maxButtons
	 *           Maximum number of buttons which shall be inserted into this
	 *           panel.
	 * @param selectionMode
	 *           Selection mode to be set for this panel.
	 * @param data
	 *           Data model which is used to initialize the print unit data
	 *           values.
	 * @throws IllegalArgumentException
	 */
	public EPrintButtonPanel(int iconWidth, int iconHeight, int maxButtons, int selectionMode, PUViewModel[] data) throws IllegalArgumentException {
		super(iconWidth, iconHeight, maxButtons, selectionMode);
		initViewModel(data);
	}

	/**
	 * Instantiate EPrintButtonPanel with given size, last button on the right side.
	 * 
	 * @param iconWidth
	 *           Display icon width, in pixel.
	 * @param iconHeight
	 *           Display icon height, in pixel.
	 * @param maxButtons
	 *           Maximum number of buttons which shall be inserted into this
	 *           panel.
	 * @param data
	 *           Data model which is used to initialize the print unit data
	 *           values.
	 * @throws IllegalArgumentException
	 */
	public EPrintButtonPanel(int iconWidth, int iconHeight, int maxButtons, PUViewModel[] data) throws IllegalArgumentException {
		// The constructors without a selection mode use single selection.
		this(iconWidth, iconHeight, maxButtons, ListSelectionModel.SINGLE_SELECTION, data);
	}

	/**
	 * Instantiate EPrintButtonPanel with given size and alignment.
	 * 
	 * @param iconWidth
	 *           Display icon width, in pixel.
	 * @param iconHeight
	 *           Display icon height, in pixel.
	 * @param maxButtons
	 *           Maximum number of buttons which shall be inserted into this
	 *           panel.
	 * @param data
	 *           Data model which is used to initialize the print unit data
	 *           values.
	 * @param alignRightToLeft
	 *           Use a reverse ordering of buttons, i.e. the print unit with the
	 *           lowest index with the rightmost position.
	 * @throws IllegalArgumentException
	 */
	public EPrintButtonPanel(int iconWidth, int iconHeight, int maxButtons, PUViewModel[] data, boolean alignRightToLeft) throws IllegalArgumentException {
		this(iconWidth, iconHeight, maxButtons, ListSelectionModel.SINGLE_SELECTION, data, alignRightToLeft);
	}

	/**
	 * Initialize view model with given values.
	 * 
	 * @param data
	 *           Data at which view model shall be initialized.
	 * @throws IllegalArgumentException
	 */
	private void initViewModel(PUViewModel[] data) {
		// A null model is rejected. The array is kept by reference, so later changes to its
		// entries show on the next update.
		if (data == null) {
			throw new IllegalArgumentException("Data model of EPrintButtonPanel is not valid");
		}

		viewModel = data;
	}

	/**
	 * Update print button panel with current printunit data. If rebuild is set,
	 * the buttons are recreated; otherwise only the button values are updated.
	 */
	public void updatePrintButtonPanel(boolean rebuild) {
		// Buttons are created only for available entries, at their array index. A selection index
		// that still exists is re-applied to the new button.
		if (rebuild) {
			/* The view model may be changed because the number of print units may be
			 * different in different print unit facades */
			removeAllIconButtons();

			int length = viewModel.length;
			for (int i = 0; i < length; i++) {
				if (viewModel[i].isAvailable()) {
					EPrintButton button = new EPrintButton(viewModel[i]);
					button.setEnabled(viewModel[i].isActive());
					addIconButton(button, i);

					if (getSelectionModel().isSelectedIndex(i)) {
						button.setSelected(true);
					}
				}
			}
		} else {
			// Button i is paired with viewModel[i]. This holds only while the available entries
			// form an unbroken prefix of the array.
			int buttonCount = getActualButtonCount();
			for (int i = 0; i < buttonCount; i++) {
				EPrintButton button = (EPrintButton) getButtonAtIndex(i);
				button.setEnabled(viewModel[i].isActive());
				button.setModel(viewModel[i]);
			}
		}
	}

	/**
	 * get the print unit Id of the selected position from the view model
	 * 
	 * @return the Id of the print unit
	 */
	public int getMinSelectedPrintUnitId() {
		// Returns -1 when nothing is selected (min index -1) or when the index lies beyond the
		// view model.
		int id = -1;
		int minSelectionIndex = getSelectionModel().getMinSelectionIndex();
		if (minSelectionIndex > -1 && minSelectionIndex < viewModel.length) {
			id = getPrintUnitId(minSelectionIndex);
		}
		return id;
	}

	/**
	 * Select given print unit, by selecting the button with print unit
	 * controller. This method sets a single selection for given print unit.
	 * 
	 * @param puId
	 *           Print unit id; there should be a button with given print id.
	 */
	public void setSelectedPrintUnitById(int puId) {
		// The first matching button wins. With no match the current selection is left unchanged.
		int index = -1;
		for (int i = 0; i < getActualButtonCount(); i++) {
			if (getPrintUnitId(i) == puId) {
				index = i;
				break;
			}
		}

		if (index != -1) {
			getSelectionModel().setSelectionInterval(index, index);
		}
	}

	/**
	 * Get print unit controller display id for button at given index.
	 * 
	 * @param buttonIndex
	 *           Index of button which shall be asked for its display id.
	 * @return Display id of print unit.
	 */
	public int getPrintUnitId(int buttonIndex) {
		// Returns -1 for an out-of-range index, a null id or a non-numeric id. The non-numeric
		// case is also logged.
		int puId = -1;

		try {
			if (buttonIndex >= 0 && buttonIndex < getActualButtonCount()) {
				EPrintButton button = (EPrintButton) getButtonAtIndex(buttonIndex);
				String idString = button.getId();
				if (idString != null) {
					puId = Integer.parseInt(idString);
				}
			}
		} catch (NumberFormatException e) {
			log.warn("invalid idString in print unit button panel");
		}

		return puId;
	}

	/**
	 * Get index of button with given display id.
	 * 
	 * @param puId
	 *           Print unit display id for which the button id shall be searched.
	 * @return Index of button with given print unit controller display id,
	 *         otherwise <b>-1</b> if there is no such button.
	 */
	public int getButtonIndexForPrintUnitId(int puId) {
		int index = -1;
		for (int i = 0; i < getActualButtonCount(); i++) {
			int id = getPrintUnitId(i);
			if (id == puId) {
				index = i;
				break;
			}
		}

		return index;
	}

	/**
	 * Get the view model entry at the given index.
	 * 
	 * @return View model entry which represents one print unit.
	 */
	public PUViewModel getViewModel(int i) {
		// There is no bounds check, so an index outside the array throws
		// ArrayIndexOutOfBoundsException.
		return viewModel[i];
	}
}
