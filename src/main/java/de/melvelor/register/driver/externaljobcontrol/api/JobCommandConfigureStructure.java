/*
 * Immutable-reference carrier for one job configure request: a name, format sizes and a side
 * offset in micrometres, plus lists of preset angles and positions.
 */
package de.melvelor.register.driver.externaljobcontrol.api;

import java.util.List;

public final class JobCommandConfigureStructure {

  private final String name;

  /**
   * Stored as long, unlike the side offset, which is an int.
   */
  private final long formatSizeYMicrometer;

  private final long creaserFormatSizeYMicrometer;

  private final int designOffsetSideMicrometer;

  /**
   * Both lists are stored as passed, and the getters return the same objects, so later changes by
   * the caller show through.
   */
  private final List<Long> presetAngles;

  private final List<Long> presetPositions;

  public JobCommandConfigureStructure(final String name, final long formatSizeYMicrometer, final long creaserFormatSizeYMicrometer,
      final int designOffsetSideMicrometer, final List<Long> presetAngles, final List<Long> presetPositions) {
    this.name = name;
    this.formatSizeYMicrometer = formatSizeYMicrometer;
    this.creaserFormatSizeYMicrometer = creaserFormatSizeYMicrometer;
    this.designOffsetSideMicrometer = designOffsetSideMicrometer;
    this.presetAngles = presetAngles;
    this.presetPositions = presetPositions;
  }

  /**
   * Without a design offset, as the job configure of the HMI sends it; the side offset goes out as
   * 0, the value for a job without a backside slave unit.
   */
  public JobCommandConfigureStructure(final String name, final long formatSizeYMicrometer, final long creaserFormatSizeYMicrometer,
      final List<Long> presetAngles, final List<Long> presetPositions) {
    this(name, formatSizeYMicrometer, creaserFormatSizeYMicrometer, 0, presetAngles, presetPositions);
  }

  public String getName() {
    return name;
  }

  public long getFormatSizeYMicrometer() {
    return formatSizeYMicrometer;
  }

  public long getCreaserFormatSizeYMicrometer() {
    return creaserFormatSizeYMicrometer;
  }

  public int getDesignOffsetSideMicrometer() {
    return designOffsetSideMicrometer;
  }

  public List<Long> getPresetAngles() {
    return presetAngles;
  }

  public List<Long> getPresetPositions() {
    return presetPositions;
  }
}
