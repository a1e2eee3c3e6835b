/*
 * Mutable holder for one kitchen slot's saved fields: each getter returns its field and each
 * setter assigns its argument with no range or format check, so the states and date format
 * described below are kept only by the code that fills it. A fresh instance reads as an empty slot
 * with no egg, no character, no put date and every timer at -1.
 */
package com.calrora.ckunit;

/**
 * Saved state of one kitchen slot.
 * nowStatus: -1 empty, 0 egg, 1..3 hatching/hatched, 4..9 flying to the cp box.
 * Dates are "yyyy/MM/dd HH:mm:ss"; seconds count from putDate (-1 unset).
 */
public class CharacterUnitDictionary {
	/**
	 * The -1 default is the empty state, so an instance made and not yet filled counts as an empty
	 * slot.
	 */
	private short nowStatus=-1;
	private short eggId=-1;
	private short characterId=-1;
	private String putDate="";
	private int offsetX=0;
	private int offsetY=0;
	/**
	 * The three timers start at -1, which marks them unset, not a time of zero seconds.
	 */
	private float openSeconds=-1;
	private float endSeconds=-1;
	private float blackSeconds=-1;
	private short sicknessPrevention=0;

	public short getNowStatus() {
		return nowStatus;
	}

	public void setNowStatus(short _nowStatus) {
		nowStatus=_nowStatus;
	}

	public short getEggId() {
		return eggId;
	}

	public void setEggId(short _eggId) {
		eggId=_eggId;
	}

	public short getCharacterId() {
		return characterId;
	}

	public void setCharacterId(short _characterId) {
		characterId=_characterId;
	}

	public String getPutDate() {
		return putDate;
	}

	/**
	 * The seconds fields count from this date, so changing it without updating them changes the
	 * moments they mark.
	 */
	public void setPutDate(String _putDate) {
		putDate=_putDate;
	}

	public int getOffsetX() {
		return offsetX;
	}

	public void setOffsetX(int _offsetX) {
		offsetX=_offsetX;
	}

	public int getOffsetY() {
		return offsetY;
	}

	public void setOffsetY(int _offsetY) {
		offsetY=_offsetY;
	}

	public float getOpenSeconds() {
		return openSeconds;
	}

	public void setOpenSeconds(float _openSeconds) {
		openSeconds=_openSeconds;
	}

	public float getEndSeconds() {
		return endSeconds;
	}

	public void setEndSeconds(float _endSeconds) {
		endSeconds=_endSeconds;
	}

	public float getBlackSeconds() {
		return blackSeconds;
	}

	public void setBlackSeconds(float _blackSeconds) {
		blackSeconds=_blackSeconds;
	}

	public short getSicknessPrevention() {
		return sicknessPrevention;
	}

	public void setSicknessPrevention(short _sicknessPrevention) {
		sicknessPrevention=_sicknessPrevention;
	}
}
