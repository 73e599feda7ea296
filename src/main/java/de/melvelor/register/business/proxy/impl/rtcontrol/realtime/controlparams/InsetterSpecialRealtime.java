package de.melvelor.register.business.proxy.impl.rtcontrol.realtime.controlparams;

/**
 * Parameters named base... pass through a fieldwriter conversion before being written. The others
 * are written as given. In the implementation every setter writes the normal set and the event set
 * alike.
 */
public interface InsetterSpecialRealtime {

	public void setLevelInfluence(int baseLevelInfluence) throws RealtimeException;

	public void setInsetterDPortion(int insetterDPortion) throws RealtimeException;

	public void setInsetterDDeadband(int baseInsetterDDeadband) throws RealtimeException;

	public void setInsetterDLimit(int baseInsetterDLimit) throws RealtimeException;

	public void setInsetterPPortion(int insetterPPortion) throws RealtimeException;

	public void setInsetterPDeadband(int baseInsetterPDeadband) throws RealtimeException;

	public void setInsetterPLimit(int baseInsetterPLimit) throws RealtimeException;

	public void setNiveauIPortion(int niveauIPortion) throws RealtimeException;

	public void setNiveauPPortion(int niveauPPortion) throws RealtimeException;

	public void setTachoOffset(int tachoOffset) throws RealtimeException;

	public void setInsetterFormat1(int insetterFormat1) throws RealtimeException;

}
