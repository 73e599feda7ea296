package de.melvelor.register.presentation.bean.sensorcontrol;

import de.melvelor.commons.i18n.II18N;

/**
 * Supplies every tooltip text of one sensor control. Each call receives the I18N instance, so
 * texts follow the current language. The factory hands one builder to both the header panel and
 * the register control.
 */
public interface SensorControlTooltipBuilder {

	/**
	 * Erzeugt den Tooltip für den Header des SensorControls.
	 *
	 * @param i18n                        Die Instanz der I18N, über die
	 *                                    Übersetzungen vorgenommen werden.
	 */
	public String getHeaderTooltip(II18N i18n);

	/**
	 * Erzeugt den Tooltipp für den Visualizer
	 *
	 * @param i18n                        Die Instanz der I18N, über die
	 *                                    Übersetzungen vorgenommen werden.
	 */
	public String getVisualizerTooltip(II18N i18n);

	/**
	 * Erzeugt die Tooltips für die Wests des SensorControls. Die Anzahl der Tooltips
	 * muss der Anzahl der Wests im RegisterControl entsprechen!
	 *
	 * @param i18n                        Die Instanz der I18N, über die
	 *                                    Übersetzungen vorgenommen werden.
	 */
	public String[] getWestTooltips(II18N i18n);

	/**
	 * Erzeugt die Tooltips für die Easts des SensorControls. Die Anzahl der Tooltips
	 * muss der Anzahl der Easts im RegisterControl entsprechen!
	 *
	 * @param i18n                        Die Instanz der I18N, über die
	 *                                    Übersetzungen vorgenommen werden.
	 */
	public String[] getEastTooltips(II18N i18n);

	/**
	 * Erzeugt die Tooltips für die Footer des SensorControls. Die Anzahl der Tooltips
	 * muss der Anzahl der Footer im RegisterControl entsprechen!
	 *
	 * @param i18n                        Die Instanz der I18N, über die
	 *                                    Übersetzungen vorgenommen werden.
	 */
	public String[] getFooterTooltips(II18N i18n);

}
