/*
 * Keeps a tournament's members, tables, prizes and profiles as vectors filled from a
 * TournamentInfo, and tracks the time left until its end time. parseFrom moves the arrays into the
 * vectors and keeps the info without them. setEndTime and parseFrom both restart the clock that
 * getRemainingTime measures from.
 */
package unnamed;

import java.util.Vector;

public final class TournamentData {
	public Vector members;
	public Vector tables;	
	public Vector prizes;
	public Vector profiles;
	public TournamentInfo info;
	private long updatedAt;
	
	
	public TournamentData() {
		members = new Vector();
		tables = new Vector();
		prizes = new Vector();
		profiles = new Vector();
	}
	
	
	/**
	 * Null input is logged and changes nothing. A null array leaves its previous vector in place.
	 * Tables are wrapped by MatchSet.create, and the other arrays are copied as they are.
	 */
	public final TournamentData parseFrom(TournamentInfo tInfo) {
		if (tInfo == null) {
			Logger.getInstance().debug("TournamentData.parseFrom() - no tournament info!");
			return this;
		}
		this.updatedAt = System.currentTimeMillis();
		if (tInfo.members != null) {
			this.members = new Vector(tInfo.members.length, 0);
			Logger.getInstance().debug("TournamentData.parseFrom()" + "tInfo.memberList.length= "+tInfo.members.length );
			for (int i = 0; i < tInfo.members.length; i++) {
				this.members.addElement(tInfo.members[i]);
			}
		}
		
		if (tInfo.prizes != null) {
			this.prizes = new Vector(tInfo.prizes.length, 0);
			Logger.getInstance().debug("TournamentData.parseFrom()" + "tInfo.prizeInfo.length= "+tInfo.prizes.length );
			setPrizes(tInfo.prizes);			
		}
		
		if (tInfo.tables != null) {		
			this.tables = new Vector(tInfo.tables.length, 0);
			Logger.getInstance().debug("TournamentData.parseFrom()" + "tInfo.tableList.length= "+tInfo.tables.length );
			for (int i = 0; i < tInfo.tables.length; i++) {
				this.tables.addElement(MatchSet.create(tInfo.tables[i]));
			}
		}
		if (tInfo.profiles != null) {
			this.profiles = new Vector(tInfo.profiles.length, 0);
			Logger.getInstance().debug("TournamentData.parseFrom()" + "tInfo.tournamentProfile.length= "+tInfo.profiles.length );
			for (int i = 0; i < tInfo.profiles.length; i++) {
				this.profiles.addElement(tInfo.profiles[i]);
			}
		}		
		
		// The arrays are cleared on the caller's object too. Parsing the same info again therefore
		// leaves every vector as it is.
		this.info = tInfo;
		info.members = null;
		info.prizes = null;
		info.tables = null;
		info.profiles = null;
		return this;
	}
	
	private void setPrizes(PrizeInfo[] prizeInfo) {
		this.prizes.removeAllElements();
		for (int i = 0; i < prizeInfo.length; i++) {
			this.prizes.addElement(prizeInfo[i]);
		}
	}

	/**
	 * info must already be set. endTime counts from updatedAt: with endTime 60000 set 10000 ms
	 * ago, remaining is 50000 before it passes through MathUtil.min with endTime.
	 */
	public final long getRemainingTime() {
		if(info.endTime != null) {
			long elapsed = System.currentTimeMillis() - updatedAt;
			final long endTime = info.endTime.longValue();
			
			long remaining = endTime - elapsed;
			remaining = MathUtil.min(remaining, endTime);
			return remaining;
		}
		return 0L;
	}
	
	public final void setEndTime(Long endTime) {		
		info.endTime = endTime;
		updatedAt = System.currentTimeMillis();
	}
}
