/*
 * Tests the kitchen's ingredient list, its cleaning and its level-up by tapping design coordinates
 * and reading private fields through field(). Each test starts the game with the prompts seen,
 * then shapes the state through tool(type, id): type 2 entries are ingredients owned once their
 * count is set, type 0 entry 0 carries the kitchen's level and cleaning date, and type 1 entries
 * are utensils. Costs are checked by seeding cp with setPoint and reading it after Yes, No or OK.
 */
package com.calrora.maingame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.calrora.maingame.sublayout0.Tool_2_SelectView;

import org.junit.Test;

/** The kitchen's ingredients list, cleaning and level-up. */
public class KitchenCareTest extends GamePageTestBase {

	/**
	 * The list is a private field of the kitchen, so it is reached by reflection.
	 */
	View ingredientList() {
		return field(kitchen(), "tool_2_SelectListLayout");
	}

	Tool_2_SelectView chosen() {
		return kitchen().tool_2_SelectView;
	}

	/** Owns ingredients 0..2 and opens the list with the change button. */
	void openIngredients() {
		for (int i = 0; i < 3; i++) {
			tool(2, i).setCount((short) 1);
		}
		tap(21, 66);
		frames(1);
		assertEquals(View.VISIBLE, ingredientList().getVisibility());
	}

	/** Ingredient i of the first row of the list. */
	void pickIngredient(int i) {
		// Items in the first row sit 50 units apart from x 60, so ingredient 2 is at 160.
		tap(60 + 50 * i, 104);
		frames(1);
	}

	void tapListOk() {
		tap(160, 153);
		frames(3);
	}

	void tapListX() {
		tap(23, 60);
		frames(3);
	}

	String countLabel() {
		// chosen/allowed, read from the list's front view.
		return field(field(ingredientList(), "tool_2_SelectListFrontView"), "countLabelString");
	}

	@Test
	public void chosenIngredientsAreKeptWithOkAndShownInTheKitchen() {
		startKitchen();
		openIngredients();
		// At the first kitchen level one ingredient may be chosen.
		assertEquals("0/1", countLabel());
		pickIngredient(2);
		assertEquals("1/1", countLabel());

		tapListOk();
		assertEquals(View.GONE, ingredientList().getVisibility());
		assertEquals(2, chosen().tool_2_0);
		assertEquals(-1, chosen().tool_2_1);
		// select 1 marks ingredient 2 as chosen, and the kitchen keeps its index 2 in tool_2_0.
		assertEquals(1, tool(2, 2).getSelect());
		// drawn in the kitchen: ingredient 2's selected image at the chosen slot
		drawKitchenSurface();
		// The image's left bound is set while drawing: 34 design units times zoomRate, within one
		// pixel.
		assertEquals(34 * zoomRate(), appDelegate.tool2Level0Image1ArrayList.get(2).getBounds().left, 1);
	}

	@Test
	public void xLeavesTheListWithoutTheChoice() {
		startKitchen();
		openIngredients();
		pickIngredient(0);
		tapListX();
		assertEquals(View.GONE, ingredientList().getVisibility());
		assertEquals(-1, chosen().tool_2_0);
		assertEquals(0, tool(2, 0).getSelect());
		assertTrue(kitchen().controlF);
	}

	@Test
	public void kitchenLevelSetsHowManyIngredientsMayBeChosen() {
		startKitchen();
		openIngredients();
		pickIngredient(0);
		pickIngredient(1);
		// With one allowed, picking 1 after 0 replaces it, and Ok keeps ingredient 1.
		assertEquals("1/1", countLabel());
		tapListOk();
		assertEquals(1, chosen().tool_2_0);

		// Level 1 raises the allowance to two; the earlier choice of 1 shows as 1/2.
		tool(0, 0).setLevel((short) 1);
		openIngredients();
		assertEquals("1/2", countLabel());
		pickIngredient(0);
		clearSounds();
		// With two allowed and both taken, picking 2 plays sound 2 and changes nothing; the choice
		// ends as 0, then 1, with no third.
		pickIngredient(2);
		assertTrue(played(2));
		assertEquals("2/2", countLabel());
		tapListOk();
		assertEquals(0, chosen().tool_2_0);
		assertEquals(1, chosen().tool_2_1);
		assertEquals(-1, chosen().tool_2_2);
	}

	@Test
	public void aDirtyKitchenIsCleanedThroughItsConfirmAlert() {
		startKitchen();
		// A cleaning date 25 hours back makes the kitchen dirty; 31 frames of 33 ms give the game
		// time to show hp 0.
		tool(0, 0).setFixedDate(secondsAgo(25 * 3600));
		appDelegate.timeSaveDictionary.setPoint(120);
		frames(31);
		assertEquals(0, backView().hp);

		tap(304, 98);
		frames(1);
		// tag 1 is the cleaning confirm; 99 is the not-enough-cp notice.
		assertEquals(1, alert().tag);
		assertTrue(alertText().contains("You need 100cp to clean the kitchen."));
		clearSounds();
		tapYes();
		// 120 - 100 = 20, and both the surface's and the kitchen tool's hp go back to 100.
		assertEquals(20, cp(), 0);
		assertEquals(100, backView().hp);
		assertEquals(100, tool(0, 0).getHp());
		assertTrue(played(9));
	}

	@Test
	public void cleaningCostsByLevelAndNeedsTheCp() {
		startKitchen();
		tool(0, 0).setLevel((short) 1);
		tool(0, 0).setFixedDate(secondsAgo(25 * 3600));
		// One short of the 150 that a level-1 kitchen costs to clean, so only the notice shows and
		// nothing is paid.
		appDelegate.timeSaveDictionary.setPoint(149);
		frames(31);
		tap(304, 98);
		frames(1);
		assertEquals(99, alert().tag);
		assertTrue(alertText().contains("You need 150cp to clean the kitchen."));
		tapOk();
		assertEquals(149, cp(), 0);
		assertEquals(0, backView().hp);

		appDelegate.timeSaveDictionary.setPoint(150);
		tap(304, 98);
		frames(1);
		tapNo();
		assertEquals(150, cp(), 0);
		assertEquals(0, backView().hp);

		// the cp gone by the time of Yes: nothing is paid and the kitchen stays dirty
		tap(304, 98);
		frames(1);
		// cp is lowered between the confirm and Yes; checking again at Yes leaves cp at 100 and hp
		// at 0.
		appDelegate.timeSaveDictionary.setPoint(100);
		tapYes();
		frames(31);
		assertEquals(100, cp(), 0);
		assertEquals(0, backView().hp);
	}

	@Test
	public void kitchenLevelsUpFor10000CpOnceEveryUtensilIsOwned() {
		startKitchen();
		appDelegate.timeSaveDictionary.setPoint(10000);
		tap(302, 52);
		frames(1);
		// 10000 cp alone opens no alert while the utensils are not all owned.
		assertEquals(-1, alert().nowStatus);

		for (int i = 0; i < 6; i++) {
			// setLevel 0 makes each of utensils 0 to 5 owned.
			tool(1, i).setLevel((short) 0);
		}
		frames(31);
		tap(302, 52);
		frames(1);
		assertEquals(2, alert().tag);
		assertTrue(alertText().contains("You need 10000cp to level up the kitchen(Lv.2)."));
		clearSounds();
		tapYes();
		// 10000 - 10000 = 0; the kitchen's level goes from 0 to 1, shown as Lv.2.
		assertEquals(0, cp(), 0);
		assertEquals(1, appDelegate.getTool0LevelWithIndex((short) 0));
		assertTrue(played(10));

		frames(31);
		tap(302, 52);
		frames(1);
		// A further tap opens no alert.
		assertEquals(-1, alert().nowStatus);
	}

	@Test
	public void levelUpNeedsTheCp() {
		startKitchen();
		for (int i = 0; i < 6; i++) {
			tool(1, i).setLevel((short) 0);
		}
		appDelegate.timeSaveDictionary.setPoint(9999);
		frames(31);
		tap(302, 52);
		frames(1);
		// One short of 10000 gives the notice and keeps level 0.
		assertEquals(99, alert().tag);
		assertTrue(alertText().contains("You need 10000cp to level up"));
		tapOk();
		assertEquals(9999, cp(), 0);
		assertEquals(0, appDelegate.getTool0LevelWithIndex((short) 0));
	}
}
