package de.melvelor.register.domain.partialmarkfield.api;

/**
 * 'Keine' AMR
 *
 */
public interface IAmrNone extends IAmr {

}
