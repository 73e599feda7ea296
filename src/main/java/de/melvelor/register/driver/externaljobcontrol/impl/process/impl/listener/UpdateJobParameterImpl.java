/*
 * Decodes a list of raw short values into an on/off map for twenty print units and a fix-color
 * unit number. The constructor reads the first four list entries, splits entries 3, 2 and 1 into
 * bits, and stores the map and value read by the two getters. If the list has fewer than four
 * entries, every unit is off and the fix-color unit is 0.
 */
package de.melvelor.register.driver.externaljobcontrol.impl.process.impl.listener;

import de.melvelor.register.driver.externaljobcontrol.api.UpdateJobParameter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class UpdateJobParameterImpl implements UpdateJobParameter {

  /**
   * Keys 1 to 20, always filled by the constructor; true means the unit's bit was set.
   */
  private final Map<Integer, Boolean> activePrintUnits = new HashMap<>();

  private final int fixColorPrintUnit;


  UpdateJobParameterImpl(final List<Short> parameter) {
    short valueShort3 = 0, valueShort2 = 0, valueShort1 = 0, valueShort0 = 0;
    // Extra entries beyond index 3 are ignored.
    if (parameter.size() < 4) {
      // fewer than four values: all values stay 0
    } else {
      valueShort3 = parameter.get(3);
      valueShort2 = parameter.get(2);
      valueShort1 = parameter.get(1);
      valueShort0 = parameter.get(0);
    }

    // Entry 0 is not split into bits; it is stored whole as the fix-color unit.
    final short[] shortArray3 = binconv(valueShort3);
    final short[] shortArray2 = binconv(valueShort2);
    final short[] shortArray1 = binconv(valueShort1);

    int printUnitId = 1;
    // Index 7 holds the lowest bit, so units 1 to 8 take bits 0 to 7 of entry 3; for example, a
    // value of 5 (binary 101) switches on units 1 and 3.
    for (int i = 7; i >= 0; i--) {
      activePrintUnits.put(printUnitId, printUnitState(shortArray3[i]));
      printUnitId++;
    }

    for (int i = 7; i >= 0; i--) {
      activePrintUnits.put(printUnitId, printUnitState(shortArray2[i]));
      printUnitId++;
    }

    // Only the low four bits of entry 1 are used, giving units 17 to 20.
    for (int i = 7; i >= 4; i--) {
      activePrintUnits.put(printUnitId, printUnitState(shortArray1[i]));
      printUnitId++;
    }

    fixColorPrintUnit = valueShort0;
  }

  @Override
  public Map<Integer, Boolean> getActivePrintUnits() {
    return activePrintUnits;
  }

  @Override
  public int getFixColorPrintUnit() {
    return fixColorPrintUnit;
  }

  /**
   * Writes the lowest bit into index 7 and moves toward index 0; zero or negative input leaves all
   * eight entries 0.
   */
  private short[] binconv(final int intconvert) {
    final short[] bitarray = new short[8];
    int bitposition = 7;
    int temp_int = intconvert;
    for (int i = 0; i < 8; i++) {
      bitarray[i] = 0;
    }
    while (temp_int > 0) {
      if (temp_int % 2 != 0) {
        bitarray[bitposition] = 1;
      }
      temp_int >>= 1;
      bitposition--;
    }
    return bitarray;
  }

  /**
   * Any positive bit value counts as active.
   */
  private boolean printUnitState(final int value) {
    boolean state = false;
    if (value > 0) {
      state = true;
    }
    return state;
  }

}
