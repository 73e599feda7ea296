/*
 * Builds the general job-data editing form and binds it to the JobAttributes taken from the
 * edit-job context. init asks the layout database for named layouts, nests the order, created and
 * last-modified separator panels inside a content panel, then fills in localized texts and values.
 * Field actions and description text changes write straight back into those attributes.
 * updateI18NResources rebuilds the locale-dependent date formatter and then calls updateValues,
 * which reloads fields and timestamps. A nested validator reports a job name as in use when the
 * repository's exist-name command says so for the edited job.
 */
package de.melvelor.register.presentation.form.prepare.general;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.melvelor.framework.layout.ILayout;
import de.melvelor.register.job.api.JobAttributes;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.job.api.JobRepositorys;
import de.melvelor.register.job.api.commands.ExistJobNameCommand;
import de.melvelor.register.presentation.form.prepare.AbstractEditJobBusinessForm;
import de.melvelor.touch.EContentPanel;
import de.melvelor.touch.ELabel;
import de.melvelor.touch.ESeparatorPanel;
import de.melvelor.touch.ETextArea;
import de.melvelor.touch.ETextField;
import de.melvelor.touch.MelvelorBorderFactory;
import de.melvelor.touch.utils.Validation;
import de.melvelor.touch.utils.Validator;
import de.melvelor.commons.i18n.I18N;
import de.melvelor.commons.i18n.II18N;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.DateFormat;
import java.text.ParseException;

import javax.swing.SwingConstants;
import javax.swing.text.DateFormatter;

public class JobDataForm extends AbstractEditJobBusinessForm implements ActionListener, PropertyChangeListener {

	private static final long serialVersionUID = 895337345054080716L;

	private final static String EMPTY_PANEL_TITLE = "";

	/**
	 * Placeholder text for labels and text areas until updateI18NResources sets the real strings;
	 * JobNameValidator also uses it as the message of a passing Validation.
	 */
	private final static String EMPTY_LABEL = "";
	
	private ESeparatorPanel orderPanel;
	private ESeparatorPanel createdPanel;
	private ESeparatorPanel lastModifiedPanel;

	private EContentPanel contentPanel;
	private ELabel labelName;
	private ETextField textfieldName;
	private ELabel labelCustomer;
	private ETextField textfieldCustomer;
	private ELabel labelDescription;
	private ETextArea textareaDescription;

	private ELabel valueLastModified;
	private ELabel valueCreated;
	
	private JobRepositorys jobRepositories;
	
	private JobAttributes jobAttributes;
	

	private DateFormatter dateFormatter;

	/**
	 * Both styles feed DateFormat.getDateTimeInstance in updateI18NResources, so timestamps show
	 * medium date and medium time in the current locale.
	 */
	private int dateStyle = DateFormat.MEDIUM;
	private int timeStyle = DateFormat.MEDIUM;

	// validation
	private String errorTextJobNameInUse; 

	/**
	 * Keys looked up in layoutDatabase; each yields the FormLayout of a panel and the
	 * CellConstraints that place it in its parent.
	 */
	private final String JOB_DATA_FORM = "presentation.form.prepare.general.JobDataForm";

	private final String CONTENT_PANEL = "presentation.form.prepare.general.JobDataForm.ContentPanel";
	private final String ORDER_PANEL = "presentation.form.prepare.general.JobDataForm.OrderPanel";
	private final String CREATE_PANEL = "presentation.form.prepare.general.JobDataForm.CreatePanel";
	private final String LAST_MODIFIED_PANEL = "presentation.form.prepare.general.JobDataForm.LastModifiedPanel";
	private final String PREPARESAVEBUTTON_PANEL = "presentation.form.prepare.general.JobDataForm.PrepareSaveButtonPanel";

	
	@Override
	public void init() {
		super.init();

		// When base initialization fails, none of the panels or fields are created, so later calls
		// must not assume they exist.
		if (!isInitialized()) {
			// form initialize has failed
			return;
		}

		ILayout iLayout = layoutDatabase.getLayout(JOB_DATA_FORM);
		FormLayout mainLayout = iLayout.getFormLayout();
		this.setLayout(mainLayout);

		// add content panel
		contentPanel = new EContentPanel();
		contentPanel.setBorder(MelvelorBorderFactory.createContentPanelBorder(0, 1, 1, 1));

		// add panel to form
		iLayout = layoutDatabase.getLayout(CONTENT_PANEL);
		FormLayout contentLayout = iLayout.getFormLayout();
		contentPanel.setLayout(contentLayout);

		// The content layout's own cell constraints place the content panel inside the form's main
		// layout.
		CellConstraints constraints = iLayout.getCellConstraints();
		this.add(contentPanel, constraints);

		// add order panel
		iLayout = layoutDatabase.getLayout(ORDER_PANEL);
		orderPanel = createOrderPanel(iLayout);
		constraints = iLayout.getCellConstraints();
		contentPanel.add(orderPanel, constraints);
	
		// add created panel
		iLayout = layoutDatabase.getLayout(CREATE_PANEL);
		createdPanel = createCreatedPanel(iLayout);
		constraints = iLayout.getCellConstraints();
		contentPanel.add(createdPanel, constraints);

		// add last modified panel
		iLayout = layoutDatabase.getLayout(LAST_MODIFIED_PANEL);
		lastModifiedPanel = createLastModifiedPanel(iLayout);
		constraints = iLayout.getCellConstraints();
		contentPanel.add(lastModifiedPanel, constraints);

		// updateI18NResources creates dateFormatter and already ends with updateValues, so the
		// values are loaded with a usable formatter before the explicit call below.
		updateI18NResources(I18N.getInstance());
		updateValues();
	}

	@Override
	protected boolean getFacadeObjects() {
		if(!super.getFacadeObjects()) {
			return false;
		}

		// jobAttributes is the shared object the listeners below mutate; it stays null until this
		// runs, which updateValues uses as its not-ready check.
		jobAttributes = getEditJobContext().getJobAttributes();

		this.jobRepositories = (JobRepositorys)this.getInterfaceManager().queryInterface(JobRepositorys.class.getName());
		
		// Besides the base check, the result depends on whether the attributes report themselves
		// valid.
		return jobAttributes.isValid();
	}
	
	@Override
	public void reconnect() {
		super.reconnect();
		if (isInitialized()) {
			// Refreshes the fields from jobAttributes in case they changed while the form was
			// disconnected.
			updateValues();	
			
			// re-add the prepare/save button panel
			ILayout iLayout = layoutDatabase.getLayout(PREPARESAVEBUTTON_PANEL);
			CellConstraints constraints = iLayout.getCellConstraints();
			// Swing's Container.add detaches a component from any previous parent, so the shared
			// button panel moves onto this form each time it is reconnected.
			this.add(getPrepareSaveButtonPanel(), constraints);
		}
	}

	@Override
	public void disconnect() {
		super.disconnect();
	}

	private ESeparatorPanel createOrderPanel(ILayout aLayout) {
		ESeparatorPanel panel = new ESeparatorPanel(EMPTY_PANEL_TITLE);
		panel.setNumHorizontalLines(1);
		
		FormLayout orderLayout = aLayout.getFormLayout();
		panel.setLayout(orderLayout);

		// order name
		labelName = new ELabel(EMPTY_LABEL);
		// Constraint strings read column, row, width, height; labels sit in column 2 and inputs in
		// column 3 on rows 2, 4 and 6.
		panel.add(labelName, new CellConstraints("2, 2, 1, 1"));

		textfieldName = new ETextField(true);
		textfieldName.setHorizontalAlignment(SwingConstants.LEFT);
		// Action events from this field go to actionPerformed, which copies the text into
		// jobAttributes.
		textfieldName.addActionListener(this);
		panel.add(textfieldName, new CellConstraints("3, 2, 1, 1, fill, center"));

		// order customer
		labelCustomer = new ELabel(EMPTY_LABEL);
		panel.add(labelCustomer, new CellConstraints("2, 4, 1, 1"));

		textfieldCustomer = new ETextField(true);
		textfieldCustomer.setHorizontalAlignment(SwingConstants.LEFT);
		textfieldCustomer.addActionListener(this);
		panel.add(textfieldCustomer, new CellConstraints("3, 4, 1, 1, fill, center"));

		// order description
		labelDescription = new ELabel(EMPTY_LABEL);
		panel.add(labelDescription, new CellConstraints("2, 6, 1, 1"));

		textareaDescription = new ETextArea(EMPTY_LABEL, 4, 0);
		textareaDescription.setKeyboardIconEnabled(true);
		// The description area reports edits through its "text" property rather than action
		// events, and propertyChange handles them.
		textareaDescription.addPropertyChangeListener("text", this);
		// Spans rows 6 and 7 and fills both directions, giving the four-row text area more height
		// than the single-line fields.
		panel.add(textareaDescription, new CellConstraints("3, 6, 1, 2, fill, fill"));

		return panel;
	}
	
	private ESeparatorPanel createCreatedPanel(ILayout aLayout) {
		ESeparatorPanel panel = new ESeparatorPanel(EMPTY_PANEL_TITLE);
		panel.setNumHorizontalLines(1);
		
		FormLayout createLayout = aLayout.getFormLayout();
		panel.setLayout(createLayout);
		
		valueCreated = new ELabel(EMPTY_LABEL);
		panel.add(valueCreated, new CellConstraints("2, 2, 1, 1"));

		return panel;
	}

	private ESeparatorPanel createLastModifiedPanel(ILayout aLayout) {
		ESeparatorPanel panel = new ESeparatorPanel(EMPTY_PANEL_TITLE);
		
		FormLayout panelLayout = aLayout.getFormLayout();
		panel.setLayout(panelLayout);
		
		valueLastModified = new ELabel(EMPTY_LABEL);
		panel.add(valueLastModified, new CellConstraints("2, 2, 1, 1"));

		return panel;
	}
	
	@Override
	public void updateI18NResources(II18N i18n) {
		super.updateI18NResources(i18n);

		// The formatter is rebuilt here so a locale change also changes how the created and
		// last-modified timestamps are rendered.
		DateFormat dateFormat = DateFormat.getDateTimeInstance(dateStyle, timeStyle, i18n.getCurrentLocale());
		dateFormatter = new DateFormatter(dateFormat);

		// separator: order
		String sepOrder = i18n.getString("melvelor.register.job.separator.order");
		orderPanel.setText(sepOrder);

		// order name
		String order = i18n.getString("melvelor.register.job.order.name");
		String orderTip = i18n.getString("melvelor.register.job.order.name.tooltip");
		labelName.setText(order);
		// The input title reuses the label text, keeping the field's title and its label in step
		// after a language switch.
		textfieldName.setInputTitle(order);
		textfieldName.setToolTipText(orderTip);

		// order customer
		String client = i18n.getString("melvelor.register.job.order.customer");
		String clientTip = i18n.getString("melvelor.register.job.order.customer.tooltip");
		labelCustomer.setText(client);
		textfieldCustomer.setInputTitle(client);
		textfieldCustomer.setToolTipText(clientTip);

		// order description
		String description = i18n.getString("melvelor.register.job.order.description");
		String descriptionTip = i18n.getString("melvelor.register.job.order.description.tooltip");
		labelDescription.setText(description);
		textareaDescription.setInputTitle(description);
		textareaDescription.setToolTipText(descriptionTip);
		
		// validation
		errorTextJobNameInUse = i18n.getString("melvelor.register.job.order.exists.text");

		// separator: created panel
		String sepCreated = i18n.getString("melvelor.register.job.separator.created");
		createdPanel.setText(sepCreated);

		// separator: last modified panel 
		String sepLastModified = i18n.getString("melvelor.register.job.separator.lastmodified");
		lastModifiedPanel.setText(sepLastModified);
		
		// refresh values with the new date format
		updateValues();
	}

	@Override
	protected void updateValues() {
		// Covers calls such as the one from updateI18NResources that can arrive before
		// getFacadeObjects has set the attributes.
		if (jobAttributes == null) {
			// the view is not initialized yet
			return;
		}
		
		// A fresh validator is built on every refresh from the current job facade, so the name
		// lookup always targets the job now being edited.
		textfieldName.setValidator(new JobNameValidator(jobRepositories, getEditJobContext().getJobFacade()));
		// order name
		textfieldName.setText(jobAttributes.getName());
		// order customer
		textfieldCustomer.setText(jobAttributes.getCustomer());
		// order description
		textareaDescription.setText(jobAttributes.getDescription());
		
		// label last modified
		String lastModified = null;
		try {
			// On ParseException the raw Date.toString() form is shown instead, so the label is
			// never left empty by a formatting failure.
			lastModified = dateFormatter.valueToString(jobAttributes.getLastModified());
		} catch (ParseException e) {
			lastModified =  jobAttributes.getLastModified().toString();
		}
		valueLastModified.setText(lastModified);
		
		// label created
		String created = null;
		try {
			created = dateFormatter.valueToString(jobAttributes.getCreated());
		} catch (ParseException e) {
			created =  jobAttributes.getCreated().toString();
		}
		valueCreated.setText(created);
	}

	@Override
	public void dispose() {
		super.dispose();
	}

	// ActionListener
	/**
	 * Invoked when an action occurs.
	 * @param e the action
	 */
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		
		// Identity comparison picks which attribute to write; action events from any other source
		// are ignored.
		if (source == textfieldName) {
			jobAttributes.setName(textfieldName.getText());
		} else if (source == textfieldCustomer) {
			jobAttributes.setCustomer(textfieldCustomer.getText());
		}
	}

	// PropertyChangeListener
	public void propertyChange(PropertyChangeEvent evt) {
		Object source = evt.getSource();

		if (source == textareaDescription) {
			// The new value of the "text" property is expected to be a String.
			String text = (String) evt.getNewValue();
			jobAttributes.setDescription(text);
		}
	}
	
	private class JobNameValidator implements Validator {

		private final ExistJobNameCommand existJobNameCommand;
		private final JobFacade jobFacade;
		
		public JobNameValidator(JobRepositorys jobRepositorys, JobFacade jobFacade) {
			// The exist-name command is resolved once per validator from the repository belonging
			// to the given facade.
			this.existJobNameCommand = jobRepositorys.getRepository(jobFacade).getJobRepositoryCommands().getExistJobNameCommand();
			this.jobFacade = jobFacade;
		}

		@Override
		public Validation doValidation(String aString, int validationLevel) {
			// At validation level 1 the name passes without any repository lookup; every other
			// level queries the repository.
			if (validationLevel == 1) {
				// skip the name lookup at this validation level
				return new Validation(true, EMPTY_LABEL);
			}
		
			// check for existing name
			if (!existJobNameCommand.exist(jobFacade.getJob().getId(), aString)) {
				// exist receives the edited job's id together with the typed name; a false answer
				// means the name passes with an empty message.
				return new Validation(true, EMPTY_LABEL);
			} else {
				// The error text is read from the outer form's field, so it reflects whatever
				// language was last applied there.
				return new Validation(false, errorTextJobNameInUse);
			}
		}

		@Override
		public void updateI18N(II18N i18n) {
			// not needed here		
		}

		@Override
		public boolean blockInvalidState() {
			// Returns false for the Validator's blockInvalidState query, so this validator does
			// not ask to block the invalid state.
			return false;
		}
	}
}
