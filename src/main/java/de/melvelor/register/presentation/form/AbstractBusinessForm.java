package de.melvelor.register.presentation.form;

import de.melvelor.framework.core.IForm;
import de.melvelor.framework.core.formularstate.FormularState;
import de.melvelor.framework.core.menu.AbstractForm;
import de.melvelor.register.persistence.hmi.generated.ApplicationParameters;
import de.melvelor.register.presentation.plugin.ApplicationGUIPlugIn;

/**
 * This class should be used as a Superclass for all forms within the business
 * model. During initialization the following actions are taken :
 * <ul>
 * <li>All components of the form are removed.
 * <li>Get the facade Objects, which must be implemented within the subclasses
 * <li>Read the print unit panel alignment from the application parameters
 * </ul>
 */
public abstract class AbstractBusinessForm extends AbstractForm {
    private static final long serialVersionUID = 1L;
    private boolean isAlignedRightToLeft;

    protected AbstractBusinessForm() {
    }

    /**
     * This method must be implemented by all subclasses of the
     * AbstractBusinessForm and will be called once the creation of the form is
     * requested.
     * <p>
     * The return value should be <code>true</code>, if the call was successful.
     * If it was not possible to get an object from the application core (the
     * "facade" objects),<code>false</code> should be returned to indicate that
     * creation of the form will be aborted.
     */
    protected abstract boolean getFacadeObjects();

    @Override
    public void init() {
        super.init();
        
        // Clears any components left from an earlier init so that a rebuilding subclass does not
        // add its layout twice.
        removeAll();
        
        // When the facade objects cannot be obtained, the form is marked uninitialized and the
        // alignment is not read; subclasses must check isInitialized() before building their
        // layout.
        if (!getFacadeObjects()) {
            super.setInitialized(false);
            return;
        }
        
        ApplicationGUIPlugIn app = (ApplicationGUIPlugIn) getInterfaceManager()
        		.queryInterface("ApplicationGUIPlugin");
        ApplicationParameters appParams = app != null ? app.getApplicationParams() : null;
        // Only the exact value "right_to_left" sets the flag; with no parameters (or no register
        // GUI plug-in, as in the dummy connectivity start) it keeps its previous value, false by
        // default.
        if (appParams != null)
        	isAlignedRightToLeft = appParams.getPrintUnitPanelAlignment().equals("right_to_left");
    }
    
    /**
     * Reflects the parameters read during the most recent init().
     */
    protected final boolean isAlignedRightToLeft() {
    	return isAlignedRightToLeft;
    }
    
    /**
     * Sets the state of the form that the menu shows beside its entry.
     */
    protected void setFormularState(FormularState formularState) {
    	switch (formularState) {
    	case INVALID:
    		setState(IForm.STATE_INVALID);
    		break;
    	case ALARM:
    		setState(IForm.STATE_ALARM);
    		break;
    	default:
    		setState(IForm.STATE_DEFAULT);
    	}
    }
}
