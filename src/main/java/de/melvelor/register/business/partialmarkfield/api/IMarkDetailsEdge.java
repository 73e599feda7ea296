/*
 * Single edge details need nothing beyond the IMarkDetails members.
 */
package de.melvelor.register.business.partialmarkfield.api;

public interface IMarkDetailsEdge extends IMarkDetails {
}
