package de.melvelor.register.presentation.form.prod.ekr;

import com.jgoodies.forms.layout.CellConstraints;

import de.melvelor.commons.i18n.I18N;
import de.melvelor.commons.i18n.II18N;
import de.melvelor.framework.layout.ILayout;
import de.melvelor.framework.layout.ILayoutDatabase;
import de.melvelor.register.domain.config.IMotorConfigurationFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitContainerFacade;
import de.melvelor.register.machine.component.ekr.api.common.CommonEKR;
import de.melvelor.touch.EPanel;

import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.SortedMap;

/**
 * Komplexe EKR-Ansicht zur grafischen Darstellung des EKR-Zustands.
 * 
 * Ist Kompositekomponente des Composite.
 * 
 * @param <T> ebenenuebergreifender Datentyp
 */
public class EKRPanelGrid<T extends Number> {
	private EPanel gridPanel;
	private CellConstraints cellConstraints;

	/**
	 * The iteration order of this sorted map decides which grid cell each EKR panel gets.
	 */
	private SortedMap<CommonEKR<T>, EKRPanel<T>> ekrPanelMap;

	EKRPanelGrid(final ILayoutDatabase layoutDatabase) {
		super();

		final ILayout layout = layoutDatabase.getLayout("presentation.form.prod.EKR60ProComForm.EKR60PanelGrid");
		gridPanel = new EPanel(layout.getFormLayout());
		cellConstraints = layout.getCellConstraints();
	}

	/**
	 * @return den Wert von gridPanel
	 */
	EPanel getPanel() {
		return gridPanel;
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
	 * @param newEkrPanelMap Map: Ziel=> Panel
	 * @param printUnitContainer Druckwerkecontainer
	 * @param motorConfiguration Motorkonfiguration-DB-Fasade
	 */
	void init(final SortedMap<CommonEKR<T>, EKRPanel<T>> newEkrPanelMap, final IPrintUnitContainerFacade printUnitContainer,
			final IMotorConfigurationFacade motorConfiguration) {
		ekrPanelMap = newEkrPanelMap;
		for (final Map.Entry<CommonEKR<T>, EKRPanel<T>> entry : ekrPanelMap.entrySet()) {
			entry.getValue().init(entry.getKey(), motorConfiguration, printUnitContainer);
		}

		// Texts are loaded with the global I18N instance right after the children are built,
		// because the panels have none until then.
		updateI18NResources(I18N.getInstance());
	}

	/**
	 * Aktualisiert den i18n-Ressourcenbestand dieses UIs.
	 * 
	 * Darzustellende Texte und ggf. Fonts werden aus dem internationalisierten Ressourcenbestand gelesen.
	 * 
	 * @param i18n Referenz auf i18n-Schnittstelle.
	 */
	void updateI18NResources(final II18N i18n) {
		// Before init there are no panels to update.
		if (ekrPanelMap == null) { // NOPMD
			return;
		}

		for (final Map.Entry<CommonEKR<T>, EKRPanel<T>> entry : ekrPanelMap.entrySet()) {
			entry.getValue().updateI18NResources(i18n);
		}
	}

	/**
	 * (Re-)Connect.
	 * 
	 * Setzt die grafischen Komponenten ab.
	 * 
	 * @param alignedRightToLeft true, falls Ziele (Druckwerke) von rechts nach links aufsteigend dargestellt werden sollen.
	 */
	void reconnect(final boolean alignedRightToLeft) {
		// Clears the previous placement, so a change of alignedRightToLeft re-lays the panels
		// instead of adding them a second time.
		gridPanel.removeAll();

		// Six cells given as (column, row), filled row by row. Left to right puts the first EKR in
		// column 2; right to left puts it in column 4, so three EKRs land at (4,2), (2,2) and
		// (4,4). At most six panels fit, since poll() returns null once the queue is empty.
		final Queue<CellConstraints> queue = new LinkedList<>();
		if (!alignedRightToLeft) {
			queue.offer(new CellConstraints(2, 2));
			queue.offer(new CellConstraints(4, 2));
			queue.offer(new CellConstraints(2, 4));
			queue.offer(new CellConstraints(4, 4));
			queue.offer(new CellConstraints(2, 6));
			queue.offer(new CellConstraints(4, 6));
		} else {
			queue.offer(new CellConstraints(4, 2));
			queue.offer(new CellConstraints(2, 2));
			queue.offer(new CellConstraints(4, 4));
			queue.offer(new CellConstraints(2, 4));
			queue.offer(new CellConstraints(4, 6));
			queue.offer(new CellConstraints(2, 6));
		}

		ekrPanelMap.values().stream().forEach(ekrPanel -> gridPanel.add(ekrPanel.getPanel(), queue.poll()));

		// All panels are placed before any of them is reconnected.
		ekrPanelMap.values().stream().forEach(ekr -> ekr.reconnect());
	}

	/**
	 * Disconnect.
	 */
	void disconnect() {
		// Disconnect before init does nothing, and each EKRPanel also ignores repeated calls.
		if (ekrPanelMap == null) { // NOPMD
			return;
		}

		ekrPanelMap.values().stream().forEach(ekr -> ekr.disconnect());
	}

	/**
	 * Aufräumen.
	 */
	void dispose() {
		disconnect();
	}
}
