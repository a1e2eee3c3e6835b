/*
 * Tests of AppDelegate's game data, run through the shared test base. startGame takes the app from
 * the title into the game, after which the tool and character dictionaries, the time save and the
 * kitchen layout can be read and changed. A save round trip pauses the controller, which writes
 * the save, then builds a fresh AppDelegate on the same base context and runs its saves check. The
 * cook alarm tests put a running cook into the time save, set the cook_alarm preference and ask
 * the kitchen layout to check the alarm, then read Robolectric's alarm and notification shadows.
 */
package com.calrora.ck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;

import com.calrora.ckunit.CharacterUnitDictionary;
import com.calrora.ckunit.FarmUnitDictionary;
import com.calrora.ckunit.TimeSaveDictionary;
import com.calrora.ckunit.ToolUnitDictionary;
import com.calrora.maingame.sublayout0.MainGameLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/** Game data, saves and the cook alarm of AppDelegate, from the program's start. */
public class AppDataTest extends GameTestBase {
	/**
	 * Short constants, so calls taking short arguments need no casts; M1 (-1) serves as an
	 * out-of-range id and as the two trailing arguments of getRateArrayWithID.
	 */
	private static final short S0 = 0, S1 = 1, S2 = 2, M1 = -1;

	@Test
	public void firstRunStartsANewGameWithTheDefaults() {
		// Each key is read with false as its fallback, so the check passes only if all three were
		// stored as true before the game starts.
		SharedPreferences prefs = appDelegate.defaultSharedPreferences;
		assertTrue(prefs.getBoolean("sound_switch", false) && prefs.getBoolean("init_manual_kitchen", false)
				&& prefs.getBoolean("init_manual_farm", false));
		startGame();
		TimeSaveDictionary save = appDelegate.timeSaveDictionary;
		// Type 0 holds two tools here, and each starts at level 0 with hp 100.
		for (short i = 0; i < 2; i++) { // kitchen, farm
			assertEquals(0, appDelegate.getToolDictionaryWithId(S0, i).getLevel());
			assertEquals(100, appDelegate.getToolDictionaryWithId(S0, i).getHp());
		}
		assertEquals(0, appDelegate.getTool1LevelWithIndex(S0));
		// Utensil levels start as 0 for index 0, -1 for index 1 and -2 or lower for indices 2 to
		// 5.
		assertEquals(-1, appDelegate.getTool1LevelWithIndex(S1));
		for (short i = 2; i < 6; i++) assertTrue(appDelegate.getTool1LevelWithIndex(i) <= -2);
		for (short i = 0; i < 30; i++) assertTrue(appDelegate.getToolDictionaryWithId(S2, i).getCount() <= 0);
		for (short i = 0; i < 43; i++) assertTrue(appDelegate.getCharacterUnitDictionaryWithId(S0, i).getCount() < 0);
		// All 24 slots start at status -1, the value the restart test also expects of an untouched
		// slot.
		for (short i = 0; i < 24; i++) assertEquals(-1, appDelegate.getCharacterUnitDictionaryWithIndex(i).getNowStatus());
		assertEquals(-1, save.getTool1SelectViewNowButtonIndex());
		// No cook is running: the start date is empty and the end seconds are -1.
		assertEquals("", save.getTool1SelectViewStartDate());
		assertEquals(-1, save.getTool1SelectViewEndSeconds(), 0);
	}

	@Test
	public void whatThePlayerHasComesBackAfterTheApplicationStartsAgain() throws Exception {
		startGame();
		TimeSaveDictionary save = appDelegate.timeSaveDictionary;
		// Every value set below differs from its default, so the checks after the restart pass
		// only if it was saved and read back.
		save.setPoint(1234.5f);
		save.setTool1SelectViewNowButtonIndex(S1);
		save.setTool1SelectViewStartDate("2030/01/02 03:04:05");
		save.setTool1SelectViewEndSeconds(600);
		save.setTool1SelectViewTool2_1Index((short) 3);
		appDelegate.getToolDictionaryWithId(S1, S1).setLevel(S1);
		appDelegate.getToolDictionaryWithId(S2, (short) 3).setCount(S1);
		appDelegate.getToolDictionaryWithId(S2, (short) 3).setSelect(S1);
		appDelegate.getCharacterUnitDictionaryWithId(S0, (short) 12).setCount(5);
		appDelegate.getCharacterUnitDictionaryWithId(S0, (short) 12).setTotalCount(7);
		CharacterUnitDictionary slot = appDelegate.getCharacterUnitDictionaryWithIndex((short) 23);
		slot.setNowStatus(S2);
		slot.setCharacterId((short) 12);
		slot.setPutDate("2030/01/02 03:04:05");
		slot.setOffsetX(17);
		slot.setOpenSeconds(42);

		controller.pause(); // the game saves as the app goes to the background
		AppDelegate app = restartedApplication();

		TimeSaveDictionary back = app.timeSaveDictionary;
		assertEquals(1234.5f, back.getPoint(), 0);
		// The running utensil index is read through the getter, which reads the time save on each
		// call, as the lookup test shows.
		assertEquals(1, app.getShort_tool_1_selectview_nowbuttonindex());
		assertEquals("2030/01/02 03:04:05", back.getTool1SelectViewStartDate());
		assertEquals(600, back.getTool1SelectViewEndSeconds(), 0);
		assertEquals(3, back.getTool1SelectViewTool2_1Index());
		assertEquals(1, app.getTool1LevelWithIndex(S1));
		assertEquals(1, app.getToolDictionaryWithId(S2, (short) 3).getCount());
		assertEquals(1, app.getToolDictionaryWithId(S2, (short) 3).getSelect());
		FarmUnitDictionary farm = app.getCharacterUnitDictionaryWithId(S0, (short) 12);
		assertEquals(5, farm.getCount(), 0);
		assertEquals(7, farm.getTotalCount(), 0);
		// count walks slot indices until the first null, so 24 shows the whole slot list came
		// back, not only the slots up to the one that was changed.
		assertEquals(24, count(app));
		CharacterUnitDictionary slotBack = app.getCharacterUnitDictionaryWithIndex((short) 23);
		assertEquals(2, slotBack.getNowStatus());
		assertEquals(12, slotBack.getCharacterId());
		assertEquals("2030/01/02 03:04:05", slotBack.getPutDate());
		assertEquals(17, slotBack.getOffsetX());
		assertEquals(42, slotBack.getOpenSeconds(), 0);
		// Slot 22 was never changed and still reads -1 after the restart.
		assertEquals(-1, app.getCharacterUnitDictionaryWithIndex((short) 22).getNowStatus());
	}

	@Test
	public void cookAlarmPostsItsNotificationAtItsTime() throws Exception {
		startGame();
		// The start time is formatted to whole seconds, so fireAt is that second plus 600000 ms; a
		// start at 12.345 s gives a trigger of 12000 + 600000 ms, and the scheduled alarm must
		// match it exactly.
		long fireAt = startCookWithAlarm(true);
		ShadowAlarmManager alarms = shadowOf((AlarmManager) appDelegate.getSystemService(Context.ALARM_SERVICE));
		NotificationManager notifications = (NotificationManager) appDelegate.getSystemService(Context.NOTIFICATION_SERVICE);
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
		assertEquals(fireAt, alarm.getTriggerAtMs());
		assertEquals(0, shadowOf(notifications).size());

		alarms.fireAlarm(alarm);
		frames(1);
		// The notification is looked up by tag cook_alarm and id 1; its text names utensil 1
		// although index 0 was cooking.
		Notification posted = shadowOf(notifications).getNotification("cook_alarm", 1);
		assertEquals("☆ Hatching completed！ (Utensil 1) ☆", posted.extras.getString(Notification.EXTRA_TEXT));
		assertEquals(R.drawable.ic_notification, posted.getSmallIcon().getResId());
	}

	@Test
	public void cancelledCookAlarmNeverPosts() throws Exception {
		startGame();
		startCookWithAlarm(true);
		ShadowAlarmManager alarms = shadowOf((AlarmManager) appDelegate.getSystemService(Context.ALARM_SERVICE));
		// Turning the alarm on schedules exactly one alarm; running the same check with the
		// preference off must remove it.
		assertEquals(1, alarms.getScheduledAlarms().size());
		startCookWithAlarm(false); // the player turns the alarm off
		assertTrue(alarms.getScheduledAlarms().isEmpty());
		// Three frames run before counting, so any post made on a later frame would also be
		// caught.
		frames(3);
		assertEquals(0, shadowOf((NotificationManager) appDelegate.getSystemService(Context.NOTIFICATION_SERVICE)).size());
	}

	@Test
	public void lookUpsGiveNullOutsideTheirRangeAndReadTheSave() {
		// on the title there is no save yet
		assertNull(appDelegate.getToolDictionaryWithId(S1, S0));
		// Before startGame no save is loaded, so lookups give null, the button index -1 and every
		// count 0.
		assertNull(appDelegate.getCharacterUnitDictionaryWithIndex(S0));
		assertEquals(-1, appDelegate.getShort_tool_1_selectview_nowbuttonindex());
		assertEquals(0, appDelegate.getToolDictionarysArrayCountWithTypeId(S1));
		startGame();
		// Each pair is out of range on one side: a negative type, a negative id, id 6 past the six
		// utensils, and type 3, which has no list.
		for (short[] out : new short[][] {{-1, 0}, {1, -1}, {1, 6}, {3, 0}}) {
			assertNull(appDelegate.getToolDictionaryWithId(out[0], out[1]));
			assertNull(appDelegate.getToolDataDictionaryWithId(out[0], out[1]));
		}
		assertNull(appDelegate.getToolDataDictionaryWithId(S2, (short) 30));
		// Entry 1 of toolLevelsArrayList is utensil 3's second level, whose buy cost is 3000.
		assertEquals(3000, appDelegate.getToolDataDictionaryWithId(S1, (short) 3).toolLevelsArrayList.get(1).getLvBuyCp());
		assertNull(appDelegate.getCharacterUnitDictionaryWithIndex(M1));
		// Slot indices are valid from 0 to 23 only.
		assertNull(appDelegate.getCharacterUnitDictionaryWithIndex((short) 24));
		assertNotNull(appDelegate.getCharacterUnitDictionaryWithIndex((short) 23));
		// Out of range here are a negative id, id 43 past the 43 characters of egg 0, egg -1, and
		// egg 1, which has no characters in this data.
		for (short[] out : new short[][] {{0, -1}, {0, 43}, {-1, 0}, {1, 0}}) {
			assertNull(appDelegate.getCharacterUnitDictionaryWithId(out[0], out[1]));
			assertNull(appDelegate.getCharacterDataDictionaryWithId(out[0], out[1]));
		}
		assertEquals(42, appDelegate.getCharacterDataDictionaryWithId(S0, (short) 42).getId());
		assertEquals(2, appDelegate.getToolDictionarysArrayCountWithTypeId(S0));
		assertEquals(6, appDelegate.getToolDictionarysArrayCountWithTypeId(S1));
		assertEquals(30, appDelegate.getToolDictionarysArrayCountWithTypeId(S2));
		assertEquals(0, appDelegate.getToolDictionarysArrayCountWithTypeId((short) 3));
		assertEquals(43, appDelegate.getCharacterUnitDictionarysArrayCountWithEggId(S0));
		assertEquals(0, appDelegate.getCharacterUnitDictionarysArrayCountWithEggId(S1));
		assertEquals(0, appDelegate.getCharacterUnitDictionarysArrayCountWithEggId(M1));

		// the lowest utensil level reaches 0 only once every utensil is owned
		assertTrue(appDelegate.getAllTool1LowestLevel() <= -2);
		// Every utensil goes to level 1 except index 4, which stays at 0, so the lowest is 0.
		for (short i = 0; i < 6; i++) appDelegate.getToolDictionaryWithId(S1, i).setLevel(i == 4 ? S0 : S1);
		assertEquals(0, appDelegate.getAllTool1LowestLevel());
		// Raising index 4 lifts the result to 1, which shows it is the minimum over all six
		// utensils.
		appDelegate.getToolDictionaryWithId(S1, (short) 4).setLevel(S1);
		assertEquals(1, appDelegate.getAllTool1LowestLevel());

		// the running utensil is read from the save each time
		appDelegate.timeSaveDictionary.setTool1SelectViewNowButtonIndex((short) 3);
		assertEquals(3, appDelegate.getShort_tool_1_selectview_nowbuttonindex());

		// one image per id in every list the pages index by id
		AppDelegate a = appDelegate;
		// Each image list must hold one entry per id with no null, because the pages index these
		// lists by id.
		assertImages(43, a.character0Image0ArrayList, a.character0Image0RevArrayList, a.character0ImageBlackArrayList);
		assertImages(4, a.egg0ImageArrayList, a.egg0ImageRevArrayList);
		assertImages(6, a.tool1Level0Image0ArrayList, a.tool1Level1Image0ArrayList, a.tool1Level0Image1ArrayList,
				a.tool1Level1Image1ArrayList, a.tool1Level0ImageBlackArrayList);
		assertImages(30, a.tool2Level0Image0ArrayList, a.tool2Level0Image1ArrayList, a.tool2Level0ImageBlackArrayList);
		assertFalse(Arrays.asList(a.drawableStarOnBitmap, a.drawableStarOffBitmap, a.drawableShadow_0_Bitmap,
				a.drawableShadow_1_Bitmap).contains(null));
	}

	/**
	 * Generic varargs would otherwise draw an unchecked warning; the method only reads the lists.
	 */
	@SafeVarargs
	private static void assertImages(int count, List<Drawable>... lists) {
		for (List<Drawable> list : lists) {
			assertEquals(count, list.size());
			assertFalse(list.contains(null));
		}
	}

	@Test
	public void everyUtensilPlacesAFullBatchWithNoIngredient() throws Exception {
		startGame();
		MainGameLayout kitchen = mainGameLayout();
		// For every utensil, type 0 with -1 for the last two arguments must give 24 rates, one per
		// slot, and both of its levels must have lvMin above 0.
		for (short t = 0; t < AppDelegate.TOOL_1_ALL_CNT; t++) {
			assertEquals("utensil " + t, 24, kitchen.getRateArrayWithID(S0, t, M1, M1).size());
			for (short lv = 0; lv < 2; lv++)
				assertTrue(appDelegate.getToolDataDictionaryWithId(S1, t).toolLevelsArrayList.get(lv).getLvMin() > 0);
		}
	}

	@Test
	public void onTheTitleBackgroundingDoesNothingAndSoundOffIsSilent() {
		// commit writes at once, so the switch is already off when the lifecycle runs.
		appDelegate.defaultSharedPreferences.edit().putBoolean("sound_switch", false).commit();
		controller.pause().stop(); // doWillTerminate -> backToSavesCheck while on the title
		controller.restart().resume();
		// Backgrounding on the title loads nothing: the status stays -1 and no time save exists.
		assertEquals(-1, appDelegate.getNowStatus());
		assertNull(appDelegate.timeSaveDictionary);

		startGame(); // the title still starts the game, silently
		assertEquals(1, appDelegate.getNowStatus());
		// With sound off, sound 0 is never played while the game starts.
		assertFalse(played(0));

		// in the game, backgrounding marks the saves to be checked again; coming back runs it
		controller.pause();
		// Pausing in the game sets status 0, marking the saves for another check; resuming runs
		// that check and sets status 1.
		assertEquals(0, appDelegate.getNowStatus());
		controller.resume();
		assertEquals(1, appDelegate.getNowStatus());
	}

	/** Runs a 600 s cook of utensil 0 from now, turns the cook alarm on or off as the kitchen's toggle does. */
	private long startCookWithAlarm(boolean on) throws Exception {
		// The format drops milliseconds, so the parsed start and the returned trigger time are
		// whole seconds.
		SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		String start = format.format(new Date());
		appDelegate.timeSaveDictionary.setTool1SelectViewNowButtonIndex(S0);
		appDelegate.timeSaveDictionary.setTool1SelectViewStartDate(start);
		appDelegate.timeSaveDictionary.setTool1SelectViewEndSeconds(600);
		// commit, not apply, so the kitchen's check below reads the new value.
		appDelegate.defaultSharedPreferences.edit().putBoolean("cook_alarm", on).commit();
		mainGameLayout().tool1SelectViewCheckCookAlarm();
		return format.parse(start).getTime() + 600_000;
	}

	private MainGameLayout mainGameLayout() {
		// field reads the layout's private mainGameLayout by reflection.
		return field(activity.mainGameControllerLayout, "mainGameLayout");
	}

	/** A new Application on the same storage, as after the process starts again, run to its saves check. */
	private AppDelegate restartedApplication() throws Exception {
		AppDelegate app = new AppDelegate();
		// attachBaseContext is protected in ContextWrapper, so it is called by reflection; sharing
		// the old base context gives the new app the same preferences and files.
		Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
		attach.setAccessible(true);
		attach.invoke(app, appDelegate.getBaseContext());
		app.onCreate();
		// onCreate alone loads no save; only goToSavesCheck builds timeSaveDictionary.
		assertNull(app.timeSaveDictionary);
		app.goToSavesCheck();
		return app;
	}

	/**
	 * This relies on getCharacterUnitDictionaryWithIndex returning null just past the last slot,
	 * as the lookup test checks.
	 */
	private static int count(AppDelegate app) {
		int n = 0;
		while (app.getCharacterUnitDictionaryWithIndex((short) n) != null) n++;
		return n;
	}
}
