/*
 * One holder is made per removal check. veto starts false, so with no listener calling setVeto the
 * removal is allowed, and getVeto reports the last value set.
 */
package de.melvelor.register.job.impl.commands;

class VetoableJobRemoveListenerImpl
    implements VetoableJobRemoveListener {

    private final int jobId;
    private boolean veto;

    VetoableJobRemoveListenerImpl(int jobId) {
        super();

        this.jobId = jobId;
    }

    @Override
    public int getJobId() {
        return jobId;
    }

    @Override
    public void setVeto(boolean newVeto) {
        this.veto = newVeto;
    }

    boolean getVeto() {
        return this.veto;
    }
}
