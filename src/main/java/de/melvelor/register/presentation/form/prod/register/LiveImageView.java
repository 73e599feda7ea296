/*
 * Declares what the production register form needs from a live image display. It covers the panel
 * and its layout constraints, a button panel, language updates and flags for active gate and mark
 * movement. It also sets a reconnect, disconnect and dispose lifecycle, plus a nested set of texts
 * for the position spinners.
 */
package de.melvelor.register.presentation.form.prod.register;

import com.jgoodies.forms.layout.CellConstraints;

import de.melvelor.commons.i18n.II18N;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.touch.EPanel;

public interface LiveImageView
{

	EPanel getPanel();

	CellConstraints getPanelCellConstraints();

	EPanel getButtonPanel();

	void updateI18NResources(II18N ii18n);

	LiveImageViewI18n getLiveImageViewI18n();

	Listenable<Boolean> getGateMovementActiveListenable();

	Listenable<Boolean> getMarkMovementActiveListenable();

	void reconnect();

	void disconnect();

	void updateButtonPanel();

	void dispose();

	/**
	 * Label and tooltip texts for the position spinner and the position-per-impression spinner.
	 */
	interface LiveImageViewI18n
	{
		String getPositionSpinnerLabel();

		String getPositionSpinnerTooltip();

		String getPositionPerImpressionSpinnerLabel();

		String getPositionPerImpressionSpinnerTooltip();
	}

}
