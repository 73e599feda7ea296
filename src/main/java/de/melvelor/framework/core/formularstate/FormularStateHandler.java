package de.melvelor.framework.core.formularstate;

import de.melvelor.framework.core.IForm;
import de.melvelor.loosecoupling.property.Listenable;

/**
 * A interface with access methods to handle the formular state.
 */
public interface FormularStateHandler {

    /**
     * Subscribe here to receive the FormularStateEvent issued whenever setFormularState is called.
     */
    public Listenable<FormularStateEvent> getFormularStateEventListenable();

    /**
     * Sets the formular state of a formular.
     * @param formular the source formular
     * @param formularState the state
     */
    public void setFormularState(IForm formular, FormularState formularState);

}
