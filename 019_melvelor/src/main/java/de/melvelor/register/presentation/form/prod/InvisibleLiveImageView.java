/*
 * Provides a LiveImageView that shows nothing. It hands out two empty panels, a fixed cell
 * constraint and a listener that ignores every LiveImage. Dispose, disconnect, reconnect and the
 * button-panel update do nothing. Only the position-spinner label and tooltip carry real text,
 * looked up from I18N resources. The per-impression label and tooltip return no text.
 */
package de.melvelor.register.presentation.form.prod;

import com.jgoodies.forms.layout.CellConstraints;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.functioncontrol.measurement.feedback.LiveImage;
import de.melvelor.touch.EPanel;
import de.melvelor.commons.i18n.I18N;
import de.melvelor.commons.i18n.II18N;

/**
 * NoOp-<code>LiveImageView</code>-Implementierung.
 */
class InvisibleLiveImageView implements LiveImageView {

    private static final II18N i18n = I18N.getInstance();

    // View
    private EPanel emptyViewPanel;

    private CellConstraints emptyViewPanelCellConstraints;

    private EPanel emptyButtonPanel;

    private LiveImageViewI18n liveImageViewI18n;
    /**
     * Discards every image, so attaching it to a live-image source changes nothing on screen.
     */
    private final Listenable.Listener<LiveImage> liveImageListener =  new Listenable.Listener<LiveImage>() {
    		public void changed(LiveImage property) {
    			// NoOp
    		};
	};

    public InvisibleLiveImageView() {
        // JGoodies Forms cell: column 1, row 1, filled both horizontally and vertically.
        this.emptyViewPanelCellConstraints = new CellConstraints("1, 1, fill, fill");
        this.emptyViewPanel = new EPanel();
        this.emptyButtonPanel = new EPanel();
        this.liveImageViewI18n = new LiveImageViewI18n() {

            // Each call looks the key up again through the shared I18N instance, so the current
            // language applies without any cached text.
            public String getPositionSpinnerLabel() {
                return i18n.getString("melvelor.register.production.oscilogram.torposition");
            }

            public String getPositionSpinnerTooltip() {
                return i18n.getString("melvelor.register.production.oscilogram.torposition.tooltip");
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
    public Listenable.Listener<LiveImage> getLiveImageListener() {
        return this.liveImageListener;
    }

    public void dispose() {

    }

    public EPanel getPanel() {
        return this.emptyViewPanel;
    }

    public void updateButtonPanel() {

    }


	@Override
	public CellConstraints getPanelCellConstraints() { return this.emptyViewPanelCellConstraints; }
	
	@Override
	public EPanel getButtonPanel() { return this.emptyButtonPanel; }

	@Override
	public void updateI18NResources(II18N i18n) {}

	@Override
	public void disconnect() {}
	
	@Override
	public void reconnect() {}

	@Override
	public LiveImageViewI18n getLiveImageViewI18n() { return this.liveImageViewI18n; }
}
