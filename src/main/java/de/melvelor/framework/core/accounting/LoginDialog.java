/*
 * Builds the login dialog: a titled list of users padded to nine rows, a password field, a label
 * for a number and an OK button. Each finished selection change goes through valueChanged. It
 * refreshes the number and enables OK only when a row backed by a real user is selected. When the
 * selected user's eltromatservice value equals ELTRMAT_SERVICE_USER, a new random number is
 * generated and shown. Otherwise the label is cleared and the number reset to -1. Callers read the
 * selection, password and number through the public getters.
 */
package de.melvelor.framework.core.accounting;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.melvelor.framework.generated.User;
import de.melvelor.touch.EButton;
import de.melvelor.touch.ELabel;
import de.melvelor.touch.EList;
import de.melvelor.touch.EPanel;
import de.melvelor.touch.ETextField;
import de.melvelor.touch.MelvelorColor;
import de.melvelor.touch.dialog.AbstractDialog;
import de.melvelor.touch.scroll.EScrollPane;
import de.melvelor.commons.i18n.I18N;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.util.Random;

import javax.swing.AbstractListModel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class LoginDialog extends AbstractDialog implements ListSelectionListener {
	private static final long serialVersionUID = -3436906097091279520L;

	/**
	 * ID for a User-List-Item which indicates a service user
	 */
	protected static int ELTRMAT_SERVICE_USER = 1;

	protected static final int LIST_PIXEL_WIDTH = 250;
	protected static final int LIST_LINE_HEIGHT = 9;
	
	protected EList eList = null;
	private ListModel userModel;
	private ELabel labelRandomNumber;
	/**
	 * Stays -1 while no service user is selected, and is replaced on every selection refresh.
	 */
	private long randomNumber = -1;
	private ETextField pwField;
	private EButton okButton;
	
	private static final String I18N_PREFIX = "fw";
	
	public LoginDialog(Frame owner, String title, ListModel userModel) {
		super(owner, title, 1);
		this.userModel = userModel;
		// userModel must be assigned before this call, because the list model wraps it.
		initDialog();
        if(owner != null) {
        	this.setBackground(owner.getBackground());
        }
	}

	@Override
	protected Container createButtonArea() {
		Container buttonArea = super.createButtonArea();
		buttonArea.setLayout(new FlowLayout(FlowLayout.RIGHT));
		return buttonArea;
	}

	protected void initDialog() {
		EPanel contentPanel = new EPanel();
		FormLayout layout = new FormLayout("p", "p , 10px, p");
		CellConstraints cc = new CellConstraints();
		contentPanel.setLayout(layout);
		
		// create user list
		EScrollPane scrollPane = createUserListPanel();
		contentPanel.add(scrollPane, cc.xy(1,1));

		// create password panel
		EPanel pwPanel = createPwPanel();
		// createPwPanel registers the selection listener on eList, so the user list must be
		// created before it.
		contentPanel.add(pwPanel, cc.xy(1,3));
		
		contentPanel.setOpaque(true);
		contentPanel.setBackground(MelvelorColor.getFormBackgroundColor());
		
		addCard(contentPanel, "key");
	}

	private EPanel createPwPanel() {
		FormLayout layout = new FormLayout("15px,162px,right:p:g,4px",
				"max(15px;p), max(36px;p)");     
		CellConstraints cons = new CellConstraints();        
		EPanel pwPanel = new EPanel(layout);
		pwPanel.setOpaque(false);
		labelRandomNumber = new ELabel();
    	pwField = new ETextField(2);
    	pwField.setPasswordField(true);

		// Registered here rather than in createUserListPanel, and removed again in dispose.
		eList.getList().addListSelectionListener(this);		
    	
    	pwPanel.add(labelRandomNumber, cons.xy(2, 1));
    	pwPanel.add(pwField, cons.xy(2, 2));
    	okButton = createOkButton();
    	pwPanel.add(okButton, cons.xy(3, 2));
		return pwPanel;
	}

	private EScrollPane createUserListPanel() {
		// The wrapper pads the list to at least nine rows, so the list keeps a fixed height when
		// there are few users.
		eList = new EList(new UsersListModel(userModel));
		eList.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		eList.setTitle(I18N.getInstance().getString("melvelor.login.list.title", I18N_PREFIX));
		eList.setFixedCellWidth(LIST_PIXEL_WIDTH);
		eList.setVisibleRowCount(LIST_LINE_HEIGHT);

		EScrollPane scrollPane = new EScrollPane(eList, JScrollPane.VERTICAL_SCROLLBAR_NEVER,
				JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

		FormLayout panelLayout = new FormLayout(
				"max(252px;p)",
				"max(20px;p), max(190px;p)");     
				CellConstraints cc = new CellConstraints();        

    	eList.setListPreferredSize(new Dimension(LIST_PIXEL_WIDTH,210));
    	scrollPane.setPreferredSize(new Dimension(LIST_PIXEL_WIDTH,211));
    	scrollPane.setBorder(null);
    	
    	
    	// paint background of list and content pane
    	eList.setLayout(panelLayout);
    	eList.getList().setOpaque(true);
    	
    	eList.getContentPane().add(eList.getTitleLabel(),
    			new CellConstraints(1,1));        					
    	eList.getContentPane().add(eList.getList(),cc.xy(1,2));        					

		return scrollPane;
	}
	
	public long getRandomNumber() {
		return randomNumber;
	}
	
	public boolean isMelvelorServiceSelected() {
		boolean isMelvelorService = false;
		// true, if selected user is a service user
		User selectedUser = getSelectedListItem();
		// A padding row holds "" instead of a User, so getSelectedListItem returns null for it and
		// this check fails.
		if (selectedUser != null && selectedUser.getEltromatservice() == ELTRMAT_SERVICE_USER) {
			isMelvelorService = true;
		}
		return isMelvelorService;
	}
	
	public void valueChanged(ListSelectionEvent evt) {
		if (!evt.getValueIsAdjusting())
		{
			JList liste = (JList)evt.getSource();
			showRandomValue(liste);

			// This is the size of the unwrapped model, so padding rows count as out of range.
			int listSize = userModel.getSize();
			boolean enable = true;
			int selIndex = liste.getSelectedIndex();
			// Example: with 4 users the list shows 9 rows, and selecting row 6 gives 6 >= 4, which
			// disables OK.
			if (selIndex == -1 || selIndex >= listSize) {
				enable = false;
			}
			okButton.setEnabled(enable);
		}
	}

	private void showRandomValue(JList liste) {
		if (isMelvelorServiceSelected()) {
			// A new number is drawn on every refresh, so reselecting the same service user changes
			// the number shown.
			randomNumber = createRandomNumber();
			labelRandomNumber.setText(Long.toString(randomNumber));
		} else {
			labelRandomNumber.setText("");     
			randomNumber = -1;
		}
		
	}

	protected int createRandomNumber() {
		Random r = new Random();
		// start with 1 so the keyword is never 0
		int keyword = 1+Math.abs(r .nextInt());
		return keyword;
	}
	
	public void dispose() {
		super.dispose();
		// Removes the listener added in createPwPanel, so this dialog no longer receives the
		// list's selection events.
		eList.getList().removeListSelectionListener(this);     			
	}
	
	public void setSelectedListItem(User user) {
		if(eList != null) {
			// Every model entry is cast to User, and the loop does not stop at a match, so the
			// last row with an equal username wins. A null user throws when its username is read.
			for (int i = 0; i < userModel.getSize(); i++) {
				User elem = (User) userModel.getElementAt(i);
				if(elem.getUsername().equals(user.getUsername())) {
					eList.setSelectedIndex(i);
				}
			}
			// Runs even when no username matched, so the number is recomputed for whatever
			// selection is still in place.
			showRandomValue(eList.getList());
		}
	}

	public User getSelectedListItem() {
		User selectedUser = null;
		if(eList != null) {
			Object obj = eList.getSelectedValue();
			// Returns null for no selection and for padding rows.
			if(obj !=null && obj instanceof User) {
				selectedUser = (User)obj;
			}
		}
		return selectedUser;
	}
	
	public String getEnteredPassword() {
		String text = pwField.getText();
		return text;
	}
	
	class UsersListModel extends AbstractListModel {
		private static final long serialVersionUID = 1L;
		private final int DEFAULT_ROW_COUNT = 9;

		private ListModel model;

		public UsersListModel(ListModel model) {
			this.model = model;
		}
		
		public int getSize() {
			// Example: 4 users give 9 rows, and 12 users give 12 rows.
			return Math.max(DEFAULT_ROW_COUNT, model.getSize());
		}
		
		public Object getElementAt(int index) {
			if (index < model.getSize()) {
				return model.getElementAt(index);
			} else {
				// Padding rows show an empty string, for the indices from the wrapped model's size
				// up to DEFAULT_ROW_COUNT.
				return "";
			}
		}
	}

}
