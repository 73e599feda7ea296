package de.melvelor.register.presentation.form.prod.ekr;

import com.jgoodies.forms.layout.CellConstraints;

import de.melvelor.framework.layout.ILayout;
import de.melvelor.framework.layout.ILayoutDatabase;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.component.ekr.api.EKR;
import de.melvelor.register.machine.component.ekr.api.EKRFeedback;
import de.melvelor.touch.ELabel;
import de.melvelor.touch.ELabelWithCustomBackground;
import de.melvelor.touch.EPanel;
import de.melvelor.commons.i18n.II18N;

/**
 * Shows one picture label per EKR mode. Only the label of the current mode is enabled, and the
 * mode listener keeps it that way. Call order: construct, init, updateI18NResources and reconnect,
 * then disconnect or dispose.
 */
public class EKRModePanel {


    private EPanel modePanel;
    private CellConstraints cellConstraints;


    /**
     * PictureLabels of different modes.
     */
    private ELabelWithCustomBackground modeAutoPictureLabel;
    private ELabelWithCustomBackground modeManuPictureLabel;
    private ELabelWithCustomBackground modeScPictureLabel;

    /**
     * Ekr instance.
     */
    private EKR ekr;


    /**
     * Listener for the mode of the EKR.
     */
    private final Listenable.TransitionListener<EKRFeedback.EKRMode> modeListener = new Listenable.TransitionListener<EKRFeedback.EKRMode>() {

        @Override
        public void changed(EKRFeedback.EKRMode newMode, EKRFeedback.EKRMode oldMode) {
            // oldMode is null on the first notification, so there is no previous label to disable.
            if (oldMode != null) {
                updateMode(oldMode, false);
            }
            // This runs after the old mode is disabled, so when old and new mode are the same the
            // label ends up enabled, not disabled.
            updateMode(newMode, true);
        }
    };


    /**
     * Constructor of the EKRModePanel.
     */
    EKRModePanel(final ILayoutDatabase layoutDatabase) {
        ILayout layout = layoutDatabase
                .getLayout("presentation.form.prod.EKR60ProComForm.EKR60Panel.PMEPanel.ModePanel");
        modePanel = new EPanel(layout.getFormLayout());
        cellConstraints = layout.getCellConstraints();
    }


    /**
     * Returns the modePanel.
     */
    EPanel getPanel() {
        return modePanel;
    }

    /**
     * Returns the cellConstraints of the modePanel.
     */
    CellConstraints getCellConstraints() {
        return cellConstraints;
    }


    /**
     * Initializes the ModePanel.
     */
    void init(final EKR newEkr) {
        // init must run before updateI18NResources or reconnect, since both use the labels and the
        // stored ekr.
        ekr = newEkr;
        modeAutoPictureLabel = new ELabelWithCustomBackground("ekrAuto");
        setPictureSize(modeAutoPictureLabel);
        // Every label starts disabled until the first mode notification arrives.
        modeAutoPictureLabel.setEnabled(false);
        // The form layout from the constructor must have cells at column 2, rows 2, 4 and 6.
        modePanel.add(modeAutoPictureLabel, new CellConstraints(2, 2));

        modeManuPictureLabel = new ELabelWithCustomBackground("ekrManu");
        setPictureSize(modeManuPictureLabel);
        modeManuPictureLabel.setEnabled(false);
        modePanel.add(modeManuPictureLabel, new CellConstraints(2, 4));

        modeScPictureLabel = new ELabelWithCustomBackground("ekrSc");
        setPictureSize(modeScPictureLabel);
        modeScPictureLabel.setEnabled(false);
        modePanel.add(modeScPictureLabel, new CellConstraints(2, 6));
    }


    /**
     * Updates the display texts of the ekr control panel after locale change.
     */
    void updateI18NResources(final II18N i18n) {
        modeAutoPictureLabel
                .setToolTipText(i18n.getString("melvelor.register.production.ekr.controlmode.automatic.tooltip"));
        modeManuPictureLabel.setToolTipText(i18n.getString("melvelor.register.production.ekr.controlmode.manual.tooltip"));
        modeScPictureLabel.setToolTipText(i18n.getString("melvelor.register.production.ekr.controlmode.sc.tooltip"));
    }


    /**
     * Needs init first; ekr is used here without a null check.
     */
    void reconnect() {
        ekr.getEKRFeedback().getModeListenable().addListener(modeListener);
    }

    void disconnect() {
        // Before init there is no listener to remove, so this is a no-op.
        if (ekr == null) {
            return;
        }
        ekr.getEKRFeedback().getModeListenable().removeListener(modeListener);
    }


    /**
     * Sets the right picture dimension for the label.
     *
     * @param pictureLabel The label for that the dimension of the picture should
     *                     be adjusted.
     */
    private void setPictureSize(final ELabel pictureLabel) {
        // Both are set: the layout manager reads the preferred size, while setSize takes effect
        // before the first layout pass.
        pictureLabel.setPreferredSize(EKRLayout.getPictureDimension());
        pictureLabel.setSize(EKRLayout.getPictureDimension());
    }

    /**
     * Fetches the correct JLabel with picture for a given ekr mode and sets its
     * enabled state to a new value.
     *
     * @param mode          The mode for that the label and the enabled state should be
     *                      edited.
     * @param isNewVisible  New enabled state for the label.
     */
    private void updateMode(final EKRFeedback.EKRMode mode, final boolean isNewVisible) {
        // Switching on a null mode throws NullPointerException, so mode must not be null.
        switch (mode) {
            case MANUAL:
                modeManuPictureLabel.setEnabled(isNewVisible);
                break;
            case AUTOMATIC:
                modeAutoPictureLabel.setEnabled(isNewVisible);
                break;
            case SC:
                modeScPictureLabel.setEnabled(isNewVisible);
                break;
            // Any other mode leaves every label unchanged.
            default:
                break;
        }
    }


    void dispose() {
        disconnect();
    }
}
