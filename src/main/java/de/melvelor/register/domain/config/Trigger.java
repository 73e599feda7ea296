/*
 * Lists the seven zeroing variants; code should refer to the constants by name, since reordering
 * them changes each ordinal.
 */
package de.melvelor.register.domain.config;

/**
 * Zeroing trigger of an incremental encoder. Each name lists its conditions before ZERO_AT and
 * then where zero is set.
 */
public enum Trigger
{
	ZERO_AT_CURRENT_POSITION,
	ENCZERO_ZERO_AT_CURRENT_POSITION,
	ENCZERO_ZERO_AT_ENCZERO,
	PROXI_ZERO_AT_CURRENT_POSITION,
	PROXI_ZERO_AT_PROXI,
	ENCZERO_PROXI_ZERO_AT_CURRENT_POSITION,
	ENCZERO_PROXI_ZERO_AT_PROXI;
}
