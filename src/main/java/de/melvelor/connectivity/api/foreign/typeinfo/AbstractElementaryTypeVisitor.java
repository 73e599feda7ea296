package de.melvelor.connectivity.api.foreign.typeinfo;

/**
 * Root of the visitors over elementary types; each foreign system defines the visit methods for
 * its own types.
 */
public interface AbstractElementaryTypeVisitor {
}
