package de.melvelor.register.presentation.bean;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.melvelor.register.domain.config.MelvelorBusinessException;
import de.melvelor.register.machine.api.units.MachineUnitRepository;
import de.melvelor.register.presentation.util.EIndexButton;
import de.melvelor.register.presentation.util.MultiSelectionPrintUnitFacade;
import de.melvelor.register.presentation.util.PUViewModel;
import de.melvelor.register.presentation.util.PUViewModelFilter;
import de.melvelor.touch.EAnimationScrollPane;
import de.melvelor.touch.EAnimationScrollPanel;
import de.melvelor.touch.EButton;
import de.melvelor.touch.EPanel;
import de.melvelor.touch.MelvelorBorderFactory;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Button panel which contains a series of buttons to switch the active print unit.
 * <p>
 * The panel is also able to hold a select button for each possible print unit.
 * By marking the select button the print unit is marked respectively.
 * </p>
 * 
 * @see MultiSelectionPrintUnitFacade
 */
public class EPrintUnitFacadeMultiSelectionButtonPanel extends EPanel implements
		ListSelectionListener
{
	private static final long serialVersionUID = 5135071218412070064L;

	/**
	 * The width of print unit buttons (incl. decoration)
	 */
	private static final int WIDTH_PRINT_BUTTONS = 64;

	/**
	 * The width of the gap between components.
	 */
	private static final int PADDING_COLOR_COMP = 0;

	/**
	 * The maximum number of Print Units
	 */
	private final int maxNumberPrintUnits;

	/** Button's which indicate the selection state */
	private EButton[] selectButtons;

	/**
	 * a real facade of print units
	 */
	protected EPrintUnitFacadeButtonPanel printUnitButtonPanel;

	/**
	 * The facade which implements the logic of a multiselection-allowed button panel.
	 */
	private MultiSelectionPrintUnitFacade multiFacade;

	/**
	 * Panel which holds the select buttons
	 */
	private EPanel selectButtonPanel;
	
	/** IsAligned right to left*/
	private boolean isAlignedRightToLeft = false;
	
	/**
	 * Scrollpanel which holds the print units
	 */
	private EAnimationScrollPanel printUnitScrollPanel;

	/**
	 * Scrollpane which holds the select buttons
	 */
	private EAnimationScrollPane selectButtonScrollPanel;

	// -----------------------------------------------------------------------------------------------

	/**
	 * Constructs the panel. The initial print unit filter accepts all print units.
	 * 
	 * @param borderTop
	 *            thickness of inset top
	 * @param borderLeft
	 *            thickness of inset left
	 * @param borderBottom
	 *            thickness of inset bottom
	 * @param borderRight
	 *            thickness of inset right
	 * @param inactivePrintUnitsMode
	 *            the way the inactive print units are shown
	 * @param isServiceLook
	 *            true for the service look
	 * @param isAlignedRightToLeft
	 *            true if the print units are aligned right to left
	 * @param machineUnitRepository
	 *            repository which provides the maximum number of print units
	 */
	public EPrintUnitFacadeMultiSelectionButtonPanel(int borderTop, int borderLeft,
			int borderBottom, int borderRight, int inactivePrintUnitsMode,
			boolean isServiceLook, boolean isAlignedRightToLeft, MachineUnitRepository machineUnitRepository)
	{
		super();
		this.isAlignedRightToLeft = isAlignedRightToLeft;
		// The cast unboxes to int, so a null value from the repository throws NullPointerException
		// here. This must be set before init(), which sizes the select-button columns and array
		// from it.
		this.maxNumberPrintUnits = (Integer) machineUnitRepository.getMaximumMachineUnitsListenable().readAdmitNullValue();

		// Init elements
		init(borderTop, borderLeft, borderBottom, borderRight, inactivePrintUnitsMode,
				isServiceLook, machineUnitRepository);
	}

	/**
	 * Initializes the component.
	 * 
	 * @param topThickness
	 *            thickness of inset top
	 * @param leftThickness
	 *            thickness of inset left
	 * @param bottomThickness
	 *            thickness of inset bottom
	 * @param rightThickness
	 *            thickness of inset right
	 * @param inactivePrintUnitsMode
	 *            the way the inactive print units are shown
	 */
	private void init(int topThickness, int leftThickness, int bottomThickness, int rightThickness,
			int inactivePrintUnitsMode, boolean isServiceLook, MachineUnitRepository machineUnitRepository)
	{

		// The bottom and top rows are occupied by select button panel and print unit panel.
		setOpaque(false);
		// Three columns and two rows. Row 1 holds the print unit scroll panel across all three
		// columns. Row 2 holds the select buttons in the middle column only.
		FormLayout mainLayout = new FormLayout("64px, 720px:grow, 64px","p, p");
		setLayout(mainLayout);

		//
		// Print unit panel
		//

		createPrintUnitButtonPanel(inactivePrintUnitsMode, isServiceLook, machineUnitRepository);
		// thickness of the gap between the panels: PADDING_COLOR_COMP
		printUnitScrollPanel = new EAnimationScrollPanel(printUnitButtonPanel, MelvelorBorderFactory
				.createContentPanelBorder(topThickness, leftThickness, PADDING_COLOR_COMP, rightThickness),
				184);
		// Spans columns 1 to 3 of row 1.
		add(printUnitScrollPanel, new CellConstraints(1, 1, 3, 1));

		//
		// Facade
		//

		multiFacade = new MultiSelectionPrintUnitFacade(printUnitButtonPanel, false);

		//
		// Select button panel
		//

		selectButtonPanel = createSelectButtonPanel();
		// Takes the scroll model of printUnitScrollPanel, so it has to be created after that
		// panel.
		selectButtonScrollPanel = new EAnimationScrollPane(selectButtonPanel,
				printUnitScrollPanel.getScrollModell(), false);
		// Top inset is 0 because the gap between the two panels comes from the bottom inset
		// (PADDING_COLOR_COMP) of the print unit panel.
		selectButtonScrollPanel.setBorder(MelvelorBorderFactory.createContentPanelBorder(
				0, leftThickness, bottomThickness, rightThickness));
		add(selectButtonScrollPanel, new CellConstraints(2, 2));

		//
		// Listener binding
		//

		// Link panels
		printUnitButtonPanel.getSelectionModel().addListSelectionListener(this);
		// The listener is registered first, so this initial selection of indices 0 and 1 already
		// runs updateSelectButtons through valueChanged.
		printUnitButtonPanel.getSelectionModel().setSelectionInterval(0, 1);

		// Align right to left
		if(isAlignedRightToLeft())
		{
			// Right-to-left panels start scrolled to the end.
			printUnitScrollPanel.setDefaultScrolledPointToEnd(true);
		}
	}
	
	/**
	 * @return Returns the selection model which is used within this panel to mark the
	 *         selection stated.
	 */
	public ListSelectionModel getSelectionModel()
	{
		return printUnitButtonPanel.getSelectionModel();
	}

	// -----------------------------------------------------------------------------------------------

	/**
	 * Creates the print unit button panel with a filter which accepts all print units.
	 * 
	 * @param inactivePrintUnitsMode
	 *            The way the inactive print units are shown
	 *            (disabled, hide, jumptoMode)
	 */
	private void createPrintUnitButtonPanel(int inactivePrintUnitsMode, boolean isServiceLook,
			MachineUnitRepository machineUnitRepository)
	{
		// Create button panels and selection models
		PUViewModelFilter firstSelectionFilter = new PUViewModelFilter()
		{
			public boolean accepts(PUViewModel puViewModel)
			{
				return true;
			}
		};
		printUnitButtonPanel = new EPrintUnitFacadeButtonPanel(inactivePrintUnitsMode, isServiceLook,
				2,
				isAlignedRightToLeft(),
				firstSelectionFilter, machineUnitRepository);
	}

	// -----------------------------------------------------------------------------------------------

	/**
	 * Creates the select button panel which is responsible for the correct positioning of the
	 * select buttons in the dependency of the visible print units.
	 * 
	 * @return Returns the created panel.
	 */
	private EPanel createSelectButtonPanel()
	{
		EPanel panel = new EPanel();

		// PADDING_COLOR_COMP = thickness of gaps between the panels
		StringBuffer xLayout = new StringBuffer();
		// Builds one gap column plus one button column per print unit, and a trailing gap column,
		// 2 * max + 1 columns in all. For 3 units this gives "0px,
		// min(p;64px),0px,min(p;64px),0px,min(p;64px),0px", with the buttons in columns 2, 4 and
		// 6.
		int colorCompDist = PADDING_COLOR_COMP;
		xLayout.append(colorCompDist).append("px, min(p;").append(WIDTH_PRINT_BUTTONS).append(
				"px),");
		for (int i = 1; i < maxNumberPrintUnits; i++)
		{
			// Both branches currently give 0, because PADDING_COLOR_COMP is 0.
			int dist = (i == 1) ? 0 : PADDING_COLOR_COMP;
			xLayout.append(dist).append("px,min(p;").append(WIDTH_PRINT_BUTTONS).append("px),");
		}
		xLayout.append(colorCompDist).append("px");

		FormLayout layout = new FormLayout(xLayout.toString(), "64px");
		panel.setLayout(layout);

		// Add buttons
		selectButtons = new EButton[maxNumberPrintUnits];
		for (int i = 0; i < maxNumberPrintUnits; i++)
		{
			int layoutIndex = i;

			if(isAlignedRightToLeft())
			{
				// Mirrors only the column. Button 0 of 3 lands in the last button column.
				layoutIndex = maxNumberPrintUnits - i - 1;
			}

			// The button index stays the print unit's position in the selection model, whatever
			// the layout order.
			selectButtons[i] = new EIndexButton(i, "mkeyButIcon_Select", "mkeyButShape");
			selectButtons[i].addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					EIndexButton selBtn = (EIndexButton) e.getSource();
					int index = selBtn.getIndex();
					// The click only changes the selection model. The button's selected state is
					// then refreshed from the model by valueChanged.
					if (!selBtn.isSelected())
						printUnitButtonPanel.getSelectionModel().addSelectionInterval(index, index);
					else
						printUnitButtonPanel.getSelectionModel().removeSelectionInterval(index, index);
				}
			});
			// Button columns are the even ones: layoutIndex 0 goes to column 2, layoutIndex 2 goes
			// to column 6.
			panel.add(selectButtons[i], new CellConstraints((layoutIndex + 1) * 2, 1));
		}

		return panel;
	}

	// -----------------------------------------------------------------------------------------------

	/**
	 * Reconnects the panel to the current set of print units.
	 * 
	 * @throws MelvelorBusinessException
	 *             In case of connection errors.
	 */
	public void reconnect() throws MelvelorBusinessException
	{
		printUnitButtonPanel.reconnect();
		// Reconnecting can change the view models, so availability, activity and selection are
		// reapplied to the buttons.
		updateSelectButtons();
	}

	// -----------------------------------------------------------------------------------------------

	/**
	 * Disconnects the panel, see {@link #reconnect}.
	 */
	public void disconnect()
	{
		printUnitButtonPanel.disconnect();
	}

	// -----------------------------------------------------------------------------------------------

	/**
	 * Updates the status (selected/unselected, enabled/disabled) of the select buttons for the
	 * actually accepted print units.
	 */
	private void updateSelectButtons()
	{		
		ListSelectionModel selectionModel = printUnitButtonPanel.getSelectionModel();

		// The only selected print unit cannot be deselected
		int onlySelectedIndex = -1;
		// Equal min and max indices, other than -1, mean exactly one unit is selected. Its button
		// is disabled so the last selection cannot be removed. With nothing selected, every active
		// button stays enabled.
		int minIndex = selectionModel.getMinSelectionIndex();
		int maxIndex = selectionModel.getMaxSelectionIndex();		
	    if(minIndex == maxIndex && minIndex != -1)
        {        		
     		onlySelectedIndex = minIndex;
 		}
 		
		for (int i = 0; i < maxNumberPrintUnits; i++)
		{
			PUViewModel viewModel = printUnitButtonPanel.getViewModel(i);

			// Positions without a view model keep their previous button state.
			if (viewModel != null && selectButtons != null && selectButtons[i] != null)
			{
				// Visibility follows availability, while enabling follows the active state.
				boolean isVisible = viewModel.isAvailable();
				boolean isEnabled = viewModel.isActive();
				boolean isSelected = selectionModel.isSelectedIndex(i);

				selectButtons[i].setVisible(isVisible);
				selectButtons[i].setSelected(isSelected);
						
				boolean enable = (onlySelectedIndex != i);

				selectButtons[i].setEnabled(isEnabled && enable);
			}				
		}
	}

	// -----------------------------------------------------------------------------------------------

	/**
	 * Setzt die Button Panel Leiste enabled oder disabled
	 * 
	 * @param isEnable
	 *            false makes buttonpanel unclickable, by setting button enabled
	 */
	public void setButtonPanelEnable(boolean isEnable)
	{
		for (int i = 0; i < maxNumberPrintUnits; i++)
		{
			// Overrides the per-unit enabling, including the lock on the only selected unit, until
			// the next selection change recomputes it.
			selectButtons[i].setEnabled(isEnable);
		}
	}

	// -----------------------------------------------------------------------------------------------

	public MultiSelectionPrintUnitFacade getMultiSelectionFacade()
	{
		return multiFacade;
	}

	// -------------------------------------------------------------------------

	public void setToolTipText(String text)
	{
		printUnitButtonPanel.setToolTipText(text);
		selectButtonPanel.setToolTipText(text);
		// The same tooltip goes to the print unit panel, the select panel and every select button.
		for (int i = 0; i < selectButtons.length; i++)
		{
			selectButtons[i].setToolTipText(text);
		}
	}

	// -------------------------------------------------------------------------

	// #####################################################################
	// ListSelectionListener interface - (De)selection events
	// #####################################################################

	/**
	 * Updates the select buttons when the selection of the print units has changed.
	 * 
	 * @param e
	 *            the selection event
	 */
	public void valueChanged(ListSelectionEvent e)
	{
		updateSelectButtons();
	}
	// -------------------------------------------------------------------------

	// #####################################################################
	// public methods
	// #####################################################################

	/**
	 * Print Unit wird extern angewählt
	 */
	public void selectPrintUnitByPrintUnitIndex(int printUnitIndex)
	{
		// Searches by the view model's own index, which can differ from the button position i. A
		// match replaces the whole selection with that one position. No match leaves the selection
		// unchanged.
		for (int i = 0; i < maxNumberPrintUnits; i++)
		{
			PUViewModel viewModel = printUnitButtonPanel.getViewModel(i);

			if (viewModel != null)
			{
				if (viewModel.getIndex() == printUnitIndex)
				{
					getSelectionModel().setSelectionInterval(i, i);
					return;
				}
			}
		}
	}

	/**
	 * Fuehrt ein Update des Buttonpanels aus.
	 */
	public void updateButtonPanel()
	{
		printUnitButtonPanel.updateButtonPanel();
	}

	/**
	 * 
	 * @return true, if left side is visually on the right side and vice versa.
	 */
	public boolean isAlignedRightToLeft()
	{
		return isAlignedRightToLeft;
	}
	
	public EPrintUnitFacadeButtonPanel getPrintUnitButtonPanel()
	{
		return printUnitButtonPanel;
	}
}
