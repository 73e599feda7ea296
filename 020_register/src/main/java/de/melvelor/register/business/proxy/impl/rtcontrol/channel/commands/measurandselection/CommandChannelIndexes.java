package de.melvelor.register.business.proxy.impl.rtcontrol.channel.commands.measurandselection;

/**
 * Auswahl der Kanäle nach Kommandotyp.
 */
class CommandChannelIndexes {
	
	/**
	 * All three indexes use 0 to mean "no channel". A fresh instance therefore configures nothing,
	 * and callers test against 0 before using an index.
	 */
	private int channelIndexAutomaticallyCmd = 0;
	private int channelIndexByReference = 0;
	
	/**
	 * Auf welchem KukaKom-Kanal wird auf automatische Messgrößenauswahl geändert
	 * (0=kein Kanal).
	 */
	int getChannelIndexAutomaticallyCmd() {
		return this.channelIndexAutomaticallyCmd;
	}

	void setChannelIndexAutomaticallyCmd(int channelIndexAutomaticallyCmd) {
		this.channelIndexAutomaticallyCmd = channelIndexAutomaticallyCmd;
	}

	/**
	 * Auf welchem KukaKom-Kanal wird auf referenzbasierte Messgrößenauswahl geändert
	 * (0=kein Kanal).
	 */
	int getChannelIndexByReference() {
		return this.channelIndexByReference;
	}

	void setChannelIndexByReference(int channelIndexByReference) {
		this.channelIndexByReference = channelIndexByReference;
	}

	/**
	 * Auf welchen Kanal referenziert der KukaKom-Kanal 'channelIndexByReference',
	 * beispielsweise Seitenkanal referenziert Längenkanal (0=kein Kanal).
	 */
	int getRefChannelByReference() {
		return this.refChannelByReference;
	}

	void setRefChannelByReference(int refChannelByReference) {
		this.refChannelByReference = refChannelByReference;
	}

	/**
	 * This field is declared after its accessors, but like the others it starts at 0.
	 */
	private int refChannelByReference = 0;
	
	/**
	 * Used in the debug output of the owning command, which logs this object whenever it is
	 * reparametrized.
	 */
	@Override
	public String toString() {
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("[");
		stringBuilder.append(getClass().getSimpleName());
		stringBuilder.append("(");
		stringBuilder.append("channelIndexAutomaticallyCmd=");
		stringBuilder.append(this.channelIndexAutomaticallyCmd);
		stringBuilder.append(", ");
		stringBuilder.append("channelIndexByReference=");
		stringBuilder.append(this.channelIndexByReference);
		stringBuilder.append(", ");
		stringBuilder.append("refChannelByReference=");
		stringBuilder.append(this.refChannelByReference);
		stringBuilder.append(")");
		stringBuilder.append("]");
		return stringBuilder.toString();
	}
}
