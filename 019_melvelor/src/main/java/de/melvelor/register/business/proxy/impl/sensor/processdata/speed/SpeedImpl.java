/*
 * Immutable pair of speed in mm/s and acceleration in mm/s², compared and hashed by value.
 */
package de.melvelor.register.business.proxy.impl.sensor.processdata.speed;

import de.melvelor.register.business.proxy.impl.sensor.api.Speed;

class SpeedImpl implements Speed {

  private final int speedMmPerSec;
  private final int accelerationMmPerSec2;

  /**
   * Acceleration comes first and speed second, the opposite of the field order.
   */
  SpeedImpl(int accelerationMmPerSec2, int speedMmPerSec) {
    this.accelerationMmPerSec2 = accelerationMmPerSec2;
    this.speedMmPerSec = speedMmPerSec;
  }

  @Override
  public int getAccelerationMmPerSec2() {
    return accelerationMmPerSec2;
  }

  @Override
  public int getSpeedMmPerSec() {
    return speedMmPerSec;
  }

  @Override
  public int hashCode() {
    // Combines both fields, acceleration first; for acceleration 2 and speed 3: 31*1+2 = 33, then
    // 31*33+3 = 1026.
    final int prime = 31;
    int result = 1;
    result = prime * result + accelerationMmPerSec2;
    result = prime * result + speedMmPerSec;
    return result;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    // Requires the exact same class, so an instance of a subclass never equals a SpeedImpl.
    if (getClass() != obj.getClass())
      return false;
    SpeedImpl other = (SpeedImpl) obj;
    if (accelerationMmPerSec2 != other.accelerationMmPerSec2)
      return false;
    if (speedMmPerSec != other.speedMmPerSec)
      return false;
    return true;
  }
}
