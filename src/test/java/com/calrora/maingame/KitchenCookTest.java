/*
 * Covers the kitchen's cook cycle: tapping a utensil opens a confirm, Yes pays its cost and lays
 * an egg in each of the 24 slots, and a running cook must be interrupted before another starts.
 * Time is moved by rewriting saved date strings, slot put dates and the cook's start date, instead
 * of waiting; frames then let the game's roughly once-a-second check react. hatchAndPickSlot0
 * takes slot 0 from egg to picked, and the two payout tests build on it. The last test toggles the
 * cook alarm on the gauge.
 */
package com.calrora.maingame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;

import com.calrora.maingame.sublayout0.CharacterUnit;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;

import java.text.SimpleDateFormat;

/** The kitchen's cook: the confirm, no-cp and interrupt alerts, the eggs, picking, the alarm. */
public class KitchenCookTest extends GamePageTestBase {

	/** Owns utensil 1 (Lv.1: 20cp, 10 minutes) and starts the kitchen with cp. */
	void startWithUtensil1(float cp) {
		startKitchen();
		// setLevel 0 makes utensil 1 owned at Lv.1.
		tool(1, 1).setLevel((short) 0);
		appDelegate.timeSaveDictionary.setPoint(cp);
	}

	void cookWithUtensil1() {
		tapUtensil(1);
		tapYes();
	}

	@Test
	public void startCookConfirmsNameLevelTimeAndCostThenPaysAndLays24Eggs() {
		startWithUtensil1(50);
		clearSounds();
		tapUtensil(1);
		// tag 0 is the start-cook confirm; nowStatus 0 means an alert is showing and -1 that none
		// is.
		assertEquals(0, alert().tag);
		assertEquals(0, alert().nowStatus);
		assertTrue(played(4));
		assertEquals("Start Hatching You need to pay 20cp to use Utensil 2 Lv.1 (10m).  Are you sure you want to use this? ",
				alertText());

		tapYes();
		assertEquals(-1, alert().nowStatus);
		assertEquals(30, cp(), 0);
		// Status 0 on each of the 24 slots is a laid egg.
		assertEquals(24, slotsWithStatus(0));
		assertEquals(1, appDelegate.timeSaveDictionary.getTool1SelectViewNowButtonIndex());
		// 600 seconds is utensil 1's 10 minutes.
		assertEquals(600, appDelegate.timeSaveDictionary.getTool1SelectViewEndSeconds(), 0);
		assertTrue(played(1));
		// the gauge runs: the whole bar at the start, less as the time passes
		appDelegate.timeSaveDictionary.setTool1SelectViewStartDate(secondsAgo(5));
		drawKitchenSurface();
		// 5 s in gives exactly 1.0 and 301 s exactly 0.5, so the rate moves in steps rather than
		// in proportion to the seconds.
		assertEquals(1.0f, (float) field(backView(), "gaugeRate"), 0);
		appDelegate.timeSaveDictionary.setTool1SelectViewStartDate(secondsAgo(301));
		drawKitchenSurface();
		assertEquals(0.5f, (float) field(backView(), "gaugeRate"), 0);
	}

	@Test
	public void noAnswersAndTooLittleCpLayNothing() {
		// 19 is one short of the 20 cp cost: notice tag 99 and no eggs.
		startWithUtensil1(19);
		tapUtensil(1);
		assertEquals(99, alert().tag);
		assertTrue(alertText().contains("You don't have enough cp."));
		tapOk();
		assertEquals(-1, alert().nowStatus);
		assertEquals(0, slotsWithStatus(0));

		appDelegate.timeSaveDictionary.setPoint(20);
		tapUtensil(1);
		tapNo();
		assertEquals(-1, alert().nowStatus);
		assertEquals(20, cp(), 0);
		assertEquals(0, slotsWithStatus(0));
		// No keeps cp and sets no cook index (-1).
		assertEquals(-1, appDelegate.timeSaveDictionary.getTool1SelectViewNowButtonIndex());
	}

	@Test
	public void startingWhileEggsAreActiveAsksToInterruptFirst() {
		startWithUtensil1(100);
		cookWithUtensil1();
		// A future put date marks slot 23 so the test can tell whether it is laid again.
		slot(23).setPutDate("2999/01/01 00:00:00");

		tapUtensil(0);
		tapYes();
		// tag -1 with nowStatus 0 is the interrupt question, shown in place of starting utensil 0.
		assertEquals(-1, alert().tag);
		assertEquals(0, alert().nowStatus);
		assertTrue(alertText().startsWith("Interrupt Hatch"));
		tapNo();
		// No keeps the running cook: cp stays 100 - 20 = 80, slot 23 keeps its date and the index
		// stays 1.
		assertEquals(80, cp(), 0);
		assertEquals("2999/01/01 00:00:00", slot(23).getPutDate());
		assertEquals(1, appDelegate.timeSaveDictionary.getTool1SelectViewNowButtonIndex());

		cookWithUtensil1();
		tapYes();
		// Yes on the interrupt lays 24 new eggs and pays again: 100 - 20 - 20 = 60.
		assertEquals(60, cp(), 0);
		assertEquals(24, slotsWithStatus(0));
		assertNotEquals("2999/01/01 00:00:00", slot(23).getPutDate());
	}

	/** Cooks with utensil 1, lets the egg of slot 0 hatch and taps its character. */
	void hatchAndPickSlot0() {
		startWithUtensil1(100);
		cookWithUtensil1();
		// one egg's time has come; the game checks about once a second
		slot(0).setPutDate(secondsAgo(700));
		// 31 frames of 33 ms are 1023 ms, just over one check.
		frames(31);
		assertEquals(1, slot(0).getNowStatus());
		// Only slot 0 moves to 1; the other 23 stay eggs.
		assertEquals(23, slotsWithStatus(0));
		frames(40);
		// 40 more frames take it to 3, the status in which its character answers a tap.
		assertEquals(3, slot(0).getNowStatus());

		CharacterUnit unit = kitchen().nowCharacterUnitViewsArrayList.get(0);
		float zoom = zoomRate();
		// The unit's frame is in screen pixels, so its centre is divided by zoom and the kitchen's
		// offset of 140 design units is added back.
		tap((unit.frameOriginX + unit.frameSizeWidth / 2) / zoom,
				140 + (unit.frameOriginY + unit.frameSizeHeight / 2) / zoom);
		assertTrue(slot(0).getNowStatus() >= 4);
	}

	@Test
	public void eggsHatchAsTimePassesAndAPickedCharacterFliesToTheCpBox() {
		hatchAndPickSlot0();
		short character = slot(0).getCharacterId();
		float cp = cp();
		// 30 frames let the flight end: the slot is freed (-1), cp rises by 1 and the character's
		// count becomes 1.
		frames(30);
		assertEquals(-1, slot(0).getNowStatus());
		assertEquals(cp + 1, cp(), 0);
		assertEquals(1, appDelegate.getCharacterUnitDictionaryWithId((short) 0, character).getCount(), 0);
	}

	@Test
	public void aCharacterStillFlyingIsPaidWhenTheKitchenIsLeft() {
		hatchAndPickSlot0();
		short character = slot(0).getCharacterId();
		float cp = cp();
		// Leaving for the Farm tab mid-flight pays at once, with the same end state.
		tap(120, 15);
		frames(10);
		assertEquals(-1, slot(0).getNowStatus());
		assertEquals(cp + 1, cp(), 0);
		assertEquals(1, appDelegate.getCharacterUnitDictionaryWithId((short) 0, character).getCount(), 0);
	}

	@Test
	public void alarmToggleOnTheGaugeSchedulesAndCancelsTheNotification() throws Exception {
		startWithUtensil1(100);
		cookWithUtensil1();
		appDelegate.timeSaveDictionary.setTool1SelectViewStartDate(secondsAgo(10));
		drawKitchenSurface();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
		assertEquals(0, alarms.getScheduledAlarms().size());

		clearSounds();
		// The first tap turns the alarm on: the cook_alarm flag, sound 1 and one scheduled alarm.
		tap(73, 284);
		assertTrue(appDelegate.defaultSharedPreferences.getBoolean("cook_alarm", false));
		assertTrue(played(1));
		assertEquals(1, alarms.getScheduledAlarms().size());
		// Parsed with the saves' date pattern; the trigger is the start plus 600 × 1000 ms.
		long start = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").parse(appDelegate.timeSaveDictionary.getTool1SelectViewStartDate()).getTime();
		assertEquals(start + 600 * 1000L, alarms.peekNextScheduledAlarm().getTriggerAtMs());

		// The second tap turns it off, plays sound 2 and cancels the alarm.
		tap(73, 284);
		assertFalse(appDelegate.defaultSharedPreferences.getBoolean("cook_alarm", true));
		assertTrue(played(2));
		assertEquals(0, alarms.getScheduledAlarms().size());
	}
}
