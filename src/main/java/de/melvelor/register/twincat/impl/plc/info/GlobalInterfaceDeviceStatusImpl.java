/*
 * Publishes PROFIBUS and PROFINET diagnostic status read from a PLC as two listenable properties.
 * registerAt subscribes two change handlers to a ReadService, each under its own PLC variable
 * name. When the service delivers a transfer object, the matching handler copies its state and
 * error fields into a new status object and passes it to that bus's property manager. The getters
 * hand out the managers' listenables, so listeners see values only after registration and
 * delivery.
 */
package de.melvelor.register.twincat.impl.plc.info;

import de.melvelor.connectivity.api.access.ChangedHandler;
import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.ReadService;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.twincat.api.plc.info.DiagnosticProfibus;
import de.melvelor.register.twincat.api.plc.info.DiagnosticProfinet;
import de.melvelor.register.twincat.api.plc.info.GlobalInterfaceDeviceStatus;

public class GlobalInterfaceDeviceStatusImpl implements GlobalInterfaceDeviceStatus {
  
  private final String profibusVarname;
  /**
   * Each manager holds the latest status for one bus and notifies listeners obtained from its
   * listenable when change is called.
   */
  private final DefaultPropertyManager<DiagnosticProfibus> profibusProperty;
  private final String profinetVarname;
  private final DefaultPropertyManager<DiagnosticProfinet> profinetProperty;
  
  private ChangedHandler<DiagnosticProfiBusTransferObject> profibusChangedHandler = new ChangedHandler<DiagnosticProfiBusTransferObject>() {
    @Override
    public void changed(DiagnosticProfiBusTransferObject transferObject) {
      // A fresh status object is built for every delivery, carrying only the state and error
      // fields of that transfer object.
      DiagnosticProfibusImpl motorStatus = new DiagnosticProfibusImpl(
          transferObject.getDpState(),
          transferObject.getDpError()
      );
      profibusProperty.getChangeable().change(motorStatus);
    }
  };
  private ChangedHandler<DiagnosticProfinetTransferObject> profinetChangedHandler = new ChangedHandler<DiagnosticProfinetTransferObject>() {
    @Override
    public void changed(DiagnosticProfinetTransferObject transferObject) {
      DiagnosticProfinetImpl extJobControlStatus = new DiagnosticProfinetImpl(
          transferObject.getPnState(),
          transferObject.getPnError()
      );
      profinetProperty.getChangeable().change(extJobControlStatus);
    }
  };
  
  public GlobalInterfaceDeviceStatusImpl(String profibusVarname, String profinetVarname) {
    this.profibusVarname = profibusVarname;
    // The property name is EtherCatStatusImpl's simple name, "-gids-" and the variable name, e.g.
    // variable "X" gives "EtherCatStatusImpl-gids-X".
    this.profibusProperty = new DefaultPropertyManager<>(EtherCatStatusImpl.class.getSimpleName() + "-gids-" + profibusVarname);
    this.profinetVarname = profinetVarname;
    this.profinetProperty = new DefaultPropertyManager<>(EtherCatStatusImpl.class.getSimpleName() + "-gids-" + profinetVarname);
  }
  
  public void registerAt(ReadService readService) throws ConnectivityException {
    // If this registration throws ConnectivityException, the PROFINET registration below is never
    // attempted.
    readService.register(DiagnosticProfiBusTransferObject.class, profibusChangedHandler, profibusVarname);
    readService.register(DiagnosticProfinetTransferObject.class, profinetChangedHandler, profinetVarname);
  }
  
  @Override
  public Listenable<DiagnosticProfibus> getDiagnosticProfibusListenable() {
    return profibusProperty.getListenable();
  }
  
  @Override
  public Listenable<DiagnosticProfinet> getDiagnosticProfinetListenable() {
    return profinetProperty.getListenable();
  }
}
