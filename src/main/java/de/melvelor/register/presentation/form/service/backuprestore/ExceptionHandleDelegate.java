/*
 * Shows the message of any exception to the user in a dialog titled "Error".
 */
package de.melvelor.register.presentation.form.service.backuprestore;

import de.melvelor.framework.core.DialogFactory;

class ExceptionHandleDelegate{
    void onException(Exception exception){
        DialogFactory.showMessageDialog("Error", exception.getMessage());
    }
}
