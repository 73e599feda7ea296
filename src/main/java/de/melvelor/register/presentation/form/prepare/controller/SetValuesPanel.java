/*
 * Builds a panel with four double input fields, one fixed and one sequential set value for each of
 * the length and the side register control, plus two unit labels and a reset button. The
 * constructor only creates and lays out the components. reconnect binds each field's controller
 * model to the matching item of the two view entities and registers the state and button
 * listeners, and disconnect removes them again. The two state listeners track the running job and
 * the job being edited, and the reset button is enabled unless both are the same job. A click
 * writes 0 to all four items, and updateI18NResources fills in every text and the unit.
 */
package de.melvelor.register.presentation.form.prepare.controller;

import com.jgoodies.forms.layout.CellConstraints;

import de.melvelor.commons.i18n.II18N;
import de.melvelor.commons.unitsystem.IUnitManager;
import de.melvelor.commons.unitsystem.UnitManager;
import de.melvelor.commons.unitsystem.UnitType;
import de.melvelor.framework.layout.ILayout;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.common.item.api.BusinessException;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.job.jobprepare.JobPreparationManagerListen;
import de.melvelor.register.presentation.common.component.ETextFieldDoubleItemTristateableControllerModel;
import de.melvelor.register.presentation.model.api.job.printunit.configuration.registercontrol.RegisterControlViewEntity;
import de.melvelor.register.production.ProductionManager;
import de.melvelor.touch.EButton;
import de.melvelor.touch.ELabel;
import de.melvelor.touch.ESeparatorPanel;
import de.melvelor.touch.ETextFieldDouble;
import de.melvelor.touch.MelvelorBorderFactory;
import de.melvelor.touch.MelvelorColor;
import de.melvelor.touch.MelvelorFont;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.apache.log4j.Logger;

/**
 * Das Panel enthält alle Komponenten zum Setzen der Setpool Items.
 */
class SetValuesPanel extends ESeparatorPanel {

	/** der Logger */
	private static final Logger log = Logger.getLogger(SetValuesPanel.class);

	/** Einheiten Label. */
	private ELabel labelSetValueUnitLength;

	/** Label: Sollwerte Fixwert Controller. */
	private ELabel labelSetValueFixLength;

	/** Sollwert Fixwert Controller. */
	private ETextFieldDouble textFieldSetValueFixLength;

	/** controller model of the fixed set value */
	private ETextFieldDoubleItemTristateableControllerModel setValueFixLengthItemControllerModel;

	/** Label: Sollwerte Folgewert Controller. */
	private ELabel labelSetValueSeqLength;

	/** Sollwert Folgewert Controller. */
	private ETextFieldDouble textFieldSetValueSeqLength;

	/** controller model of the sequelizing set value */
	private ETextFieldDoubleItemTristateableControllerModel setValueSeqLengthItemControllerModel;

	/** Label: Sollwerte Folgewert Controller. */
	private ELabel labelSetValueSeqSide;

	/** Label: Sollwerte Fixwert Controller. */
	private ELabel labelSetValueFixSide;

	/** Sollwert Fixwert Controller. */
	private ETextFieldDouble textFieldSetValueFixSide;

	/** controller model of the fixed set value */
	private ETextFieldDoubleItemTristateableControllerModel setValueFixSideItemControllerModel;

	/** Einheiten Label. */
	private ELabel labelSetValueUnitSide;

	/** Sollwert Folgewert Controller. */
	private ETextFieldDouble textFieldSetValueSeqSide;

	/** controller model of the sequelizing set value */
	private ETextFieldDoubleItemTristateableControllerModel setValueSeqSideItemControllerModel;

	/** Reset-Button fuer Nominal Werte */
	private EButton buttonNominalValuesToZero;

	/** controlLenghtViewEntity for the controlLenght. */
	private RegisterControlViewEntity controlLenghtViewEntity;

	/** controlSideViewEntity for the controlSide. */
	private RegisterControlViewEntity controlSideViewEntity;

	/** State of the production manager. */
	private final Listenable<ProductionManager.ProductionState> productionStateListenable;

	/** State of the preparation manager. */
	private final Listenable<JobPreparationManagerListen.JobPreparationState> preparationStateListenable;

	/** Is the job, which is running at the moment. */
	private JobFacade runningJob;

	/** Is the job, which is in edit mode. */
	private JobFacade editJob;

	/**
	 * Konstruktor
	 *
	 * @param panelLayout
	 *            FormLayout
	 * @param newProductionStateListenable
	 *            the production state.
	 * @param newPreparationStateListenable
	 *            the preparation state.
	 */
	SetValuesPanel(ILayout panelLayout,
				   Listenable<ProductionManager.ProductionState> newProductionStateListenable,
				   Listenable<JobPreparationManagerListen.JobPreparationState> newPreparationStateListenable) {

		// Both listenables are final and kept for the panel's whole life; only the listeners on
		// them come and go with reconnect and disconnect.
		this.productionStateListenable = newProductionStateListenable;
		this.preparationStateListenable = newPreparationStateListenable;

		// Only builds components here; no item, state or button listener is attached until
		// reconnect.
		createSetValuesPanel(panelLayout);
	}

	/**
	 * Das Sollwert Panel erzeugen.
	 */
	private void createSetValuesPanel(ILayout panelLayout) {

		setTextPosition(1);
		setBorder(MelvelorBorderFactory.createContentPanelBorder(0, 1, 0, 1));
		// The form layout must supply at least columns 2 to 14 and rows 1 and 2, since the cell
		// constraints below use them.
		setLayout(panelLayout.getFormLayout());

		// Labels
		labelSetValueUnitLength = new ELabel();
		labelSetValueFixLength = new ELabel();

		// Text Felder
		// Standmessung Laengsregisterregelung
		textFieldSetValueFixLength = new ETextFieldDouble(4);
		// Each field is created disabled and gets its own tristateable controller model, which is
		// bound to an item in reconnect.
		textFieldSetValueFixLength.setEnabled(false);
		setValueFixLengthItemControllerModel = new ETextFieldDoubleItemTristateableControllerModel(textFieldSetValueFixLength);

		labelSetValueSeqLength = new ELabel();

		// Folgemessung Laengsregisterregelung
		textFieldSetValueSeqLength = new ETextFieldDouble(4);
		textFieldSetValueSeqLength.setEnabled(false);
		setValueSeqLengthItemControllerModel = new ETextFieldDoubleItemTristateableControllerModel(textFieldSetValueSeqLength);

		labelSetValueSeqSide = new ELabel();
		labelSetValueFixSide = new ELabel();

		// Standmessung Seitenregisterregelung
		textFieldSetValueFixSide = new ETextFieldDouble(4);
		textFieldSetValueFixSide.setEnabled(false);
		setValueFixSideItemControllerModel = new ETextFieldDoubleItemTristateableControllerModel(textFieldSetValueFixSide);

		labelSetValueUnitSide = new ELabel();

		// Folgemessung Seitenregisterregelung
		textFieldSetValueSeqSide = new ETextFieldDouble(4);
		textFieldSetValueSeqSide.setEnabled(false);
		setValueSeqSideItemControllerModel = new ETextFieldDoubleItemTristateableControllerModel(textFieldSetValueSeqSide);

		// Button zum Nullen der Nominalwerte
		buttonNominalValuesToZero = new EButton();

		// Labels
		// Standmessung Laengsregisterregelung
		labelSetValueFixLength.setFont(MelvelorFont.MELVELOR_11_PLAIN);
		labelSetValueFixLength.setForeground(MelvelorColor.getTextColor51());
		// Row 1 holds the header labels and row 2 holds the fields. Length uses columns 2, 4 and
		// 6, the reset button sits in 8, and side uses 10, 12 and 14, leaving the odd columns
		// between them empty.
		add(labelSetValueFixLength, new CellConstraints(2, 1, CellConstraints.CENTER, CellConstraints.BOTTOM));

		// Folgemessung Laengsregisterregelung
		labelSetValueSeqLength.setFont(MelvelorFont.MELVELOR_11_PLAIN);
		labelSetValueSeqLength.setForeground(MelvelorColor.getTextColor51());
		add(labelSetValueSeqLength, new CellConstraints(4, 1, CellConstraints.CENTER, CellConstraints.BOTTOM));

		// Standmessung Seitenregisterregelung
		labelSetValueFixSide.setFont(MelvelorFont.MELVELOR_11_PLAIN);
		labelSetValueFixSide.setForeground(MelvelorColor.getTextColor51());
		// The side headers mirror the length headers at columns 2 and 4, shifted right by 8
		// columns.
		add(labelSetValueFixSide, new CellConstraints(10, 1,	CellConstraints.CENTER,	CellConstraints.BOTTOM));

		// Folgemessung Seitenregisterregelung
		labelSetValueSeqSide.setFont(MelvelorFont.MELVELOR_11_PLAIN);
		labelSetValueSeqSide.setForeground(MelvelorColor.getTextColor51());
		add(labelSetValueSeqSide, new CellConstraints(12, 1, CellConstraints.CENTER, CellConstraints.BOTTOM));

		// Text Felder
		// Laengsregisterregelung
		add(textFieldSetValueFixLength, new CellConstraints(2, 2, CellConstraints.CENTER, CellConstraints.CENTER));
		add(textFieldSetValueSeqLength, new CellConstraints(4, 2, CellConstraints.CENTER, CellConstraints.CENTER));
		// Zusatzlabel Laengsregisterregelung
		add(labelSetValueUnitLength, new CellConstraints(6, 2, CellConstraints.CENTER, CellConstraints.CENTER));
		// Button
		add(buttonNominalValuesToZero, new CellConstraints(8, 2, CellConstraints.CENTER, CellConstraints.CENTER));
		// Seitenregisterregelung
		add(textFieldSetValueFixSide, new CellConstraints(10, 2, CellConstraints.CENTER, CellConstraints.CENTER));
		add(textFieldSetValueSeqSide, new CellConstraints(12, 2, CellConstraints.CENTER, CellConstraints.CENTER));
		// Zusatzlabel Seitenregisterregelung
		add(labelSetValueUnitSide, new CellConstraints(14, 2, 	CellConstraints.CENTER,	CellConstraints.CENTER));
	}

	/**
	 * Wird vom Bean-Controller aufgerufen, um die View mit seinem Bean zu verbinden.
	 * 
	 * @param newControlLenghtViewEntity
	 *            der UI-cache der Längsregisterregelung.
	 * @param newControlSideViewEntity
	 *            der UI-cache der Seitenregisterregelung.
	 */
	public void reconnect(RegisterControlViewEntity newControlLenghtViewEntity,
					RegisterControlViewEntity newControlSideViewEntity) {

		// Stored so the reset button's listener can write to the items later; that listener skips
		// the write while either entity is null, as before the first reconnect.
		this.controlLenghtViewEntity = newControlLenghtViewEntity;
		this.controlSideViewEntity = newControlSideViewEntity;

		// Both entities must be non-null here, since their getters are called directly. Fixed maps
		// to getSetValueFixItem and sequential maps to getSetValueSeqItem on each side.
		setValueFixLengthItemControllerModel.connect(newControlLenghtViewEntity.getSetValueFixItem());
		setValueSeqLengthItemControllerModel.connect(newControlLenghtViewEntity.getSetValueSeqItem());
		setValueFixSideItemControllerModel.connect(newControlSideViewEntity.getSetValueFixItem());
		setValueSeqSideItemControllerModel.connect(newControlSideViewEntity.getSetValueSeqItem());

		// These three registrations are exactly the ones disconnect removes, so calls to reconnect
		// and disconnect are expected to alternate.
		productionStateListenable.addListener(productionStateListener);
		preparationStateListenable.addListener(preparationStateListener);
		buttonNominalValuesToZero.addActionListener(nominalValuesToZeroActionListener);
	}

	/**
	 * setzt potenziell verbundene beans auf null. wird vom bean-controller aufgerufen.
	 */
	public void disconnect() {

			// The listeners come off before the controller models are unbound, so no state change
			// or click reaches the panel while its items are being released.
			buttonNominalValuesToZero.removeActionListener(nominalValuesToZeroActionListener);
			productionStateListenable.removeListener(productionStateListener);
			preparationStateListenable.removeListener(preparationStateListener);

			setValueFixLengthItemControllerModel.disconnect();
			setValueSeqLengthItemControllerModel.disconnect();
			setValueFixSideItemControllerModel.disconnect();
			setValueSeqSideItemControllerModel.disconnect();
	}

	/**
	 * Innere Listener-Klasse, die auf veränderungen im Model reagiert
	 */
	private final Listenable.Listener<ProductionManager.ProductionState> productionStateListener	= new Listenable.Listener<ProductionManager.ProductionState>() {
		@Override
		public void changed(ProductionManager.ProductionState state) {
			// Only a started production state carries a job. Any other state clears runningJob,
			// which lets the reset button be enabled again.
			if (state instanceof ProductionManager.ProductionStateStarted) {
				runningJob = ((ProductionManager.ProductionStateStarted)state).getProductionJob();
			} else {
				runningJob = null;
			}

			// The button state is recomputed after every change of either the production or the
			// preparation state.
			updateNominalValuesToZeroButton();
		}
	};

	/**
	 * Innere Listener-Klasse, die auf veränderungen im Model reagiert
	 */
	private final Listenable.Listener<JobPreparationManagerListen.JobPreparationState> preparationStateListener	= new Listenable.Listener<JobPreparationManagerListen.JobPreparationState>() {
		@Override
		public void changed(JobPreparationManagerListen.JobPreparationState state) {
			// Only the prepare state carries the job being edited. Any other state clears editJob.
			if (state instanceof JobPreparationManagerListen.JobPreparationStatePrepare) {
				editJob = ((JobPreparationManagerListen.JobPreparationStatePrepare)state).getPrepareJob();
			} else {
				editJob = null;
			}

			// Same recomputation as for the production state, so the button reflects the latest of
			// both states.
			updateNominalValuesToZeroButton();
		}
	};

	/**
	 * Sperrt den Reset-Button, wenn der bearbeitete Job derselbe ist wie der laufende Job.
	 */
	private void updateNominalValuesToZeroButton() {
		// Defaults to false, so the button stays enabled whenever either job or either repository
		// source is missing.
		boolean isEditJobIdAndRunningJobIdSame = false;

		// Guards against null before equals is called on the repository sources.
		if(editJob != null && runningJob != null && runningJob.getJobRepositorySource() != null && editJob.getJobRepositorySource() != null) {
			if(runningJob.getJobRepositorySource().equals(editJob.getJobRepositorySource())) {
				// Example: both jobs come from the same repository source with id 7 on each, so
				// the flag is true and the button is disabled. If the running job had id 8, or
				// came from another source, the flag stays false and the button is enabled.
				isEditJobIdAndRunningJobIdSame = editJob.getJob().getId() == runningJob.getJob().getId();
			}
		}

		if(isEditJobIdAndRunningJobIdSame) {
			buttonNominalValuesToZero.setEnabled(false);
		} else {
			buttonNominalValuesToZero.setEnabled(true);
		}
	}

	/**
	 * Die Nominalwerte auf 0 zuruecksetzen.
	 */
	private final ActionListener nominalValuesToZeroActionListener	= new ActionListener() {
		@Override
		public void actionPerformed(final ActionEvent e) {
			// A click before the first reconnect finds both entities null and does nothing.
			if (controlLenghtViewEntity != null && controlSideViewEntity != null) {
				try {
					// The four writes run in order. If one throws BusinessException, the values
					// already written stay at 0, the remaining ones are skipped, and the error is
					// only logged.
					controlLenghtViewEntity.getSetValueFixItem().setValue(0d);
					controlLenghtViewEntity.getSetValueSeqItem().setValue(0d);
					controlSideViewEntity.getSetValueFixItem().setValue(0d);
					controlSideViewEntity.getSetValueSeqItem().setValue(0d);
				} catch (BusinessException ex) {
					// The exception is joined into the message as a string, so the log line holds
					// its text but not its stack trace.
					log.error("Error occured while setting nominal values to zero - " + ex);
				}
			}
		}
	};

	/**
	 * Erneuert die I18N-Ressourcen.
	 * 
	 * @param i18n
	 *            the I18N version of the resources.
	 */
	public void updateI18NResources(II18N i18n) {
		// The unit text comes from the unit manager's key for the length unit type, and both unit
		// labels show that same text.
		IUnitManager unitManager = UnitManager.getInstance();
		String unit = i18n.getString(unitManager.getUnitI18nKey(UnitType.LENGTH));
		buttonNominalValuesToZero.setText(i18n.getString("melvelor.register.job.controller.referencevalue.reset")); //$NON-NLS-1$
		buttonNominalValuesToZero
							.setToolTipText(i18n.getString("melvelor.register.job.controller.referencevalue.reset.tooltip")); //$NON-NLS-1$

		// The same two keys for sequential and fixed measurement serve both the length and the
		// side headers and input titles; only the tooltips use separate length and side keys.
		labelSetValueSeqLength.setText(i18n.getString("melvelor.register.job.controller.referencevalue.folgemessung")); //$NON-NLS-1$
		labelSetValueSeqSide.setText(i18n.getString("melvelor.register.job.controller.referencevalue.folgemessung")); //$NON-NLS-1$
		labelSetValueFixLength.setText(i18n.getString("melvelor.register.job.controller.referencevalue.standmessung")); //$NON-NLS-1$
		labelSetValueFixSide.setText(i18n.getString("melvelor.register.job.controller.referencevalue.standmessung")); //$NON-NLS-1$

		labelSetValueUnitLength.setText(unit);
		labelSetValueUnitSide.setText(unit);

		textFieldSetValueSeqLength
				.setInputTitle(i18n.getString("melvelor.register.job.controller.referencevalue.folgemessung")); //$NON-NLS-1$
		textFieldSetValueSeqLength
				.setToolTipText(i18n.getString("melvelor.register.job.controller.referencevalue.folgemessung.laengs.tooltip")); //$NON-NLS-1$

		textFieldSetValueSeqSide
				.setInputTitle(i18n.getString("melvelor.register.job.controller.referencevalue.folgemessung")); //$NON-NLS-1$
		textFieldSetValueSeqSide
				.setToolTipText(i18n.getString("melvelor.register.job.controller.referencevalue.folgemessung.seite.tooltip")); //$NON-NLS-1$

		textFieldSetValueFixLength
				.setInputTitle(i18n.getString("melvelor.register.job.controller.referencevalue.standmessung")); //$NON-NLS-1$
		textFieldSetValueFixLength
				.setToolTipText(i18n.getString("melvelor.register.job.controller.referencevalue.standmessung.laengs.tooltip")); //$NON-NLS-1$

		textFieldSetValueFixSide
				.setInputTitle(i18n.getString("melvelor.register.job.controller.referencevalue.standmessung")); //$NON-NLS-1$
		textFieldSetValueFixSide
				.setToolTipText(i18n.getString("melvelor.register.job.controller.referencevalue.standmessung.seite.tooltip")); //$NON-NLS-1$


		// Sets the separator panel's own heading text, placed according to the text position set
		// in createSetValuesPanel.
		setText(i18n.getString("melvelor.register.job.controller.referencevalue.referencevalue")); //$NON-NLS-1$
	}
}
