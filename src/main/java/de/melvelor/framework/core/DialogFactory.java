package de.melvelor.framework.core;

import de.melvelor.loosecoupling.plugin.InterfaceManager;
import de.melvelor.touch.dialog.AbstractDialog;
import de.macio.commons.exceptions.AbstractMacioException;

import java.awt.Frame;

/**
 * This class presents only static methods. The popup dialogs are owned by the window of
 * this application. The methods of this class must be used instead of the static
 * {@link de.melvelor.touch.dialog.DialogFactory} methods, whenever popup dialogs owned by the application window are needed.
 * 
 */
public class DialogFactory
{
	/** 
	 * Default constructor. This class provides only static methods
	 * therefore the private modifier of the default constructor. 
	 */
	private DialogFactory()
	{
		// Nothing to do
	}
	
	/**
	 * Method to indicate an occurred exception to the user. Displays a dialog with given title, the given
	 * message and the details of the exception.
	 * 
	 * @param title The title of the dialog.
	 * @param message The message of the dialog.
	 * @param e The occurred exception. Must not be <code>null</code>.
	 */
	public static void showExceptionMessageDialog(String title, String message, Throwable e)
	{
		// The leading spaces are part of the text and separate the details from the caller's
		// message in the dialog.
		StringBuffer details = new StringBuffer("         Details: ");
		Throwable innerEx = e;

		// This loop walks the chain of wrapped exceptions. Each AbstractMacioException adds its
		// message and continues with its wrapped exception. The first other throwable adds its
		// message and ends the walk. A null e fails with NullPointerException at getMessage.
		do
		{
			if (innerEx instanceof AbstractMacioException)
			{
				AbstractMacioException macioEx = (AbstractMacioException) innerEx;

				macioEx.getErrorNo();

				String macioMessage = macioEx.getMessage();

				if (macioMessage != null)
				{
					details.append(" message =" + macioMessage);
				}

				// If there is no wrapped exception, this sets null and the loop ends.
				innerEx = macioEx.getWrappedException();
			}
			else
			{
				String m = innerEx.getMessage();

				if (m != null)
				{
					details.append(" " + m);
				}

				innerEx = null;
			}
		} while (innerEx != null);

		// If message is null, string concatenation turns it into the text "null".
		showMessageDialog(title, message + details.toString());
	}

	/**
	 * Shows a message dialog. The dialog is owned by the window of this application.
	 * 
	 * @param title Title of the message dialog.
	 * @param message Message shown in the dialog.
	 */
	public static void showMessageDialog(String title, String message)
	{
		// The owner stays null when no frame is registered under IMelvelorFrame.NAME or its window
		// is not a Frame. In that case null is passed on as the owner.
		Frame dialogOwner = null;
		IMelvelorFrame melvelorFrame = (IMelvelorFrame) InterfaceManager.getInstance().queryInterface(IMelvelorFrame.NAME);

		if ((melvelorFrame != null) && (melvelorFrame.getWindow() instanceof Frame))
		{
			dialogOwner = (Frame) melvelorFrame.getWindow();
		}

		de.melvelor.touch.dialog.DialogFactory.showMessageDialog(dialogOwner, title, message);
	}
    
    /**
     * Shows a question dialog with a cancel and an OK button.
     * The dialog is owned by the window of this application.
     * 
     * @param title Title of this dialog.
     * @param message Message to be shown in this dialog.
     * @param okButtonText The text of the ok-button. 
     * @param cancelButtonText The text of the cancel-button. 
     *
     * @return  AbstractDialog.ResultCode
     */
    public static AbstractDialog.ResultCode showQuestionDialog(String title, String message, String okButtonText, String cancelButtonText)
    {
        // The owner lookup is the same as in showMessageDialog.
        Frame dialogOwner = null;
        IMelvelorFrame melvelorFrame = (IMelvelorFrame) InterfaceManager.getInstance().queryInterface(IMelvelorFrame.NAME);
        
        if ((melvelorFrame != null) && (melvelorFrame.getWindow() instanceof Frame))
        {
            dialogOwner = (Frame) melvelorFrame.getWindow();
        }

        return de.melvelor.touch.dialog.DialogFactory.showQuestionDialog(dialogOwner, title, message, okButtonText, cancelButtonText);
    }
}
