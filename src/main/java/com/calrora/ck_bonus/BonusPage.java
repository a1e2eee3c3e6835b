package com.calrora.ck_bonus;

/**
 * One bonus item read from the bonus server's json. BonusScrollLayout.reload() sets buttonStatus
 * and clickedF; BonusLayout.goToGetWithIndex() reads them.
 */
public class BonusPage {
	public int itemID = -1;
	public String openDateKeyString = null;
	public int openType = 0;
	public int bonus = -1;
	public String urlString = null;
	public String iconUrlString = null;
	public String titleString = null;
	public String contentString = null;

	public boolean clickedF = false;	//已點擊過
	public short buttonStatus = 0;	//0 今天可領取, 1 今天已領取

	/**
	 * Every field is stored as read from the json. clickedF and buttonStatus always start at false
	 * and 0 until BonusScrollLayout.reload() sets them.
	 */
	public BonusPage(int _itemID, String _openDateKeyString, int _openType, int _bonus, String _urlString, String _iconUrlString, String _titleString, String _contentString) {
		itemID = _itemID;
		openDateKeyString = _openDateKeyString;
		openType = _openType;
		bonus = _bonus;
		urlString = _urlString;
		iconUrlString = _iconUrlString;
		titleString = _titleString;
		contentString = _contentString;
		clickedF = false;
		buttonStatus = 0;
	}
}
