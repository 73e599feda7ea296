package de.melvelor.register.presentation.form.prepare.marks.printunitassignment.labelling;

import de.melvelor.register.business.partialmarkfield.api.IMark;

/**
 * Is responsible for the mark labeling depending on the
 * selected {@link MarklabelType}.
 */
public interface Marklabel {

    /**
     * Connects the instances and makes the mark labeling available.
     */
    public void connect();

    /**
     * Disconnects the instances and removes the mark labeling.
     */
    public void disconnect();

    /**
     * Is invoked after a mark has changed.
     *
     * @param updatedMark mark that has been updated
     */
    public void markChanged(IMark updatedMark);
}
