/*
 * Base for a maintenance action that works on the length and side encoder data of one print unit.
 * The constructor subscribes to the enabled/supported state and the selected value of both data
 * objects; each change recomputes a combined state or selection and republishes the action's own
 * enabled/supported state. performAction runs the subclass's performSpecificAction on a
 * SwingWorker background thread, disabling the action meanwhile and enabling it when done. dispose
 * must be called to detach the four listeners added in the constructor.
 */
package de.melvelor.register.presentation.maintenance.absoluteencoder;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.uibuilder.datamodel.ID;
import de.melvelor.uibuilder.datamodel.datasource.types.AbstractAction;

import javax.swing.SwingWorker;

abstract class AbsEncAction extends AbstractAction {

    protected final AbsEncBooleanData booleanDataLength;
    protected final AbsEncBooleanData booleanDataSide;
    /**
     * Combined state of the two data objects before the selection is applied; stays NOT_SUPPORTED
     * until a state change arrives.
     */
    private EnabledSupported enabledSupported = EnabledSupported.NOT_SUPPORTED;
    /**
     * True when at least one of the two data objects holds a true value.
     */
    private boolean isSelected = false;
    /**
     * Separate listener instances per source let dispose remove exactly the ones the constructor
     * added.
     */
    private final EnabledSupportedListener lengthEnabledSupportedListener = new EnabledSupportedListener();
    private final EnabledSupportedListener sideEnabledSupportedListener = new EnabledSupportedListener();
    private final SelectionListener lengthSelectionListener = new SelectionListener();
    private final SelectionListener sideSelectionListener = new SelectionListener();

    protected AbsEncAction(ID id, AbsEncBooleanData booleanDataLength, AbsEncBooleanData booleanDataSide) {
        super(id);
        this.booleanDataLength = booleanDataLength;
        this.booleanDataSide = booleanDataSide;
        this.booleanDataLength.getEnabledSupportedListenable().addListener(lengthEnabledSupportedListener);
        this.booleanDataSide.getEnabledSupportedListenable().addListener(sideEnabledSupportedListener);
        this.booleanDataLength.getValueListenable().addListener(lengthSelectionListener);
        this.booleanDataSide.getValueListenable().addListener(sideSelectionListener);
    }

    private class EnabledSupportedListener implements Listenable.Listener<EnabledSupported> {
        public void changed(EnabledSupported property) {
            setEnabledSupportedState();
        }
    }

    private class SelectionListener implements Listenable.Listener<Boolean> {
        public void changed(Boolean property) {
            setSelectionState();
        }
    }

    private void setEnabledSupportedState() {
        final EnabledSupported enabledSupportedLength = booleanDataLength.getEnabledSupportedListenable()
                .readAdmitNullValue();
        final EnabledSupported enabledSupportedSide = booleanDataSide.getEnabledSupportedListenable()
                .readAdmitNullValue();

        // ENABLED wins over NOT_ENABLED, which wins over anything else: length NOT_SUPPORTED with
        // side ENABLED gives ENABLED; length NOT_ENABLED with side NOT_SUPPORTED gives
        // NOT_ENABLED; null on both gives NOT_SUPPORTED.
        if (EnabledSupported.ENABLED.equals(enabledSupportedLength)
                || EnabledSupported.ENABLED.equals(enabledSupportedSide)) {
            enabledSupported = EnabledSupported.ENABLED;
        } else if (EnabledSupported.NOT_ENABLED.equals(enabledSupportedLength)
                || EnabledSupported.NOT_ENABLED.equals(enabledSupportedSide)) {
            enabledSupported = EnabledSupported.NOT_ENABLED;
        } else {
            // Either both MountPoints are not available or one of them is not available and the other one is not supported.
            enabledSupported = EnabledSupported.NOT_SUPPORTED;
        }
        // The published state also depends on the selection, so it is recomputed here instead of
        // being published directly.
        updateEnabledSupportedStateDependingOnSelectionState();
    }

    private void setSelectionState() {
        // A null value counts as not selected, which also keeps null from being unboxed in the OR
        // below.
        Boolean isSelectedLength = false, isSelectedSide = false;
        if (booleanDataLength.getValueListenable().readAdmitNullValue() != null) {
            isSelectedLength = booleanDataLength.getValueListenable().readAdmitNullValue();
        }
        if (booleanDataSide.getValueListenable().readAdmitNullValue() != null) {
            isSelectedSide = booleanDataSide.getValueListenable().readAdmitNullValue();
        }
        isSelected = isSelectedLength || isSelectedSide;
        updateEnabledSupportedStateDependingOnSelectionState();
    }

    private void updateEnabledSupportedStateDependingOnSelectionState() {
        // Publishes NOT_SUPPORTED when the combined state is NOT_SUPPORTED, ENABLED only when it
        // is ENABLED and at least one direction is selected, and NOT_ENABLED otherwise; for
        // example, enabled encoders with nothing selected give NOT_ENABLED.
        if (EnabledSupported.NOT_SUPPORTED.equals(enabledSupported)) {
            // Not supported regardless of the selection status
            getEnabledSupportedChangeable().change(enabledSupported);
        } else if (EnabledSupported.ENABLED.equals(enabledSupported) && isSelected) {
            // Enabled and selected at the same time
            getEnabledSupportedChangeable().change(enabledSupported);
        } else {
            // Either not selected or not enabled, but supported
            getEnabledSupportedChangeable().change(EnabledSupported.NOT_ENABLED);
        }
    }

    private class AbsEncSwingWorker extends SwingWorker<Void, Void> {

        @Override
        protected Void doInBackground() throws Exception {
            // Disables the action while the machine commands run; this call happens on the worker
            // thread, not the event dispatch thread.
            getEnabledSupportedChangeable().change(EnabledSupported.NOT_ENABLED);
            performSpecificAction();
            return null;
        }

        @Override
        protected void done() {
            super.done();
            // done runs on the event dispatch thread after doInBackground finishes, also when it
            // threw, and publishes ENABLED.
            getEnabledSupportedChangeable().change(EnabledSupported.ENABLED);
        }

    }

    protected abstract void performSpecificAction();

    public void performAction() {
        // Each call creates a new worker because a SwingWorker instance can be executed only once;
        // the call returns immediately.
        new AbsEncSwingWorker().execute();
    }

    void dispose() {
        // Removes the same instances added in the constructor; afterwards state and value changes
        // no longer reach this action.
        booleanDataLength.getEnabledSupportedListenable().removeListener(lengthEnabledSupportedListener);
        booleanDataSide.getEnabledSupportedListenable().removeListener(sideEnabledSupportedListener);
        booleanDataLength.getValueListenable().removeListener(lengthSelectionListener);
        booleanDataSide.getValueListenable().removeListener(sideSelectionListener);
    }

}
