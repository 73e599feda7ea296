/*
 * Swing form that edits several values at once for one or more selected print units: whether the
 * Laengs and Seite registers are active, their Stand and Folge reference values, and their warning
 * and alarm tolerances. Every value shown is read from, and written back to, the
 * MultiSelectionPrintUnitFacade of the print button panel, keyed by integer method IDs. Stored
 * lengths are converted to the unit manager's display unit for showing, and tolerances are
 * converted back to MKS when written. The facades are fetched in getFacadeObjects during preInit,
 * init builds the panels, reconnect attaches listeners and fills the fields, and disconnect and
 * dispose undo this. User input arrives through actionPerformed and selection changes through
 * valueChanged, while link mode copies each Laengs input onto its Seite counterpart.
 */
package de.melvelor.register.presentation.form.prepare.controller;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.melvelor.framework.core.FormParameters;
import de.melvelor.commons.unitsystem.IUnitManager;
import de.melvelor.commons.unitsystem.UnitManager;
import de.melvelor.commons.unitsystem.UnitType;
import de.melvelor.framework.layout.ILayout;
import de.melvelor.loosecoupling.plugin.InterfaceManager;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.DoubleRange;
import de.melvelor.register.domain.business.IBusinessFacadeDelegate;
import de.melvelor.register.domain.config.MelvelorBusinessException;
import de.melvelor.register.domain.config.IGlobalControlServiceFacade;
import de.melvelor.register.domain.config.IServiceExtendedControlFacade;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitChangedListener;
import de.melvelor.register.job.jobmachineunits.IPrintUnitContainerFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.job.jobmachineunits.PrintUnitChangedEvent;
import de.melvelor.register.job.jobprepare.JobPreparationManagerListen;
import de.melvelor.register.jobvalidation.IJobValidationTestSuite;
import de.melvelor.register.machine.api.Machine;
import de.melvelor.register.presentation.bean.EPrintUnitFacadeMultiSelectionButtonPanel;
import de.melvelor.register.presentation.bean.registercontrol.Mode;
import de.melvelor.register.presentation.bean.registercontrol.VisualizerSize;
import de.melvelor.register.presentation.bean.sensorcontrol.OperatingStruct;
import de.melvelor.register.presentation.bean.sensorcontrol.SensorControlFactory;
import de.melvelor.register.presentation.bean.sensorcontrol.SensorControlView;
import de.melvelor.register.presentation.form.prepare.AbstractEditJobBusinessForm;
import de.melvelor.register.presentation.util.MultiSelectionPrintUnitFacade;
import de.melvelor.register.production.ProductionManager;
import de.melvelor.touch.EButton;
import de.melvelor.touch.ECheckBox;
import de.melvelor.touch.ELabel;
import de.melvelor.touch.EPanel;
import de.melvelor.touch.ESeparatorPanel;
import de.melvelor.touch.ETextFieldDouble;
import de.melvelor.touch.MelvelorBorderFactory;
import de.melvelor.touch.MelvelorColor;
import de.melvelor.touch.MelvelorFont;
import de.melvelor.touch.exceptions.TristateValueException;
import de.melvelor.touch.utils.DefaultNumberRange;
import de.melvelor.commons.i18n.I18N;
import de.melvelor.commons.i18n.II18N;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

/**
 * Hauptformular zur Referenzwert Messung &
 * Maschinenparametersatzzuweisung.
 * 
 */
public class SetPointValuesTolerancesForm
		extends AbstractEditJobBusinessForm
		implements ListSelectionListener, ActionListener,
		IPrintUnitChangedListener {

	/**
	 * Stellt eine eindeutige Verbindung fuer die Serialisierung her.
	 */
	private static final long serialVersionUID = -7300664208576966503L;

    private static final Logger log = Logger
			.getLogger(SetPointValuesTolerancesForm.class);

	/**
	 * Facades assigned in getFacadeObjects; init reads them while building the panels, so they
	 * must be set before it runs.
	 */
	private IPrintUnitContainerFacade printUnitContainerFacade;
	private IBusinessFacadeDelegate businessFacadeDelegate;
	private Machine machine;	
	private IGlobalControlServiceFacade serviceFacade;
	private IServiceExtendedControlFacade serviceExtendedControlFacade;

	/**
	 * Its multi-selection facade is the source and the target of every value this form shows and
	 * edits.
	 */
	private EPrintUnitFacadeMultiSelectionButtonPanel printButtonSelectionPanel;
	private ECheckBox checkBoxLaengsAktiv;
	private ECheckBox checkBoxSeiteAktiv;
	private EButton linkButton;
	private ESeparatorPanel referenceValuePanel;
	private ESeparatorPanel laengsRegisterPanel;
	private ESeparatorPanel seitenRegisterPanel;
	private ELabel labelRefStandLaengs;
	private ELabel labelRefFolgeSeite;
	private ELabel labelRefStandSeite;
	private ELabel labelRefFolgeLaengs;
	private ETextFieldDouble textFieldRefStandLaengs;
	private ETextFieldDouble textFieldRefFolgeLaengs;
	private ETextFieldDouble textFieldRefStandSeite;
	private ETextFieldDouble textFieldRefFolgeSeite;
	private ELabel labelRefUnitLaengs;
	private ELabel labelRefUnitSeite;
	private ControlParametersetPanel controlParametersetPanel;
	private EButton buttonNominalValuesToZero;

	private ESeparatorPanel toleranceValuePanel;
	private ELabel labelTolWarnLaengs;
	private ELabel labelTolAlarmLaengs;
	private ELabel labelTolWarnSeite;
	private ELabel labelTolAlarmSeite;
	private ELabel labelTolUnitLaengs;
	private ELabel labelTolUnitSeite;
	private ETextFieldDouble textFieldTolWarnLaengs;
	private ETextFieldDouble textFieldTolAlarmLaengs;
	private ETextFieldDouble textFieldTolWarnSeite;
	private ETextFieldDouble textFieldTolAlarmSeite;

	/**
	 * Created in createTolerancePanel; reconnect and disconnect call its reconnect with null, and
	 * valueChanged sets its print unit index.
	 */
	private SensorControlView sensorControlView;
	private OperatingStruct operatingStruct;
	/**
	 * True only while updateValues refreshes the three panels; actionPerformed drops events during
	 * that window, so a refresh does not write the shown values back into the facade.
	 */
	private boolean isUpdateing;
	/**
	 * Follows the link button's selected state. While true, Laengs inputs are copied onto the
	 * Seite controls, and the Seite checkbox and Seite tolerance fields are disabled.
	 */
	private boolean linkMode;

	/**
	 * Holds a large "?" label that takes the visualizer's place in the same cell whenever a
	 * tolerance field or register checkbox is tristate.
	 */
	private EPanel registerControlTristate;
	
	/**
	 * Converts lengths between the stored MKS value and the display unit. Every update and write
	 * path reads it, and init assigns it.
	 */
	private IUnitManager unitManager;

	/* Layoutnamen */
	private final String MAIN_LAYOUT = "presentation.form.prepare.controller.SetPointValuesTolerancesForm";
	/**
	 * Keys into layoutDatabase; each one yields the FormLayout and/or the CellConstraints of one
	 * section of the form.
	 */
	private final String PRINT_UNIT_BUTTON_SCROLL_PANE = "presentation.form.prepare.controller.SetPointValuesTolerancesForm.PrintUnitButtonScrollPanel";
	private final String REGISTER_PANEL = "presentation.form.prepare.controller.SetPointValuesTolerancesForm.RegisterPanel";
	private final String REGISTER_PANEL_LENGTH = "presentation.form.prepare.controller.SetPointValuesTolerancesForm.RegisterPanel.LengthPanel";
	private final String REGISTER_PANEL_SIDE = "presentation.form.prepare.controller.SetPointValuesTolerancesForm.RegisterPanel.SidePanel";
	private final String REGISTER_PANEL_LINKBUTTON_PANEL = "presentation.form.prepare.controller.SetPointValuesTolerancesForm.RegisterPanel.LinkButtonPanel";
	private final String REFERENCE_VALUE_PANEL = "presentation.form.prepare.controller.SetPointValuesTolerancesForm.ReferenceValuePanel";
	private final String TOLERANCE_PANEL = "presentation.form.prepare.controller.SetPointValuesTolerancesForm.TolerancePanel";
	private final String PREPARESAVEBUTTON_PANEL = "presentation.form.prepare.controller.SetPointValuesTolerancesForm.PrepareSaveButtonPanel";
/* Validation tests that apply to this form; the list is handed to the superclass. */
	private static List<IJobValidationTestSuite.ValidationJob> validationJobTestList = new ArrayList<IJobValidationTestSuite.ValidationJob>();
	
	/**
	 * Standardkonstruktor von SetPointValuesToleranceForm
	 */
	public SetPointValuesTolerancesForm() {
		// super(...) must be the first statement, so the list is passed to the superclass before
		// the two validation entries below are appended.
		super(validationJobTestList);
		validationJobTestList
				.add(IJobValidationTestSuite.ValidationJob.EACH_CONTROLLED_PRINT_UNIT_HAS_CORRECTLY_ACTIVATED_REGISTERS);
		validationJobTestList
		        .add(IJobValidationTestSuite.ValidationJob.EACH_ACTIVE_SENSOR_HAS_VALID_PARAMETER_SET);
	}

	/** Listener, der auf Aenderungen im PrintUnitCOntainer reagiert */
	private final Listenable.Listener<Set<IPrintUnitFacade>> containerChangedListener = new Listenable.Listener<Set<IPrintUnitFacade>>() {
		// When the container's set of print units changes, the form drops all its bindings and
		// rebuilds them through reconnect, which also refreshes every field.
		public void changed(Set<IPrintUnitFacade> property) {
			disconnect();
			reconnect();
		}
	};
	
	@Override
	public void init() {
		super.init();
		// Assigned before the isInitialized check, so the unit manager is set even when no panels
		// are built.
		unitManager = UnitManager.getInstance();
	       
		// Panels are built only for an initialized form. They rely on machine,
		// businessFacadeDelegate and the service facades that getFacadeObjects assigned.
		if (isInitialized()) {
			/* Panel anlegen und konfigurieren */
			ILayout iLayout = layoutDatabase
					.getLayout(MAIN_LAYOUT);
			FormLayout mainLayout = iLayout.getFormLayout();
			setLayout(mainLayout);

			/* Druckerauswahl ueber Text und Icon */
			createPrintButtonSelectionPanel();

			/* Bereich Organisation */
			createRegisterPanel();

			/* Bereich Referenzwerte */
			createReferenceValuePanel();

			/* Bereich Maschinenparameter */
			controlParametersetPanel = new ControlParametersetPanel(layoutDatabase,
					                                     printButtonSelectionPanel,
					                                     linkButton,
					                                     businessFacadeDelegate.getMaterialFacade(),
					                                     serviceFacade,
					                                     serviceExtendedControlFacade,
					                                     printUnitContainerFacade);
			// The parameter set panel is given the print button panel and the link button, so it
			// must be created after createPrintButtonSelectionPanel and createRegisterPanel. It
			// also supplies its own panel and cell for the main layout.
			super.add(controlParametersetPanel.getControlerParametersetPanel(),
					     controlParametersetPanel.getControlerParametersetPanelCellConstraints());

			/* Bereich Toleranzen */
			createTolerancePanel();

			/* Actionlistener fuer ECheckBoxes */
			checkBoxLaengsAktiv.addActionListener(this);
			checkBoxSeiteAktiv.addActionListener(this);

			/* Actionlistener fuer EButtons */
			linkButton.addActionListener(this);
			buttonNominalValuesToZero.addActionListener(this);

			/* Actionlistener fuer ETextFieldDoubles */
			textFieldRefFolgeLaengs.addActionListener(this);
			// All eight value fields report to actionPerformed, which tells them apart by event
			// source. dispose removes exactly these listeners again.
			textFieldRefFolgeSeite.addActionListener(this);
			textFieldRefStandLaengs.addActionListener(this);
			textFieldRefStandSeite.addActionListener(this);
			textFieldTolAlarmLaengs.addActionListener(this);
			textFieldTolAlarmSeite.addActionListener(this);
			textFieldTolWarnLaengs.addActionListener(this);
			textFieldTolWarnSeite.addActionListener(this);
			// Texts are applied last because updateI18NResources writes into every component
			// created above.
			updateI18NResources(I18N.getInstance());
		}
	}
	
	@Override
	public void preInit() {
		super.preInit();
		// The pre-initialization flag is the result of getFacadeObjects, so a failed superclass
		// check or an invalid print unit container leaves the form not pre-initialized.
		isPreInitialized = getFacadeObjects();
	}

	/**
	 * Legt das ButtonPanel zum Auswaehlen der PrintUnits an und
	 * fuegt es dem Gesamtlayout hinzu.
	 */
	private void createPrintButtonSelectionPanel() {
		/* PrintUnitSelectionPanel anlegen */
		printButtonSelectionPanel = new EPrintUnitFacadeMultiSelectionButtonPanel(1, 1, 0,
				1, 2, false, isAlignedRightToLeft(), machine.getMachineUnitRepository());

		/* ScrollPanel fuer Druckerauswahl */
		ILayout iLayout = layoutDatabase
				.getLayout(PRINT_UNIT_BUTTON_SCROLL_PANE);
		// This layout entry supplies only the cell where the button panel sits in the main layout.
		CellConstraints constraints = iLayout.getCellConstraints();
		add(printButtonSelectionPanel, constraints);
	}

	/**
	 * Legt das Paneel Registergruppenauswahl an und
	 * fuegt es dem Gesamtlayout hinzu.
	 */
	private void createRegisterPanel() {
		/* Bereich Organisation */
		EPanel registerPanel = new EPanel();
		// REGISTER_PANEL is looked up twice: here for the register panel's inner FormLayout, and
		// at the end for the cell the panel takes in the main layout.
		ILayout iLayout = layoutDatabase.getLayout(REGISTER_PANEL);
		FormLayout regLayout = iLayout.getFormLayout();
		registerPanel.setBorder(MelvelorBorderFactory
				.createContentPanelBorder(0, 1,
						0, 1));
		registerPanel.setLayout(regLayout);

		/* Bereich Laengsregister */
		laengsRegisterPanel = new ESeparatorPanel("");
		checkBoxLaengsAktiv = new ECheckBox();
		iLayout = layoutDatabase.getLayout(REGISTER_PANEL_LENGTH);
		FormLayout layout = iLayout.getFormLayout();
		laengsRegisterPanel.setLayout(layout);
		// The checkbox sits at column 2, row 2 of the Laengs sub-layout. The same layout entry
		// also gives the sub-panel's cell within the register panel.
		laengsRegisterPanel.add(checkBoxLaengsAktiv, new CellConstraints(2, 2,
				CellConstraints.LEFT, CellConstraints.CENTER));
		CellConstraints constraints = iLayout.getCellConstraints();
		registerPanel.add(laengsRegisterPanel, constraints);

		/* Bereich Paritaetselement */
		EPanel linkButtonPanel = new EPanel();
		linkButtonPanel.setBorder(MelvelorBorderFactory.createContentPanelBorder(
		        2, 
		        0,
		        0, 
		        0)
		);
		// The button's clicks are handled in actionPerformed, which toggles its selected state
		// and, with it, linkMode.
		linkButton = new EButton("skeyButIcon_SyncRegister",
                "skeyButShape");
		linkButtonPanel.add(linkButton);
		iLayout = layoutDatabase.getLayout(REGISTER_PANEL_LINKBUTTON_PANEL);
		constraints = iLayout.getCellConstraints();
		registerPanel.add(linkButtonPanel, constraints);
		
		/* Bereich Seitenregister */
		seitenRegisterPanel = new ESeparatorPanel("");
		checkBoxSeiteAktiv = new ECheckBox();
		iLayout = layoutDatabase.getLayout(REGISTER_PANEL_SIDE);
		layout = iLayout.getFormLayout();
		seitenRegisterPanel.setLayout(layout);
		seitenRegisterPanel.add(checkBoxSeiteAktiv, new CellConstraints(2, 2,
				CellConstraints.LEFT, CellConstraints.CENTER));
		constraints = iLayout.getCellConstraints();
		registerPanel.add(seitenRegisterPanel, constraints);

		/* Bereich Organisation */
		iLayout = layoutDatabase.getLayout(REGISTER_PANEL);
		constraints = iLayout.getCellConstraints();
		add(registerPanel, constraints);
	}

	/**
	 * Legt das Paneel Referenzwerte an und
	 * fuegt es dem Gesamtlayout hinzu.
	 */
	private void createReferenceValuePanel() {
		/* Bereich Referenzwerte */
		referenceValuePanel = new ESeparatorPanel("", 1);
		referenceValuePanel.setBorder(MelvelorBorderFactory
				.createContentPanelBorder(0, 1,
						0, 1));
		ILayout iLayout = layoutDatabase
				.getLayout(REFERENCE_VALUE_PANEL);
		FormLayout refLayout = iLayout.getFormLayout();
		referenceValuePanel.setLayout(refLayout);

		labelRefStandLaengs = new ELabel();
		labelRefFolgeLaengs = new ELabel();
		labelRefStandSeite = new ELabel();
		labelRefFolgeSeite = new ELabel();
		labelRefUnitLaengs = new ELabel();
		labelRefUnitSeite = new ELabel();
		textFieldRefStandLaengs = new ETextFieldDouble(4);
		// All four reference fields start disabled, and updateSetValuesPanel disables them again
		// on every refresh. Nothing in this form enables them.
		textFieldRefStandLaengs.setEnabled(false);
		textFieldRefFolgeLaengs = new ETextFieldDouble(4);
		textFieldRefFolgeLaengs.setEnabled(false);
		textFieldRefStandSeite = new ETextFieldDouble(4);
		textFieldRefStandSeite.setEnabled(false);
		textFieldRefFolgeSeite = new ETextFieldDouble(4);
		textFieldRefFolgeSeite.setEnabled(false);
		buttonNominalValuesToZero = new EButton();

		labelRefStandLaengs.setFont(MelvelorFont.MELVELOR_11_PLAIN);
		labelRefStandLaengs.setForeground(MelvelorColor.getTextColor51());
		// Row 1 holds the captions and row 2 the fields. Laengs uses columns 2 to 6, the reset
		// button column 8, and Seite columns 10 to 14.
		referenceValuePanel.add(labelRefStandLaengs, new CellConstraints(2, 1,
				CellConstraints.CENTER, CellConstraints.BOTTOM));
		labelRefFolgeLaengs.setFont(MelvelorFont.MELVELOR_11_PLAIN);
		labelRefFolgeLaengs.setForeground(MelvelorColor.getTextColor51());
		referenceValuePanel.add(labelRefFolgeLaengs, new CellConstraints(4, 1,
				CellConstraints.CENTER, CellConstraints.BOTTOM));
		labelRefStandSeite.setFont(MelvelorFont.MELVELOR_11_PLAIN);
		labelRefStandSeite.setForeground(MelvelorColor.getTextColor51());
		referenceValuePanel.add(labelRefStandSeite, new CellConstraints(10, 1,
				CellConstraints.CENTER, CellConstraints.BOTTOM));
		labelRefFolgeSeite.setFont(MelvelorFont.MELVELOR_11_PLAIN);
		labelRefFolgeSeite.setForeground(MelvelorColor.getTextColor51());
		referenceValuePanel.add(labelRefFolgeSeite, new CellConstraints(12, 1,
				CellConstraints.CENTER, CellConstraints.BOTTOM));
		referenceValuePanel.add(textFieldRefStandLaengs, new CellConstraints(2,
				2, CellConstraints.CENTER, CellConstraints.CENTER));
		referenceValuePanel.add(textFieldRefFolgeLaengs, new CellConstraints(4,
				2, CellConstraints.CENTER, CellConstraints.CENTER));
		referenceValuePanel.add(labelRefUnitLaengs, new CellConstraints(6, 2,
				CellConstraints.CENTER, CellConstraints.CENTER));
		referenceValuePanel.add(buttonNominalValuesToZero, new CellConstraints(
				8, 2, CellConstraints.CENTER, CellConstraints.CENTER));
		referenceValuePanel.add(textFieldRefStandSeite, new CellConstraints(10,
				2, CellConstraints.CENTER, CellConstraints.CENTER));
		referenceValuePanel.add(textFieldRefFolgeSeite, new CellConstraints(12,
				2, CellConstraints.CENTER, CellConstraints.CENTER));
		referenceValuePanel.add(labelRefUnitSeite, new CellConstraints(14, 2,
				CellConstraints.CENTER, CellConstraints.CENTER));
		// iLayout still refers to REFERENCE_VALUE_PANEL, whose constraints place the whole panel
		// in the main layout.
		CellConstraints constraints = iLayout.getCellConstraints();
		add(referenceValuePanel, constraints);
	}

	/**
	 * Legt das Paneel Toleranzen an und
	 * fuegt es dem Gesamtlayout hinzu.
	 */
	private void createTolerancePanel() {
		/* Bereich Toleranzen */
		toleranceValuePanel = new ESeparatorPanel("", 1);
		toleranceValuePanel.setBorder(MelvelorBorderFactory
				.createContentPanelBorder(0, 1,
						0, 1));
		ILayout iLayout = layoutDatabase
				.getLayout(TOLERANCE_PANEL);
		FormLayout tolLayout = iLayout.getFormLayout();
		toleranceValuePanel.setLayout(tolLayout);

		/* Beschriftungen und Eingabefelder */
		labelTolWarnLaengs = new ELabel();
		labelTolAlarmLaengs = new ELabel();
		labelTolWarnSeite = new ELabel();
		labelTolAlarmSeite = new ELabel();
		labelTolUnitLaengs = new ELabel();
		labelTolUnitSeite = new ELabel();
		textFieldTolWarnLaengs = new ETextFieldDouble(3);
		textFieldTolAlarmLaengs = new ETextFieldDouble(3);
		textFieldTolWarnSeite = new ETextFieldDouble(3);
		textFieldTolAlarmSeite = new ETextFieldDouble(3);
		
		/* Visualizer der Registerabweichung */
		sensorControlView = SensorControlFactory.createSensorControl(
				0,
				getEditJobContext(), 
				Mode.PREPARATION, 
				VisualizerSize.MIDDLE,
				null,
				null,
				null
				);
		// Provides the visualizer panel that is added below and is also used by
		// updateDeviationVisualizer and updateI18NResources.
		operatingStruct = this.sensorControlView.getStandardOperatingStruct();
		
		registerControlTristate = new EPanel();
		ELabel label = new ELabel("?");
		label.setFont(MelvelorFont.getMegaLabelTextFont());
		registerControlTristate.setOpaque(false);

		registerControlTristate.add(label, "Center");
		// Starts hidden; updateDeviationVisualizer switches it against the visualizer.
		registerControlTristate.setVisible(false);
				

		labelTolWarnLaengs.setFont(MelvelorFont.MELVELOR_11_PLAIN);
		labelTolWarnLaengs.setForeground(MelvelorColor.getTextColor51());
		toleranceValuePanel.add(labelTolWarnLaengs, new CellConstraints(2, 2,
				CellConstraints.CENTER, CellConstraints.BOTTOM));
		labelTolAlarmLaengs.setFont(MelvelorFont.MELVELOR_11_PLAIN);
		labelTolAlarmLaengs.setForeground(MelvelorColor.getTextColor51());
		toleranceValuePanel.add(labelTolAlarmLaengs, new CellConstraints(4, 2,
				CellConstraints.CENTER, CellConstraints.BOTTOM));
		toleranceValuePanel.add(textFieldTolWarnLaengs, new CellConstraints(2,
				3, CellConstraints.CENTER, CellConstraints.CENTER));
		toleranceValuePanel.add(textFieldTolAlarmLaengs, new CellConstraints(4,
				3, CellConstraints.CENTER, CellConstraints.CENTER));
		toleranceValuePanel.add(labelTolUnitLaengs, new CellConstraints(6, 3,
				CellConstraints.CENTER, CellConstraints.CENTER));
		//Visualizer
		toleranceValuePanel.add(operatingStruct.getOperatingView().getVisualizerPanel(),
				new CellConstraints(8, 2, 1, 3, CellConstraints.CENTER,
						CellConstraints.CENTER));	
		// The visualizer and the "?" panel share column 8, spanning rows 2 to 4.
		// updateDeviationVisualizer shows one of them and hides the other.
		toleranceValuePanel.add(registerControlTristate,
				new CellConstraints(8, 2, 1, 3, CellConstraints.CENTER,
						CellConstraints.CENTER));
		
		labelTolWarnSeite.setFont(MelvelorFont.MELVELOR_11_PLAIN);
		labelTolWarnSeite.setForeground(MelvelorColor.getTextColor51());
		toleranceValuePanel.add(labelTolWarnSeite, new CellConstraints(10, 2,
				CellConstraints.CENTER, CellConstraints.BOTTOM));
		labelTolAlarmSeite.setFont(MelvelorFont.MELVELOR_11_PLAIN);
		labelTolAlarmSeite.setForeground(MelvelorColor.getTextColor51());
		toleranceValuePanel.add(labelTolAlarmSeite, new CellConstraints(12, 2,
				CellConstraints.CENTER, CellConstraints.BOTTOM));
		toleranceValuePanel.add(textFieldTolWarnSeite, new CellConstraints(10,
				3, CellConstraints.CENTER, CellConstraints.CENTER));
		toleranceValuePanel.add(textFieldTolAlarmSeite, new CellConstraints(12,
				3, CellConstraints.CENTER, CellConstraints.CENTER));
		toleranceValuePanel.add(labelTolUnitSeite, new CellConstraints(14, 3,
				CellConstraints.CENTER, CellConstraints.CENTER));

		/* Hinzufuegen zum Hauptlayout */
		CellConstraints constraints = iLayout.getCellConstraints();
		// iLayout still refers to TOLERANCE_PANEL, which places the whole tolerance section in the
		// main layout.
		add(toleranceValuePanel, constraints);
	}

	/**
	 * Returns false as soon as the superclass check fails. Otherwise it assigns the container,
	 * machine and service facades and returns whether the edit job's print unit container is
	 * valid.
	 */
	protected boolean getFacadeObjects() {
	    
		if (super.getFacadeObjects() == false) {
			return false;
		}

		printUnitContainerFacade = getEditJobContext()
				.getPrintUnitContainerFacade();
		// Looked up by class name and cast. machine supplies the machine unit repository used by
		// the print button panel.
		machine = (Machine) getInterfaceManager().queryInterface(Machine.class.getName());
		businessFacadeDelegate = (IBusinessFacadeDelegate) getInterfaceManager()
				.queryInterface(IBusinessFacadeDelegate.class.getName());
        serviceFacade = (IGlobalControlServiceFacade) getInterfaceManager()
                .queryInterface(IGlobalControlServiceFacade.class.getName());
        serviceExtendedControlFacade = (IServiceExtendedControlFacade) getInterfaceManager().queryInterface(
                    IServiceExtendedControlFacade.class.getName());

		return printUnitContainerFacade.isValid();
	}

	/**
	 * Uebergibt dem Formular ein II18N-Objekt um alle Texte
	 * zu uebersetzen.
	 * @param i18n Uebersetzer
	 */
	public void updateI18NResources(II18N i18n) {
		super.updateI18NResources(i18n);
		// Returns after the superclass update when the form is not initialized, because the
		// components below exist only once init has built them.
		if (!super.isInitialized()) {
			return;
		}
		// The same length unit text appears beside the reference and tolerance fields;
		// updateSetValuesPanel and updateTolerancePanel set it again on each refresh.
		String unit = i18n.getString(unitManager.getUnitI18nKey(UnitType.LENGTH));
		laengsRegisterPanel.setText(i18n
				.getString("melvelor.register.job.controller.referencevalue.laengsregister"));
		seitenRegisterPanel.setText(i18n
				.getString("melvelor.register.job.controller.referencevalue.seitenregister"));
		referenceValuePanel.setText(i18n
				.getString("melvelor.register.job.controller.referencevalue.referencevalue"));
		toleranceValuePanel.setText(i18n
				.getString("melvelor.register.job.controller.referencevalue.tolerancevalue"));
		checkBoxLaengsAktiv.setText(i18n
				.getString("melvelor.register.job.controller.referencevalue.laengsregisteraktiv"));
		checkBoxLaengsAktiv
				.setToolTipText(i18n
						.getString("melvelor.register.job.controller.referencevalue.laengsregisteraktiv.tooltip"));
		checkBoxSeiteAktiv
				.setText(i18n
						.getString("melvelor.register.job.controller.referencevalue.seitenregisteraktiv"));
		checkBoxSeiteAktiv
				.setToolTipText(i18n
						.getString("melvelor.register.job.controller.referencevalue.seitenregisteraktiv.tooltip"));
		buttonNominalValuesToZero
				.setText(i18n
						.getString("melvelor.register.job.controller.referencevalue.reset"));
		buttonNominalValuesToZero
				.setToolTipText(i18n
						.getString("melvelor.register.job.controller.referencevalue.reset.tooltip"));
		linkButton
				.setToolTipText(i18n
						.getString("melvelor.register.job.controller.referencevalue.link.tooltip"));
		labelRefFolgeLaengs
				.setText(i18n
						.getString("melvelor.register.job.controller.referencevalue.folgemessung"));
		labelRefFolgeSeite
				.setText(i18n
						.getString("melvelor.register.job.controller.referencevalue.folgemessung"));
		labelRefStandLaengs
				.setText(i18n
						.getString("melvelor.register.job.controller.referencevalue.standmessung"));
		labelRefStandSeite
				.setText(i18n
						.getString("melvelor.register.job.controller.referencevalue.standmessung"));
		labelRefUnitLaengs.setText(unit);
		labelRefUnitSeite.setText(unit);
		labelTolAlarmLaengs
				.setText(i18n
						.getString("melvelor.register.job.controller.referencevalue.alarm"));
		labelTolAlarmSeite
				.setText(i18n
						.getString("melvelor.register.job.controller.referencevalue.alarm"));
		labelTolUnitSeite.setText(unit);
		labelTolUnitLaengs.setText(unit);
		labelTolWarnLaengs
				.setText(i18n
						.getString("melvelor.register.job.controller.referencevalue.warn"));
		labelTolWarnSeite
				.setText(i18n
						.getString("melvelor.register.job.controller.referencevalue.warn"));
		textFieldRefFolgeLaengs
				.setInputTitle(i18n
						.getString("melvelor.register.job.controller.referencevalue.folgemessung"));
		textFieldRefFolgeLaengs
				.setToolTipText(i18n
						.getString("melvelor.register.job.controller.referencevalue.folgemessung.laengs.tooltip"));
		textFieldRefFolgeSeite
				.setInputTitle(i18n
						.getString("melvelor.register.job.controller.referencevalue.folgemessung"));
		textFieldRefFolgeSeite
				.setToolTipText(i18n
						.getString("melvelor.register.job.controller.referencevalue.folgemessung.seite.tooltip"));
		textFieldRefStandLaengs
				.setInputTitle(i18n
						.getString("melvelor.register.job.controller.referencevalue.standmessung"));
		textFieldRefStandLaengs
				.setToolTipText(i18n
						.getString("melvelor.register.job.controller.referencevalue.standmessung.laengs.tooltip"));
		textFieldRefStandSeite
				.setInputTitle(i18n
						.getString("melvelor.register.job.controller.referencevalue.standmessung"));
		textFieldRefStandSeite
				.setToolTipText(i18n
						.getString("melvelor.register.job.controller.referencevalue.standmessung.seite.tooltip"));
		textFieldTolAlarmLaengs
				.setInputTitle(i18n
						.getString("melvelor.register.job.controller.referencevalue.alarm"));
		textFieldTolAlarmLaengs
				.setToolTipText(i18n
						.getString("melvelor.register.job.controller.referencevalue.alarm.laengs.tooltip"));
		textFieldTolAlarmSeite
				.setInputTitle(i18n
						.getString("melvelor.register.job.controller.referencevalue.alarm"));
		textFieldTolAlarmSeite
				.setToolTipText(i18n
						.getString("melvelor.register.job.controller.referencevalue.alarm.seite.tooltip"));
		textFieldTolWarnLaengs
				.setInputTitle(i18n
						.getString("melvelor.register.job.controller.referencevalue.warn"));
		textFieldTolWarnLaengs
				.setToolTipText(i18n
						.getString("melvelor.register.job.controller.referencevalue.warn.laengs.tooltip"));
		textFieldTolWarnSeite
				.setInputTitle(i18n
						.getString("melvelor.register.job.controller.referencevalue.warn"));
		textFieldTolWarnSeite
				.setToolTipText(i18n
						.getString("melvelor.register.job.controller.referencevalue.warn.seite.tooltip"));
		// Forwarded so the parameter set panel translates its own texts.
		controlParametersetPanel.updateI18NResources(i18n);
		printButtonSelectionPanel
				.setToolTipText(i18n
						.getString("melvelor.register.job.controller.referencevalue.printbutton.tooltip"));
		operatingStruct.getOperatingView().getVisualizerPanel().setToolTipText(
				i18n.getString("melvelor.register.job.controller.referencevalue.registercontrol.tooltip")
				);

	}

	/**
	 * Aktualisiert alle Anzeigewerte.
	 * 
	 */
	protected void updateValues() {
		// The flag brackets the three refreshes so that actionPerformed skips any action events
		// raised meanwhile.
		isUpdateing = true;
		// The register panel goes first because updateTolerancePanel, through
		// updateDeviationVisualizer, reads the tristate state this step sets on the checkboxes.
		updateRegisterPanel();
		updateSetValuesPanel();
		updateTolerancePanel();
		isUpdateing = false;
	}

	/**
	 * Aktualisiert das Toleranzpanel.
	 */
	private void updateTolerancePanel() {
		MultiSelectionPrintUnitFacade multiSel = printButtonSelectionPanel
				.getMultiSelectionFacade();
		/* Die Zahlen sind Methoden-IDs der MultiSelectionPrintUnitFacade */
		Boolean la = (Boolean) multiSel.getSelectedValueObject(8);
        boolean laengsActive = false;
		if (la != null) {
		    laengsActive = la;
		}
		// A tristate ID 8 also counts as inactive. For example, a stored TRUE that is tristate
		// gives false, so both Laengs tolerance fields are disabled below.
		laengsActive = laengsActive && !multiSel.isTristate(8);
		
		// ID 9, bound to the Seite checkbox, is handled the same way.
		Boolean sa = (Boolean) multiSel.getSelectedValueObject(9);
        boolean seiteActive = false;
		if (sa != null) {
		    seiteActive = sa;
		}
		seiteActive = seiteActive && !multiSel.isTristate(9);
		
		// Values are filled before ranges are applied. An ID the facade reports as tristate puts
		// its field into tristate instead of showing a number.
		updateTextFieldFromBusinessValue(multiSel,
				14, textFieldTolWarnLaengs);
		updateTextFieldFromBusinessValue(multiSel,
				16, textFieldTolAlarmLaengs);
		updateTextFieldFromBusinessValue(multiSel,
				15, textFieldTolWarnSeite);
		updateTextFieldFromBusinessValue(multiSel,
				17, textFieldTolAlarmSeite);

		// Both Laengs fields take their range from ID 27, and both Seite fields from ID 28.
		updateTextFieldFromRange(multiSel, laengsActive,
				27, textFieldTolWarnLaengs);
		updateTextFieldFromRange(multiSel, laengsActive,
				27, textFieldTolAlarmLaengs);
		// The Seite fields stay disabled in link mode even when Seite is active, because their
		// values are then copied from the Laengs fields. For example, seiteActive true with
		// linkMode true gives isActive false.
		updateTextFieldFromRange(multiSel, seiteActive && (linkMode == false),
				28, textFieldTolWarnSeite);
		updateTextFieldFromRange(multiSel, seiteActive && (linkMode == false),
				28, textFieldTolAlarmSeite);

		String unit = I18N.getInstance().getString(unitManager.getUnitI18nKey(UnitType.LENGTH));
		labelTolUnitLaengs.setText(unit);
		labelTolUnitSeite.setText(unit);
		
	    // Runs last because it reads the tristate state just set on the four tolerance fields.
	    updateDeviationVisualizer();
	}
	
	/**
	 * Enables the field according to isActive and sets its accepted range from the stored
	 * DoubleRange, converted to the display unit. For example, MKS limits lower and upper become
	 * DefaultNumberRange(getUnitedValue(lower), getUnitedValue(upper)). A tristate ID disables the
	 * field whatever isActive says.
	 */
	private void updateTextFieldFromRange(MultiSelectionPrintUnitFacade multiSel,
			boolean isActive, int methodId, ETextFieldDouble textFieldDouble) {
		if (multiSel.isTristate(methodId)) {
			textFieldDouble.setEnabled(false);
		} else {
			textFieldDouble.setEnabled(isActive);
						
			DoubleRange range = (DoubleRange) multiSel
					.getSelectedValueObject(methodId);
			// A null range leaves the field's previous range in place.
			if (range != null) {
				textFieldDouble.setRange(new DefaultNumberRange(
						unitManager.getUnitedValue(range.getLowerLimit(), UnitType.LENGTH), 
						unitManager.getUnitedValue(range.getUpperLimit(), UnitType.LENGTH)));
			}
		}
	}

	/**
	 * Shows one stored length in the display unit, or puts the field into tristate when the facade
	 * reports the ID as tristate. A null value clears tristate but keeps the number shown before.
	 */
	private void updateTextFieldFromBusinessValue(MultiSelectionPrintUnitFacade multiSel,
			int methodId, ETextFieldDouble textFieldDouble) {
		if (multiSel.isTristate(methodId)) {
			textFieldDouble.setTristate(true);
		} else {
			textFieldDouble.setTristate(false);
			Double d = (Double) multiSel
					.getSelectedValueObject(methodId);
			if (d != null) {
				textFieldDouble.setValue(unitManager.getUnitedValue(d.doubleValue(), UnitType.LENGTH));
			}
		}
	}

	/**
	 * (De-)Aktiviert die jeweilige Anzeige fuer die Toleranzbereiche.
	 */
	private void updateDeviationVisualizer() {
        boolean condition1 = textFieldTolAlarmLaengs.isTristate() == false;
        boolean condition2 = textFieldTolAlarmSeite.isTristate() == false;
        boolean condition3 = textFieldTolWarnLaengs.isTristate() == false;
        boolean condition4 = textFieldTolWarnSeite.isTristate() == false;
        boolean condition5 = checkBoxLaengsAktiv.isTristate() == false;
        boolean condition6 = checkBoxSeiteAktiv.isTristate() == false;
        
        // The visualizer is shown only when none of the four tolerance fields and neither register
        // checkbox is tristate. A single tristate control, such as the Seite checkbox, swaps in
        // the "?" panel.
        if (condition1 &&
               condition2 &&
               condition3 &&
               condition4 &&
               condition5 &&
               condition6) {
            registerControlTristate.setVisible(false);
            operatingStruct.getOperatingView().getVisualizerPanel().setVisible(true);
        } else {
            operatingStruct.getOperatingView().getVisualizerPanel().setVisible(false);
            registerControlTristate.setVisible(true);
        }
	}

	/**
	 * Aktualisiert das Referenzwertpanel.
	 */
	private void updateSetValuesPanel() {
		MultiSelectionPrintUnitFacade multiSel = printButtonSelectionPanel
				.getMultiSelectionFacade();
		textFieldRefStandLaengs.setEnabled(false);
		textFieldRefFolgeLaengs.setEnabled(false);
		textFieldRefStandSeite.setEnabled(false);
		textFieldRefFolgeSeite.setEnabled(false);
		// IDs 10 to 13 map to Stand Laengs, Stand Seite, Folge Laengs and Folge Seite. These are
		// the same IDs that setSetValues and the reset button write.
		updateTextFieldFromBusinessValue(multiSel,
				10, textFieldRefStandLaengs);
		updateTextFieldFromBusinessValue(multiSel,
				11, textFieldRefStandSeite);
		updateTextFieldFromBusinessValue(multiSel,
				12, textFieldRefFolgeLaengs);
		updateTextFieldFromBusinessValue(multiSel,
				13, textFieldRefFolgeSeite);
		String unit = I18N.getInstance()
				.getString(unitManager.getUnitI18nKey(UnitType.LENGTH));
		labelRefUnitLaengs.setText(unit);
		labelRefUnitSeite.setText(unit);
		
		// Schalte den Referenzwerte zuruecksetzen Knopf aus, wenn die zu editierende
		// Prozessumgebung auch die live laufende ist
		JobFacade runningJob = null;
		// The running job is known only while the production state is ProductionStateStarted; any
		// other state, or null, leaves runningJob null.
		ProductionManager pm = (ProductionManager) InterfaceManager.getInstance().
							    queryInterface(ProductionManager.class.getName());
		ProductionManager.ProductionState state = (ProductionManager.ProductionState) pm.
					   getProductionStateListenable().readAdmitNullValue();
		if (state instanceof ProductionManager.ProductionStateStarted) {
			runningJob = ((ProductionManager.ProductionStateStarted) state).getProductionJob();
		}
		
		// Liefere den Workflowstatus der Job-Prepare-Manager-Komponente
		JobFacade editJob = null; 
		// In the same way, the edited job is known only in the JobPreparationStatePrepare state.
		JobPreparationManagerListen.JobPreparationState pstate = (JobPreparationManagerListen.JobPreparationState) 
			super.getJobPreparationManager().getPrepareStateListenable().readAdmitNullValue();
		if (pstate instanceof JobPreparationManagerListen.JobPreparationStatePrepare) {
			editJob = ((JobPreparationManagerListen.JobPreparationStatePrepare) pstate).getPrepareJob();
		}
		
		//  Teste ob als zu editierender und aktuell laufender Job die selbe ID besitzt
		boolean isEditJobIdAndRunningJobIdSame = false;
		// The jobs match only if both exist, both repository sources are non-null and equal, and
		// the job IDs compare equal. Any null leaves the flag false, so the reset button stays
		// enabled.
		if (editJob != null && runningJob != null && 
				runningJob.getJobRepositorySource() != null &&
                editJob.getJobRepositorySource() != null &&
                runningJob.getJobRepositorySource().equals(editJob.getJobRepositorySource())) {
			isEditJobIdAndRunningJobIdSame = editJob.getJob().getId() == runningJob.getJob().getId();
		}
		if (isEditJobIdAndRunningJobIdSame) {
			buttonNominalValuesToZero.setEnabled(false);
		} else {
			buttonNominalValuesToZero.setEnabled(true);
		}
	}

	/**
	 * Aktualisiert das Registerpanel.
	 */
	private void updateRegisterPanel() {
		MultiSelectionPrintUnitFacade multiSel = printButtonSelectionPanel
				.getMultiSelectionFacade();
		// A tristate ID 8 puts the checkbox into tristate. Otherwise the stored Boolean is shown,
		// and a null keeps the previous checked state.
		if (multiSel.isTristate(8)) {
			checkBoxLaengsAktiv.setTristate(true);
		} else {
			checkBoxLaengsAktiv.setTristate(false);
			Boolean b = (Boolean) multiSel
					.getSelectedValueObject(8);
			if (b != null) {
				checkBoxLaengsAktiv.setSelected(b);
			}
		}
		if (multiSel.isTristate(9)) {
			checkBoxSeiteAktiv.setTristate(true);
		} else {
			checkBoxSeiteAktiv.setTristate(false);
			Boolean b = (Boolean) multiSel
					.getSelectedValueObject(9);
			if (b != null) {
				checkBoxSeiteAktiv.setSelected(b);
			}
		}
		
        // IDs 21 and 22 feed lActivatable and sActivatable; a tristate or null value counts as
        // false.
        boolean lActivatable = false;
        if (!multiSel.isTristate(21)) {
            Boolean b = (Boolean) multiSel.getSelectedValueObject(21);
            lActivatable = (b == null ? false : b);
        }
        // A checked box stays enabled even when lActivatable is false, so the user can still clear
        // it. For example, ID 21 false with the box checked gives enabled, and with the box
        // unchecked gives disabled.
        checkBoxLaengsAktiv.setEnabled(lActivatable || checkBoxLaengsAktiv.isSelected());
		
        boolean sActivatable = false;
        if (!multiSel.isTristate(22)) {
            Boolean b = (Boolean) multiSel.getSelectedValueObject(22);
            sActivatable = (b == null ? false : b);
        }
        // In link mode the Seite checkbox gets its state from the Laengs checkbox through
        // updateLinkedControl, so it cannot be clicked itself.
        if (linkMode) {
            checkBoxSeiteAktiv.setEnabled(false);
        } else {
            if (!sActivatable) {
                checkBoxSeiteAktiv.setEnabled(checkBoxSeiteAktiv.isSelected());
            } else {
                checkBoxSeiteAktiv.setEnabled(true);
            }
        }
	}

	/**
	 * Entkoppelt das Formular von seinen Facades.
	 */
	public void dispose() {
		super.dispose();
		// init registers these listeners only for an initialized form, so only then are they
		// removed; super.dispose() runs before them.
		if (isInitialized()) {
			checkBoxLaengsAktiv.removeActionListener(this);
			checkBoxSeiteAktiv.removeActionListener(this);
			linkButton.removeActionListener(this);
			buttonNominalValuesToZero.removeActionListener(this);
			textFieldRefFolgeLaengs.removeActionListener(this);
			textFieldRefFolgeSeite.removeActionListener(this);
			textFieldRefStandLaengs.removeActionListener(this);
			textFieldRefStandSeite.removeActionListener(this);
			textFieldTolAlarmLaengs.removeActionListener(this);
			textFieldTolAlarmSeite.removeActionListener(this);
			textFieldTolWarnLaengs.removeActionListener(this);
			textFieldTolWarnSeite.removeActionListener(this);
			controlParametersetPanel.dispose();
		}
	}

	/**
	 * Trennt dieses Formular von seinen Facades.
	 */
	public void disconnect() {
		// Removes what reconnect registered, but only for an initialized form. The superclass
		// disconnect runs last and runs in every case.
		if (super.isInitialized()) {
			printButtonSelectionPanel.getSelectionModel()
					.removeListSelectionListener(this);
			printUnitContainerFacade
					.getPrintUnitContainerChangedListenable()
					.removeListener(containerChangedListener);
			sensorControlView.reconnect(null);
			printButtonSelectionPanel.disconnect();
			controlParametersetPanel.disconnect();
		}
		
		super.disconnect();
	}

	/**
	 * Nimmt eine neue Verbindung zum Formular auf.
	 */
	public void reconnect() {
		// super.reconnect() runs first, so the superclass connection is in place before this
		// form's panels reconnect.
		super.reconnect();
		if (isInitialized()) {
			// A business exception from reconnecting the sensor view or the button panel is only
			// logged as a warning. The method still attaches listeners and fills the fields.
			try {
				sensorControlView.reconnect(null);
			    printButtonSelectionPanel.reconnect();
			} catch (MelvelorBusinessException e) {
			    log.warn("reconnect(): " + e.getMessage());
			}
			printButtonSelectionPanel.getSelectionModel()
					.addListSelectionListener(this);
			
			
			/* Suche die Dokumenteigenschaft, hier Registerindex */
			FormParameters parameters = getFormParameters();
			if (parameters != null) {
				Integer printUnitIndex = (Integer) parameters
						.getParameter("registerIndex");
				if (printUnitIndex != null) {
					printButtonSelectionPanel
							.selectPrintUnitByPrintUnitIndex(printUnitIndex
									.intValue());
				}
			}
			
			// The parameter set panel reconnects before updateValues fills this form's three
			// panels.
			controlParametersetPanel.reconnect();
			updateValues();
			
			/* Mehrfunktionales Button Panel aller Seiten */
			ILayout iLayout = layoutDatabase
					.getLayout(PREPARESAVEBUTTON_PANEL);
			// The shared save button panel is added at the cell given by PREPARESAVEBUTTON_PANEL.
			this.add(getPrepareSaveButtonPanel(), iLayout.getCellConstraints());
			
			// Registered after the fields are filled. From then on, any container change runs
			// disconnect and reconnect through containerChangedListener.
			printUnitContainerFacade.getPrintUnitContainerChangedListenable()
					.addListener(containerChangedListener, false);
			
			// Every reconnect of an initialized form marks the edit job context as changed.
			getEditJobContext().setContextChanged(true);
		}
	}

	public void valueChanged(ListSelectionEvent e) {
		// Skips events raised while the selection is still adjusting, and events that leave the
		// selection empty (minimum index -1).
		if (!e.getValueIsAdjusting()) {
			if (printButtonSelectionPanel.getSelectionModel()
					.getMinSelectionIndex() > -1) {
				updateRegisterPanel();
				updateSetValuesPanel();
				updateTolerancePanel();
				// The sensor view follows only the first selected print unit, even when several
				// are selected.
				IPrintUnitFacade[] selectedPrintUnitFacades = printButtonSelectionPanel
						.getMultiSelectionFacade().getSelectedPrintUnits();
				if (selectedPrintUnitFacades != null
						&& selectedPrintUnitFacades.length > 0) {
					sensorControlView.setPrintUnitIndex(selectedPrintUnitFacades[0]
							.getIndex());
				}
			}
		}
	}

	/**
	 * Dispatches by event source to the matching write path and refreshes the affected panels.
	 * Events that arrive while isUpdateing is set are dropped entirely, including the final
	 * context-changed mark.
	 */
	public void actionPerformed(ActionEvent e) {
		if (!isUpdateing) {
			MultiSelectionPrintUnitFacade multiSelectionFacade = printButtonSelectionPanel
					.getMultiSelectionFacade();
			if ((e.getSource() == checkBoxLaengsAktiv)
					|| (e.getSource() == checkBoxSeiteAktiv)) {
				ECheckBox cb = (ECheckBox) e.getSource();
				// A click ends the clicked checkbox's tristate state, so setRegisterActive then
				// writes its value.
				cb.setTristate(false);
				updateLinkedControl(e.getSource());
				setRegisterActive();
				// The parameter set panel is refreshed because the set of active registers may
				// have changed.
				controlParametersetPanel.updateValues();
			} else if ((e.getSource() == textFieldRefFolgeLaengs)
					|| (e.getSource() == textFieldRefFolgeSeite)
					|| (e.getSource() == textFieldRefStandLaengs)
					|| (e.getSource() == textFieldRefStandSeite)) {
				// Reference fields: in link mode the value is first copied to the partner field,
				// then all four values are written.
				updateLinkedControl(e.getSource());
				setSetValues();
			} else if (e.getSource() == textFieldTolAlarmLaengs) {
				updateLinkedControl(e.getSource());
				setToleranceAlarmLength();
				// In link mode the Laengs alarm value is also written as the Seite alarm value, so
				// both stored tolerances match.
				if (linkMode) {
					try {
						textFieldTolAlarmSeite.setValue(textFieldTolAlarmLaengs
								.getValue());
					} catch (Exception e1) {
						log.error("Caught exception", e1);
					}
					setToleranceAlarmSide();
				}
			} else if (e.getSource() == textFieldTolAlarmSeite) {
				// Only the Seite value is written. In link mode the Seite tolerance fields are
				// disabled by updateTolerancePanel.
				setToleranceAlarmSide();
			} else if (e.getSource() == textFieldTolWarnLaengs) {
				// In link mode the warning branch copies the Laengs value onto the Seite field
				// itself, below, and then writes both values.
				setToleranceWarningLength();
				if (linkMode) {
					try {
						textFieldTolWarnSeite.setValue(textFieldTolWarnLaengs
								.getValue());
					} catch (Exception e1) {
						log.error("Caught exception", e1);
					}
					setToleranceWarningSide();
				}
			} else if (e.getSource() == textFieldTolWarnSeite) {
				setToleranceWarningSide();
			} else if (e.getSource() == linkButton) {
				// The link button is toggled here by hand. linkMode follows its new state, and all
				// panels are refreshed so the Seite controls are disabled or enabled to match.
				linkButton.setSelected(!linkButton.isSelected());
				linkMode = linkButton.isSelected();
				updateRegisterPanel();
				updateSetValuesPanel();
				updateTolerancePanel();
				controlParametersetPanel.updateValues();
			} else if (e.getSource() == buttonNominalValuesToZero) {
				// Referenzwerte auf NULL
				multiSelectionFacade.setSelectedValueObject(
						12,
						new Double(0.0D));
				multiSelectionFacade.setSelectedValueObject(
						13,
						new Double(0.0D));
				multiSelectionFacade.setSelectedValueObject(
						10,
						new Double(0.0D));
				multiSelectionFacade.setSelectedValueObject(
						11,
						new Double(0.0D));
				// Only the reference panel is refreshed after 0.0 has been written to IDs 10 to 13
				// through the multi-selection facade.
				updateSetValuesPanel();
			}
			
			// Reached for every event handled outside an update, including sources that match none
			// of the branches above.
			getEditJobContext().setContextChanged(true);
		}
	}

	/**
	 * Uebertraegt bei gekoppelten Eingaben den Wert der Quellkomponente
	 * <code>source</code> auf die jeweils andere Komponente.
	 * 
	 * @param source
	 *            Objekt.
	 */
	private void updateLinkedControl(Object source) {
		// Ist der Paritaetselement geschaltet, werden die Eingaben fuer
		// Laengs- und Seitenwerte zusammengekoppelt. Dieser Methode
		// uebernimmt dabei das Auffuellen der jeweils anderen Komponente
		// fuer weitere Bearbeitungen.
		if (linkMode) {
			// Copies in one direction only, from source to its Laengs or Seite partner. For
			// checkboxes it also clears the partner's tristate, so setRegisterActive writes the
			// copied state as well.
			try {
				if (source == checkBoxLaengsAktiv) {
					checkBoxSeiteAktiv.setTristate(false);
					checkBoxSeiteAktiv.setSelected(checkBoxLaengsAktiv.isSelected());
				} else if (source == checkBoxSeiteAktiv) {
					checkBoxLaengsAktiv.setTristate(false);
					checkBoxLaengsAktiv.setSelected(checkBoxSeiteAktiv.isSelected());
				} else if (source == textFieldRefFolgeLaengs) {
					textFieldRefFolgeSeite.setValue(textFieldRefFolgeLaengs
							.getValue());
				} else if (source == textFieldRefFolgeSeite) {
					textFieldRefFolgeLaengs.setValue(textFieldRefFolgeSeite
							.getValue());
				} else if (source == textFieldRefStandLaengs) {
					textFieldRefStandSeite.setValue(textFieldRefStandLaengs
							.getValue());
				} else if (source == textFieldRefStandSeite) {
					textFieldRefStandLaengs.setValue(textFieldRefStandSeite
							.getValue());
				} else if (source == textFieldTolAlarmLaengs) {
					textFieldTolAlarmSeite.setValue(textFieldTolAlarmLaengs
							.getValue());
				} else if (source == textFieldTolAlarmSeite) {
					textFieldTolAlarmLaengs.setValue(textFieldTolAlarmSeite
							.getValue());
				} else if (source == textFieldTolWarnLaengs) {
					textFieldTolWarnSeite.setValue(textFieldTolWarnLaengs
							.getValue());
				} else if (source == textFieldTolWarnSeite) {
					textFieldTolWarnLaengs.setValue(textFieldTolWarnSeite.getValue());
				}
			} catch (java.text.ParseException e) {
				log.error("Error in parsing value string", e);
			} catch (de.melvelor.touch.exceptions.TristateValueException e) {
			}
		}
	}

	/**
	 * Writes each checkbox's state to IDs 8 and 9 unless that checkbox is still tristate, so mixed
	 * values stay untouched. It then refreshes all three panels so enabling and the visualizer
	 * follow. For example, Laengs clicked to checked while Seite is tristate: only ID 8 becomes
	 * TRUE.
	 */
	private void setRegisterActive() {
		MultiSelectionPrintUnitFacade m = printButtonSelectionPanel
				.getMultiSelectionFacade();
		if (checkBoxLaengsAktiv.isTristate() == false) {
			m.setSelectedValueObject(8, new Boolean(
					checkBoxLaengsAktiv.isSelected()));
		}
		if (checkBoxSeiteAktiv.isTristate() == false) {
			m.setSelectedValueObject(9, new Boolean(
					checkBoxSeiteAktiv.isSelected()));
		}
		updateRegisterPanel();
		updateSetValuesPanel();
		updateTolerancePanel();
	}

	/**
	 * Writes the four reference fields to IDs 12, 13, 10 and 11. Each write has its own
	 * TristateValueException catch, so a tristate field is skipped while the others are written. A
	 * ParseException or IllegalStateException leaves the outer block and skips the writes still
	 * pending; if Folge Laengs cannot be parsed, none of the four is written.
	 */
	private void setSetValues() {
		MultiSelectionPrintUnitFacade m = printButtonSelectionPanel
				.getMultiSelectionFacade();
		try {
			try {
				m.setSelectedValueObject(
						12,
						new Double(textFieldRefFolgeLaengs.getValue()));
			} catch (TristateValueException e) {
			}
			try {
				m.setSelectedValueObject(13,
						new Double(textFieldRefFolgeSeite.getValue()));
			} catch (TristateValueException e) {
			}
			try {
				m.setSelectedValueObject(10,
						new Double(textFieldRefStandLaengs.getValue()));
			} catch (TristateValueException e) {
			}
			try {
				m.setSelectedValueObject(11,
						new Double(textFieldRefStandSeite.getValue()));
			} catch (TristateValueException e) {
			}
		} catch (java.text.ParseException e) {
			log.error("Error in parsing value string.", e);
		} catch (IllegalStateException e) {
		}
		// The refresh runs even after a failed write, so the fields show what the facade holds.
		updateSetValuesPanel();
	}

	/**
	 * Each setter binds one tolerance field to its ID: warn Laengs 14, warn Seite 15, alarm Laengs
	 * 16, alarm Seite 17, the same IDs updateTolerancePanel reads.
	 */
	private void setToleranceAlarmLength() {
		updateBusinessValueFromTextField(16, textFieldTolAlarmLaengs);
	}

	private void setToleranceWarningLength() {
		updateBusinessValueFromTextField(14, textFieldTolWarnLaengs);
	}

	private void setToleranceAlarmSide() {
		updateBusinessValueFromTextField(17, textFieldTolAlarmSeite);
	}

	private void setToleranceWarningSide() {
		updateBusinessValueFromTextField(15, textFieldTolWarnSeite);
	}
	
	/**
	 * Converts the typed display-unit value back to MKS with getMksValue, the inverse of the
	 * getUnitedValue used to show it, and writes it under methodId. A tristate field writes
	 * nothing, and a parse error is logged. The tolerance panel is refreshed either way, so after
	 * a failure the field shows the stored value again.
	 */
	private void updateBusinessValueFromTextField(int methodId,
			ETextFieldDouble textField) {
		MultiSelectionPrintUnitFacade m = printButtonSelectionPanel
				.getMultiSelectionFacade();
		try {
			m.setSelectedValueObject(
					methodId, 
					unitManager.getMksValue(textField.getValue(), UnitType.LENGTH));
		} catch (TristateValueException e) {
		} catch (ParseException e) {
			log.error("Error in parsing value string.", e);
		}
        this.updateTolerancePanel();
	}

	/********************************************************************
	 * Begin: Implementierung IPrintUnitChangListener
	 ********************************************************************/
	public void changeData(PrintUnitChangedEvent event) {
		// Only an event whose changed print unit index is -1 refreshes all panels; events that
		// name a specific print unit cause no update here.
		if (event.getChangedPrintUnitIndex() == -1) {
			updateValues();
		}
	}
	/********************************************************************
	 * End: Implementierung IPrintUnitChangListener
	 ********************************************************************/
}
