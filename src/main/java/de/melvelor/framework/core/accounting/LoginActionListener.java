/*
 * Opens the login dialog when its action fires and logs in the chosen user if the password
 * matches. The constructor looks up the accounting service and the main frame through
 * InterfaceManager and builds the user list model once, so a user added later does not appear in
 * the list. The password check, on the other hand, reads the users again at every login. A service
 * login is checked against a value computed from the dialog's random number, and a normal login
 * against the stored password of the user.
 */
package de.melvelor.framework.core.accounting;

import de.melvelor.framework.core.DialogFactory;
import de.melvelor.framework.core.IAccountingService;
import de.melvelor.framework.core.IMelvelorFrame;
import de.melvelor.framework.generated.User;
import de.melvelor.loosecoupling.plugin.InterfaceManager;
import de.melvelor.commons.i18n.I18N;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultListModel;

public class LoginActionListener implements ActionListener 
{
    /**
     * Null when no accounting service is registered; actionPerformed then shows a fixed warning
     * instead of the dialog.
     */
    private final IAccountingService accountingService;
    private DefaultListModel userModel;
    private IMelvelorFrame melvelorFrame;
    
    private static final String I18N_PREFIX = "fw";

    public LoginActionListener()
    {
        accountingService =  (IAccountingService)InterfaceManager.getInstance().queryInterface(IAccountingService.NAME);
        melvelorFrame = (IMelvelorFrame)InterfaceManager.getInstance().queryInterface(IMelvelorFrame.NAME);
        if (accountingService != null)
        {
            // Built only when the service exists. Otherwise it stays null and is never read,
            // because actionPerformed checks the service first.
            userModel = new DefaultListModel<ListUser>();
            User[] user = accountingService.getAvailableUsers();
            for (int i = 0; i < user.length; i++)
            {
                ListUser listUser = new ListUser(user[i]);
                userModel.addElement(listUser);
            }
        }
    }
    
	@Override
	public void actionPerformed(ActionEvent e) 
	{
        I18N i18n = I18N.getInstance();

        if (accountingService != null)
        {
            Frame dialogOwner = null;
            // The dialog takes a Frame owner, so if the main window is any other kind of Window
            // the dialog gets a null owner.
            if (melvelorFrame.getWindow() instanceof Frame)
            {
                dialogOwner = (Frame)melvelorFrame.getWindow();
            }
            LoginDialog dlg = new LoginDialog(dialogOwner, i18n.getString("melvelor.login.title", I18N_PREFIX), userModel);
            User activeUser = accountingService.getActiveUser();
            // Preselects the user who is logged in now.
            dlg.setSelectedListItem(activeUser);
            dlg.setVisible(true);
            
            // Only result code 1 goes on to the password check. Any other code ends the action
            // with no login and no message.
            if (dlg.getResultCode().getCode() == 1)
            {
                boolean isPasswordCorrect = false;
                
                if (dlg.isMelvelorServiceSelected())
                {
                    isPasswordCorrect = checkMelvelorServicePassword(dlg);
                }
                else
                {
                    isPasswordCorrect = checkNormalUserPassword(dlg);
                }
                
                // On success the id of the selected list item is logged in, whoever was active
                // before.
                if (isPasswordCorrect)
                    accountingService.loginUser(dlg.getSelectedListItem().getId());
                else
                    DialogFactory.showMessageDialog(
                            i18n.getString("melvelor.login.wrongpwd.title", I18N_PREFIX),
                            i18n.getString("melvelor.login.wrongpwd.text", I18N_PREFIX));
            }
        }
        else
        {
            // Shown whenever the service lookup in the constructor returned null. The text is
            // fixed and not taken from I18N.
            DialogFactory.showMessageDialog(
                    " WARNING",
                    " Accounting plugin must be activated in plugins.xml file!");
        }
    }
    
    private boolean checkNormalUserPassword(LoginDialog dlg)
    {
        boolean isPasswordCorrect = false;
        
        String userPwd = dlg.getSelectedListItem().getPassword();
        String userId = dlg.getSelectedListItem().getId();
        
        // read the user password from the accounting service each time login is called
        // in order to use the most up-to-date password
        User[] users = accountingService.getAvailableUsers();
        for (int i = 0; i < users.length; i++) {
			// If no user has the selected id, the loop ends without a match and the password from
			// the selected list item stays in use.
			if (users[i].getId().equals(userId))
			{
                userPwd = users[i].getPassword();
				break;
			}
		}
        
        String enteredPwd = dlg.getEnteredPassword();
               
        // Exact, case-sensitive string comparison.
        if (userPwd.equals(enteredPwd))
        {
            isPasswordCorrect = true;
        }
        return isPasswordCorrect;
    }

    private boolean checkMelvelorServicePassword(LoginDialog dlg)
    {
        boolean isPasswordCorrect = false;
        
        // read random number from calculator dialog and
        // encrypt its value
        int orgValue = (int)dlg.getRandomNumber();
        String enteredPwd = dlg.getEnteredPassword();
               
        try
        {
            // Accepts a leading + or -, but surrounding spaces or an empty text throw
            // NumberFormatException.
            Integer enteredValue = Integer.valueOf(enteredPwd);
            int encryptedValue = Security.encrypt(orgValue);
            if (enteredValue.intValue() == encryptedValue)
            {
                isPasswordCorrect = true;
            }
        }
        catch (NumberFormatException e)
        {
        }
        
        // Text that is not a number leaves the result false, so it is reported as a wrong password
        // just like a mismatch.
        return isPasswordCorrect;
    }

}
