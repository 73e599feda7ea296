/*
 * Builds a Swing panel where the active user changes their own password or clears the stored
 * passwords of other users, laid out from named entries fetched from the layout database plug-in.
 * The constructor runs init, which places labels, three masked text fields and two buttons on an
 * inner separator panel and registers this panel as the one ActionListener for all of them.
 * actionPerformed dispatches by event source: Return in a field copies its text into the inner
 * PasswordModel, the save button runs doSave and the reset button runs doResetPasswords. After a
 * save or reset, clearPwdFields empties the model and pushes it back to the fields.
 */
package de.melvelor.register.presentation.form.service;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.melvelor.framework.core.DialogFactory;
import de.melvelor.framework.core.IAccountingService;
import de.melvelor.framework.exception.MelvelorFrameworkException;
import de.melvelor.framework.generated.User;
import de.melvelor.framework.layout.ILayout;
import de.melvelor.framework.layout.ILayoutDatabase;
import de.melvelor.loosecoupling.plugin.InterfaceManager;
import de.melvelor.touch.EButton;
import de.melvelor.touch.ELabel;
import de.melvelor.touch.ESeparatorPanel;
import de.melvelor.touch.ETextField;
import de.melvelor.touch.MelvelorBorderFactory;
import de.melvelor.commons.i18n.I18N;
import de.melvelor.commons.i18n.II18N;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class PasswordPanel extends JPanel implements  ActionListener {

	/**
	 * Used both when the model is cleared and as the value written into other users' stored
	 * passwords on reset.
	 */
	private static final String EMPTY_PASSWORD = "";

	private static final Logger log = Logger.getLogger(PasswordPanel.class);

	private static final long serialVersionUID = 1L;

	private EButton saveButton;
	private EButton resetPasswordButton;
	private ELabel currentPwdLabel;
	private ELabel newPwdLabel;
	private ELabel reenterPwdLabel;
	private ETextField currentPwdTextfield;
	private ETextField newPwdTextfield;
	private ETextField reenterPwdTextfield;

	private PasswordModel pwdModel;

	private ESeparatorPanel contentPanel;

	/**
	 * Package-visible because SettingsForm looks up the same key to get the cell constraints that
	 * place this panel; CONTENT_PANEL is derived from it by appending a suffix.
	 */
	static final String MAIN_LAYOUT = "presentation.form.service.SettingsForm.ContentPanel.PasswordPanel";
	private static final String CONTENT_PANEL = MAIN_LAYOUT + ".ContentPanel";




	/**
	 * Shows the panel alone in a frame; init still needs the layout database plug-in to be
	 * reachable through InterfaceManager.
	 */
	public static void main(String[] args){
		javax.swing.JFrame frame = new javax.swing.JFrame();
		frame.getContentPane().add(new PasswordPanel());
		frame.setDefaultCloseOperation(javax.swing.JFrame.DISPOSE_ON_CLOSE);
		frame.pack();
		frame.setVisible(true);


	}


	public PasswordPanel() {
		super();

		init();
	}

	public void init(){

		ILayoutDatabase layoutDatabase = (ILayoutDatabase) InterfaceManager
				.getInstance().queryInterface("LayoutDatabasePlugIn");

		//load main layout
		ILayout iLayout = layoutDatabase.getLayout(MAIN_LAYOUT);
		// The main layout's form layout is applied to this panel, and the content panel is then
		// placed using the cell constraints stored with the CONTENT_PANEL entry.
		FormLayout mainLayout = iLayout.getFormLayout();
		setLayout(mainLayout);


		//content panel
		contentPanel = new ESeparatorPanel("");

		// The separator panel is created with an empty title; updateI18NResources replaces it with
		// the localized heading.
		contentPanel.setNumHorizontalLines(2);

		contentPanel.setBorder(MelvelorBorderFactory.createContentPanelBorder(1, 0, 0, 0));


		//layout content panel
		iLayout = layoutDatabase.getLayout(CONTENT_PANEL);
		FormLayout contentLayout = iLayout.getFormLayout();
		contentPanel.setLayout(contentLayout);
		CellConstraints constraints = iLayout.getCellConstraints();
		add(contentPanel,constraints);



		//init label fields
		currentPwdLabel = new ELabel();
		newPwdLabel = new ELabel();
		reenterPwdLabel = new ELabel();

		//	add label fields to layout
		contentPanel.add( currentPwdLabel, new CellConstraints("2, 2, 1, 1, fill, fill" ) );
		// Labels sit in column 2, rows 2 to 4, and their fields in column 3 of the same rows, so
		// each label lines up with its field; buttons go in column 5 (reset at row 2, save at row
		// 4), so the CONTENT_PANEL form layout must have these cells.
		contentPanel.add( newPwdLabel, new CellConstraints("2, 3, 1, 1, fill, fill" ) );
		contentPanel.add( reenterPwdLabel, new CellConstraints("2, 4, 1, 1, fill, fill" ) );


		//init text fields
		currentPwdTextfield = new ETextField();
		currentPwdTextfield.setPasswordField(true);
		newPwdTextfield = new ETextField();
		newPwdTextfield.setPasswordField(true);
		reenterPwdTextfield = new ETextField();
		reenterPwdTextfield.setPasswordField(true);

		//add text fields to layout
		contentPanel.add(currentPwdTextfield, new CellConstraints("3, 2"));
		contentPanel.add(newPwdTextfield, new CellConstraints("3, 3"));
		contentPanel.add(reenterPwdTextfield, new CellConstraints("3, 4"));

		//register action listeners should a user hit return while in a text field
		currentPwdTextfield.addActionListener(this);
		// Return in a field only copies that field's text into the model; it never saves, because
		// actionPerformed calls doSave only for the save button.
		newPwdTextfield.addActionListener(this);
		reenterPwdTextfield.addActionListener(this);


		//button for password reset
		resetPasswordButton = new EButton();
		resetPasswordButton.addActionListener(this);
		contentPanel.add(resetPasswordButton, new CellConstraints("5, 2"));

		//save button
		saveButton = new EButton();
		saveButton.addActionListener(this);
		contentPanel.add(saveButton, new CellConstraints("5, 4"));

		//transfer empty model to view
		pwdModel = new PasswordModel();
		// The new model holds three empty strings, so this blanks the fields; it must come after
		// the fields are created, since updateModel2View dereferences them.
		updateModel2View();

		// apply localized texts
		updateI18NResources(I18N.getInstance());

	}




	/**
	 * Checks and writes in a fixed order: the active user's stored password must equal the
	 * current-field text, then the new and re-entered texts must match, and only then is the new
	 * value written. Each outcome shows exactly one dialog. Example: current matches, new "a",
	 * re-enter "b" gives the re-enter message, and nothing is written.
	 */
	protected void doSave() {


		IAccountingService accountingService = (IAccountingService) InterfaceManager
				.getInstance().queryInterface(IAccountingService.NAME);
		if (accountingService == null) {
			PasswordPanel.log.error("Acconting service is not available!");
			return;
		}
		String currentPwd = accountingService.getActiveUser().getPassword();

		String title = "";
		String text = "";
		I18N i18n = I18N.getInstance();

		// Refreshes the model from the fields at save time, overwriting anything copied earlier by
		// Return.
		pwdModel.setCurrentPwd(currentPwdTextfield.getText());
		pwdModel.setNewPwd(newPwdTextfield.getText());
		pwdModel.setReenterPwd(reenterPwdTextfield.getText());

		//current pwd is wrong
		if ( ! currentPwd.equals(pwdModel.getCurrentPwd() ) ){
			title = i18n
					.getString("melvelor.password.wrong.current.title");
			text = i18n
					.getString("melvelor.password.wrong.current.text");
			DialogFactory.showMessageDialog(title, text);
		}
		//new pwd and reenter pwd are not equal
		else if (! pwdModel.getNewPwd().equals(pwdModel.getReenterPwd() ) ){
			title = i18n
			.getString("melvelor.password.wrong.current.title");
			text = i18n
			.getString("melvelor.password.wrong.reenter.text");
			DialogFactory.showMessageDialog(title, text);
		}
		//set pwd to new value
		else {

			try {
				// The active user is fetched again, changed in place and stored under its own id.
				// A MelvelorFrameworkException shows the write-error dialog instead and leaves the
				// typed text in place, because fields are cleared only after success.
				User activeUser = accountingService.getActiveUser();
				activeUser.setPassword(pwdModel.getNewPwd());
				accountingService.setUser(activeUser.getId(), activeUser);

				title =  i18n
				.getString("melvelor.password.writesuccess.title");
				text = i18n
				.getString("melvelor.password.writesuccess.text");
				DialogFactory.showMessageDialog(title, text);
				clearPwdFields();
			} catch (MelvelorFrameworkException e) {
				title =  i18n
				.getString("melvelor.password.writeerror.title");
				text = i18n
				.getString("melvelor.password.writeerror.text");
				DialogFactory.showMessageDialog(title, text);
			}

		}


	}


	/**
	 * One-way copy from model to fields; the other direction happens in doSave and
	 * actionPerformed.
	 */
	private void updateModel2View(){

		this.currentPwdTextfield.setText(this.pwdModel.getCurrentPwd());
		this.newPwdTextfield.setText(this.pwdModel.getNewPwd());
		this.reenterPwdTextfield.setText(this.pwdModel.getReenterPwd());

	}

	/**
	 * Reads every visible string from the given bundle, so it can run again after a locale change;
	 * SettingsForm forwards its own updateI18NResources here.
	 */
	public void updateI18NResources(II18N i18n) {

		String title = i18n
				.getString("melvelor.password.change.title");
		this.contentPanel.setText(title);

		String buttonTitle = i18n
				.getString("melvelor.password.save.title");
		String buttonTooltip = i18n
				.getString("melvelor.password.save.tooltip");
		this.saveButton.setText(buttonTitle);
		this.saveButton.setToolTipText(buttonTooltip);

		this.resetPasswordButton.setText(i18n
				.getString("melvelor.password.reset.title") );
		this.resetPasswordButton.setToolTipText(i18n
				.getString("melvelor.password.reset.tooltip") );

		this.currentPwdLabel.setText(i18n
				.getString("melvelor.password.old.title"));
		this.currentPwdTextfield.setToolTipText(i18n
				.getString("melvelor.password.old.tooltip"));
		this.newPwdLabel.setText(i18n
				.getString("melvelor.password.new.title"));
		this.newPwdTextfield.setToolTipText(i18n
				.getString("melvelor.password.new.tooltip"));
		this.reenterPwdLabel.setText(i18n
				.getString("melvelor.password.reenter.title"));
		this.reenterPwdTextfield.setToolTipText(i18n
				.getString("melvelor.password.reenter.tooltip"));

	}
	public void actionPerformed(ActionEvent e) {


		// Sources are compared by identity with the components created in init; events from any
		// other source are ignored.
		if ( e.getSource() == saveButton){
			doSave();
		}
		else if ( e.getSource() == currentPwdTextfield ){
			pwdModel.setCurrentPwd(currentPwdTextfield.getText());

		}
		else if ( e.getSource() == newPwdTextfield ){
			pwdModel.setNewPwd(newPwdTextfield.getText());

		}
		else if ( e.getSource() == reenterPwdTextfield ){
			pwdModel.setReenterPwd(reenterPwdTextfield.getText());

		}
		else if (e.getSource() == resetPasswordButton ){
			doResetPasswords();
		}

	}




	/**
	 * After the user accepts the question, sets EMPTY_PASSWORD for every available user whose
	 * numeric id is lower than the active user's id, stores each one, then clears the fields.
	 * Example: active id 3 with users 1, 2, 3 and 4 resets 1 and 2 only. A non-numeric id ends the
	 * loop with a logged error, and users stored before that point keep the reset.
	 */
	private void doResetPasswords() {

		//question user
		String title = I18N.getInstance().getString(
		"melvelor.password.resetall.question.title");
		String text = I18N.getInstance().getString(
		"melvelor.password.resetall.question.text");
		String yes = I18N.getInstance().getString("melvelor.general.yes");
		String no = I18N.getInstance().getString("melvelor.general.no");
		if (DialogFactory.showQuestionDialog(title, text, yes, no)
		.isAcceptDataCode()) {

			//if user accept the question

			//get accounting service
			IAccountingService accountingService = (IAccountingService) InterfaceManager
			.getInstance().queryInterface(IAccountingService.NAME);
			if (accountingService == null) {
				PasswordPanel.log.error("Acconting service is not available!");
				return;
			}
			try {
				//get all available users, get active user and active user`s id
				User[] users = accountingService.getAvailableUsers();
				User activeUser = accountingService.getActiveUser();
				int activeUserId = Integer.parseInt(activeUser.getId());

				//set password of all users with id < active user id to empty string
				for (int i = 0; i < users.length; i++) {

					int userId = Integer.parseInt(users[i].getId());
					if (userId < activeUserId) {
						users[i].setPassword(EMPTY_PASSWORD);
						accountingService.setUser(users[i].getId(), users[i]);
					}
				}
				//clear all password fields after reset
				clearPwdFields();

			} catch (NumberFormatException e) {
				log.error("user ids in userdata.xml must be numbers");
			} catch (MelvelorFrameworkException e) {
				log.error("user passwords could not be resetted");
			}
		}
	}


	/**
	 * Overridden because disabling a Swing container does not disable its children; every label,
	 * field and button follows, which lets SettingsForm.updateAccessRights lock the whole panel.
	 */
	public void setEnabled(boolean enabled){
		super.setEnabled(enabled);

		this.currentPwdLabel.setEnabled(enabled);
		this.currentPwdTextfield.setEnabled(enabled);
		this.newPwdLabel.setEnabled(enabled);
		this.newPwdTextfield.setEnabled(enabled);
		this.reenterPwdLabel.setEnabled(enabled);
		this.reenterPwdTextfield.setEnabled(enabled);
		this.resetPasswordButton.setEnabled(enabled);
		this.saveButton.setEnabled(enabled);
	}


	/**
	 * Only clears the model and the fields.
	 */
	public void reconnect() {

		clearPwdFields();

	}


	/**
	 * Clears the model first and then pushes it to the view, so both end empty.
	 */
	private void clearPwdFields() {
		pwdModel.clear();
		updateModel2View();

	}


	/**
	 * Detaches this panel from the two buttons only; the text fields keep it as listener.
	 */
	public void dispose() {

		this.saveButton.removeActionListener(this);
		this.resetPasswordButton.removeActionListener(this);
	}






	/**
	 * Non-static inner holder for the three entered strings; all start as empty strings, so
	 * getters return null only after a setter receives null.
	 */
	class PasswordModel{

		String currentPwd="";
		String newPwd="";
		String reenterPwd="";
		protected String getCurrentPwd() {
			return currentPwd;
		}
		protected void setCurrentPwd(String currentPwd) {
			this.currentPwd = currentPwd;
		}
		protected String getNewPwd() {
			return newPwd;
		}
		protected void setNewPwd(String newPwd) {
			this.newPwd = newPwd;
		}
		protected String getReenterPwd() {
			return reenterPwd;
		}
		protected void setReenterPwd(String reenterPwd) {
			this.reenterPwd = reenterPwd;
		}

		protected void clear(){
			setCurrentPwd(EMPTY_PASSWORD);
			setNewPwd(EMPTY_PASSWORD);
			setReenterPwd(EMPTY_PASSWORD);
		}

	}





}
