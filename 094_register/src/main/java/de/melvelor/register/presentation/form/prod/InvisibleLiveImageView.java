/*
 * Implements LiveImageView with a view that shows nothing. It hands out two empty panels and a
 * listener that discards every live image. Its lifecycle methods for disconnect, reconnect,
 * dispose, I18N update and button panel update do nothing. Callers use it through the same
 * interface as any other view. All of its state is created once in the constructor and never
 * changes afterwards.
 */
package de.melvelor.register.presentation.form.prod;

import com.jgoodies.forms.layout.CellConstraints;

import de.melvelor.loosecoupling.property.Listenable.Listener;
import de.melvelor.register.machine.processor.api.measurement.feedback.LiveImage;
import de.melvelor.touch.EPanel;
import de.melvelor.commons.i18n.I18N;
import de.melvelor.commons.i18n.II18N;

class InvisibleLiveImageView implements LiveImageView {

    private static final II18N i18n = I18N.getInstance();

    private EPanel emptyViewPanel;
    private CellConstraints emptyViewPanelCellConstraints;
    private EPanel emptyButtonPanel;
    private LiveImageView.LiveImageViewI18n liveImageViewI18n;

    /**
     * Ignores every image, so registering it with a live image source has no visible effect.
     */
    private final Listener<LiveImage> liveImageListener = new Listener<LiveImage>() {

        @Override
        public void changed(LiveImage property) {
            // nothing to display
        }
    };

    public InvisibleLiveImageView() {
        // In the forms layout notation, "1, 1, fill, fill" places the panel in column 1 and row 1
        // and fills that cell in both directions.
        emptyViewPanelCellConstraints = new CellConstraints("1, 1, fill, fill");
        emptyViewPanel = new EPanel();
        emptyButtonPanel = new EPanel();

        // Only the two position spinner texts come from the resource bundle, and they are looked
        // up again on each call. The two per-impression texts are always empty strings.
        liveImageViewI18n = new LiveImageViewI18n() {            
            @Override
            public String getPositionSpinnerTooltip() {
                return i18n.getString("melvelor.register.production.oscilogram.torposition.tooltip");
            }
            
            @Override
            public String getPositionSpinnerLabel() {
                return i18n.getString("melvelor.register.production.oscilogram.torposition");
            }
            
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
    public Listener<LiveImage> getLiveImageListener() {
        return liveImageListener;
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
    public void disconnect() {
        // do nothing for not registered listeners
    }

    @Override
    public void reconnect() {
        // do nothing for not registered listeners
    }

    @Override
    public void dispose() {
     // nothing to dispose
    }

    @Override
    public void updateI18NResources(II18N i18n) {
        // nothing to change   
    }

    @Override
    public EPanel getButtonPanel() {
        return emptyButtonPanel;
    }

    @Override
    public void updateButtonPanel() {
        // nothing to change
    }


    @Override
    public LiveImageViewI18n getLiveImageViewI18n() {
        return liveImageViewI18n;
    }
}
