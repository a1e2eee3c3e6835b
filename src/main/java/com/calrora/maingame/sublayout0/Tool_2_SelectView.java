package com.calrora.maingame.sublayout0;

import com.calrora.ck.AppDelegate;
import com.calrora.ckunit.ToolUnitDictionary;

/**
 * The ingredients (type-2 tools) chosen for the next cook: the ids of the type-2 entries whose
 * select is set, in id order, -1 for an empty slot. A model only, never added to a view:
 * MainGameBackSurfaceView draws the three slots and getRateArrayWithID reads them.
 */
public class Tool_2_SelectView {
	private AppDelegate appDelegate = null;

	private float finalWidth = 0;
	private float finalHeight = 0;
	private float zoomRate = 1;

	public short tool_2_0 = -1;
	public short tool_2_1 = -1;
	public short tool_2_2 = -1;

	public Tool_2_SelectView(float _finalwidth, float _finalheight, float _zoomrate,
			AppDelegate _appDelegate) {
		appDelegate = _appDelegate;

		finalWidth = _finalwidth;
		finalHeight = _finalheight;
		zoomRate = _zoomrate;
	}

	/**
	 * Rereads the selection from the save; a fourth selected entry is left out.
	 */
	public void refresh() {
		tool_2_0 = -1;
		tool_2_1 = -1;
		tool_2_2 = -1;

		short selectedCnt = 0;
		short toolDictionarysArrayListCount = appDelegate
				.getToolDictionarysArrayCountWithTypeId((short) 2);
		// Stops at the third selected entry; entries past it are not read.
		for (short i = 0; i < toolDictionarysArrayListCount && selectedCnt < 3; i++) {
			ToolUnitDictionary toolUnitDictionary = appDelegate
					.getToolDictionaryWithId((short) 2, i);

			// Any select above 0 counts; a missing entry is skipped.
			if (toolUnitDictionary != null && toolUnitDictionary.getSelect() > 0) {
				if (selectedCnt == 0) {
					// Slots fill in ascending id order, so tool_2_0 holds the lowest selected id.
					tool_2_0 = i;
				} else if (selectedCnt == 1) {
					tool_2_1 = i;
				} else {
					tool_2_2 = i;
				}
				selectedCnt++;
			}
		}
	}

	/**
	 * After a cook has started with the selection: clears it in the save (the caller saves) and
	 * here. The ingredients stay owned.
	 */
	public void useSelectedTool2() {
		short toolDictionarysArrayListCount = appDelegate
				.getToolDictionarysArrayCountWithTypeId((short) 2);
		for (short i = 0; i < toolDictionarysArrayListCount; i++) {
			ToolUnitDictionary toolUnitDictionary = appDelegate
					.getToolDictionaryWithId((short) 2, i);

			if (toolUnitDictionary != null) {
				toolUnitDictionary.setSelect((short) 0);
			}
		}

		// With every select now 0, this leaves all three slots at -1.
		refresh();
	}

	public void onDestroy() {
		appDelegate = null;
	}
}
