/*
 * Gives access to an EtherCAT master over ADS. Master status, slave count, slave addresses and
 * CANopen identities are read through one EtherCATDeviceAdsInterface built on the master
 * connection. Box objects for slaves are created on first request and cached by fixed address.
 * Each box gets its own ADS device connection, a single-thread executor shared by its SDO read and
 * write services, and a state handler that also uses the master interface. Raw status bits are
 * wrapped into status objects without any ADS access.
 */
package de.melvelor.connectivity.twincat.ethercat;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.ethercat.BoxStatus;
import de.melvelor.connectivity.api.ethercat.Connected;
import de.melvelor.connectivity.api.ethercat.EtherCATBox;
import de.melvelor.connectivity.api.ethercat.EtherCATStatus;
import de.melvelor.connectivity.api.ethercat.EtherCATStatusDevices;
import de.melvelor.connectivity.api.ethercat.LinkStatus;
import de.melvelor.connectivity.api.ethercat.LinkStatusOk;
import de.melvelor.connectivity.api.system.entities.devices.CANopenIdentity;
import de.melvelor.connectivity.twincat.ads.AdsClient;
import de.melvelor.connectivity.twincat.ads.AdsConnection;
import de.melvelor.connectivity.twincat.canopen.CANopenAccess;
import de.melvelor.connectivity.twincat.canopen.sdo.ReadServiceSDOImpl;
import de.melvelor.connectivity.twincat.canopen.sdo.SDODescription;
import de.melvelor.connectivity.twincat.canopen.sdo.WriteServiceSDOImpl;
import de.melvelor.connectivity.twincat.ethercatadapter.EtherCATBoxStatesAdapter;
import de.melvelor.connectivity.twincat.memlayout.twincatpc.MemoryLayoutTwinCatPC;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
* Represents an EtherCAT master socket
*
*/

class ConnectedImpl implements Connected {

  /**
   * Built once in the constructor on the master's connection with the TwinCAT PC memory layout,
   * and shared with every box's state handler.
   */
  private final EtherCATDeviceAdsInterface adsInterface;
  private final String etherCatNetId;
  private final AdsClient adsClient;
  private final EtherCATBoxStatesAdapter etherCATBoxStatesAdapter;
  private final SDODescription sdoDiscription;
  /**
   * Keyed by fixed slave address. Entries are only ever added, so within this instance each
   * address yields at most one box object, which later calls return again.
   */
  private final Map<Integer, EtherCATBox> etherCATBoxMap;

  ConnectedImpl(AdsClient adsClient,
      AdsConnection adsConnection, final String etherCatNetId, EtherCATBoxStatesAdapter etherCATBoxStatesAdapter, SDODescription newSDODiscription) {
    
    this.adsClient = adsClient;
    this.etherCatNetId = etherCatNetId;
    this.etherCATBoxStatesAdapter = etherCATBoxStatesAdapter;
    this.sdoDiscription = newSDODiscription;
  
    adsInterface = new EtherCATDeviceAdsInterface(adsConnection, new MemoryLayoutTwinCatPC());
    etherCATBoxMap = new HashMap<Integer, EtherCATBox>();
  }
  
  /*
  * (non-Javadoc)
  * 
  * @see de.melvelor.connectivity.api.ethercat
  * .Connected#readMasterEtherCATStatus()
  */

  public EtherCATStatus readMasterEtherCATStatus() throws ConnectivityException {
    return adsInterface.readMasterEtherCATStatus();
  }

  /*
  * (non-Javadoc)
  * 
  * @see de.melvelor.connectivity.api.ethercat
  * .Connected#readStatusOfAllBoxes()
  */

  public List<BoxStatus> readStatusOfAllBoxes() throws ConnectivityException {
    // The projected slave count is read first and decides how many status entries are read. The
    // list from Arrays.asList is fixed-size and backed by that array.
    int numSlaves = adsInterface.readNumberOfProjectedSlaves();
    return Arrays.asList(adsInterface.readStatusOfAllSlaves(numSlaves));
  }

  /**
   * Sets up a box in this order: device connection, CANopen identity, executor, state handler,
   * then the SDO services. If the identity read throws ConnectivityException, no executor is
   * created and nothing is cached.
   */
  private EtherCATBox createEtherCatBox(final int address)
        throws ConnectivityException {
    EtherCATBox etherCatBox = null;
    AdsConnection adsConnection = adsClient.getAdsDeviceConnection(
            etherCatNetId, address, new MemoryLayoutTwinCatPC());
    CANopenIdentity canOpenIdentity = adsInterface.readCANOpenIdentity(address);

    // A single daemon thread per slave, so SDO reads and writes to that slave run one at a time in
    // submission order and never keep the JVM alive. For address 1001 the thread is named
    // "SDOExecutorService - EtherCAT slave 1001".
    ExecutorService singleExecutorService = Executors
        .newSingleThreadExecutor(new ThreadFactory() {

          public Thread newThread(Runnable r) {
            final Thread thread = new Thread(r,
                "SDOExecutorService - EtherCAT slave " + address);
            thread.setDaemon(true);
            return thread;
          }
        });
        
        EtherCATStateHandlerImpl stateHandler = 
            new EtherCATStateHandlerImpl(address, etherCATBoxStatesAdapter, adsInterface); 
        
        // The read and write services use the same executor, connection, SDO map, type info and
        // memory layout, all taken from the shared SDO description.
        ReadServiceSDOImpl readService = new ReadServiceSDOImpl(CANopenAccess.CoE,
            singleExecutorService, adsConnection, sdoDiscription.getSDOMap(),
            sdoDiscription.getTypeInfo(), sdoDiscription.getMemoryLayout());
        
        WriteServiceSDOImpl writeService = new WriteServiceSDOImpl(
            CANopenAccess.CoE, singleExecutorService, adsConnection,
            sdoDiscription.getSDOMap(), sdoDiscription.getTypeInfo(),
            sdoDiscription.getMemoryLayout());

        etherCatBox = new EtherCATBoxImpl(canOpenIdentity, adsConnection,
            address, readService, writeService, stateHandler);
            
        return etherCatBox;
  }


  /*
  * (non-Javadoc)
  * 
  * @see de.melvelor.connectivity.api.ethercat
  * .Connected#readEtherCATBoxes()
  */

  public List<EtherCATBox> readEtherCATBoxes() throws ConnectivityException {
    int numSlaves = adsInterface.readNumberOfProjectedSlaves();
    // Reads as many fixed addresses as the projected count just read.
    int[] addresses = adsInterface.readFixedAddressesOfAllSlaves(numSlaves);
    for (int address : addresses) {
      // Addresses already cached keep their existing box, so repeated calls do not open new
      // connections or executors for them.
      if (!etherCATBoxMap.containsKey(address)) {
        etherCATBoxMap.put(address, createEtherCatBox(address));
      }
    }
    // A copy of the map's values. It also holds boxes from earlier calls and from getEtherCATBox,
    // even if they are no longer projected, and its order is not defined.
    return new ArrayList<EtherCATBox>(etherCATBoxMap.values());
  }
  
  public EtherCATBox getEtherCATBox(int address) throws ConnectivityException {
    // Creates the box on demand for any address without checking it against the projected slaves.
    // A box created here later also appears in readEtherCATBoxes.
    if (!etherCATBoxMap.containsKey(address)) {
      etherCATBoxMap.put(address, createEtherCatBox(address));
    }
    return etherCATBoxMap.get(address);
  }

  /*
  * (non-Javadoc)
  * 
  * @see
  * de.melvelor.connectivity.api.ethercat.Connected#getEtherCATStatus(
  * int)
  */

  public EtherCATStatus getEtherCATStatus(int bits) {
    // Only wraps the raw bits; decoding is left to EtherCATStatusImpl.
    return new EtherCATStatusImpl(bits);
  }

  /*
  * (non-Javadoc)
  * 
  * @see
  * de.melvelor.connectivity.api.ethercat.Connected#getLinkStatus(int
  * )
  */

  public LinkStatus getLinkStatus(int bits) {
    return linkStatusFromBits(bits);
  }

  /*
  * (non-Javadoc)
  * 
  * @see
  * de.melvelor.connectivity.api.ethercat.Connected#getBoxStatus(int)
  */

  public EtherCATStatusDevices getBoxStatus(int bits) {
    // Only wraps the raw bits; decoding is left to EtherCATStatusDevicesImpl.
    return new EtherCATStatusDevicesImpl(bits);
  }

  private static LinkStatus linkStatusFromBits(int linkStatusBits) {
    // Zero means no link error and yields a new anonymous LinkStatusOk. Any nonzero value is kept,
    // bits and all, in an ErrorLinkStatusImpl.
    if (linkStatusBits == 0) {
      return new LinkStatusOk() {
      };
    }
    return new ErrorLinkStatusImpl(linkStatusBits);
  }
}
