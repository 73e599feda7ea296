/*
 * Builds a form for gravure controller parameters and binds it both ways to a
 * GravurePIVControllerParameterModel: ten integer fields in a block with a length column and an
 * extended column, and four fields in a PIV block. The constructor only creates the components and
 * places them on the caller's FormLayout. reconnect later attaches a model, copies each item's min
 * and max into the matching field's range and registers two listener sets. Model listeners push
 * TristateInteger values into the fields, and field action listeners parse typed whole numbers and
 * pass them to the model setters. disconnect removes both sets again, and updateI18NResources
 * fills captions, tooltips and units without touching the model.
 */
package de.melvelor.register.presentation.form.service.controller.parameter.config;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.melvelor.loosecoupling.property.Listenable.Listener;
import de.melvelor.register.presenter.controller.parameter.GravurePIVControllerParameterModel;
import de.melvelor.register.presenter.controller.parameter.TristateInteger;
import de.melvelor.touch.ELabel;
import de.melvelor.touch.ESeparatorPanel;
import de.melvelor.touch.ETextField;
import de.melvelor.touch.ETextFieldDouble;
import de.melvelor.touch.utils.DefaultNumberRange;
import de.melvelor.commons.i18n.II18N;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Panel zur Darstellung der Gravure-Regler Parameter
 *
 */
public class ControllerGravurePIVPanel {
	/**
	 * Root container handed out by getPanel. Its layout is the FormLayout passed to the
	 * constructor, and createPanel uses cells up to column 14 and row 11, so that layout's grid
	 * must reach at least that far; JGoodies FormLayout rejects constraints that lie outside its
	 * grid.
	 */
	private ESeparatorPanel mainPanel;
	
	// Label der Zeilen
	private ELabel fbConstLabel, unitLengthFbConstLabel, unitLengthExtendedFbConstLabel;
	/**
	 * The FbGain and DPortion rows have no unit labels, so columns 6 and 10 stay empty in rows 3
	 * and 6 of the layout.
	 */
	private ELabel fbGainLabel;
	private ELabel deadBandLabel, unitLengthDeadBandLabel, unitLengthExtendedDeadBandLabel;
	private ELabel hysteresisLabel, unitLengthHysteresisLabel, unitLengthExtendedHysteresisLabel;
	private ELabel dPortionLabel;
	
	// Edit-Felder fuer die Seite 1 der Zeilen
	private ETextFieldDouble lengthFbConstTextField, lengthFbGainTextField, lengthDeadBandTextField, lengthHysteresisTextField, lengthDPortionTextField;
	
	// Edit-Felder fuer die Seite 2 der Zeilen
	private ETextFieldDouble lengthExtendedFbConstTextField, lengthExtendedFbGainTextField, lengthExtendedDeadBandTextField, lengthExtendedHysteresisTextField, lengthExtendedDPortionTextField;
	
	/**
	 * Heading for the PIV block, placed in row 7 and captioned in updateI18NResources; the PIV
	 * labels and fields themselves are added directly to mainPanel in rows 8 to 11, not to this
	 * panel.
	 */
	private ESeparatorPanel pivPanel;
	
	/**
	 * The dead period and switching level unit labels read melvelor.units.formats, while the
	 * switching period unit label is built from two resource strings in updateI18NResources.
	 */
	private ELabel deadPeriodeLabel, unitPIVDeadPeriodeLabel;
	private ELabel switchingPeriodeLabel, unitPIVSwitchingPeriodeLabel;
	private ELabel deadbandLabel, unitPIVDeadbandLabel;
	private ELabel switchingLevelLabel, unitPIVSwitchingLevelLabel;

	/**
	 * The PIV block has one field per parameter, all placed in column 12, with no extended
	 * counterpart as in the length block.
	 */
	private ETextFieldDouble pivDeadPeriodeTextField, pivSwitchingPeriodeTextField, pivDeadbandTextField, pivSwitchingLevelTextField;

	/**
	 * Null until reconnect runs. setItemProperties, addListener, removeListener and every listener
	 * below dereference it, so these can only work after a first reconnect.
	 */
	private GravurePIVControllerParameterModel gravurePIVModel;
	
	/**
	 * Konstruktor
	 * Initialisiert die Swing-Komponenten und setzt sie auf den uebergebenen Layout
	 * 
	 * @param mainLayout main layout
	 */
	ControllerGravurePIVPanel(FormLayout mainLayout) {
		// Only builds and places components; ranges, fraction digits and listeners are applied
		// later in reconnect, and texts appear only once updateI18NResources has been called.
		createPanel(mainLayout);	
	}

	/**
	 * The model is stored first because setItemProperties and addListener both read it from the
	 * field. When switching models, call disconnect before this: removeListener works on whatever
	 * model the field holds at that moment, so once this assignment replaces it, the old model's
	 * listeners can no longer be removed through this class.
	 */
	public void reconnect(GravurePIVControllerParameterModel paramGravureModel) {
		this.gravurePIVModel = paramGravureModel;

		// Ranges come from the connected model's items, so they are refreshed on every reconnect
		// rather than fixed at construction.
		setItemProperties();

		addListener();
	}

	public void disconnect() {
		// Only the listeners are removed; the model reference, the field ranges and the values
		// last shown stay as they are until the next reconnect.
		removeListener();
	}

	/**
	 * Each field gets a DefaultNumberRange built from its model item's min and max. intValue() is
	 * applied to both bounds, so the range is built from whole numbers; a Double bound such as 9.9
	 * would reach the range as 9.
	 */
	private void setItemProperties() {
		lengthFbConstTextField.setRange(new DefaultNumberRange(gravurePIVModel.getItems().getLengthFbConstItem().getMinValue().intValue(),
									   gravurePIVModel.getItems().getLengthFbConstItem().getMaxValue().intValue()));
		lengthExtendedFbConstTextField.setRange(new DefaultNumberRange(gravurePIVModel.getItems().getLengthExtendedFbConstItem().getMinValue().intValue(),
													   gravurePIVModel.getItems().getLengthExtendedFbConstItem().getMaxValue().intValue()));
		// The PIV fields take their bounds from the ...PIVItem getters of the same items object.
		// Each setRange call targets a different field, so the interleaved order of these calls
		// has no effect on the result.
		pivDeadPeriodeTextField.setRange(new DefaultNumberRange(gravurePIVModel.getItems().getDeadPeriodePIVItem().getMinValue().intValue(),
									   gravurePIVModel.getItems().getDeadPeriodePIVItem().getMaxValue().intValue()));
		lengthFbGainTextField.setRange(new DefaultNumberRange(gravurePIVModel.getItems().getLengthFbGainItem().getMinValue().intValue(),
									   gravurePIVModel.getItems().getLengthFbGainItem().getMaxValue().intValue()));
		lengthExtendedFbGainTextField.setRange(new DefaultNumberRange(gravurePIVModel.getItems().getLengthExtendedFbGainItem().getMinValue().intValue(),
													   gravurePIVModel.getItems().getLengthExtendedFbGainItem().getMaxValue().intValue()));
		pivSwitchingPeriodeTextField.setRange(new DefaultNumberRange(gravurePIVModel.getItems().getSwitchingPeriodePIVItem().getMinValue().intValue(),
									   gravurePIVModel.getItems().getSwitchingPeriodePIVItem().getMaxValue().intValue()));
		lengthDeadBandTextField.setRange(new DefaultNumberRange(gravurePIVModel.getItems().getLengthDeadBandItem().getMinValue().intValue(),
									   gravurePIVModel.getItems().getLengthDeadBandItem().getMaxValue().intValue()));
		lengthExtendedDeadBandTextField.setRange(new DefaultNumberRange(gravurePIVModel.getItems().getLengthExtendedDeadBandItem().getMinValue().intValue(),
													   gravurePIVModel.getItems().getLengthExtendedDeadBandItem().getMaxValue().intValue()));
		pivDeadbandTextField.setRange(new DefaultNumberRange(gravurePIVModel.getItems().getDeadBandPIVItem().getMinValue().intValue(),
									   gravurePIVModel.getItems().getDeadBandPIVItem().getMaxValue().intValue()));
		lengthHysteresisTextField.setRange(new DefaultNumberRange(gravurePIVModel.getItems().getLengthHysteresisItem().getMinValue().intValue(),
									   gravurePIVModel.getItems().getLengthHysteresisItem().getMaxValue().intValue()));
		lengthExtendedHysteresisTextField.setRange(new DefaultNumberRange(gravurePIVModel.getItems().getLengthExtendedHysteresisItem().getMinValue().intValue(),
													   gravurePIVModel.getItems().getLengthExtendedHysteresisItem().getMaxValue().intValue()));
		pivSwitchingLevelTextField.setRange(new DefaultNumberRange(gravurePIVModel.getItems().getSwitchingLevelPIVItem().getMinValue().intValue(),
									   gravurePIVModel.getItems().getSwitchingLevelPIVItem().getMaxValue().intValue()));
		lengthDPortionTextField.setRange(new DefaultNumberRange(gravurePIVModel.getItems().getLengthDPortionItem().getMinValue().intValue(),
									   gravurePIVModel.getItems().getLengthDPortionItem().getMaxValue().intValue()));
		lengthExtendedDPortionTextField.setRange(new DefaultNumberRange(gravurePIVModel.getItems().getLengthExtendedDPortionItem().getMinValue().intValue(),
													   gravurePIVModel.getItems().getLengthExtendedDPortionItem().getMaxValue().intValue()));
		// The action listeners read the text back with Integer.parseInt, which accepts no
		// fraction, so every field in this panel is kept at zero fraction digits. A field showing
		// decimals would make its listener drop even an entry like 5.0.
		lengthFbConstTextField.setFractionDigits(0);
		lengthExtendedFbConstTextField.setFractionDigits(0);
		lengthFbGainTextField.setFractionDigits(0);
		lengthExtendedFbGainTextField.setFractionDigits(0);
		lengthDeadBandTextField.setFractionDigits(0);
		lengthExtendedDeadBandTextField.setFractionDigits(0);
		lengthHysteresisTextField.setFractionDigits(0);
		lengthExtendedHysteresisTextField.setFractionDigits(0);
		lengthDPortionTextField.setFractionDigits(0);
		lengthExtendedDPortionTextField.setFractionDigits(0);

		pivDeadPeriodeTextField.setFractionDigits(0);
		pivSwitchingPeriodeTextField.setFractionDigits(0);
		pivDeadbandTextField.setFractionDigits(0);
		pivSwitchingLevelTextField.setFractionDigits(0);
	}

	/**
	 * Liefert das Hauptpanel dieses Views
	 */
	public ESeparatorPanel getPanel() {
		// The panel exists from construction on, so callers can add it to their container before
		// any model is connected.
		return mainPanel;
	}

	/**
	 * Erzeugt die Swing-Komponenten, initialisiert und setzt sie auf dem übergebenen Layout
	 * 
	 * @param mainLayout main layout for this Panel
	 */
	private void createPanel(FormLayout mainLayout) {
		
		mainPanel = new ESeparatorPanel();
		// The caller's layout defines the grid; this method only places components into it by cell
		// index.
		mainPanel.setLayout(mainLayout);
		mainPanel.setNumHorizontalLines(0);
		
		// Every component is created here exactly once. reconnect later changes only ranges,
		// values and listeners, so the same instances serve every model that gets connected.
		fbConstLabel = new ELabel();
		unitLengthFbConstLabel = new ELabel();
		unitLengthExtendedFbConstLabel = new ELabel();
		lengthFbConstTextField = new ETextFieldDouble();
		lengthExtendedFbConstTextField = new ETextFieldDouble();
		
		fbGainLabel = new ELabel();
		lengthFbGainTextField = new ETextFieldDouble();
		lengthExtendedFbGainTextField = new ETextFieldDouble();
		
		deadBandLabel = new ELabel();
		unitLengthDeadBandLabel = new ELabel();
		unitLengthExtendedDeadBandLabel = new ELabel();
		lengthDeadBandTextField = new ETextFieldDouble();
		lengthExtendedDeadBandTextField = new ETextFieldDouble();

		hysteresisLabel = new ELabel();
		unitLengthHysteresisLabel = new ELabel();
		unitLengthExtendedHysteresisLabel = new ELabel();
		lengthHysteresisTextField = new ETextFieldDouble();
		lengthExtendedHysteresisTextField = new ETextFieldDouble();
		
		dPortionLabel = new ELabel();
		lengthDPortionTextField = new ETextFieldDouble();
		lengthExtendedDPortionTextField = new ETextFieldDouble();


		pivPanel = new ESeparatorPanel();
		pivPanel.setNumHorizontalLines(0);
		
		deadPeriodeLabel = new ELabel();
		unitPIVDeadPeriodeLabel = new ELabel();
		pivDeadPeriodeTextField = new ETextFieldDouble();
		
		switchingPeriodeLabel = new ELabel();
		unitPIVSwitchingPeriodeLabel = new ELabel();
		pivSwitchingPeriodeTextField = new ETextFieldDouble();

		deadbandLabel = new ELabel();
		unitPIVDeadbandLabel = new ELabel();
		pivDeadbandTextField = new ETextFieldDouble();
		
		switchingLevelLabel = new ELabel();
		unitPIVSwitchingLevelLabel = new ELabel();
		pivSwitchingLevelTextField = new ETextFieldDouble();


		// Length block grid: caption in column 2, length field in column 4 with its unit in column
		// 6, extended field in column 8 with its unit in column 10. Rows 2 to 6 hold FbConst,
		// FbGain, DeadBand, Hysteresis and DPortion in that order. CellConstraints takes column
		// then row, both counted from 1.
		mainPanel.add(fbConstLabel, new CellConstraints(2,2));
		mainPanel.add(lengthFbConstTextField, new CellConstraints(4,2));
		mainPanel.add(unitLengthFbConstLabel, new CellConstraints(6,2));
		mainPanel.add(lengthExtendedFbConstTextField, new CellConstraints(8,2));
		mainPanel.add(unitLengthExtendedFbConstLabel, new CellConstraints(10,2));

		// Only caption and the two fields are added here, matching the FbGain row having no unit
		// labels.
		mainPanel.add(fbGainLabel, new CellConstraints(2,3));
		mainPanel.add(lengthFbGainTextField, new CellConstraints(4,3));
		mainPanel.add(lengthExtendedFbGainTextField, new CellConstraints(8,3));
		
		mainPanel.add(deadBandLabel, new CellConstraints(2,4));
		mainPanel.add(lengthDeadBandTextField, new CellConstraints(4,4));
		mainPanel.add(unitLengthDeadBandLabel, new CellConstraints(6,4));
		mainPanel.add(lengthExtendedDeadBandTextField, new CellConstraints(8,4));
		mainPanel.add(unitLengthExtendedDeadBandLabel, new CellConstraints(10,4));

		mainPanel.add(hysteresisLabel, new CellConstraints(2,5));
		mainPanel.add(lengthHysteresisTextField, new CellConstraints(4,5));
		mainPanel.add(unitLengthHysteresisLabel, new CellConstraints(6,5));
		mainPanel.add(lengthExtendedHysteresisTextField, new CellConstraints(8,5));
		mainPanel.add(unitLengthExtendedHysteresisLabel, new CellConstraints(10,5));

		// Like FbGain, the DPortion row has no unit labels, so only columns 2, 4 and 8 are used.
		mainPanel.add(dPortionLabel, new CellConstraints(2,6));
		mainPanel.add(lengthDPortionTextField, new CellConstraints(4,6));
		mainPanel.add(lengthExtendedDPortionTextField, new CellConstraints(8,6));
		
		// CellConstraints(1, 7, 2, 1) puts the heading at column 1, row 7, spanning two columns (1
		// and 2) and one row, directly above the PIV captions in column 2.
		mainPanel.add(pivPanel, new CellConstraints(1, 7, 2, 1));
		
		// PIV rows 8 to 11 leave columns 4 to 10 empty and put the value in column 12 and its unit
		// in column 14, so these fields sit to the right of both length columns.
		mainPanel.add(deadPeriodeLabel, new CellConstraints(2,8));
		mainPanel.add(pivDeadPeriodeTextField, new CellConstraints(12,8));
		mainPanel.add(unitPIVDeadPeriodeLabel, new CellConstraints(14,8));
		
		mainPanel.add(switchingPeriodeLabel, new CellConstraints(2,9));
		mainPanel.add(pivSwitchingPeriodeTextField, new CellConstraints(12,9));
		mainPanel.add(unitPIVSwitchingPeriodeLabel, new CellConstraints(14,9));

		mainPanel.add(deadbandLabel, new CellConstraints(2,10));
		mainPanel.add(pivDeadbandTextField, new CellConstraints(12,10));
		mainPanel.add(unitPIVDeadbandLabel, new CellConstraints(14,10));

		mainPanel.add(switchingLevelLabel, new CellConstraints(2,11));
		mainPanel.add(pivSwitchingLevelTextField, new CellConstraints(12,11));
		mainPanel.add(unitPIVSwitchingLevelLabel, new CellConstraints(14,11));
	}

	/**
	 * Aktualisiert die Texte sowie Tooltips aller Komponenten dieses Views
	 * @param i18n a I18N
	 */
	public void updateI18NResources(II18N i18n) {
		
		// All texts are read from i18n at call time, so the method has to run again for a changed
		// language to show. It does not use the model, so it can be called before reconnect.
		mainPanel.setText(i18n.getString("melvelor.register.service.extended.controllerparams.gravure"));	
		
		fbConstLabel.setText(i18n.getString("melvelor.register.service.extended.controllerparams.gravure.fbconstant"));
		lengthFbConstTextField.setToolTipText(i18n.getString("melvelor.register.service.extended.controllerparams.gravure.fbconstant.tooltip"));
		lengthExtendedFbConstTextField.setToolTipText(i18n.getString("melvelor.register.service.extended.controllerparams.gravure.fbconstant.tooltip"));
		pivDeadPeriodeTextField.setToolTipText(i18n.getString("melvelor.register.service.extended.controllerparams.gravure.fbconstant.tooltip"));
		// Both FbConst columns use the ms unit; each unit label gets its own lookup.
		unitLengthFbConstLabel.setText(i18n.getString("melvelor.units.ms"));
		unitLengthExtendedFbConstLabel.setText(i18n.getString("melvelor.units.ms"));

		fbGainLabel.setText(i18n.getString("melvelor.register.service.extended.controllerparams.gravure.fbgain"));
		lengthFbGainTextField.setToolTipText(i18n.getString("melvelor.register.service.extended.controllerparams.gravure.fbgain.tooltip"));
		lengthExtendedFbGainTextField.setToolTipText(i18n.getString("melvelor.register.service.extended.controllerparams.gravure.fbgain.tooltip"));
		pivSwitchingPeriodeTextField.setToolTipText(i18n.getString("melvelor.register.service.extended.controllerparams.gravure.fbgain.tooltip"));

		deadBandLabel.setText(i18n.getString("melvelor.register.service.extended.controllerparams.gravure.deadband"));
		lengthDeadBandTextField.setToolTipText(i18n.getString("melvelor.register.service.extended.controllerparams.gravure.deadband.tooltip"));
		lengthExtendedDeadBandTextField.setToolTipText(i18n.getString("melvelor.register.service.extended.controllerparams.gravure.deadband.tooltip"));
		pivDeadbandTextField.setToolTipText(i18n.getString("melvelor.register.service.extended.controllerparams.gravure.deadband.tooltip"));
		// DeadBand and Hysteresis are shown in the 1/100mm unit in both columns, as is the PIV
		// dead band further below.
		unitLengthDeadBandLabel.setText(i18n.getString("melvelor.units.1/100mm"));
		unitLengthExtendedDeadBandLabel.setText(i18n.getString("melvelor.units.1/100mm"));

		hysteresisLabel.setText(i18n.getString("melvelor.register.service.extended.controllerparams.gravure.hysteresis"));
		lengthHysteresisTextField.setToolTipText(i18n.getString("melvelor.register.service.extended.controllerparams.gravure.hysteresis.tooltip"));
		lengthExtendedHysteresisTextField.setToolTipText(i18n.getString("melvelor.register.service.extended.controllerparams.gravure.hysteresis.tooltip"));
		pivSwitchingLevelTextField.setToolTipText(i18n.getString("melvelor.register.service.extended.controllerparams.gravure.hysteresis.tooltip"));
		unitLengthHysteresisLabel.setText(i18n.getString("melvelor.units.1/100mm"));
		unitLengthExtendedHysteresisLabel.setText(i18n.getString("melvelor.units.1/100mm"));
		
		dPortionLabel.setText(i18n.getString("melvelor.register.service.extended.controllerparams.gravure.dportion"));
		lengthDPortionTextField.setToolTipText(i18n.getString("melvelor.register.service.extended.controllerparams.gravure.dportion.tooltip"));
		lengthExtendedDPortionTextField.setToolTipText(i18n.getString("melvelor.register.service.extended.controllerparams.gravure.dportion.tooltip"));
		
		// Caption of the PIV heading panel placed in row 7.
		pivPanel.setText(i18n.getString("melvelor.register.service.extended.controllerparams.gravure.piv"));

		deadPeriodeLabel.setText(i18n.getString("melvelor.register.service.extended.controllerparams.gravure.piv.deadPeriode"));
		pivDeadPeriodeTextField.setToolTipText(i18n.getString("melvelor.register.service.extended.controllerparams.gravure.piv.deadPeriode.tooltip"));
		unitPIVDeadPeriodeLabel.setText(i18n.getString("melvelor.units.formats"));
		
		switchingPeriodeLabel.setText(i18n.getString("melvelor.register.service.extended.controllerparams.gravure.piv.switching.periode"));
		pivSwitchingPeriodeTextField.setToolTipText(i18n.getString("melvelor.register.service.extended.controllerparams.gravure.piv.switching.periode.tooltip"));
		// The two strings are joined with no separator between them, so any spacing has to come
		// from the resource texts.
		unitPIVSwitchingPeriodeLabel.setText(i18n.getString("melvelor.register.service.extended.controllerparams.gravure.piv.switching.periode.unit") + i18n.getString("melvelor.units.ms")); //at this point unit is always ms
		
		deadbandLabel.setText(i18n.getString("melvelor.register.service.extended.controllerparams.gravure.piv.deadband"));
		pivDeadbandTextField.setToolTipText(i18n.getString("melvelor.register.service.extended.controllerparams.gravure.piv.deadband.tooltip"));
		unitPIVDeadbandLabel.setText(i18n.getString("melvelor.units.1/100mm"));

		switchingLevelLabel.setText(i18n.getString("melvelor.register.service.extended.controllerparams.gravure.piv.switching.level"));
		pivSwitchingLevelTextField.setToolTipText(i18n.getString("melvelor.register.service.extended.controllerparams.gravure.piv.switching.level.tooltip"));
		unitPIVSwitchingLevelLabel.setText(i18n.getString("melvelor.units.formats"));
	}

	public void addListener(){
		// Model-to-view side: each Listenable of the model gets the listener that writes into the
		// matching field, ten for the length block and four for the PIV block.
		gravurePIVModel.getFbConstValueLengthListenable().addListener(lengthFbConstListener);

		gravurePIVModel.getFbConstValueLengthExtendedListenable().addListener(lengthExtendedFbConstListener);

		gravurePIVModel.getFbGainValueLengthListenable().addListener(lengthFbGainListener);

		gravurePIVModel.getFbGainValueLengthExtendedListenable().addListener(lengthExtendedFbGainListener);

		gravurePIVModel.getDeadBandValueLengthListenable().addListener(lengthDeadBandListener);

		gravurePIVModel.getDeadBandValueLengthExtendedListenable().addListener(lengthExtendedDeadBandListener);

		gravurePIVModel.getHysteresisValueLengthListenable().addListener(lengthHysteresisListener);
		
		gravurePIVModel.getHysteresisValueLengthExtendedListenable().addListener(lengthExtendedHysteresisListener);
		
		gravurePIVModel.getDPortionValueLengthListenable().addListener(lengthDPortionListener);

		gravurePIVModel.getDPortionValueLengthExtendedListenable().addListener(lengthExtendedDPortionListener);


		gravurePIVModel.getPIVDeadPeriodeValueListenable().addListener(pivDeadPeriodeListener);

		gravurePIVModel.getPIVSwitchingPeriodeValueListenable().addListener(pivSwitchingPeriodeListener);

		gravurePIVModel.getPIVDeadbandValueListenable().addListener(pivDeadBandListener);

		gravurePIVModel.getPIVSwitchingLevelValueListenable().addListener(pivSwitchingLevelListener);

		// View-to-model side: each field gets the ActionListener that parses its text and calls
		// the matching model setter. The same final instances are later passed to removeListener,
		// which is what lets removal match registration.
		lengthFbConstTextField.addActionListener(lengthFbConstActionListener);

		lengthExtendedFbConstTextField.addActionListener(lengthExtendedFbConstActionListener);

		lengthFbGainTextField.addActionListener(lengthFbGainActionListener);

		lengthExtendedFbGainTextField.addActionListener(lengthExtendedFbGainActionListener);

		lengthDeadBandTextField.addActionListener(lengthDeadBandActionListener);

		lengthExtendedDeadBandTextField.addActionListener(lengthExtendedDeadBandActionListener);

		lengthHysteresisTextField.addActionListener(lengthHysteresisActionListener);
		
		lengthExtendedHysteresisTextField.addActionListener(lengthExtendedHysteresisActionListener);
		
		lengthDPortionTextField.addActionListener(lengthDPortionActionListener);
		
		lengthExtendedDPortionTextField.addActionListener(lengthExtendedDPortionActionListener);

		
		pivDeadPeriodeTextField.addActionListener(pivDeadPeriodeActionListener);

		pivSwitchingPeriodeTextField.addActionListener(pivSwitchingPeriodeActionListener);

		pivDeadbandTextField.addActionListener(pivDeadbandActionListener);
		
		pivSwitchingLevelTextField.addActionListener(pivSwitchingLevelActionListener);
	}
	/**
	 * Mirrors addListener call for call, with the same listener instances. When a field is added,
	 * both lists must be extended together, or a listener stays attached to the model or field
	 * after disconnect.
	 */
	public void removeListener(){
		gravurePIVModel.getFbConstValueLengthListenable().removeListener(lengthFbConstListener);

		gravurePIVModel.getFbConstValueLengthExtendedListenable().removeListener(lengthExtendedFbConstListener);

		gravurePIVModel.getFbGainValueLengthListenable().removeListener(lengthFbGainListener);

		gravurePIVModel.getFbGainValueLengthExtendedListenable().removeListener(lengthExtendedFbGainListener);

		gravurePIVModel.getDeadBandValueLengthListenable().removeListener(lengthDeadBandListener);

		gravurePIVModel.getDeadBandValueLengthExtendedListenable().removeListener(lengthExtendedDeadBandListener);

		gravurePIVModel.getHysteresisValueLengthListenable().removeListener(lengthHysteresisListener);

		gravurePIVModel.getHysteresisValueLengthExtendedListenable().removeListener(lengthExtendedHysteresisListener);

		gravurePIVModel.getDPortionValueLengthListenable().removeListener(lengthDPortionListener);

		gravurePIVModel.getDPortionValueLengthExtendedListenable().removeListener(lengthExtendedDPortionListener);

		gravurePIVModel.getPIVDeadPeriodeValueListenable().removeListener(pivDeadPeriodeListener);

		gravurePIVModel.getPIVSwitchingPeriodeValueListenable().removeListener(pivSwitchingPeriodeListener);

		gravurePIVModel.getPIVDeadbandValueListenable().removeListener(pivDeadBandListener);

		gravurePIVModel.getPIVSwitchingLevelValueListenable().removeListener(pivSwitchingLevelListener);


		lengthFbConstTextField.removeActionListener(lengthFbConstActionListener);

		lengthExtendedFbConstTextField.removeActionListener(lengthExtendedFbConstActionListener);

		lengthFbGainTextField.removeActionListener(lengthFbGainActionListener);

		lengthExtendedFbGainTextField.removeActionListener(lengthExtendedFbGainActionListener);

		lengthDeadBandTextField.removeActionListener(lengthDeadBandActionListener);

		lengthExtendedDeadBandTextField.removeActionListener(lengthExtendedDeadBandActionListener);

		lengthHysteresisTextField.removeActionListener(lengthHysteresisActionListener);
		
		lengthExtendedHysteresisTextField.removeActionListener(lengthExtendedHysteresisActionListener);

		lengthDPortionTextField.removeActionListener(lengthDPortionActionListener);

		lengthExtendedDPortionTextField.removeActionListener(lengthExtendedDPortionActionListener);

		pivDeadPeriodeTextField.removeActionListener(pivDeadPeriodeActionListener);

		pivSwitchingPeriodeTextField.removeActionListener(pivSwitchingPeriodeActionListener);

		pivDeadbandTextField.removeActionListener(pivDeadbandActionListener);
		
		pivSwitchingLevelTextField.removeActionListener(pivSwitchingLevelActionListener);
	}

	
	/**
	 * Returns true when the source field's text is a whole number that Integer.parseInt accepts.
	 */
	private static boolean isWholeNumber(ActionEvent e) {
		// Worked cases for Integer.parseInt: "42", "-7" and "+7" pass; " 42" fails because
		// surrounding spaces are not trimmed, and "2147483648" fails because it exceeds
		// Integer.MAX_VALUE. The cast assumes the event source is an ETextField; each listener
		// here is registered on one of the ETextFieldDouble fields.
		try {
			Integer.parseInt(((ETextField) e.getSource()).getText());
			return true;
		} catch (NumberFormatException ex) {
			return false;
		}
	}
	
	/**
	 * These listener fields are instance initializers, so they exist before the constructor body
	 * runs even though they are declared below the methods. The anonymous classes read
	 * gravurePIVModel when they fire, so they always write to the model most recently passed to
	 * reconnect.
	 */
	private final ActionListener lengthFbConstActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			// The source is always lengthFbConstTextField, because addListener registers this
			// listener only there; the same one-to-one pairing holds for every ActionListener
			// below. Integer.parseInt does not accept empty text, a decimal point or grouping
			// separators. In that case the model setter is not called.
			if (isWholeNumber(e)) {
				// The text is parsed a second time here because isWholeNumber only reports
				// success. No range check happens in this listener; the parsed int goes to the
				// setter as it is, e.g. "-7" reaches setFbConstValueLength as -7.
				gravurePIVModel.setFbConstValueLength(Integer.parseInt(((ETextField) e.getSource()).getText()));
			}
		}
	};
	
	private final ActionListener lengthExtendedFbConstActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			if (isWholeNumber(e)) {
				// Same parse-then-set pattern as above, feeding the extended column's setter; the
				// two columns of one row never share a setter.
				gravurePIVModel.setFbConstValueLengthExtended(Integer.parseInt(((ETextField) e.getSource()).getText()));
			}
		}
	};
	
	private final ActionListener lengthFbGainActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			if (isWholeNumber(e)) {
				gravurePIVModel.setFbGainValueLength(Integer.parseInt(((ETextField) e.getSource()).getText()));
			}
		}
	};
	
	private final ActionListener lengthExtendedFbGainActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			if (isWholeNumber(e)) {
				gravurePIVModel.setFbGainValueLengthExtended(Integer.parseInt(((ETextField) e.getSource()).getText()));
			}
		}
	};
	private final ActionListener lengthDeadBandActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			if (isWholeNumber(e)) {
				// For DeadBand and Hysteresis the int passed on is in the 1/100mm unit shown next
				// to the field, e.g. 25 for a quarter millimetre.
				gravurePIVModel.setDeadBandValueLength(Integer.parseInt(((ETextField) e.getSource()).getText()));
			}
		}
	};
	
	private final ActionListener lengthExtendedDeadBandActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			if (isWholeNumber(e)) {
				gravurePIVModel.setDeadBandValueLengthExtended(Integer.parseInt(((ETextField) e.getSource()).getText()));
			}
		}
	};

	private final ActionListener lengthHysteresisActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			if (isWholeNumber(e)) {
				gravurePIVModel.setHysteresisValueLength(Integer.parseInt(((ETextField) e.getSource()).getText()));
			}
		}
	};
	
	private final ActionListener lengthExtendedHysteresisActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			if (isWholeNumber(e)) {
				gravurePIVModel.setHysteresisValueLengthExtended(Integer.parseInt(((ETextField) e.getSource()).getText()));
			}
		}
	};
	
	private final ActionListener lengthDPortionActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			if (isWholeNumber(e)) {
				// The DPortion fields have no unit label, so the int passed on here is whatever
				// number was typed, without conversion.
				gravurePIVModel.setDPortionValueLength(Integer.parseInt(((ETextField) e.getSource()).getText()));
			}
		}
	};
	
	private final ActionListener lengthExtendedDPortionActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			if (isWholeNumber(e)) {
				gravurePIVModel.setDPortionValueLengthExtended(Integer.parseInt(((ETextField) e.getSource()).getText()));
			}
		}
	};
	
	
	/**
	 * The PIV setters are the ...ValueSide methods; each of the four PIV fields maps to exactly
	 * one of them.
	 */
	private final ActionListener pivDeadPeriodeActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			if (isWholeNumber(e)) {
				gravurePIVModel.setPIVDeadPeriodeValueSide(Integer.parseInt(((ETextField) e.getSource()).getText()));
			}
		}
	};

	private final ActionListener pivSwitchingPeriodeActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			if (isWholeNumber(e)) {
				gravurePIVModel.setPIVSwitchingPeriodeValueSide(Integer.parseInt(((ETextField) e.getSource()).getText()));
			}
		}
	};	
		
	private final ActionListener pivDeadbandActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			if (isWholeNumber(e)) {
				gravurePIVModel.setPIVDeadbandValueSide(Integer.parseInt(((ETextField) e.getSource()).getText()));
			}
		}
	};	
		
	private final ActionListener pivSwitchingLevelActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			if (isWholeNumber(e)) {
				gravurePIVModel.setPIVSwitchingLevelValueSide(Integer.parseInt(((ETextField) e.getSource()).getText()));
			}
		}
	};	
		
	/**
	 * Model-to-view update: the tristate flag is applied on every change, and the number is
	 * written only when the flag is off, so getValue is read only for non-tristate values and
	 * setValue is not called otherwise. For example, a change carrying 12 with the flag off clears
	 * the tristate display and shows 12; a following tristate change sets the flag and writes no
	 * new number.
	 */
	private final Listener<TristateInteger> lengthFbConstListener = new Listener<TristateInteger>() {
		public void changed(TristateInteger tristateInteger) {
			lengthFbConstTextField.setTristate(tristateInteger.isTristate());
			if (!tristateInteger.isTristate())
				lengthFbConstTextField.setValue(tristateInteger.getValue().intValue());
		}
	};
	
	private final Listener<TristateInteger> lengthExtendedFbConstListener = new Listener<TristateInteger>() {
		public void changed(TristateInteger tristateInteger) {
			lengthExtendedFbConstTextField.setTristate(tristateInteger.isTristate());
			if (!tristateInteger.isTristate())
				lengthExtendedFbConstTextField.setValue(tristateInteger.getValue().intValue());
		}
	};
	
	private final Listener<TristateInteger> lengthFbGainListener = new Listener<TristateInteger>() {
		public void changed(TristateInteger tristateInteger) {
			lengthFbGainTextField.setTristate(tristateInteger.isTristate());
			if (!tristateInteger.isTristate())
				lengthFbGainTextField.setValue(tristateInteger.getValue().intValue());
		}
	};
	
	private final Listener<TristateInteger> lengthExtendedFbGainListener = new Listener<TristateInteger>() {
		public void changed(TristateInteger tristateInteger) {
			lengthExtendedFbGainTextField.setTristate(tristateInteger.isTristate());
			if (!tristateInteger.isTristate())
				lengthExtendedFbGainTextField.setValue(tristateInteger.getValue().intValue());
		}
	};
	/**
	 * The number written here uses the same 1/100mm unit as the label in column 6; no conversion
	 * happens between model and field.
	 */
	private final Listener<TristateInteger> lengthDeadBandListener = new Listener<TristateInteger>() {
		public void changed(TristateInteger tristateInteger) {
			lengthDeadBandTextField.setTristate(tristateInteger.isTristate());
			if (!tristateInteger.isTristate())
				lengthDeadBandTextField.setValue(tristateInteger.getValue().intValue());
		}
	};
	
	private final Listener<TristateInteger> lengthExtendedDeadBandListener = new Listener<TristateInteger>() {
		public void changed(TristateInteger tristateInteger) {
			lengthExtendedDeadBandTextField.setTristate(tristateInteger.isTristate());
			if (!tristateInteger.isTristate())
				lengthExtendedDeadBandTextField.setValue(tristateInteger.getValue().intValue());
		}
	};
	
	private final Listener<TristateInteger> lengthHysteresisListener = new Listener<TristateInteger>() {
		public void changed(TristateInteger tristateInteger) {
			lengthHysteresisTextField.setTristate(tristateInteger.isTristate());
			if (!tristateInteger.isTristate())
				lengthHysteresisTextField.setValue(tristateInteger.getValue().intValue());
		}
	};
	
	private final Listener<TristateInteger> lengthExtendedHysteresisListener = new Listener<TristateInteger>() {
		public void changed(TristateInteger tristateInteger) {
			lengthExtendedHysteresisTextField.setTristate(tristateInteger.isTristate());
			if (!tristateInteger.isTristate())
				lengthExtendedHysteresisTextField.setValue(tristateInteger.getValue().intValue());
		}
	};
	
	/**
	 * Same rule as the listeners above; intValue() turns the model value into the int passed to
	 * setValue.
	 */
	private final Listener<TristateInteger> lengthDPortionListener = new Listener<TristateInteger>() {
		public void changed(TristateInteger tristateInteger) {
			lengthDPortionTextField.setTristate(tristateInteger.isTristate());
			if (!tristateInteger.isTristate())
				lengthDPortionTextField.setValue(tristateInteger.getValue().intValue());
		}
	};
	
	private final Listener<TristateInteger> lengthExtendedDPortionListener = new Listener<TristateInteger>() {
		public void changed(TristateInteger tristateInteger) {
			lengthExtendedDPortionTextField.setTristate(tristateInteger.isTristate());
			if (!tristateInteger.isTristate())
				lengthExtendedDPortionTextField.setValue(tristateInteger.getValue().intValue());
		}
	};
	
	
	/**
	 * The PIV listeners follow the same rule and hang on the getPIV...ValueListenable getters
	 * registered in addListener.
	 */
	private final Listener<TristateInteger> pivDeadPeriodeListener = new Listener<TristateInteger>() {
		public void changed(TristateInteger tristateInteger) {
			pivDeadPeriodeTextField.setTristate(tristateInteger.isTristate());
			if (!tristateInteger.isTristate())
				pivDeadPeriodeTextField.setValue(tristateInteger.getValue().intValue());
		}
	};

	private final Listener<TristateInteger> pivSwitchingPeriodeListener = new Listener<TristateInteger>() {
		public void changed(TristateInteger tristateInteger) {
			pivSwitchingPeriodeTextField.setTristate(tristateInteger.isTristate());
			if (!tristateInteger.isTristate())
				pivSwitchingPeriodeTextField.setValue(tristateInteger.getValue().intValue());
		}
	};
	
	private final Listener<TristateInteger> pivDeadBandListener = new Listener<TristateInteger>() {
		public void changed(TristateInteger tristateInteger) {
			pivDeadbandTextField.setTristate(tristateInteger.isTristate());
			if (!tristateInteger.isTristate())
				pivDeadbandTextField.setValue(tristateInteger.getValue().intValue());
		}
	};
	
	/**
	 * Last of the fourteen model listeners; each has one matching call in addListener and one in
	 * removeListener.
	 */
	private final Listener<TristateInteger> pivSwitchingLevelListener = new Listener<TristateInteger>() {
		public void changed(TristateInteger tristateInteger) {
			pivSwitchingLevelTextField.setTristate(tristateInteger.isTristate());
			if (!tristateInteger.isTristate())
				pivSwitchingLevelTextField.setValue(tristateInteger.getValue().intValue());
		}
	};
}
