package com.calrora.ckunit;

/**
 * Catalogue entry of one character of an egg: its id (= its index), its draw weight 1..100 in a
 * cook, its sell price in the farm and its titles.
 */
public class CharacterDataDictionary {
	private short id=-1;
	private short rate=0;
	private short cp1=0;
	private String titleJa="";
	private String titleEn="";
	private String titleZhTW="";
	private String titleZhCN="";

	/**
	 * Values are stored as given, with no range check. The id is expected to equal the entry's
	 * index and rate to lie in 1..100, but neither is enforced here.
	 */
	public CharacterDataDictionary(short _id, short _rate, short _cp1, String _titleJa, String _titleEn, String _titleZhTW, String _titleZhCN) {
		id=_id;
		rate=_rate;
		cp1=_cp1;
		titleJa=_titleJa;
		titleEn=_titleEn;
		titleZhTW=_titleZhTW;
		titleZhCN=_titleZhCN;
	}

	public short getId() {
		return id;
	}

	public short getRate() {
		return rate;
	}

	public short getCp1() {
		return cp1;
	}

	public String getTitleJa() {
		return titleJa;
	}

	public String getTitleEn() {
		return titleEn;
	}

	public String getTitleZhTW() {
		return titleZhTW;
	}

	public String getTitleZhCN() {
		return titleZhCN;
	}
}
