/*
 * Lets a Swing list selection read, compare and write one control service parameter across several
 * print units, whose indices are the selected row indices. The constructor looks up the business
 * facade once, and every later call reads the shared selection model at call time. An int id picks
 * the parameter, and the private getValueObject and setValueObject switches map each id to the
 * matching getter or setter on the unit's ControlServiceParameter. Reading takes the lowest
 * selected row, isTristate checks whether the selected rows disagree, setSelectedValueObject
 * writes one value to every selected row, and storeControlServiceParameters writes back all units
 * and then persists them.
 */
package de.melvelor.register.presentation.util;

import de.melvelor.commons.unit.DoubleUnitValueObject;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.InterfaceManager;
import de.melvelor.register.domain.config.ControlServiceParameter;
import de.melvelor.register.domain.config.MelvelorBusinessException;
import de.melvelor.register.domain.config.IServiceExtendedControlFacade;

import javax.swing.ListSelectionModel;

import org.apache.log4j.Logger;

/**
 * Facade fuer den dem Service Extended Dialog
 * dient zur Vereinheitlichung des zugriffs auf
 * die Druckmaschinen Daten in Einzelselektion
 * oder in Mehrfachselektion.
 * 
 */
public class MultiSelectionServiceExtendedFacade {

  /* Underlying facade on the business logic */
  private IServiceExtendedControlFacade serviceExtendedFacade;
  
  static final Logger log = Logger
  .getLogger(MultiSelectionServiceExtendedFacade.class);
  
  /**
   * Parameter ids that the two switches dispatch on. Each must stay distinct, because duplicate
   * case labels will not compile. An id with no case only logs a warning: get returns null and set
   * changes nothing.
   */
  public static final int METHOD_ORIENTATION_SET_VALUE_ARROW_KEYS = 0;

  public static final int METHOD_ORIENTATION_MOTOR_ARROW_KEYS = 1;
  
  public static final int METHOD_INSETTER_LEVEL_CTRL_DIRECTION = 2;
  
  public static final int METHOD_INSETTER_LEVEL_COR_KEYS = 3;

  public static final int METHOD_GRAPHIC_RESOLUTION = 4;

  public static final int METHOD_GRAPHIC_DISPLAY = 5;
  
  public static final int METHOD_INSETTER_LEVEL_DISPLAY = 6;
  
  public static final int METHOD_LOWEST_WEB_SPEED = 7;
  
  public static final int METHOD_AUTO_SEQ_TO_FIX_MAX_CONTROL_ERROR = 8;
  
  public static final int METHOD_NO_SENSOR_DATA_THRESHOLD_FORMATS = 9;
  
  public static final int METHOD_CONTROL_PROCESS_DATA_DAMPING_LEVEL = 10;
  
  /**
   * Declared out of numeric order with the value 14, and no constant here takes the value 15.
   */
  public static final int METHOD_CONTROL_RECORDER_DAMPING_LEVEL = 14;
  
  public static final int METHOD_MANUAL_IS_WASTE = 11;

  public static final int METHOD_WASTE_PROCESSING = 12;

  public static final int METHOD_AUTO_AFTER_AMR = 13;
  
  public static final int METHOD_DISPLAY_NAME = 16;
  
  public static final int METHOD_INSETTER_LEVEL_DELTA = 17;
  
  public static final int METHOD_FIX_BASE_SPEED_VALUE = 18;
  
  public static final int METHOD_FIX_BASE_SPEED_ACTIVE = 19;
  
  public static final int METHOD_ORIENTATION_SET_VALUE_ARROW_KEYS_REVERSE= 20;

  public static final int METHOD_ORIENTATION_MOTOR_ARROW_KEYS_REVERSE= 21;
  
  public static final int METHOD_LOWEST_WEB_SPEED_HYSTERESIS = 22;
  
  public static final int METHOD_BASE_SPEED_REFERENCE_SPEED_VALUE = 23;
  
  /**
   * Row indices of this model are passed straight on as print unit indices, so the list rows must
   * line up with the facade's unit numbering.
   */
  private ListSelectionModel selectionModel;
  
  /**
   * Der Konstruktor der Klasse baut eine Verbindung zu den
   * PrintUnit Daten der Bu¯ auf
   */
  public MultiSelectionServiceExtendedFacade(ListSelectionModel model) {
    selectionModel=model;
    // The facade is fetched by interface name once, here, and cast to the expected type; all later
    // reads and writes go through this single reference.
    IQueryInterfaceManager interfaceMgr=InterfaceManager.getInstance();
    serviceExtendedFacade=(IServiceExtendedControlFacade)interfaceMgr.queryInterface(IServiceExtendedControlFacade.class.getName());
  }
  
  /**
   * Liefert das Wertobjekt, das zu einer bestimmten selektierten
   * Nummer und einem bestimmten Parameter gehˆrt.
   * 
   * @param methodId Identifikator des Werteobjekts
   * @return das Wertobjekt in der selektierten Reihe
   */
  public Object getSelectedValueObject(int methodId) {
    Object obj=null;
    // Swing returns -1 for an empty selection. With rows 2 and 5 selected, only unit 2 is read,
    // which is why isTristate exists to detect differing values.
    int index=selectionModel.getMinSelectionIndex();
    if (index!=-1) {
      try {
        obj=getValueObject(serviceExtendedFacade,methodId,index);  
      } catch (MelvelorBusinessException e) {
        log.error("print unit facade not available");
        e.printStackTrace();
      } 
    }
    return obj;
  }
  
  /**
   * Each case fetches the unit's ControlServiceParameter afresh and reads one field. Primitive
   * results are boxed into Integer or Boolean so isTristate can compare them by type, while other
   * getters' results are returned exactly as the parameter object hands them out.
   */
  private Object getValueObject(IServiceExtendedControlFacade serviceExtFacade,int methodId,int unitIndex) throws MelvelorBusinessException {
    Object obj=null;
    
    switch(methodId) {
    case METHOD_ORIENTATION_SET_VALUE_ARROW_KEYS:
      obj=new Integer(serviceExtFacade.getControlServiceParameters(unitIndex).getSetValueArrowKeysOrientation());
      break;
    case METHOD_ORIENTATION_MOTOR_ARROW_KEYS:
      obj=new Integer(serviceExtFacade.getControlServiceParameters(unitIndex).getMotorArrowKeysOrientation());
      break;
    case METHOD_INSETTER_LEVEL_CTRL_DIRECTION:
      obj=new Integer(serviceExtFacade.getControlServiceParameters(unitIndex).getNiveauOutputs());
      break;
    case METHOD_INSETTER_LEVEL_COR_KEYS:
      obj=new Integer(serviceExtFacade.getControlServiceParameters(unitIndex).getNiveauCorrectionKeys());
      break;
    case METHOD_GRAPHIC_RESOLUTION:
      obj=new Integer(serviceExtFacade.getControlServiceParameters(unitIndex).getGraphicResolution());
      break;  
    case METHOD_GRAPHIC_DISPLAY:
      obj=new Integer(serviceExtFacade.getControlServiceParameters(unitIndex).getGraphicDisplay());
      break;
    case METHOD_INSETTER_LEVEL_DISPLAY:
      obj=new Integer(serviceExtFacade.getControlServiceParameters(unitIndex).getNiveauDisplay());
      break;
    case METHOD_LOWEST_WEB_SPEED:
      // Not boxed: setValueObject for this id later writes a DoubleUnitValueObject's value into
      // whatever this getter returns.
      obj=serviceExtFacade.getControlServiceParameters(unitIndex).getLowestWebSpeedForControlling();
      break;
    case METHOD_AUTO_SEQ_TO_FIX_MAX_CONTROL_ERROR:
      obj=serviceExtFacade.getControlServiceParameters(unitIndex).getAutoSeqToFixMaxControlError();
      break;
    case METHOD_NO_SENSOR_DATA_THRESHOLD_FORMATS:
      // Returned as-is, yet setValueObject for the same id expects an Integer and passes its int
      // to this object's setValue.
      obj=serviceExtFacade.getControlServiceParameters(unitIndex).getNoSensorDataThresholdFormats();
      break;
    case METHOD_CONTROL_PROCESS_DATA_DAMPING_LEVEL:
      obj=serviceExtFacade.getControlServiceParameters(unitIndex).getControlProcessDataDampingLevel();
      break;
    case METHOD_MANUAL_IS_WASTE:
      obj=new Boolean(serviceExtFacade.getControlServiceParameters(unitIndex).getManualIsWaste());
      break;
    case METHOD_WASTE_PROCESSING:
      obj=new Boolean(serviceExtFacade.getControlServiceParameters(unitIndex).getWasteProcessing());
      break;
    case METHOD_AUTO_AFTER_AMR:
      obj=new Boolean(serviceExtFacade.getControlServiceParameters(unitIndex).getAutoAfterAmr());
      break;
    case METHOD_CONTROL_RECORDER_DAMPING_LEVEL:
      obj=serviceExtFacade.getControlServiceParameters(unitIndex).getControlRecorderDampingLevel();
      break;
    case METHOD_DISPLAY_NAME:
      obj=serviceExtFacade.getControlServiceParameters(unitIndex).getDisplayName();
      break;
    case METHOD_INSETTER_LEVEL_DELTA:
      obj=new Integer(serviceExtFacade.getControlServiceParameters(unitIndex).getInsetterLevelDelta());
      break;
    case METHOD_FIX_BASE_SPEED_VALUE:
      obj=serviceExtFacade.getControlServiceParameters(unitIndex).getFixBaseSpeedValue();
      break;
    case METHOD_FIX_BASE_SPEED_ACTIVE:
      obj=new Boolean(serviceExtFacade.getControlServiceParameters(unitIndex).getFixBasedSpeedActive());
      break;
    case METHOD_ORIENTATION_SET_VALUE_ARROW_KEYS_REVERSE:
      obj=new Integer(serviceExtFacade.getControlServiceParameters(unitIndex).getSetValueArrowKeysOrientationIfReverse());
      break;
    case METHOD_ORIENTATION_MOTOR_ARROW_KEYS_REVERSE:
      obj=new Integer(serviceExtFacade.getControlServiceParameters(unitIndex).getMotorArrowKeysOrientationIfReverse());
      break;
    case METHOD_LOWEST_WEB_SPEED_HYSTERESIS:
      obj=serviceExtFacade.getControlServiceParameters(unitIndex).getLowestWebSpeedForControllingHysteresis();
      break;
    case METHOD_BASE_SPEED_REFERENCE_SPEED_VALUE:
      obj=serviceExtFacade.getControlServiceParameters(unitIndex).getBaseSpeedReferenceSpeedValue();
    break;
    default:
      // Unknown ids fall through to here, and obj stays null.
      log.warn("Unknown methodId "+methodId);
      break;
    }
    
    return obj;
  }
  
  /**
   * Prueft, ob bei der selektierten Reihe der tabelle mehr als ein
   * Wert auftritt, d.h. dass die Werte uneinheitlich sind
   * 
   * @param methodId
   * @return true falls Werte tristate sind
   */
  public boolean isTristate(int methodId) {
    // The first selected row whose value is non-null becomes the baseline, and each later selected
    // row is compared against it. The method returns true at the first mismatch and false if every
    // value agrees.
    boolean isTristate=false;
    
    Object value=null;
    // Walks from the lowest to the highest selected index, so gaps in a non-contiguous selection
    // must be skipped by the check below. With an empty selection both bounds are -1, the loop
    // runs once for i = -1, and the i >= 0 guard stops any lookup.
    for(int i=selectionModel.getMinSelectionIndex();i<=selectionModel.getMaxSelectionIndex();i++) { 
      if (selectionModel.isSelectedIndex(i)&&i>=0) {
        try {
          // Example: rows 1 and 3 are selected with Integer values 5 and 7. Row 1 sets the
          // baseline to 5, row 2 is skipped, and row 3 reads 7, which differs from 5, so the
          // method returns true. If the baseline read gives null, the next selected row is tried
          // as the baseline instead.
          if (value!=null) {
            Object valueObject=getValueObject(serviceExtendedFacade,methodId,i);
            // The branch is chosen by the new value's type and the baseline is cast to that same
            // type, so both rows are assumed to yield the same class for one id. Values of any
            // other class never count as different.
            if (valueObject instanceof DoubleUnitValueObject) {
              // Only the numeric values from getValue() are compared, with !=; the unit objects
              // themselves are not compared.
              if (((DoubleUnitValueObject)value).getValue()!=((DoubleUnitValueObject)valueObject).getValue()) {
                isTristate=true;
                return isTristate;
              } 
            } else if (valueObject instanceof Boolean) {
              if (((Boolean)valueObject).booleanValue()!=((Boolean)value).booleanValue()) {
                isTristate=true;
                return isTristate;
              }
            } else if (valueObject instanceof Integer) {
              if (((Integer)valueObject).intValue()!=((Integer)value).intValue()) {
                isTristate=true;
                return isTristate;
              }
            } else if (valueObject instanceof String) {
              // Strings are compared with equals, so two equal names read from different objects
              // still count as the same.
              if (!((String)valueObject).equals(value)) {
                isTristate=true;
                return isTristate;
              }
            }
          } else {
            value=getValueObject(serviceExtendedFacade,methodId,i);
          }
        } catch (MelvelorBusinessException e1) {
          log.error("print unit facade not available");
          e1.printStackTrace();
        }
      }
    }
    
    return isTristate;
  }
  
  /**
   * Setzt den uebermittelten Wert bei
   * allen drucksmaschinen, die in der Selektion
   * sind.
   * 
   * @param methodId
   * @param obj
   * @throws MelvelorBusinessException
   */
  public void setSelectedValueObject(int methodId,Object obj) throws MelvelorBusinessException {
    ListSelectionModel model=selectionModel;
    // Uses the same min-to-max walk as isTristate and gives every selected row the same obj. A
    // business exception from one row propagates at once, which leaves the rows before it already
    // changed and the rows after it untouched.
    for(int i=model.getMinSelectionIndex();i<=model.getMaxSelectionIndex();i++) { 
      if (model.isSelectedIndex(i)&&i>=0) {
        setValueObject(serviceExtendedFacade,methodId,obj,i);
      }
    }
  }

  /**
   * obj must have the type each case casts to: Integer, Boolean, String or DoubleUnitValueObject.
   * A different type throws ClassCastException, and null throws NullPointerException on unboxing;
   * only the display name case passes null through.
   */
  private void setValueObject(IServiceExtendedControlFacade serviceExtFacade, int methodId,Object obj, int unitIndex) throws MelvelorBusinessException {
    
    switch(methodId) {
    case METHOD_ORIENTATION_SET_VALUE_ARROW_KEYS:
      serviceExtFacade.getControlServiceParameters(unitIndex).setSetValueArrowKeysOrientation(((Integer)obj).intValue());
      break;
    case METHOD_ORIENTATION_MOTOR_ARROW_KEYS:
      serviceExtFacade.getControlServiceParameters(unitIndex).setMotorArrowKeysOrientation(((Integer)obj).intValue());
      break;
    case METHOD_INSETTER_LEVEL_CTRL_DIRECTION:
      serviceExtFacade.getControlServiceParameters(unitIndex).setNiveauOutputs(((Integer)obj).intValue());
      break;
    case METHOD_INSETTER_LEVEL_COR_KEYS:
      serviceExtFacade.getControlServiceParameters(unitIndex).setNiveauCorrectionKeys(((Integer)obj).intValue());
      break;
    case METHOD_GRAPHIC_RESOLUTION:
      serviceExtFacade.getControlServiceParameters(unitIndex).setGraphicResolution(((Integer)obj).intValue());
      break;  
    case METHOD_GRAPHIC_DISPLAY:
      serviceExtFacade.getControlServiceParameters(unitIndex).setGraphicDisplay(((Integer)obj).intValue());
      break;
    case METHOD_INSETTER_LEVEL_DISPLAY:
      serviceExtFacade.getControlServiceParameters(unitIndex).setNiveauDisplay(((Integer)obj).intValue());
      break;
    case METHOD_LOWEST_WEB_SPEED:
      // Copies only the numeric value into the unit's existing object rather than replacing that
      // object, so the unit keeps its own object and only the number changes. The same pattern
      // applies to the other value-object fields below.
      serviceExtFacade.getControlServiceParameters(unitIndex).getLowestWebSpeedForControlling().setValue(((DoubleUnitValueObject)obj).getValue());
      break;
    case METHOD_AUTO_SEQ_TO_FIX_MAX_CONTROL_ERROR:
      serviceExtFacade.getControlServiceParameters(unitIndex).getAutoSeqToFixMaxControlError().setValue(((DoubleUnitValueObject)obj).getValue());
      break;
    case METHOD_NO_SENSOR_DATA_THRESHOLD_FORMATS:
      serviceExtFacade.getControlServiceParameters(unitIndex).getNoSensorDataThresholdFormats().setValue(((Integer)obj).intValue());
      break;
    case METHOD_CONTROL_PROCESS_DATA_DAMPING_LEVEL:
      serviceExtFacade.getControlServiceParameters(unitIndex).setControlProcessDataDampingLevel(((Integer)obj).intValue());
      break;
    case METHOD_MANUAL_IS_WASTE:
      serviceExtFacade.getControlServiceParameters(unitIndex).setManualIsWaste(((Boolean)obj).booleanValue());
      break;
    case METHOD_WASTE_PROCESSING:
      serviceExtFacade.getControlServiceParameters(unitIndex).setWasteProcessing(((Boolean)obj).booleanValue());
      break;
    case METHOD_AUTO_AFTER_AMR:
      serviceExtFacade.getControlServiceParameters(unitIndex).setAutoAfterAmr(((Boolean)obj).booleanValue());
      break;
    case METHOD_CONTROL_RECORDER_DAMPING_LEVEL:
      serviceExtFacade.getControlServiceParameters(unitIndex).setControlRecorderDampingLevel(((Integer)obj).intValue());
      break;
    case METHOD_DISPLAY_NAME:
      serviceExtFacade.getControlServiceParameters(unitIndex).setDisplayName((String)obj);
      break;
    case METHOD_INSETTER_LEVEL_DELTA:
      serviceExtFacade.getControlServiceParameters(unitIndex).setInsetterLevelDelta(((Integer)obj).intValue());
      break;
    case METHOD_FIX_BASE_SPEED_VALUE:
      serviceExtFacade.getControlServiceParameters(unitIndex).getFixBaseSpeedValue().setValue(((DoubleUnitValueObject)obj).getValue());
      break;
    case METHOD_FIX_BASE_SPEED_ACTIVE:
      serviceExtFacade.getControlServiceParameters(unitIndex).setFixBaseSpeedActive(((Boolean)obj).booleanValue());
      break;
    case METHOD_ORIENTATION_SET_VALUE_ARROW_KEYS_REVERSE :
      serviceExtFacade.getControlServiceParameters(unitIndex).setSetValueArrowKeysOrientationIfReverse(((Integer)obj).intValue());
      break;
    case METHOD_ORIENTATION_MOTOR_ARROW_KEYS_REVERSE:
      serviceExtFacade.getControlServiceParameters(unitIndex).setMotorArrowKeysOrientationIfReverse(((Integer)obj).intValue());
      break;
    case METHOD_LOWEST_WEB_SPEED_HYSTERESIS:
      serviceExtFacade.getControlServiceParameters(unitIndex).getLowestWebSpeedForControllingHysteresis().setValue(((DoubleUnitValueObject)obj).getValue());
      break;
    case METHOD_BASE_SPEED_REFERENCE_SPEED_VALUE:
      serviceExtFacade.getControlServiceParameters(unitIndex).getBaseSpeedReferenceSpeedValue().setValue(((DoubleUnitValueObject)obj).getValue());
    break;
    default:
      // An unknown id leaves the unit's parameters unchanged; apart from this warning, the caller
      // gets no sign of it.
      log.warn("Unknown methodId "+methodId);
      break;
    }
  }

  /**
   * Uebernimmt die Parameter aller Druckwerke und
   * speichert alle erweiterten Parameter ab.
   * @throws MelvelorBusinessException 
   */
  public void storeControlServiceParameters() throws MelvelorBusinessException {
    // Covers every print unit the facade reports, not just the selected ones. Each unit's
    // parameter object is handed back through setControlServiceParameters, and only after all of
    // them does the single store call run, so edits made through the setters above must be in
    // place before this method is called.
    for(int i=0;i<serviceExtendedFacade.getNumberOfPrintUnits();i++) {
      ControlServiceParameter csp=serviceExtendedFacade.getControlServiceParameters(i);
      serviceExtendedFacade.setControlServiceParameters(i,csp);
    }
    serviceExtendedFacade.storeAllExtendedParameters();
  }
  
}
