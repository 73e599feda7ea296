/*
 * Edits a job's name, customer and description, and shows when the job was created and last
 * modified. init builds a content panel holding three separator panels from layout-database keys
 * and sets the translated texts. reconnect adds the save button panel, subscribes to the job view
 * entity and installs a name validator, and disconnect removes those subscriptions. Edits flow
 * from the widgets into the current job attributes entity, and value listeners on that entity push
 * its changes back into the widgets. When the job view entity changes, jobAttributes is replaced
 * and the listeners move with it, while timestamps are formatted in the locale set by the last
 * updateI18NResources call.
 */
package de.melvelor.register.presentation.form.prepare.general;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.melvelor.commons.i18n.I18N;
import de.melvelor.commons.i18n.II18N;
import de.melvelor.framework.core.DialogFactory;
import de.melvelor.framework.layout.ILayout;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.common.item.api.BusinessException;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.job.api.JobRepository;
import de.melvelor.register.job.api.JobRepositorys;
import de.melvelor.register.jobvalidation.IJobValidationTestSuite;
import de.melvelor.register.presentation.form.prepare.AbstractEditJobBusinessForm;
import de.melvelor.register.presentation.model.api.job.JobViewEntity;
import de.melvelor.register.presentation.model.api.job.JobViewEntityHandler;
import de.melvelor.register.presentation.model.api.job.attributes.JobAttributesViewEntity;
import de.melvelor.touch.EContentPanel;
import de.melvelor.touch.ELabel;
import de.melvelor.touch.ESeparatorPanel;
import de.melvelor.touch.ETextArea;
import de.melvelor.touch.ETextField;
import de.melvelor.touch.MelvelorBorderFactory;
import de.melvelor.touch.utils.Validation;
import de.melvelor.touch.utils.Validator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JTextField;
import javax.swing.text.DateFormatter;

import org.apache.log4j.Logger;

/**
 * layoutDatabase, the save button panel, the edit job context and the interface manager used here
 * all come from the superclass.
 */
public class JobAttributesForm extends AbstractEditJobBusinessForm {

  private static final long serialVersionUID = 895337345054080716L;
  private static final Logger log = Logger.getLogger(JobAttributesForm.class);

  private static final String EMPTY_PANEL_TITLE = ""; //$NON-NLS-1$
  private static final String EMPTY_LABEL = ""; //$NON-NLS-1$
  /**
   * Message returned by JobNameValidator when a name is already taken. It is loaded in
   * updateI18NResources and stays null before that.
   */
  private String errorTextJobNameInUse;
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
  private JobAttributesViewEntity jobAttributes;
  private JobViewEntityHandler jobViewEntityHandler;
  /**
   * Styles used when updateI18NResources rebuilds the date-time format for the current locale.
   */
  private int dateStyle = DateFormat.MEDIUM;
  private int timeStyle = DateFormat.MEDIUM;
  /**
   * Starts with the default date-time format of the default locale. Each updateI18NResources call
   * replaces that format.
   */
  private final DateFormatter dateFormatter = new DateFormatter(DateFormat.getDateTimeInstance());

  /**
   * The child keys extend this key with a suffix, for example
   * "presentation.form.prepare.general.JobAttributesForm.ContentPanel".
   */
  private final String JOB_DATA_FORM = "presentation.form.prepare.general.JobAttributesForm"; //$NON-NLS-1$
  private final String CONTENT_PANEL = JOB_DATA_FORM + ".ContentPanel"; //$NON-NLS-1$
  private final String ORDER_PANEL = JOB_DATA_FORM + ".OrderPanel"; //$NON-NLS-1$
  private final String CREATE_PANEL = JOB_DATA_FORM + ".CreatePanel"; //$NON-NLS-1$
  private final String LAST_MODIFIED_PANEL = JOB_DATA_FORM + ".LastModifiedPanel"; //$NON-NLS-1$
  private final String PREPARESAVEBUTTON_PANEL = JOB_DATA_FORM + ".PrepareSaveButtonPanel"; //$NON-NLS-1$
  
  /**
   * Static, so every instance passes the same list to the superclass. Nothing in this class adds
   * to it.
   */
  private static List<IJobValidationTestSuite.ValidationJob> validationJobTestList = new ArrayList<IJobValidationTestSuite.ValidationJob>();

  public JobAttributesForm() {
    super(validationJobTestList);
  }
  

  @Override
  public void init() {
    super.init();
    // The whole widget tree is built only if the superclass reports that it initialized
    // successfully.
    if (isInitialized()) {
      ILayout layout = layoutDatabase.getLayout(JOB_DATA_FORM);
      FormLayout mainLayout = layout.getFormLayout();
      CellConstraints constraints;

      this.setLayout(mainLayout);

      // create content panel
      contentPanel = new EContentPanel();
      contentPanel.setBorder(MelvelorBorderFactory.createContentPanelBorder(0, 1, 1, 1));
      // create content panel layout
      layout = layoutDatabase.getLayout(CONTENT_PANEL);
      FormLayout contentLayout = layout.getFormLayout();
      contentPanel.setLayout(contentLayout);
      constraints = layout.getCellConstraints();
      this.add(contentPanel, constraints);

      // fill content panel
      // create order panel
      layout = layoutDatabase.getLayout(ORDER_PANEL);
      // Each sub-panel is built from its own layout key, then added to contentPanel at that key's
      // cell constraints.
      orderPanel = createOrderPanel(layout);
      constraints = layout.getCellConstraints();
      contentPanel.add(orderPanel, constraints);

      // create created panel
      layout = layoutDatabase.getLayout(CREATE_PANEL);
      createdPanel = createCreatedPanel(layout);
      constraints = layout.getCellConstraints();
      contentPanel.add(createdPanel, constraints);

      // create last modified panel
      layout = layoutDatabase.getLayout(LAST_MODIFIED_PANEL);
      lastModifiedPanel = createLastModifiedPanel(layout);
      constraints = layout.getCellConstraints();
      contentPanel.add(lastModifiedPanel, constraints);


      // Must run after every panel, label and field exists, because updateI18NResources writes
      // into them directly.
      updateI18NResources(I18N.getInstance());
      
      // update values
      updateValues();
    }
  }

  /**
   * Queries the interface manager for the JobViewEntityHandler and the JobRepositorys.
   */
  @Override
  protected boolean getFacadeObjects() {

    // If the superclass cannot resolve its objects, the handler and the repositories are left
    // unset and false is returned.
    if (!super.getFacadeObjects()) {
      return false;
    }

    // Both objects are looked up by their interface's class name and cast. reconnect and
    // disconnect use them later.
    jobViewEntityHandler = (JobViewEntityHandler) getInterfaceManager()
        .queryInterface(JobViewEntityHandler.class.getName());

    jobRepositories = (JobRepositorys) getInterfaceManager().queryInterface(JobRepositorys.class.getName());

    return true;
  } 

  
  @Override
  public void reconnect() {
    super.reconnect();
    if (isInitialized()) {
      // Runs before the save button is added and before the listeners are registered.
      updateValues();
      
      // the save button also
      ILayout layout = layoutDatabase.getLayout(PREPARESAVEBUTTON_PANEL);
      // The save button panel is added to this form at the cell constraints of its layout key on
      // every reconnect.
      this.add(this.getPrepareSaveButtonPanel(), layout.getCellConstraints());
      
      // add listeners
      // Invoked at once with the current entity, jobViewEntityListener assigns jobAttributes and
      // registers the attribute listeners on it.
      jobViewEntityHandler.getJobViewEntityListenable().addListener(jobViewEntityListener);
      
      // add validator to the job name textfield
      textfieldName.setValidator(new JobNameValidator(jobRepositories, getEditJobContext().getJobFacade()));
    }
  }

  /**
   * Requires jobAttributes to have been set by an earlier entity change, because
   * removeJobAttributesListeners dereferences it without a check.
   */
  @Override
  public void disconnect() {
    // Listeners are removed from the same jobAttributes instance jobViewEntityListener added them
    // to, before the superclass disconnects.
    removeJobAttributesListeners();
    // Once unsubscribed, later entity changes no longer move the attribute listeners or replace
    // jobAttributes.
    jobViewEntityHandler.getJobViewEntityListenable().removeListener(jobViewEntityListener);
    super.disconnect();
  }

  /**
   * Removes all five value listeners from the current jobAttributes. It must be called while
   * jobAttributes is still the entity they were added to.
   */
  private void removeJobAttributesListeners() {
    jobAttributes.getJobNameItem().getValueListenable().removeListener(jobNameListener);
    jobAttributes.getJobDescriptionItem().getValueListenable().removeListener(jobDescriptionListener);
    jobAttributes.getCustomerNameItem().getValueListenable().removeListener(jobCustomerListener);
    jobAttributes.getJobLastModifiedItem().getValueListenable().removeListener(jobLastModifiedListener);
    jobAttributes.getJobCreatedItem().getValueListenable().removeListener(jobCreatedListener);
  }



  // PANELS

  private ESeparatorPanel createOrderPanel(ILayout layout) {
    // create separator panel
    final ESeparatorPanel panel = new ESeparatorPanel(EMPTY_PANEL_TITLE);
    panel.setNumHorizontalLines(1);

    // set layout
    FormLayout orderLayout = layout.getFormLayout();
    panel.setLayout(orderLayout);

    // create and add components
    labelName = new ELabel(EMPTY_LABEL);
    // JGoodies constraint string: column 2, row 2, spanning one column and one row. Labels sit in
    // column 2 and their editors in column 3.
    panel.add(labelName, new CellConstraints("2, 2, 1, 1")); //$NON-NLS-1$
    textfieldName = new ETextField();
    textfieldName.setKeyboardIconEnabled(true);
    // Left-align the entered text.
    textfieldName.setHorizontalAlignment(JTextField.LEFT);
    // The name reaches the model only when the field fires an action event, not on each keystroke.
    textfieldName.addActionListener(jobNameTextFieldActionListener);
    // Column 3, row 2: fills the cell horizontally and is centred vertically.
    panel.add(textfieldName, new CellConstraints("3, 2, 1, 1, fill, center")); //$NON-NLS-1$

    labelCustomer = new ELabel(EMPTY_LABEL);
    panel.add(labelCustomer, new CellConstraints("2, 4, 1, 1")); //$NON-NLS-1$
    textfieldCustomer = new ETextField();
    textfieldCustomer.setKeyboardIconEnabled(true);
    // Left-align the entered text.
    textfieldCustomer.setHorizontalAlignment(JTextField.LEFT);
    textfieldCustomer.addActionListener(jobCustomerTextFieldActionListener);
    panel.add(textfieldCustomer, new CellConstraints("3, 4, 1, 1, fill, center")); //$NON-NLS-1$

    labelDescription = new ELabel(EMPTY_LABEL);
    panel.add(labelDescription, new CellConstraints("2, 6, 1, 1")); //$NON-NLS-1$
    textareaDescription = new ETextArea(EMPTY_LABEL, 4, 0);
    textareaDescription.setKeyboardIconEnabled(true);
    // The description is written to the model on each change of its "text" property, unlike the
    // two fields, which wait for an action event.
    textareaDescription.addPropertyChangeListener("text", jobDescriptionTextAreaPropertyChangeListener); //$NON-NLS-1$
    // Spans rows 6 and 7 and fills the cell in both directions.
    panel.add(textareaDescription, new CellConstraints("3, 6, 1, 2, fill, fill")); //$NON-NLS-1$

    return panel;
  }

  private ESeparatorPanel createCreatedPanel(ILayout layout) {
    // create separator panel
    final ESeparatorPanel panel = new ESeparatorPanel(EMPTY_PANEL_TITLE);
    panel.setNumHorizontalLines(1);

    // set layout
    FormLayout createLayout = layout.getFormLayout();
    panel.setLayout(createLayout);

    // create and add components
    valueCreated = new ELabel(EMPTY_LABEL);
    // Shows the creation timestamp. jobCreatedListener fills it in.
    panel.add(valueCreated, new CellConstraints("2, 2, 1, 1")); //$NON-NLS-1$

    return panel;
  }

  private ESeparatorPanel createLastModifiedPanel(ILayout layout) {
    // create separator panel
    final ESeparatorPanel panel = new ESeparatorPanel(EMPTY_PANEL_TITLE);

    // set layout
    FormLayout panelLayout = layout.getFormLayout();
    panel.setLayout(panelLayout);

    // create and add components
    valueLastModified = new ELabel(EMPTY_LABEL);
    // Shows the last-modified timestamp. jobLastModifiedListener fills it in.
    panel.add(valueLastModified, new CellConstraints("2, 2, 1, 1")); //$NON-NLS-1$

    return panel;
  }

  // TEXTS
  @Override
  public void updateI18NResources(II18N i18n) {
    super.updateI18NResources(i18n);
    
    // in the dateFormatter we want to change our locale.
    dateFormatter.setFormat(DateFormat.getDateTimeInstance(dateStyle, timeStyle, i18n.getCurrentLocaleListenable().readAdmitNullValue()));

    String sepOrder = i18n.getString("melvelor.register.job.separator.order"); //$NON-NLS-1$
    orderPanel.setText(sepOrder);
    String order = i18n.getString("melvelor.register.job.order.name"); //$NON-NLS-1$
    String orderTip = i18n.getString("melvelor.register.job.order.name.tooltip"); //$NON-NLS-1$
    labelName.setText(order);
    // The label text also serves as the input title for the field's editor.
    textfieldName.setInputTitle(order);
    textfieldName.setToolTipText(orderTip);
    
    String client= i18n.getString("melvelor.register.job.order.customer"); //$NON-NLS-1$
    String clientTip = i18n.getString("melvelor.register.job.order.customer.tooltip"); //$NON-NLS-1$
    labelCustomer.setText(client);
    textfieldCustomer.setInputTitle(client);
    textfieldCustomer.setToolTipText(clientTip);
    
    String description = i18n.getString("melvelor.register.job.order.description"); //$NON-NLS-1$
    String descriptionTip = i18n.getString("melvelor.register.job.order.description.tooltip"); //$NON-NLS-1$
    labelDescription.setText(description);
    textareaDescription.setInputTitle(description);
    textareaDescription.setToolTipText(descriptionTip);
    
    // Cached here because JobNameValidator reads the field when it validates, not when it is
    // created.
    errorTextJobNameInUse = i18n.getString("melvelor.register.job.order.exists.text"); //$NON-NLS-1$
    
    String sepCreated = i18n.getString("melvelor.register.job.separator.created"); //$NON-NLS-1$
    createdPanel.setText(sepCreated);
    
    String sepLastModified = i18n.getString("melvelor.register.job.separator.lastmodified"); //$NON-NLS-1$
    lastModifiedPanel.setText(sepLastModified);
  }

  @Override
  protected void updateValues() {
  }

  // DISPOSE
  @Override
  public void dispose() {
    super.dispose();
  }

  
  // LISTENERS
  private ActionListener jobNameTextFieldActionListener = new ActionListener() {
    public void actionPerformed(ActionEvent e) {
      try {
        // jobAttributes must already be set by jobViewEntityListener. A BusinessException from the
        // model is shown to the user in a dialog with its message.
        jobAttributes.getJobNameItem().setValue(textfieldName.getText());
      } catch (BusinessException e1) {
        DialogFactory.showMessageDialog("Error", e1.getMessage());
      }
    }
  };
  
  private ActionListener jobCustomerTextFieldActionListener = new ActionListener() {
    public void actionPerformed(ActionEvent e) {
      try {
        // Same path as the name field: the text goes to the customer item, and a rejection appears
        // in a dialog.
        jobAttributes.getCustomerNameItem().setValue(textfieldCustomer.getText());
      } catch (BusinessException e1) {
        DialogFactory.showMessageDialog("Error", e1.getMessage());
      }
    }
  };
  
  private PropertyChangeListener jobDescriptionTextAreaPropertyChangeListener  = new PropertyChangeListener() {
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
      // Takes the new value of the "text" property as the description and passes it to the model
      // unchanged.
      final String text = (String) evt.getNewValue();
      try {
        jobAttributes.getJobDescriptionItem().setValue(text);
      } catch (BusinessException e) {
        DialogFactory.showMessageDialog("Error", e.getMessage());
      }
    }    
  };

  
  // Listener to the entire JobViewEntity: If this changes the job attributes entity changes with it.
  private final Listenable.Listener<JobViewEntity> jobViewEntityListener = new Listenable.Listener<JobViewEntity>() {
    public void changed(JobViewEntity newJobViewEntity) {
      // Logs the new entity at debug level.
      log.debug("new " + newJobViewEntity);
      // The attribute listeners move from the old entity to the new one; edits and disconnect
      // from now on use the entity assigned here.
      if (jobAttributes != null) {
        removeJobAttributesListeners();
      }
      jobAttributes = newJobViewEntity.getJobAttributesEntity();
      jobAttributes.getJobNameItem().getValueListenable().addListener(jobNameListener);
      jobAttributes.getJobDescriptionItem().getValueListenable().addListener(jobDescriptionListener);
      jobAttributes.getCustomerNameItem().getValueListenable().addListener(jobCustomerListener);
      jobAttributes.getJobLastModifiedItem().getValueListenable().addListener(jobLastModifiedListener);
      jobAttributes.getJobCreatedItem().getValueListenable().addListener(jobCreatedListener);
    }
  };
  
  // listeners to the attributes entity.
  private final Listenable.Listener<String> jobNameListener = new Listenable.Listener<String>() {
    @Override
    public void changed(String property) {
      // Mirrors each model change into the field, including changes made elsewhere.
      textfieldName.setText(property);
    }
  };
  
  private final Listenable.Listener<String> jobDescriptionListener = new Listenable.Listener<String>() {
    @Override
    public void changed(String property) {
      textareaDescription.setText(property);
    }
  };
  
  private final Listenable.Listener<String> jobCustomerListener = new Listenable.Listener<String>() {
    @Override
    public void changed(String property) {
      textfieldCustomer.setText(property);
    }
  };
  
  private final Listenable.Listener<Date> jobCreatedListener = new Listenable.Listener<Date>() {
    @Override
    public void changed(Date property) {
      try {
        // Formats with the dateFormatter's current format. If a ParseException occurs, it is
        // printed and the label keeps its previous text.
        valueCreated.setText(dateFormatter.valueToString(property));
      } catch (ParseException e) {
        e.printStackTrace();
      }      
    }
  };
 
  private final Listenable.Listener<Date> jobLastModifiedListener = new Listenable.Listener<Date>() {
    @Override
    public void changed(Date property) {
      try {
        // Same formatting path as the created timestamp, but writes to the last-modified label.
        valueLastModified.setText(dateFormatter.valueToString(property));
      } catch (ParseException e) {
        e.printStackTrace();
      }      
    }
  };
  
  
  // validation

  private class JobNameValidator implements Validator {

    /**
     * Obtained once from the repository collection for the facade passed at construction.
     */
    private final JobRepository jobRepository;
    private final JobFacade jobFacade;

    public JobNameValidator(final JobRepositorys jobRepositorys, final JobFacade jobFacade) {
      this.jobRepository = jobRepositorys.getRepository(jobFacade);
      this.jobFacade = jobFacade;
    }

    /**
     * Level 1 is always valid. Any other level asks the exist-job-name command with the current
     * job's id and the entered value, and a true answer yields an invalid result with
     * errorTextJobNameInUse. For example, at level 2 a taken name is rejected.
     */
    public Validation doValidation(String value, int validationLevel) {
      // validation level 1 is always accepted
      if (validationLevel == 1) {
        return new Validation(true, ""); //$NON-NLS-1$
      } else if (jobRepository.getJobRepositoryCommands().getExistJobNameCommand().exist(jobFacade.getJob().getId(), value)) {
        return new Validation(false, errorTextJobNameInUse);
      }
      return new Validation(true, ""); //$NON-NLS-1$
    }

    @Override
    public void updateI18N(II18N i18n) {
      // we do not have a Window relative message
    }

    /**
     * Returning false tells the caller that an invalid state should not be blocked.
     */
    public boolean blockInvalidState() {
      return false;
    }
  }
}
