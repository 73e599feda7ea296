/*
 * Immutable value with the part of a panel's settings set through ComponentPanel.parametrize:
 * whether the mark center deviation is shown, and the warning and alarm thresholds for length and
 * side waste. The instance false, 0, 0, 0, 0 serves as the cleared state written on configure,
 * unconfigure and unparametrize.
 */
package de.melvelor.register.driver.component.panel.api;

/**
 * This class defines the parameterization data of a component panel.
 *
 */
public final class ComponentPanelParameterizationData {
    private final boolean showMarkCenterDeviation;
    
    private final int lengthWasteWarningThresholdMM;
    private final int lengthWasteAlarmThresholdMM;
    
    private final int sideWasteWarningThresholdMM;
    private final int sideWasteAlarmThresholdMM;

    /**
     * Values are stored as given. There is no sign or range check, and no check that a warning
     * threshold lies below its alarm threshold. PanelWriter passes each int to the PLC unchanged.
     */
    public ComponentPanelParameterizationData(
            final boolean showMarkCenterDeviation,
            final int lengthWasteWarningThresholdMM,
            final int lengthWasteAlarmThresholdMM,
            final int sideWasteWarningThresholdMM,
            final int sideWasteAlarmThresholdMM) {
        this.showMarkCenterDeviation = showMarkCenterDeviation;
        
        this.lengthWasteWarningThresholdMM = lengthWasteWarningThresholdMM;
        this.lengthWasteAlarmThresholdMM = lengthWasteAlarmThresholdMM;
        
        this.sideWasteWarningThresholdMM = sideWasteWarningThresholdMM;
        this.sideWasteAlarmThresholdMM = sideWasteAlarmThresholdMM;
    }

    public boolean isShowMarkCenterDeviation() {
        return showMarkCenterDeviation;
    }

    public int getLengthWasteWarningThresholdMM() {
        return lengthWasteWarningThresholdMM;
    }

    public int getLengthWasteAlarmThresholdMM() {
        return lengthWasteAlarmThresholdMM;
    }

    public int getSideWasteWarningThresholdMM() {
        return sideWasteWarningThresholdMM;
    }

    public int getSideWasteAlarmThresholdMM() {
        return sideWasteAlarmThresholdMM;
    }
    
}
