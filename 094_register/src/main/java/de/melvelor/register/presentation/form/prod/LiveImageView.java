/*
 * Contract for a live image view. It supplies panels and layout constraints for placement, a
 * listener for incoming LiveImage values and localized texts. It also declares lifecycle calls for
 * reconnecting, disconnecting, refreshing the button panel and disposing.
 */
package de.melvelor.register.presentation.form.prod;

import com.jgoodies.forms.layout.CellConstraints;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.processor.api.measurement.feedback.LiveImage;
import de.melvelor.touch.EPanel;
import de.melvelor.commons.i18n.II18N;

interface LiveImageView {

    EPanel getPanel();

    CellConstraints getPanelCellConstraints();

    EPanel getButtonPanel();

    /**
     * Entry point through which new LiveImage values reach the view.
     */
    Listenable.Listener<LiveImage> getLiveImageListener();

    /**
     * Takes the framework's II18N, while getLiveImageViewI18n returns the view's own text struct.
     */
    void updateI18NResources(II18N i18n);

    LiveImageViewI18n getLiveImageViewI18n();

    void reconnect();

    void disconnect();

    void updateButtonPanel();

    void dispose();

    /**
     * I18N struct independent from II18n.
     */
    public interface LiveImageViewI18n {

        String getPositionSpinnerLabel();

        String getPositionSpinnerTooltip();

        String getPositionPerImpressionSpinnerLabel();

        String getPositionPerImpressionSpinnerTooltip();

    }

}
