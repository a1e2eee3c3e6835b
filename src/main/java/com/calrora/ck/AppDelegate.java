/*
 * Holds the state every screen shares and moves the app from the title into the game. onCreate
 * sets first-run preferences, loads the sounds, the tool catalogue and every image; the character
 * catalogue loads on its first lookup. goToSavesCheck and resumeSavesCheck read the two JSON save
 * files from app storage, or build a new game, then move nowStatus from 0 to 1 and call into the
 * activity's game layout through appMainActivity. The save methods write the same JSON shapes back
 * through AtomicFile, and the cook alarm is a broadcast to CookAlarmReceiver scheduled with
 * AlarmManager.
 */
package com.calrora.ck;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.preference.PreferenceManager;
import android.util.AtomicFile;

import com.calrora.ckunit.CharacterDataDictionary;
import com.calrora.ckunit.CharacterUnitDictionary;
import com.calrora.ckunit.FarmUnitDictionary;
import com.calrora.ckunit.TimeSaveDictionary;
import com.calrora.ckunit.ToolDataDictionary;
import com.calrora.ckunit.ToolLevelDictionary;
import com.calrora.ckunit.ToolUnitDictionary;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * The Application: status of the title/saves check, preferences, sounds, the catalogue, the
 * saves, the cook alarm and the images shared by every view.
 */
public class AppDelegate extends Application {
	public static final short CHECK_GAME_LOOP_CNT=30;	//frames between two game checks (about 1 s)
	public static final short SAVE_CNT_MAX=10;			//game checks between two main saves
	public static final int KITCHEN_DIRTY_HOURS=24;
	public static final int FARM_PER_DIRTY_HOURS=1;		//hours per farm hp point
	public static final int FARM_PER_LOSE_HOURS=24;		//one loss period (a day)
	public static final short CHARACTERUNITVIEW_TOTAL=24;	//6x4 kitchen slots
	public static final short TOOL_1_ALL_CNT=6;
	public static final short MAIN_PAGES_CNT=4;

	/**
	 * Sizes both egg 0's farm list in a new game and the three egg 0 character image lists, so the
	 * same index names the same character in each.
	 */
	private static final short CHARACTER_0_CNT=43;
	private static final short EGG_0_IMAGE_CNT=4;
	/**
	 * Sizes the third tool list of a new game (type 2) and the three type 2 image lists.
	 */
	private static final short TOOL_2_ALL_CNT=30;
	/**
	 * Must equal the length of rawIdArray in onCreate, since the load loop indexes that array up
	 * to this count.
	 */
	private static final short SOUND_CNT=11;
	/**
	 * Used both as the alarm intent's action and as the tag of the posted notification.
	 */
	private static final String COOK_ALARM_ID="cook_alarm";
	/**
	 * Every date this class stores or parses is a string in this pattern, so writer and parser
	 * must keep using the same one.
	 */
	private static final String DATE_FORMAT="yyyy/MM/dd HH:mm:ss";
	private static final String TIME_SAVE_FILE="time_save.json";
	/**
	 * The type and ".json" are appended, so type 1 gives "main_saves_1.json".
	 */
	private static final String MAIN_SAVES_FILE="main_saves_";

	/**
	 * Set in the activity's onCreate and cleared in its onDestroy; the status methods check it for
	 * null before calling the game layout.
	 */
	public AppMainActivity appMainActivity=null;
	public boolean isRetina4=false;
	public String APJapanesefontK="APJapanesefontK.ttf";

	/**
	 * Set first in onCreate; doSoundPoolPlay stays silent while it is still null.
	 */
	public SharedPreferences defaultSharedPreferences=null;

	//status: -1 title, 0 saves check, 1 game running
	private int nowStatus=-1;

	//saves
	public TimeSaveDictionary timeSaveDictionary=null;
	/**
	 * The kitchen slots, indexed 0 to CHARACTERUNITVIEW_TOTAL-1; null until loadSaves runs, so
	 * slot lookups return null before that.
	 */
	private ArrayList<CharacterUnitDictionary> characterUnitDictionarysArrayList=null;

	//catalogue
	private ArrayList<ArrayList<ToolDataDictionary>> toolDataDictionarysArrayList=null;
	/**
	 * Outer index is the egg id, inner index the position in that egg's data file; built only on
	 * the first character lookup.
	 */
	public ArrayList<ArrayList<CharacterDataDictionary>> charactersDataFilesArrayList=null;

	//sound
	SoundPool soundPool=null;
	/**
	 * Index is the play id given to doSoundPoolPlay, value the id SoundPool returned for that raw
	 * resource.
	 */
	private int[] soundIdArray=null;

	//images
	public Drawable drawableOptionBgBitmap=null;
	public Drawable drawableStarOnBitmap=null;
	public Drawable drawableStarOffBitmap=null;
	public Drawable drawableShadow_0_Bitmap=null;
	public Drawable drawableShadow_1_Bitmap=null;
	/**
	 * Entries are null where an asset could not be opened, because getDrawableFromAssets returns
	 * null instead of failing.
	 */
	public ArrayList<Drawable> character0Image0ArrayList=null;
	public ArrayList<Drawable> character0Image0RevArrayList=null;
	public ArrayList<Drawable> character0ImageBlackArrayList=null;
	public ArrayList<Drawable> egg0ImageArrayList=null;
	public ArrayList<Drawable> egg0ImageRevArrayList=null;
	public ArrayList<Drawable> tool1Level0Image0ArrayList=null;
	public ArrayList<Drawable> tool1Level1Image0ArrayList=null;
	public ArrayList<Drawable> tool1Level0Image1ArrayList=null;
	public ArrayList<Drawable> tool1Level1Image1ArrayList=null;
	public ArrayList<Drawable> tool1Level0ImageBlackArrayList=null;
	public ArrayList<Drawable> tool2Level0Image0ArrayList=null;
	public ArrayList<Drawable> tool2Level0Image1ArrayList=null;
	public ArrayList<Drawable> tool2Level0ImageBlackArrayList=null;

	@Override
	public void onCreate() {
		super.onCreate();

		// Read before the sounds are loaded, since doSoundPoolPlay checks sound_switch on every
		// call.
		defaultSharedPreferences=PreferenceManager.getDefaultSharedPreferences(this);
		// First run: the prompts and the sound are on until the player turns them off.
		if(!defaultSharedPreferences.contains("sound_switch")) {
			SharedPreferences.Editor editor=defaultSharedPreferences.edit();
			editor.putBoolean("sound_switch", true);
			editor.putBoolean("init_manual_kitchen", true);
			editor.putBoolean("init_manual_farm", true);
			// commit writes synchronously, so the defaults are on disk before any screen reads
			// them.
			editor.commit();
		}

		// Up to 4 sounds can play at once, on the music stream.
		soundPool=new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		int[] rawIdArray={R.raw.sound00, R.raw.sound01, R.raw.sound02, R.raw.sound03, R.raw.sound04, R.raw.sound05,
				R.raw.sound06, R.raw.sound07, R.raw.sound08, R.raw.sound09, R.raw.sound10};
		soundIdArray=new int[SOUND_CNT];
		for(int i=0; i<SOUND_CNT; i++) {
			// load decodes asynchronously; a play request made before a sound has finished loading
			// may not be heard.
			soundIdArray[i]=soundPool.load(this, rawIdArray[i], 1);
		}

		// The tool catalogue and images load up front; the saves wait for goToSavesCheck.
		initToolDataDictionarysArray();
		initImages();
	}

	//-------------------------------------------------------------------------------------------
	// status

	public int getNowStatus() {
		return nowStatus;
	}

	/**
	 * Posted by the title once it has faded out: loads the saves (or makes a new game) and shows
	 * the game.
	 */
	public void goToSavesCheck() {
		// Status is 0 while the saves load and 1 once they are ready; the game layout is
		// initialised only after that.
		nowStatus=0;
		loadSaves();
		nowStatus=1;
		// The activity may not exist yet or may have been destroyed, so the layout call is skipped
		// then.
		if(appMainActivity!=null && appMainActivity.mainGameControllerLayout!=null) {
			appMainActivity.mainGameControllerLayout.doInit();
		}
	}

	/**
	 * The game was saved and hidden (app going to the background): the saves are checked again
	 * when it comes back. Nothing while on the title.
	 */
	public void backToSavesCheck() {
		// On the title (-1) the status stays -1, so resumeSavesCheck does nothing there.
		if(nowStatus!=-1) {
			nowStatus=0;
		}
	}

	/**
	 * Called by the Activity's onResume: after backToSavesCheck, loads the saves again and returns
	 * to the game.
	 */
	public void resumeSavesCheck() {
		// onResume calls this on every resume, but it reloads only after backToSavesCheck has set
		// 0; at 1 or -1 it does nothing.
		if(nowStatus==0) {
			loadSaves();
			nowStatus=1;
			if(appMainActivity!=null && appMainActivity.mainGameControllerLayout!=null) {
				appMainActivity.mainGameControllerLayout.returnToMainGame();
			}
		}
	}

	/**
	 * Language and country joined by '-', e.g. "ja-JP", "zh-TW", "en-US".
	 */
	public String getLocaleLanguage() {
		Locale locale=Locale.getDefault();
		// When the locale has no country, the result ends with the dash, e.g. "en-".
		return locale.getLanguage()+"-"+locale.getCountry();
	}

	//-------------------------------------------------------------------------------------------
	// sound

	/**
	 * 0 start, 1 click, 2 back, 3 tab, 4 alert, 6 chickens lost, 8 cp gained, 9 kitchen cleaned,
	 * 10 level-up/repair. Silent while sound_switch is off.
	 */
	public void doSoundPoolPlay(int _id) {
		// The default is false, so a missing key means silence; onCreate stores true on first run.
		if(defaultSharedPreferences==null || !defaultSharedPreferences.getBoolean("sound_switch", false)) {
			return;
		}
		// Ids outside 0..SOUND_CNT-1 are ignored. The sound plays at full volume on both sides, at
		// priority 0, with no loop and at normal rate.
		if(soundPool!=null && _id>=0 && _id<SOUND_CNT) {
			soundPool.play(soundIdArray[_id], 1.0f, 1.0f, 0, 0, 1.0f);
		}
	}

	//-------------------------------------------------------------------------------------------
	// look-ups

	public ToolUnitDictionary getToolDictionaryWithId(short _type, short _id) {
		// Returns null before the saves load and for any out-of-range type or id. In a new game
		// type 0 holds the facilities, 1 the utensils and 2 the ingredients.
		if(timeSaveDictionary==null || _type<0 || _type>=timeSaveDictionary.toolUnitDictionarysArrayList.size()) {
			return null;
		}
		ArrayList<ToolUnitDictionary> toolUnitDictionarysArrayList=timeSaveDictionary.toolUnitDictionarysArrayList.get(_type);
		if(_id<0 || _id>=toolUnitDictionarysArrayList.size()) {
			return null;
		}
		return toolUnitDictionarysArrayList.get(_id);
	}

	public short getToolDictionarysArrayCountWithTypeId(short _type) {
		// 0 both before the saves load and for a type outside the saved lists.
		if(timeSaveDictionary==null || _type<0 || _type>=timeSaveDictionary.toolUnitDictionarysArrayList.size()) {
			return 0;
		}
		return (short)timeSaveDictionary.toolUnitDictionarysArrayList.get(_type).size();
	}

	public ToolDataDictionary getToolDataDictionaryWithId(short _type, short _id) {
		// Reads the catalogue loaded in onCreate; type and id are positions in the "tools" array
		// of tool_data.json.
		if(_type<0 || _type>=toolDataDictionarysArrayList.size()) {
			return null;
		}
		ArrayList<ToolDataDictionary> toolDataArrayList=toolDataDictionarysArrayList.get(_type);
		if(_id<0 || _id>=toolDataArrayList.size()) {
			return null;
		}
		return toolDataArrayList.get(_id);
	}

	/** Saved level of facility _index (0 the kitchen), -1 without one. */
	public short getTool0LevelWithIndex(short _index) {
		ToolUnitDictionary toolUnitDictionary=getToolDictionaryWithId((short)0, _index);
		if(toolUnitDictionary==null) {
			return -1;
		}
		// A missing unit also gives -1, so this value comes from both cases.
		return toolUnitDictionary.getLevel();
	}

	/** Saved level of utensil _index (< 0 not owned), -1 without one. */
	public short getTool1LevelWithIndex(short _index) {
		// A missing unit gives -1, the same level a new game stores for utensil 1.
		ToolUnitDictionary toolUnitDictionary=getToolDictionaryWithId((short)1, _index);
		if(toolUnitDictionary==null) {
			return -1;
		}
		return toolUnitDictionary.getLevel();
	}

	/** Lowest saved level over all utensils (0 once all are owned), -1 without any. */
	public short getAllTool1LowestLevel() {
		short count=getToolDictionarysArrayCountWithTypeId((short)1);
		if(count<=0) {
			return -1;
		}
		// Starting at Short.MAX_VALUE makes the first level replace it. In a new game the levels
		// are 0, -1, -2, -2, -2, -2, so the result is -2.
		short lowestLevel=Short.MAX_VALUE;
		for(short i=0; i<count; i++) {
			// i stays below the saved count, so every call here finds a unit.
			short level=getTool1LevelWithIndex(i);
			if(level<lowestLevel) {
				lowestLevel=level;
			}
		}
		return lowestLevel;
	}

	/** Running utensil of the save (-1 none), read from the save each time. */
	public short getShort_tool_1_selectview_nowbuttonindex() {
		if(timeSaveDictionary==null) {
			return -1;
		}
		// No cached copy is kept, so a change to the save shows on the next call.
		return timeSaveDictionary.getTool1SelectViewNowButtonIndex();
	}

	/** Kitchen slot _index (0..CHARACTERUNITVIEW_TOTAL-1). */
	public CharacterUnitDictionary getCharacterUnitDictionaryWithIndex(short _index) {
		if(characterUnitDictionarysArrayList==null || _index<0 || _index>=characterUnitDictionarysArrayList.size()) {
			return null;
		}
		return characterUnitDictionarysArrayList.get(_index);
	}

	/** The farm entry of character _characterId of egg _eggId. */
	public FarmUnitDictionary getCharacterUnitDictionaryWithId(short _eggId, short _characterId) {
		// Farm entries are indexed first by egg, then by character within that egg.
		if(timeSaveDictionary==null || _eggId<0 || _eggId>=timeSaveDictionary.farmUnitDictionarysArrayList.size()) {
			return null;
		}
		ArrayList<FarmUnitDictionary> farmUnitDictionarysArrayList=timeSaveDictionary.farmUnitDictionarysArrayList.get(_eggId);
		if(_characterId<0 || _characterId>=farmUnitDictionarysArrayList.size()) {
			return null;
		}
		return farmUnitDictionarysArrayList.get(_characterId);
	}

	public short getCharacterUnitDictionarysArrayCountWithEggId(short _eggId) {
		if(timeSaveDictionary==null || _eggId<0 || _eggId>=timeSaveDictionary.farmUnitDictionarysArrayList.size()) {
			return 0;
		}
		return (short)timeSaveDictionary.farmUnitDictionarysArrayList.get(_eggId).size();
	}

	public CharacterDataDictionary getCharacterDataDictionaryWithId(short _eggId, short _characterId) {
		// The first call loads the catalogue. Only egg 0's list is built, so any other _eggId
		// returns null.
		if(charactersDataFilesArrayList==null) {
			initCharactersDataFilesArray();
		}
		if(_eggId<0 || _eggId>=charactersDataFilesArrayList.size()) {
			return null;
		}
		ArrayList<CharacterDataDictionary> characterDataArrayList=charactersDataFilesArrayList.get(_eggId);
		if(_characterId<0 || _characterId>=characterDataArrayList.size()) {
			return null;
		}
		return characterDataArrayList.get(_characterId);
	}

	//-------------------------------------------------------------------------------------------
	// catalogue (assets/data)

	/** Loads the character catalogue, one data file per egg (data/character_data_<egg>.json). */
	public void initCharactersDataFilesArray() {
		// Each call builds a new list and replaces the old one.
		charactersDataFilesArrayList=new ArrayList<ArrayList<CharacterDataDictionary>>();
		ArrayList<CharacterDataDictionary> characterDataArrayList=new ArrayList<CharacterDataDictionary>();
		try {
			JSONArray charactersJSONArray=readAssetJSON("data/character_data_0.json").getJSONArray("characters");
			for(int i=0; i<charactersJSONArray.length(); i++) {
				JSONObject characterJSON=charactersJSONArray.getJSONObject(i);
				// Entries are stored in array order, so lookups by _characterId use the position
				// in the file, not its "id" field.
				characterDataArrayList.add(new CharacterDataDictionary((short)characterJSON.getInt("id"),
						(short)characterJSON.getInt("rate"), (short)characterJSON.getInt("cp1"),
						characterJSON.getString("titleJa"), characterJSON.getString("titleEn"),
						characterJSON.getString("titleZhTW"), characterJSON.getString("titleZhCN")));
			}
		} catch(JSONException e) {
			// A missing field or malformed file stops with an unchecked exception instead of
			// leaving a partial catalogue.
			throw new IllegalStateException(e);
		}
		charactersDataFilesArrayList.add(characterDataArrayList);
	}

	private void initToolDataDictionarysArray() {
		toolDataDictionarysArrayList=new ArrayList<ArrayList<ToolDataDictionary>>();
		try {
			// "tools" is an array of arrays: the outer index is the tool type and the inner index
			// the tool id.
			JSONArray typesJSONArray=readAssetJSON("data/tool_data.json").getJSONArray("tools");
			for(int type=0; type<typesJSONArray.length(); type++) {
				JSONArray toolsJSONArray=typesJSONArray.getJSONArray(type);
				ArrayList<ToolDataDictionary> toolDataArrayList=new ArrayList<ToolDataDictionary>();
				for(int i=0; i<toolsJSONArray.length(); i++) {
					JSONObject toolJSON=toolsJSONArray.getJSONObject(i);
					ToolDataDictionary toolDataDictionary=new ToolDataDictionary(toolJSON.getString("titleJa"),
							toolJSON.getString("titleEn"), toolJSON.getString("titleZhTW"),
							toolJSON.getString("titleZhCN"), toolJSON.getInt("buyCp"));
					JSONArray levelsJSONArray=toolJSON.getJSONArray("levels");
					for(int j=0; j<levelsJSONArray.length(); j++) {
						JSONObject levelJSON=levelsJSONArray.getJSONObject(j);
						// Levels are appended in file order, so a level number is its index in
						// toolLevelsArrayList.
						toolDataDictionary.toolLevelsArrayList.add(new ToolLevelDictionary(levelJSON.getInt("lvCookCp"),
								(short)levelJSON.getInt("lvMin"), levelJSON.getInt("lvBuyCp")));
					}
					toolDataArrayList.add(toolDataDictionary);
				}
				toolDataDictionarysArrayList.add(toolDataArrayList);
			}
		} catch(JSONException e) {
			// A missing field or malformed file stops with an unchecked exception, and the app
			// cannot start without this catalogue.
			throw new IllegalStateException(e);
		}
	}

	private JSONObject readAssetJSON(String _path) throws JSONException {
		try {
			InputStream inputStream=getAssets().open(_path);
			ByteArrayOutputStream byteArrayOutputStream=new ByteArrayOutputStream();
			// The whole asset is copied into memory in 4096-byte reads; read returns -1 at the
			// end, which ends the loop.
			byte[] buffer=new byte[4096];
			int length;
			while((length=inputStream.read(buffer))>0) {
				byteArrayOutputStream.write(buffer, 0, length);
			}
			inputStream.close();
			// The bytes are decoded as UTF-8 before parsing, so the asset files must be UTF-8.
			return new JSONObject(byteArrayOutputStream.toString("UTF-8"));
		} catch(IOException e) {
			// An asset that cannot be opened or read becomes an unchecked exception, as with a
			// JSON error.
			throw new IllegalStateException(e);
		}
	}

	//-------------------------------------------------------------------------------------------
	// saves (app storage, JSON)

	private void loadSaves() {
		// A missing or unreadable time save starts a new game. The two files are checked
		// separately, so one can be kept while the other starts fresh.
		timeSaveDictionary=readTimeSaveDictionary();
		if(timeSaveDictionary==null) {
			timeSaveDictionary=newTimeSaveDictionary();
		}
		// Only the type 1 file is read; it holds the kitchen slots.
		characterUnitDictionarysArrayList=readMainSavesWithType((short)1);
		if(characterUnitDictionarysArrayList==null) {
			characterUnitDictionarysArrayList=new ArrayList<CharacterUnitDictionary>();
			// A kitchen read from a file keeps the number of slots it had; only a fresh kitchen is
			// sized to CHARACTERUNITVIEW_TOTAL.
			for(int i=0; i<CHARACTERUNITVIEW_TOTAL; i++) {
				characterUnitDictionarysArrayList.add(new CharacterUnitDictionary());
			}
		}
	}

	/**
	 * New game: kitchen and farm level 0 with full hp, utensil 0 owned, utensil 1 buyable, the
	 * rest unknown; every ingredient buyable; no character obtained; no cook running.
	 */
	private TimeSaveDictionary newTimeSaveDictionary() {
		// Formatted with the default locale; the facilities' fixed and checked dates start at this
		// moment.
		String nowDateString=new SimpleDateFormat(DATE_FORMAT).format(new Date());
		TimeSaveDictionary newTimeSaveDictionary=new TimeSaveDictionary();

		ArrayList<ToolUnitDictionary> tool0ArrayList=new ArrayList<ToolUnitDictionary>();
		// Two facilities, both at level 0 with hp 100.
		for(int i=0; i<2; i++) {
			ToolUnitDictionary toolUnitDictionary=new ToolUnitDictionary();
			toolUnitDictionary.setLevel((short)0);
			toolUnitDictionary.setHp((short)100);
			toolUnitDictionary.setFixedDate(nowDateString);
			toolUnitDictionary.setCheckedDate(nowDateString);
			tool0ArrayList.add(toolUnitDictionary);
		}
		newTimeSaveDictionary.toolUnitDictionarysArrayList.add(tool0ArrayList);

		ArrayList<ToolUnitDictionary> tool1ArrayList=new ArrayList<ToolUnitDictionary>();
		for(int i=0; i<TOOL_1_ALL_CNT; i++) {
			ToolUnitDictionary toolUnitDictionary=new ToolUnitDictionary();
			// i=0 gives 0 (owned), i=1 gives -1 (buyable), and i from 2 to 5 gives -2 (unknown).
			toolUnitDictionary.setLevel((short)(i==0 ? 0 : (i==1 ? -1 : -2)));
			tool1ArrayList.add(toolUnitDictionary);
		}
		newTimeSaveDictionary.toolUnitDictionarysArrayList.add(tool1ArrayList);

		ArrayList<ToolUnitDictionary> tool2ArrayList=new ArrayList<ToolUnitDictionary>();
		for(int i=0; i<TOOL_2_ALL_CNT; i++) {
			ToolUnitDictionary toolUnitDictionary=new ToolUnitDictionary();
			// Every ingredient starts with a count of 0.
			toolUnitDictionary.setCount((short)0);
			tool2ArrayList.add(toolUnitDictionary);
		}
		newTimeSaveDictionary.toolUnitDictionarysArrayList.add(tool2ArrayList);

		ArrayList<FarmUnitDictionary> farm0ArrayList=new ArrayList<FarmUnitDictionary>();
		// One default farm entry per egg 0 character; only egg 0's list is added.
		for(int i=0; i<CHARACTER_0_CNT; i++) {
			farm0ArrayList.add(new FarmUnitDictionary());
		}
		newTimeSaveDictionary.farmUnitDictionarysArrayList.add(farm0ArrayList);

		return newTimeSaveDictionary;
	}

	/** Writes the time save (cp, running cook, tool and farm units, stamped with now). */
	public boolean doSaveTimeSaveDictionaryOperation() {
		if(timeSaveDictionary==null) {
			return false;
		}
		// The save date is changed in memory even when the write below fails.
		timeSaveDictionary.setDate(new SimpleDateFormat(DATE_FORMAT).format(new Date()));
		try {
			JSONObject saveJSON=new JSONObject();
			// The float values are stored as doubles and cast back to float by
			// readTimeSaveDictionary.
			saveJSON.put("point", (double)timeSaveDictionary.getPoint());
			saveJSON.put("nowButtonIndex", timeSaveDictionary.getTool1SelectViewNowButtonIndex());
			saveJSON.put("startDate", timeSaveDictionary.getTool1SelectViewStartDate());
			saveJSON.put("endSeconds", (double)timeSaveDictionary.getTool1SelectViewEndSeconds());
			saveJSON.put("tool2_0Index", timeSaveDictionary.getTool1SelectViewTool2_0Index());
			saveJSON.put("tool2_1Index", timeSaveDictionary.getTool1SelectViewTool2_1Index());
			saveJSON.put("tool2_2Index", timeSaveDictionary.getTool1SelectViewTool2_2Index());
			saveJSON.put("date", timeSaveDictionary.getDate());

			JSONArray toolsJSONArray=new JSONArray();
			// Types and units are written in list order, and the reader rebuilds them in the same
			// order, so every index survives a save and load.
			for(ArrayList<ToolUnitDictionary> toolUnitDictionarysArrayList : timeSaveDictionary.toolUnitDictionarysArrayList) {
				JSONArray typeJSONArray=new JSONArray();
				for(ToolUnitDictionary toolUnitDictionary : toolUnitDictionarysArrayList) {
					JSONObject toolJSON=new JSONObject();
					toolJSON.put("level", toolUnitDictionary.getLevel());
					toolJSON.put("hp", toolUnitDictionary.getHp());
					toolJSON.put("fixedDate", toolUnitDictionary.getFixedDate());
					toolJSON.put("checkedDate", toolUnitDictionary.getCheckedDate());
					// Every unit writes all six fields whatever its type, and
					// readTimeSaveDictionary requires all six.
					toolJSON.put("count", toolUnitDictionary.getCount());
					toolJSON.put("select", toolUnitDictionary.getSelect());
					typeJSONArray.put(toolJSON);
				}
				toolsJSONArray.put(typeJSONArray);
			}
			saveJSON.put("tools", toolsJSONArray);

			JSONArray farmsJSONArray=new JSONArray();
			for(ArrayList<FarmUnitDictionary> farmUnitDictionarysArrayList : timeSaveDictionary.farmUnitDictionarysArrayList) {
				JSONArray eggJSONArray=new JSONArray();
				for(FarmUnitDictionary farmUnitDictionary : farmUnitDictionarysArrayList) {
					JSONObject farmJSON=new JSONObject();
					farmJSON.put("count", (double)farmUnitDictionary.getCount());
					farmJSON.put("totalCount", (double)farmUnitDictionary.getTotalCount());
					eggJSONArray.put(farmJSON);
				}
				farmsJSONArray.put(eggJSONArray);
			}
			saveJSON.put("farms", farmsJSONArray);

			// True only when the file was fully written; a JSON error returns false and leaves the
			// old file.
			return writeJSONFile(TIME_SAVE_FILE, saveJSON);
		} catch(JSONException e) {
			return false;
		}
	}

	private TimeSaveDictionary readTimeSaveDictionary() {
		// A missing or unparseable file gives null, and loadSaves then starts a new game.
		JSONObject saveJSON=readJSONFile(TIME_SAVE_FILE);
		if(saveJSON==null) {
			return null;
		}
		try {
			TimeSaveDictionary readTimeSaveDictionary=new TimeSaveDictionary();
			// Each get throws when a key is missing or has the wrong type, so one bad field in any
			// unit makes the whole read return null.
			readTimeSaveDictionary.setPoint((float)saveJSON.getDouble("point"));
			readTimeSaveDictionary.setTool1SelectViewNowButtonIndex((short)saveJSON.getInt("nowButtonIndex"));
			readTimeSaveDictionary.setTool1SelectViewStartDate(saveJSON.getString("startDate"));
			readTimeSaveDictionary.setTool1SelectViewEndSeconds((float)saveJSON.getDouble("endSeconds"));
			readTimeSaveDictionary.setTool1SelectViewTool2_0Index((short)saveJSON.getInt("tool2_0Index"));
			readTimeSaveDictionary.setTool1SelectViewTool2_1Index((short)saveJSON.getInt("tool2_1Index"));
			readTimeSaveDictionary.setTool1SelectViewTool2_2Index((short)saveJSON.getInt("tool2_2Index"));
			readTimeSaveDictionary.setDate(saveJSON.getString("date"));

			JSONArray toolsJSONArray=saveJSON.getJSONArray("tools");
			for(int type=0; type<toolsJSONArray.length(); type++) {
				JSONArray typeJSONArray=toolsJSONArray.getJSONArray(type);
				ArrayList<ToolUnitDictionary> toolUnitDictionarysArrayList=new ArrayList<ToolUnitDictionary>();
				for(int i=0; i<typeJSONArray.length(); i++) {
					JSONObject toolJSON=typeJSONArray.getJSONObject(i);
					ToolUnitDictionary toolUnitDictionary=new ToolUnitDictionary();
					toolUnitDictionary.setLevel((short)toolJSON.getInt("level"));
					toolUnitDictionary.setHp((short)toolJSON.getInt("hp"));
					toolUnitDictionary.setFixedDate(toolJSON.getString("fixedDate"));
					toolUnitDictionary.setCheckedDate(toolJSON.getString("checkedDate"));
					toolUnitDictionary.setCount((short)toolJSON.getInt("count"));
					toolUnitDictionary.setSelect((short)toolJSON.getInt("select"));
					toolUnitDictionarysArrayList.add(toolUnitDictionary);
				}
				readTimeSaveDictionary.toolUnitDictionarysArrayList.add(toolUnitDictionarysArrayList);
			}

			JSONArray farmsJSONArray=saveJSON.getJSONArray("farms");
			for(int egg=0; egg<farmsJSONArray.length(); egg++) {
				JSONArray eggJSONArray=farmsJSONArray.getJSONArray(egg);
				ArrayList<FarmUnitDictionary> farmUnitDictionarysArrayList=new ArrayList<FarmUnitDictionary>();
				for(int i=0; i<eggJSONArray.length(); i++) {
					JSONObject farmJSON=eggJSONArray.getJSONObject(i);
					FarmUnitDictionary farmUnitDictionary=new FarmUnitDictionary();
					farmUnitDictionary.setCount((float)farmJSON.getDouble("count"));
					farmUnitDictionary.setTotalCount((float)farmJSON.getDouble("totalCount"));
					farmUnitDictionarysArrayList.add(farmUnitDictionary);
				}
				readTimeSaveDictionary.farmUnitDictionarysArrayList.add(farmUnitDictionarysArrayList);
			}
			return readTimeSaveDictionary;
		} catch(JSONException e) {
			return null;
		}
	}

	/** Writes the main saves: the kitchen slots (only type 1 is used). */
	public boolean doSaveMainSavesDictionaryOperationWithType(short _type) {
		// _type only picks the file name; the content is always the kitchen slots.
		if(characterUnitDictionarysArrayList==null) {
			return false;
		}
		try {
			JSONArray slotsJSONArray=new JSONArray();
			for(CharacterUnitDictionary characterUnitDictionary : characterUnitDictionarysArrayList) {
				JSONObject slotJSON=new JSONObject();
				slotJSON.put("nowStatus", characterUnitDictionary.getNowStatus());
				slotJSON.put("eggId", characterUnitDictionary.getEggId());
				slotJSON.put("characterId", characterUnitDictionary.getCharacterId());
				slotJSON.put("putDate", characterUnitDictionary.getPutDate());
				slotJSON.put("offsetX", characterUnitDictionary.getOffsetX());
				slotJSON.put("offsetY", characterUnitDictionary.getOffsetY());
				slotJSON.put("openSeconds", (double)characterUnitDictionary.getOpenSeconds());
				slotJSON.put("endSeconds", (double)characterUnitDictionary.getEndSeconds());
				slotJSON.put("blackSeconds", (double)characterUnitDictionary.getBlackSeconds());
				slotJSON.put("sicknessPrevention", characterUnitDictionary.getSicknessPrevention());
				slotsJSONArray.put(slotJSON);
			}
			JSONObject saveJSON=new JSONObject();
			saveJSON.put("slots", slotsJSONArray);
			// Type 1 writes "main_saves_1.json", the file loadSaves reads.
			return writeJSONFile(MAIN_SAVES_FILE+_type+".json", saveJSON);
		} catch(JSONException e) {
			return false;
		}
	}

	private ArrayList<CharacterUnitDictionary> readMainSavesWithType(short _type) {
		// As with the time save, a missing file, malformed JSON or any missing slot field returns
		// null, and loadSaves starts a fresh kitchen.
		JSONObject saveJSON=readJSONFile(MAIN_SAVES_FILE+_type+".json");
		if(saveJSON==null) {
			return null;
		}
		try {
			JSONArray slotsJSONArray=saveJSON.getJSONArray("slots");
			ArrayList<CharacterUnitDictionary> readArrayList=new ArrayList<CharacterUnitDictionary>();
			for(int i=0; i<slotsJSONArray.length(); i++) {
				JSONObject slotJSON=slotsJSONArray.getJSONObject(i);
				CharacterUnitDictionary characterUnitDictionary=new CharacterUnitDictionary();
				characterUnitDictionary.setNowStatus((short)slotJSON.getInt("nowStatus"));
				characterUnitDictionary.setEggId((short)slotJSON.getInt("eggId"));
				characterUnitDictionary.setCharacterId((short)slotJSON.getInt("characterId"));
				characterUnitDictionary.setPutDate(slotJSON.getString("putDate"));
				characterUnitDictionary.setOffsetX(slotJSON.getInt("offsetX"));
				characterUnitDictionary.setOffsetY(slotJSON.getInt("offsetY"));
				characterUnitDictionary.setOpenSeconds((float)slotJSON.getDouble("openSeconds"));
				characterUnitDictionary.setEndSeconds((float)slotJSON.getDouble("endSeconds"));
				characterUnitDictionary.setBlackSeconds((float)slotJSON.getDouble("blackSeconds"));
				characterUnitDictionary.setSicknessPrevention((short)slotJSON.getInt("sicknessPrevention"));
				readArrayList.add(characterUnitDictionary);
			}
			return readArrayList;
		} catch(JSONException e) {
			return null;
		}
	}

	// AtomicFile keeps the last good file if the app dies while writing.
	private boolean writeJSONFile(String _fileName, JSONObject _saveJSON) {
		// The file lives in the app's private files directory.
		AtomicFile atomicFile=new AtomicFile(new File(getFilesDir(), _fileName));
		FileOutputStream fileOutputStream=null;
		try {
			// startWrite keeps the existing file as a backup; finishWrite syncs the new data and
			// removes the backup, and failWrite puts the backup back.
			fileOutputStream=atomicFile.startWrite();
			fileOutputStream.write(_saveJSON.toString().getBytes("UTF-8"));
			atomicFile.finishWrite(fileOutputStream);
			return true;
		} catch(IOException e) {
			if(fileOutputStream!=null) {
				atomicFile.failWrite(fileOutputStream);
			}
			return false;
		}
	}

	/**
	 * readFully uses the backup if a write was left unfinished. A missing file and malformed JSON
	 * both return null.
	 */
	private JSONObject readJSONFile(String _fileName) {
		AtomicFile atomicFile=new AtomicFile(new File(getFilesDir(), _fileName));
		try {
			return new JSONObject(new String(atomicFile.readFully(), "UTF-8"));
		} catch(IOException e) {
			return null;
		} catch(JSONException e) {
			return null;
		}
	}

	//-------------------------------------------------------------------------------------------
	// cook alarm

	/**
	 * Schedules the "cook finished" notification with _bodyString at _fireDateString
	 * ("yyyy/MM/dd HH:mm:ss").
	 */
	public void setCookAlarmOnWithFireDateString(String _fireDateString, String _bodyString) {
		Date fireDate=null;
		try {
			// A string that does not parse leaves fireDate null, so no alarm is set and the caller
			// is not told.
			fireDate=new SimpleDateFormat(DATE_FORMAT).parse(_fireDateString);
		} catch(ParseException e) {
		}
		if(fireDate!=null) {
			AlarmManager alarmManager=(AlarmManager)getSystemService(ALARM_SERVICE);
			// RTC_WAKEUP fires at that wall-clock time even if the device is asleep. An equal
			// PendingIntent replaces the earlier alarm, so only one cook alarm is pending at a
			// time.
			alarmManager.set(AlarmManager.RTC_WAKEUP, fireDate.getTime(), getAlarmPendingIntent(COOK_ALARM_ID, _bodyString));
		}
	}

	/** Cancels the alarm _notificationID ("cook_alarm") and removes its posted notification. */
	public void removeAlarmNotificationWithNotificationID(String _notificationID) {
		// An intent with the same action and component matches the scheduled one, since extras are
		// not compared, so a null body is enough to find it.
		PendingIntent pendingIntent=getAlarmPendingIntent(_notificationID, null);
		AlarmManager alarmManager=(AlarmManager)getSystemService(ALARM_SERVICE);
		alarmManager.cancel(pendingIntent);
		pendingIntent.cancel();
		NotificationManager notificationManager=(NotificationManager)getSystemService(NOTIFICATION_SERVICE);
		// Removes the notification posted under tag _notificationID with
		// CookAlarmReceiver.NOTIFICATION_ID, if one is showing.
		notificationManager.cancel(_notificationID, CookAlarmReceiver.NOTIFICATION_ID);
	}

	// The id is the intent's action, so each id has its own PendingIntent.
	private PendingIntent getAlarmPendingIntent(String _notificationID, String _bodyString) {
		Intent intent=new Intent(this, CookAlarmReceiver.class);
		intent.setAction(_notificationID);
		intent.putExtra(CookAlarmReceiver.EXTRA_BODY, _bodyString);
		// All ids share request code 0. FLAG_UPDATE_CURRENT puts the new body into an existing
		// matching PendingIntent.
		return PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
	}

	//-------------------------------------------------------------------------------------------
	// images (assets/png)

	private void initImages() {
		drawableOptionBgBitmap=getDrawableFromAssets("png/Common/option_bg.png");
		drawableStarOnBitmap=getDrawableFromAssets("png/Common/star_on.png");
		drawableStarOffBitmap=getDrawableFromAssets("png/Common/star_off.png");
		drawableShadow_0_Bitmap=getDrawableFromAssets("png/Common/shadow_0.png");
		drawableShadow_1_Bitmap=getDrawableFromAssets("png/Common/shadow_1.png");

		character0Image0ArrayList=new ArrayList<Drawable>();
		character0ImageBlackArrayList=new ArrayList<Drawable>();
		for(int i=0; i<CHARACTER_0_CNT; i++) {
			// For i=7 the paths are "png/Character/chara_0_07.png" and
			// "png/Character/chara_0_07_black.png".
			character0Image0ArrayList.add(getDrawableFromAssets("png/Character/chara_0_"+getTwoDigits(i)+".png"));
			character0ImageBlackArrayList.add(getDrawableFromAssets("png/Character/chara_0_"+getTwoDigits(i)+"_black.png"));
		}
		// The placeholders look the same mirrored: the mirrored lists share the drawables.
		character0Image0RevArrayList=new ArrayList<Drawable>(character0Image0ArrayList);

		egg0ImageArrayList=new ArrayList<Drawable>();
		for(int i=0; i<EGG_0_IMAGE_CNT; i++) {
			// Egg paths use the plain index, "egg_0_0.png" to "egg_0_3.png".
			egg0ImageArrayList.add(getDrawableFromAssets("png/Egg/egg_0_"+i+".png"));
		}
		egg0ImageRevArrayList=new ArrayList<Drawable>(egg0ImageArrayList);

		tool1Level0Image0ArrayList=new ArrayList<Drawable>();
		tool1Level0Image1ArrayList=new ArrayList<Drawable>();
		tool1Level1Image0ArrayList=new ArrayList<Drawable>();
		tool1Level1Image1ArrayList=new ArrayList<Drawable>();
		tool1Level0ImageBlackArrayList=new ArrayList<Drawable>();
		for(int i=0; i<TOOL_1_ALL_CNT; i++) {
			// For i=3 the base is "png/Tool/Tool1/tool_1_03", which gives "tool_1_03_0_0.png"
			// through "tool_1_03_1_1.png" plus "_black.png".
			String pathString="png/Tool/Tool1/tool_1_"+getTwoDigits(i);
			tool1Level0Image0ArrayList.add(getDrawableFromAssets(pathString+"_0_0.png"));
			tool1Level0Image1ArrayList.add(getDrawableFromAssets(pathString+"_0_1.png"));
			tool1Level1Image0ArrayList.add(getDrawableFromAssets(pathString+"_1_0.png"));
			tool1Level1Image1ArrayList.add(getDrawableFromAssets(pathString+"_1_1.png"));
			tool1Level0ImageBlackArrayList.add(getDrawableFromAssets(pathString+"_black.png"));
		}

		tool2Level0Image0ArrayList=new ArrayList<Drawable>();
		tool2Level0Image1ArrayList=new ArrayList<Drawable>();
		tool2Level0ImageBlackArrayList=new ArrayList<Drawable>();
		for(int i=0; i<TOOL_2_ALL_CNT; i++) {
			// For i=12 the files are "tool_2_12_0.png", "tool_2_12_1.png" and
			// "tool_2_12_black.png".
			String pathString="png/Tool/Tool2/tool_2_"+getTwoDigits(i);
			tool2Level0Image0ArrayList.add(getDrawableFromAssets(pathString+"_0.png"));
			tool2Level0Image1ArrayList.add(getDrawableFromAssets(pathString+"_1.png"));
			tool2Level0ImageBlackArrayList.add(getDrawableFromAssets(pathString+"_black.png"));
		}
	}

	// Not String.format: some locales format digits in their own script.
	private String getTwoDigits(int _number) {
		// 5 gives "05" and 12 gives "12"; 100 or more keeps all its digits.
		return (_number<10 ? "0" : "")+_number;
	}

	private Drawable getDrawableFromAssets(String _path) {
		try {
			InputStream inputStream=getAssets().open(_path);
			// The bitmap is decoded immediately, with the density of the app's resources.
			Drawable drawable=new BitmapDrawable(getResources(), inputStream);
			inputStream.close();
			return drawable;
		} catch(IOException e) {
			// A missing asset gives a null entry instead of stopping the image loading.
			return null;
		}
	}
}
