/*
 * Builds and drives a Swing editor form for the detail settings of one register mark in a partial
 * mark field. init lays out a preview panel, a settings panel with geometry and orientation combo
 * boxes, two canvas panels with distance, width, length and cut fields for web and across-web
 * direction, and a save button. reconnect binds the form to the editor's current facade and calls
 * updateView, which copies the facade's mark details into every widget. The inner action listeners
 * carry user edits the other way, converting values with RangeHelper.toMks before writing them
 * into the mark details. A shared isUpdateing flag makes the listeners ignore events fired while
 * updateView is filling the widgets.
 */
package de.melvelor.register.presentation.form.service.partialmarkfield;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.melvelor.commons.i18n.I18N;
import de.melvelor.commons.i18n.II18N;
import de.melvelor.commons.i18n.IconCache;
import de.melvelor.commons.unit.DoubleUnitValueObject;
import de.melvelor.commons.unit.IDoubleUnitValueObject;
import de.melvelor.commons.unitsystem.UnitType;
import de.melvelor.framework.layout.ILayout;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.partialmarkfield.api.IGeneralOneDimensional;
import de.melvelor.register.business.partialmarkfield.api.IMarkDetails;
import de.melvelor.register.business.partialmarkfield.api.IMarkDetailsBlock;
import de.melvelor.register.business.partialmarkfield.api.IMarkDetailsDoubleBlock;
import de.melvelor.register.business.partialmarkfield.api.IMarkDetailsDoubleEdge;
import de.melvelor.register.business.partialmarkfield.api.IMarkDetailsDoubleWedge;
import de.melvelor.register.business.partialmarkfield.api.IMarkDetailsEdge;
import de.melvelor.register.business.partialmarkfield.api.IMarkDetailsWedge;
import de.melvelor.register.presentation.bean.partialmarkfield.Panel;
import de.melvelor.register.presentation.bean.partialmarkfield.RendererMarkDetails;
import de.melvelor.register.presentation.bean.partialmarkfield.RendererOverview;
import de.melvelor.touch.EButton;
import de.melvelor.touch.EComboBox;
import de.melvelor.touch.EComboBoxRenderer;
import de.melvelor.touch.ELabel;
import de.melvelor.touch.EPanel;
import de.melvelor.touch.ETextFieldDouble;
import de.melvelor.touch.MelvelorBorderFactory;
import de.melvelor.touch.exceptions.TristateValueException;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;

/**
 * Editor form whose lifecycle runs preInit, then init (which builds widgets only when
 * isInitialized() is true after super.init()), then reconnect and disconnect around each use of
 * the current facade, and dispose to drop the widget listeners.
 */
public class MarkDetailForm extends AbstractEditorForm {

	private static final long serialVersionUID = 1754460769381875480L;

	private static final Logger log = Logger.getLogger(MarkDetailForm.class);

	/**
	 * Keys into layoutDatabase; each resolves to an ILayout that supplies a FormLayout, the
	 * CellConstraints for placing that panel in the main layout, or both.
	 */
	private final String MAIN_LAYOUT = "presentation.form.service.partialmarkfield.MarkDetailForm";
	private final String PREVIEW_PANEL = "presentation.form.service.partialmarkfield.MarkDetailForm.PreviewPanel";
	private final String SETTINGS_PANEL = "presentation.form.service.partialmarkfield.MarkDetailForm.SettingsPanel";
	private final String CANVAS_WEBDIR_PANEL = "presentation.form.service.partialmarkfield.MarkDetailForm.CanvasWebDirPanel";
	private final String CANVAS_ACROSS_WEBDIR_PANEL = "presentation.form.service.partialmarkfield.MarkDetailForm.CanvasAcrossWebDirPanel";
	private final String SAVE_BUTTON_PANEL_LAYOUT = "presentation.form.service.partialmarkfield.MarkDetailForm.SaveButtonPanel";

	/**
	 * The overview renderer draws the preview panel; each detail renderer draws one canvas panel
	 * and gets that panel's four text fields registered under DISTANCE, WIDTH, LENGTH and CUT in
	 * the create methods below.
	 */
	private final RendererOverview rendererOverview = new RendererOverview(true);
	private final RendererMarkDetails rendererDetailWebDir = new RendererMarkDetails();
	private final RendererMarkDetails rendererDetailAcrossWebDir = new RendererMarkDetails();

	private Panel previewPanel;
	private EPanel settingsPanel;
	private Panel canvasWebDirPanel;
	private Panel canvasAcrossWebDirPanel;

	private ETextFieldDouble textfieldWebDirDistance;
	private ETextFieldDouble textfieldWebDirLength;
	private ETextFieldDouble textfieldWebDirWidth;
	private ETextFieldDouble textfieldWebDirCut;

	private ETextFieldDouble textfieldAcrossWebDirDistance;
	private ETextFieldDouble textfieldAcrossWebDirLength;
	private ETextFieldDouble textfieldAcrossWebDirWidth;
	private ETextFieldDouble textfieldAcrossWebDirCut;

	private ELabel labelMarkType;
	private ELabel labelMarkOrientation;
	private EComboBox<Integer> comboboxMarkGeometry;
	private EComboBox<Integer> comboboxMarkOrientation;

	private MFActionListenerCombobox actionListenerCombobox;
	private MFActionListenerDistance actionListenerMarkDistance;
	private MFActionListenerWidth actionListenerMarkWidth;
	private MFActionListenerLength actionListenerMarkLength;
	private MFActionListenerCut actionListenerMarkCut;

	private EPanel saveButtonPanel;
	private EButton saveButton;

	/**
	 * Maps a geometry code to the orientation whose icon the geometry combo box shows for that
	 * entry. init seeds one default per geometry, and createSettingsPanel and updateView overwrite
	 * the entry of the current geometry.
	 */
	private Map<Integer, Integer> geometryOrientation;

	/** Set to true, if called methods should ignore the new state (because they provoked the update) */
	private boolean isUpdateing = false;

	/**
	 * Enables the save button only while the editor state manager reports unsaved changes;
	 * registered in reconnect and removed in disconnect.
	 */
	private final Listenable.Listener<Boolean> dirtyListener = dirty -> saveButton.setEnabled(dirty);
	/**
	 * Saves the dirty facade directly, without a confirmation dialog.
	 */
	private final ActionListener saveActionListener = event -> editorStateManager.saveCurrentDirtyFacadeWithoutConfirmation();

	/**
	 * All three renderers draw the same facade object; reconnect calls this so they follow a
	 * facade switch.
	 */
	private void setCurrentFacadeOnRenderers() {
		rendererOverview.setData(editorStateManager.getCurrentFacade());
		rendererDetailWebDir.setData(editorStateManager.getCurrentFacade());
		rendererDetailAcrossWebDir.setData(editorStateManager.getCurrentFacade());
	}

	/**
	 * Every renderer labels lengths with the same unit string RangeHelper reports for
	 * UnitType.LENGTH, matching the unit the text fields show after fromMks.
	 */
	private void setUnitOnRenderers() {
		rendererOverview.setUnit(RangeHelper.getUnitString(UnitType.LENGTH));
		rendererDetailWebDir.setUnit(RangeHelper.getUnitString(UnitType.LENGTH));
		rendererDetailAcrossWebDir.setUnit(RangeHelper.getUnitString(UnitType.LENGTH));
	}

	/**
	 * Touches every widget, so it can only run after all create methods have set the fields. Both
	 * direction panels share the width, length and cut keys, but the across-web distance field
	 * uses the separate adistance keys for tooltip and title.
	 */
	public void updateI18NResources(final II18N i18n) {
		previewPanel.setToolTipText(i18n.getString("melvelor.register.partialmarkfield.previewpanel.tooltip"));

		labelMarkType.setText(i18n.getString("melvelor.register.partialmarkfield.markdetail.markgeom.description"));
		comboboxMarkGeometry.setToolTipText(i18n.getString("melvelor.register.partialmarkfield.markdetail.markgeom.tooltip"));

		labelMarkOrientation.setText(i18n.getString("melvelor.register.partialmarkfield.markdetail.markorientation.description"));
		comboboxMarkOrientation.setToolTipText(i18n.getString("melvelor.register.partialmarkfield.markdetail.markorientation.tooltip"));

		textfieldWebDirWidth.setToolTipText(i18n.getString("melvelor.register.partialmarkfield.markdetail.width.tooltip"));
		textfieldWebDirLength.setToolTipText(i18n.getString("melvelor.register.partialmarkfield.markdetail.length.tooltip"));
		textfieldWebDirCut.setToolTipText(i18n.getString("melvelor.register.partialmarkfield.markdetail.cut.tooltip"));
		textfieldWebDirDistance.setToolTipText(i18n.getString("melvelor.register.partialmarkfield.markdetail.distance.tooltip"));

		textfieldAcrossWebDirWidth.setToolTipText(i18n.getString("melvelor.register.partialmarkfield.markdetail.width.tooltip"));
		textfieldAcrossWebDirLength.setToolTipText(i18n.getString("melvelor.register.partialmarkfield.markdetail.length.tooltip"));
		textfieldAcrossWebDirCut.setToolTipText(i18n.getString("melvelor.register.partialmarkfield.markdetail.cut.tooltip"));
		textfieldAcrossWebDirDistance.setToolTipText(i18n.getString("melvelor.register.partialmarkfield.markdetail.adistance.tooltip"));

		textfieldWebDirWidth.setInputTitle(i18n.getString("melvelor.register.partialmarkfield.markdetail.width.title"));
		textfieldWebDirLength.setInputTitle(i18n.getString("melvelor.register.partialmarkfield.markdetail.length.title"));
		textfieldWebDirCut.setInputTitle(i18n.getString("melvelor.register.partialmarkfield.markdetail.cut.title"));
		textfieldWebDirDistance.setInputTitle(i18n.getString("melvelor.register.partialmarkfield.markdetail.distance.title"));

		textfieldAcrossWebDirWidth.setInputTitle(i18n.getString("melvelor.register.partialmarkfield.markdetail.width.title"));
		textfieldAcrossWebDirLength.setInputTitle(i18n.getString("melvelor.register.partialmarkfield.markdetail.length.title"));
		textfieldAcrossWebDirCut.setInputTitle(i18n.getString("melvelor.register.partialmarkfield.markdetail.cut.title"));
		textfieldAcrossWebDirDistance.setInputTitle(i18n.getString("melvelor.register.partialmarkfield.markdetail.adistance.title"));

		saveButton.setText(i18n.getString("melvelor.general.save"));
	}

	/**
	 * Removes exactly the listeners init added; each value listener instance is attached to the
	 * matching field of both direction panels, so it is removed twice.
	 */
	public void dispose() {
		comboboxMarkGeometry.removeActionListener(actionListenerCombobox);
		comboboxMarkOrientation.removeActionListener(actionListenerCombobox);
		textfieldWebDirDistance.removeActionListener(actionListenerMarkDistance);
		textfieldWebDirLength.removeActionListener(actionListenerMarkLength);
		textfieldWebDirWidth.removeActionListener(actionListenerMarkWidth);
		textfieldWebDirCut.removeActionListener(actionListenerMarkCut);
		textfieldAcrossWebDirDistance.removeActionListener(actionListenerMarkDistance);
		textfieldAcrossWebDirLength.removeActionListener(actionListenerMarkLength);
		textfieldAcrossWebDirWidth.removeActionListener(actionListenerMarkWidth);
		textfieldAcrossWebDirCut.removeActionListener(actionListenerMarkCut);
	}

	/**
	 * The dirty and save listeners, the facade's property change listener and the renderer data
	 * are set before updateView, because updateView reads the current facade and the renderers
	 * paint it on repaint.
	 */
	@Override
	public void reconnect() {
		super.reconnect();
		editorStateManager.getDirtyListenable().addListener(dirtyListener);
		saveButton.addActionListener(saveActionListener);
		editorStateManager.getCurrentFacade().setPropertyChangeListener(this);
		setCurrentFacadeOnRenderers();
		setUnitOnRenderers();
		updateView();
	}

	/**
	 * Undoes reconnect in reverse order; the null check lets the form disconnect even when the
	 * state manager no longer holds a facade.
	 */
	@Override
	public void disconnect() {
		if (editorStateManager.getCurrentFacade() != null) { // in reconnect() gesetzten Listener entfernen
			editorStateManager.getCurrentFacade().setPropertyChangeListener(null);
		}
		saveButton.removeActionListener(saveActionListener);
		editorStateManager.getDirtyListenable().removeListener(dirtyListener);
		super.disconnect();
	}

	@Override
	public void init() {
		// Widgets are built only if the base class reports successful initialization, for example
		// after preInit found its facade objects.
		super.init();

		if (isInitialized()) {
			// Must be filled before createSettingsPanel, which reads it for the geometry renderer
			// and writes the current geometry's orientation into it. Seeded defaults: block 4,
			// wedge 0, edge 4, double block 0, double wedge 0, double edge 4.
			geometryOrientation = new HashMap<>();
			// Default: BLOCK
			geometryOrientation.put(1, 4);
			// Default: WEDGE
			geometryOrientation.put(0, 0);
			// Default: EDGE
			geometryOrientation.put(4, 4);
			// Default: DOUBLE_BLOCK
			geometryOrientation.put(2, 0);
			// Default: DOUBLE_WEDGE
			geometryOrientation.put(3, 0);
			// Default: DOUBLE_EDGE
			geometryOrientation.put(5, 4);

			// The main FormLayout is set before any child is added, since each create method adds
			// its panel with CellConstraints from the layout database.
			final ILayout iLayout = layoutDatabase.getLayout(MAIN_LAYOUT);
			final FormLayout mainLayout = iLayout.getFormLayout();
			setLayout(mainLayout);

			createPreviewPanel();
			createSettingsPanel();
			createCanvasWebDirPanel();
			createCanvasAcrossWebDirPanel();
			createSaveButtonPanel();

			// Runs after every create method because it sets text on all labels, fields and the
			// save button.
			updateI18NResources(I18N.getInstance());

			// One combobox listener serves both combo boxes and tells them apart by event source;
			// each value listener serves the web-direction and across-web field of its kind and
			// reads the value from whichever field fired.
			actionListenerCombobox = new MFActionListenerCombobox();
			actionListenerMarkDistance = new MFActionListenerDistance();
			actionListenerMarkLength = new MFActionListenerLength();
			actionListenerMarkWidth = new MFActionListenerWidth();
			actionListenerMarkCut = new MFActionListenerCut();

			comboboxMarkGeometry.addActionListener(actionListenerCombobox);
			comboboxMarkOrientation.addActionListener(actionListenerCombobox);
			textfieldWebDirDistance.addActionListener(actionListenerMarkDistance);
			textfieldWebDirLength.addActionListener(actionListenerMarkLength);
			textfieldWebDirWidth.addActionListener(actionListenerMarkWidth);
			textfieldWebDirCut.addActionListener(actionListenerMarkCut);
			textfieldAcrossWebDirDistance.addActionListener(actionListenerMarkDistance);
			textfieldAcrossWebDirLength.addActionListener(actionListenerMarkLength);
			textfieldAcrossWebDirWidth.addActionListener(actionListenerMarkWidth);
			textfieldAcrossWebDirCut.addActionListener(actionListenerMarkCut);
		}
	}

	/**
	 * Wraps the overview renderer in a bordered panel placed where the PREVIEW_PANEL layout entry
	 * says.
	 */
	private void createPreviewPanel() {
		previewPanel = new Panel(rendererOverview);
		previewPanel.setBorder(MelvelorBorderFactory.createContentPanelBorder(1, 1, 1, 1));

		final ILayout iLayout = layoutDatabase.getLayout(PREVIEW_PANEL);
		final CellConstraints constraints = iLayout.getCellConstraints();
		add(previewPanel, constraints);
	}

	/**
	 * Builds the geometry and orientation selectors. The orientation model starts empty and is
	 * filled with the admissible orientations in updateView.
	 */
	private void createSettingsPanel() {
		settingsPanel = new EPanel();
		settingsPanel.setOpaque(false);
		settingsPanel.setBackground(Color.lightGray);
		final ILayout iLayout = layoutDatabase.getLayout(SETTINGS_PANEL);
		final FormLayout contentLayout = iLayout.getFormLayout();
		settingsPanel.setLayout(contentLayout);

		labelMarkType = new ELabel();
		labelMarkOrientation = new ELabel();

		// Insertion order sets the display order: block, wedge, edge, double block, double wedge,
		// double edge.
		DefaultComboBoxModel<Integer> model = new DefaultComboBoxModel<Integer>();
		model.addElement(1);
		model.addElement(0);
		model.addElement(4);
		model.addElement(2);
		model.addElement(3);
		model.addElement(5);
		comboboxMarkGeometry = new EComboBox<Integer>();
		comboboxMarkGeometry.setModel(model);

		// Reads the current facade, so a facade must already be present when init runs.
		IMarkDetails markDetails = editorStateManager.getCurrentFacade().getMarkDetails();

		int orientation = markDetails.getOrientation();
		int geometry = markDetails.getGeometry();

		// Replaces the default for the current geometry so its list entry shows the real
		// orientation; a wedge with orientation 2 changes entry 0 from 0 to 2 and its icon becomes
		// regMarkIcon_TriC.
		geometryOrientation.put(geometry, orientation);

		final MyGeometryComboBoxRenderer geometryComboRenderer = new MyGeometryComboBoxRenderer(geometryOrientation);
		comboboxMarkGeometry.setRenderer(geometryComboRenderer);
		comboboxMarkGeometry.setSize(172, comboboxMarkGeometry.getPreferredSize().height);

		model = new DefaultComboBoxModel<Integer>();
		comboboxMarkOrientation = new EComboBox<Integer>();
		comboboxMarkOrientation.setModel(model);

		// The orientation renderer is bound to the geometry at build time; updateView swaps in a
		// new one whenever it runs.
		final MyOrientationComboBoxRenderer orientationComboRenderer = new MyOrientationComboBoxRenderer(geometry);
		comboboxMarkOrientation.setRenderer(orientationComboRenderer);
		comboboxMarkOrientation.setSize(172, comboboxMarkOrientation.getPreferredSize().height);

		CellConstraints cc = new CellConstraints();
		settingsPanel.add(labelMarkType, cc.xy(1, 1));
		settingsPanel.add(comboboxMarkGeometry, cc.xy(1, 2));
		settingsPanel.add(labelMarkOrientation, cc.xy(1, 3));
		settingsPanel.add(comboboxMarkOrientation, cc.xy(1, 4));
		final CellConstraints constraints = iLayout.getCellConstraints();
		add(settingsPanel, constraints);
	}

	/**
	 * The canvas panel both paints the web-direction detail drawing and lays out the four text
	 * fields on top of it through its own FormLayout.
	 */
	private void createCanvasWebDirPanel() {
		canvasWebDirPanel = new Panel(rendererDetailWebDir);
		canvasWebDirPanel.setBorder(MelvelorBorderFactory.createContentPanelBorder(1, 1, 1, 1));

		final ILayout iLayout = layoutDatabase.getLayout(CANVAS_WEBDIR_PANEL);
		final CellConstraints constraints = iLayout.getCellConstraints();
		add(canvasWebDirPanel, constraints);
		final FormLayout layout = iLayout.getFormLayout();
		canvasWebDirPanel.setLayout(layout);

		textfieldWebDirDistance = new ETextFieldDouble(1);
		textfieldWebDirWidth = new ETextFieldDouble(1);
		textfieldWebDirLength = new ETextFieldDouble(1);
		textfieldWebDirCut = new ETextFieldDouble(1);

		// Cells are specific to this drawing; the across-web panel puts the same fields at
		// different cells, for example distance at (6, 6) instead of (4, 2).
		canvasWebDirPanel.add(textfieldWebDirDistance, new CellConstraints(4, 2));
		canvasWebDirPanel.add(textfieldWebDirWidth, new CellConstraints(2, 4));
		canvasWebDirPanel.add(textfieldWebDirLength, new CellConstraints(6, 2));
		canvasWebDirPanel.add(textfieldWebDirCut, new CellConstraints(6, 6));
		// The keys let the renderer look up each field it draws next to; the across-web renderer
		// uses the same four keys for its own fields.
		rendererDetailWebDir.addComponent("DISTANCE", textfieldWebDirDistance);
		rendererDetailWebDir.addComponent("WIDTH", textfieldWebDirWidth);
		rendererDetailWebDir.addComponent("LENGTH", textfieldWebDirLength);
		rendererDetailWebDir.addComponent("CUT", textfieldWebDirCut);
	}

	/**
	 * Same construction as the web-direction canvas, but with its own layout, cells and renderer.
	 */
	private void createCanvasAcrossWebDirPanel() {
		canvasAcrossWebDirPanel = new Panel(rendererDetailAcrossWebDir);
		canvasAcrossWebDirPanel.setBorder(MelvelorBorderFactory.createContentPanelBorder(1, 1, 1, 1));

		final ILayout iLayout = layoutDatabase.getLayout(CANVAS_ACROSS_WEBDIR_PANEL);
		final CellConstraints constraints = iLayout.getCellConstraints();
		add(canvasAcrossWebDirPanel, constraints);
		final FormLayout layout = iLayout.getFormLayout();
		canvasAcrossWebDirPanel.setLayout(layout);

		textfieldAcrossWebDirDistance = new ETextFieldDouble(1);
		textfieldAcrossWebDirWidth = new ETextFieldDouble(1);
		textfieldAcrossWebDirLength = new ETextFieldDouble(1);
		textfieldAcrossWebDirCut = new ETextFieldDouble(1);

		canvasAcrossWebDirPanel.add(textfieldAcrossWebDirDistance, new CellConstraints(6, 6));
		canvasAcrossWebDirPanel.add(textfieldAcrossWebDirWidth, new CellConstraints(4, 6));
		canvasAcrossWebDirPanel.add(textfieldAcrossWebDirLength, new CellConstraints(2, 4));
		canvasAcrossWebDirPanel.add(textfieldAcrossWebDirCut, new CellConstraints(8, 4));
		rendererDetailAcrossWebDir.addComponent("DISTANCE", textfieldAcrossWebDirDistance);
		rendererDetailAcrossWebDir.addComponent("WIDTH", textfieldAcrossWebDirWidth);
		rendererDetailAcrossWebDir.addComponent("LENGTH", textfieldAcrossWebDirLength);
		rendererDetailAcrossWebDir.addComponent("CUT", textfieldAcrossWebDirCut);
	}

	private void createSaveButtonPanel() {

		// The save button sits in its own transparent panel, added through super.add at the cell
		// the layout entry gives.
		ILayout layout = layoutDatabase.getLayout(SAVE_BUTTON_PANEL_LAYOUT);
		saveButtonPanel = new EPanel(layout.getFormLayout());
		saveButtonPanel.setOpaque(false);
		super.add(saveButtonPanel, layout.getCellConstraints());
		saveButton = new EButton();
		saveButtonPanel.add(saveButton, new CellConstraints(2, 1));
	}

	@Override
	public void preInit() {
		super.preInit();
		// Pre-initialization succeeds only if getFacadeObjects reports success.
		isPreInitialized = getFacadeObjects();
	}

	@Override
	protected void updateView() {
		// Set first so that every listener event fired by the model and selection changes below is
		// ignored.
		isUpdateing = true;

		// The orientation list is rebuilt from scratch on every update because the admissible set
		// depends on the current geometry; an empty set disables both label and combo box.
		DefaultComboBoxModel<Integer> model = (DefaultComboBoxModel<Integer>) comboboxMarkOrientation.getModel();
		model.removeAllElements();

		IMarkDetails markDetails = editorStateManager.getCurrentFacade().getMarkDetails();

		int geometry = markDetails.getGeometry();
		int orientation = markDetails.getOrientation();
		Collection<Integer> orientations = markDetails.getAdmissableOrientations();
		for (Integer admissableOrientation : orientations) {
			model.addElement(admissableOrientation);
		}
		labelMarkOrientation.setEnabled(model.getSize() != 0);
		comboboxMarkOrientation.setEnabled(model.getSize() != 0);

		comboboxMarkGeometry.setSelectedItem(geometry);
		comboboxMarkOrientation.setSelectedItem(orientation);

		// aktuelle Orientierung als Default für die Geometrie merken, falls zulässig
		if (orientations.contains(orientation)) {
			geometryOrientation.put(geometry, orientation);
		}

		// Fresh renderers are needed because the orientation renderer holds its geometry fixed,
		// and the geometry combo must repaint with the updated map entries.
		final MyGeometryComboBoxRenderer geometryRenderer = new MyGeometryComboBoxRenderer(geometryOrientation);
		final MyOrientationComboBoxRenderer orientationRenderer = new MyOrientationComboBoxRenderer(geometry);
		comboboxMarkGeometry.setRenderer(geometryRenderer);
		comboboxMarkOrientation.setRenderer(orientationRenderer);

		boolean isWebDir = false;
		// Web direction is chosen only for a one-dimensional general setting with field direction
		// 1; every other case shows the across-web canvas.
		if (editorStateManager.getCurrentFacade().getGeneral() instanceof IGeneralOneDimensional) {
			IGeneralOneDimensional god = (IGeneralOneDimensional) editorStateManager.getCurrentFacade().getGeneral();
			isWebDir = god.getFieldDirection() == 1;
		}

		// Markenlinien in WL oder QL darstellen
		if (null != canvasWebDirPanel) {
			canvasWebDirPanel.setVisible(isWebDir);
			canvasWebDirPanel.setEnabled(isWebDir);
		}
		if (null != canvasAcrossWebDirPanel) {
			canvasAcrossWebDirPanel.setVisible(!isWebDir);
			canvasAcrossWebDirPanel.setEnabled(!isWebDir);
		}

		IDoubleUnitValueObject distanceMm;
		IDoubleUnitValueObject distanceInWebDirMm;
		IDoubleUnitValueObject distanceAcrosswebDirMm;
		IDoubleUnitValueObject lengthMm;
		boolean isLengthAdmissable;
		IDoubleUnitValueObject widthMm;
		boolean isWidthAdmissable;
		IDoubleUnitValueObject cutLengthMm;
		boolean isCutLengthAdmissable;

		// The displayed distance comes from getDistanceMm, while the two direction-specific
		// distances are used only for the ranges of their fields.
		distanceMm = markDetails.getDistanceMm();
		distanceInWebDirMm = markDetails.getDistanceInWebDirMm();
		distanceAcrosswebDirMm = markDetails.getDistanceAcrossWebDirMm();

		// Each mark type decides which of length, width and cut exist. A missing one gets a zero
		// placeholder so the range and value calls below still have an object, and its admissible
		// flag hides the field. Edge has none, double edge only length, block no cut.
		if (markDetails instanceof IMarkDetailsBlock) {

			final IMarkDetailsBlock markDetailsBlock = (IMarkDetailsBlock) markDetails;

			lengthMm = markDetailsBlock.getLengthMm();
			isLengthAdmissable = true;
			widthMm = markDetailsBlock.getWidthMm();
			isWidthAdmissable = true;
			cutLengthMm = new DoubleUnitValueObject(0d);
			isCutLengthAdmissable = false;
		} else if (markDetails instanceof IMarkDetailsWedge) {

			final IMarkDetailsWedge markDetailsWedge = (IMarkDetailsWedge) markDetails;

			lengthMm = markDetailsWedge.getLengthMm();
			isLengthAdmissable = true;
			widthMm = markDetailsWedge.getWidthMm();
			isWidthAdmissable = true;
			cutLengthMm = markDetailsWedge.getCutLengthMm();
			isCutLengthAdmissable = true;
		} else if (markDetails instanceof IMarkDetailsDoubleBlock) {

			final IMarkDetailsDoubleBlock markDetailsDoubleBlock = (IMarkDetailsDoubleBlock) markDetails;

			lengthMm = markDetailsDoubleBlock.getLengthMm();
			isLengthAdmissable = true;
			widthMm = markDetailsDoubleBlock.getWidthMm();
			isWidthAdmissable = true;
			cutLengthMm = markDetailsDoubleBlock.getCutLengthMm();
			isCutLengthAdmissable = true;
		} else if (markDetails instanceof IMarkDetailsDoubleWedge) {

			final IMarkDetailsDoubleWedge markDetailsDoubleWedge = (IMarkDetailsDoubleWedge) markDetails;

			lengthMm = markDetailsDoubleWedge.getLengthMm();
			isLengthAdmissable = true;
			widthMm = markDetailsDoubleWedge.getWidthMm();
			isWidthAdmissable = true;
			cutLengthMm = markDetailsDoubleWedge.getCutLengthMm();
			isCutLengthAdmissable = true;
		} else if (markDetails instanceof IMarkDetailsEdge) {

			lengthMm = new DoubleUnitValueObject(0d);
			isLengthAdmissable = false;
			widthMm = new DoubleUnitValueObject(0d);
			isWidthAdmissable = false;
			cutLengthMm = new DoubleUnitValueObject(0d);
			isCutLengthAdmissable = false;
		} else if (markDetails instanceof IMarkDetailsDoubleEdge) {

			final IMarkDetailsDoubleEdge markDetailsDoubleEdge = (IMarkDetailsDoubleEdge) markDetails;

			lengthMm = markDetailsDoubleEdge.getLengthMm();
			isLengthAdmissable = true;
			widthMm = new DoubleUnitValueObject(0d);
			isWidthAdmissable = false;
			cutLengthMm = new DoubleUnitValueObject(0d);
			isCutLengthAdmissable = false;
		} else {
			// Any IMarkDetails type not handled above stops the update with an exception.
			throw new IllegalStateException("Type " + markDetails.getClass().getSimpleName() + " for IMarkDetails unknown.");
		}

		// Stored values are MKS; fromMks converts them to the display unit used by the fields.
		double dist = RangeHelper.fromMks(distanceMm.getValue());
		double width = RangeHelper.fromMks(widthMm.getValue());
		double length = RangeHelper.fromMks(lengthMm.getValue());
		double cut = RangeHelper.fromMks(cutLengthMm.getValue());

		// Visibility is set on both panels alike, so the hidden canvas is already correct when the
		// direction changes.
		textfieldAcrossWebDirCut.setVisible(isCutLengthAdmissable);
		textfieldWebDirCut.setVisible(isCutLengthAdmissable);
		textfieldAcrossWebDirLength.setVisible(isLengthAdmissable);
		textfieldWebDirLength.setVisible(isLengthAdmissable);
		textfieldAcrossWebDirWidth.setVisible(isWidthAdmissable);
		textfieldWebDirWidth.setVisible(isWidthAdmissable);

		// One precision for every field, derived from 0.01 in MKS units converted to the display
		// unit.
		int fractionalDigits100 = RangeHelper.computeFractionalDigits(RangeHelper.fromMks(0.01));

		// Every field gets precision, then range, then value. The distance fields take their
		// ranges from the direction-specific objects but both show the same distance value.
		textfieldWebDirDistance.setFractionDigits(fractionalDigits100);
		textfieldWebDirDistance.setRange(RangeHelper.getRange(distanceInWebDirMm, fractionalDigits100));
		textfieldWebDirDistance.setValue(dist);
		textfieldWebDirLength.setFractionDigits(fractionalDigits100);
		textfieldWebDirLength.setRange(RangeHelper.getRange(lengthMm, fractionalDigits100));
		textfieldWebDirLength.setValue(length);
		textfieldWebDirWidth.setFractionDigits(fractionalDigits100);
		textfieldWebDirWidth.setRange(RangeHelper.getRange(widthMm, fractionalDigits100));
		textfieldWebDirWidth.setValue(width);
		textfieldWebDirCut.setFractionDigits(fractionalDigits100);
		textfieldWebDirCut.setRange(RangeHelper.getRange(cutLengthMm, fractionalDigits100));
		textfieldWebDirCut.setValue(cut);

		textfieldAcrossWebDirDistance.setFractionDigits(fractionalDigits100);
		textfieldAcrossWebDirDistance.setRange(RangeHelper.getRange(distanceAcrosswebDirMm, fractionalDigits100));
		textfieldAcrossWebDirDistance.setValue(dist);
		textfieldAcrossWebDirLength.setFractionDigits(fractionalDigits100);
		textfieldAcrossWebDirLength.setRange(RangeHelper.getRange(lengthMm, fractionalDigits100));
		textfieldAcrossWebDirLength.setValue(length);
		textfieldAcrossWebDirWidth.setFractionDigits(fractionalDigits100);
		textfieldAcrossWebDirWidth.setRange(RangeHelper.getRange(widthMm, fractionalDigits100));
		textfieldAcrossWebDirWidth.setValue(width);
		textfieldAcrossWebDirCut.setFractionDigits(fractionalDigits100);
		textfieldAcrossWebDirCut.setRange(RangeHelper.getRange(cutLengthMm, fractionalDigits100));
		textfieldAcrossWebDirCut.setValue(cut);

		// Only the visible canvas is repainted.
		previewPanel.repaint();
		settingsPanel.repaint();
		if (isWebDir) {
			canvasWebDirPanel.repaint();
		} else {
			canvasAcrossWebDirPanel.repaint();
		}

		isUpdateing = false;
	}

	/**
	 * Applies geometry and orientation choices to the facade and redraws the form, unless the
	 * event came from updateView itself.
	 */
	class MFActionListenerCombobox implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent e) {
			if (!isUpdateing) {
				Object src = e.getSource();

				if (src == comboboxMarkGeometry) {
					// einstellen im bean erreichen
					Integer geometry = (Integer) comboboxMarkGeometry.getSelectedItem();
					if (null != geometry) {
						// Changing the geometry can change the mark details type, so
						// getMarkDetails is called again afterwards and the instanceof checks see
						// the new object.
						editorStateManager.getCurrentFacade().setGeometry(geometry);
						IMarkDetails markDetails = editorStateManager.getCurrentFacade().getMarkDetails();
						// für Blockmarkengeometrie muss die Orientierung nicht gesetzt werden
						if (!(markDetails instanceof IMarkDetailsBlock)) {
							int orientation = markDetails.getOrientation();

							// Orientierung an Geometrie anpassen
							Collection<Integer> orientations = markDetails.getAdmissableOrientations();
							// When the old orientation is not allowed for the new geometry, the
							// first admissible one in iteration order is taken; with allowed set
							// 4, 5, 6 and old orientation 0 the mark gets 4. An empty set leaves
							// the orientation untouched.
							if (!orientations.contains(orientation) && !orientations.isEmpty()) {
								orientation = orientations.iterator().next();
								markDetails.setOrientation(orientation);
							}

						}
					} else {
						log.debug("unknown mark-geometry");
					}
					// Runs after both valid and null selections so the orientation list, renderers
					// and fields always match the facade.
					updateView();
				} else if (src == comboboxMarkOrientation) {
					Integer orientation = (Integer) comboboxMarkOrientation.getSelectedItem();
					if (null != orientation) {
						IMarkDetails markDetails = editorStateManager.getCurrentFacade().getMarkDetails();
						// Block-Marken besitzen keine Orientierung
						if (!(markDetails instanceof IMarkDetailsBlock)) {
							markDetails.setOrientation(orientation);
						}
					} else {
						log.debug("unknown mark-orientation");
					}
					updateView();
				}
			}
		}

	}

	/**
	 * Writes the entered distance, converted to MKS, into the current mark details.
	 */
	class MFActionListenerDistance implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent e) {
			try {
				if (!isUpdateing) {
					// getValue can throw TristateValueException or ParseException; both are logged
					// and the model is left unchanged.
					double val = ((ETextFieldDouble) e.getSource()).getValue();
					val = RangeHelper.toMks(val);
					IMarkDetails markDetails = editorStateManager.getCurrentFacade().getMarkDetails();
					markDetails.setDistanceMm(val);
				}
			} catch (TristateValueException e1) {
				log.error(e1);
			} catch (ParseException e1) {
				log.error(e1);
			}
		}
	}

	/**
	 * Converts the entered length to MKS and sends it to the length setter of the concrete mark
	 * type; edge marks have no length and get nothing.
	 */
	class MFActionListenerLength implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent e) {
			try {
				if (!isUpdateing) {
					double val = ((ETextFieldDouble) e.getSource()).getValue();
					val = RangeHelper.toMks(val);
					IMarkDetails markDetails = editorStateManager.getCurrentFacade().getMarkDetails();

					if (markDetails instanceof IMarkDetailsBlock) {

						final IMarkDetailsBlock markDetailsBlock = (IMarkDetailsBlock) markDetails;

						markDetailsBlock.setLengthMm(val);
					} else if (markDetails instanceof IMarkDetailsWedge) {

						final IMarkDetailsWedge markDetailsWedge = (IMarkDetailsWedge) markDetails;

						markDetailsWedge.setLengthMm(val);
					} else if (markDetails instanceof IMarkDetailsDoubleBlock) {

						final IMarkDetailsDoubleBlock markDetailsDoubleBlock = (IMarkDetailsDoubleBlock) markDetails;

						markDetailsDoubleBlock.setLengthMm(val);
					} else if (markDetails instanceof IMarkDetailsDoubleWedge) {

						final IMarkDetailsDoubleWedge markDetailsDoubleWedge = (IMarkDetailsDoubleWedge) markDetails;

						markDetailsDoubleWedge.setLengthMm(val);
					} else if (markDetails instanceof IMarkDetailsDoubleEdge) {

						final IMarkDetailsDoubleEdge markDetailsDoubleEdge = (IMarkDetailsDoubleEdge) markDetails;

						markDetailsDoubleEdge.setLengthMm(val);
					}
					// Redraws so that ranges, renderers and the other direction's length field
					// show the new value.
					updateView();
				}
			} catch (TristateValueException e1) {
				log.error(e1);
			} catch (ParseException e1) {
				log.error(e1);
			}
		}
	}

	/**
	 * Converts the entered width to MKS and sets it on block, wedge, double block or double wedge
	 * marks; the edge types have no width setter here.
	 */
	class MFActionListenerWidth implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent e) {
			try {
				if (!isUpdateing) {
					double val = ((ETextFieldDouble) e.getSource()).getValue();
					val = RangeHelper.toMks(val);
					IMarkDetails markDetails = editorStateManager.getCurrentFacade().getMarkDetails();

					if (markDetails instanceof IMarkDetailsBlock) {

						final IMarkDetailsBlock markDetailsBlock = (IMarkDetailsBlock) markDetails;

						markDetailsBlock.setWidthMm(val);
					} else if (markDetails instanceof IMarkDetailsWedge) {

						final IMarkDetailsWedge markDetailsWedge = (IMarkDetailsWedge) markDetails;

						markDetailsWedge.setWidthMm(val);
					} else if (markDetails instanceof IMarkDetailsDoubleBlock) {

						final IMarkDetailsDoubleBlock markDetailsDoubleBlock = (IMarkDetailsDoubleBlock) markDetails;

						markDetailsDoubleBlock.setWidthMm(val);
					} else if (markDetails instanceof IMarkDetailsDoubleWedge) {

						final IMarkDetailsDoubleWedge markDetailsDoubleWedge = (IMarkDetailsDoubleWedge) markDetails;

						markDetailsDoubleWedge.setWidthMm(val);
					}
					updateView();
				}
			} catch (TristateValueException e1) {
				log.error(e1);
			} catch (ParseException e1) {
				log.error(e1);
			}
		}
	}

	/**
	 * Converts the entered cut length to MKS and sets it on wedge, double block or double wedge
	 * marks; block and edge types keep no cut value.
	 */
	class MFActionListenerCut implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent e) {
			try {
				if (!isUpdateing) {
					double val = ((ETextFieldDouble) e.getSource()).getValue();
					val = RangeHelper.toMks(val);
					IMarkDetails markDetails = editorStateManager.getCurrentFacade().getMarkDetails();

					if (!(markDetails instanceof IMarkDetailsBlock)) {
						if (markDetails instanceof IMarkDetailsWedge) {

							final IMarkDetailsWedge markDetailsWedge = (IMarkDetailsWedge) markDetails;

							markDetailsWedge.setCutLengthMm(val);
						} else if (markDetails instanceof IMarkDetailsDoubleBlock) {

							final IMarkDetailsDoubleBlock markDetailsDoubleBlock = (IMarkDetailsDoubleBlock) markDetails;

							markDetailsDoubleBlock.setCutLengthMm(val);
						} else if (markDetails instanceof IMarkDetailsDoubleWedge) {

							final IMarkDetailsDoubleWedge markDetailsDoubleWedge = (IMarkDetailsDoubleWedge) markDetails;

							markDetailsDoubleWedge.setCutLengthMm(val);
						}
					}
					updateView();
				}
			} catch (TristateValueException e1) {
				log.error(e1);
			} catch (ParseException e1) {
				log.error(e1);
			}
		}
	}

	/**
	 * Base renderer for both combo boxes that turns a geometry and orientation pair into an icon;
	 * with showArrow the arrow image is placed left of the mark image.
	 */
	abstract class MyComboBoxRenderer extends EComboBoxRenderer {
		private static final long serialVersionUID = 1L;

		protected final II18N i18n = I18N.getInstance();

		boolean showArrow;

		MyComboBoxRenderer(boolean showArrow) {
			setHorizontalAlignment(SwingConstants.LEFT);
			this.showArrow = showArrow;
		}

		/**
		 * Icon ids come from the geometry code and, for all but block, the orientation. Double
		 * wedge maps orientation 3 to doubleTri1 and every other orientation to doubleTri2; block
		 * ignores orientation. Any pair without an id clears the icon.
		 */
		protected void setIcon(int geometry, int orientation) {
			String iconId = null;
			// Icon setzen
			switch (geometry) {

				case 0: // WEDGE
					switch (orientation) {
						case 0:
							iconId = "regMarkIcon_TriA";
							break;
						case 1:
							iconId = "regMarkIcon_TriB";
							break;
						case 2:
							iconId = "regMarkIcon_TriC";
							break;
						case 3:
							iconId = "regMarkIcon_TriD";
							break;
						default:
							// do nothing
							break;
					}

					break;
				case 1: // BLOCK
					iconId = "regMarkIcon_Rect";
					break;
				case 2: // DOUBLE_BLOCK
					switch (orientation) {
						case 0:
							iconId = "regMarkIcon_doubleBlockA";
							break;
						case 1:
							iconId = "regMarkIcon_doubleBlockB";
							break;
						case 2:
							iconId = "regMarkIcon_doubleBlockC";
							break;
						case 3:
							iconId = "regMarkIcon_doubleBlockD";
							break;
						default:
							// do nothing!
							break;
					}
					break;
				case 3: // DOUBLE_WEDGE
					switch (orientation) {
						case 3:
							iconId = "regMarkIcon_doubleTri1";
							break;
						default:
							iconId = "regMarkIcon_doubleTri2";
					}
					break;
				case 4: // EDGE
					switch (orientation) {
						case 4:
							iconId = "regMarkIcon_EdgeC";
							break;
						case 5:
							iconId = "regMarkIcon_EdgeL";
							break;
						case 6:
							iconId = "regMarkIcon_EdgeT";
							break;
						default:
							// do nothing!
							break;
					}
					break;
				case 5: // DOUBLE_EDGE
					switch (orientation) {
						case 4:
							iconId = "regMarkIcon_doubleEdgeC";
							break;
						case 5:
							iconId = "regMarkIcon_doubleEdgeL";
							break;
						case 6:
							iconId = "regMarkIcon_doubleEdgeT";
							break;
						default:
							break;
					}
					break;
				default:
					// do nothing
					break;
			}
			if (iconId != null) {
				// Resource path built from the id, for example regMarkIcon_Rect becomes
				// /de/melvelor/touch/regMarkIcon_Rect_small.png.
				Icon markIcon = IconCache.getIcon("/de/melvelor/touch/" + iconId + "_small.png");
				// Only the orientation renderer passes showArrow true, so geometry entries show
				// the mark image alone.
				Icon arrowIcon = showArrow ? IconCache.getIcon("/de/melvelor/touch/laufrichtung_Arrow.png") : null;
				// Icon setzen
				setIcon(new MyIcon(arrowIcon, markIcon));
			} else {
				setIcon(null);
			}
		}
	}

	/**
	 * Renders geometry entries with a translated name and the icon for the orientation stored in
	 * the shared map.
	 */
	class MyGeometryComboBoxRenderer extends MyComboBoxRenderer {

		private static final long serialVersionUID = -2649684624916246421L;
		private Map<Integer, Integer> myGeometryOrientation;

		MyGeometryComboBoxRenderer(Map<Integer, Integer> geometryOrientation) {
			super(false);
			// Keeps the reference, not a copy, so it sees the map as updateView changes it.
			this.myGeometryOrientation = geometryOrientation;
		}

		protected void setValueObject(Object value) {
			if ((null != value) && (value instanceof Integer)) {
				int geometry = ((Integer) value).intValue();

				// Unboxing the map value needs an entry for every geometry in the combo model;
				// init seeds all six codes the model holds.
				setIcon(geometry, myGeometryOrientation.get(geometry));
				setGeometryText(geometry);
			}
		}

		/**
		 * Builds the message key from the geometry name; an unknown code yields the key ending in
		 * "?".
		 */
		protected void setGeometryText(int geometry) {

			String textId = null;

			// Text setzen
			switch (geometry) {
				case 1:
					textId = "BLOCK";
					break;
				case 2:
					textId = "DOUBLE_BLOCK";
					break;

				case 4:
					textId = "EDGE";
					break;

				case 5:
					textId = "DOUBLE_EDGE";
					break;

				case 0:
					textId = "WEDGE";
					break;

				case 3:
					textId = "DOUBLE_WEDGE";
					break;

				default:
					textId = "?";
					break;

			}

			final String key = "melvelor.register.partialmarkfield.markdetail.markgeom." + textId;

			setText(i18n.getString(key));
		}

	}

	/**
	 * Renders orientation entries as icons only, with the arrow, for the geometry fixed at
	 * construction.
	 */
	class MyOrientationComboBoxRenderer extends MyComboBoxRenderer {

		private static final long serialVersionUID = -2046616958129547959L;
		private int geometry;

		MyOrientationComboBoxRenderer(int geometry) {
			super(true);
			this.geometry = geometry;
		}

		protected void setValueObject(Object value) {
			if ((null != value) && (value instanceof Integer)) {
				int orientation = ((Integer) value).intValue();
				setIcon(geometry, orientation);
			}
		}

	}

	/**
	 * Combines two optional icons side by side; a null icon counts as zero width and height.
	 */
	class MyIcon implements Icon {

		Icon icon1;
		Icon icon2;
		int width1;
		int heigth1;
		int width2;
		int heigth2;

		public MyIcon(Icon icon1, Icon icon2) {
			this.icon1 = icon1;
			this.icon2 = icon2;
			this.width1 = (null != icon1) ? icon1.getIconWidth() : 0;
			this.width2 = (null != icon2) ? icon2.getIconWidth() : 0;
			this.heigth1 = (null != icon1) ? icon1.getIconHeight() : 0;
			this.heigth2 = (null != icon2) ? icon2.getIconHeight() : 0;
		}

		@Override
		public int getIconHeight() {
			// Height is the taller icon and width the sum; an arrow of 20x10 with a mark of 16x16
			// gives 36x16.
			return Math.max(heigth1, heigth2);
		}

		@Override
		public int getIconWidth() {
			return width1 + width2;
		}

		/**
		 * Icons werden nebeneinander und zentriert ausgerichtet
		 * 
		 * @see javax.swing.Icon#paintIcon(java.awt.Component, java.awt.Graphics, int, int)
		 */
		@Override
		public void paintIcon(Component c, Graphics g, int x, int y) {
			// Half the height difference centres the shorter icon vertically; with heights 10 and
			// 16, dy is 3, so icon1 is drawn 3 pixels down and icon2 at y. Integer division rounds
			// an odd difference toward zero.
			int dy = (heigth2 - heigth1) / 2;// negativ, wenn Höhe von icon1 > Höhe von icon2

			if (null != this.icon1) {
				int xx = x + 0;
				int yy = y + ((dy > 0) ? dy : 0);
				g.setColor(Color.gray);
				icon1.paintIcon(c, g, xx, yy);
			}

			if (null != this.icon2) {
				// icon2 starts right after icon1, or at x when icon1 is null.
				int xx = x + width1;
				int yy = y + ((dy < 0) ? -dy : 0);
				g.setColor(Color.gray);
				icon2.paintIcon(c, g, xx, yy);

			}
		}
	}

}
