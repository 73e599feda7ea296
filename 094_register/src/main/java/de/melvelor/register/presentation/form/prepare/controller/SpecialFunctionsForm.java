/*
 * Edits four on/off machine settings of the job being prepared through check boxes, and keeps them
 * in step with a JobMachineProperties object in both directions. getFacadeObjects, called from
 * preInit, fetches that object from the edit-job context. init then builds the layout and the
 * check-box panel and applies the texts. reconnect pushes the current machine values into the
 * boxes, subscribes to machine changes and adds the save-button panel, and disconnect unsubscribes
 * again. Clicks flow through the inner action listener into the machine setters, and machine
 * change events come back through changeData to updateValues; the isUpdateing flag keeps the
 * second path from feeding the first.
 */
package de.melvelor.register.presentation.form.prepare.controller;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.melvelor.framework.layout.ILayout;
import de.melvelor.register.job.jobmachineunits.IMachineChangedListener;
import de.melvelor.register.job.jobmachineunits.JobMachineProperties;
import de.melvelor.register.job.jobmachineunits.MachineChangedEvent;
import de.melvelor.register.jobvalidation.IJobValidationTestSuite;
import de.melvelor.register.presentation.form.prepare.AbstractEditJobBusinessForm;
import de.melvelor.touch.ECheckBox;
import de.melvelor.touch.ESeparatorPanel;
import de.melvelor.touch.MelvelorBorderFactory;
import de.melvelor.commons.i18n.I18N;
import de.melvelor.commons.i18n.II18N;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

public class SpecialFunctionsForm extends AbstractEditJobBusinessForm implements IMachineChangedListener
{
   private static final long                                    serialVersionUID               = -4610246526551603259L;

   private ESeparatorPanel                                      specialFunctionsPanel;
   private ECheckBox                                            checkMakularturdatenAutomatik;
   private ECheckBox                                            checkMakulaturberuhigung;
   private ECheckBox                                            checkRollenwechselAutomatik;
   private ECheckBox                                            checkBeschleunigungsAutomatik;

   /**
    * Set only while updateValues copies machine values into the check boxes; the action listener
    * does nothing while it is true, so those programmatic changes are not written back to machine.
    */
   boolean                                                      isUpdateing                    = false;

   /**
    * Fetched in getFacadeObjects; reconnect, disconnect and the action listener use it without a
    * null check, so it must be set before they run.
    */
   private JobMachineProperties                                 machine;
   private SpecialFunctionsActionListener                specFuncActionListener;
   
   private static final String                                  MAIN_LAYOUT                    = "presentation.form.prepare.controller.SpecialFunctionsForm";
   private static final String                                  PANEL                          =
         "presentation.form.prepare.controller.SpecialFunctionsForm.SpecialFunctionsPanel";
   private static final String                                  PREPARESAVEBUTTON_PANEL        =
         "presentation.form.prepare.controller.SpecialFunctionsForm.PrepareSaveButtonPanel";

   
   /**
    * Created empty and handed to the base constructor; nothing in this class adds entries to it.
    */
   private static  List<IJobValidationTestSuite.ValidationJob> validationJobTestList = new ArrayList<IJobValidationTestSuite.ValidationJob>();
   

   
   public SpecialFunctionsForm()
   {
        super(validationJobTestList);
   }

   @Override
   public void init()
   {
      super.init();
      if (isInitialized())
      {
         // createSpecialFunctionsPanel registers this instance on all four check boxes, so it has
         // to exist before the panel is built.
         specFuncActionListener = new SpecialFunctionsActionListener();
        
         ILayout iLayout = layoutDatabase.getLayout(MAIN_LAYOUT);
         FormLayout mainLayout = iLayout.getFormLayout();
         setLayout(mainLayout);
         
         //**************************** SPECIAL FUNCTION PANEL *********************************
         iLayout = layoutDatabase.getLayout(PANEL);
         specialFunctionsPanel = createSpecialFunctionsPanel(iLayout);
         // The panel's cell in the main layout comes from the same layout entry that supplied the
         // panel's inner FormLayout.
         CellConstraints constraints = iLayout.getCellConstraints();         
         add(specialFunctionsPanel, constraints);
         
         // Applied only after every component exists, because updateI18NResources writes to the
         // panel and to each check box.
         updateI18NResources(I18N.getInstance());
      }
   }

   /* (non-Javadoc)
    * @see de.melvelor.register.presentation.form.prepare.AbstractEditJobBusinessForm#reconnect()
    */
   @Override
   public void reconnect ()
   {
      super.reconnect();
      if (isInitialized())
      {
         updateValues();
         // updateValues runs before subscribing, so the boxes show the current machine state
         // first; later machine changes arrive through changeData.
         machine.addListener(this);
         ILayout iLayout = layoutDatabase.getLayout(PREPARESAVEBUTTON_PANEL);
         // The base class's save-button panel is placed in this form at the cell its own layout
         // entry gives.
         add(getPrepareSaveButtonPanel(), iLayout.getCellConstraints());   
      }                  
   }

   /* (non-Javadoc)
    * @see de.melvelor.register.presentation.form.prepare.AbstractEditJobBusinessForm#disconnect()
    */
   @Override
   public void disconnect()
   {
      super.disconnect();

      if (isInitialized())
      {
         // Counterpart of the addListener in reconnect, so machine changes no longer reach this
         // form while it is disconnected.
         machine.removeListener(this);
      }         
   }

   /**
    * Builds the separator panel with an empty caption, which updateI18NResources fills in later,
    * and hooks every check box to the shared action listener.
    */
   private ESeparatorPanel createSpecialFunctionsPanel(ILayout aLayout)
   {
      ESeparatorPanel panel;
      panel = new ESeparatorPanel("");
      FormLayout panelLayout = aLayout.getFormLayout();
      panel.setLayout(panelLayout);
      panel.setBorder(MelvelorBorderFactory.createContentPanelBorder(0, 1, 1, 1));
      

      checkMakularturdatenAutomatik = new ECheckBox();
      checkMakulaturberuhigung = new ECheckBox();
      checkRollenwechselAutomatik = new ECheckBox();
      checkBeschleunigungsAutomatik = new ECheckBox();
      
 
      checkMakularturdatenAutomatik.addActionListener(specFuncActionListener);
      checkMakulaturberuhigung.addActionListener(specFuncActionListener);
      checkRollenwechselAutomatik.addActionListener(specFuncActionListener);
      checkBeschleunigungsAutomatik.addActionListener(specFuncActionListener);
      
      // JGoodies encodes column, row, column span, row span, then alignment: this box sits at
      // column 2, row 2 and spans columns 2 and 3.
      panel.add(checkMakularturdatenAutomatik, new CellConstraints("2, 2, 2, 1, left, center"));
      // Starts one column further right, at column 3 of row 3 with a span of one, so it sits
      // indented beneath the Makulaturdaten box that enables it.
      panel.add(checkMakulaturberuhigung, new CellConstraints("3, 3, 1, 1, left, center"));
      panel.add(checkRollenwechselAutomatik, new CellConstraints("2, 4, 2, 1, left, center"));
      panel.add(checkBeschleunigungsAutomatik, new CellConstraints("2, 5, 2, 1, left, center"));
      
      return panel;
   }

   /* (non-Javadoc)
    * @see de.melvelor.register.presentation.form.prepare.AbstractEditJobBusinessForm#updateI18NResources(de.melvelor.commons.i18n.II18N)
    */
   @Override
   public void updateI18NResources(II18N i18n)
   {
      super.updateI18NResources(i18n);

      // Guarded because the panel and check boxes are only created in init.
      if (isInitialized())
      {
         // Separatoren
         String string = i18n.getString("melvelor.register.globalsettings.separator.specialfunctions");
         specialFunctionsPanel.setText(string);

         // Each check box takes a label key plus the same key with a .tooltip suffix for its
         // tooltip.
         string = i18n.getString("melvelor.register.globalsettings.specialfunctions.makulaturdatenautomatik");
         String string2 = i18n.getString("melvelor.register.globalsettings.specialfunctions.makulaturdatenautomatik.tooltip");
         checkMakularturdatenAutomatik.setText(string);
         checkMakularturdatenAutomatik.setToolTipText(string2);
         
         string = i18n.getString("melvelor.register.globalsettings.specialfunctions.makulaturberuhigung");
         string2 = i18n.getString("melvelor.register.globalsettings.specialfunctions.makulaturberuhigung.tooltip");
         checkMakulaturberuhigung.setText(string);
         checkMakulaturberuhigung.setToolTipText(string2);
         
         string = i18n.getString("melvelor.register.globalsettings.specialfunctions.rollenwechselautomatik");
         string2 = i18n.getString("melvelor.register.globalsettings.specialfunctions.rollenwechselautomatik.tooltip");
         checkRollenwechselAutomatik.setText(string);
         checkRollenwechselAutomatik.setToolTipText(string2);
         
         string = i18n.getString("melvelor.register.globalsettings.specialfunctions.beschleunigungsautomatik");
         string2 = i18n.getString("melvelor.register.globalsettings.specialfunctions.beschleunigungsautomatik.tooltip");
         checkBeschleunigungsAutomatik.setText(string);
         checkBeschleunigungsAutomatik.setToolTipText(string2);         
      }

      
   }

   
   
   @Override
   protected void updateValues()
   {
     // Does nothing while machine is null; otherwise copies all four flags into the boxes.
     if(machine != null)
     {
	      isUpdateing = true;
	      
	      boolean isMakAuto = machine.isMakulaturdatenAutomatik();
	     
	      checkMakularturdatenAutomatik.setSelected(isMakAuto);
	      
	      boolean isMakBer = machine.isMakulaturberuhigung();
	      checkMakulaturberuhigung.setSelected(isMakBer);
	      // The same dependency the listener applies on a click: the Makulaturberuhigung box can
	      // be changed only while Makulaturdatenautomatik is on.
	      checkMakulaturberuhigung.setEnabled(isMakAuto);
	      
	      boolean isRollAuto = machine.isRollenwechselAutomatik();
	     
	      checkRollenwechselAutomatik.setSelected(isRollAuto);
	      
	      boolean isBeschlAuto = machine.isBeschleunigungsAutomatik();
	      
	      checkBeschleunigungsAutomatik.setSelected(isBeschlAuto);
	      
	      // Marks the edit context as changed on every refresh, including the one reconnect
	      // triggers.
	      getEditJobContext().setContextChanged(true);
	               
	      isUpdateing = false;
     }
   }
   
   /**
    * The event's content is not read; any machine change simply refreshes all four boxes from
    * machine.
    */
   public void changeData(MachineChangedEvent event)
   {
      updateValues();
   }
   
   @Override
   public void dispose()
   {
      super.dispose();
      // Listeners are removed only if init built the boxes; the field is then cleared.
      if (isInitialized())
      {
    	  checkBeschleunigungsAutomatik.removeActionListener(specFuncActionListener);
    	  checkMakularturdatenAutomatik.removeActionListener(specFuncActionListener);
    	  checkMakulaturberuhigung.removeActionListener(specFuncActionListener);
    	  checkRollenwechselAutomatik.removeActionListener(specFuncActionListener);
    	 
  
         specFuncActionListener = null;
         
      }         
   }

   /**
    * Matches the event source by identity against the four check boxes and writes the clicked
    * box's new state into the matching machine setter.
    */
   class SpecialFunctionsActionListener implements ActionListener
   {      
      public void actionPerformed(ActionEvent e)
      {    	       	  
         if (isUpdateing == false) {
            Object source = e.getSource();
            
            if (source == checkMakularturdatenAutomatik) {
               boolean isMakAuto = checkMakularturdatenAutomatik.isSelected();
               
               // Unchecking this box disables the Makulaturberuhigung box but leaves that box's
               // selection and its machine value as they were.
               checkMakulaturberuhigung.setEnabled(isMakAuto);
               machine.setMakulaturdatenAutomatik(isMakAuto);
               // Only this box marks the edit context as changed on a click; the other three call
               // their setter and nothing else.
               getEditJobContext().setContextChanged(true);
               
            } else if (source == checkMakulaturberuhigung) {
               boolean isMakBer = checkMakulaturberuhigung.isSelected();
               
               machine.setMakulaturberuhigung(isMakBer);
               
            } else if (source == checkRollenwechselAutomatik) {
               boolean isRollAuto = checkRollenwechselAutomatik.isSelected();
               
               machine.setRollenwechselAutomatik(isRollAuto);
               
            } else if (source == checkBeschleunigungsAutomatik) {
               boolean isBeschlAuto = checkBeschleunigungsAutomatik.isSelected();
               
               machine.setBeschleunigungsAutomatik(isBeschlAuto);
            } 
         }      
      }
   }    
   @Override
	public void preInit () {
		// Looks up machine before the base pre-initialisation runs; the boolean result is dropped
		// here.
		getFacadeObjects();
		super.preInit();
	}
	
 

	@Override
	protected boolean getFacadeObjects ()
   {
      // Returns false if the base lookup fails, and true without fetching again once
      // isPreInitialized is set; otherwise machine is fetched and its isValid result is returned.
      if(!super.getFacadeObjects())
         return false;
      if(super.isPreInitialized == true)
         return true;

      machine = getEditJobContext().getJobMachineProperties();
      
      boolean isValid = machine.isValid();
      return isValid;
   }  
	
}
