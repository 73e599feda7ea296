/*
 * Builds and runs a Swing detail view for editing a dot mark field: the edited item's name, a
 * zoomable preview of its dot marks, X/Y position fields, zoom buttons and a row of print unit
 * buttons. init builds the components once, and getFacadeObjects fetches the machine, the
 * measurement area and the editor state manager. reconnect fills every panel from the state
 * manager's current facade and then registers helper objects on the plane's selection, the
 * position fields, the print unit selection and the facade change events. These helpers share the
 * plainDotMarks map, which links each preview renderer to its domain mark. disconnect removes the
 * same listeners, so every reconnect must be matched by a disconnect before the next one.
 */
package de.melvelor.register.presentation.form.service.partialdotmarkfield;

import com.jgoodies.forms.layout.CellConstraints;

import de.melvelor.commons.unitsystem.IUnitManager;
import de.melvelor.commons.unitsystem.UnitManager;
import de.melvelor.commons.unitsystem.UnitType;
import de.melvelor.framework.layout.ILayout;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.partialmarkfield.api.IDefaultAssignmentMarksToPrintUnits;
import de.melvelor.register.business.partialmarkfield.api.IMark;
import de.melvelor.register.business.partialmarkfield.api.IMarkDetailsDot;
import de.melvelor.register.domain.config.MeasurementArea;
import de.melvelor.register.domain.config.dataexchange.IPrintUnitTypesDelegate;
import de.melvelor.register.domain.config.dataexchange.PrintUnitTypesDelegate;
import de.melvelor.register.machine.api.Machine;
import de.melvelor.register.persistence.hmi.generated.PrintUnitTypeSetting;
import de.melvelor.register.presentation.bean.EIconButtonPanel;
import de.melvelor.register.presentation.bean.EPrintButton;
import de.melvelor.register.presentation.bean.dotmarkfield.ScalableGeometricPlanePanel;
import de.melvelor.register.presentation.bean.dotmarkfield.SwingComponentFactory;
import de.melvelor.register.presentation.bean.geometry.GeometricObject;
import de.melvelor.register.presentation.bean.geometry.Plane;
import de.melvelor.register.presentation.bean.geometry.renderer.awt.ModelToViewAxesAffinity;
import de.melvelor.register.presentation.form.AbstractBusinessForm;
import de.melvelor.touch.EAnimationScrollPanel;
import de.melvelor.touch.EButton;
import de.melvelor.touch.ELabel;
import de.melvelor.touch.EPanel;
import de.melvelor.touch.ETextFieldDouble;
import de.melvelor.touch.MelvelorBorderFactory;
import de.melvelor.touch.scroll.EScrollPane;
import de.melvelor.touch.utils.DefaultNumberRange;
import de.melvelor.commons.i18n.I18N;
import de.melvelor.commons.i18n.II18N;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

/**
 * Detailview for the editor of dot mark fields.
 */
public class DotMarkFieldEditorDetailsForm extends AbstractBusinessForm {

	private static final long serialVersionUID = 3285803902370499L;

	private static final Logger logger = Logger.getLogger(DotMarkFieldEditorDetailsForm.class);

	/**
	 * Shared by the preview panel, the coordinates field renderer and every plain dot mark
	 * renderer, so they all map model axes to view axes the same way; model X and Y run along view
	 * Y and X.
	 */
	static final ModelToViewAxesAffinity EDITOR_MODEL_TO_VIEW_AXES_AFFINITY = ModelToViewAxesAffinity.MODEL_X_Y_ALONG_VIEW_Y_X;

	/**
	 * This key and the ones below are looked up in layoutDatabase; each create method uses its key
	 * to get the FormLayout for its own panel and the cell constraints for placing that panel in
	 * its parent.
	 */
	private static final String DETAIL_PANEL_LAYOUT = "presentation.form.service.partialdotmarkfield.DotMarkFieldDetailForm";

	private static final String NAME_PANEL_LAYOUT = "presentation.form.service.partialdotmarkfield.DotMarkFieldDetailForm.NamePanel";

	private static final String CONTAINER_PANEL_LAYOUT = "presentation.form.service.partialdotmarkfield.DotMarkFieldDetailForm.PanelContainer";

	private static final String DOT_MARK_FIELD_PANEL_LAYOUT = "presentation.form.service.partialdotmarkfield.DotMarkFieldDetailForm.PartialDotMarkFieldPanel";

	private static final String POSITIONS_AND_BUTTON_PANEL_LAYOUT = "presentation.form.service.partialdotmarkfield.DotMarkFieldDetailForm.PositionsAndButtonPanel";

	private static final String POSITIONS_PANEL_LAYOUT = "presentation.form.service.partialdotmarkfield.DotMarkFieldDetailForm.PositionsPanel";

	private static final String BUTTON_PANEL_LAYOUT = "presentation.form.service.partialdotmarkfield.DotMarkFieldDetailForm.ButtonPanel";

	private static final String PRINT_UNITS_PANEL = "presentation.form.service.partialdotmarkfield.DotMarkFieldDetailForm.PrintUnitButtonScrollPanel";

	/** Machine data. Used to determine the number of installed print units. */
	private Machine machine;

	/** Manages unit information, especially conversion factors */
	private IUnitManager unitManager;

	private EPanel namePanel;

	private ELabel labelName;

	private EPanel containerPanel;

	/**
	 * Inner panel of the scalable preview, wrapped in a scroll pane; kept as a field so
	 * updateI18NResources can set its tooltip.
	 */
	private JPanel scalableDotMarkFieldPanel;

	private EPanel positionsAndButtonPanel;

	private EPanel positionsPanel;

	private ELabel labelPositionX;

	private ETextFieldDouble fieldPositionX;

	private ELabel labelPositionXUnit;

	private ELabel labelPositionY;

	private ETextFieldDouble fieldPositionY;

	private ELabel labelPositionYUnit;

	private EPanel buttonPanel;

	/** Zoom factor of dot mark field preview */
	private Scaler scaler;

	/** Zoom out button */
	private EButton zoomOutButton;

	/** Controller for enabled state of zoom out button */
	private ZoomEnabledController zoomOutEnabledController;

	/** Controller for executing zoom out */
	private ZoomController zoomOutController;

	/** Zoom in button */
	private EButton zoomInButton;

	/** Controller for enabled state of zoom in button */
	private ZoomEnabledController zoomInEnabledController;

	/** Controller for executing zoom in */
	private ZoomController zoomInController;

	/** Panel of print unit selection */
	private EAnimationScrollPanel printUnitScrollPanel;

	/** Component to select a print unit */
	private EIconButtonPanel printUnitButtonPanel;

	/**
	 * Supplies the facade being edited and its change events. A null current facade means nothing
	 * is loaded, and reconnect, disconnect and the update methods then skip all facade-dependent
	 * work.
	 */
	private DotMarkEditorStateManager editorStateManager;

	/** Dot mark field representation (in model coordinates) */
	private Plane dotMarkPlane;

	/** Current plain dot mark representations. Key: renderer representation, value: associated {@link IMark} of domain */
	private Map<PlainDotMarkRenderer, IMark> plainDotMarks;

	/**
	 * Print unit type settings keyed by type name; only the entry "PRINT_UNIT_TYPE_1" is read, and
	 * it gives the name and icon base for every button.
	 */
	private Map<String, PrintUnitTypeSetting> printUnitTypeMap;

	/**
	 * Print unit id by button index in the print unit selection panel.
	 *
	 * Key: button index in panel,
	 * Value: id
	 */
	private Map<Integer, Integer> printUnitIdMap;

	/** Sets the values of the position fields. Used to react to selection changes in the dot mark field panel */
	private PositionFieldsValueSetter positionFieldsValueSetter;

	/** Assigns selected dot marks to a print unit selected at the print unit selection panel */
	private PrintUnitAssignmentChanger printUnitAssignmentChanger;

	/** Updates GUI (i.e. colors of plain dot mark representations) if print unit assignments change */
	private PrintUnitAssignmentGUIUpdater printUnitAssignmentGUIUpdater;

	/** Holds the selected print unit property */
	private DefaultPropertyManager<Integer> printUnitChangedPropertyManager;

	/** Changes the position of dot marks */
	private PositionChanger positionChanger;

	/** Updates the GUI if positions of dot marks change. */
	private PositionGUIUpdater positionGUIUpdater;

	/** Show highlight if plain dot mark is selected */
	private SelectionGUIUpdater selectionGUIUpdater;

	/**
	 * Button index of the last print unit picked, or -1 for none; reconnect resets it to -1.
	 */
	private int selectedPrintUnit = -1;

	/** List selection listener listening to print unit selections */
	private final ListSelectionListener printUnitSelectionListener = new ListSelectionListener() {

		@Override
		public void valueChanged(ListSelectionEvent listSelectionEvent) {
			// Events fired while the selection is still adjusting are skipped, so each pick is
			// handled once.
			if (!listSelectionEvent.getValueIsAdjusting()) {
				// getLastIndex is the upper end of the index range whose selection changed; it is
				// taken as the button index of the pick.
				final int newSelectedPrintUnit = listSelectionEvent.getLastIndex();

				logger.debug("newSelection:" + newSelectedPrintUnit);

				// Deferred to the event queue so that clearing the selection below does not change
				// the selection model while it is still notifying its listeners.
				SwingUtilities.invokeLater(new Runnable() {

					@Override
					public void run() {
						logger.debug("changing to selection index:" + newSelectedPrintUnit);

						selectedPrintUnit = newSelectedPrintUnit;
						// Publishes the button index itself, not the id from printUnitIdMap, to
						// the property manager; reconnect registers printUnitAssignmentChanger's
						// listener there to assign the selected dot marks.
						printUnitChangedPropertyManager.getChangeable().change(selectedPrintUnit);

						// Clearing makes each button act as a one-shot command, so the same print
						// unit can be picked again to trigger another assignment.
						printUnitButtonPanel.getSelectionModel().clearSelection();
					}
				});
			}
		}

	};

	/** Geometry of measurement area */
	private MeasurementArea measurementArea;

	/*
	 * ----------------------------------------------------------------------
	 * PUBLIC METHODS
	 * ----------------------------------------------------------------------
	 */

	@Override
	protected boolean getFacadeObjects() {
		// Every lookup is cast straight to its type, so each interface must be registered under
		// its class name before this runs.
		machine = (Machine) getInterfaceManager().queryInterface(Machine.class.getName());
		measurementArea =
				(MeasurementArea) getInterfaceManager().queryInterface(MeasurementArea.class.getName());

		editorStateManager =
				(DotMarkEditorStateManager) getInterfaceManager().queryInterface(
						DotMarkEditorStateManager.class.getName());
		// Registers this form's menu id with the shared state manager.
		editorStateManager.addEditorMenuId(super.getMenuId());

		// get print unit types (i.e. icons)
		final IPrintUnitTypesDelegate printUnitTypeSettingsDelegate =
				new PrintUnitTypesDelegate();
		printUnitTypeMap = printUnitTypeSettingsDelegate.getPrintUnitTypesMap();

		// Returns true unconditionally, whatever the lookups return.
		return true;
	}

	/**
	 * Sets tooltips and labels from the given I18N source; the unit label comes from unitManager,
	 * so it names the same length unit that updatePositionsPanel converts the field ranges into.
	 * Needs init to have run, because it uses the created components and unitManager.
	 */
	public void updateI18NResources(II18N i18n) {
		final String unitLength = i18n.getString(unitManager.getUnitI18nKey(UnitType.LENGTH));

		final String prefix = "melvelor.register.partialdotmarkfield.detailview.";
		scalableDotMarkFieldPanel.setToolTipText(i18n.getString(prefix + "scalableDotMarkFieldPanel.tooltip"));

		labelPositionX.setText(i18n.getString(prefix + "positionx.text"));
		fieldPositionX.setToolTipText(i18n.getString(prefix + "positionx.tooltip"));
		labelPositionXUnit.setText(unitLength);

		labelPositionY.setText(i18n.getString(prefix + "positiony.text"));
		fieldPositionY.setToolTipText(i18n.getString(prefix + "positiony.tooltip"));
		labelPositionYUnit.setText(unitLength);

		zoomOutButton.setToolTipText(i18n.getString(prefix + "buttonzoomout.tooltip"));
		zoomInButton.setToolTipText(i18n.getString(prefix + "buttonzoomin.tooltip"));

		printUnitButtonPanel.setToolTipText(i18n.getString(prefix + "printunitassignment.tooltip"));
	}

	/** Rebuilds the scroll panel with buttons to select a print unit */
	private void updatePrintUnitScrollPanel() {
		// Both the buttons and the index-to-id map are emptied first, so repeated reconnects do
		// not add duplicate buttons.
		printUnitButtonPanel.removeAllIconButtons();
		printUnitIdMap.clear();

		// The map must hold this key, or the call on the null result fails.
		final String puTypeName = printUnitTypeMap.get("PRINT_UNIT_TYPE_1").getPrintUnitTypeName();

		// One button per installed machine unit; the value read from the listenable is unboxed for
		// the comparison and is read again on each pass.
		for (int i = 0; i < machine.getMachineUnitRepository().getInstalledMachineUnitsListenable()
				.readAdmitNullValue(); i++) {
			final PrintUnitTypeSetting puTypeSetting = printUnitTypeMap.get("PRINT_UNIT_TYPE_1");
			final String puIconBaseString = puTypeSetting.getPrintUnitTypeIcon();

			// Ids are 1-based: the button at index 0 shows "1", and the one at index 2 shows "3".
			final String id = Integer.toString(i + 1);

			final EPrintButton button =
					new EPrintButton(1, Color.GRAY, false, id, id, puTypeName, puIconBaseString);
			// Records button index to id, for example 2 to 3, matching the text shown on the
			// button.
			printUnitIdMap.put(i, i + 1);

			printUnitButtonPanel.addIconButton(button, i);
		}

		// The panel starts with no button selected, so the first pick fires a change.
		printUnitButtonPanel.getSelectionModel().clearSelection();
	}

	/** Sets name of facade to be edited */
	private void updateNamePanel() {
		// Cleared first so that no facade leaves an empty label rather than the previous name.
		labelName.setText("");

		if (editorStateManager.getCurrentFacade() != null) {
			labelName.setText(editorStateManager.getCurrentFacade().getName());
		}
	}

	/** Fills dot mark panel with plain dot mark representations */
	private void updatePreviewPanel() {
		// remove all geometric objects
		for (Iterator<PlainDotMarkRenderer> iterator = plainDotMarks.keySet().iterator(); iterator
				.hasNext();) {
			GeometricObject geometricObject = iterator.next();
			dotMarkPlane.getPlaneConfigurator().removeGeometricObject(geometricObject);
		}
		plainDotMarks.clear();

		// clear selection
		dotMarkPlane.getPlaneInteractor().select(new ArrayList<GeometricObject>());

		if (editorStateManager.getCurrentFacade() != null) {
			// set coordinates field renderer
			final IDefaultAssignmentMarksToPrintUnits assignment =
					editorStateManager.getCurrentFacade().getDefaultAssignmentMarksToPrintUnits();

			// Adds a renderer for the measurement area, which forms the background the dot marks
			// are drawn on.
			final GeometricObject coordinatesFieldRenderer =
					GeometricObjectsFactory.createCoordinatesFieldRenderer(measurementArea, EDITOR_MODEL_TO_VIEW_AXES_AFFINITY);
			dotMarkPlane.getPlaneConfigurator().addGeometricObject(coordinatesFieldRenderer);

			// The facade's mark details must be dot details, or this cast throws
			// ClassCastException.
			final IMarkDetailsDot markDetailsDot =
					(IMarkDetailsDot) editorStateManager.getCurrentFacade().getMarkDetails();

			// One renderer per domain mark, each drawn using the facade's default
			// mark-to-print-unit assignment.
			for (IMark dotMark : editorStateManager.getCurrentFacade().getMarks()) {
				final PlainDotMarkRenderer plainDotMarkRenderer =
						GeometricObjectsFactory.createPlainDotMarkRenderer(
								markDetailsDot,
								assignment,
								dotMark,
								false,
								EDITOR_MODEL_TO_VIEW_AXES_AFFINITY);
				dotMarkPlane.getPlaneConfigurator().addGeometricObject(plainDotMarkRenderer);
				// The map lets the selection-driven helpers find the domain mark behind a selected
				// renderer.
				plainDotMarks.put(plainDotMarkRenderer, dotMark);
			}
		}
	}

	/** Sets the ranges of the position fields and clears them */
	private void updatePositionsPanel() {
		if (editorStateManager.getCurrentFacade() != null) {
			final IMarkDetailsDot markDetailsDot =
					(IMarkDetailsDot) editorStateManager.getCurrentFacade().getMarkDetails();

			// mark size
			double diameter = markDetailsDot.getDiameterMm().getValue();
			diameter = unitManager.getUnitedValue(diameter, UnitType.LENGTH);

			// available measurement area in editor (where the dot mark can be positioned in)
			double max =
					Math.max(measurementArea.getMaxWidthMm(), measurementArea.getMaxLengthMm());
			max = unitManager.getUnitedValue(max, UnitType.LENGTH);

			final DefaultNumberRange range = new DefaultNumberRange(0.0, max - diameter);

			fieldPositionX.setRange(range);
			fieldPositionY.setRange(range);
		}

		// Runs with or without a facade: both fields always start empty and disabled after this
		// call.
		fieldPositionX.setText("");
		fieldPositionY.setText("");
		fieldPositionX.setEnabled(false);
		fieldPositionY.setEnabled(false);
	}

	@Override
	public void reconnect() {
		// The panels are filled before the helpers are created, because the helpers take
		// plainDotMarks, which updatePreviewPanel has just refilled.
		super.reconnect();

		// panels
		updateNamePanel();
		updatePreviewPanel();
		updatePositionsPanel();
		updatePrintUnitScrollPanel();

		updateI18NResources(I18N.getInstance());

		// zoom
		zoomOutButton.addActionListener(zoomOutController);
		// Zoom wiring does not depend on a facade and is always registered; each enabled
		// controller follows the scale to switch its button on or off.
		scaler.getScaleListenable().addListener(zoomOutEnabledController);

		zoomInButton.addActionListener(zoomInController);
		scaler.getScaleListenable().addListener(zoomInEnabledController);

		// Forgets any pick made during the previous connection.
		selectedPrintUnit = -1;

		// Each helper is created anew per connection, bound to the current facade; disconnect
		// removes the listeners of these same instances.
		if (editorStateManager.getCurrentFacade() != null) {
			// changing assignments of dot marks to print units
			printUnitAssignmentChanger =
					new PrintUnitAssignmentChanger(plainDotMarks, editorStateManager.getCurrentFacade().getSyncMarks(), editorStateManager.getCurrentFacade()
							.getDefaultAssignmentMarksToPrintUnits());
			dotMarkPlane.getPlaneInteractionObservable().getSelectedObjectsListenable()
					.addListener(printUnitAssignmentChanger.getDotMarkSelectionListener());

			printUnitButtonPanel.getSelectionModel().addListSelectionListener(printUnitSelectionListener);
			printUnitChangedPropertyManager.getListenable().addListener(printUnitAssignmentChanger.getPrintUnitChangedListener());

			// updating GUI (colors of plain dot mark representations) by assignment changes
			printUnitAssignmentGUIUpdater =
					new PrintUnitAssignmentGUIUpdater(plainDotMarks, editorStateManager.getCurrentFacade());

			editorStateManager.getBusinessFacadePropertyChangedEventListenable().addListener(
					printUnitAssignmentGUIUpdater.getBusinessFacadePropertyChangedListener(),
					false);

			// setting values of position fields
			positionFieldsValueSetter =
					new PositionFieldsValueSetter(plainDotMarks, fieldPositionX, fieldPositionY);
			dotMarkPlane.getPlaneInteractionObservable().getSelectedObjectsListenable().addListener(positionFieldsValueSetter);

			// changing positions of dot marks, based on changed position field values (or selection changes)
			positionChanger = new PositionChanger(plainDotMarks);
			dotMarkPlane.getPlaneInteractionObservable().getSelectedObjectsListenable()
					.addListener(positionChanger.getDotMarkSelectionListener());
			fieldPositionX.addActionListener(positionChanger.getPositionXActionListener());
			fieldPositionY.addActionListener(positionChanger.getPositionYActionListener());

			// updating GUI (position of plain dot mark representations) by changes from outside
			positionGUIUpdater =
					new PositionGUIUpdater(plainDotMarks, editorStateManager.getCurrentFacade(), dotMarkPlane);
			editorStateManager.getBusinessFacadePropertyChangedEventListenable().addListener(
					positionGUIUpdater.getBusinessFacadePropertyChangedListener());

			// show highlight if plain dot mark is selected
			selectionGUIUpdater = new SelectionGUIUpdater(plainDotMarks);
			dotMarkPlane.getPlaneInteractionObservable().getSelectedObjectsListenable()
					.addListener(selectionGUIUpdater);
		}
	}

	@Override
	public void disconnect() {
		// Removes the listeners in roughly the reverse order of reconnect; the facade check must
		// give the same answer as it did in reconnect, or the helper fields used here may be null
		// or belong to an earlier connection.
		if (editorStateManager.getCurrentFacade() != null) {
			dotMarkPlane.getPlaneInteractionObservable().getSelectedObjectsListenable()
					.removeListener(selectionGUIUpdater);
			editorStateManager.getBusinessFacadePropertyChangedEventListenable().removeListener(
					positionGUIUpdater.getBusinessFacadePropertyChangedListener());
			dotMarkPlane.getPlaneInteractionObservable().getSelectedObjectsListenable()
					.removeListener(positionChanger.getDotMarkSelectionListener());
			fieldPositionX.removeActionListener(positionChanger.getPositionXActionListener());
			fieldPositionY.removeActionListener(positionChanger.getPositionYActionListener());
			dotMarkPlane.getPlaneInteractionObservable().getSelectedObjectsListenable()
					.removeListener(positionFieldsValueSetter);
			editorStateManager.getBusinessFacadePropertyChangedEventListenable().removeListener(
					printUnitAssignmentGUIUpdater.getBusinessFacadePropertyChangedListener());
			printUnitChangedPropertyManager.getListenable().removeListener(printUnitAssignmentChanger.getPrintUnitChangedListener());
			printUnitButtonPanel.getSelectionModel().removeListSelectionListener(printUnitSelectionListener);
			dotMarkPlane.getPlaneInteractionObservable().getSelectedObjectsListenable()
					.removeListener(printUnitAssignmentChanger.getDotMarkSelectionListener());
		}

		// zoom
		scaler.getScaleListenable().removeListener(zoomInEnabledController);
		zoomInButton.removeActionListener(zoomInController);

		scaler.getScaleListenable().removeListener(zoomOutEnabledController);
		zoomOutButton.removeActionListener(zoomOutController);

		// The superclass is disconnected last, after this form's own listeners are gone.
		super.disconnect();
	}

	/**
	 * Only disconnects; the components and maps stay in place.
	 */
	public void dispose() {
		disconnect();
	}

	/*
	 * ----------------------------------------------------------------------
	 * PRIVATE AND PROTECTED METHODS
	 * ----------------------------------------------------------------------
	 */

	private void createNamePanel() {
		// The name panel is transparent and holds one bold label, set by updateNamePanel.
		final ILayout iLayout = layoutDatabase.getLayout(NAME_PANEL_LAYOUT);

		namePanel = new EPanel(iLayout.getFormLayout());
		namePanel.setOpaque(false);
		super.add(namePanel, iLayout.getCellConstraints());

		labelName = new ELabel();
		labelName.setFont(labelName.getFont().deriveFont(Font.BOLD));
		namePanel.add(labelName, new CellConstraints(1, 1));
	}

	/**
	 * The bordered container that holds the preview panel and the positions-and-buttons panel.
	 */
	private void createContainerPanel() {
		final ILayout iLayout = layoutDatabase.getLayout(CONTAINER_PANEL_LAYOUT);

		containerPanel = new EPanel(iLayout.getFormLayout());
		containerPanel.setBorder(MelvelorBorderFactory.createContentPanelBorder(1, 1, 1, 1));
		super.add(containerPanel, iLayout.getCellConstraints());
	}

	/**
	 * Must run after dotMarkPlane exists and before createButtonPanel, because the zoom
	 * controllers take the scaler created here.
	 */
	private void createPartialDotMarkFieldPanel() {
		final ILayout iLayout = layoutDatabase.getLayout(DOT_MARK_FIELD_PANEL_LAYOUT);

		EPanel dotMarkFieldPanel = new EPanel(iLayout.getFormLayout());
		containerPanel.add(dotMarkFieldPanel, iLayout.getCellConstraints());

		SwingComponentFactory swingComponentFactory = new SwingComponentFactory();
		// The preview is built for the model plane at a preferred size of 575 by 550 pixels, using
		// the same axis mapping as the renderers.
		final ScalableGeometricPlanePanel dotMarkPanel =
				swingComponentFactory.createJPanelForMarkField(dotMarkPlane, new Dimension(575, 550), DotMarkFieldEditorDetailsForm.EDITOR_MODEL_TO_VIEW_AXES_AFFINITY);

		scalableDotMarkFieldPanel = dotMarkPanel.getJPanel();

		final EScrollPane dotMarkScrollPane =
				new EScrollPane(scalableDotMarkFieldPanel, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
		dotMarkFieldPanel.add(dotMarkScrollPane, new CellConstraints("1, 1, fill, fill"));

		// The scaler starts at factor 1.0 and pushes each new factor into the preview panel's
		// scale factor setter.
		scaler = new Scaler(dotMarkPanel.getScaleFactorSetter(), 1.0);
	}

	private void createPositionsAndButtonPanel() {
		final ILayout iLayout = layoutDatabase.getLayout(POSITIONS_AND_BUTTON_PANEL_LAYOUT);

		positionsAndButtonPanel = new EPanel(iLayout.getFormLayout());
		// The border is drawn only on one side, separating this panel from the preview.
		positionsAndButtonPanel.setBorder(MelvelorBorderFactory.createContentPanelBorder(0, 1, 0, 0));
		containerPanel.add(positionsAndButtonPanel, iLayout.getCellConstraints());
	}

	private void createPositionsPanel() {
		final ILayout iLayout = layoutDatabase.getLayout(POSITIONS_PANEL_LAYOUT);

		positionsPanel = new EPanel(iLayout.getFormLayout());
		positionsPanel.setBorder(MelvelorBorderFactory.createContentPanelBorder(0, 0, 1, 0));
		positionsAndButtonPanel.add(positionsPanel, iLayout.getCellConstraints());

		labelPositionX = new ELabel();
		// The X and Y fields are identical; their ranges, text and enabled state are set in
		// updatePositionsPanel.
		fieldPositionX = new ETextFieldDouble(3);
		labelPositionXUnit = new ELabel();
		positionsPanel.add(labelPositionX, new CellConstraints(2, 2));
		positionsPanel.add(fieldPositionX, new CellConstraints(4, 2));
		positionsPanel.add(labelPositionXUnit, new CellConstraints(6, 2));

		labelPositionY = new ELabel();
		fieldPositionY = new ETextFieldDouble(3);
		labelPositionYUnit = new ELabel();
		positionsPanel.add(labelPositionY, new CellConstraints(2, 4));
		positionsPanel.add(fieldPositionY, new CellConstraints(4, 4));
		positionsPanel.add(labelPositionYUnit, new CellConstraints(6, 4));
	}

	private void createButtonPanel() {
		final ILayout iLayout = layoutDatabase.getLayout(BUTTON_PANEL_LAYOUT);

		buttonPanel = new EPanel(iLayout.getFormLayout());
		positionsAndButtonPanel.add(buttonPanel, iLayout.getCellConstraints());

		// zoom
		zoomOutButton = new EButton("keyButIcon_ZoomOut", "skeyButShape");
		// true marks the zoom out pair and false the zoom in pair, for both the enabled controller
		// and the action controller.
		zoomOutEnabledController = new ZoomEnabledController(zoomOutButton, true);
		zoomOutController = new ZoomController(scaler, true);
		buttonPanel.add(zoomOutButton, new CellConstraints(2, 2));

		zoomInButton = new EButton("keyButIcon_ZoomIn", "skeyButShape");
		zoomInEnabledController = new ZoomEnabledController(zoomInButton, false);
		zoomInController = new ZoomController(scaler, false);
		buttonPanel.add(zoomInButton, new CellConstraints(4, 2));
	}

	private void createPrintUnitButtonScrollPanel() {
		final ILayout iLayout = layoutDatabase.getLayout(PRINT_UNITS_PANEL);

		// Icons are 64 by 64; single selection means each pick produces one changed index.
		printUnitButtonPanel = new EIconButtonPanel(64, 64, 999, isAlignedRightToLeft());
		printUnitButtonPanel.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		printUnitScrollPanel = new EAnimationScrollPanel(printUnitButtonPanel, null, 512);
		super.add(printUnitScrollPanel, iLayout.getCellConstraints());
	}

	@Override
	public void init() {
		// Everything below runs only if the superclass finished initialising, which leaves the
		// fields null otherwise.
		super.init();

		if (isInitialized() == true) {
			unitManager = UnitManager.getInstance();

			// servers
			printUnitChangedPropertyManager =
					new DefaultPropertyManager<Integer>(DotMarkFieldEditorDetailsForm.class.getSimpleName());

			// member instances
			dotMarkPlane = Plane.create(); // dot mark field in model coordinates

			printUnitIdMap = new HashMap<Integer, Integer>();
			plainDotMarks = new HashMap<PlainDotMarkRenderer, IMark>();

			// set layout
			final ILayout iLayout = layoutDatabase.getLayout(DETAIL_PANEL_LAYOUT);
			super.setLayout(iLayout.getFormLayout());

			// generate subpanels
			createNamePanel();
			createContainerPanel();
			createPartialDotMarkFieldPanel();
			createPositionsAndButtonPanel();
			createPositionsPanel();
			createButtonPanel();
			createPrintUnitButtonScrollPanel();
		}
	}

	@Override
	public void preInit() {
		// Only delegates to the superclass.
		super.preInit();
	}

}
