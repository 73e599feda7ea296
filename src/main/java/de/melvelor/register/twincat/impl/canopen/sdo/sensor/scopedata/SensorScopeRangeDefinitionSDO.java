/*
 * Describes an SDO named sensor_scope_range_definition, passes 0x8032L and
 * ScopeScalingSDOTransferObject to the base class, and registers six element descriptors with it:
 * two Byte entries, then four UInt entries.
 */
package de.melvelor.register.twincat.impl.canopen.sdo.sensor.scopedata;

import de.melvelor.connectivity.api.twincat.types.Byte;
import de.melvelor.connectivity.api.twincat.types.UInt;
import de.melvelor.register.twincat.api.canopen.sdo.sensor.scopedata.ScopeScalingSDOTransferObject;
import de.melvelor.register.twincat.impl.canopen.SDOImpl;
import de.melvelor.register.twincat.impl.canopen.SDOType;

public class SensorScopeRangeDefinitionSDO extends SDOImpl
{
   /**
    * Each fourth argument is the previous one plus the previous third argument, so the entries
    * follow each other without gaps; for track_two_min, 4 + 2 = 6.
    */
   private SDOType modeAutoType = new SDOType("track_one_auto", 1, 1, 0, Byte.class);
   private SDOType filler = new SDOType("track_two_auto", 2, 1, 1, Byte.class);
   private SDOType trackOneMinType = new SDOType("track_one_min", 3, 2, 2, UInt.class);
   private SDOType trackOneMaxType = new SDOType("track_one_max", 4, 2, 4, UInt.class);
   private SDOType trackTwoMinType = new SDOType("track_two_min", 5, 2, 6, UInt.class);
   private SDOType trackTwoMaxType = new SDOType("track_two_max", 6, 2, 8, UInt.class);
   
   
   public SensorScopeRangeDefinitionSDO()
   {
   	super("sensor_scope_range_definition", 0x8032L, ScopeScalingSDOTransferObject.class, true, true, true);
   	
   	// Elements are added in the order in which their fourth arguments rise.
   	super.addSDOElement(modeAutoType);
   	super.addSDOElement(filler);
   	super.addSDOElement(trackOneMinType);
   	super.addSDOElement(trackOneMaxType);
   	super.addSDOElement(trackTwoMinType);
   	super.addSDOElement(trackTwoMaxType);
   }
}
