/*
 * Holds one whole time save: two public nested lists, the tool units and the farm units, which
 * callers fill and index directly, and private scalar fields behind plain getters and setters. No
 * method checks a value or a list size, so the layout given below holds only if the code that
 * builds the lists follows it.
 */
package com.calrora.ckunit;

import java.util.ArrayList;

/**
 * The time save: cp, the running cook, the tool units ([0] facilities: [0] kitchen, [1] farm;
 * [1] tool 1; [2] tool 2) and the farm units ([egg][character]). date is stamped when saved.
 */
public class TimeSaveDictionary {
	/**
	 * The outer index picks the group and the inner index the unit; both lists start with no
	 * groups, so reading [0] before filling them throws IndexOutOfBoundsException.
	 */
	public ArrayList<ArrayList<ToolUnitDictionary>> toolUnitDictionarysArrayList=new ArrayList<ArrayList<ToolUnitDictionary>>();
	public ArrayList<ArrayList<FarmUnitDictionary>> farmUnitDictionarysArrayList=new ArrayList<ArrayList<FarmUnitDictionary>>();

	private float point=0;
	/**
	 * The tool 1 selection fields start at -1, and the start date empty, until a cook is stored.
	 */
	private short tool1SelectViewNowButtonIndex=-1;
	private String tool1SelectViewStartDate="";
	private float tool1SelectViewEndSeconds=-1;
	private short tool1SelectViewTool2_0Index=-1;
	private short tool1SelectViewTool2_1Index=-1;
	private short tool1SelectViewTool2_2Index=-1;
	private String date="";

	public float getPoint() {
		return point;
	}

	public void setPoint(float _point) {
		point=_point;
	}

	public short getTool1SelectViewNowButtonIndex() {
		return tool1SelectViewNowButtonIndex;
	}

	public void setTool1SelectViewNowButtonIndex(short _index) {
		tool1SelectViewNowButtonIndex=_index;
	}

	public String getTool1SelectViewStartDate() {
		return tool1SelectViewStartDate;
	}

	public void setTool1SelectViewStartDate(String _startDate) {
		tool1SelectViewStartDate=_startDate;
	}

	public float getTool1SelectViewEndSeconds() {
		return tool1SelectViewEndSeconds;
	}

	public void setTool1SelectViewEndSeconds(float _endSeconds) {
		tool1SelectViewEndSeconds=_endSeconds;
	}

	public short getTool1SelectViewTool2_0Index() {
		return tool1SelectViewTool2_0Index;
	}

	public void setTool1SelectViewTool2_0Index(short _index) {
		tool1SelectViewTool2_0Index=_index;
	}

	public short getTool1SelectViewTool2_1Index() {
		return tool1SelectViewTool2_1Index;
	}

	public void setTool1SelectViewTool2_1Index(short _index) {
		tool1SelectViewTool2_1Index=_index;
	}

	public short getTool1SelectViewTool2_2Index() {
		return tool1SelectViewTool2_2Index;
	}

	public void setTool1SelectViewTool2_2Index(short _index) {
		tool1SelectViewTool2_2Index=_index;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String _date) {
		date=_date;
	}
}
