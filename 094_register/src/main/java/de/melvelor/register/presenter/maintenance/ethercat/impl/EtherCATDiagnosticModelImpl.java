/*
 * Relays EtherCAT and application-status diagnostics into its own property managers, so views
 * listen to the model and not to the services. start stores the services, starts the common model,
 * takes the slave map and subscribes one listener field per source. Each listener forwards the
 * received value unchanged into the matching property, and shutdown unsubscribes those same
 * listener instances. Selected-slave handling holds the only extra logic: setSelectedSlave
 * remembers an address and publishes its map entry, and slave change events for that address
 * publish the entry again.
 */
package de.melvelor.register.presenter.maintenance.ethercat.impl;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.Listenable.Listener;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.diagnostics.Diagnostics;
import de.melvelor.register.diagnostics.ethercat.DiagnosticsEthercat;
import de.melvelor.register.diagnostics.ethercat.info.api.DiagnosticFramesStatistic;
import de.melvelor.register.diagnostics.ethercat.info.api.DiagnosticMaster;
import de.melvelor.register.diagnostics.ethercat.info.api.DiagnosticProfibus;
import de.melvelor.register.diagnostics.ethercat.info.api.DiagnosticSlave;
import de.melvelor.register.diagnostics.ethercat.info.api.DiagnosticSlaveChanged;
import de.melvelor.register.presenter.maintenance.common.api.CommonDiagnosticModel;
import de.melvelor.register.presenter.maintenance.common.impl.CommonDiagnosticModelImpl;
import de.melvelor.register.presenter.maintenance.ethercat.api.EtherCATDiagnosticModel;

import java.util.Map;

public class EtherCATDiagnosticModelImpl implements EtherCATDiagnosticModel {
	private Diagnostics diagnostics;
	private DiagnosticsEthercat diagnosticsEthercat;
	/**
	 * Each of the thirteen property managers gets a name built from this class name plus its own
	 * suffix. Their Changeable side is written only by the listeners below or by setSelectedSlave,
	 * and their Listenable side is what the public getters hand out.
	 */
	private final DefaultPropertyManager<DiagnosticFramesStatistic> framesProperty = new DefaultPropertyManager<DiagnosticFramesStatistic>(
			EtherCATDiagnosticModelImpl.class.getName() + "-framesProperty");
	private final DefaultPropertyManager<DiagnosticFramesStatistic> framesMaxProperty = new DefaultPropertyManager<DiagnosticFramesStatistic>(
			EtherCATDiagnosticModelImpl.class.getName() + "-framesMaxProperty");
	private final DefaultPropertyManager<DiagnosticMaster> masterProperty = new DefaultPropertyManager<DiagnosticMaster>(
			EtherCATDiagnosticModelImpl.class.getName() + "-masterProperty");
	private final DefaultPropertyManager<DiagnosticProfibus> extJobControlInterfaceProperty = new DefaultPropertyManager<DiagnosticProfibus>(
			EtherCATDiagnosticModelImpl.class.getName() + "-extJobControlInterfaceProperty");
	private final DefaultPropertyManager<DiagnosticProfibus> dimudriveInterfaceProperty = new DefaultPropertyManager<DiagnosticProfibus>(
			EtherCATDiagnosticModelImpl.class.getName() + "-dimudriveInterfaceProperty");
	private final DefaultPropertyManager<DiagnosticProfibus> machineInterfaceProperty = new DefaultPropertyManager<DiagnosticProfibus>(
			EtherCATDiagnosticModelImpl.class.getName() + "-machineInterfaceProperty");
	private final DefaultPropertyManager<DiagnosticProfibus> motorInterfaceProperty = new DefaultPropertyManager<DiagnosticProfibus>(
			EtherCATDiagnosticModelImpl.class.getName() + "-motorInterfaceProperty");
	private final DefaultPropertyManager<Boolean> dimudriveInterfaceIsEnabledProperty = new DefaultPropertyManager<Boolean>(
			EtherCATDiagnosticModelImpl.class.getName() + "-dimudriveInterfaceIsEnabledProperty");
	private final DefaultPropertyManager<Boolean> externalJobControlIsEnabledProperty = new DefaultPropertyManager<Boolean>(
			EtherCATDiagnosticModelImpl.class.getName() + "-externalJobControlIsEnabledProperty");
	private final DefaultPropertyManager<Boolean> machineInterfaceIsEnabledProperty = new DefaultPropertyManager<Boolean>(
			EtherCATDiagnosticModelImpl.class.getName() + "-machineInterfaceIsEnabledProperty");
	private final DefaultPropertyManager<Boolean> motorInterfaceIsEnabledProperty = new DefaultPropertyManager<Boolean>(
			EtherCATDiagnosticModelImpl.class.getName() + "-motorInterfaceIsEnabledProperty");
	private final DefaultPropertyManager<DiagnosticSlaveChanged> slaveChangedProperty = new DefaultPropertyManager<DiagnosticSlaveChanged>(
			EtherCATDiagnosticModelImpl.class.getName() + "-slaveChangedProperty");
	private final DefaultPropertyManager<DiagnosticSlave> selectedSlaveProperty = new DefaultPropertyManager<DiagnosticSlave>(
			EtherCATDiagnosticModelImpl.class.getName() + "-selectedSlaveProperty");
	/**
	 * Final and created in the constructor, so getCommonModel returns the same instance before and
	 * after start. It only begins working once start passes it the EtherCAT service.
	 */
	private final CommonDiagnosticModelImpl commonModel;
	/**
	 * The reference obtained from the service in start. It stays null before start, which is the
	 * condition setSelectedSlave tests. Lookups go through this reference at the moment an event
	 * or selection happens.
	 */
	private Map<Integer, DiagnosticSlave> slaveMap;
	/**
	 * Null means no slave is selected. Until setSelectedSlave runs, slave change events only reach
	 * slaveChangedProperty.
	 */
	private Integer selectedSlave = null;
	

	public EtherCATDiagnosticModelImpl() {
		commonModel = new CommonDiagnosticModelImpl();
	}
	
	/**
	 * Both service fields must be set before addListener, which dereferences them. The slave map
	 * is fetched before listeners are attached, so the selected-slave path can find it. A null
	 * service here fails on the first dereference.
	 */
	void start(Diagnostics diagnostics, DiagnosticsEthercat diagnosticsEthercat) {
		this.diagnostics = diagnostics;
		this.diagnosticsEthercat = diagnosticsEthercat;
		commonModel.start(this.diagnosticsEthercat);
		slaveMap = this.diagnosticsEthercat.getDiagnosticSlaveMap();
		addListener();
	}

	/**
	 * Undoes addListener using the service references and listener instances from start. It only
	 * works after start, because before that the service fields are null.
	 */
	void shutdown() {
		removeListener();		
	}
	
	/**
	 * Gives code in this package the concrete common model type; the public getter exposes only
	 * the interface.
	 */
	CommonDiagnosticModelImpl getCommonModelImpl() {
		return commonModel;
	}

	/**
	 * Ignored before start, because slaveMap is still null. Otherwise the address is remembered
	 * and its current map entry is published. For example, selecting 7 with no key 7 in the map
	 * publishes null, but 7 stays selected, so a later change event for 7 publishes whatever the
	 * map then holds.
	 */
	public void setSelectedSlave(int adress) {
		if(slaveMap != null) {
			selectedSlave = adress;
			selectedSlaveProperty.getChangeable().change(slaveMap.get(adress));
		}
	}

	
	/**
	 * Subscribes eight EtherCAT listeners and four application-status listeners. The listeners are
	 * fields so that removeListener can pass the identical instances. Field initializers run at
	 * construction, so they are non-null by the time start calls this method.
	 */
	private void addListener() {
		diagnosticsEthercat.getDiagnosticFramesListenable().addListener(framesListener);
		diagnosticsEthercat.getDiagnosticFramesMaxListenable().addListener(framesMaxListener);
		diagnosticsEthercat.getDiagnosticSlaveChangedListenable().addListener(slaveChangedListener);
		diagnosticsEthercat.getDiagnosticMasterListenable().addListener(masterListener);
		diagnosticsEthercat.getExtJobControlInterfaceListenable().addListener(extJobControlInterfaceListener);
		diagnosticsEthercat.getDimudriveInterfaceListenable().addListener(dimudriveInterfaceListener);
		diagnosticsEthercat.getMachineInterfaceListenable().addListener(machineInterfaceListener);
		diagnosticsEthercat.getMotorInterfaceListenable().addListener(motorInterfaceListener);
		diagnostics.getApplicationStatus().getDimudriveInterfaceIsEnabledListenable().addListener(dimudriveInterfaceIsEnabledListener);
		diagnostics.getApplicationStatus().getExternalJobControlIsEnabledListenable().addListener(externalJobControlIsEnabledListener);
		diagnostics.getApplicationStatus().getMachineInterfaceIsEnabledListenable().addListener(machineInterfaceIsEnabledListener);
		diagnostics.getApplicationStatus().getMotorInterfaceIsEnabledListenable().addListener(motorInterfaceIsEnabledListener);
	}
	/**
	 * Must mirror addListener exactly. A listener added there but missing here would stay
	 * subscribed to the service after shutdown.
	 */
	private void removeListener() {
		diagnosticsEthercat.getDiagnosticFramesListenable().removeListener(framesListener);
		diagnosticsEthercat.getDiagnosticFramesMaxListenable().removeListener(framesMaxListener);
		diagnosticsEthercat.getDiagnosticSlaveChangedListenable().removeListener(slaveChangedListener);
		diagnosticsEthercat.getDiagnosticMasterListenable().removeListener(masterListener);
		diagnosticsEthercat.getExtJobControlInterfaceListenable().removeListener(extJobControlInterfaceListener);
		diagnosticsEthercat.getDimudriveInterfaceListenable().removeListener(dimudriveInterfaceListener);
		diagnosticsEthercat.getMachineInterfaceListenable().removeListener(machineInterfaceListener);
		diagnosticsEthercat.getMotorInterfaceListenable().removeListener(motorInterfaceListener);
		diagnostics.getApplicationStatus().getDimudriveInterfaceIsEnabledListenable().removeListener(dimudriveInterfaceIsEnabledListener);
		diagnostics.getApplicationStatus().getExternalJobControlIsEnabledListenable().removeListener(externalJobControlIsEnabledListener);
		diagnostics.getApplicationStatus().getMachineInterfaceIsEnabledListenable().removeListener(machineInterfaceIsEnabledListener);
		diagnostics.getApplicationStatus().getMotorInterfaceIsEnabledListenable().removeListener(motorInterfaceIsEnabledListener);
	}
	
	
	/**
	 * This listener and the ones down to motorInterfaceIsEnabledListener each pass the received
	 * value unchanged into the property of the same name. Model subscribers therefore see exactly
	 * what the service reported.
	 */
	private Listener<DiagnosticFramesStatistic> framesListener = new Listener<DiagnosticFramesStatistic>() {
		@Override
		public void changed(DiagnosticFramesStatistic frames) {
			framesProperty.getChangeable().change(frames);
		}	
	};

	private Listener<DiagnosticFramesStatistic> framesMaxListener = new Listener<DiagnosticFramesStatistic>() {
		@Override
		public void changed(DiagnosticFramesStatistic framesMax) {
			framesMaxProperty.getChangeable().change(framesMax);
		}	
	};

	private Listener<DiagnosticMaster> masterListener = new Listener<DiagnosticMaster>() {
		@Override
		public void changed(DiagnosticMaster master) {
			masterProperty.getChangeable().change(master);			
		}	
	};

	private Listener<DiagnosticProfibus> extJobControlInterfaceListener = new Listener<DiagnosticProfibus>() {
		@Override
		public void changed(DiagnosticProfibus profibusDiagnostic) {
			extJobControlInterfaceProperty.getChangeable().change(profibusDiagnostic);			
		}	
	};

	private Listener<DiagnosticProfibus> dimudriveInterfaceListener = new Listener<DiagnosticProfibus>() {
		@Override
		public void changed(DiagnosticProfibus profibusDiagnostic) {
			dimudriveInterfaceProperty.getChangeable().change(profibusDiagnostic);			
		}	
	};

	private Listener<DiagnosticProfibus> machineInterfaceListener = new Listener<DiagnosticProfibus>() {
		@Override
		public void changed(DiagnosticProfibus profibusDiagnostic) {
			machineInterfaceProperty.getChangeable().change(profibusDiagnostic);			
		}	
	};
	
	private Listener<DiagnosticProfibus> motorInterfaceListener = new Listener<DiagnosticProfibus>() {
		@Override
		public void changed(DiagnosticProfibus profibusDiagnostic) {
			motorInterfaceProperty.getChangeable().change(profibusDiagnostic);			
		}	
	};

	private Listener<Boolean> dimudriveInterfaceIsEnabledListener = new Listener<Boolean>() {
		@Override
		public void changed(Boolean enabled) {
			dimudriveInterfaceIsEnabledProperty.getChangeable().change(enabled);			
		}	
	};

	private Listener<Boolean> externalJobControlIsEnabledListener = new Listener<Boolean>() {
		@Override
		public void changed(Boolean enabled) {
			externalJobControlIsEnabledProperty.getChangeable().change(enabled);			
		}	
	};
	
	private Listener<Boolean> machineInterfaceIsEnabledListener = new Listener<Boolean>() {
		@Override
		public void changed(Boolean enabled) {
			machineInterfaceIsEnabledProperty.getChangeable().change(enabled);			
		}	
	};

	private Listener<Boolean> motorInterfaceIsEnabledListener = new Listener<Boolean>() {
		@Override
		public void changed(Boolean enabled) {
			motorInterfaceIsEnabledProperty.getChangeable().change(enabled);			
		}	
	};

	/**
	 * Every event is republished first. Then, if it concerns the selected address, the selected
	 * slave's current map entry is published too. For example, with slave 5 selected, an event for
	 * 5 produces two notifications (slave changed, then selected slave), while an event for 6
	 * produces only the first.
	 */
	private Listener<DiagnosticSlaveChanged> slaveChangedListener = new Listener<DiagnosticSlaveChanged>() {
		@Override
		public void changed(DiagnosticSlaveChanged slaveChanged) {
			slaveChangedProperty.getChangeable().change(slaveChanged);
			if(selectedSlave != null && slaveChanged.getSlaveAdress() == selectedSlave) {
				selectedSlaveProperty.getChangeable().change(slaveMap.get(selectedSlave));
			}
		}	
	};

	/**
	 * This and the following getters return only the Listenable side of each property, so callers
	 * can subscribe but cannot set values.
	 */
	@Override
	public Listenable<DiagnosticFramesStatistic> getFramesListenable() {
		return framesProperty.getListenable();
	}
	@Override
	public Listenable<DiagnosticFramesStatistic> getFramesMaxListenable() {
		return framesMaxProperty.getListenable();
	}

	@Override
	public Listenable<DiagnosticMaster> getMasterListenable() {
		return masterProperty.getListenable();
	}

	@Override
	public Listenable<DiagnosticProfibus> getExtJobControlInterfaceListener() {
		return extJobControlInterfaceProperty.getListenable();
	}
	@Override
	public Listenable<DiagnosticProfibus> getDimudriveInterfaceListener() {
		return dimudriveInterfaceProperty.getListenable();
	}
	@Override
	public Listenable<DiagnosticProfibus> getMachineInterfaceListener() {
		return machineInterfaceProperty.getListenable();
	}
	@Override
	public Listenable<DiagnosticProfibus> getMotorInterfaceListener() {
		return motorInterfaceProperty.getListenable();
	}
	@Override
	public Listenable<Boolean> getDimudriveInterfaceIsEnabledListenable() {
		return dimudriveInterfaceIsEnabledProperty.getListenable();
	}
	@Override
	public Listenable<Boolean> getExternalJobControlIsEnabledListenable() {
		return externalJobControlIsEnabledProperty.getListenable();
	}
	@Override
	public Listenable<Boolean> getMachineInterfaceIsEnabledListenable() {
		return machineInterfaceIsEnabledProperty.getListenable();
	}
	@Override
	public Listenable<Boolean> getMotorInterfaceIsEnabledListenable() {
		return motorInterfaceIsEnabledProperty.getListenable();
	}
	@Override
	public Listenable<DiagnosticSlaveChanged> getSlaveChangedListenable() {
		return slaveChangedProperty.getListenable();
	}

	/**
	 * Returns the map reference taken from the service in start, not a copy made here, and null
	 * before start.
	 */
	@Override
	public Map<Integer, DiagnosticSlave> getSlaveMap() {
		return slaveMap;
	}

	@Override
	public Listenable<DiagnosticSlave> getSelectedSlaveListenable() {
		return selectedSlaveProperty.getListenable();
	}

	/**
	 * Exposes the common model through its interface; code in this package uses getCommonModelImpl
	 * instead.
	 */
	@Override
	public CommonDiagnosticModel getCommonModel() {
		return commonModel;
	}

}
