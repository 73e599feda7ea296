/*
 * Shows a one-line header naming an EKR by its one-based number and, if it is assigned to a print
 * unit, that unit's one-based number too. init stores the EKR, the i18n delegate and the
 * configuration facades and creates the label. updateI18NResources loads the wording, and
 * reconnect finds the print unit. Both end in updateHeader, so the label is rebuilt whenever
 * either part changes.
 */
package de.melvelor.register.presentation.form.prod.ekr;

import com.jgoodies.forms.layout.CellConstraints;

import de.melvelor.commons.i18n.II18N;
import de.melvelor.framework.layout.ILayout;
import de.melvelor.framework.layout.ILayoutDatabase;
import de.melvelor.register.domain.config.IMotorConfigurationFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitContainerFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.machine.component.ekr.api.common.CommonEKR;
import de.melvelor.touch.ELabel;
import de.melvelor.touch.EPanel;
import de.melvelor.touch.MelvelorBorderFactory;

public class EKRHeaderPanel<T extends Number> {

	private EPanel headerPanel;
	private CellConstraints cellConstraints;
	private ELabel headerLabel; 
	
	private CommonEKR<T> ekr;
	private EkrI18nDelegate ekrI18nDelegate;
	private IMotorConfigurationFacade motorConfiguration;
	private IPrintUnitContainerFacade printUnitContainer;
	/**
	 * Recomputed on every reconnect; null means the EKR is disabled or no print unit references
	 * it.
	 */
	private IPrintUnitFacade printUnit;
	
	/* =============================== */
	/*       constructors              */
	/* =============================== */
	EKRHeaderPanel(final ILayoutDatabase layoutDatabase) {
		final ILayout layout = layoutDatabase.getLayout(
				"presentation.form.prod.EKR60ProComForm.EKR60Panel.HeaderPanel");
		headerPanel = new EPanel(layout.getFormLayout());
		headerPanel.setBorder(MelvelorBorderFactory.createContentPanelBorder(0, 0, 1, 0));
		cellConstraints = layout.getCellConstraints();
	}


	/* =============================== */
	/*       simple getters            */
	/* =============================== */
	EPanel getPanel() {
		return headerPanel;
	}
	CellConstraints getCellConstraints() {
		return cellConstraints;
	}


	/* =============================== */
	/*       lifecycle             	   */
	/* =============================== */
	// initializes panel and its local variables
	void init(
			final CommonEKR<T> newEkr,
			final EkrI18nDelegate newEkrI18nDelegate,
			final IMotorConfigurationFacade newMotorConfiguration,
			final IPrintUnitContainerFacade newPrintUnitContainer) {
		ekr = newEkr;
		ekrI18nDelegate = newEkrI18nDelegate;
		motorConfiguration = newMotorConfiguration;
		printUnitContainer = newPrintUnitContainer;

		headerLabel = new ELabel();
		headerPanel.add(headerLabel, new CellConstraints(2, 2));
	}
	
	/**
	 * Filled in by updateI18NResources; until then the header has no product wording.
	 */
	private String resourceTextEkr = "";
	private String resourceTextUsedInPrintUnit = "";

	private void updateHeader() {
		// Indices are zero-based internally and shown one-based. For example, an EKR with index 0
		// and a print unit with index 2 give "<ekr text> 1 - <used text> 3".
		String ekrIndex = ekr != null ? String.valueOf(ekr.getIndex() + 1) : "";
		String ekrText = resourceTextEkr + " " + ekrIndex;
		String printUnitIndex = printUnit != null ? String.valueOf(printUnit.getIndex() + 1) : "";
		// When no print unit was found, the print-unit suffix is left off and only the EKR part is
		// shown.
		headerLabel.setText(printUnitIndex.equals("") ? ekrText : ekrText + " - " + resourceTextUsedInPrintUnit + " " + printUnitIndex);
	}

	// updates header texts in panel, when language was changed
	void updateI18NResources(final II18N i18n) {
		// The product key comes from the delegate, so different EKR types get their own header
		// wording.
		resourceTextEkr = i18n.getString(ekrI18nDelegate.getProductKey());
		resourceTextUsedInPrintUnit = i18n.getString("melvelor.register.production.ekr.ekr60usedinprintunit");
		updateHeader();
	}
	// when reconnecting it looks up the print unit the enabled ekr is assigned to and updates the header
	void reconnect() {
		// Cleared first so that a previous assignment does not survive after the EKR is disabled
		// or reassigned.
		printUnit = null;
		if (ekr.getEnabledListenable().readAdmitNullValue()) {
			for (IPrintUnitFacade localPrintUnit : printUnitContainer.getAllPrintUnitInstances()) {
				// The motor configuration stores EKR references one-based, with 0 meaning no EKR.
				// That is why 0 is excluded and the comparison uses ekr.getIndex() + 1.
				int ekrMotorIndex = motorConfiguration.getMotorConfigurationSide(localPrintUnit.getIndex()).getEkrIndex();
				if (ekrMotorIndex != 0 && ekrMotorIndex == ekr.getIndex() + 1) {
					// The loop does not stop at a match, so if several print units reference this
					// EKR, the last one returned by the container wins.
					printUnit = localPrintUnit;
				}
			}
		}
		updateHeader();
	}
	
	// this panel registers no listeners, so there is nothing to remove
	void disconnect() {
		// Returns early when init has not run; in either case there is nothing to detach.
		if (ekr == null) return;
	}
	
	void dispose() {
		disconnect();
	}
	
}
