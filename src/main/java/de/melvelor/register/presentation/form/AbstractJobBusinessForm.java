/*
 * Abstract base for the job forms; subclasses implement updateValues and call it themselves
 * whenever their job changes, since this class never calls it.
 */
package de.melvelor.register.presentation.form;

/**
 * Superclass of the business forms that show a job: the forms of the job preparation and of the
 * production. Subclasses fill their components from the job in updateValues(), which they call
 * when the job they show has changed.
 */
public abstract class AbstractJobBusinessForm extends AbstractBusinessForm {
    private static final long serialVersionUID = 1L;

    protected AbstractJobBusinessForm() {
    }

    /**
     * Reads the values of the job into the components of the form.
     */
    protected abstract void updateValues();
}
