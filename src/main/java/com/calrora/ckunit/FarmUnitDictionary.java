package com.calrora.ckunit;

/**
 * Saved farm state of one character: how many are kept now (< 0 never obtained) and how many
 * were ever collected.
 */
public class FarmUnitDictionary {
	/**
	 * Starts at -1, never obtained. 0 means obtained, with none kept now.
	 */
	private float count=-1;
	private float totalCount=0;

	public float getCount() {
		return count;
	}

	public void setCount(float _count) {
		count=_count;
	}

	public float getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(float _totalCount) {
		totalCount=_totalCount;
	}
}
