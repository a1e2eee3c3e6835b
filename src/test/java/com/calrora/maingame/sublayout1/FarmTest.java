package com.calrora.maingame.sublayout1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.calrora.ck.AppDelegate;
import com.calrora.ck.GameTestBase;
import com.calrora.ckunit.FarmUnitDictionary;
import com.calrora.ckunit.ToolUnitDictionary;
import com.calrora.custom.AlertType0Layout;

import org.junit.After;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The Farm tab (top tab 1): chickens, the sell list, repair, escapes, the sun button, the first-run prompt. */
public class FarmTest extends GameTestBase {
	// ---- helpers -------------------------------------------------------------------------------

	private FarmUnitDictionary unit(int character) {
		return appDelegate.getCharacterUnitDictionaryWithId((short) 0, (short) character);
	}

	private ToolUnitDictionary farmTool() {
		return tool(0, 1);
	}

	private static String hoursAgo(double hours) {
		// Hours to milliseconds: 1.5 hours gives 5400000.
		return dateAgo((long) (hours * 3600000));
	}

	/**
	 * Starts the game (the bonus overlay pointed at a closed loopback port); unless the prompt is
	 * under test, the first-run farm prompt is already answered.
	 */
	private void start(boolean farmPrompt) {
		// Nothing listens on loopback port 1, so opening the bonus overlay reaches no outside
		// server.
		System.setProperty("ck.bonus.url", "http://127.0.0.1:1/none");
		startGame();
		appDelegate.defaultSharedPreferences.edit().putBoolean("init_manual_farm", farmPrompt).commit();
	}

	/** Taps the Farm tab and runs the tab fade. */
	private FarmLayout openFarm() {
		tap(120, 15);
		frames(10);
		return field(activity.mainGameControllerLayout, "farmLayout");
	}

	/** Leaves for the kitchen and comes back: the farm page is displayed again. */
	private void revisitFarm() {
		tap(40, 15);
		frames(10);
		openFarm();
	}

	@After
	public void clearBonusUrl() {
		// The property is JVM-wide; clearing it keeps it out of later test classes.
		System.clearProperty("ck.bonus.url");
	}

	/** Title and content lines of the farm's alert, or null while it is hidden. */
	private String alertText(FarmLayout farm) {
		AlertType0Layout alert = field(farm, "alertType0Layout");
		// nowStatus 0 is the shown state; any other value counts as hidden.
		return alert.nowStatus != 0 ? null : alertText(alert, "|");
	}

	private String total(FarmLayout farm) {
		return field(field(farm, "farmListFrontView"), "totalLabelString");
	}

	/** The texts the list draws, consecutive repeats (the outline passes) dropped. */
	private static List<String> listTexts(FarmListScrollSurfaceView list) {
		TextCanvas canvas = new TextCanvas(290, 211);
		list.doDraw(canvas);
		List<String> texts = new ArrayList<String>();
		for (DrawnText drawn : canvas.texts) {
			String text = drawn.text.trim();
			// Only repeats next to each other are dropped; the same text in two different rows
			// stays.
			if (texts.isEmpty() || !texts.get(texts.size() - 1).equals(text)) {
				texts.add(text);
			}
		}
		return texts;
	}

	// Design points: the house 10..90 x 130..210, the sun 170..246 x 43..119, the repair button
	// -1..39 x 391..431; the list at (15, 95): row r's "+" at x 283, y 148 + 70 r (less the
	// scroll); Sell at (57, 326), X at (27, 70).

	// ---- the jobs ------------------------------------------------------------------------------

	@Test
	public void ownedChickensWalkOnTheFarmEachWithItsShadow() throws Exception {
		start(false);
		unit(3).setCount(2);
		unit(7).setCount(0);
		unit(32).setCount(1);
		FarmLayout farm = openFarm();

		ArrayList<CharacterDisplayUnit> slots = ((FarmBackView) field(farm, "farmBackView")).nowCharacterDisplayViewsArrayList;
		// one chicken a character owned (7: none), 32 in its own last slot
		List<Short> shown = new ArrayList<Short>();
		CharacterDisplayUnit walker = null;
		for (CharacterDisplayUnit slot : slots) {
			// Only slots with eggID 0 are counted as chickens.
			if (slot.eggID == 0) {
				shown.add(slot.characterID);
				walker = slot.characterID == 3 ? slot : walker;
			}
		}
		assertEquals(Arrays.asList((short) 3, (short) 32), shown);
		assertEquals(32, slots.get(slots.size() - 1).characterID);

		boolean moved = false;
		float startX = walker.imageView0OriginX;
		for (int i = 0; i < 62; i++) {	// a chicken rests under 60 frames at first
			frames(1);
			moved |= walker.imageView0OriginX != startX;
			// The shadow must follow the chicken's x on every frame, not only at the end.
			assertEquals(walker.imageView0OriginX, walker.shadowViewOriginX, 0f);
		}
		assertTrue(moved);
		// As drawn last: the shadow lies under the chicken's feet, as wide as the chicken.
		Rect chicken = (walker.dirIndex > 0 ? appDelegate.character0Image0ArrayList : appDelegate.character0Image0RevArrayList).get(3).getBounds();
		Rect shadow = appDelegate.drawableShadow_0_Bitmap.getBounds();
		assertEquals(chicken.left, shadow.left);
		assertEquals(chicken.width(), shadow.width());
		assertTrue(shadow.top > chicken.top && shadow.top < chicken.bottom && shadow.bottom > chicken.bottom);
	}

	@Test
	public void theHouseOpensTheSellListOfMetCharactersAndXClosesIt() throws Exception {
		start(false);
		unit(0).setCount(3);
		unit(2).setCount(0);
		FarmLayout farm = openFarm();

		// Inside the house, 10..90 x 130..210.
		tap(50, 170);
		frames(3);
		View list = field(farm, "farmListLayout");
		assertEquals(View.VISIBLE, list.getVisibility());
		assertTrue(played(1));
		// row 0 owned 3 (selected 0, "+" only), row 1 never met, row 2 met but none owned
		assertEquals(Arrays.asList("C01  Chick 1", "Price:", "1", "QTY:", "3", "0", "+",
				"C02  ???", "Price:", "-", "QTY:", "-",
				"C03  Chick 3", "Price:", "1", "QTY:", "0",
				"C04  ???", "Price:", "-", "QTY:", "-"),
				listTexts(farm.farmListScrollLayoutsArrayList.get(0)));

		tap(27, 70);
		frames(4);
		assertEquals(View.GONE, list.getVisibility());
	}

	@Test
	public void plusAndMinusSetTheCountTotalFollowsAndSellPaysCountTimesPrice() throws Exception {
		start(false);
		unit(5).setCount(6);	// price 4
		appDelegate.timeSaveDictionary.setPoint(100);
		FarmLayout farm = openFarm();
		tap(50, 170);
		frames(3);
		// scroll three rows down: row 5's "+" comes to y 288
		touch(MotionEvent.ACTION_DOWN, 100, 300);
		touch(MotionEvent.ACTION_MOVE, 100, 90);
		touch(MotionEvent.ACTION_UP, 100, 90);
		int[][] counts = farm.farmListScrollLayoutsArrayList.get(0).countsArray;

		// Three "+" and one "-" (x 183) leave 2; at price 4 the total is 2 x 4 = 8 cp.
		tap(283, 288);
		tap(283, 288);
		tap(283, 288);
		tap(183, 288);
		assertEquals(2, counts[5][0]);
		assertEquals("Total:  8 cp", total(farm));
		// held, "+" repeats from the third frame on and stops at the 6 owned
		touch(MotionEvent.ACTION_DOWN, 283, 288);
		frames(6);
		touch(MotionEvent.ACTION_UP, 283, 288);
		// The hold stops at the 6 owned, however many frames it lasts.
		assertEquals(6, counts[5][0]);
		assertEquals("Total:  24 cp", total(farm));

		tap(57, 326);
		frames(3);
		assertEquals("Sell||Total: 24cp||Are you sure you want to sell?|", alertText(farm));
		assertEquals(6f, unit(5).getCount(), 0f);
		tapYes();
		// 100 + 6 x 4 = 124.
		assertEquals(124f, cp(), 0f);
		assertEquals(0f, unit(5).getCount(), 0f);
		// After a sale the counts are reset, so the total shows "-".
		assertEquals("Total:  - cp", total(farm));
		assertTrue(played(8));
	}

	@Test
	public void hpFallsWithTimeAndRepairingCostsCpAndRestoresIt() throws Exception {
		start(false);
		// 10.5 periods: only whole periods count, so HP is 100 - 10 = 90.
		farmTool().setFixedDate(hoursAgo(10.5 * AppDelegate.FARM_PER_DIRTY_HOURS));
		appDelegate.timeSaveDictionary.setPoint(50);
		FarmLayout farm = openFarm();
		FarmUnitView unitView = field(farm, "farmUnitView");
		assertEquals(90, farmTool().getHp());
		assertEquals("90 %", unitView.rateLabelString);
		assertEquals((short) 0, (Object) field(unitView, "fixFarmButtonStatus"));

		tap(19, 411);
		frames(3);
		// The full-width question mark is part of the expected text.
		assertEquals("Farm Repair||You need 10cp to repair the farm.||Are you sure you want to repair？|", alertText(farm));
		tapYes();
		// 50 - 10 = 40.
		assertEquals(40f, cp(), 0f);
		assertEquals(100, farmTool().getHp());
		assertEquals("100 %", unitView.rateLabelString);
		assertEquals((short) -1, (Object) field(unitView, "fixFarmButtonStatus"));
		assertTrue(played(10));
		frames(40);	// the periodic refresh counts from the new repair date
		assertEquals(100, farmTool().getHp());
	}

	@Test
	public void aFarmUnder60HpForADayLosesChickens() throws Exception {
		start(false);
		unit(4).setCount(20);
		farmTool().setFixedDate(hoursAgo(60.5 * AppDelegate.FARM_PER_DIRTY_HOURS));	// HP 40: rate 10
		// Checked more than a loss period ago, so the escape check runs on opening.
		farmTool().setCheckedDate(hoursAgo(AppDelegate.FARM_PER_LOSE_HOURS + 1));
		FarmLayout farm = openFarm();

		assertEquals("Escape Incident|||You lose 2 chickens!||", alertText(farm));
		// 10% of 20 is 2 lost, 18 left.
		assertEquals(18f, unit(4).getCount(), 0f);
		assertTrue(played(6));
		tapOk();
		assertEquals(null, alertText(farm));
	}

	@Test
	public void theSunButtonOpensTheBonusOverlay() throws Exception {
		start(false);
		FarmLayout farm = openFarm();
		tap(208, 81);
		frames(3);
		assertEquals(View.VISIBLE, activity.mainGameControllerLayout.bonusLayout.getVisibility());
		farm.refreshControlF();
		assertFalse(farm.controlF);
	}

	@Test
	public void theFirstVisitOffersTheFarmManual() throws Exception {
		start(true);
		FarmLayout farm = openFarm();
		assertEquals("||Do you want to read |the \"Farm\" manual?||", alertText(farm));
		assertFalse(appDelegate.defaultSharedPreferences.getBoolean("init_manual_farm", true));

		tapYes();
		frames(2);
		View manual = activity.mainGameControllerLayout.manualLayout;
		assertEquals(View.VISIBLE, manual.getVisibility());
		assertTrue(((String) field(field(manual, "manualScrollSurfaceView"), "manualImagePathString")).contains("manual001"));
	}

	// ---- rules and error paths ------------------------------------------------------------------

	@Test
	public void repairCostFollowsTheHpBandsAndIsNeverTakenWithoutEnoughCpOrAtAStaleCost() throws Exception {
		start(false);
		farmTool().setFixedDate(hoursAgo(80.5));	// HP 20: (100 - 20) x 1.5
		appDelegate.timeSaveDictionary.setPoint(-5);
		FarmLayout farm = openFarm();
		tap(19, 411);
		frames(3);
		assertEquals("||You need 120cp to repair the farm.||You don't have enough cp.|", alertText(farm));
		assertEquals(0f, cp(), 0f);	// a negative balance is cleared
		tapOk();
		assertEquals(20, farmTool().getHp());

		// HP 90 costs 10; by the time Yes is pressed the farm fell to 80: it asks again for 20
		farmTool().setFixedDate(hoursAgo(10.5));
		appDelegate.timeSaveDictionary.setPoint(100);
		revisitFarm();
		tap(19, 411);
		frames(3);
		assertTrue(alertText(farm).contains("You need 10cp"));
		farmTool().setFixedDate(hoursAgo(20.5));
		// Long enough for the periodic refresh to drop HP to 80 while the alert still says 10cp.
		frames(31);
		tapYes();
		// Yes at a stale cost takes nothing and asks again at the new cost.
		assertTrue(alertText(farm).contains("You need 20cp"));
		assertEquals(100f, cp(), 0f);
		tapNo();
		assertEquals(100f, cp(), 0f);
		assertEquals(80, farmTool().getHp());

		// past 100 periods HP is 0 and the cost stops at 200
		farmTool().setFixedDate(hoursAgo(150));
		appDelegate.timeSaveDictionary.setPoint(250);
		revisitFarm();
		tap(19, 411);
		frames(3);
		tapYes();
		// 250 - 200 = 50.
		assertEquals(50f, cp(), 0f);
		assertEquals(100, farmTool().getHp());
	}

	@Test
	public void chickensEscapeOnlyBelow60HpOncePerPeriodAndAllGoAfterFourPeriodsAtZero() throws Exception {
		start(false);
		unit(4).setCount(5);
		// HP 61 is not below 60, so nothing escapes even with the last check five periods back.
		farmTool().setFixedDate(hoursAgo(39.5));	// HP 61
		farmTool().setCheckedDate(hoursAgo(5 * AppDelegate.FARM_PER_LOSE_HOURS));
		FarmLayout farm = openFarm();
		assertEquals(null, alertText(farm));

		farmTool().setFixedDate(hoursAgo(60.5));	// HP 40, checked less than a period ago
		farmTool().setCheckedDate(hoursAgo(AppDelegate.FARM_PER_LOSE_HOURS - 1));
		revisitFarm();
		assertEquals(null, alertText(farm));
		assertEquals(5f, unit(4).getCount(), 0f);

		farmTool().setFixedDate(hoursAgo(150));	// HP 0 for over four periods: rate 100
		farmTool().setCheckedDate(hoursAgo(4 * AppDelegate.FARM_PER_LOSE_HOURS + 1));
		revisitFarm();
		// Rate 100: all 5 escape.
		assertEquals("Escape Incident|||You lose 5 chickens!||", alertText(farm));
		assertEquals(0f, unit(4).getCount(), 0f);
		tapOk();

		unit(4).setCount(5);	// the check date was reset: nothing more this period
		revisitFarm();
		assertEquals(null, alertText(farm));
		assertEquals(5f, unit(4).getCount(), 0f);

		farmTool().setLevel((short) -1);	// a farm with no level has no check date: nothing lost
		farmTool().setHp((short) 0);
		revisitFarm();
		assertEquals(null, alertText(farm));
		assertEquals(5f, unit(4).getCount(), 0f);
	}

	@Test
	public void sellNeedsASelectionAndAYesAndALongHoldStepsByTen() throws Exception {
		start(false);
		unit(0).setCount(40);
		appDelegate.timeSaveDictionary.setPoint(7);
		FarmLayout farm = openFarm();
		tap(50, 170);
		frames(3);
		tap(57, 326);	// nothing selected: no Sell button
		frames(3);
		assertEquals(null, alertText(farm));

		int[][] counts = farm.farmListScrollLayoutsArrayList.get(0).countsArray;
		touch(MotionEvent.ACTION_DOWN, 283, 148);
		frames(12);
		assertEquals(20, counts[0][0]);	// 1, then one a frame, then ten a frame from the twelfth
		frames(2);
		touch(MotionEvent.ACTION_UP, 283, 148);
		// The hold stops at the 40 owned.
		assertEquals(40, counts[0][0]);

		tap(57, 326);
		frames(3);
		tapNo();
		// No leaves both cp and the chicken count as they were.
		assertEquals(7f, cp(), 0f);
		assertEquals(40f, unit(0).getCount(), 0f);
	}

	@Test
	public void declinedManualPromptPointsToOtherAndNeverReturns() throws Exception {
		start(true);
		FarmLayout farm = openFarm();
		tapNo();
		assertEquals("||Tap \"Other\" when you want| to read the manuals.||", alertText(farm));
		tapOk();
		assertEquals(null, alertText(farm));
		// controlF true: the farm takes touches again.
		assertTrue(farm.controlF);
		revisitFarm();
		// The flag was cleared when the prompt first showed, so a revisit shows nothing.
		assertEquals(null, alertText(farm));
	}
}
