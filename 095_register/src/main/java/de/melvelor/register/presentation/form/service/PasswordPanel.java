/*
 * Builds a touch-screen panel for changing the logged-in user's password and for clearing other
 * users' passwords, laid out from named entries in the layout database. Three password fields feed
 * an inner PasswordModel through action events. doSave checks that model against the active user's
 * stored password before writing the new one through the accounting service. The reset button asks
 * for confirmation and then blanks the passwords of users with lower numeric ids. updateModel2View
 * copies the model back into the fields, so every clear goes model first, then view, while
 * enabling and texts are driven by the hosting settings form.
 */
package de.melvelor.register.presentation.form.service;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.melvelor.commons.i18n.I18N;
import de.melvelor.commons.i18n.II18N;
import de.melvelor.framework.core.DialogFactory;
import de.melvelor.framework.core.MelvelorFrameworkException;
import de.melvelor.framework.core.accounting.IAccountingService;
import de.melvelor.framework.core.accounting.UserChangedEvent;
import de.melvelor.framework.generated.User;
import de.melvelor.framework.layout.ILayout;
import de.melvelor.framework.layout.ILayoutDatabase;
import de.melvelor.loosecoupling.plugin.InterfaceManager;
import de.melvelor.touch.EButton;
import de.melvelor.touch.ELabel;
import de.melvelor.touch.ESeparatorPanel;
import de.melvelor.touch.ETextField;
import de.melvelor.touch.MelvelorBorderFactory;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class PasswordPanel extends JPanel implements ActionListener
{
    /**
     * Shared start and cleared value for the three model fields, and the value stored into users
     * by the bulk reset.
     */
    private static final String EMPTY_PASSWORD = "";

    private static final Logger log = Logger.getLogger(PasswordPanel.class);
    
    private static final long serialVersionUID = 1l; /* Serial version number */

    /* components */
    private EButton saveButton;
    private EButton resetPasswordButton;
    private ELabel currentPwdLabel;
    private ELabel newPwdLabel;
    private ELabel reenterPwdLabel;
    private ETextField currentPwdTextfield;
    private ETextField newPwdTextfield;
    private ETextField reenterPwdTextfield;

    /**
     * Holds the text last committed from each field; doSave reads only this model, never the text
     * fields directly.
     */
    private PasswordModel pwdModel;

    private ESeparatorPanel contentPanel;

    /* layout ids */
    final static String MAIN_LAYOUT          ="presentation.form.service.SettingsForm.ContentPanel.PasswordPanel";
    /**
     * Layout id of the inner panel, built by extending MAIN_LAYOUT, which is package-visible so
     * SettingsForm can place this panel with the constraints stored under it.
     */
    private final static String CONTENT_PANEL     =  MAIN_LAYOUT + ".ContentPanel";

    /**
     * Shows the panel alone in a frame; the constructor queries the InterfaceManager for
     * LayoutDatabasePlugIn and uses it at once, so that plug-in has to be available here too.
     */
    public static void main(String args[])
    {
        JFrame f = new JFrame();
        f.getContentPane().add(new PasswordPanel());
        f.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        f.pack();
        f.setVisible(true);
    }

    /* constructor */
    public PasswordPanel()
    {
        // All components are built here, so they exist before the hosting form calls setEnabled or
        // updateI18NResources.
        init();
    }

    /*initation of the form.*/
    public void init()
    {
        /* get layout manager */
        ILayoutDatabase ld = (ILayoutDatabase)InterfaceManager.getInstance().queryInterface("LayoutDatabasePlugIn");
        // The outer layout comes from MAIN_LAYOUT and the inner one from CONTENT_PANEL; the cell
        // constraints of the second entry place contentPanel inside this panel.
        ILayout layout = ld.getLayout(MAIN_LAYOUT);
        FormLayout formLayout = layout.getFormLayout();
        setLayout(formLayout);

        // Created before any child is added, because the labels, fields and buttons below all live
        // in contentPanel, not directly in this panel.
        contentPanel = new ESeparatorPanel("");
        contentPanel.setNumHorizontalLines(2);
        contentPanel.setBorder(MelvelorBorderFactory.createContentPanelBorder(1, 0, 0, 0));


        /* content panel */
        layout = ld.getLayout(CONTENT_PANEL);
        formLayout = layout.getFormLayout();
        contentPanel.setLayout(formLayout);
        CellConstraints cc = layout.getCellConstraints();
        add(contentPanel, cc);

        /* create elements of the content panel */

        //create labels
        currentPwdLabel = new ELabel();
        newPwdLabel     = new ELabel();
        reenterPwdLabel = new ELabel();

        // Labels take column 2 and fields column 3 of rows 2 to 4, so each label sits beside its
        // field; the buttons in column 5 share rows 2 and 4.
        contentPanel.add(currentPwdLabel, new CellConstraints("2, 2, 1, 1, fill, fill"));
        contentPanel.add(newPwdLabel, new CellConstraints("2, 3, 1, 1, fill, fill"));
        contentPanel.add(reenterPwdLabel, new CellConstraints("2, 4, 1, 1, fill, fill"));

        //create textfields
        currentPwdTextfield = new ETextField();
        currentPwdTextfield.setKeyboardIconEnabled(true);
        currentPwdTextfield.setPasswordField(true);

        newPwdTextfield = new ETextField();
        newPwdTextfield.setKeyboardIconEnabled(true);
        newPwdTextfield.setPasswordField(true);

        reenterPwdTextfield = new ETextField();
        reenterPwdTextfield.setKeyboardIconEnabled(true);
        reenterPwdTextfield.setPasswordField(true);

        contentPanel.add(currentPwdTextfield, new CellConstraints("3, 2"));
        contentPanel.add(newPwdTextfield, new CellConstraints("3, 3"));
        contentPanel.add(reenterPwdTextfield, new CellConstraints("3, 4"));

        // Each field reports to actionPerformed, which copies that field's text into the matching
        // model value; text reaches the model only when the field fires an action event.
        currentPwdTextfield.addActionListener(this);
        newPwdTextfield.addActionListener(this);
        reenterPwdTextfield.addActionListener(this);

        // initiate button
        resetPasswordButton = new EButton();
        resetPasswordButton.addActionListener(this);
        contentPanel.add(resetPasswordButton, new CellConstraints("5, 2"));

        saveButton = new EButton();
        saveButton.addActionListener(this);
        contentPanel.add(saveButton, new CellConstraints("5, 4"));

        /* create password model */
        pwdModel = new PasswordModel();

        // Must follow model creation, because it copies the model's start values into the three
        // fields; the I18N call then fills every label, button and tooltip, which is why all
        // components are created first.
        updateModel2View();
        updateI18NResources(I18N.getInstance());
    }

    /**
     * Save the passwords entered
     */
    protected void doSave()
    {
        // The active user comes from the last UserChangedEvent held by the accounting service, and
        // the new password is set on that same User object before it is written back.
        IAccountingService accountingService = (IAccountingService)InterfaceManager.getInstance().queryInterface(IAccountingService.class.getName());
        User user = ((UserChangedEvent)accountingService.getUserChangedListenable().readAdmitNullValue()).getUser();

        String title = "";
        String text = "";
        I18N i18n = I18N.getInstance();

        // Checks run in order: the entered current password must equal the user's stored one, then
        // new and re-entered must match, and only then is anything saved. Example: stored "a",
        // current "a", new "b", re-entered "c" passes the first check, fails the second, and
        // nothing changes.
        if(!user.getPassword().equals(pwdModel.getCurrentPwd()))
        {
            // falsches altes Password eingegeben

            title = i18n.getString("melvelor.password.wrong.current.title");
            text = i18n.getString("melvelor.password.wrong.current.text");
            DialogFactory.showMessageDialog(title, text);
        }
        else if(!pwdModel.getNewPwd().equals(pwdModel.getReenterPwd()))
        {
            // neues Password wurde nicht bestätigt

            title = i18n.getString("melvelor.password.wrong.current.title");
            text = i18n.getString("melvelor.password.wrong.reenter.text");
            DialogFactory.showMessageDialog(title, text);
        }
        else
        {
            try
            {
                // neues Passwort in user speichern und in db schreiben
                user.setPassword(pwdModel.getNewPwd());
                // Persists the change under the user's own id; on success a dialog confirms it and
                // both the model and the fields are cleared.
                accountingService.setUser(user.getId(), user);

                title = i18n.getString("melvelor.password.writesuccess.title");
                text = i18n.getString("melvelor.password.writesuccess.text");

                DialogFactory.showMessageDialog(title, text);
                
                clearPwdFields();
            }
            catch(MelvelorFrameworkException e)
            {
                // Fehler beim Speichern des neuen Passwortes

                title = i18n.getString("melvelor.password.writeerror.title");
                // On a write failure only an error dialog is shown; the entered passwords stay in
                // the model and the fields.
                text = i18n.getString("melvelor.password.writeerror.text");
                
                DialogFactory.showMessageDialog(title, text);
            }
        }
    }

    /**
     * Pushes all three model values into the fields; used after construction and after every
     * clear.
     */
    private void updateModel2View()
    {
        currentPwdTextfield.setText(pwdModel.getCurrentPwd());
        newPwdTextfield.setText(pwdModel.getNewPwd());
        reenterPwdTextfield.setText(pwdModel.getReenterPwd());
    }

    /**
     * Sets the separator title, both buttons, and each label with its field's tooltip from the
     * given resource source; called once from init and again by SettingsForm whenever texts are
     * refreshed.
     */
    public void updateI18NResources(II18N i18n)
    {
        String title = i18n.getString("melvelor.password.change.title");

        contentPanel.setText(title);

        String buttonTitle = i18n.getString("melvelor.password.save.title");
        String buttonTooltip = i18n.getString("melvelor.password.save.tooltip");
        saveButton.setText(buttonTitle);
        saveButton.setToolTipText(buttonTooltip);
        
        resetPasswordButton.setText(i18n.getString("melvelor.password.reset.title"));
        resetPasswordButton.setToolTipText(i18n.getString("melvelor.password.reset.tooltip"));

        currentPwdLabel.setText(i18n.getString("melvelor.password.old.title"));
        currentPwdTextfield.setToolTipText(i18n.getString("melvelor.password.old.tooltip"));

        newPwdLabel.setText(i18n.getString("melvelor.password.new.title"));
        newPwdTextfield.setToolTipText(i18n.getString("melvelor.password.new.tooltip"));

        reenterPwdLabel.setText(i18n.getString("melvelor.password.reenter.title"));
        reenterPwdTextfield.setToolTipText(i18n.getString("melvelor.password.reenter.tooltip"));
    }

    /**
     * Routes events by source: the save and reset buttons start their actions, while each text
     * field only copies its own text into the model; events from any other source are ignored.
     */
    public void actionPerformed(ActionEvent e)
    {
        if(e.getSource() == saveButton)
        {
            doSave();
        }
        else if(e.getSource() == currentPwdTextfield)
        {
            pwdModel.setCurrentPwd(currentPwdTextfield.getText());
        }
        else if(e.getSource() == newPwdTextfield)
        {
            pwdModel.setNewPwd(newPwdTextfield.getText());
        }
        else if(e.getSource() == reenterPwdTextfield)
        {
            pwdModel.setReenterPwd(reenterPwdTextfield.getText());
        }
        else if(e.getSource() == resetPasswordButton)
        {
            doResetPasswords();
        }
    }

    /**
     * Asks for confirmation, then walks every available user and blanks the password of each one
     * whose numeric id is smaller than the active user's. Example: with active id 3, users 1 and 2
     * are reset, while users 3 and 4 keep theirs.
     */
    private void doResetPasswords()
    {
        String title = I18N.getInstance().getString("melvelor.password.resetall.question.title");
        String text = I18N.getInstance().getString("melvelor.password.resetall.question.text");
        String yes = I18N.getInstance().getString("melvelor.general.yes");
        String no = I18N.getInstance().getString("melvelor.general.no");

        if(DialogFactory.showQuestionDialog(title, text, yes, no).isAcceptDataCode())
        {
            IAccountingService accountingService = (IAccountingService) InterfaceManager.getInstance().queryInterface(IAccountingService.class.getName());
            User[] users;
            try
            {
                users = accountingService.getAvailableUsers();
                User activeUser = ((UserChangedEvent)accountingService.getUserChangedListenable().readAdmitNullValue()).getUser();

                // Ids are strings parsed as integers; a non-numeric id ends the loop with a
                // NumberFormatException that is only logged, and users handled before it stay
                // reset.
                int activeUserId = Integer.parseInt(activeUser.getId());

                for(int i = 0; i < users.length; i++)
                {
                    int userId = Integer.parseInt(users[i].getId());
                    if(userId < activeUserId)
                    {
                        users[i].setPassword(EMPTY_PASSWORD);
                        // Each user is written back on its own, so an exception partway leaves the
                        // earlier users reset, skips the rest, and skips clearing the fields.
                        accountingService.setUser(users[i].getId(), users[i]);
                    }
                }
                
                // Reached only after every user was written without an exception.
                clearPwdFields();
            }
            catch (NumberFormatException e)
            {
                log.error("user ids in userdata.xml must be numbers");
            }
            catch (MelvelorFrameworkException e)
            {
                log.error("user passwords could not be resetted");
            }
        }
    }

    /**
     * Passes the enabled state to every label, field and button as well as to the panel itself;
     * SettingsForm uses this to apply the user's access rights.
     */
    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);

        currentPwdLabel.setEnabled(enabled);
        currentPwdTextfield.setEnabled(enabled);

        newPwdLabel.setEnabled(enabled);
        newPwdTextfield.setEnabled(enabled);

        reenterPwdLabel.setEnabled(enabled);
        reenterPwdTextfield.setEnabled(enabled);

        resetPasswordButton.setEnabled(enabled);

        saveButton.setEnabled(enabled);
    }

    /**
     * Empties the model and the fields, so no entered password survives a reconnect.
     */
    public void reconnect()
    {
        clearPwdFields();
    }
    
    /**
     * Order matters: the model is cleared first, then copied into the fields.
     */
    private void clearPwdFields()
    {
        pwdModel.clear();
        updateModel2View();    
    }
    
    /**
     * Detaches this panel from the two buttons.
     */
    public void dispose()
    {
        saveButton.removeActionListener(this);
        resetPasswordButton.removeActionListener(this);
    }

    /**
     * Holder of the three committed passwords, written by actionPerformed and clear and read by
     * doSave and updateModel2View.
     */
    class PasswordModel
    {
        String currentPwd = EMPTY_PASSWORD;
        String newPwd = EMPTY_PASSWORD;
        String reenterPwd = EMPTY_PASSWORD;

        protected String getCurrentPwd()
        {
            return currentPwd;
        }

        protected void setCurrentPwd(String currentPwd)
        {
            this.currentPwd = currentPwd;
        }

        protected String getNewPwd()
        {
            return newPwd;
        }

        protected void setNewPwd(String newPwd)
        {
            this.newPwd = newPwd;
        }

        protected String getReenterPwd()
        {
            return reenterPwd;
        }

        protected void setReenterPwd(String reenterPwd)
        {
            this.reenterPwd = reenterPwd;
        }
        
        /**
         * Goes through the setters, so all three values return to EMPTY_PASSWORD together.
         */
        protected void clear()
        {
            setCurrentPwd(EMPTY_PASSWORD);
            setNewPwd(EMPTY_PASSWORD);
            setReenterPwd(EMPTY_PASSWORD);
        }
    }
}
