/*
 * Builds and drives a Swing editor form for the details of one register mark: a preview canvas, a
 * settings panel with geometry and orientation combo boxes, and two canvases of numeric fields of
 * which only one is shown, chosen by the field direction of the current facade. init creates the
 * components from named JGoodies layouts and wires the listeners. reconnect hands the editor state
 * manager's current facade to the three renderers, registers this form as its property change
 * listener and lets updateView copy the facade's mark details into the widgets. User edits flow
 * back the other way: each listener converts the typed value to MKS units, writes it into the mark
 * details and, except for distance, calls updateView again. The isUpdateing flag is held for the
 * duration of updateView so that the listeners ignore events caused by updateView itself.
 */
package de.melvelor.register.presentation.form.service.partialmarkfield;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.melvelor.commons.unit.DoubleUnitValueObject;
import de.melvelor.commons.unit.IDoubleUnitValueObject;
import de.melvelor.commons.unitsystem.UnitType;
import de.melvelor.framework.layout.ILayout;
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
import de.melvelor.touch.EComboBox;
import de.melvelor.touch.EComboBoxRenderer;
import de.melvelor.touch.ELabel;
import de.melvelor.touch.EPanel;
import de.melvelor.touch.ETextFieldDouble;
import de.melvelor.touch.MelvelorBorderFactory;
import de.melvelor.touch.exceptions.TristateValueException;
import de.melvelor.commons.i18n.I18N;
import de.melvelor.commons.i18n.II18N;
import de.melvelor.commons.i18n.IconCache;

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

import org.apache.log4j.Logger;

/**
 * Relies on AbstractEditorForm for editorStateMgr, layoutDatabase, isPreInitialized and the init,
 * reconnect and disconnect hooks; updateView needs the widgets built in init and a current facade
 * in editorStateMgr.
 */
public class MarkDetailForm extends AbstractEditorForm{
	private static final long serialVersionUID = 1754460769381875480L;

	private static final Logger log = Logger.getLogger(MarkDetailForm.class);

	/**
	 * Keys into layoutDatabase; each one yields an ILayout that supplies a FormLayout,
	 * CellConstraints or both for one panel, so a renamed key needs the matching layout database
	 * entry.
	 */
	private final String MAIN_LAYOUT = "presentation.form.service.partialmarkfield.MarkDetailForm";
	private final String PREVIEW_PANEL = "presentation.form.service.partialmarkfield.MarkDetailForm.PreviewPanel";
	private final String SETTINGS_PANEL = "presentation.form.service.partialmarkfield.MarkDetailForm.SettingsPanel";
	private final String CANVAS_WEBDIR_PANEL = "presentation.form.service.partialmarkfield.MarkDetailForm.CanvasWebDirPanel";
	private final String CANVAS_ACROSS_WEBDIR_PANEL = "presentation.form.service.partialmarkfield.MarkDetailForm.CanvasAcrossWebDirPanel";

	/**
	 * The overview renderer paints the preview panel and each detail renderer paints one canvas;
	 * the detail renderers are also given the canvas text fields through addComponent.
	 */
	private final RendererOverview rendererOverview = new RendererOverview(true);
	private final RendererMarkDetails rendererDetailWebDir = new RendererMarkDetails ();
	private final RendererMarkDetails rendererDetailAcrossWebDir = new RendererMarkDetails ();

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
	private EComboBox comboboxMarkGeometry;
	private EComboBox comboboxMarkOrientation;

	private MFActionListenerCombobox actionListenerCombobox;
	private MFActionListenerDistance actionListenerMarkDistance;
	private MFActionListenerWidth actionListenerMarkWidth;
	private MFActionListenerLength actionListenerMarkLength;
	private MFActionListenerCut actionListenerMarkCut;
	/**
	 * Orientation used for each geometry code when the geometry combo box draws that entry's icon.
	 * init seeds all six codes, and createSettingsPanel and updateView overwrite the current
	 * geometry's entry. The geometry renderer holds this same map object, so later puts change the
	 * icons it draws.
	 */
	private Map<Integer, Integer> geometryOrientation ;

	/**
	 * True while updateView writes model values into the widgets; every listener does nothing
	 * while it is set, because setSelectedItem and setValue there may fire action events that
	 * would otherwise feed values back into the facade and recurse into updateView.
	 */
	private boolean isUpdateing = false;

	/**
	 * using the stateFacade to set the current facade on the DetailRenderer
	 */
	private void setCurrentFacadeOnRenderers() {
		// All three renderers get the same facade, so preview and detail drawings paint from one
		// mark state.
		rendererOverview.setData(editorStateMgr.getCurrentFacade());
		rendererDetailWebDir.setData(editorStateMgr.getCurrentFacade());
		rendererDetailAcrossWebDir.setData(editorStateMgr.getCurrentFacade());
	}

	/**
	 * sets the units of the renderers.
	 * this method is called from the reconnect method.
	 */
	private void setUnitOnRenderers() {
		// The renderers label their drawings with the same length unit that the text fields show
		// after RangeHelper.fromMks.
		rendererOverview.setUnit(RangeHelper.getUnitString(UnitType.LENGTH));
		rendererDetailWebDir.setUnit(RangeHelper.getUnitString(UnitType.LENGTH));
		rendererDetailAcrossWebDir.setUnit(RangeHelper.getUnitString(UnitType.LENGTH));
	}
	
	/**
	 * Updating the visible labels of all GUI elements for the defined Language
	 * 
	 * @param i18n contains the ResourceBundle for the given language
	 */
	public void updateI18NResources(final II18N i18n) {
		// Needs the widgets built in init, since every one of them is dereferenced here; init
		// calls it once with the current language.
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
		// The across-web-direction distance field uses its own adistance keys, while width, length
		// and cut share the keys of the web-direction fields.
		textfieldAcrossWebDirDistance.setToolTipText(i18n.getString("melvelor.register.partialmarkfield.markdetail.adistance.tooltip"));

		// Input titles come from the .title variants of the same keys used for the tooltips above.
		textfieldWebDirWidth.setInputTitle(i18n.getString("melvelor.register.partialmarkfield.markdetail.width.title"));
		textfieldWebDirLength.setInputTitle(i18n.getString("melvelor.register.partialmarkfield.markdetail.length.title"));
		textfieldWebDirCut.setInputTitle(i18n.getString("melvelor.register.partialmarkfield.markdetail.cut.title"));
		textfieldWebDirDistance.setInputTitle(i18n.getString("melvelor.register.partialmarkfield.markdetail.distance.title"));

		textfieldAcrossWebDirWidth.setInputTitle(i18n.getString("melvelor.register.partialmarkfield.markdetail.width.title"));
		textfieldAcrossWebDirLength.setInputTitle(i18n.getString("melvelor.register.partialmarkfield.markdetail.length.title"));
		textfieldAcrossWebDirCut.setInputTitle(i18n.getString("melvelor.register.partialmarkfield.markdetail.cut.title"));
		textfieldAcrossWebDirDistance.setInputTitle(i18n.getString("melvelor.register.partialmarkfield.markdetail.adistance.title"));
	}

	/**
	 * Removes exactly the listeners init added; the web-direction and across-web-direction field
	 * of each dimension share one listener instance, so each instance is removed from two fields.
	 * Requires init to have run, since these components are created there.
	 */
	public void dispose(){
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
	
	@Override
	public void reconnect() {
		// The superclass runs first; then this form listens to the facade, and the renderers get
		// the facade and the unit before updateView fills the widgets, so the first repaint
		// already uses the new facade.
		super.reconnect();

		editorStateMgr.getCurrentFacade().setPropertyChangeListener(this);

		setCurrentFacadeOnRenderers();
		setUnitOnRenderers();
		updateView();
	}

	@Override
	public void disconnect(){
		// The facade may be absent here, so the listener is cleared only when one exists, and
		// before super.disconnect while it is still reachable through editorStateMgr.
		if (editorStateMgr.getCurrentFacade() != null) {
			editorStateMgr.getCurrentFacade().setPropertyChangeListener(null);
		}
		super.disconnect();
	}

	@Override
	public void init(){
		super.init();

		// The form is built only when the superclass reports successful initialization; otherwise
		// none of the widgets or listeners below are created.
		if(isInitialized()){
			geometryOrientation = new HashMap<Integer, Integer>();

			// Default orientation per geometry code: codes 1, 4 and 5 start with orientation 4 and
			// codes 0, 2 and 3 with 0. These are the same six codes that createSettingsPanel puts
			// into the geometry model, which MyGeometryComboBoxRenderer depends on.
			geometryOrientation.put(1, 4);
			geometryOrientation.put(0, 0);
			geometryOrientation.put(4, 4);
			geometryOrientation.put(2, 0);
			geometryOrientation.put(3, 0);
			geometryOrientation.put(5, 4);

			ILayout iLayout = layoutDatabase.getLayout(MAIN_LAYOUT);
			FormLayout mainLayout = iLayout.getFormLayout();
			setLayout(mainLayout);

			// Order matters: createSettingsPanel reads geometryOrientation, filled just above, and
			// all text fields must exist before updateI18NResources and the listener wiring below
			// touch them.
			createPreviewPanel();
			createSettingsPanel();
			//only one of them is visible at a time
			createCanvasWebDirPanel();
			createCanvasAcrossWebDirPanel();				

			// load resources for the current language
			updateI18NResources(I18N.getInstance());

			// Each field listener reads its value from the event source, which is why one instance
			// can serve both fields of a dimension.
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

	private void createPreviewPanel(){
		// Paints through rendererOverview; its place in the main FormLayout comes from the
		// PREVIEW_PANEL entry.
		previewPanel = new Panel(rendererOverview);
		previewPanel.setBorder(MelvelorBorderFactory.createContentPanelBorder(1, 1, 1, 1));

		ILayout iLayout = layoutDatabase.getLayout(PREVIEW_PANEL);
		CellConstraints constraints = iLayout.getCellConstraints();
		add(previewPanel, constraints);
	}

	private void createSettingsPanel(){
		settingsPanel = new EPanel ();
		settingsPanel.setOpaque(false);
		settingsPanel.setBackground(Color.lightGray);

	
		ILayout iLayout = layoutDatabase.getLayout(SETTINGS_PANEL);
		FormLayout contentLayout = iLayout.getFormLayout();
		
		settingsPanel.setLayout(contentLayout);	
		
		labelMarkType = new ELabel ();
		labelMarkOrientation = new ELabel ();

		// Geometry entries are Integer codes in the order 1, 0, 4, 2, 3, 5; per setGeometryText
		// these are BLOCK, WEDGE, EDGE, DOUBLE_BLOCK, DOUBLE_WEDGE and DOUBLE_EDGE, and the
		// renderer turns each into an icon and a translated name.
		DefaultComboBoxModel model = new DefaultComboBoxModel();		
		model.addElement(new Integer(1));
		model.addElement(new Integer(0));
		model.addElement(new Integer(4));
		model.addElement(new Integer(2));
		model.addElement(new Integer(3));
		model.addElement(new Integer(5));

		comboboxMarkGeometry = new EComboBox();
		comboboxMarkGeometry.setModel(model);

		// Reads the current facade, so one must already be set when init runs; the real geometry
		// and orientation pair replaces the default in geometryOrientation so the selected
		// geometry's icon shows its actual orientation.
		IMarkDetails markDetails = editorStateMgr.getCurrentFacade().getMarkDetails();
		int orientation = markDetails.getOrientation();
		int geometry = markDetails.getGeometry();
		geometryOrientation.put(geometry, orientation);

		MyGeometryComboBoxRenderer geometryComboRenderer = new MyGeometryComboBoxRenderer(geometryOrientation);					
					
		comboboxMarkGeometry.setRenderer(geometryComboRenderer);					
		// Width fixed at 172 pixels, height taken from the preferred size computed with the
		// renderer just installed.
		comboboxMarkGeometry.setSize(172, comboboxMarkGeometry.getPreferredSize().height);

		// The orientation model starts empty; updateView fills it with the admissible orientations
		// of the current mark.
		model = new DefaultComboBoxModel();

		comboboxMarkOrientation = new EComboBox ();
		comboboxMarkOrientation.setModel(model);	
					
		// This renderer is bound to one geometry, so updateView installs a new one on every
		// update.
		MyOrientationComboBoxRenderer orientationComboRenderer = new MyOrientationComboBoxRenderer(geometry);
					
		comboboxMarkOrientation.setRenderer(orientationComboRenderer);					
		comboboxMarkOrientation.setSize(172, comboboxMarkOrientation.getPreferredSize().height);

		final CellConstraints cc = new CellConstraints ();
		// Cells are fixed in code while the FormLayout comes from the layout database, so that
		// layout must provide column 1 and at least four rows.
		settingsPanel.add(labelMarkType, cc.xy(1, 1));
		settingsPanel.add(comboboxMarkGeometry, cc.xy(1, 2));
		settingsPanel.add(labelMarkOrientation, cc.xy(1, 3));
		settingsPanel.add(comboboxMarkOrientation, cc.xy(1, 4));
		
		CellConstraints constraints = iLayout.getCellConstraints();
		add(settingsPanel, constraints);
	}

	private void createCanvasWebDirPanel(){
		// The canvas both paints through rendererDetailWebDir and lays its four text fields out on
		// top of that drawing with its own FormLayout.
		canvasWebDirPanel = new Panel(rendererDetailWebDir);
		canvasWebDirPanel.setBorder(MelvelorBorderFactory.createContentPanelBorder(1, 1, 1, 1));

		ILayout iLayout = layoutDatabase.getLayout(CANVAS_WEBDIR_PANEL);
		CellConstraints constraints = iLayout.getCellConstraints();
		add(canvasWebDirPanel, constraints);

		FormLayout layout = iLayout.getFormLayout();
		canvasWebDirPanel.setLayout(layout);

		textfieldWebDirDistance = new ETextFieldDouble (1);
		textfieldWebDirWidth = new ETextFieldDouble (1);
		textfieldWebDirLength = new ETextFieldDouble (1);
		textfieldWebDirCut = new ETextFieldDouble (1);

		// Hard-coded cells of the CANVAS_WEBDIR_PANEL layout, for example distance at column 4,
		// row 2 and cut at column 6, row 6, so that layout needs at least six columns and six
		// rows.
		canvasWebDirPanel.add(textfieldWebDirDistance, new CellConstraints (4, 2));
		canvasWebDirPanel.add(textfieldWebDirWidth, new CellConstraints (2, 4));
		canvasWebDirPanel.add(textfieldWebDirLength, new CellConstraints (6, 2));
		canvasWebDirPanel.add(textfieldWebDirCut, new CellConstraints (6, 6));
		
		// Registers each field under a dimension key; the across-web-direction canvas uses the
		// same four keys for its own renderer.
		rendererDetailWebDir.addComponent("DISTANCE"	, textfieldWebDirDistance);
		rendererDetailWebDir.addComponent("WIDTH"		, textfieldWebDirWidth);
		rendererDetailWebDir.addComponent("LENGTH"	, textfieldWebDirLength);
		rendererDetailWebDir.addComponent("CUT"		, textfieldWebDirCut);
	}

	private void createCanvasAcrossWebDirPanel(){
		canvasAcrossWebDirPanel = new Panel(rendererDetailAcrossWebDir);
		canvasAcrossWebDirPanel.setBorder(MelvelorBorderFactory.createContentPanelBorder(1, 1, 1, 1));

		ILayout iLayout = layoutDatabase.getLayout(CANVAS_ACROSS_WEBDIR_PANEL);
		CellConstraints constraints = iLayout.getCellConstraints();
		add(canvasAcrossWebDirPanel, constraints);
		
		FormLayout layout = iLayout.getFormLayout();
		canvasAcrossWebDirPanel.setLayout(layout);

		textfieldAcrossWebDirDistance = new ETextFieldDouble (1);
		textfieldAcrossWebDirWidth = new ETextFieldDouble (1);
		textfieldAcrossWebDirLength = new ETextFieldDouble (1);
		textfieldAcrossWebDirCut = new ETextFieldDouble (1);

		// Same four dimensions as the web-direction canvas at different cells, for example cut at
		// column 8, row 4, so this layout needs at least eight columns and six rows.
		canvasAcrossWebDirPanel.add(textfieldAcrossWebDirDistance, new CellConstraints (6, 6));
		canvasAcrossWebDirPanel.add(textfieldAcrossWebDirWidth, new CellConstraints (4, 6));
		canvasAcrossWebDirPanel.add(textfieldAcrossWebDirLength, new CellConstraints (2, 4));
		canvasAcrossWebDirPanel.add(textfieldAcrossWebDirCut, new CellConstraints (8, 4));
		
		rendererDetailAcrossWebDir.addComponent("DISTANCE", textfieldAcrossWebDirDistance);
		rendererDetailAcrossWebDir.addComponent("WIDTH", textfieldAcrossWebDirWidth);
		rendererDetailAcrossWebDir.addComponent("LENGTH", textfieldAcrossWebDirLength);
		rendererDetailAcrossWebDir.addComponent("CUT", textfieldAcrossWebDirCut);
	}

	/**
	 * sets isPreInitialized to true if all facade-objects are initialized 
	 */
	@Override
	public void preInit(){
		// The superclass runs first; whatever it set in isPreInitialized is then replaced by the
		// result of getFacadeObjects.
		super.preInit();
		isPreInitialized = getFacadeObjects();
	}

	/**
	 * updating the guiElements depending on the facadeObjects
	 */
	@Override
	protected void updateView() {
		// Set first and cleared last so that the events fired by setSelectedItem,
		// removeAllElements and setValue below are ignored by the listeners.
		isUpdateing = true;

		// Rebuilt from scratch on every update, since the admissible orientations depend on the
		// current mark details.
		DefaultComboBoxModel model = (DefaultComboBoxModel) comboboxMarkOrientation.getModel();
		model.removeAllElements();

		// init geometry with state of current facade
		IMarkDetails markDetails = editorStateMgr.getCurrentFacade().getMarkDetails();
		int geometry = markDetails.getGeometry();
		int orientation = markDetails.getOrientation();
		Collection<Integer> orientations = markDetails.getAdmissableOrientations();
		for (Integer admissableOrientation : orientations){
			model.addElement(admissableOrientation);
		}
		// With no admissible orientations the label and combo box are disabled, not hidden.
		labelMarkOrientation.setEnabled(model.getSize() == 0 ? false : true);
		comboboxMarkOrientation.setEnabled(model.getSize() == 0 ? false : true);
		// The ints are autoboxed to Integer so they equal the Integer entries held by both models.
		comboboxMarkGeometry.setSelectedItem(geometry);	
		comboboxMarkOrientation.setSelectedItem(orientation);

		// Only an admissible orientation is stored for the geometry; otherwise the earlier entry,
		// possibly the default from init, stays in the map.
		if (orientations.contains(orientation)){
			geometryOrientation.put(geometry, orientation);
		}
		// Renderers are replaced rather than updated: the geometry renderer reads the shared map
		// and the orientation renderer needs the current geometry.
		MyGeometryComboBoxRenderer geometryRenderer = new MyGeometryComboBoxRenderer(geometryOrientation);
		MyOrientationComboBoxRenderer orientationRenderer = new MyOrientationComboBoxRenderer(geometry);

		comboboxMarkGeometry.setRenderer(geometryRenderer);
		comboboxMarkOrientation.setRenderer(orientationRenderer);

		boolean isWebDir = false;
		// Only a one-dimensional general setting with field direction 1 selects the web-direction
		// canvas; any other general type shows the across-web-direction canvas.
		if (editorStateMgr.getCurrentFacade().getGeneral() instanceof IGeneralOneDimensional){
			IGeneralOneDimensional generalOneDimensional = (IGeneralOneDimensional)editorStateMgr.getCurrentFacade().getGeneral();
			isWebDir = generalOneDimensional.getFieldDirection() == 1;
		}
		if (canvasWebDirPanel != null){
			canvasWebDirPanel.setVisible(isWebDir);
			canvasWebDirPanel.setEnabled(isWebDir);
		}
		if (canvasAcrossWebDirPanel != null){
			canvasAcrossWebDirPanel.setVisible(!isWebDir);
			canvasAcrossWebDirPanel.setEnabled(!isWebDir);
		}

		// Both canvases display getDistanceMm, while the range of each distance field is derived
		// from the value object for its own direction.
		IDoubleUnitValueObject distanceMm = markDetails.getDistanceMm();

		IDoubleUnitValueObject distanceInWebDirMm = markDetails.getDistanceInWebDirMm();
		IDoubleUnitValueObject distanceAcrosswebDirMm = markDetails.getDistanceAcrossWebDirMm();
		
		IDoubleUnitValueObject lengthMm;
		boolean isLengthAdmissable;
		IDoubleUnitValueObject widthMm;
		boolean isWidthAdmissable;
		IDoubleUnitValueObject cutLengthMm;
		boolean isCutLengthAdmissable;
		
		
		// find out Type of IMarkDetails
		if (markDetails instanceof IMarkDetailsBlock) {
			IMarkDetailsBlock markDetailsBlock = (IMarkDetailsBlock)markDetails;
			lengthMm = markDetailsBlock.getLengthMm();
			isLengthAdmissable = true;
			widthMm = markDetailsBlock.getWidthMm();
			isWidthAdmissable = true;
			cutLengthMm = new DoubleUnitValueObject(0.0);
			isCutLengthAdmissable = false;
		} else if (markDetails instanceof IMarkDetailsWedge) {
			IMarkDetailsWedge markDetailsWedge = (IMarkDetailsWedge)markDetails;
			lengthMm = markDetailsWedge.getLengthMm();
			isLengthAdmissable = true;
			widthMm = markDetailsWedge.getWidthMm();
			isWidthAdmissable = true;
			cutLengthMm = markDetailsWedge.getCutLengthMm();
			isCutLengthAdmissable = true;
		} else if (markDetails instanceof IMarkDetailsDoubleBlock) {
			IMarkDetailsDoubleBlock markDetailsDoubleBlock = (IMarkDetailsDoubleBlock)markDetails;
			lengthMm = markDetailsDoubleBlock.getLengthMm();
			isLengthAdmissable = true;
			widthMm = markDetailsDoubleBlock.getWidthMm();
			isWidthAdmissable = true;
			cutLengthMm = markDetailsDoubleBlock.getCutLengthMm();
			isCutLengthAdmissable = true;
		} else if (markDetails instanceof IMarkDetailsDoubleWedge) {
			IMarkDetailsDoubleWedge markDetailsDoubleWedge = (IMarkDetailsDoubleWedge)markDetails;
			lengthMm = markDetailsDoubleWedge.getLengthMm();
			isLengthAdmissable = true;
			widthMm = markDetailsDoubleWedge.getWidthMm();
			isWidthAdmissable = true;
			cutLengthMm = markDetailsDoubleWedge.getCutLengthMm();
			isCutLengthAdmissable = true;
		} else if (markDetails instanceof IMarkDetailsEdge) {
			lengthMm = new DoubleUnitValueObject(0.0);
			isLengthAdmissable = false;
			widthMm = new DoubleUnitValueObject(0.0);
			isWidthAdmissable = false;
			cutLengthMm = new DoubleUnitValueObject(0.0);
			isCutLengthAdmissable = false;
		} else if (markDetails instanceof IMarkDetailsDoubleEdge) {
			IMarkDetailsDoubleEdge markDetailsDoubleEdge = (IMarkDetailsDoubleEdge)markDetails;
			lengthMm = markDetailsDoubleEdge.getLengthMm();
			isLengthAdmissable = true;
			widthMm = new DoubleUnitValueObject(0.0);
			isWidthAdmissable = false;
			cutLengthMm = new DoubleUnitValueObject(0.0);
			isCutLengthAdmissable = false;
		} else {
			// Any other IMarkDetails implementation stops the update with an IllegalStateException
			// naming its class.
			throw new IllegalStateException("Type " + markDetails.getClass().getSimpleName() + " for IMarkDetails unknown.");
		}
		
		// The model holds MKS values; fromMks converts them into the display unit, and the
		// listeners convert user input back with toMks.
		final double dist = RangeHelper.fromMks(distanceMm.getValue());
		final double width = RangeHelper.fromMks(widthMm.getValue());
		final double length = RangeHelper.fromMks(lengthMm.getValue());
		final double cut = RangeHelper.fromMks(cutLengthMm.getValue());

		// Visibility is set on both canvases, so switching the field direction shows the right
		// fields without another update.
		textfieldAcrossWebDirCut.setVisible(isCutLengthAdmissable);
		textfieldWebDirCut.setVisible(isCutLengthAdmissable);

		textfieldAcrossWebDirLength.setVisible(isLengthAdmissable);
		textfieldWebDirLength.setVisible(isLengthAdmissable);
		
		textfieldAcrossWebDirWidth.setVisible(isWidthAdmissable);
		textfieldWebDirWidth.setVisible(isWidthAdmissable);
		
		// One fraction digit count, derived from 0.01 MKS expressed in the display unit, is
		// applied to every field and every range.
		final int fractionalDigits100 = RangeHelper.computeFractionalDigits(RangeHelper.fromMks(0.01));
		textfieldWebDirDistance.setFractionDigits(fractionalDigits100);
		// Each field gets its digits, then its range, then its value, so setValue already sees the
		// bounds of the current mark.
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
		
		// The across-web-direction fields get the same values and ranges as the web-direction
		// ones, except for the distance range.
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

		// Only the visible canvas is repainted; the hidden one is not.
		previewPanel.repaint();
		settingsPanel.repaint();
		if (isWebDir){
			canvasWebDirPanel.repaint();
		}else{
			canvasAcrossWebDirPanel.repaint();
		}
		
		isUpdateing = false;
	}

	/**
	 * One listener serves both combo boxes and branches on the event source.
	 */
	class MFActionListenerCombobox implements ActionListener{
		@Override
		public void actionPerformed(final ActionEvent e) {
			if (!isUpdateing) {
				final Object src = e.getSource();
				if(src == comboboxMarkGeometry) {
					// wenn kein element ausgewählt ist, wird null zurückgegeben!
					final Integer geometry = (Integer)comboboxMarkGeometry.getSelectedItem();
					if (geometry != null) {
						// The details are read again after setGeometry so the orientation check
						// below works on the details for the new geometry.
						editorStateMgr.getCurrentFacade().setGeometry(geometry);
						IMarkDetails markDetails = editorStateMgr.getCurrentFacade().getMarkDetails();
						// Block marks are left alone. For any other type an orientation outside
						// the admissible set is replaced by the first admissible one in iteration
						// order, for example current 0 with admissible {4, 5, 6} iterated from 4
						// becomes 4; an empty set leaves it unchanged.
						if (! (markDetails instanceof IMarkDetailsBlock)){
							int orientation = markDetails.getOrientation();
							Collection<Integer> orientations = markDetails.getAdmissableOrientations();
							if (!orientations.contains(orientation) && !orientations.isEmpty()){
								orientation = orientations.iterator().next();
								markDetails.setOrientation(orientation);
							}
						}
					} else {
						log.debug("unknown mark-geometry");
					}
					// updateView runs even for a null selection, so the widgets show the facade's
					// state again.
					updateView();
				} else if(src == comboboxMarkOrientation) {
					// wenn kein element ausgewählt ist, wird null zurückgegeben!
					final Integer orientation = (Integer)comboboxMarkOrientation.getSelectedItem();
					if (orientation != null) {
						IMarkDetails markDetails = editorStateMgr.getCurrentFacade().getMarkDetails();
						// For Block marks the chosen orientation is not written.
						if (! (markDetails instanceof IMarkDetailsBlock)){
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

	class MFActionListenerDistance implements ActionListener{
		@Override
		public void actionPerformed(final ActionEvent e) {
			// Parse and tristate errors from getValue are logged, and the model is left unchanged.
			try {
				if (!isUpdateing) {
					// The source is cast to ETextFieldDouble, so this listener may only be
					// registered on such fields; the display-unit value is converted to MKS before
					// it is stored.
					double val = ((ETextFieldDouble)e.getSource()).getValue();
					val = RangeHelper.toMks(val);
					IMarkDetails markDetails = editorStateMgr.getCurrentFacade().getMarkDetails();
					// Distance is set on IMarkDetails itself, so every mark type receives it.
					markDetails.setDistanceMm(val);
				}
			} catch (TristateValueException e1) {
				log.error(e1);
			} catch (ParseException e1) {
				log.error(e1);
			}
		}
	}

	class MFActionListenerLength implements ActionListener{
		@Override
		public void actionPerformed(final ActionEvent e) {
			try {
				if (!isUpdateing) {
					double val = ((ETextFieldDouble)e.getSource()).getValue();
					val = RangeHelper.toMks(val);
					IMarkDetails markDetails = editorStateMgr.getCurrentFacade().getMarkDetails();
					// Length is written for Block, Wedge, DoubleBlock, DoubleWedge and DoubleEdge;
					// an Edge mark matches no branch, and updateView then shows the stored values
					// again.
					if (markDetails instanceof IMarkDetailsBlock) {
						IMarkDetailsBlock markDetailsBlock = (IMarkDetailsBlock)markDetails;
						markDetailsBlock.setLengthMm(val);
					} else  if (markDetails instanceof IMarkDetailsWedge) {
						IMarkDetailsWedge markDetailsWedge = (IMarkDetailsWedge)markDetails;
						markDetailsWedge.setLengthMm(val);
					} else if (markDetails instanceof IMarkDetailsDoubleBlock) {
						IMarkDetailsDoubleBlock markDetailsDoubleBlock = (IMarkDetailsDoubleBlock)markDetails;
						markDetailsDoubleBlock.setLengthMm(val);
					} else if (markDetails instanceof IMarkDetailsDoubleWedge) {
						IMarkDetailsDoubleWedge markDetailsDoubleWedge = (IMarkDetailsDoubleWedge)markDetails;
						markDetailsDoubleWedge.setLengthMm(val);
					} else if (markDetails instanceof IMarkDetailsDoubleEdge) {
						IMarkDetailsDoubleEdge markDetailsDoubleEdge = (IMarkDetailsDoubleEdge)markDetails;
						markDetailsDoubleEdge.setLengthMm(val);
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

	class MFActionListenerWidth implements ActionListener{
		@Override
		public void actionPerformed(final ActionEvent e) {
			try {
				if (!isUpdateing) {

					double val = ((ETextFieldDouble)e.getSource()).getValue();
					val = RangeHelper.toMks(val);
					IMarkDetails markDetails = editorStateMgr.getCurrentFacade().getMarkDetails();
					// Only the four types that have a width are written; Edge and DoubleEdge match
					// no branch, and updateView hides their width fields.
					if (markDetails instanceof IMarkDetailsBlock) {
						IMarkDetailsBlock markDetailsBlock = (IMarkDetailsBlock)markDetails;
						markDetailsBlock.setWidthMm(val);
					} else  if (markDetails instanceof IMarkDetailsWedge) {
						IMarkDetailsWedge markDetailsWedge = (IMarkDetailsWedge)markDetails;
						markDetailsWedge.setWidthMm(val);
					} else if (markDetails instanceof IMarkDetailsDoubleBlock) {
						IMarkDetailsDoubleBlock markDetailsDoubleBlock = (IMarkDetailsDoubleBlock)markDetails;
						markDetailsDoubleBlock.setWidthMm(val);
					} else if (markDetails instanceof IMarkDetailsDoubleWedge) {
						IMarkDetailsDoubleWedge markDetailsDoubleWedge = (IMarkDetailsDoubleWedge)markDetails;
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

	class MFActionListenerCut implements ActionListener{
		@Override
		public void actionPerformed(final ActionEvent e) {
			try {
				if (!isUpdateing) {
					double val = ((ETextFieldDouble)e.getSource()).getValue();
					val = RangeHelper.toMks(val);
					IMarkDetails markDetails = editorStateMgr.getCurrentFacade().getMarkDetails();
					// Block marks are excluded first; of the rest only Wedge, DoubleBlock and
					// DoubleWedge carry a cut length, the same types for which updateView shows
					// the cut fields.
					if (! (markDetails instanceof IMarkDetailsBlock)) {
						if (markDetails instanceof IMarkDetailsWedge) {
							IMarkDetailsWedge markDetailsWedge = (IMarkDetailsWedge)markDetails;
							markDetailsWedge.setCutLengthMm(val);
						} else if (markDetails instanceof IMarkDetailsDoubleBlock) {
							IMarkDetailsDoubleBlock markDetailsDoubleBlock = (IMarkDetailsDoubleBlock)markDetails;
							markDetailsDoubleBlock.setCutLengthMm(val);
						} else if (markDetails instanceof IMarkDetailsDoubleWedge) {
							IMarkDetailsDoubleWedge markDetailsDoubleWedge = (IMarkDetailsDoubleWedge)markDetails;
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
	 * Base of both combo box renderers: maps a geometry and orientation pair to a mark icon, with
	 * an arrow icon in front when showArrow is set.
	 */
	abstract class MyComboBoxRenderer extends EComboBoxRenderer {
		private static final long serialVersionUID = 1L;
		protected final II18N i18n = I18N.getInstance();
		boolean showArrow;
		MyComboBoxRenderer(boolean showArrow){
			super();
			setHorizontalAlignment(LEFT);
			this.showArrow = showArrow;
		}
		/**
		 * 
		 * @param geometry fixed by combobox 
		 * @param orientation orientation of the mark for the given geometry
		 */
		protected void setIcon(int geometry, int orientation){

			// general MarkType
			String iconId = null;
		
			// Wedge (0) and double block (2) pick an icon by orientation 0 to 3, double wedge (3)
			// tells orientation 3 apart from all others, edge (4) and double edge (5) use
			// orientations 4 to 6, and block (1) ignores orientation. Any pair not listed leaves
			// iconId null, for example geometry 0 with orientation 4.
			switch (geometry){
				case 0:
					switch (orientation){
						case 0 :
							iconId = "regMarkIcon_TriA";
							break;
						case 1 :
							iconId = "regMarkIcon_TriB";
							break;
						case 2 :
							iconId = "regMarkIcon_TriC";
							break;
						case 3 :
							iconId = "regMarkIcon_TriD";
							break;
					}
					break;
				case 1 :
					iconId = "regMarkIcon_Rect";
					break;
				case 2 :
					switch (orientation){
						case 0           : iconId = "regMarkIcon_doubleBlockA"; break;
						case 1           : iconId = "regMarkIcon_doubleBlockB"; break;
						case 2           : iconId = "regMarkIcon_doubleBlockC"; break;
						case 3           : iconId = "regMarkIcon_doubleBlockD"; break;
					}
					break;
				case 3 :
					switch (orientation){
						case 3 :
							iconId = "regMarkIcon_doubleTri1";
							break;
						default :
							iconId = "regMarkIcon_doubleTri2";
							break;
					}
					break;
				case 4 : 
					switch (orientation){
						case 6 :
							iconId = "regMarkIcon_EdgeT";
							break;
						case 5 :
							iconId = "regMarkIcon_EdgeL";
							break;
						case 4 :
							iconId = "regMarkIcon_EdgeC";
							break;
					}
					break;
				case 5 : 
					switch (orientation){
						case 6 :
							iconId = "regMarkIcon_doubleEdgeT";
							break;
						case 5 :
							iconId = "regMarkIcon_doubleEdgeL";
							break;
						case 4 :
							iconId = "regMarkIcon_doubleEdgeC";
							break;
					}
					break;
			}
			if (iconId != null) {
				// Example: the id regMarkIcon_Rect loads
				// /de/melvelor/touch/regMarkIcon_Rect_small.png.
				iconId = "/de/melvelor/touch/" + iconId + "_small.png";
				// Only the orientation renderer passes showArrow true; MyIcon then draws the arrow
				// at the left and the mark icon to its right.
				Icon markIcon = IconCache.getIcon(iconId);
				Icon arrowIcon = this.showArrow ? IconCache.getIcon("/de/melvelor/touch/laufrichtung_Arrow.png") : null;
				setIcon(new MyIcon(arrowIcon, markIcon));
			} else{
				// Clearing the icon keeps a reused renderer from showing the icon of the previous
				// cell.
				setIcon(null);
			}
		}
	}
	
	/**
	 * Draws each geometry code with the icon for the orientation stored for that code in the
	 * shared map, plus its translated name.
	 */
	class MyGeometryComboBoxRenderer extends MyComboBoxRenderer {
		private static final long serialVersionUID = -2649684624916246421L;
		
		private Map<Integer, Integer> myGeometryOrientation;
		
		MyGeometryComboBoxRenderer(Map<Integer, Integer> geometryOrientation){
			super(false);
			myGeometryOrientation = geometryOrientation;
		}

		protected void setValueObject(final Object value) {
			if ((value != null) && value instanceof Integer) {
				int geometry = (Integer)value;
				// The map's Integer is unboxed here, so every geometry code in the model needs an
				// entry; init puts one for each of the six codes.
				setIcon(geometry, myGeometryOrientation.get(geometry));
				setGeometryText(geometry);
			}
		}

		protected void setGeometryText(int geometry){
			String textId = null;
			// An unknown code uses the key suffix ?, so the lookup key ends in markgeom.?.
			switch (geometry){
				case 0        		: textId = "WEDGE"; break;
				case 1        		: textId = "BLOCK"; break;
				case 2 		: textId = "DOUBLE_BLOCK"; break;
				case 3 		: textId = "DOUBLE_WEDGE"; break;
				case 4         		: textId = "EDGE"; break;
				case 5 		: textId = "DOUBLE_EDGE"; break;
				default : textId = "?"; break;
			}
			String key = "melvelor.register.partialmarkfield.markdetail.markgeom." + textId; 
			setText(i18n.getString(key));
		}
	}

	/**
	 * Draws every orientation entry for the single geometry given at construction, always with the
	 * arrow icon.
	 */
	class MyOrientationComboBoxRenderer extends MyComboBoxRenderer {
		private static final long serialVersionUID = -2046616958129547959L;
		private int geometry;
		
		MyOrientationComboBoxRenderer(int geometry){
			super(true);
			this.geometry = geometry;
		}

		protected void setValueObject(final Object value) {
			if ((value != null) && value instanceof Integer) {
				int orientation = (Integer)value;
				setIcon(geometry, orientation);
			}
		}
	}

	/**
	 * Paints two icons side by side.
	 */
	class MyIcon implements Icon{

		/**
		 * Sizes are captured once in the constructor; a null icon counts as 0 wide and 0 high.
		 */
		Icon icon1, icon2;
		int width1, heigth1;
		int width2, heigth2;

		public MyIcon(Icon icon1, Icon icon2){
			this.icon1 = icon1;
			this.icon2 = icon2;
			width1 = icon1 != null ? icon1.getIconWidth() : 0;
			width2 = icon2 != null ? icon2.getIconWidth() : 0;
			heigth1 = icon1 != null ? icon1.getIconHeight() : 0;
			heigth2 = icon2 != null ? icon2.getIconHeight() : 0;
		}
		@Override
		public int getIconHeight() {
			// Taller height and summed width, for example an arrow 16 by 10 beside a mark 20 by 14
			// gives a 36 by 14 icon.
			return Math.max(heigth1, heigth2);
		}

		@Override
		public int getIconWidth() {
			return width1 + width2;
		}

		@Override
		public void paintIcon(Component c, Graphics g, int x, int y) {
			int xx, yy;
			// dy centres the shorter icon vertically: with heights 10 and 14, dy is 2, so the
			// first icon is drawn 2 pixels lower and the second at y; when the second icon is
			// shorter, dy is negative and the second one is moved down instead.
			int dy = (heigth2 - heigth1) / 2;
			if (icon1 != null){
				xx = x + 0;
				yy = y + (dy > 0 ? dy : 0);
				g.setColor(Color.gray);				
				icon1.paintIcon(c, g, xx, yy);
			}
			if (icon2 != null){
				xx = x + width1;
				yy = y + (dy < 0 ? -dy : 0);
				g.setColor(Color.gray);				
				icon2.paintIcon(c, g, xx, yy);
			}
		}
	}
}
