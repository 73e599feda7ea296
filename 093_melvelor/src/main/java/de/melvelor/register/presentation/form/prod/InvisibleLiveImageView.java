/*
 * Provides a live-image view that shows nothing, for the case where no sensor variant is known.
 * Its panel and button panel are empty, both movement-active properties are set to false once and
 * not changed again by this class, and most lifecycle calls do nothing. The only visible effect is
 * in reconnect, which hides the top display button panel handed in at construction.
 */
package de.melvelor.register.presentation.form.prod;

import com.jgoodies.forms.layout.CellConstraints;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.touch.EPanel;
import de.melvelor.commons.i18n.I18N;
import de.melvelor.commons.i18n.II18N;

class InvisibleLiveImageView implements LiveImageView {

    private static final II18N i18n = I18N.getInstance();

    private final EPanel emptyViewPanel;
    private final CellConstraints emptyViewPanelCellConstraints;
    private final EPanel topDisplayButtonPanel;
    private final EPanel emptyButtonPanel;
    private final LiveImageViewI18n liveImageViewI18n;
    private final DefaultPropertyManager<Boolean> gateMovementActiveManager;
    private final DefaultPropertyManager<Boolean> markMovementActiveManager;

    public InvisibleLiveImageView(EPanel topDisplayButtonPanel) {
        this.topDisplayButtonPanel = topDisplayButtonPanel;

        // Both managers get false right after creation, so anyone listening through the getters
        // sees an inactive gate and mark movement. Nothing in this class changes them afterwards.
        markMovementActiveManager = new DefaultPropertyManager<Boolean>(InvisibleLiveImageView.class.getSimpleName() + "-markMovementActive");
        markMovementActiveManager.getChangeable().change(false);

        gateMovementActiveManager = new DefaultPropertyManager<Boolean>(InvisibleLiveImageView.class.getSimpleName() + "-gateMovementActive");
        gateMovementActiveManager.getChangeable().change(false);

        // Places the empty panel in the first column and row, stretched to fill the cell both
        // ways.
        emptyViewPanelCellConstraints = new CellConstraints("1, 1, fill, fill");
        emptyViewPanel = new EPanel();
        emptyButtonPanel = new EPanel();

        liveImageViewI18n = new LiveImageViewI18n() {

            @Override
            public String getPositionSpinnerTooltip() {
                // The strings are looked up from the static i18n instance on each call rather than
                // cached in the object.
                return i18n.getString("melvelor.register.production.oscilogram.torposition.tooltip");
            }

            @Override
            public String getPositionSpinnerLabel() {
                return i18n.getString("melvelor.register.production.oscilogram.torposition");
            }

            // Only the two position strings come from resources; the per-impression label and
            // tooltip stay empty.
            @Override
            public String getPositionPerImpressionSpinnerLabel() {
                return "";
            }

            @Override
            public String getPositionPerImpressionSpinnerTooltip() {
                return "";
            }
        };
    }

    @Override
    public EPanel getPanel() {
        return emptyViewPanel;
    }

    @Override
    public CellConstraints getPanelCellConstraints() {
        return emptyViewPanelCellConstraints;
    }

    @Override
    public EPanel getButtonPanel() {
        return emptyButtonPanel;
    }

    /**
     * The passed database is ignored, because the anonymous i18n object reads from the static
     * instance instead.
     */
    @Override
    public void updateI18NResources(II18N resourceDatabase) {
        // Nothing to do here.
    }

    @Override
    public LiveImageViewI18n getLiveImageViewI18n() {
        return liveImageViewI18n;
    }

    @Override
    public void updateButtonPanel() {
    }

    @Override
    public void dispose() {
        // Nothing to do here.
    }

    @Override
    public Listenable<Boolean> getGateMovementActiveListenable() {
        return gateMovementActiveManager.getListenable();
    }

    @Override
    public Listenable<Boolean> getMarkMovementActiveListenable() {
        return markMovementActiveManager.getListenable();
    }

    @Override
    public void disconnect() {
        // Nothing to do here.
    }

    /**
     * Hiding the shared top display button panel is the one side effect of this view; disconnect
     * does not show it again.
     */
    @Override
    public void reconnect() {
        topDisplayButtonPanel.setVisible(false);
    }

}
