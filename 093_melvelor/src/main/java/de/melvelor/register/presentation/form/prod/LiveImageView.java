/*
 * Defines the contract for the live-image area of the production form. An implementation supplies
 * its content panel with layout constraints, a button panel, the texts for the position spinners,
 * and two boolean listenables for gate and mark movement. It also exposes reconnect, disconnect
 * and dispose for its lifecycle.
 */
package de.melvelor.register.presentation.form.prod;

import com.jgoodies.forms.layout.CellConstraints;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.touch.EPanel;
import de.melvelor.commons.i18n.II18N;

interface LiveImageView {

    EPanel getPanel();

    CellConstraints getPanelCellConstraints();

    EPanel getButtonPanel();

    void updateI18NResources(II18N resourceDatabase);

    LiveImageViewI18n getLiveImageViewI18n();

    Listenable<Boolean> getGateMovementActiveListenable();

    Listenable<Boolean> getMarkMovementActiveListenable();

    void reconnect();

    void disconnect();

    void updateButtonPanel();

    void dispose();

    /**
     * Supplies labels and tooltips for the position spinners; an implementation may return its own
     * texts or empty ones.
     */
    interface LiveImageViewI18n {

        String getPositionSpinnerLabel();

        String getPositionSpinnerTooltip();

        String getPositionPerImpressionSpinnerLabel();

        String getPositionPerImpressionSpinnerTooltip();
    }
}
