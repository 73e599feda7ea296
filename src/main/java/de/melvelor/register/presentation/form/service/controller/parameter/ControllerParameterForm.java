/*
 * Lets the operator pick print units and edit controller parameters for the selected algorithm
 * type, showing either a configuration panel or a runtime setup panel in the same place.
 * getFacadeObjects looks the collaborators up from the interface manager, and createPanel builds
 * the sub-panels from them. reconnect restores the print unit selection and attaches the
 * listeners; disconnect offers to save changes and push them into production, then detaches
 * everything in reverse. The algorithm type listener rebinds the config panel to the matching
 * model, and the runtime listener swaps the visible panel and records runtimeSetupActive so
 * disconnect knows which panel to detach.
 */
package de.melvelor.register.presentation.form.service.controller.parameter;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.melvelor.framework.core.DialogFactory;
import de.melvelor.framework.layout.ILayout;
import de.melvelor.loosecoupling.property.Listenable.Listener;
import de.melvelor.register.business.proxy.impl.rtcontrol.realtime.controlparams.RealtimeException;
import de.melvelor.register.domain.business.IBusinessFacadeDelegate;
import de.melvelor.register.domain.business.IMaterialsFacade;
import de.melvelor.register.domain.config.MelvelorBusinessException;
import de.melvelor.register.job.jobcontext.IProductionJobContext;
import de.melvelor.register.job.jobcontext.MachineUnitToPrintUnitMapper;
import de.melvelor.register.machine.api.Machine;
import de.melvelor.register.machine.api.units.MachineUnit;
import de.melvelor.register.machine.api.units.algorithm.Algorithm.AlgorithmType;
import de.melvelor.register.machinestate.statecontrol.MachineStateProcessor;
import de.melvelor.register.presentation.bean.EPrintUnitFacadeMultiSelectionButtonPanel;
import de.melvelor.register.presentation.bean.SimpleDefaultPUViewModel;
import de.melvelor.register.presentation.form.AbstractBusinessForm;
import de.melvelor.register.presentation.form.service.controller.parameter.config.ConfigPanel;
import de.melvelor.register.presentation.form.service.controller.parameter.runtimeconfig.RuntimeSetupPanel;
import de.melvelor.register.presenter.controller.parameter.ControllerParameterPresenter;
import de.melvelor.register.presenter.controller.parameter.runtime.RuntimePresenter;
import de.melvelor.register.production.ProductionManager;
import de.melvelor.touch.dialog.AbstractDialog.ResultCode;
import de.melvelor.commons.i18n.I18N;
import de.melvelor.commons.i18n.II18N;

import java.util.List;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Parameter form for the different controllers.
 */
public class ControllerParameterForm extends AbstractBusinessForm {

	private static final long serialVersionUID = 1L;
	private static final Logger log = Logger.getLogger(ControllerParameterForm.class);
	
	/**
	 * Filled by getFacadeObjects; createPanel, the listeners and disconnect dereference these
	 * without further null checks.
	 */
	private ControllerParameterPresenter controllerParameterPresenter;
	private RuntimePresenter runtimePresenter;
	private MachineUnitToPrintUnitMapper machineUnitToPrintUnitMapper;
	private Machine machine;
	private MachineStateProcessor machineStateProcessor;
	private ProductionManager productionManager;
	private IProductionJobContext productionJobContext;

	private IBusinessFacadeDelegate businessFacadeDelegate;
	private IMaterialsFacade materialFacade;

	//Main-Layout
	private EPrintUnitFacadeMultiSelectionButtonPanel printUnitSelectionPanel;
	
	//Parametersettypepanel
	private ParameterSetTypePanel parameterSetTypePanel;
	
	//Controller-panel
	private ConfigPanel configPanel;

	//Realtime-panel
	private RuntimeSetupPanel runtimeSetupPanel;
	/**
	 * True while the runtime setup panel is bound; disconnect reads it to decide whether the
	 * runtime panel or the config panel must be unbound, and the runtime listener reads it so it
	 * only unbinds the runtime side when it was actually bound.
	 */
	private boolean runtimeSetupActive;
	
	//Save Dialog I18N
	private String saveDialogTitle;
	/**
	 * Set by updateI18NResources and shown in the save question that disconnect asks when there
	 * are unsaved changes.
	 */
	private String saveDialogMessage;
	private String saveDialogOKButtonText;
	private String saveDialogCancelButtonText;
	
	//Layouts
	private final String MAIN_LAYOUT = "presentation.form.service.controller.parameter.ControllerParameterForm";
	/**
	 * Keys looked up in layoutDatabase by createPanel; the form layout comes from MAIN_LAYOUT,
	 * while the three sub-panel keys only supply cell constraints (and a form layout for the
	 * parameter type panel).
	 */
	private final String PARAMETER_TYPE_LAYOUT = "presentation.form.service.controller.parameter.ControllerParameterForm.ParameterTypePanel";
	private final String CONFIG_LAYOUT = "presentation.form.service.controller.parameter.ControllerParameterForm.ConfigPanel";
	private final String REALTIME_LAYOUT = "presentation.form.service.controller.parameter.ControllerParameterForm.RuntimeSetupPanel";

	
	
	//-----------------Constructor-----------------------------
	
	public ControllerParameterForm() {
		super();
	}
	
	
	//-----------------Overwritten functions-----------------------------
	
	@Override
	protected boolean getFacadeObjects() {
		// Most collaborators are registered under their class name; the mapper and the facade
		// delegate use their own identifier constants instead.
		controllerParameterPresenter = (ControllerParameterPresenter) super.getInterfaceManager().queryInterface(ControllerParameterPresenter.class.getName());
		machine = (Machine)super.getInterfaceManager().queryInterface(Machine.class.getName());
		machineStateProcessor = (MachineStateProcessor) super.getInterfaceManager().queryInterface(MachineStateProcessor.class.getName());
		productionManager = (ProductionManager) super.getInterfaceManager().queryInterface(ProductionManager.class.getName());
		machineUnitToPrintUnitMapper = (MachineUnitToPrintUnitMapper) super.getInterfaceManager().queryInterface(MachineUnitToPrintUnitMapper.PRODUCTION_IDENTIFIER);
		productionJobContext = (IProductionJobContext) super.getInterfaceManager().queryInterface(IProductionJobContext.class.getName());
		runtimePresenter = (RuntimePresenter) super.getInterfaceManager().queryInterface(RuntimePresenter.class.getName());
		businessFacadeDelegate = (IBusinessFacadeDelegate) super.getInterfaceManager().queryInterface(IBusinessFacadeDelegate.NAME);
		// Reached before the null check below, so the facade delegate must be registered or this
		// line throws a NullPointerException instead of returning false.
		materialFacade = businessFacadeDelegate.getMaterialFacade();
		
		
		// Lookup counts as successful only when these seven references are non-null;
		// runtimePresenter and machineUnitToPrintUnitMapper are not part of this test.
		return machineStateProcessor != null &&
		controllerParameterPresenter != null &&
		machine != null &&
		productionJobContext != null &&
		businessFacadeDelegate != null &&
		materialFacade != null &&
		productionManager != null;
	}
	
	@Override
	public void init() {
		super.init();
		// The panels must exist before updateI18NResources, because it forwards the resources to
		// all three sub-panels.
		createPanel();
		updateI18NResources(I18N.getInstance());
	}
	
	
	//-----------------Created listener-----------------------------

	//ALGORITHM TYPE LISTENER
	private final Listener<List<AlgorithmType>> selectedAlgorithmTypeListener = new Listener<List<AlgorithmType>>(){
		public void changed(List<AlgorithmType> newAlgorithmTypes) {
			// Exactly one selected type binds that type's model; an empty list or several types,
			// for example [GRAVURE, OFFSET], pass null, which unbinds the current model and hides
			// the common part.
			if(newAlgorithmTypes.size() == 1){
				updateView(newAlgorithmTypes.get(0));
			} else {
				updateView(null);
			}
		}
	};
	
	//CHANGE LISTENER
	private Boolean controllerParameterChanged;
	private final Listener<Boolean> changedListener = new Listener<Boolean>() {
		public void changed(Boolean saveEnabled) {
			// Latches a true value: once true, later false notifications are ignored until
			// disconnect resets the flag to FALSE after a successful production update. For
			// example, true then false leaves it true, while null then false stores false.
			if((controllerParameterChanged == null) ||
					(!controllerParameterChanged.booleanValue())) {
				controllerParameterChanged = saveEnabled;
			}
		}
	};
	
	//----------------Created functions-----------------------
	private AlgorithmType algorithmType = null;
	
	/**
	 * Order matters: both helpers compare against the previous algorithmType, so it may only be
	 * overwritten after unbinding and rebinding.
	 */
	private void updateView(AlgorithmType newAlgorithmType) {
		disconnectDataModel(newAlgorithmType);
		reconnectDataModel(newAlgorithmType);
		algorithmType = newAlgorithmType;
	}
	
	private final void disconnectDataModel(AlgorithmType newAlgorithmType) {
		// With no type bound yet there is nothing to unbind and the common model is already
		// hidden.
		if(algorithmType != null) {
			// Selecting the same type again keeps the existing binding instead of disconnecting
			// and reconnecting it.
			if(!algorithmType.equals(newAlgorithmType)) {
				switch (algorithmType) {
				case GRAVURE:
					configPanel.disconnectGravureModel();
					break;
				case GRAVURE_PIV:
					configPanel.disconnectGravurePIVModel();
					break;
				case INSETTER_STANDARD:
					configPanel.disconnectInsetterStandardModel();
					break;
				case INSETTER_SPECIAL:
					configPanel.disconnectInsetterSpecialModel();
					break;
				case OFFSET:
					configPanel.disconnectOffsetModel();
					break;
				default:
					log.error("Value "+algorithmType+" not allowed for Algorithm type");
					throw new IllegalArgumentException("Value "+algorithmType+" not allowed for Algorithm type");
				}
			}
			// Moving from some type to no type hides the parameters shared by all types.
			if(newAlgorithmType == null) {
				configPanel.setCommonModelVisible(false);
			}
		}
	}
	
	private final void reconnectDataModel(AlgorithmType newAlgorithmType) {
		if(newAlgorithmType != null) {
			// Unchanged type means the config panel is already bound to the right model.
			if(!newAlgorithmType.equals(algorithmType)) {
				switch (newAlgorithmType) {
				case GRAVURE:
					configPanel.reconnectGravureModel(controllerParameterPresenter.getControllerParameterModel().getGravureControllerParameterModel());
					break;
				case GRAVURE_PIV:
					configPanel.reconnectGravurePIVModel(controllerParameterPresenter.getControllerParameterModel().getGravurePIVControllerParameterModel());
					break;
				case INSETTER_STANDARD:
					configPanel.reconnectInsetterStandardModel(controllerParameterPresenter.getControllerParameterModel().getInsetterStandardControllerParameterModel());
					break;
				case INSETTER_SPECIAL:
					configPanel.reconnectInsetterSpecialModel(controllerParameterPresenter.getControllerParameterModel().getInsetterSpecialControllerParameterModel());
					break;
				case OFFSET:
					configPanel.reconnectOffsetModel(controllerParameterPresenter.getControllerParameterModel().getOffsetControllerParameterModel());
					break;
				default:
					log.error("Value "+algorithmType+" not allowed for Algorithm type");
					throw new IllegalArgumentException("Value "+algorithmType+" not allowed for Algorithm type");
				}
			}
			// The common part is shown only on the transition from no type to a type, mirroring
			// the hide step in disconnectDataModel.
			if(algorithmType == null) {
				configPanel.setCommonModelVisible(true);
			}
		}
	}
	
//REALTIME
	//Listener
	private final Listener<Boolean> runtimeActiveListener = new Listener<Boolean>() {
		public void changed(Boolean isRuntimeSetup) {
			// Entering runtime setup unbinds the config panel, discarding its pending GUI edits,
			// and binds the runtime panel to four of the controller parameter models plus the
			// runtime model and the current algorithm type.
			if(isRuntimeSetup) {
				//Aktuelle GUI änderungen rückgängig machen
				configPanel.disconnect();
				//Runtime-Panel mit aktuellen werten neu initialisieren und laden
				runtimeSetupPanel.reconnect(
						controllerParameterPresenter.getControllerParameterModel().getGravureControllerParameterModel(),
						controllerParameterPresenter.getControllerParameterModel().getGravurePIVControllerParameterModel(),
						controllerParameterPresenter.getControllerParameterModel().getInsetterStandardControllerParameterModel(),
						controllerParameterPresenter.getControllerParameterModel().getInsetterSpecialControllerParameterModel(),
						runtimePresenter.getRuntimeModel(),
						algorithmType
				);
				// A RealtimeException is only reported in a message dialog; the switch still
				// completes and runtimeSetupActive becomes true.
				try {
					runtimePresenter.getRuntimeController().reconnectRuntimeSetup();
				} catch (RealtimeException e) {
					DialogFactory.showMessageDialog("Error", e.getMessage());
				}
				runtimePresenter.getRuntimeController().updateInsetterFormatSelection();
				runtimeSetupActive = true;
			} else {
				// Guards against unbinding a runtime panel that was never bound, such as a false
				// notification before runtime setup was ever entered.
				if(runtimeSetupActive) {
					//Runtime-Panel-Änderungen rückgängig machen
					runtimeSetupPanel.disconnect();
					runtimePresenter.getRuntimeController().disconnectRuntimeSetup();
					runtimeSetupActive = false;
				}
				// Leaving runtime setup, or a false notification, always rebinds the config panel
				// to the presenter's controller and model.
				configPanel.reconnect(controllerParameterPresenter.getControllerParameterController(), controllerParameterPresenter.getControllerParameterModel());
				runtimePresenter.getRuntimeController().updateInsetterFormatSelection();
			}
			//Refresh panels
			configPanel.getPanel().setVisible(!isRuntimeSetup);
			runtimeSetupPanel.getPanel().setVisible(isRuntimeSetup);
			printUnitSelectionPanel.getPrintUnitButtonPanel().setEnabled(!isRuntimeSetup);
			printUnitSelectionPanel.setButtonPanelEnable(!isRuntimeSetup);
		}
	};
	
	
//PANEL
	private void createPanel() {
		// The print unit selection panel spans three columns in row 1 of the main layout.
		ILayout layout = layoutDatabase.getLayout(MAIN_LAYOUT);
		FormLayout formLayout = layout.getFormLayout();
		this.setLayout(formLayout);
		
		printUnitSelectionPanel = new EPrintUnitFacadeMultiSelectionButtonPanel(
			1, 1, 0,
			1, 3,
			true,
			isAlignedRightToLeft(), //align Right to left
			machine.getMachineUnitRepository()
		);
		this.add(printUnitSelectionPanel, new CellConstraints(1, 1, 3, 1));
		// Wires the button panel's selection model and the machine unit repository into the
		// presenter's multi-selection model, so button clicks become the selected machine units.
		this.controllerParameterPresenter.getControllerParameterModel().getMultiSelectionModel().setParameter(printUnitSelectionPanel.getSelectionModel());
		this.controllerParameterPresenter.getControllerParameterModel().getMultiSelectionModel().setRepository(machine.getMachineUnitRepository());
		
		//Parameter-Set-Typen-Panel
		layout = layoutDatabase.getLayout(PARAMETER_TYPE_LAYOUT);
		FormLayout parameterLayout = layout.getFormLayout();
		CellConstraints parameterCC = layout.getCellConstraints();
		
		parameterSetTypePanel = new ParameterSetTypePanel(
			parameterLayout,
			controllerParameterPresenter.getControllerParameterController(),
			controllerParameterPresenter.getControllerParameterModel(),
			runtimePresenter.getRuntimeModel(),
			runtimePresenter.getRuntimeController(),
			materialFacade
		);
		this.add(parameterSetTypePanel.getPanel(), parameterCC);
		
		//Config-Panel
		layout = layoutDatabase.getLayout(CONFIG_LAYOUT);
		CellConstraints controllerCC = layout.getCellConstraints();
		
		configPanel = new ConfigPanel(layoutDatabase);
		this.add(configPanel.getPanel(), controllerCC);
		
		// Added alongside the config panel but hidden, because the form opens in configuration
		// mode until the runtime listener reports otherwise.
		runtimeSetupPanel = new RuntimeSetupPanel(layoutDatabase, machine.getControlConfig(), productionJobContext, machineStateProcessor, algorithmType, machineUnitToPrintUnitMapper);
		layout = layoutDatabase.getLayout(REALTIME_LAYOUT);
		CellConstraints runtimeSetupCC = layout.getCellConstraints();
		this.add(runtimeSetupPanel.getPanel(), runtimeSetupCC);
		runtimeSetupPanel.getPanel().setVisible(false);
	}

	//RESOURCES
	public void updateI18NResources(II18N resources) {
		//Save Dialog
		saveDialogTitle = resources.getString("melvelor.register.service.extended.controllerparams.save.dialog.title");
		// Only cached here; the save question in disconnect reads these fields.
		saveDialogMessage = resources.getString("melvelor.register.service.extended.controllerparams.save.dialog.message");
		saveDialogOKButtonText = resources.getString("melvelor.register.service.extended.controllerparams.save.dialog.button.ok");
		saveDialogCancelButtonText = resources.getString("melvelor.register.service.extended.controllerparams.save.dialog.button.cancel");
	
		//SUBPANELS
		parameterSetTypePanel.updateI18NResources(resources);
		configPanel.updateI18NResources(resources);
		runtimeSetupPanel.updateI18NResources(resources);
	}
	
	
	//-------------------Selection changed listeners--------------
	private final Listener<List<MachineUnit>> selectedUnitsListener = new Listener<List<MachineUnit>>(){
		public void changed(List<MachineUnit> selectedMachineUnits) {
			// An empty selection leaves the shared index unchanged; otherwise the first unit's
			// index is stored so reconnect can restore the same selection next time.
			if(selectedMachineUnits.size()>0) {
				SimpleDefaultPUViewModel.getInstance().setSelectedIndex( selectedMachineUnits.get(0).getIndex());
			}
		}};
	
	
	//------------------Created functions------------------------
	public void dispose() {
		// Disposing runs the full disconnect, including the save and production questions.
		disconnect();
	}

	/**
	 * Kept as a field because the anonymous Runnable in disconnect must assign the answer, which a
	 * local variable would not allow.
	 */
	private ResultCode resultCode = null;
	
	public void disconnect() {
		// Starts from the change latch, so changes saved during an earlier visit can still be
		// offered to production.
		boolean updateProduction = (controllerParameterChanged==null) ? false : (controllerParameterChanged.equals(Boolean.TRUE));
		
		//Save data
		if(controllerParameterPresenter.getControllerParameterModel().getSaveEnabledListenable().readAdmitNullValue()) {
			// The save question appears only while the save-enabled value reads true.
			ResultCode resultCode1 = DialogFactory.showQuestionDialog(saveDialogTitle, saveDialogMessage, saveDialogOKButtonText, saveDialogCancelButtonText);
			// Accepting saves and requests a production update; if saveData throws,
			// updateProduction keeps its latched value.
			if(resultCode1.isAcceptDataCode()) {
				try {
					controllerParameterPresenter.getControllerParameterController().saveData();
					updateProduction = true;
				} catch(Exception ex) {
					DialogFactory.showExceptionMessageDialog("Error", "An error occurred while saving controller parameters", ex);
				}
			} else {
				// Declining restores the stored data, and the finally block forces
				// updateProduction to false even when restoring fails, so discarded edits are
				// never offered to production.
				try
				{
					try {
						controllerParameterPresenter.getControllerParameterController().restoreData();
					} catch(Exception ex) {
						DialogFactory.showExceptionMessageDialog("Error", "An error occurred while saving controller parameters", ex);
					}
				} 
				finally
				{
					updateProduction = false;
				}
			}
		}

		//Update production
		if(updateProduction && productionManager.canUpdate()) {
			// Cleared so an answer from an earlier disconnect cannot be reused.
			resultCode = null;
				try {
	                // invokeAndWait blocks until the dialog on the Swing event thread is answered;
	                // it throws an Error if called from that thread itself, so this method must
	                // run off the event thread.
	                SwingUtilities.invokeAndWait(new Runnable() {
	                    public void run() {
	                        resultCode = DialogFactory.showQuestionDialog("Transmit job?", "Do you want to take over the changed job data into production?", "Yes", "No");
	                    }
	                });
	            } catch(Exception e) {
	        		DialogFactory.showExceptionMessageDialog("Error", "Could not save job.", e);
	            }
			if(resultCode.isAcceptDataCode()) {
				try {
					// A false result is turned into an exception so both failure paths end in the
					// same error dialog; the latch is cleared only when the update succeeds.
					if(!productionManager.updateConfiguration())
						throw new Exception("Couldn't update production");
					controllerParameterChanged = Boolean.FALSE;
				} catch(Exception ex) {
					DialogFactory.showExceptionMessageDialog("Error", "An error occurred while updating the production.", ex);
				}
				
			}
		}
		
		// After the base disconnect, updateView(null) unbinds the current type's model, hides the
		// common part and resets algorithmType to null.
		super.disconnect();
		//Update data model and view with null algorithmtype -> resets GUI to null
		updateView(null);
		
		// Detaches in roughly the reverse order that reconnect attached, and removes the same
		// listener instances that reconnect added.
		parameterSetTypePanel.disconnect();
		controllerParameterPresenter.getControllerParameterModel().getSelectedMachineUnitsListenable().removeListener(selectedUnitsListener);
		controllerParameterPresenter.getControllerParameterModel().getMultiSelectionModel().disconnect();
		printUnitSelectionPanel.disconnect();
		// Only one of the two panels is bound at a time, chosen by runtimeSetupActive, so only
		// that one is unbound.
		if(runtimeSetupActive) {
			runtimeSetupPanel.disconnect();
			runtimePresenter.getRuntimeController().disconnectRuntimeSetup();
		} else {
			configPanel.disconnect();
		}
		controllerParameterPresenter.getControllerParameterModel().getSelectedAlgoritmTypesListenable().removeListener(selectedAlgorithmTypeListener);
		runtimePresenter.getRuntimeModel().getRuntimeSetupActiveListenable().removeListener(runtimeActiveListener);
		controllerParameterPresenter.getControllerParameterModel().getSaveEnabledListenable().removeListener(changedListener);
	}
	
	public void reconnect() {
		// The stored print unit index is applied before the listeners are attached, so restoring
		// the selection does not trigger them.
		super.reconnect();
		try {
			printUnitSelectionPanel.reconnect();
			int selectedPrintUnitIndex = SimpleDefaultPUViewModel.getInstance().getSelectedIndex();	
			// A single-index interval selects exactly one print unit, the one last recorded by
			// selectedUnitsListener.
			printUnitSelectionPanel.getSelectionModel().setSelectionInterval(selectedPrintUnitIndex, selectedPrintUnitIndex);
			controllerParameterPresenter.getControllerParameterModel().getSelectedMachineUnitsListenable().addListener(selectedUnitsListener);
			controllerParameterPresenter.getControllerParameterModel().getMultiSelectionModel().reconnect();
			parameterSetTypePanel.reconnect();
			controllerParameterPresenter.getControllerParameterModel().getSelectedAlgoritmTypesListenable().addListener(selectedAlgorithmTypeListener);
			runtimePresenter.getRuntimeModel().getRuntimeSetupActiveListenable().addListener(runtimeActiveListener);
			// The save-enabled listener is added with an extra flag that the other listener
			// registrations do not pass.
			controllerParameterPresenter.getControllerParameterModel().getSaveEnabledListenable().addListener(changedListener, true);
		} catch(MelvelorBusinessException e){
			// A MelvelorBusinessException from any step skips the remaining ones, so later
			// listeners may stay unattached; only a warning is logged.
			log.warn("print unit selection panel could not be reconnected");
		}
	}
}
