/*
 * A Swing form for assigning the job's marks to print units. init lays out four areas from named
 * layouts in layoutDatabase: a preview panel, a scrollable row of register-mark buttons, a
 * scrollable row of print-unit buttons and a save button. preInit must first fetch the machine
 * unit repository and the print unit type settings, because building the print-unit row reads
 * both. reconnect wires the dirty and save listeners, feeds the current facade to the preview
 * renderer and rebuilds the mark buttons, and disconnect undoes that wiring. Clicking a print-unit
 * button assigns that unit to the mark selected in the mark row; the shared isUpdateing flag keeps
 * view refreshes from creating assignments.
 */
package de.melvelor.register.presentation.form.service.partialmarkfield;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.melvelor.commons.i18n.I18N;
import de.melvelor.commons.i18n.II18N;
import de.melvelor.framework.layout.ILayout;
import de.melvelor.loosecoupling.plugin.InterfaceManager;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.partialmarkfield.api.IMark;
import de.melvelor.register.domain.config.dataexchange.IPrintUnitTypesDelegate;
import de.melvelor.register.domain.config.dataexchange.PrintUnitTypesDelegate;
import de.melvelor.register.machine.api.Machine;
import de.melvelor.register.machine.api.units.MachineUnitRepository;
import de.melvelor.register.persistence.hmi.generated.PrintUnitTypeSetting;
import de.melvelor.register.presentation.bean.EIconButton;
import de.melvelor.register.presentation.bean.EIconButtonPanel;
import de.melvelor.register.presentation.bean.EPrintButton;
import de.melvelor.register.presentation.bean.ERegMarkButton;
import de.melvelor.register.presentation.bean.ERegMarkButtonPanel;
import de.melvelor.register.presentation.bean.ERegMarkButtonUI;
import de.melvelor.register.presentation.bean.partialmarkfield.Panel;
import de.melvelor.register.presentation.bean.partialmarkfield.RendererOverview;
import de.melvelor.touch.EAnimationScrollPanel;
import de.melvelor.touch.EButton;
import de.melvelor.touch.EPanel;
import de.melvelor.touch.MelvelorBorderFactory;

import java.awt.Color;
import java.awt.event.ActionListener;
import java.awt.event.ContainerEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

public class MarksToPrintUnitsAssignmentForm extends AbstractEditorForm {

	/**
	 * Passed as the item capacity of the register-mark button panel.
	 */
	private static final int MAX_REGMARK_BUTTONS = 50;

	private static final long serialVersionUID = 7801840324811899160L;

	/** Log4J-Logger */
	private static final Logger log = Logger.getLogger(MarksToPrintUnitsAssignmentForm.class);

	/** Name of the main layout in the layoutDatabase */
	private final String MAIN_LAYOUT = "presentation.form.service.partialmarkfield.MarksToPrintUnitsAssignmentForm";

	/**
	 * Each of these keys names a layout entry in layoutDatabase whose cell constraints position
	 * one area of the main form.
	 */
	private final String PREVIEW_PANEL =
		"presentation.form.service.partialmarkfield.MarksToPrintUnitsAssignmentForm.PreviewPanel";

	private final String REG_MARK_BUTTON_PANEL =
		"presentation.form.service.partialmarkfield.MarksToPrintUnitsAssignmentForm.RegMarkScrollButtonPanel";

	private final String PRINT_UNIT_BUTTON_SCROLL_PANEL =
		"presentation.form.service.partialmarkfield.MarksToPrintUnitsAssignmentForm.PrintUnitButtonScrollPanel";

	private final String SAVE_BUTTON_PANEL_LAYOUT =
		"presentation.form.service.partialmarkfield.MarksToPrintUnitsAssignmentForm.SaveButtonPanel";

	private MachineUnitRepository machineUnitRepository;

	/**
	 * Drawn by previewPanel; reconnect hands it the current facade through setData so the preview
	 * shows the edited data.
	 */
	private RendererOverview rendererOverview = new RendererOverview(true);

	/** Panels of the user interface */
	private Panel previewPanel;

	private ERegMarkButtonPanel regMarkButtonPanel;

	private PrintUnitAssignmentPanel printUnitButtonPanel;

	private EPanel saveButtonPanel;

	private EButton saveButton;

	/**
	 * True only while updateView runs; PrintUnitListSelectionListener ignores selection events
	 * while it is set.
	 */
	private boolean isUpdateing = false;

	private PrintUnitListSelectionListener printUnitSelectionListener;

	/**
	 * Keyed by print unit type name and filled in getFacadeObjects; this form only reads the
	 * "PRINT_UNIT_TYPE_1" entry.
	 */
	private Map<String, PrintUnitTypeSetting> printUnitTypeSettingsMap;

	/**
	 * Keeps the save button enabled exactly while the editor state reports unsaved changes; added
	 * in reconnect, removed in disconnect.
	 */
	private final Listenable.Listener<Boolean> dirtyListener = dirty -> saveButton.setEnabled(dirty);

	private final ActionListener saveActionListener = event -> editorStateManager.saveCurrentDirtyFacadeWithoutConfirmation();

	/**
	 * ermöglicht uns das Erstellen des Formulars
	 */
	@Override
	public void init() {
		super.init();
		// The panels are built only when the base initialization succeeded, so every later use of
		// these fields depends on this branch having run.
		if (isInitialized()) {
			final ILayout iLayout = layoutDatabase.getLayout(MAIN_LAYOUT);
			final FormLayout mainLayout = iLayout.getFormLayout();
			setLayout(mainLayout);
			createPreviewPanel();
			createRegMarkButtonPanel();
			createPrintUnitScrollPanel();
			createSaveButtonPanel();
			// The listener can only be attached after createPrintUnitScrollPanel has created
			// printUnitButtonPanel, and the texts only after all four components exist.
			printUnitSelectionListener = new PrintUnitListSelectionListener();
			printUnitButtonPanel.getSelectionModel().addListSelectionListener(printUnitSelectionListener);
			updateI18NResources(I18N.getInstance());
		}
	}
	
	@Override
	public void preInit() {
		super.preInit();
		// The result of getFacadeObjects becomes the pre-init state, so a failed lookup of the
		// repository or type settings is recorded here.
		isPreInitialized = getFacadeObjects();
	}
	
	
	/**
	 * Erzeugt das Vorschaupanel der Markenteilmarkfelder.
	 */
	private void createPreviewPanel() {
		previewPanel = new Panel(rendererOverview);
		previewPanel.setBorder(MelvelorBorderFactory.createContentPanelBorder(1, 1, 1, 1));
		final ILayout iLayout = layoutDatabase.getLayout(PREVIEW_PANEL);
		final CellConstraints constraints = iLayout.getCellConstraints();
		add(previewPanel, constraints);
	}
	
	/**
	 * Erzeugen des Containers zum Zuordnen von Tasterplätzen zu Drucken
	 */
	private void createPrintUnitScrollPanel() {
		// The button size is 64 by 64, and the item capacity equals the number of installed
		// machine units.
		printUnitButtonPanel = new PrintUnitAssignmentPanel(64, 64, 
													machineUnitRepository.getInstalledMachineUnitsListenable().readAdmitNullValue(), 
													isAlignedRightToLeft());

		final EAnimationScrollPanel asp =
			new EAnimationScrollPanel(printUnitButtonPanel, null, 848);
		// With right-to-left alignment the row starts scrolled to its end, so the first units
		// appear on the leading side.
		asp.setDefaultScrolledPointToEnd(isAlignedRightToLeft());
		final ILayout iLayout = layoutDatabase.getLayout(PRINT_UNIT_BUTTON_SCROLL_PANEL);
		final CellConstraints constraints = iLayout.getCellConstraints();
		add(asp, constraints);
		try {
			// Clearing first keeps the panel and its id map in step before buttons are added.
			printUnitButtonPanel.removeAllIconButtons();
			// If the settings map has no "PRINT_UNIT_TYPE_1" entry, the null dereference is caught
			// below and logged, and the row stays empty.
			String puTypeName = printUnitTypeSettingsMap.get("PRINT_UNIT_TYPE_1").getPrintUnitTypeName();
			// Each installed unit gets one button using the type-1 name and icon; panel index i
			// maps to print unit id i+1, so three units give buttons labelled "1", "2" and "3" at
			// indices 0 to 2.
			for (int i = 0; i < machineUnitRepository.getInstalledMachineUnitsListenable().readAdmitNullValue().intValue(); i++) {
				PrintUnitTypeSetting puTypeSetting = printUnitTypeSettingsMap.get("PRINT_UNIT_TYPE_1");
				String puIconBaseString = puTypeSetting.getPrintUnitTypeIcon();
				String id = Integer.toString(i+1);
				EPrintButton button = new EPrintButton(1, Color.GRAY, false, id, id, puTypeName, puIconBaseString);
				printUnitButtonPanel.addPrintUnitButton(button, i, i + 1);
			}
		}
		catch (final Exception e) {
			log.error("Caught exception", e);
		}
	}

	//REGISTERMARKOBUTTON wird hinzugefügt
	private void createRegMarkButtonPanel() {
		regMarkButtonPanel =
			new ERegMarkButtonPanel(ERegMarkButtonUI.ICON_SIZE.width, ERegMarkButtonUI.ICON_SIZE.height, MAX_REGMARK_BUTTONS);
		final EAnimationScrollPanel asp =
			new EAnimationScrollPanel(regMarkButtonPanel, null, 848);
		final ILayout iLayout = layoutDatabase.getLayout(REG_MARK_BUTTON_PANEL);
		final CellConstraints constraints = iLayout.getCellConstraints();
		add(asp, constraints);
	}
	
	//Buttonpannel wird neu aufgebaut
	private void rebuildRegMarkButtonPanel() {
		// The panel is resized to the facade's number of marks, and each mark's button goes to
		// index markId-1, so mark id 4 lands at index 3.
		int markCount = editorStateManager.getCurrentFacade().getGeneral().getNumberOfMarks().getValue();
		regMarkButtonPanel.rebuildButtonPanel(markCount);
		for (IMark mark : editorStateManager.getCurrentFacade().getMarks()) {
			// Every button is created from the same facade mark details.
			final ERegMarkButton but = ERegMarkButton.createRegmarkButton(Color.GRAY, editorStateManager.getCurrentFacade().getMarkDetails(), null);
			regMarkButtonPanel.addIconButton(but, mark.getMarkId() - 1);
		}
	}

	private void updateRegMarkButtonPanel() {
		// Buttons are updated by the iteration position of getMarks, not by mark id.
		int i = 0;
		for (IMark mark : editorStateManager.getCurrentFacade().getMarks()) {
			int puIndex = mark.getAssignedPrintUnitToMark();
			// Shows the assigned print unit index plus one, so index 0 reads "1", matching the
			// print-unit button labels.
			regMarkButtonPanel.getButtonAtIndex(i).setInfoText(Integer.toString(puIndex + 1));
			((ERegMarkButton) regMarkButtonPanel.getButtonAtIndex(i)).setButtonView(true);
			i++;
		}
	}
	
	private void createSaveButtonPanel() {
		final ILayout layout = layoutDatabase.getLayout(SAVE_BUTTON_PANEL_LAYOUT);
		// The save button sits in its own panel, placed in column 2, row 1 of that panel's layout.
		saveButtonPanel = new EPanel(layout.getFormLayout());
		saveButtonPanel.setOpaque(false);
		super.add(saveButtonPanel, layout.getCellConstraints());
		saveButton = new EButton();
		saveButtonPanel.add(saveButton, new CellConstraints(2, 1));
	}
	
	@Override
	protected boolean getFacadeObjects() {
		
		// When the base lookup fails, the repository and settings map stay unset and false is
		// returned.
		if (!super.getFacadeObjects()) 
			return false;

		// Machine is looked up by its class name through InterfaceManager and cast.
		Machine machine =
			(Machine) InterfaceManager.getInstance().queryInterface(
				Machine.class.getName());
		machineUnitRepository = machine.getMachineUnitRepository();
		// get the repository for print unit types
		IPrintUnitTypesDelegate printUnitTypeSettingsDelegate = new PrintUnitTypesDelegate();
		// A new delegate is created on each call to supply the type settings map.
		printUnitTypeSettingsMap = printUnitTypeSettingsDelegate.getPrintUnitTypesMap();

		return true;
	}
	
	/**
	 * Uses all four components, so it may only run after init has built them.
	 */
	public void updateI18NResources(final II18N i18n) {
		previewPanel.setToolTipText(i18n.getString("melvelor.register.partialmarkfield.previewpanel.tooltip"));
		regMarkButtonPanel.setToolTipText(i18n.getString("melvelor.register.partialmarkfield.assignment.regmarkpanel.tooltip"));
		printUnitButtonPanel.setToolTipText(i18n.getString("melvelor.register.partialmarkfield.assignment.components.tooltip"));
		saveButton.setText(i18n.getString("melvelor.general.save"));
	}

	@Override
	public void disconnect() {
		super.disconnect();
		// Listeners are detached only when init built the components, and the facade listener only
		// when a current facade exists.
		if (super.isInitialized()) {
			if (null != editorStateManager.getCurrentFacade())
				editorStateManager.getCurrentFacade().setPropertyChangeListener(null);
			saveButton.removeActionListener(saveActionListener);
			editorStateManager.getDirtyListenable().removeListener(dirtyListener);
		}
	}

	@Override
	public void reconnect() {
		super.reconnect();
		// Unlike disconnect, this does not check isInitialized and expects the save button and a
		// current facade to exist.
		editorStateManager.getDirtyListenable().addListener(dirtyListener);
		saveButton.addActionListener(saveActionListener);
		editorStateManager.getCurrentFacade().setPropertyChangeListener(this);
		rendererOverview.setData(editorStateManager.getCurrentFacade());		
		rebuildView();
	}

	private void rebuildView() {
		// Buttons are rebuilt for the current mark count before their texts and views are
		// refreshed.
		rebuildRegMarkButtonPanel();
		updateView();
	}

	@Override
	protected void updateView() {
		// Brackets the refresh so that selection changes it causes are not treated as user
		// assignments.
		isUpdateing = true;
		updateRegMarkButtonPanel();
		isUpdateing = false;
	}

	private void assignPrintUnitToMark(final int puIndex) {
		// The mark panel's lead selection is the target mark; with nothing selected this is -1 and
		// is passed on as is.
		int markIndex = regMarkButtonPanel.getSelectionModel().getLeadSelectionIndex();
		// puIndex is the 0-based panel index, so clicking button "2" stores 1.
		editorStateManager.getCurrentFacade().getDefaultAssignmentMarksToPrintUnits().setAssignmentMarkToPrintUnit(markIndex, puIndex);
	}
	
	public void dispose() {
		// The listener exists only if init ran, so removal is skipped otherwise.
		if (isInitialized()) {
			printUnitButtonPanel.getSelectionModel().removeListSelectionListener(printUnitSelectionListener);
		}
	}
	
	// ############## INTERNAL CLASSES #################################
	private class PrintUnitListSelectionListener implements ListSelectionListener {
		@Override
		public void valueChanged(final ListSelectionEvent event) {
			// Only settled user selections of an actually selected index lead to an assignment.
			if (!isUpdateing) {
				if (!event.getValueIsAdjusting()) {
					final ListSelectionModel selModel = printUnitButtonPanel.getSelectionModel();
					final int selIndex = selModel.getLeadSelectionIndex();
					if (selIndex > -1) {
						if (selModel.isSelectedIndex(selIndex)) {
							try {
								final int maxSelected = selModel.getMaxSelectionIndex();
								final EIconButton selectedPrintButton = printUnitButtonPanel.getButtonAtIndex(selIndex);								
								// deselect the button again so the panel only acts as a trigger
								if (selectedPrintButton != null) {
									if (selIndex <= maxSelected) {
										// Removing the selection fires another event, but there
										// the index is no longer selected, so that event does
										// nothing.
										selModel.removeSelectionInterval(selIndex, selIndex);		
									}
								}
								// The assignment is made even when no button is found at the
								// selected index.
								assignPrintUnitToMark(selIndex);
							}
							catch (final Exception e) {
								log.error("Caught exception", e);
							}
						}
					}
				}
			}
		}
	}
	
	@SuppressWarnings("deprecation")
	private class PrintUnitAssignmentPanel extends EIconButtonPanel {

		private static final long serialVersionUID = 327139141447177633L;

		/**
		 * Maps panel index to print unit id; the initial capacity comes from the maximum number of
		 * machine units.
		 */
		private HashMap<Integer, Integer> printUnitIdMap = new HashMap<Integer, Integer>(
				machineUnitRepository.getMaximumMachineUnitsListenable()
						.readAdmitNullValue());

		public PrintUnitAssignmentPanel(int width, int height, int maxItems, boolean isAlignedRightToLeft) {
			super(width, height, maxItems, isAlignedRightToLeft);
		}

		/**
		 * The only accepted way to add a button, so every button has an id entry.
		 */
		public void addPrintUnitButton(EPrintButton button, int panelIndex, int printUnitId) {
			super.addIconButton(button, panelIndex);
			printUnitIdMap.put(panelIndex, printUnitId);
		}

		/**
		 * An index without a mapping raises IllegalAccessException rather than returning a
		 * default.
		 */
		public int getPrintUnitId(int buttonIndex) throws IllegalAccessException {
			Integer puId = printUnitIdMap.get(buttonIndex);
			if (puId != null)
				return puId;
			else
				throw new IllegalAccessException("Print unit id not found for index " + buttonIndex);
		}
		
		@Override
		protected void rebuild() {
			// The buttons and ids are copied first because removeAllIconButtons empties both the
			// panel and printUnitIdMap.
			EPrintButton[] buttons = new EPrintButton[iconButton.length];
			System.arraycopy(iconButton, 0, buttons, 0, iconButton.length);
			HashMap<Integer, Integer> savedIds = new HashMap<Integer, Integer>(printUnitIdMap);
			removeAllIconButtons();
			printUnitIdMap.putAll(savedIds);
			// Each button is re-added at its old index with its saved id; an index without a saved
			// id is logged and left empty.
			for (int i = 0; i < buttons.length; i++) {
				try {
					addPrintUnitButton(buttons[i], i, getPrintUnitId(i));
				}
				catch (IllegalAccessException e) {
					log.error("Caught exception", e);
				}
			}
		}

		@Override
		@Deprecated
		public void addIconButton(EIconButton button, int locationIndex) {
			// Blocked, together with insert and deInsert below, so no button can enter or move in
			// the panel without its id mapping.
			throw new IllegalStateException("Illegal method call");
		}

		@Override
		public EIconButton removeIconButton(int locationIndex) {
			// The id entry is dropped before the button itself is removed.
			printUnitIdMap.remove(locationIndex);
			return super.removeIconButton(locationIndex);
		}

		@Override
		public void componentAdded(ContainerEvent e) {
			// do nothing
		}

		@Override
		public void componentRemoved(ContainerEvent e) {
			// do nothing
		}

		@Override
		@Deprecated
		public EIconButton deInsertIconButton(int locationIndex) {
			throw new IllegalStateException("Illegal method call");
		}

		@Override
		@Deprecated
		public void insertIconButton(EIconButton button, int locationIndex) {
			throw new IllegalStateException("Illegal method call");
		}
		
		@Override
		public void removeAllIconButtons() {
			// The id map is emptied together with the buttons so the two never disagree.
			printUnitIdMap.clear();
			super.removeAllIconButtons();
		}
	}
}
