package com.calrora.ckunit;

/**
 * Catalogue entry of one level of a tool 1 (utensil): the cp a cook costs, the cook length in
 * minutes and the cp that buys this level in the store.
 */
public class ToolLevelDictionary {
	/**
	 * The cp each cook costs at this level. The price of the level itself is lvBuyCp.
	 */
	private int lvCookCp=0;
	/**
	 * Minutes. As a short it holds at most 32767.
	 */
	private short lvMin=0;
	private int lvBuyCp=0;

	public ToolLevelDictionary(int _lvCookCp, short _lvMin, int _lvBuyCp) {
		lvCookCp=_lvCookCp;
		lvMin=_lvMin;
		lvBuyCp=_lvBuyCp;
	}

	public int getLvCookCp() {
		return lvCookCp;
	}

	public short getLvMin() {
		return lvMin;
	}

	public int getLvBuyCp() {
		return lvBuyCp;
	}
}
