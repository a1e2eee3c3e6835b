/*
 * Tests the store page, reached as top tab 2, with an ingredients list and a kitchenware list.
 * openStore starts a game, sets the cp balance, taps the tab and keeps the page in a field. The
 * tests then tap the arrows and Buy buttons in design coordinates, and answer the store's alert
 * with Yes, No or OK. They check the cp balance, tool levels and counts, the saved JSON file, and
 * the texts the lists draw on a recording canvas. Some cases call readyBuyWithId directly to reach
 * rules the taps cannot, such as unknown ids.
 */
package com.calrora.maingame.sublayout2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.calrora.ck.GameTestBase;
import com.calrora.ckunit.ToolUnitDictionary;
import com.calrora.custom.AlertType0Layout;

import org.json.JSONObject;
import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The store page (top tab 2): its two lists, the arrows between them and buying from them. */
public class StoreTest extends GameTestBase {

	/**
	 * Every test calls openStore first, since this field is set only there.
	 */
	private StoreLayout store;

	/** Starts a game with cp, then touches the Store tab. */
	private void openStore(float cp) {
		startGame();
		appDelegate.timeSaveDictionary.setPoint(cp);
		// x 200 is the Store tab. The 12 frames cover the ten-frame tab fade.
		tap(200, 15);
		frames(12);
		store = field(activity.mainGameControllerLayout, "storeLayout");
	}

	private AlertType0Layout alert() {
		return field(store, "alertType0Layout");
	}

	/** The Buy button of a row: the list sits at 25,112, rows 60 high, the button at 193..258 x 30..56. */
	private void tapBuy(int row) {
		// x 250 is 225 inside the list, within the button's 193..258. y is 43 into the row, within
		// 30..56. For example, row 1 gives y 215.
		tap(25 + 225, 112 + 60 * row + 43);
	}

	/** The filled texts a list draws in one row, each as "text#argb". */
	private List<String> rowTexts(String list, int row) throws Exception {
		TextCanvas canvas = new TextCanvas(640, 960);
		View view = field(store, list);
		// doDraw is reached by name, so the same helper works for either list class.
		view.getClass().getMethod("doDraw", Canvas.class).invoke(view, canvas);
		// Rows are 60 design units high, so scaling by zoomRate gives their pixel height. Row r
		// then covers y in (r·cell, (r+1)·cell].
		float cell = 60 * zoomRate();
		List<String> out = new ArrayList<>();
		for (DrawnText t : canvas.texts) {
			// Only FILL passes are kept, so an outlined text is not counted twice.
			if (t.style == Paint.Style.FILL && t.y > row * cell && t.y <= (row + 1) * cell) {
				// The colour is written in hex, so a dimmed white reads 99ffffff and a full white
				// reads ffffffff.
				out.add(t.text + "#" + Integer.toHexString(t.color));
			}
		}
		return out;
	}

	private short level(int utensil) {
		// Group 1 holds the utensils, read here by level.
		return tool(1, utensil).getLevel();
	}

	private short count(int ingredient) {
		// Group 2 holds the ingredients, read here by count.
		return tool(2, ingredient).getCount();
	}

	@Test
	public void opensOnIngredientsAndTheArrowsSwitchLists() throws Exception {
		openStore(0);
		StoreListSelectLayout select = field(store, "storeListSelectLayout");
		assertEquals(View.VISIBLE, store.storeListLayout02.getVisibility());
		assertEquals(View.GONE, store.storeListLayout01.getVisibility());
		assertEquals("Ingredients", field(select, "titleLabelString"));

		clearSounds();
		// x 265 is the right arrow and x 55 is the left one. Either arrow plays sound 2.
		tap(265, 80);
		frames(3);
		assertEquals(View.VISIBLE, store.storeListLayout01.getVisibility());
		assertEquals(View.GONE, store.storeListLayout02.getVisibility());
		assertEquals("Kitchenware", field(select, "titleLabelString"));
		assertTrue(played(2));

		clearSounds();
		tap(55, 80);
		frames(3);
		assertEquals(View.VISIBLE, store.storeListLayout02.getVisibility());
		assertEquals("Ingredients", field(select, "titleLabelString"));
		assertTrue(played(2));
	}

	@Test
	public void buyingAnIngredientConfirmsThePriceAndPutsItInTheKitchenList() throws Exception {
		openStore(1000);
		tapBuy(1);
		AlertType0Layout alert = alert();
		assertEquals(0, alert.nowStatus);
		assertEquals("Price: 80cp", field(alert, "contentLabelString2"));

		tapYes();
		assertEquals(-1, alert.nowStatus);
		// The row 1 ingredient costs 80, so 1000 - 80 = 920.
		assertEquals(920, cp(), 0);
		assertEquals(1, count(1));
		// Once bought, the row draws "Purchased" instead of a Buy button.
		assertTrue(rowTexts("storeListScrollSurfaceView02", 1).toString().contains("Purchased#"));
		assertFalse(rowTexts("storeListScrollSurfaceView02", 1).toString().contains("Buy"));

		// the kitchen's ingredient picker (its open button at 9,54 24x24) now lists ingredient 1
		tap(40, 15);
		frames(12);
		// (21, 66) is the centre of the 24x24 button at (9, 54).
		tap(21, 66);
		frames(3);
		Object kitchen = field(activity.mainGameControllerLayout, "mainGameLayout");
		Object picker = field(field(kitchen, "tool_2_SelectListLayout"), "tool_2_SelectListScrollLayout");
		short[][] buttons = field(picker, "buttonsStatusArray");
		// The test expects the picker's first button entry to be 1 and its second to be -1.
		assertEquals(1, buttons[0][0]);
		assertEquals(-1, buttons[1][0]);
	}

	@Test
	public void buyingAUtensilOpensTheNextAndLevel2WaitsForTheKitchen() throws Exception {
		openStore(5000);
		// This switches to the kitchenware list before buying utensil 1.
		tap(265, 80);
		frames(3);
		tapBuy(1);
		assertEquals("Price: 200cp", field(alert(), "contentLabelString2"));
		tapYes();
		assertEquals(0, level(1));
		assertEquals(-1, level(2));
		// 5000 - 200 = 4800.
		assertEquals(4800, cp(), 0);

		// Lv.2 is not offered while the kitchen level value is 0
		tapBuy(1);
		assertEquals(-1, alert().nowStatus);

		tool(0, 0).setLevel((short) 1);
		// Leaving the list and coming back redraws the rows with the new kitchen level.
		tap(55, 80);
		frames(3);
		tap(265, 80);
		frames(3);
		tapBuy(1);
		assertEquals("Price: 1500cp", field(alert(), "contentLabelString2"));
		tapYes();
		assertEquals(1, level(1));
		// 4800 - 1500 = 3300.
		assertEquals(3300, cp(), 0);

		// the kitchen's utensil bar shows utensil 1 (its 64-unit column) at Lv.2: "2", 30cp, 8m
		tap(40, 15);
		frames(12);
		View bar = field(field(activity.mainGameControllerLayout, "mainGameLayout"), "tool_1_SelectScrollLayout");
		TextCanvas canvas = new TextCanvas(640, 960);
		bar.draw(canvas);
		List<String> column1 = new ArrayList<>();
		for (DrawnText t : canvas.texts) {
			// Dividing by zoomRate turns pixels back into design units; the second 64-unit column
			// is 64..128.
			float x = t.x / zoomRate();
			if (t.style == Paint.Style.FILL && x >= 64 && x < 128) column1.add(t.text);
		}
		assertEquals(List.of("2", "30cp", "8m"), column1);
	}

	@Test
	public void rowsThePlayerCannotPayForAreDimmedAndDoNotReact() throws Exception {
		openStore(60);
		// With 60 cp, row 0 can be bought at full white. Row 1, at 80 cp, is drawn at alpha 0x99.
		assertTrue(rowTexts("storeListScrollSurfaceView02", 0).contains("Buy#ffffffff"));
		assertTrue(rowTexts("storeListScrollSurfaceView02", 1).contains("Buy#99ffffff"));

		clearSounds();
		tapBuy(1);
		frames(3);
		assertEquals(-1, alert().nowStatus);
		// The tap opens no alert and plays no sound 4.
		assertFalse(played(4));
		assertEquals(0, count(1));
		assertEquals(60, cp(), 0);
	}

	@Test
	public void aBuyLowersTheShownCpAndIsSaved() throws Exception {
		openStore(1000);
		assertEquals("1000", field(field(store, "cpDisplayLayout"), "cpLabelString"));
		// Row 0 costs 50, so the label drops from 1000 to 950.
		tapBuy(0);
		tapYes();
		assertEquals("950", field(field(store, "cpDisplayLayout"), "cpLabelString"));

		frames(35);	// saves are written every CHECK_GAME_LOOP_CNT (30) frames
		// The save file in the app's files directory must hold the new balance. It must also show
		// a count of 1 for the first ingredient, in group 2 of "tools".
		JSONObject saved = new JSONObject(new String(Files.readAllBytes(new File(appDelegate.getFilesDir(), "time_save.json").toPath()), "UTF-8"));
		assertEquals(950, saved.getDouble("point"), 0);
		assertEquals(1, saved.getJSONArray("tools").getJSONArray(2).getJSONObject(0).getInt("count"));
	}

	@Test
	public void aHeldBuyFiresFromTheLoopAndNoBuysNothing() throws Exception {
		openStore(1000);
		// (250, 155) is row 0's Buy button, the same point tapBuy(0) uses. Here it is held down
		// instead of tapped.
		touch(MotionEvent.ACTION_DOWN, 250, 155);
		frames(3);
		AlertType0Layout alert = alert();
		assertEquals(0, alert.nowStatus);
		// While the alert is up, the store takes no touch.
		assertFalse(store.controlF);
		touch(MotionEvent.ACTION_UP, 250, 155);
		frames(1);

		tapNo();
		assertEquals(-1, alert.nowStatus);
		assertEquals(1000, cp(), 0);
		assertEquals(0, count(0));
		// Answering No gives control back, so the next Buy tap opens the alert again.
		assertTrue(store.controlF);
		tapBuy(0);
		assertEquals(0, alert.nowStatus);
	}

	@Test
	public void aSavedIngredientTheCatalogueLacksIsListedAsUnknown() throws Exception {
		openStore(1000);
		ToolUnitDictionary extra = new ToolUnitDictionary();
		extra.setCount((short) 0);
		// A 31st saved ingredient entry is added; revisiting the store rebuilds the list with it.
		appDelegate.timeSaveDictionary.toolUnitDictionarysArrayList.get(2).add(extra);	// a 31st
		tap(40, 15);	// the kitchen, then the store again
		frames(10);
		tap(200, 15);
		frames(12);
		StoreListScrollSurfaceView02 list = field(store, "storeListScrollSurfaceView02");
		// The list is scrolled to its end so that the last row is drawn.
		list.offsetScrollY = field(list, "offsetScrollYMax");	// scrolled to the end
		TextCanvas canvas = new TextCanvas(640, 960);
		list.doDraw(canvas);
		List<String> texts = new ArrayList<>();
		for (DrawnText t : canvas.texts) {
			texts.add(t.text);
		}
		assertTrue(texts.toString(), texts.contains(" 31. ???"));
	}

	@Test
	public void onlyWhatCanBeBoughtIsOfferedAndTooLittleCpIsTold() throws Exception {
		openStore(5000);
		AlertType0Layout alert = alert();
		tool(2, 3).setCount((short) 1);
		tool(2, 4).setCount((short) -1);
		// Each of these calls must return without showing the alert.
		store.readyBuyWithId((short) 1, (short) 0);	// Lv.1 owned, kitchen level value 0
		store.readyBuyWithId((short) 1, (short) 2);	// unknown
		store.readyBuyWithId((short) 2, (short) 3);	// owned
		store.readyBuyWithId((short) 2, (short) 4);	// unknown
		store.readyBuyWithId((short) 2, (short) 30);	// no such ingredient
		assertEquals(-1, alert.nowStatus);

		// the last utensil has no next one to open
		tool(1, 5).setLevel((short) -1);
		store.readyBuyWithId((short) 1, (short) 5);
		frames(1);
		tapYes();
		assertEquals(0, level(5));
		assertEquals(2500, cp(), 0);

		// a negative balance counts as 0: the one-button no-cp alert, OK buys nothing
		appDelegate.timeSaveDictionary.setPoint(-5);
		store.readyBuyWithId((short) 2, (short) 0);
		assertEquals(0, alert.nowStatus);
		assertEquals("You need 50cp to buy it.", field(alert, "contentLabelString2"));
		assertEquals(0, cp(), 0);
		frames(1);
		tapOk();
		assertEquals(-1, alert.nowStatus);
		assertEquals(0, count(0));
		assertTrue(store.controlF);
	}
}
