/*
 * Wraps an EPrintUnitFacadeButtonPanel in multiple-interval selection mode and adds a second row
 * of toggle buttons, one per possible machine unit, each of which adds its print button to the
 * selection or removes it. Both rows sit in animated scroll containers that share one scroll
 * model, so they scroll together. This panel listens to the inner selection model, and on every
 * change and on reconnect it refreshes the toggles' visibility, selected state and enablement from
 * the inner view models. reconnect, disconnect and dispose are forwarded to the inner panel.
 */
package de.melvelor.register.presentation.bean;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.melvelor.register.domain.config.MelvelorBusinessException;
import de.melvelor.register.machine.api.units.MachineUnitRepository;
import de.melvelor.register.presentation.util.EIndexButton;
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

public class EPrintUnitFacadeMultiSelectionButtonPanel extends EPanel implements ListSelectionListener {
	private static final long serialVersionUID = 5135071218412070064L;
	private static final int WIDTH_PRINT_BUTTONS = 64;
	private static final int PADDING_COLOR_COMP = 0;

	/**
	 * Read once from the repository; it sizes the toggle array and the select-row layout and
	 * bounds every loop here.
	 */
	private final int maxNumberPrintUnits;
	/**
	 * Toggle i changes selection index i of the inner panel, whatever its on-screen position.
	 */
	private EButton[] selectButtons;
	protected EPrintUnitFacadeButtonPanel printUnitButtonPanel;
	private EPanel selectButtonPanel;
	private boolean isAlignedRightToLeft = false;

	private EAnimationScrollPanel printUnitScrollPanel;
	private EAnimationScrollPane selectButtonScrollPanel;
	
	/**
	 * Constructs a new EPrintUnitFacadeMultiSelectionButtonPanel-object.
	 * 
	 * @param borderTop
	 * @param borderLeft
	 * @param borderBottom
	 * @param borderRight
	 * @param inactivePrintUnitsMode
	 * @param isServiceLook
	 * @param alignedRightToLeft
	 * @param machineUnitRepository
	 */
	public EPrintUnitFacadeMultiSelectionButtonPanel(final int borderTop, final int borderLeft,
			final int borderBottom, final int borderRight, final int inactivePrintUnitsMode,
			final boolean isServiceLook, final boolean alignedRightToLeft,
			MachineUnitRepository machineUnitRepository) {
		super();

		this.isAlignedRightToLeft = alignedRightToLeft;
		this.maxNumberPrintUnits = machineUnitRepository.getMaximumMachineUnitsListenable().readAdmitNullValue();
		init(borderTop, borderLeft, borderBottom, borderRight, inactivePrintUnitsMode, isServiceLook, machineUnitRepository);
	}

	private void init(final int borderTop, final int borderLeft, final int borderBottom,
			final int borderRight, final int inactivePrintUnitsMode, final boolean isServiceLook,
			MachineUnitRepository machineUnitRepository) {
		setOpaque(false);
		// Row 1 holds the print-unit row across all three columns; row 2 holds the select buttons
		// in the middle, growing column only.
		final FormLayout mainLayout = new FormLayout("64px, 720px:grow, 64px", "p, p");
		setLayout(mainLayout);

		createPrintUnitButtonPanel(inactivePrintUnitsMode, isServiceLook, machineUnitRepository);
		printUnitScrollPanel = new EAnimationScrollPanel(printUnitButtonPanel,
				MelvelorBorderFactory.createContentPanelBorder(borderTop, borderLeft, PADDING_COLOR_COMP, borderRight),
				184);
		add(printUnitScrollPanel, new CellConstraints(1, 1, 3, 1));

		selectButtonPanel = createSelectButtonPanel();
		// Passing the print row's scroll model makes the select row scroll in step with it.
		selectButtonScrollPanel = new EAnimationScrollPane(selectButtonPanel, printUnitScrollPanel.getScrollModell(),
				false);
		selectButtonScrollPanel.setBorder(MelvelorBorderFactory.createContentPanelBorder(0, borderLeft, borderBottom,
				borderRight));
		add(selectButtonScrollPanel, new CellConstraints(2, 2));

		// The listener is added before the initial selection, so that this selection already
		// triggers updateSelectButtons().
		printUnitButtonPanel.getSelectionModel().addListSelectionListener(this);

		// Initialise selection
		printUnitButtonPanel.getSelectionModel().setSelectionInterval(0, 1);

		if (isAlignedRightToLeft()) {
			printUnitScrollPanel.setDefaultScrolledPointToEnd(true);
		}
	}

	public ListSelectionModel getSelectionModel() {
		return printUnitButtonPanel.getSelectionModel();
	}

	/**
	 * Creates the PrintUnit buttons itself.
	 */
	private void createPrintUnitButtonPanel(final int inactivePrintUnitsMode, final boolean isServiceLook,
			final MachineUnitRepository machineUnitRepository) {
		// Accepts every view model, so the inner panel's fallback selection is the unit of its
		// first view model slot.
		PUViewModelFilter firstSelectionFilter = new PUViewModelFilter() {
			@Override
			public boolean accepts(final PUViewModel puViewModel) {
				return true;
			}
		};
		this.printUnitButtonPanel = new EPrintUnitFacadeButtonPanel(inactivePrintUnitsMode, isServiceLook,
				ListSelectionModel.MULTIPLE_INTERVAL_SELECTION, isAlignedRightToLeft(), firstSelectionFilter, machineUnitRepository);
	}

	/**
	 * Creates an EPanel with EButtons for selecting the selected PrintUnits itself.
	 * 
	 * @return EPanel with EButtons
	 */
	private EPanel createSelectButtonPanel() {
		final EPanel panel = new EPanel();
		final StringBuffer xLayout = new StringBuffer();

		int colorCompDist = PADDING_COLOR_COMP;
		// Each button column is preceded by a padding column and a trailing padding column closes
		// the spec; a maximum of 3 units gives 7 columns, with buttons at columns 2, 4 and 6.
		xLayout.append(colorCompDist).append("px, min(p;").append(WIDTH_PRINT_BUTTONS).append("px),");
		for (int i = 1; i < maxNumberPrintUnits; i++) {
			int dist = i == 1 ? colorCompDist : PADDING_COLOR_COMP;
			xLayout.append(dist).append("px,min(p;").append(WIDTH_PRINT_BUTTONS).append("px),");
		}
		xLayout.append(PADDING_COLOR_COMP).append("px");

		final FormLayout layout = new FormLayout(xLayout.toString(), "64px");
		panel.setLayout(layout);

		selectButtons = new EButton[maxNumberPrintUnits];

		for (int i = 0; i < maxNumberPrintUnits; i++) {
			int layoutIndex = i;
			// Right-to-left mirrors only the column position: button 0 lands in the last column
			// but still toggles selection index 0.
			if (isAlignedRightToLeft()) {
				layoutIndex = maxNumberPrintUnits - i - 1;
			}
			selectButtons[i] = new EIndexButton(i, "mkeyButIcon_Select", "mkeyButShape");
			selectButtons[i].addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					EIndexButton selBtn = (EIndexButton) e.getSource();
					int index = selBtn.getIndex();
					// The button's own selected flag, kept up to date by updateSelectButtons,
					// decides whether a click adds or removes the index; the resulting selection
					// event then refreshes every toggle.
					if (!selBtn.isSelected()) {
						printUnitButtonPanel.getSelectionModel().addSelectionInterval(index, index);
					} else {
						printUnitButtonPanel.getSelectionModel().removeSelectionInterval(index, index);
					}
				}
			});
			panel.add(selectButtons[i], new CellConstraints((layoutIndex + 1) * 2, 1));
		}
		return panel;
	}

	/**
	 * Reconnects the contained PrintUnit button panel and updates the select buttons.
	 */
	public void reconnect() throws MelvelorBusinessException {
		this.printUnitButtonPanel.reconnect();
		updateSelectButtons();
	}

	/**
	 * Disconnects the contained PrintUnit button panel.
	 */
	public void disconnect() {
		this.printUnitButtonPanel.disconnect();
	}

	/**
	 * Disposes the contained PrintUnit button panel.
	 */
	public void dispose() {
		this.printUnitButtonPanel.dispose();
	}

	/**
	 * Updates the select buttons.
	 */
	private void updateSelectButtons() {
		final ListSelectionModel selectionModel = printUnitButtonPanel.getSelectionModel();
		int onlySelectedIndex = -1;
		final int minIndex = selectionModel.getMinSelectionIndex();
		final int maxIndex = selectionModel.getMaxSelectionIndex();
		// A single selected index is recognised when min and max match; for example, only index 2
		// selected gives 2, while an empty selection gives -1 and no toggle is locked.
		if (minIndex == maxIndex && minIndex != -1) {
			onlySelectedIndex = minIndex;
		}
		for (int i = 0; i < maxNumberPrintUnits; i++) {
			final PUViewModel viewModel = printUnitButtonPanel.getViewModel(i);
			if (viewModel != null && selectButtons != null && selectButtons[i] != null) {
				final boolean isVisible = viewModel.isAvailable();
				final boolean isEnabled = viewModel.isActive();
				final boolean isSelected = selectionModel.isSelectedIndex(i);
				selectButtons[i].setVisible(isVisible);
				selectButtons[i].setSelected(isSelected);
				// Only enabled, when current color not the only one currently selected
				final boolean enable = onlySelectedIndex != i;
				// Besides not being the sole selection, a toggle also needs an active view model;
				// together these keep at least one unit selected.
				selectButtons[i].setEnabled(isEnabled && enable);
			}
		}
	}

	/**
	 * Setting Button-Panel Enable.
	 * 
	 * @param isEnable
	 */
	public void setButtonPanelEnable(final boolean isEnable) {
		// Overrides the enablement of every toggle, but the next selection change recomputes it
		// through updateSelectButtons.
		for (int i = 0; i < maxNumberPrintUnits; i++) {
			selectButtons[i].setEnabled(isEnable);
		}
	}

	@Override
    public void setToolTipText(final String text) {
		// The text goes to the inner panel, the select row and each toggle; the wrapper itself
		// does not get it.
		printUnitButtonPanel.setToolTipText(text);
		selectButtonPanel.setToolTipText(text);
		for (int i = 0; i < selectButtons.length; i++) {
			selectButtons[i].setToolTipText(text);
		}
	}

	@Override
	public void valueChanged(final ListSelectionEvent e) {
		updateSelectButtons();
	}
	
	/**
	 * Searches the view model slots for the unit index and selects only that slot, because packed
	 * slots need not match unit indices. If no slot holds the unit, the selection stays as it is.
	 */
	public void selectPrintUnitByPrintUnitIndex(int printUnitIndex) {
	    for(int i = 0; i < maxNumberPrintUnits; i++) {
	        PUViewModel viewModel = printUnitButtonPanel.getViewModel(i);
	        if(viewModel != null && viewModel.getIndex() == printUnitIndex) {
	            getSelectionModel().setSelectionInterval(i, i);
	            return;
	        }
	    }
	}
	
	public void updateButtonPanel() {
		this.printUnitButtonPanel.updateButtonPanel();
	}

    /**
     * @return the isAlignedRightToLeft
     */
    public boolean isAlignedRightToLeft() {
        return isAlignedRightToLeft;
    }

    /**
     * @return the PrintUnit button panel
     */
    public EPrintUnitFacadeButtonPanel getPrintUnitButtonPanel() {
        return this.printUnitButtonPanel;
    }
}
