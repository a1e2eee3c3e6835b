package com.calrora.custom;

/**
 * アラートのボタンデリゲート
 */
public interface AlertType0LayoutDelegate {
	/**
	 * Receives the alert's tag and subTag and the pressed button: 0 the left button (No), 1 the
	 * right or only button (Yes / OK). The alert is already hidden when this is called.
	 */
	public void buttonClick(short tag, short subTag, short buttonIndex);
}
