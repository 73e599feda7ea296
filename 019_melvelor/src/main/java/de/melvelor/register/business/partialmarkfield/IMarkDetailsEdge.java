/*
 * Edge mark details, declaring nothing beyond IMarkDetails.
 */
package de.melvelor.register.business.partialmarkfield;

public interface IMarkDetailsEdge extends IMarkDetails {

}
