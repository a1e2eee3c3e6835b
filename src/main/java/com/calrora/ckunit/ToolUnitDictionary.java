package com.calrora.ckunit;

/**
 * Saved state of one tool.
 * level: kitchen 0/1; tool 1 <=-2 unknown, -1 buyable, 0 Lv.1, 1 Lv.2.
 * hp: kitchen 0 dirty / 100 clean; farm 0..100.
 * count: tool 2 -1 unknown, 0 buyable, 1 owned. select: tool 2 picked for the next cook (1).
 */
public class ToolUnitDictionary {
	/**
	 * The defaults describe a tool not yet met: level -2 unknown, hp 100, count -1 unknown and not
	 * selected.
	 */
	private short level=-2;
	private short hp=100;
	private String fixedDate="";
	private String checkedDate="";
	private short count=-1;
	/**
	 * 1 picks this tool 2 for the next cook, and 0 leaves it out.
	 */
	private short select=0;

	public short getLevel() {
		return level;
	}

	public void setLevel(short _level) {
		level=_level;
	}

	public short getHp() {
		return hp;
	}

	public void setHp(short _hp) {
		hp=_hp;
	}

	public String getFixedDate() {
		return fixedDate;
	}

	public void setFixedDate(String _fixedDate) {
		fixedDate=_fixedDate;
	}

	public String getCheckedDate() {
		return checkedDate;
	}

	public void setCheckedDate(String _checkedDate) {
		checkedDate=_checkedDate;
	}

	public short getCount() {
		return count;
	}

	public void setCount(short _count) {
		count=_count;
	}

	public short getSelect() {
		return select;
	}

	public void setSelect(short _select) {
		select=_select;
	}
}
