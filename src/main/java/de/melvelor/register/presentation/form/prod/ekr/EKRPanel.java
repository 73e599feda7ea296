/*
 * Builds the view for one EKR unit as a tree of child panels: a header, and a PME area that holds
 * the mode panel plus a sub-panel with the error, positions and edge panels. `init` creates the
 * children and places them. It also hands every child the same commands and feedback taken from
 * the EKR. `updateI18NResources`, `reconnect`, `disconnect` and `dispose` each forward to all five
 * children. The `connected` flag keeps `disconnect` from running twice.
 */
package de.melvelor.register.presentation.form.prod.ekr;

import com.jgoodies.forms.layout.CellConstraints;

import de.melvelor.commons.i18n.II18N;
import de.melvelor.framework.layout.ILayout;
import de.melvelor.framework.layout.ILayoutDatabase;
import de.melvelor.register.domain.config.IMotorConfigurationFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitContainerFacade;
import de.melvelor.register.machine.component.ekr.api.common.CommonEKR;
import de.melvelor.register.machine.component.ekr.api.common.EKRCommonCommands;
import de.melvelor.register.machine.component.ekr.api.common.EKRCommonFeedback;
import de.melvelor.touch.EPanel;
import de.melvelor.touch.MelvelorBorderFactory;

/**
 * Konkrete EKR-Ansicht. Ist Blattkomponente des Composite.
 * 
 * @param <T> ebenenuebergreifender Datentyp
 */
public class EKRPanel<T extends Number> {
	/**
	 * Handed to the positions panel so it knows the concrete number type behind T.
	 */
	private final Class<T> tClazz;

	private final EPanel ekrPanel;
	private final CellConstraints cellConstraints;
	private final ILayoutDatabase layoutDatabase;
	private final ILayout ekrLayout;
	private final EkrI18nDelegate ekrI18nDelegate;
	private final PMEPanelDelegate pmePanelDelegate;

	private EKRHeaderPanel<T> ekrHeaderPanel;
	private EKRPositionsPanel<T> ekrPositionsPanel;
	private EKRModePanel<T> ekrModePanel;
	private EKREdgePanel<T> ekrEdgePanel;
	private EKRErrorPanel<T> ekrErrorPanel;

	private CommonEKR<T> ekr;
	/**
	 * True after init or reconnect, false before init and after disconnect; it guards disconnect.
	 */
	private boolean connected;

	/**
	 * Konstruktor.
	 * 
	 * @param layoutDatabase      Layoutdatenbank
	 * @param ekrI18nDelegate     i18n-Delegat
	 * @param pmePanelDelegate    delegat fuer das PME-panel
	 * @param tClazz              gibt an, auf welchen konkreten Typ die generische Klasse T referenziert.
	 */
	EKRPanel(final ILayoutDatabase layoutDatabase, final EkrI18nDelegate ekrI18nDelegate, final PMEPanelDelegate pmePanelDelegate, final Class<T> tClazz) {
		super();

		this.layoutDatabase = layoutDatabase;
		ekrLayout = layoutDatabase.getLayout("presentation.form.prod.EKR60ProComForm.EKR60Panel");
		ekrPanel = new EPanel(ekrLayout.getFormLayout());
		// Content border of thickness 1 on every side.
		ekrPanel.setBorder(MelvelorBorderFactory.createContentPanelBorder(1, 1, 1, 1));
		cellConstraints = ekrLayout.getCellConstraints();
		this.ekrI18nDelegate = ekrI18nDelegate;
		this.pmePanelDelegate = pmePanelDelegate;
		this.tClazz = tClazz;
	}

	/**
	 * @return den Wert von ekrPanel
	 */
	EPanel getPanel() {
		return ekrPanel;
	}

	/**
	 * @return den Wert von cellConstraints
	 */
	CellConstraints getCellConstraints() {
		return cellConstraints;
	}

	/**
	 * Init.
	 * 
	 * @param newEkr EKR
	 * @param motorConfiguration Motorkonfiguration-Fassadeninterface
	 * @param printUnitContainer Druckwerkecontainer
	 */
	void init(final CommonEKR<T> newEkr, final IMotorConfigurationFacade motorConfiguration, final IPrintUnitContainerFacade printUnitContainer) {
		ekr = newEkr;
		// Set here, so a disconnect right after init also reaches the child panels even if
		// reconnect was never called.
		connected = true;

		ILayout iLayout = layoutDatabase.getLayout("presentation.form.prod.EKR60ProComForm.EKR60Panel.HeaderPanel");
		ekrHeaderPanel = new EKRHeaderPanel<T>(layoutDatabase);
		ekrHeaderPanel.init(ekr, ekrI18nDelegate, motorConfiguration, printUnitContainer);
		ekrPanel.add(ekrHeaderPanel.getPanel(), ekrHeaderPanel.getCellConstraints());

		iLayout = layoutDatabase.getLayout("presentation.form.prod.EKR60ProComForm.EKR60Panel.PMEPanel");
		// The PME panel takes its form layout from the delegate but its position in this panel
		// from the PMEPanel layout entry.
		final EPanel pmePanel = new EPanel(pmePanelDelegate.getFormLayout());
		ekrPanel.add(pmePanel, iLayout.getCellConstraints());
		// These same commands and feedback objects are shared by the mode, error, positions and
		// edge panels.
		final EKRCommonCommands commands = ekr.getCommands();
		final EKRCommonFeedback<T> feedback = ekr.getFeedback();
		ekrModePanel = new EKRModePanel<T>(layoutDatabase);
		ekrModePanel.init(commands, feedback);
		pmePanel.add(ekrModePanel.getPanel(), pmePanelDelegate.getModePanelCellconstraints());

		iLayout = layoutDatabase.getLayout("presentation.form.prod.EKR60ProComForm.EKR60Panel.PMEPanel.PositionsAndErrorPanel");
		// Holds three children: the error, positions and edge panels, each placed by its own cell
		// constraints.
		final EPanel positionAndErrorPanel = new EPanel(iLayout.getFormLayout());
		pmePanel.add(positionAndErrorPanel, pmePanelDelegate.getPositionsAndErrorPanleCellconstraints());
		ekrErrorPanel = new EKRErrorPanel<T>(layoutDatabase);
		ekrErrorPanel.init(feedback);
		positionAndErrorPanel.add(ekrErrorPanel.getPanel(), ekrErrorPanel.getCellConstraints());
		ekrPositionsPanel = new EKRPositionsPanel<T>(layoutDatabase, tClazz);
		ekrPositionsPanel.init(feedback, ekrI18nDelegate);
		positionAndErrorPanel.add(ekrPositionsPanel.getPanel(), ekrPositionsPanel.getCellConstraints());
		ekrEdgePanel = new EKREdgePanel<>(layoutDatabase);
		ekrEdgePanel.init(commands, feedback);
		positionAndErrorPanel.add(ekrEdgePanel.getPanel(), ekrEdgePanel.getCellConstraints());
	}

	/**
	 * Aktualisiert den i18n-Ressourcenbestand dieses UIs.
	 * 
	 * Darzustellende Texte und ggf. Fonts werden aus dem internationalisierten Ressourcenbestand gelesen.
	 * 
	 * @param i18n Referenz auf i18n-Schnittstelle.
	 */
	void updateI18NResources(final II18N i18n) {
		// Needs init first, since the child panels are null until then.
		ekrHeaderPanel.updateI18NResources(i18n);
		ekrModePanel.updateI18NResources(i18n);
		ekrEdgePanel.updateI18NResources(i18n);
		ekrPositionsPanel.updateI18NResources(i18n);
		ekrErrorPanel.updateI18NResources(i18n);
	}

	/**
	 * (Re-)Connect.
	 */
	void reconnect() {
		// No connected check here; the flag is set only after all five children have reconnected.
		ekrHeaderPanel.reconnect();
		ekrModePanel.reconnect();
		ekrEdgePanel.reconnect();
		ekrPositionsPanel.reconnect();
		ekrErrorPanel.reconnect();
		connected = true;
	}

	/**
	 * Disconnect.
	 */
	void disconnect() {
		// connected is false before init and after an earlier disconnect, so repeated calls are
		// ignored; reconnect sets it again.
		if (!connected) {
			return;
		}

		ekrHeaderPanel.disconnect();
		ekrEdgePanel.disconnect();
		ekrModePanel.disconnect();
		ekrPositionsPanel.disconnect();
		ekrErrorPanel.disconnect();
		
		// Clearing ekr does not affect a later reconnect, which works only through the child
		// panels.
		ekr = null;
		connected = false;
	}

	/**
	 * Aufräumen.
	 */
	void dispose() {
		// Disconnects first, which does nothing when already disconnected, and then disposes each
		// child; init must have run for the children to exist.
		disconnect();
		ekrHeaderPanel.dispose();
		ekrModePanel.dispose();
		ekrEdgePanel.dispose();
		ekrPositionsPanel.dispose();
		ekrErrorPanel.dispose();
	}

}
