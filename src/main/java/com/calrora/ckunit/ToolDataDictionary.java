package com.calrora.ckunit;

import java.util.ArrayList;

/**
 * Catalogue entry of one tool: its titles, its levels (tool 1 only, indexed by the saved level)
 * and its buy price (tool 2 only).
 */
public class ToolDataDictionary {
	private String titleJa="";
	private String titleEn="";
	private String titleZhTW="";
	private String titleZhCN="";
	/**
	 * Stays at the given value for tools other than tool 2, which are not bought with this price.
	 */
	private int buyCp=-1;

	/**
	 * Filled after construction and left empty for tools other than tool 1. Index 0 is Lv.1 and 1
	 * is Lv.2.
	 */
	public ArrayList<ToolLevelDictionary> toolLevelsArrayList=new ArrayList<ToolLevelDictionary>();

	public ToolDataDictionary(String _titleJa, String _titleEn, String _titleZhTW, String _titleZhCN, int _buyCp) {
		titleJa=_titleJa;
		titleEn=_titleEn;
		titleZhTW=_titleZhTW;
		titleZhCN=_titleZhCN;
		buyCp=_buyCp;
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

	public int getBuyCp() {
		return buyCp;
	}
}
