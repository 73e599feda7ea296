/*
 * Holds the filter options area: it takes its form layout and cell constraints from a named layout
 * and gets a content-panel border, but adds no components of its own. Its only behaviour is
 * showing or hiding itself as the shared filter-panels visible flag changes, bound in
 * reconnectPanel and released in disconnectPanel. disposePanel and updateI18NResources do nothing.
 */
package de.melvelor.register.presentation.form.jobmgr;

import com.jgoodies.forms.layout.CellConstraints;

import de.melvelor.commons.i18n.II18N;
import de.melvelor.framework.layout.ILayout;
import de.melvelor.framework.layout.ILayoutDatabase;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.job.api.filter.entity.PlainJobFilterEntity;
import de.melvelor.register.presentation.model.api.filter.PlainJobFilterOptionsModel;
import de.melvelor.touch.ESeparatorPanel;
import de.melvelor.touch.MelvelorBorderFactory;

class FilterOptionsPanel extends ESeparatorPanel {

	private static final long serialVersionUID = -3532124425841410245L;


	private CellConstraints cellConstraints;


	private ILayoutDatabase layoutDatabase;

	private PlainJobFilterOptionsModel plainJobFilterOptionsModel;
	private PlainJobFilterEntity plainJobFilterEntity;


	FilterOptionsPanel(ILayoutDatabase layoutDatabase,
					   PlainJobFilterOptionsModel plainJobFilterOptionsModel) {
		super();

		this.layoutDatabase = layoutDatabase;
		this.plainJobFilterOptionsModel = plainJobFilterOptionsModel;
		this.plainJobFilterEntity = plainJobFilterOptionsModel.getPlainJobFilterEntity();

		init();
	}


	void disposePanel() {
	}


	private void init() {
		ILayout optionsLayout = layoutDatabase.getLayout(
				"presentation.form.jobmgr.JobMemoryPanel.OuterPanel.OptionsPanel");

		setLayout(optionsLayout.getFormLayout());
		super.setBorder(MelvelorBorderFactory.createContentPanelBorder(0, 1, 0, 1));

		cellConstraints = optionsLayout.getCellConstraints();
	}


	/**
	 * Set once in init, which the constructor calls, so the value is available right after
	 * construction.
	 */
	CellConstraints getCellConstraints() {
		return cellConstraints;
	}


	void reconnectPanel() {
		// Adds the same listener instance that disconnectPanel removes, so reconnectPanel and
		// disconnectPanel should alternate.
		plainJobFilterOptionsModel.getFilterPanelsVisibleManager().getListenable()
				.addListener(visibleListener);
	}


	void disconnectPanel() {
		plainJobFilterOptionsModel.getFilterPanelsVisibleManager().getListenable()
				.removeListener(visibleListener);
	}


	public void updateI18NResources(II18N i18n) {
	}


	private void onVisibleChanged(Boolean visible) {
		setVisible(visible);
	}


	/**
	 * Kept as a field so the object removed in disconnectPanel is the one added in reconnectPanel;
	 * field initializers run before the constructor body calls init.
	 */
	private final Listenable.Listener<Boolean> visibleListener = (visible) -> onVisibleChanged(visible);
}
