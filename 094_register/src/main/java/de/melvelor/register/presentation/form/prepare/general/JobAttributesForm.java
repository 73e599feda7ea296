/*
 * A Swing form that shows and edits a job's name, customer and description, and shows its created
 * and last-modified times. Listeners on the job's attribute properties copy model values into the
 * widgets, and listeners on the widgets write user edits back into those properties.
 * jobViewEntityListener moves these property listeners whenever the handler publishes a different
 * job view entity. The expected lifecycle is that getFacadeObjects looks up the handler and
 * repositories, init builds the widgets, reconnect binds listeners and the name validator, and
 * disconnect unbinds them.
 */
package de.melvelor.register.presentation.form.prepare.general;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.melvelor.framework.core.DialogFactory;
import de.melvelor.framework.layout.ILayout;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.common.item.api.BusinessException;
import de.melvelor.register.job.api.JobAttributes;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.job.api.JobRepositorys;
import de.melvelor.register.job.api.commands.ExistJobNameCommand;
import de.melvelor.register.jobvalidation.IJobValidationTestSuite;
import de.melvelor.register.presentation.form.prepare.AbstractEditJobBusinessForm;
import de.melvelor.register.presentation.model.api.job.JobViewEntity;
import de.melvelor.register.presentation.model.api.job.JobViewEntityHandler;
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
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.SwingConstants;
import javax.swing.text.DateFormatter;

import org.apache.log4j.Logger;

public class JobAttributesForm extends AbstractEditJobBusinessForm
{
	private static final long serialVersionUID = 895337345054080716L;
	private static final Logger log = Logger.getLogger(JobAttributesForm.class);

	private static final String EMPTY_PANEL_TITLE = "";
	private static final String EMPTY_LABEL 		= "";

	/**
	 * Set in updateI18NResources and returned by JobNameValidator when a name is rejected, so it
	 * is null until the first locale update.
	 */
	private String errorTextJobNameInUse;


	// Components

	/**
	 * Order
	 */
	private ESeparatorPanel orderPanel;
	/**
	 * Angelegt am XX
	 */
	private ESeparatorPanel createdPanel;
	/**
	 * Zuletzt geändert am YY
	 */
	private ESeparatorPanel lastModifiedPanel;

	private EContentPanel contentPanel;

	/**
	 * Name
	 */
	private ELabel labelName;
	/**
	 * The name of the job.
	 */
	private ETextField textfieldName;
	/**
	 * Kunde
	 */
	private ELabel labelCustomer;
	/**
	 * Text field for the customer of a job.
	 */
	private ETextField textfieldCustomer;
	/**
	 * Beschreibung
	 */
	private ELabel labelDescription;
	/**
	 * The description of a job.
	 */
	private ETextArea textareaDescription;

	/**
	 * ELabel for the value of the 'last modified text' label.
	 */
	private ELabel valueLastModified;
	/**
	 * ELabel for the value of the 'created text' label.
	 */
	private ELabel valueCreated;

	private JobRepositorys jobRepositories;


	// Values
	private JobAttributes jobAttributes;


	private JobViewEntityHandler jobViewEntityHandler;


	/**
	 * These styles are used only when updateI18NResources rebuilds the formatter; until then
	 * dateFormatter uses the platform's default date-time format.
	 */
	private int dateStyle = DateFormat.MEDIUM;
	private int timeStyle = DateFormat.MEDIUM;
	/**
	 * Shared by the created and last-modified listeners, so a locale change in updateI18NResources
	 * affects both labels.
	 */
	private final DateFormatter dateFormatter = new DateFormatter(DateFormat.getDateTimeInstance());


	// Constants
	private final String JOB_DATA_FORM = "presentation.form.prepare.general.JobAttributesForm";
	/**
	 * Each key extends JOB_DATA_FORM with a suffix and is looked up in layoutDatabase, e.g.
	 * CONTENT_PANEL becomes "presentation.form.prepare.general.JobAttributesForm.ContentPanel".
	 */
	private final String CONTENT_PANEL = JOB_DATA_FORM + ".ContentPanel";
	private final String ORDER_PANEL = JOB_DATA_FORM + ".OrderPanel";
	private final String CREATE_PANEL = JOB_DATA_FORM + ".CreatePanel";
	private final String LAST_MODIFIED_PANEL = JOB_DATA_FORM + ".LastModifiedPanel";
	private final String PREPARESAVEBUTTON_PANEL = JOB_DATA_FORM + ".PrepareSaveButtonPanel";

	/**
	 * One static list is handed to the superclass by every instance; nothing in this class adds to
	 * it.
	 */
	private static List<IJobValidationTestSuite.ValidationJob> validationJobTestList = new ArrayList<IJobValidationTestSuite.ValidationJob>();

	// Listeners

	private final Listenable.Listener<String> jobNameListener = new Listenable.Listener<String>()
	{
		@Override
		public void changed(String property)
		{
			textfieldName.setText(property);
		}
	};

	private final Listenable.Listener<String> jobDescriptionListener = new Listenable.Listener<String>()
	{
		@Override
		public void changed(String property)
		{
			textareaDescription.setText(property);
		}
	};

	private final Listenable.Listener<String> jobCustomerListener = new Listenable.Listener<String>()
	{
		@Override
		public void changed(String property)
		{
			textfieldCustomer.setText(property);
		}
	};

	private final Listenable.Listener<Date> jobCreatedListener = new Listenable.Listener<Date>()
	{
		@Override
		public void changed(Date property)
		{
			try
			{
				// ParseException is declared by DateFormatter.valueToString; if it is thrown, only
				// a stack trace is printed and the label keeps its previous text.
				valueCreated.setText(dateFormatter.valueToString(property));
			}
			catch (ParseException e)
			{
				e.printStackTrace();
			}
		}
	};

	private final Listenable.Listener<Date> jobLastModifiedListener = new Listenable.Listener<Date>()
	{
		@Override
		public void changed(Date property)
		{
			try
			{
				valueLastModified.setText(dateFormatter.valueToString(property));
			}
			catch (ParseException e)
			{
				e.printStackTrace();
			}
		}
	};

	private final Listenable.Listener<JobViewEntity> jobViewEntityListener = new Listenable.Listener<JobViewEntity>()
	{
		@Override
		public void changed(JobViewEntity newJobViewEntity)
		{
			log.debug("new " + newJobViewEntity);
			// The property listeners are moved from the old attributes to the new ones. reconnect
			// gets them added here, when this listener is first invoked.
			if (jobAttributes != null)
			{
				jobAttributes.getNameProperty().getValueListenable().removeListener(jobNameListener);
				jobAttributes.getDescriptionProperty().getValueListenable().removeListener(jobDescriptionListener);
				jobAttributes.getCustomerProperty().getValueListenable().removeListener(jobCustomerListener);
				jobAttributes.getLastModifiedProperty().getValueListenable().removeListener(jobLastModifiedListener);
				jobAttributes.getCreatedProperty().getValueListenable().removeListener(jobCreatedListener);
			}
			// Requires a non-null entity whose getJobAttributesEntity result is non-null, since
			// the following lines register listeners on it without a check.
			jobAttributes = newJobViewEntity.getJobAttributesEntity();
			jobAttributes.getNameProperty().getValueListenable().addListener(jobNameListener);
			jobAttributes.getDescriptionProperty().getValueListenable().addListener(jobDescriptionListener);
			jobAttributes.getCustomerProperty().getValueListenable().addListener(jobCustomerListener);
			jobAttributes.getLastModifiedProperty().getValueListenable().addListener(jobLastModifiedListener);
			jobAttributes.getCreatedProperty().getValueListenable().addListener(jobCreatedListener);
		}
	};

	public JobAttributesForm()
	{
		// Only passes the shared validation list; widgets are not built until init.
		super(validationJobTestList);
	}

	@Override
	public void init()
	{
		super.init();
		// If the superclass does not report the form as initialized, no widgets are created, and
		// updateI18NResources and the listeners would then have nothing to update.
		if (!isInitialized())
		{
			return;
		}
		// The main layout is set on this form first, the content panel is added with the content
		// layout's constraints, then each sub-panel is built from its own layout entry and placed
		// with that entry's constraints.
		ILayout iLayout = layoutDatabase.getLayout(JOB_DATA_FORM);
		FormLayout mainLayout = iLayout.getFormLayout();
		setLayout(mainLayout);
		contentPanel = new EContentPanel();
		contentPanel.setBorder(MelvelorBorderFactory.createContentPanelBorder(0, 1, 1, 1));
		iLayout = layoutDatabase.getLayout(CONTENT_PANEL);
		FormLayout contentLayout = iLayout.getFormLayout();
		contentPanel.setLayout(contentLayout);
		CellConstraints constraints = iLayout.getCellConstraints();
		add(contentPanel, constraints);
		iLayout = layoutDatabase.getLayout(ORDER_PANEL);
		orderPanel = createOrderPanel(iLayout);
		constraints = iLayout.getCellConstraints();
		contentPanel.add(orderPanel, constraints);
		iLayout = layoutDatabase.getLayout(CREATE_PANEL);
		createdPanel = createCreatedPanel(iLayout);
		constraints = iLayout.getCellConstraints();
		contentPanel.add(createdPanel, constraints);
		iLayout = layoutDatabase.getLayout(LAST_MODIFIED_PANEL);
		lastModifiedPanel = createLastModifiedPanel(iLayout);
		constraints = iLayout.getCellConstraints();
		contentPanel.add(lastModifiedPanel, constraints);
		// Must come after all three panels exist, because it writes into orderPanel, the labels
		// and editors, createdPanel and lastModifiedPanel, and it also switches the date formatter
		// to the current locale.
		updateI18NResources(I18N.getInstance());
		updateValues();
	}
	
	@Override
	protected boolean getFacadeObjects()
	{
		// When the superclass lookup fails this returns false and leaves jobViewEntityHandler and
		// jobRepositories null; reconnect and disconnect both dereference them.
		if(!super.getFacadeObjects())
			return false;
		jobViewEntityHandler = (JobViewEntityHandler) getInterfaceManager().queryInterface(JobViewEntityHandler.class.getName());
		jobRepositories = (JobRepositorys) getInterfaceManager().queryInterface(JobRepositorys.class.getName());
		return true;
	}


	@Override
	public void reconnect()
	{
		super.reconnect();
		if (!isInitialized())
		{
			return;
		}
		updateValues();
		ILayout iLayout = layoutDatabase.getLayout(PREPARESAVEBUTTON_PANEL);
		// The save button panel is placed in the form here rather than in init, using the
		// constraints stored under PREPARESAVEBUTTON_PANEL.
		add(getPrepareSaveButtonPanel(), iLayout.getCellConstraints());
		// Invoked at once with the current entity, jobViewEntityListener assigns jobAttributes and
		// registers the property listeners on it.
		jobViewEntityHandler.getJobViewEntityListenable().addListener(jobViewEntityListener);
		// A new validator is made on each reconnect, so it checks names against the job facade of
		// the edit context current at that time.
		textfieldName.setValidator(new JobNameValidator(jobRepositories, getEditJobContext().getJobFacade()));
	}

	@Override
	public void disconnect()
	{
		// Requires jobAttributes to be set, which happens once jobViewEntityListener has run after
		// reconnect.
		jobAttributes.getNameProperty().getValueListenable().removeListener(jobNameListener);
		jobAttributes.getDescriptionProperty().getValueListenable().removeListener(jobDescriptionListener);
		jobAttributes.getCustomerProperty().getValueListenable().removeListener(jobCustomerListener);
		jobAttributes.getLastModifiedProperty().getValueListenable().removeListener(jobLastModifiedListener);
		jobAttributes.getCreatedProperty().getValueListenable().removeListener(jobCreatedListener);
		// Once this listener is removed, entity changes no longer rebind the property listeners to
		// another job.
		jobViewEntityHandler.getJobViewEntityListenable().removeListener(jobViewEntityListener);
		super.disconnect();
	}

	/**
	 * Labels sit in column 2 and editors in column 3 on rows 2, 4 and 6; "3, 6, 1, 2" makes the
	 * description span two rows. Labels start empty and get their text from updateI18NResources.
	 */
	private ESeparatorPanel createOrderPanel(ILayout aLayout)
	{
		ESeparatorPanel panel = new ESeparatorPanel(EMPTY_PANEL_TITLE);
		panel.setNumHorizontalLines(1);
		FormLayout orderLayout = aLayout.getFormLayout();
		panel.setLayout(orderLayout);

		labelName = new ELabel(EMPTY_LABEL);
		panel.add(labelName, new CellConstraints("2, 2, 1, 1"));

		textfieldName = new ETextField(true);
		textfieldName.setHorizontalAlignment(SwingConstants.LEFT);
		// The name reaches the model only through an action event on this field, while the
		// description is written on every change of the area's "text" property.
		textfieldName.addActionListener(jobNameTextFieldActionListener);
		panel.add(textfieldName, new CellConstraints("3, 2, 1, 1, fill, center"));

		labelCustomer = new ELabel(EMPTY_LABEL);
		panel.add(labelCustomer, new CellConstraints("2, 4, 1, 1"));

		textfieldCustomer = new ETextField(true);
		textfieldCustomer.setHorizontalAlignment(SwingConstants.LEFT);
		textfieldCustomer.addActionListener(jobCustomerTextFieldActionListener);
		panel.add(textfieldCustomer, new CellConstraints("3, 4, 1, 1, fill, center"));

		labelDescription = new ELabel(EMPTY_LABEL);
		panel.add(labelDescription, new CellConstraints("2, 6, 1, 1"));

		textareaDescription = new ETextArea("", 4, 0);
		textareaDescription.setKeyboardIconEnabled(true);
		textareaDescription.addPropertyChangeListener("text", jobDescriptionTextAreaPropertyChangeListener);
		panel.add(textareaDescription, new CellConstraints("3, 6, 1, 2, fill, fill"));

		return panel;
	}


	/**
	 * Holds only the created timestamp label, which jobCreatedListener fills.
	 */
	private ESeparatorPanel createCreatedPanel(ILayout aLayout)
	{
		ESeparatorPanel panel = new ESeparatorPanel(EMPTY_PANEL_TITLE);
		panel.setNumHorizontalLines(1);
		FormLayout createLayout = aLayout.getFormLayout();
		panel.setLayout(createLayout);

		valueCreated = new ELabel(EMPTY_LABEL);
		panel.add(valueCreated, new CellConstraints("2, 2, 1, 1"));

		return panel;
	}


	/**
	 * Holds only the last-modified label, which jobLastModifiedListener fills.
	 */
	private ESeparatorPanel createLastModifiedPanel(ILayout aLayout)
	{
		ESeparatorPanel panel = new ESeparatorPanel(EMPTY_PANEL_TITLE);
		FormLayout panelLayout = aLayout.getFormLayout();
		panel.setLayout(panelLayout);
		valueLastModified = new ELabel(EMPTY_LABEL);
		panel.add(valueLastModified, new CellConstraints("2, 2, 1, 1"));
		return panel;
	}

	@Override
	public void updateI18NResources(II18N i18n)
	{
		super.updateI18NResources(i18n);

		// The formatter is rebuilt with the MEDIUM styles and the given locale; date labels
		// already shown keep their old text until their listeners fire again.
		dateFormatter.setFormat(DateFormat.getDateTimeInstance(dateStyle, timeStyle, i18n.getCurrentLocale()));

		String sepOrder = i18n.getString("melvelor.register.job.separator.order");
		orderPanel.setText(sepOrder);

		String order = i18n.getString("melvelor.register.job.order.name");
		String orderTip = i18n.getString("melvelor.register.job.order.name.tooltip");
		labelName.setText(order);
		textfieldName.setInputTitle(order);
		textfieldName.setToolTipText(orderTip);

		String client = i18n.getString("melvelor.register.job.order.customer");
		String clientTip = i18n.getString("melvelor.register.job.order.customer.tooltip");
		labelCustomer.setText(client);
		textfieldCustomer.setInputTitle(client);
		textfieldCustomer.setToolTipText(clientTip);

		String description = i18n.getString("melvelor.register.job.order.description");
		String descriptionTip = i18n.getString("melvelor.register.job.order.description.tooltip");
		labelDescription.setText(description);
		textareaDescription.setInputTitle(description);
		textareaDescription.setToolTipText(descriptionTip);

		// Refreshed here so JobNameValidator reports its rejection text in the current language.
		errorTextJobNameInUse = i18n.getString("melvelor.register.job.order.exists.text");
		String sepCreated = i18n.getString("melvelor.register.job.separator.created");
		createdPanel.setText(sepCreated);

		String sepLastModified = i18n.getString("melvelor.register.job.separator.lastmodified");
		lastModifiedPanel.setText(sepLastModified);
	}

	/**
	 * Left empty: values reach the widgets through the property listeners instead.
	 */
	@Override
	protected void updateValues( )
	{
	}


	@Override
	public void dispose()
	{
		super.dispose();
	}

	private ActionListener jobNameTextFieldActionListener = new ActionListener()
	{
		@Override
		public void actionPerformed(ActionEvent e)
		{
			try
			{
				// A BusinessException from setValue is shown in a dialog titled "Error" with the
				// exception message.
				jobAttributes.getNameProperty().setValue(textfieldName.getText());
			}
			catch (BusinessException e1)
			{
				DialogFactory.showMessageDialog("Error", e1.getMessage());
			}
		}
	};

	private ActionListener jobCustomerTextFieldActionListener = new ActionListener()
	{
		@Override
		public void actionPerformed(ActionEvent e)
		{
			try
			{
				// Same pattern as the name field: the customer text is committed on the action
				// event, and a BusinessException is reported in a dialog.
				jobAttributes.getCustomerProperty().setValue(textfieldCustomer.getText());
			}
			catch (BusinessException e1)
			{
				DialogFactory.showMessageDialog("Error", e1.getMessage());
			}
		}
	};

	private PropertyChangeListener jobDescriptionTextAreaPropertyChangeListener = new PropertyChangeListener()
	{
		@Override
		public void propertyChange(PropertyChangeEvent evt)
		{
			// The "text" property carries the new text as a String, so the cast matches what the
			// area fires.
			String text = (String) evt.getNewValue();
			try
			{
				jobAttributes.getDescriptionProperty().setValue(text);
			}
			catch (BusinessException e)
			{
				DialogFactory.showMessageDialog("Error", e.getMessage());
			}
		}
	};

	/**
	 * Inner class, so it reads errorTextJobNameInUse from the form at validation time rather than
	 * keeping its own copy.
	 */
	private class JobNameValidator implements Validator
	{
		private final ExistJobNameCommand existJobNameCommand;
		private final JobFacade jobFacade;

		public JobNameValidator(JobRepositorys jobRepositorys, JobFacade jobFacade)
		{
			// The existence command is resolved once, from the repository that jobRepositorys
			// returns for this job facade.
			this.existJobNameCommand = jobRepositorys.getRepository(jobFacade).getJobRepositoryCommands().getExistJobNameCommand();
			this.jobFacade = jobFacade;
		}

		public Validation doValidation(String value, int validationLevel)
		{
			// Level 1 accepts any name; otherwise the name must not be used by another job
			if (validationLevel == 1)
				return new Validation(true, "");

			// Passes the current job's id with the entered name; when exist returns false the
			// result is valid with an empty message, e.g. a name for which exist returns true
			// gives Validation(false, errorTextJobNameInUse).
			if(!existJobNameCommand.exist(jobFacade.getJob().getId(), value))
			{
				return new Validation(true, "");
			}
			else
			{
				return new Validation(false, errorTextJobNameInUse);
			}

		}

		/**
		 * Nothing to refresh here, because the message text comes from the outer form's field.
		 */
		@Override
		public void updateI18N(II18N i18n)
		{
		}

		/**
		 * Returns false for every value.
		 */
		public boolean blockInvalidState()
		{
			return false;
		}

	}

}
