/*
 * Shows four check boxes for special machine functions of the edited job and keeps them in step
 * with the job's machine properties in both directions. preInit fetches the machine properties and
 * the unique fix colour position value before base pre-initialisation, init builds the panel,
 * reconnect loads the values and subscribes to machine changes, and disconnect unsubscribes. User
 * clicks go through one shared action listener that writes the matching property, while
 * updateValues copies the properties back into the boxes with isUpdateing set so those events are
 * ignored. A change of the fix colour position, and toggling checkMakularturdatenAutomatik, rerun
 * the validation tests.
 */
package de.melvelor.register.presentation.form.prepare.controller;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.melvelor.framework.layout.ILayout;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.value.ValueProvider;
import de.melvelor.register.business.IMachineChangedListener;
import de.melvelor.register.business.JobMachineProperties;
import de.melvelor.register.business.MachineChangedEvent;
import de.melvelor.register.model.elements.machine.FixColourPosition;
import de.melvelor.register.modeladministration.instance.ModelElementAccess;
import de.melvelor.register.presentation.form.prepare.AbstractEditJobBusinessForm;
import de.melvelor.touch.ECheckBox;
import de.melvelor.touch.ESeparatorPanel;
import de.melvelor.touch.MelvelorBorderFactory;
import de.melvelor.commons.i18n.I18N;
import de.melvelor.commons.i18n.II18N;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class SpecialFunctionsForm extends AbstractEditJobBusinessForm implements IMachineChangedListener {
    private static final long serialVersionUID = -4610246526551603259L;

	private ESeparatorPanel specialFunctionsPanel;

	private ECheckBox checkMakularturdatenAutomatik;

	private ECheckBox checkMakulaturberuhigung;

	private ECheckBox checkRollenwechselAutomatik;

	private ECheckBox checkBeschleunigungsAutomatik;
		
	/**
	 * True only while updateValues sets the boxes; the action listener ignores events meanwhile,
	 * so loading values never writes them back to machine.
	 */
	boolean isUpdateing = false;

	/**
	 * Set by getFacadeObjects; every read and write of the four flags goes through it.
	 */
	private JobMachineProperties machine;

	private SpecialFunctionsActionListener specFuncActionListener;

	private final static String MAIN_LAYOUT = "presentation.form.prepare.controller.SpecialFunctionsForm";

	private final static String PANEL = "presentation.form.prepare.controller.SpecialFunctionsForm.SpecialFunctionsPanel";

	private final static String PREPARESAVEBUTTON_PANEL = "presentation.form.prepare.controller.SpecialFunctionsForm.PrepareSaveButtonPanel";

    /**
     * Set only when the machine properties are valid; its listener is what ties fix colour changes
     * to validation.
     */
    private ValueProvider<FixColourPosition> fixColourPositionInstance = null;

	/**
	 * Added in getFacadeObjects and removed in dispose.
	 */
	private final Listenable.Listener<FixColourPosition> selectedFixColourPositionListener = new Listenable.Listener<FixColourPosition>() {
		@Override
		public void changed(FixColourPosition fixColourPosition) {
			runValidationTests();
		}
	};	
	
	@Override
	public void init() {

		super.init();
		
		if ( isInitialized() ) {
			// Created before createSpecialFunctionsPanel, which attaches it to every box; created
			// later, the boxes would be left without it.
			specFuncActionListener = new SpecialFunctionsActionListener();
			
			ILayout iLayout = layoutDatabase.getLayout(MAIN_LAYOUT);
			FormLayout mainLayout = iLayout.getFormLayout();
			setLayout(mainLayout);
			
			// The panel layout gives both the panel's inner form layout and the cell where the
			// panel sits in the main layout.
			iLayout = layoutDatabase.getLayout(PANEL);
			specialFunctionsPanel = createSpecialFunctionsPanel(iLayout);
			
			CellConstraints constraints = iLayout.getCellConstraints();

			add(specialFunctionsPanel, constraints);

			// Texts can be set only now, since the boxes are created just above.
			updateI18NResources(I18N.getInstance());

		}	
	}
	
    @Override
    public void reconnect() { 
		  super.reconnect();
		  if(isInitialized()) {
			  updateValues();
			  // Values are loaded before subscribing, so the boxes show current state first;
			  // machine comes from getFacadeObjects during preInit.
			  machine.addListener(this);
			  
			  ILayout iLayout = layoutDatabase.getLayout(PREPARESAVEBUTTON_PANEL);
			  // The save button panel goes to the cell the layout database gives for this form.
			  this.add(getPrepareSaveButtonPanel(), iLayout.getCellConstraints());
		  }
    }
	
    @Override
    public void disconnect() {
    	super.disconnect();
    	if(isInitialized()) {
    		// Removes the listener that reconnect added.
    		machine.removeListener(this);
    	}
    }

	private ESeparatorPanel createSpecialFunctionsPanel(ILayout aLayout) {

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

		// checkMakulaturberuhigung sits in column 3 spanning one column while the others start in
		// column 2 spanning two, so it appears indented under checkMakularturdatenAutomatik, on
		// which it depends.
		panel.add(checkMakularturdatenAutomatik, new CellConstraints("2, 2, 2, 1, left, center"));
		panel.add(checkMakulaturberuhigung, new CellConstraints("3, 3, 1, 1, left, center"));
		panel.add(checkRollenwechselAutomatik, new CellConstraints("2, 4, 2, 1, left, center"));
		panel.add(checkBeschleunigungsAutomatik, new CellConstraints("2, 5, 2, 1, left, center"));
	
		return panel;
	}

	@Override
	public void updateI18NResources(II18N i18n) {

		// The base update runs first; the widgets exist only after init, hence the check.
		super.updateI18NResources(i18n);
		
		if(isInitialized()) {
			String sepSpec = i18n.getString("melvelor.register.globalsettings.separator.specialfunctions");
			specialFunctionsPanel.setText(sepSpec);
	
			String makAuto = i18n.getString("melvelor.register.globalsettings.specialfunctions.makulaturdatenautomatik");
			// Each tooltip key is the label key plus ".tooltip".
			String makAutoTip = i18n.getString("melvelor.register.globalsettings.specialfunctions.makulaturdatenautomatik"
					+ ".tooltip");
			checkMakularturdatenAutomatik.setText(makAuto);
			checkMakularturdatenAutomatik.setToolTipText(makAutoTip);
	
			String makBer = i18n.getString("melvelor.register.globalsettings.specialfunctions.makulaturberuhigung");
			String makBerTip = i18n.getString("melvelor.register.globalsettings.specialfunctions.makulaturberuhigung"
					+ ".tooltip");
			checkMakulaturberuhigung.setText(makBer);
			checkMakulaturberuhigung.setToolTipText(makBerTip);
	
	
			String rollAuto = i18n.getString("melvelor.register.globalsettings.specialfunctions.rollenwechselautomatik");
			String rollAutoTip = i18n.getString("melvelor.register.globalsettings.specialfunctions.rollenwechselautomatik"
					+ ".tooltip");
			checkRollenwechselAutomatik.setText(rollAuto);
			checkRollenwechselAutomatik.setToolTipText(rollAutoTip);

			
			String beschlAuto = i18n.getString("melvelor.register.globalsettings.specialfunctions.beschleunigungsautomatik");
			String beschlAutoTip = i18n
					.getString("melvelor.register.globalsettings.specialfunctions.beschleunigungsautomatik" + ".tooltip");
			checkBeschleunigungsAutomatik.setText(beschlAuto);
			checkBeschleunigungsAutomatik.setToolTipText(beschlAutoTip);		
		}
	}

	@Override
	protected void updateValues() {
		// Does nothing until getFacadeObjects has set machine.
		if (machine != null) {
			isUpdateing = true;

			boolean isMakAuto = machine.isMakulaturdatenAutomatik();
			checkMakularturdatenAutomatik.setSelected(isMakAuto);
			
			boolean isMakBer = machine.isMakulaturberuhigung();
			checkMakulaturberuhigung.setSelected(isMakBer);
			// checkMakulaturberuhigung is enabled only while checkMakularturdatenAutomatik is on
			// and keeps its selection while disabled; the action listener applies the same rule on
			// clicks.
			checkMakulaturberuhigung.setEnabled(isMakAuto);
			
			boolean isRollAuto = machine.isRollenwechselAutomatik();
			checkRollenwechselAutomatik.setSelected(isRollAuto);

			boolean isBeschlAuto = machine.isBeschleunigungsAutomatik();
			checkBeschleunigungsAutomatik.setSelected(isBeschlAuto);			

			// Validation runs once all four boxes are set, still under isUpdateing.
			super.runValidationTests();
			
			isUpdateing = false;
		}
	}

	/**
	 * Any machine change reloads all four boxes.
	 */
	public void changeData(MachineChangedEvent event) {
		updateValues();
	}

	@Override
	public void dispose() {
		super.dispose();
		// The boxes and the shared listener exist only after init, so removal happens only then.
		if ( isInitialized() ) {
			checkBeschleunigungsAutomatik.removeActionListener(specFuncActionListener);
			checkMakularturdatenAutomatik.removeActionListener(specFuncActionListener);
			checkMakulaturberuhigung.removeActionListener(specFuncActionListener);
			checkRollenwechselAutomatik.removeActionListener(specFuncActionListener);	
			specFuncActionListener = null;	
			fixColourPositionInstance.getValueListenable().removeListener(selectedFixColourPositionListener);
		}
	}

	class SpecialFunctionsActionListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			// Only the first box also updates dependent state, enabling checkMakulaturberuhigung
			// and running validation; the other three just write their flag.
			if (!isUpdateing) {
				Object source = e.getSource();
				if (source == checkMakularturdatenAutomatik) {
					boolean isMakAuto = checkMakularturdatenAutomatik.isSelected();
					checkMakulaturberuhigung.setEnabled(isMakAuto);
					machine.setMakulaturdatenAutomatik(isMakAuto);
					// The qualified super call reaches the base class's runValidationTests from
					// inside the inner class, as updateValues does.
					SpecialFunctionsForm.super.runValidationTests();
				}
				else if (source == checkMakulaturberuhigung) {
					boolean isMakBer = checkMakulaturberuhigung.isSelected();
					machine.setMakulaturberuhigung(isMakBer);
				}
				else if (source == checkRollenwechselAutomatik) {
					boolean isRollAuto = checkRollenwechselAutomatik.isSelected();
					machine.setRollenwechselAutomatik(isRollAuto);
				} 
				else if (source == checkBeschleunigungsAutomatik) {
					boolean isBeschlAuto = checkBeschleunigungsAutomatik.isSelected();
					machine.setBeschleunigungsAutomatik(isBeschlAuto);
				}
			}
		}
	}
	@Override
	public void preInit() {
		// Facades are fetched before base pre-initialisation, so machine and the fix colour
		// listener are in place first.
		getFacadeObjects();
		super.preInit();
	}
	
	@Override
	protected boolean getFacadeObjects() {
		if (!super.getFacadeObjects()) {
			return false;
		}
		// Once pre-initialised, later calls return true without fetching again, so the fix colour
		// listener is never added a second time.
		if ( super.isPreInitialized ) {
			return true;
		}
		this.machine = getEditJobContext().getJobMachineProperties();
		// If the machine properties are invalid, fixColourPositionInstance stays null and false is
		// returned.
		boolean isValid = machine.isValid();
		if (isValid)
		{
			final ModelElementAccess modelElementAccess = getEditJobContext().getModelElementAccess();
			fixColourPositionInstance  = modelElementAccess.getInstanceAccessForModelElement(FixColourPosition.class).getUniqueInstance();
			fixColourPositionInstance.getValueListenable().addListener(selectedFixColourPositionListener);
		}
		return isValid;
	}
}
