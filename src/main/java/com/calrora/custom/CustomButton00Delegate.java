/*
 * Callback that gets a CustomButton00's tag when its click fires.
 */
package com.calrora.custom;

/**
 * カスタムボタンデリゲート
 */
public interface CustomButton00Delegate {
	public void buttonClick(short tag);
}
