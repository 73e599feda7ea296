package de.melvelor.register.presentation.form.prepare.controller;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.melvelor.commons.i18n.II18N;
import de.melvelor.register.domain.config.MelvelorBusinessException;
import de.melvelor.register.presentation.bean.EPrintUnitFacadeMultiSelectionButtonPanel;
import de.melvelor.register.presentation.model.api.job.printunit.configuration.registercontrol.RegisterControlViewEntity;
import de.melvelor.touch.EPanel;
import de.melvelor.touch.MelvelorColor;

import org.apache.log4j.Logger;

/**
 * Diese Klasse enthält die verschiedenen Unterpanels für Sollwerte, Toleranzenund Parameter in einem eigenen Panel.
 */
public class SetPointValuesTolerancesPanels extends EPanel {

	/** Die serielle Versionsnummer. */
	private static final long serialVersionUID = 1L;

	/** der Logger */
	private static final Logger log = Logger.getLogger(SetPointValuesTolerancesPanels.class);

	/** Unterpanel mit dem MultiSelectionButtonPane zur Selektion der RegisterControl. */
	private EPrintUnitFacadeMultiSelectionButtonPanel printButtonSelectionPanel;

	/** Unterpanel für die Anzeige und Änderung des Aktivierungsstatus. */
	private ControllerActivationPanel activationPanel;

	/** Unterpanel für die Anzeige und Änderung der Setpoint Items. */
	private SetValuesPanel setValuesPanel;

	/** Unterpanel für die Anzeige und Änderung der Control Parameter Sets. */
	private ControlParameterSetsPanel parameterSetsPanel;

	/** Unterpanel für die Anzeige und Änderung der Tolerancen. */
	private TolerancesPanel tolerancePanel;

	/**
	 * Konstruktor.
	 * 
	 * @param mainLayout
	 *            Haupt-Layout.
	 */
	public SetPointValuesTolerancesPanels(FormLayout mainLayout) {
		// The layout must be set before init adds the subpanels, because their CellConstraints are
		// only understood by FormLayout.
		setLayout(mainLayout);
		setBackground(MelvelorColor.getFormBackgroundColor());
	}

	/**
	 * Initialisiert das Panel mit den Sollwert-, Toleranz- und Parameterunterpanel
	 * 
	 * @param newPrintButtonSelectionPanel
	 *            Unterpanel mit dem MultiSelectionButtonPane zur Selektion der RegisterControl.
	 * @param printButtonSelectionPanelCellConstraints
	 *            die Zellbeschreibung für die Position von newPrintButtonSelectionPanel
	 * @param newActivationPanel
	 *            Unterpanel für die Anzeige und Änderung des Aktivierungsstatus.
	 * @param activationPanelCellConstraints
	 *            die Zellbeschreibung für die Position von newActivationPanel
	 * @param newSetValuesPanel
	 *            Unterpanel für die Anzeige und Änderung der Setpoint Items.
	 * @param setValuesPanelCellConstraints
	 *            die Zellbeschreibung für die Position von newSetValuesPanel
	 * @param newParameterSetsPanel
	 *            Unterpanel für die Anzeige und Änderung der Control Parameter Sets.
	 * @param parameterSetsPanelConstraints
	 *            die Zellbeschreibung für die Position von newParameterSetsPanel
	 * @param newTolerancePanel
	 *            Unterpanel für die Anzeige und Änderung der Tolerancen.
	 * @param tolerancePanelCellConstraints
	 *            die Zellbeschreibung für die Position von newTolerancePanel
	 */
	public void init(EPrintUnitFacadeMultiSelectionButtonPanel newPrintButtonSelectionPanel,
					 CellConstraints printButtonSelectionPanelCellConstraints,
					 ControllerActivationPanel newActivationPanel, CellConstraints activationPanelCellConstraints,
					 SetValuesPanel newSetValuesPanel, CellConstraints setValuesPanelCellConstraints,
					 ControlParameterSetsPanel newParameterSetsPanel,
					 CellConstraints parameterSetsPanelConstraints, TolerancesPanel newTolerancePanel,
					 CellConstraints tolerancePanelCellConstraints) {
		// All five fields must be set here before reconnect, disconnect or updateI18NResources
		// run, because those methods use them without null checks.
		printButtonSelectionPanel = newPrintButtonSelectionPanel;
		activationPanel = newActivationPanel;
		setValuesPanel = newSetValuesPanel;
		parameterSetsPanel = newParameterSetsPanel;
		tolerancePanel = newTolerancePanel;

		// Every constraint must name a cell that exists in the layout given to the constructor,
		// since all five subpanels are placed in that one layout.
		add(printButtonSelectionPanel, printButtonSelectionPanelCellConstraints);
		add(activationPanel, activationPanelCellConstraints);
		add(setValuesPanel, setValuesPanelCellConstraints);
		add(parameterSetsPanel, parameterSetsPanelConstraints);
		add(tolerancePanel, tolerancePanelCellConstraints);
	}

	/**
	 * Wird vom Bean-Controller aufgerufen, um die View mit dem Bean und allen daran haengenden Komponenten zu verbinden.
	 * 
	 * @param controlLengthViewEntity
	 *            der UI-cache der Längsregisterregelung.
	 * @param controlSideViewEntity
	 *            der UI-cache der Seitenregisterregelung.
	 * @throws MelvelorBusinessException
	 *             wenn Fehler beim Connecten.
	 */
	public void reconnect(RegisterControlViewEntity controlLengthViewEntity,
			RegisterControlViewEntity controlSideViewEntity) throws MelvelorBusinessException {
		// The panels are connected one after another. If one throws MelvelorBusinessException, the
		// panels before it are already connected and the ones after it stay unconnected.
		printButtonSelectionPanel.reconnect();
		activationPanel.reconnect(controlLengthViewEntity, controlSideViewEntity);
		setValuesPanel.reconnect(controlLengthViewEntity, controlSideViewEntity);
		tolerancePanel.reconnect(controlLengthViewEntity, controlSideViewEntity);
		// Tolerances are connected before parameter sets, unlike the order in which init adds
		// them.
		parameterSetsPanel.reconnect(controlLengthViewEntity, controlSideViewEntity);
	}

	/**
	 * Wird vom Bean-Controller aufgerufen, um die View von ihm selbst und allen daran haengenden Komponenten zu
	 * trennen.
	 */
	public void disconnect() {
		// Follows the same order as reconnect, not the reverse; every subpanel connected there is
		// disconnected here.
		printButtonSelectionPanel.disconnect();
		activationPanel.disconnect();
		setValuesPanel.disconnect();
		tolerancePanel.disconnect();
		parameterSetsPanel.disconnect();
	}

	/**
	 * Erneuert die I18N-Ressourcen.
	 * 
	 * @param i18n
	 *            the I18N version of the resources.
	 */
	public void updateI18NResources(II18N i18n) {

		// The selection panel only gets its tooltip here; unlike the other subpanels it is not
		// asked to refresh its own texts.
		printButtonSelectionPanel
			.setToolTipText(i18n.getString("melvelor.register.job.controller.referencevalue.printbutton.tooltip")); //$NON-NLS-1$

		activationPanel.updateI18NResources(i18n);
		setValuesPanel.updateI18NResources(i18n);
		tolerancePanel.updateI18NResources(i18n);
		parameterSetsPanel.updateI18NResources(i18n);
	}
}
