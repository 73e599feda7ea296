/*
 * Holds an address as text, as an integer, or as neither; each constructor sets at most one of the
 * two fields, and the class gives these addresses a sort order and a display string.
 */
package de.melvelor.register.presentation.twincat.configuration;

class AddressModel implements Comparable<AddressModel> {

	private final Integer addressAsInt;
	private final String addressAsString;

	AddressModel(String address) {
		addressAsInt = null;
		addressAsString = address;
	}

	AddressModel(Integer address) {
		addressAsInt = address;
		addressAsString = null;
	}

	AddressModel() {
		addressAsInt = null;
		addressAsString = null;
	}

	/**
	 * Strings first, integer second, null last
	 */
	@Override
	public int compareTo(AddressModel o) {
		// Text addresses sort before integer ones, which sort before empty ones; for example "A"
		// comes before 5, which comes before an empty model.
		if (addressAsString != null) {
			if (o.addressAsString != null) {
				return addressAsString.compareTo(o.addressAsString);
			} else {
				return -1;
			}
		} else if (addressAsInt != null) {
			if (o.addressAsString != null) {
				return 1;
			} else if (o.addressAsInt != null) {
				return addressAsInt - o.addressAsInt;
			} else {
				return -1;
			}
		} else {
			if (o.addressAsString != null || o.addressAsInt != null) {
				return 1;
			} else {
				return 0;
			}
		}
	}

	@Override
	public String toString() {
		// Since at most one field is set, this yields that value, or "" for an empty model.
		return (addressAsString != null ? addressAsString : "") + (addressAsInt != null ? addressAsInt : "");
	}

}
