/*
 * Names the two channels of each control unit, which CuChannel turns into even (LENGTH) and odd
 * (SIDE) HMI indices.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol;

public enum CuChannelId {LENGTH, SIDE}
