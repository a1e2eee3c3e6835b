/*
 * Builds the farm screen as a stack of child views: a background view, a list panel that starts
 * hidden, a unit view, a CP display and one alert layout, added in that order so that later
 * children draw on top. changeNowStatus shows or hides the screen, reloading its data first when
 * it starts. The single alert layout is reconfigured for every dialog, and buttonClick routes the
 * answer by the alert's tag: -100 for the first-visit manual prompt, -99 for its follow-up, 0 for
 * selling, 1 for repair with the cost in subTag, 99 for not enough CP, and -1 for the escape
 * report. The controlF flag, recomputed after each alert change, blocks the list and bonus actions
 * while an alert, the manual or the bonus screen is showing. Selling and escapes write new counts
 * into appDelegate's unit dictionaries and then persist them through
 * mainGameControllerLayout.refreshAndSave.
 */
package com.calrora.maingame.sublayout1;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.calrora.ck.AppDelegate;
import com.calrora.ck.R;
import com.calrora.ckunit.CharacterDataDictionary;
import com.calrora.ckunit.FarmUnitDictionary;
import com.calrora.custom.AlertType0Layout;
import com.calrora.custom.AlertType0LayoutDelegate;
import com.calrora.custom.CPDisplayLayout;
import com.calrora.maingame.MainGameControllerLayout;

import java.util.ArrayList;

/**
 * 集成「FarmBackView」、「FarmListScrollSurfaceView」、「FarmListFrontView」
 */
public class FarmLayout extends RelativeLayout implements AlertType0LayoutDelegate{
	/**
	 * Taken from the application context; it supplies the save data (timeSaveDictionary), shared
	 * preferences, locale, sounds and character lookups. onDestroy sets it to null.
	 */
	private AppDelegate appDelegate;
	
	/**
	 * Read for its nowStatus and for the visibility of its manualLayout and bonusLayout, and
	 * called to open the manual and bonus screens and to save through refreshAndSave.
	 */
	private MainGameControllerLayout mainGameControllerLayout;
	
	private float finalWidth = 0;
	private float finalHeight = 0;
	/**
	 * Each layout constant below is multiplied by this in the constructor; for example, a rate of
	 * 2.0 turns LISTBACKVIEW_WIDTH 316 into 632.
	 */
	private float zoomRate = 1.0f;
	
	/**
	 * These hold design units until the constructor runs, and scaled pixels afterwards. They give
	 * the list panel's rectangle inside this layout.
	 */
	float LISTBACKVIEW_OFFSET_X = 2.0f;
	float LISTBACKVIEW_OFFSET_Y = 45.0f;
	float LISTBACKVIEW_WIDTH = 316.0f;
	float LISTBACKVIEW_HEIGHT = 304.0f;
	
	/**
	 * The scroll view's rectangle, measured inside farmListLayout rather than inside this layout.
	 */
	float LISTSCROLLVIEW_OFFSET_X = 13.0f;
	float LISTSCROLLVIEW_OFFSET_Y = 52.0f;
	float LISTSCROLLVIEW_WIDTH = 290.0f;
	float LISTSCROLLVIEW_HEIGHT = 210.0f;
	
	/**
	 * -1 after reset, 0 after start, 1 after stop. Only changeNowStatus assigns it after
	 * construction.
	 */
	public short nowStatus = -1;
	/**
	 * Set to true by refreshControlF only when no alert is in status 0 or 1 and neither the manual
	 * nor the bonus layout is visible. openListLayout and openBonusLayout do nothing while it is
	 * false.
	 */
	public boolean controlF = false;
	
	private FarmBackView farmBackView;//主背景
	
	private FarmListLayout farmListLayout;//包含 farmListScrollSurfaceView 與 farmListFrontView
	private FarmListFrontView farmListFrontView;//商品列表的 總價
	
	private FarmUnitView farmUnitView;
	private CPDisplayLayout cpDisplayLayout;
	
	private AlertType0Layout alertType0Layout;

	/**
	 * Null until initFarmListScrollLayoutsArrayList runs, so every user checks for null first.
	 * Each view's tag is its index, and doSell uses that tag as the egg id.
	 */
	public ArrayList<FarmListScrollSurfaceView> farmListScrollLayoutsArrayList = null;
	
	/**
	 * Children are added back to front: background, list panel, unit view, CP display, alert. The
	 * alert therefore covers everything, and the unit view draws over the list panel.
	 */
	public FarmLayout(Context context, float _finalwidth, float _finalheight, float _zoomrate, MainGameControllerLayout _mainGameControllerLayout) {
		super(context);
		appDelegate = (AppDelegate) context.getApplicationContext();
		
		mainGameControllerLayout = _mainGameControllerLayout;
		
		finalWidth = _finalwidth;
		finalHeight = _finalheight;
		zoomRate = _zoomrate;
		
		// With a zoom rate of 1.5, the offsets become 3 and 67.5, and the margin casts below
		// truncate them to 3 and 67.
		LISTBACKVIEW_OFFSET_X = LISTBACKVIEW_OFFSET_X*zoomRate;
		LISTBACKVIEW_OFFSET_Y = LISTBACKVIEW_OFFSET_Y*_zoomrate;
		LISTBACKVIEW_WIDTH = LISTBACKVIEW_WIDTH*zoomRate;
		LISTBACKVIEW_HEIGHT = LISTBACKVIEW_HEIGHT*zoomRate;
		
		LISTSCROLLVIEW_OFFSET_X = LISTSCROLLVIEW_OFFSET_X*zoomRate;
		// Unlike its neighbours, this offset comes from the literal 50 rather than from the
		// field's initial value, so editing that initializer has no effect.
		LISTSCROLLVIEW_OFFSET_Y = 50.0f*zoomRate;
		LISTSCROLLVIEW_WIDTH = LISTSCROLLVIEW_WIDTH*zoomRate;
		LISTSCROLLVIEW_HEIGHT = LISTSCROLLVIEW_HEIGHT*zoomRate;
		
		nowStatus = -1;
		controlF = false;
		
		farmBackView = new FarmBackView(context, finalWidth, finalHeight, zoomRate, this);
		addView(farmBackView, (int)finalWidth, (int)finalHeight);

		// Only the empty panel is created here; its scroll and front views are added later by
		// initFarmListScrollLayoutsArrayList.
		farmListLayout = new FarmListLayout(context, LISTBACKVIEW_WIDTH, LISTBACKVIEW_HEIGHT, zoomRate);
		farmListLayout.setBackgroundColor(Color.TRANSPARENT);
		RelativeLayout.LayoutParams farmListLayoutParams = new RelativeLayout.LayoutParams((int)LISTBACKVIEW_WIDTH, (int)LISTBACKVIEW_HEIGHT);
		farmListLayoutParams.setMargins((int)(LISTBACKVIEW_OFFSET_X), (int)(LISTBACKVIEW_OFFSET_Y), 0, 0);
		addView(farmListLayout, farmListLayoutParams);
		// The panel stays hidden until doListLayoutDisplay makes it visible.
		farmListLayout.setVisibility(View.GONE);
		
		farmUnitView = new FarmUnitView(context, finalWidth, finalHeight, zoomRate, this);
		addView(farmUnitView, (int)finalWidth, (int)finalHeight);
		
		cpDisplayLayout = new CPDisplayLayout(context, finalWidth, finalHeight, zoomRate);
		cpDisplayLayout.setBackgroundColor(Color.TRANSPARENT);
		cpDisplayLayout.setBackViewParams(170, 394);
		addView(cpDisplayLayout, (int)finalWidth, (int)finalHeight);
		
    	alertType0Layout = new AlertType0Layout(context, finalWidth, finalHeight, zoomRate);
    	alertType0Layout.setBackgroundColor(Color.TRANSPARENT);
    	alertType0Layout.setBackViewParams(0, 140, 320, 200, 0xFFFFFFF0, 3, 0xFF8C644A, 3, 0xFFFFFFF0, 3, Color.BLACK, 20);
    	// Setting the delegate makes button presses in the alert reach buttonClick in this class.
    	alertType0Layout.delegate = this;
    	addView(alertType0Layout, (int)finalWidth, (int)finalHeight);
	}
	
	/**
	 * Runs its body only while the list is null, so repeated calls are harmless. It builds the
	 * scroll views and the front view, then fills them with refreshListView.
	 */
	public void initFarmListScrollLayoutsArrayList(){
		if(farmListScrollLayoutsArrayList==null){
			farmListScrollLayoutsArrayList = new ArrayList<FarmListScrollSurfaceView>();
			
			// The bound of 1 creates exactly one scroll view, with tag 0.
			for(int fli=0;fli<1;fli++){
				// The view is built one pixel taller than the layout params below give it; at zoom
				// 1 that is 211 against 210.
				FarmListScrollSurfaceView farmListScrollSurfaceView = new FarmListScrollSurfaceView(getContext(), (int)(LISTSCROLLVIEW_WIDTH), (int)(LISTSCROLLVIEW_HEIGHT+1), zoomRate, this);
				farmListScrollSurfaceView.setBackgroundColor(Color.TRANSPARENT);
				farmListScrollSurfaceView.tag = (short)fli;
				
				RelativeLayout.LayoutParams farmListScrollSurfaceViewParams = new RelativeLayout.LayoutParams((int)LISTSCROLLVIEW_WIDTH, (int)LISTSCROLLVIEW_HEIGHT);
				farmListScrollSurfaceViewParams.setMargins((int)(LISTSCROLLVIEW_OFFSET_X), (int)(LISTSCROLLVIEW_OFFSET_Y), 0, 0);
				farmListScrollLayoutsArrayList.add(farmListScrollSurfaceView);
				farmListLayout.addView(farmListScrollSurfaceView, farmListScrollSurfaceViewParams);
			}
			
			// The front view is added after the scroll view so that it draws above it. It must
			// also exist before refreshListView runs, because that method calls
			// farmListFrontView.reset() once the list is non-null.
			farmListFrontView = new FarmListFrontView(getContext(), LISTBACKVIEW_WIDTH, LISTBACKVIEW_HEIGHT, zoomRate, this);
			farmListFrontView.setBackgroundColor(Color.TRANSPARENT);
			farmListLayout.addView(farmListFrontView, (int)LISTBACKVIEW_WIDTH, (int)LISTBACKVIEW_HEIGHT);
			
			refreshListView();
		}
	}
	
	/**
	 * 重置：隱藏
	 * */
	public void reset(){		
		changeNowStatus(-1);
	}
	
	/**
	 * 起始
	 * */
	public void doInit(){
		// Identical to start, which reloads the data and shows the screen.
		start();
	}
	/**
	 * 開始：載入並顯示
	 * */
	public void start(){
		changeNowStatus(0);
	}
	
	/**
	 * 停止：隱藏
	 * */
	public void stop(){
		changeNowStatus(1);
	}
	
	/**
	 * 控制現在的STATUS
	 * */
	public void changeNowStatus(int _newStatus){
		Log.d("HelpLayout", "changeNowStatus "+_newStatus);
		
		if(_newStatus==-1){
			setVisibility(View.GONE);
			nowStatus = -1;
		}
		else if(_newStatus==0){
			nowStatus = 0;
			reload();
			setVisibility(View.VISIBLE);
			
		}
		else if(_newStatus==1){
			setVisibility(View.GONE);
			nowStatus = 1;
		}
	}
	
	/**
	 * 載入
	 * */
	public void reload(){
		this.refreshListView();
		farmBackView.refreshCharacterDisplayViewsArray();
		refreshPoint();
		refreshControlF();
	}
	
	/**
	 * 呈現時的處理
	 * */
	public void doDisplay(){
		// Before any redraw, the unit view is advanced and checked for losses, so the list and
		// points below show the counts afterwards.
		farmUnitView.doRefreshLoop();
		farmUnitView.checkLoseCharacters();
		
		refreshListView();
		
		farmBackView.refreshCharacterDisplayViewsArray();
		refreshPoint();
		
		// This undoes doHiddenAllSurfaceViews, which sets these views to GONE whenever the screen
		// is hidden.
		if(farmListScrollLayoutsArrayList != null){
			for(int i=0;i<farmListScrollLayoutsArrayList.size();i++){
				FarmListScrollSurfaceView farmListScrollSurfaceView = farmListScrollLayoutsArrayList.get(i);
				if(farmListScrollSurfaceView!=null){
					farmListScrollSurfaceView.setVisibility(View.VISIBLE);
				}
			}
		}
		
		// This may pop the first-visit alert, which popAlert follows with its own refreshControlF.
		displayInitManual();
		
		refreshControlF();
	}
	
	/**
	 * 隱藏時的處理
	 * */
	public void doHidden(){
		hiddenAlert();
		doHiddenAllSurfaceViews();
		
		clearDrawable();
		
		refreshControlF();
	}
	
	/**
	 * 隱藏所有 SurfaceView
	 * */
	public void doHiddenAllSurfaceViews(){
		if(farmListScrollLayoutsArrayList != null){
			for(int i=0;i<farmListScrollLayoutsArrayList.size();i++){
				FarmListScrollSurfaceView farmListScrollSurfaceView = farmListScrollLayoutsArrayList.get(i);
				if(farmListScrollSurfaceView!=null){
					farmListScrollSurfaceView.setVisibility(View.GONE);
				}
			}
		}
	}
	
	/**
	 * 第一次進入FARM時 欲顯示的 ALERT
	 * */
	public void displayInitManual(){
		// The prompt appears only while the preference "init_manual_farm" is true. A missing key
		// reads as false and shows nothing.
		if(appDelegate.defaultSharedPreferences!=null){
			if(appDelegate.defaultSharedPreferences.getBoolean("init_manual_farm", false)==true){
				// The flag is cleared and committed before the alert pops, so the prompt is shown
				// at most once per time the flag is set.
				SharedPreferences.Editor editor = appDelegate.defaultSharedPreferences.edit();
	    		editor.putBoolean("init_manual_farm", false);
	    		editor.commit();
	    		
	    		hiddenAlert();
	    		
	    		String languageString = appDelegate.getLocaleLanguage();
	    		String titleLabelString = "";
	    	    String contentLabelString0 = "";
	    		String contentLabelString1 = "";
	    		String contentLabelString2 = "";
	    		String contentLabelString3 = "";
	    		String contentLabelString4 = "";
	    		
	    		float contentLabelLanguageOffsetY = 0;
	    		
	    		if(languageString.equals("ja-JP")){
	    	    	
	    	    	contentLabelString2 = "『ファーム』の操作解説を見ますか？";
	    	    }
	    		else if(languageString.equals("zh-TW")||languageString.equals("zh-HK")){
	    			
	    			contentLabelString2 = "你想要看看『農場』的教學說明嗎？";
	    		}
	    		else if(languageString.equals("zh-CN")){
	    			
	    			contentLabelString2 = "你想要看看『农场』的教学说明吗？";
	    		}
	    		else{
	    			contentLabelString1 = "Do you want to read ";
	    			contentLabelString2 = "the \"Farm\" manual?";
	    			
	    			contentLabelLanguageOffsetY = 10;
	    		}
	    		alertType0Layout.setTitleLabelParams(titleLabelString, Typeface.createFromAsset(getContext().getAssets(), "APJapanesefontK.ttf"), 0, 10, 28, 0xE5FFFF00, 3, Color.BLACK, 0, 0);
	    		alertType0Layout.setContentLabelParams(contentLabelString0, contentLabelString1, contentLabelString2, contentLabelString3, contentLabelString4, Typeface.DEFAULT_BOLD, 0, 48+contentLabelLanguageOffsetY, 20, 14, Color.BLACK, 0, 0, 0, 0);
	    		alertType0Layout.setType((short)0, appDelegate.getResources().getString(R.string.No1), appDelegate.getResources().getString(R.string.Yes1), Typeface.createFromAsset(getContext().getAssets(), "APJapanesefontK.ttf"), 22, Color.BLACK, 0, 0, 0, 0, 0xFFFFFFF0, 2, 0xE5FFFF00, 2, 0xFF8C644A, 2, Color.BLACK, 10, 2, Color.WHITE, false);
	        	// Tag -100 makes buttonClick treat button 0 as declining the manual
	        	// (cancelInitManual) and button 1 as opening it.
	        	alertType0Layout.tag = -100;
	        	alertType0Layout.subTag = -1;
	    		popAlert();
			}
		}
	}
	
	/**
	 * 取消第一次進入FARM時欲顯示的 ALERT
	 * */
	public void cancelInitManual(){
		hiddenAlert();
		
		String languageString = appDelegate.getLocaleLanguage();
		String titleLabelString = "";
		String contentLabelString0 = "";
		String contentLabelString1 = "";
		String contentLabelString2 = "";
		String contentLabelString3 = "";
		String contentLabelString4 = "";
		
		float contentLabelLanguageOffsetY = 0;
		
		// Japanese and the English fallback use two lines and add 10 to the 48 passed to
		// setContentLabelParams; the Chinese texts fit on one line with no addition.
		if(languageString.equals("ja-JP")){
	    	contentLabelString1 = "解説を見たい時、『その他』を";
	    	contentLabelString2 = "タップして下さい。";
	    	
	    	contentLabelLanguageOffsetY = 10;
	    }
		else if(languageString.equals("zh-TW")||languageString.equals("zh-HK")){
			
			contentLabelString2 = "當你想看說明時,就點選『其他』吧。";
		}
		else if(languageString.equals("zh-CN")){
			
			contentLabelString2 = "当你想看说明时,就点击『其他』吧。";
		}
		else{
			contentLabelString1 = "Tap \"Other\" when you want";
			contentLabelString2 = " to read the manuals.";
			
			contentLabelLanguageOffsetY = 10;
		}
		alertType0Layout.setTitleLabelParams(titleLabelString, Typeface.createFromAsset(getContext().getAssets(), "APJapanesefontK.ttf"), 0, 10, 28, 0xFFFFE826, 3, Color.RED, 0, 0);
		alertType0Layout.setContentLabelParams(contentLabelString0, contentLabelString1, contentLabelString2, contentLabelString3, contentLabelString4, Typeface.DEFAULT_BOLD, 0, 48+contentLabelLanguageOffsetY, 20, 14, Color.BLACK, 0, 0, 0, 0);
		alertType0Layout.setType((short)1, "", "OK", Typeface.createFromAsset(getContext().getAssets(), "APJapanesefontK.ttf"), 22, Color.BLACK, 0, 0, 0, 0, 0xFFFFFFF0, 2, 0xE5FFFF00, 2, 0xFF8C644A, 2, Color.BLACK, 10, 2, Color.WHITE, true);
    	alertType0Layout.tag = -99;
    	alertType0Layout.subTag = -1;
		popAlert();
	}
	
	/**
	 * 點出ALERT
	 * */
	public void popAlert(){
		// refreshControlF follows pop so that controlF turns false as soon as the alert's status
		// counts as showing.
		alertType0Layout.pop();
		refreshControlF();
	}
	
	/**
	 * 隱藏ALERT
	 * */
	public void hiddenAlert(){
		// After reset, refreshControlF can turn controlF true again if nothing else blocks it.
		alertType0Layout.reset();
		refreshControlF();
	}
	
	/**
	 * 檢查現在狀況 去控制是否能動作 主要由ALERT的操作為主
	 * */
	public void refreshControlF(){
		// Starts permissive, and each of the three checks below can only clear it. The calls rely
		// on alertType0Layout and mainGameControllerLayout, which are still set until onDestroy
		// runs.
		controlF = true;
		
		if(alertType0Layout.nowStatus==0||alertType0Layout.nowStatus==1){
			controlF = false;
		}
		if(mainGameControllerLayout.manualLayout!=null){
			if(mainGameControllerLayout.manualLayout.getVisibility()==View.VISIBLE){
				controlF = false;
			}
		}
		if(mainGameControllerLayout.bonusLayout!=null){
			if(mainGameControllerLayout.bonusLayout.getVisibility()==View.VISIBLE){
				controlF = false;
			}
		}
	}
	
	/**
	 * 獲取現在狀況 是否有可動作的空間
	 * */
	public boolean getControlF(short _type){
		boolean returnControlF = true;
		if(controlF == false){
			returnControlF = false;
		}
		if(_type==1){
			if(farmListLayout.getVisibility()==View.VISIBLE){
				returnControlF = false;
			}
		}
		return returnControlF;
	}
	
	public void refreshPoint(){
		cpDisplayLayout.refresh();
	}
	
	/**
	 * On termination the only step taken is closing the alert, which also recomputes controlF.
	 */
	public void doWillTerminate(){
		Log.d("FarmLayout", "doWillTerminate");
		hiddenAlert();
	}
	/**
	 * Repeats doDisplay's unit-view update before reloading, so losses that arise while in the
	 * background show up once the app is back.
	 */
	public void doWillEnterForeground(){
		Log.d("Farmayout", "doWillEnterForeground");
		farmUnitView.doRefreshLoop();
		farmUnitView.checkLoseCharacters();
		
		reload();
	}
	
	/**
	 * Does nothing until both the save data and the scroll views exist. Dictionary index i is
	 * paired with scroll view i, so dictionaries beyond the number of views (one here) are not
	 * reloaded.
	 */
	public void refreshListView(){
		if(appDelegate.timeSaveDictionary!=null){
			if(farmListScrollLayoutsArrayList!=null){
				if(appDelegate.timeSaveDictionary.farmUnitDictionarysArrayList != null){
					for(int i=0;i<appDelegate.timeSaveDictionary.farmUnitDictionarysArrayList.size();i++){
						FarmListScrollSurfaceView farmListScrollSurfaceView = null;
						if(farmListScrollLayoutsArrayList!=null){
							if(i<farmListScrollLayoutsArrayList.size()){
								farmListScrollSurfaceView = farmListScrollLayoutsArrayList.get(i);
							}
						}
						if(farmListScrollSurfaceView!=null){
							farmListScrollSurfaceView.setVisibility(View.VISIBLE);
							farmListScrollSurfaceView.reload();
						}
					}
				}
				else{
					Log.d("FarmLayout", "pppppppppppppppppp farm View farmUnitDictionarysArray==nil");
				}
				// The front view is reset whenever the views exist, even if the dictionary list is
				// null.
				farmListFrontView.reset();	
			}
		}
	}
	
	/**
	 * Sums getTotal() over every scroll view, shows the sum in the front view and returns it. It
	 * relies on farmListFrontView, which initFarmListScrollLayoutsArrayList creates.
	 */
	public int refreshTotal(){
		int totalCP = 0;
		
		if(farmListScrollLayoutsArrayList!=null){
			for(int i=0;i<farmListScrollLayoutsArrayList.size();i++){
				FarmListScrollSurfaceView farmListScrollSurfaceView = farmListScrollLayoutsArrayList.get(i);
				if(farmListScrollSurfaceView!=null){
					totalCP += farmListScrollSurfaceView.getTotal();
				}
			}
		}
		
		farmListFrontView.changeTotal(totalCP);
		return totalCP;
	}
	
	public void readySell(){
		hiddenAlert();
		
		int totalCP = this.refreshTotal();
		// With a total of 0 the method only closes any open alert; the sell confirmation appears
		// only for a positive total.
		if(totalCP>0){
			hiddenAlert();
			
			String languageString = appDelegate.getLocaleLanguage();
    		String titleLabelString = "";
    	    String contentLabelString0 = "";
    		String contentLabelString1 = "";
    		String contentLabelString2 = "";
    		String contentLabelString3 = "";
    		String contentLabelString4 = "";
    		
    		float contentLabelLanguageOffsetY = 0;
    		
    		if(languageString.equals("ja-JP")){
    			titleLabelString = "売出";
    			
    			// For a total of 120, this line is the R.string.Total text followed by ": 120cp".
    			contentLabelString1 = appDelegate.getResources().getString(R.string.Total)+": "+totalCP+"cp";
    	    	contentLabelString3 = "売り出します。よろしいですか？";
    	    }
    		else if(languageString.equals("zh-TW")||languageString.equals("zh-HK")){
    			titleLabelString = "賣出";
    			
    			contentLabelString1 = appDelegate.getResources().getString(R.string.Total)+": "+totalCP+"cp";
    			contentLabelString3 = "你確定要賣出嗎？";
    		}
    		else if(languageString.equals("zh-CN")){
    			titleLabelString = "賣出";
    			
    			contentLabelString1 = appDelegate.getResources().getString(R.string.Total)+": "+totalCP+"cp";
    			contentLabelString3 = "你确定要卖出吗？";
    		}
    		else{
    			titleLabelString = "Sell";
    			contentLabelString1 = appDelegate.getResources().getString(R.string.Total)+": "+totalCP+"cp";
    			contentLabelString3 = "Are you sure you want to sell?";
    		}
    		
    		alertType0Layout.setTitleLabelParams(titleLabelString, Typeface.createFromAsset(getContext().getAssets(), "APJapanesefontK.ttf"), 0, 10, 28, 0xE5FFFF00, 3, Color.BLACK, 0, 0);
    		alertType0Layout.setContentLabelParams(contentLabelString0, contentLabelString1, contentLabelString2, contentLabelString3, contentLabelString4, Typeface.DEFAULT_BOLD, 0, 48+contentLabelLanguageOffsetY, 20, 14, Color.BLACK, 0, 0, 0, 0);
    		alertType0Layout.setType((short)0, appDelegate.getResources().getString(R.string.No1), appDelegate.getResources().getString(R.string.Yes1), Typeface.createFromAsset(getContext().getAssets(), "APJapanesefontK.ttf"), 22, Color.BLACK, 0, 0, 0, 0, 0xFFFFFFF0, 2, 0xE5FFFF00, 2, 0xFF8C644A, 2, Color.BLACK, 10, 2, Color.WHITE, true);
        	// Tag 0 routes a press of button 1 to doSell. subTag is left unchanged because the
        	// tag-0 branch of buttonClick ignores it.
        	alertType0Layout.tag = 0;
			popAlert();
			if(this.getVisibility()==View.VISIBLE){
				appDelegate.doSoundPoolPlay(4);
			}
		}
	}
	
	/**
	 * 開始賣出 需使用 ALERT 來作防錯
	 * */
	public void doSell(){		
		float totalCP = 0.0f;
		
		if(farmListScrollLayoutsArrayList!=null){
			for(int i=0;i<farmListScrollLayoutsArrayList.size();i++){
				FarmListScrollSurfaceView farmListScrollLayout = farmListScrollLayoutsArrayList.get(i);
				if(farmListScrollLayout!=null){
					// The egg count here is only a guard; the inner loop runs over countsArray's
					// length.
					short characterUnitDictionarysArrayListCount = appDelegate.getCharacterUnitDictionarysArrayCountWithEggId(farmListScrollLayout.tag);
					if(farmListScrollLayout.countsArray!=null&&characterUnitDictionarysArrayListCount > 0){
						for(int j=0;j<farmListScrollLayout.countsArray.length;j++){
							FarmUnitDictionary unitDictionary = appDelegate.getCharacterUnitDictionaryWithId(farmListScrollLayout.tag, (short)j);
							if(j<farmListScrollLayout.countsArray.length&&unitDictionary!=null){
								int countInt = (int)(unitDictionary.getCount());
								// A row is sold only if its selected amount, countsArray[j][0], is
								// positive and no larger than the owned count. Selecting 6 when 5
								// are owned skips the row entirely.
								if(farmListScrollLayout.countsArray[j][0]>0&&farmListScrollLayout.countsArray[j][0]<=countInt){
									int newCountInt = countInt - farmListScrollLayout.countsArray[j][0];
									
									if(newCountInt<=0){
										newCountInt = 0;
									}
									
									CharacterDataDictionary characterDataDictionary = appDelegate.getCharacterDataDictionaryWithId(farmListScrollLayout.tag, (short)j);
									if(characterDataDictionary!=null){
										short price = characterDataDictionary.getCp1();
										// A row whose price is not positive adds no points and
										// keeps its count. For example, owning 5, selecting 3 at
										// price 20 leaves a count of 2 and adds 60.
										if(price>0){
											totalCP += farmListScrollLayout.countsArray[j][0]*price;
											unitDictionary.setCount(newCountInt);
										}
									}
								}
							}
						}
					}
				}
			}
		}
		
		// Any row that changed a count adds at least 1 (a positive amount times a positive price),
		// so every changed count reaches the save below.
		if(!(totalCP<1.0f)){
			if(appDelegate.timeSaveDictionary!=null){
				float nowPoint = appDelegate.timeSaveDictionary.getPoint();
				nowPoint+=totalCP;
				
				appDelegate.timeSaveDictionary.setPoint(nowPoint);
				
				mainGameControllerLayout.refreshAndSave();
				
				if(this.getVisibility()==View.VISIBLE){
					appDelegate.doSoundPoolPlay(8);
				}
			}
		}
		
		// Runs even when nothing was sold; it reloads the list views and resets the front view.
		reload();
		
		Log.d("FarmLayout", "totalCP:"+totalCP);
	}
	
	/**
	 * 沒有足夠的CP 來做修繕的alert
	 * */
	public void noCPAlertWithNeedCP(int _needcp){
		hiddenAlert();
		float contentLabelLanguageOffsetY = 0;
		
		String languageString = appDelegate.getLocaleLanguage();
		String titleLabelString = "";
	    String contentLabelString0 = "";
		String contentLabelString1 = "";
		String contentLabelString2 = "";
		String contentLabelString3 = "";
		String contentLabelString4 = "";
		
		if(languageString.equals("ja-JP")){
	    	
	    	contentLabelString1 = "ファームの修繕は"+_needcp+"cpがかかります。";
	    	
	    	contentLabelString3 = "cpが足りないようです。";
	    	
	    }
		else if(languageString.equals("zh-TW")||languageString.equals("zh-HK")){
	    	
			contentLabelString1 = "整修農場需要花費"+_needcp+"cp。";
	    	
	    	contentLabelString3 = "你好像沒有足夠的cp。";
		}
		else if(languageString.equals("zh-CN")){
			contentLabelString1 = "整修农场需要花费"+_needcp+"cp。";
	    	
	    	contentLabelString3 = "你好像没有足够的cp。";
		}
		else{
			contentLabelString1 = "You need "+_needcp+"cp to repair the farm.";
	    	contentLabelString3 = "You don't have enough cp.";
		}
		
		alertType0Layout.setTitleLabelParams(titleLabelString, Typeface.createFromAsset(getContext().getAssets(), "APJapanesefontK.ttf"), 0, 10, 28, 0xFFFFE826, 3, Color.RED, 0, 0);
		alertType0Layout.setContentLabelParams(contentLabelString0, contentLabelString1, contentLabelString2, contentLabelString3, contentLabelString4, Typeface.DEFAULT_BOLD, 0, 48+contentLabelLanguageOffsetY, 20, 14, Color.BLACK, 0, 0, 0, 0);
		alertType0Layout.setType((short)1, "", "OK", Typeface.createFromAsset(getContext().getAssets(), "APJapanesefontK.ttf"), 22, Color.BLACK, 0, 0, 0, 0, 0xFFFFFFF0, 2, 0xE5FFFF00, 2, 0xFF8C644A, 2, Color.BLACK, 10, 2, Color.WHITE, true);
    	alertType0Layout.tag = 99;
		popAlert();
		if(this.getVisibility()==View.VISIBLE){
			appDelegate.doSoundPoolPlay(4);
		}
	}
	
	/**
	 * 確認修復農場的alert
	 * */
	public void fixFarmWithCP(float _fixcp){
		hiddenAlert();
		
		if(appDelegate.timeSaveDictionary!=null){
			float nowPoint = appDelegate.timeSaveDictionary.getPoint();
			// Negative points are first clamped to 0 and saved, so the comparison below never sees
			// a negative balance.
			if(nowPoint<0.0f){
				nowPoint=0.0f;
				appDelegate.timeSaveDictionary.setPoint(nowPoint);
				mainGameControllerLayout.refreshAndSave();
			}
			
			// With a cost of 150.7, the shortfall notice shows 150, and on the confirm path subTag
			// also becomes 150.
			if(nowPoint<_fixcp){
				this.noCPAlertWithNeedCP((int)_fixcp);
			}
			else{
				hiddenAlert();
				float contentLabelLanguageOffsetY = 0;
				String languageString = appDelegate.getLocaleLanguage();
				
		    	String titleLabelString = "";
		    	    String contentLabelString0 = "";
		    		String contentLabelString1 = "";
		    		String contentLabelString2 = "";
		    		String contentLabelString3 = "";
		    		String contentLabelString4 = "";
				
		    	if(languageString.equals("ja-JP")){
		    		titleLabelString = "ファーム修繕";
		    		contentLabelString1 = "ファームの修繕は"+(int)_fixcp+"cpがかかります。";
		    		
		    		contentLabelString3 = "よろしいですか？";
		    	}
		    	else if(languageString.equals("zh-TW")||languageString.equals("zh-HK")){
		    		titleLabelString = "整修農場";
				    contentLabelString1 = "整修農場需要花費"+(int)_fixcp+"cp。";
				
				    contentLabelString3 = "你確定要整修嗎？";
		    	}
		    	else if(languageString.equals("zh-CN")){
		    		titleLabelString = "整修農場";
		    			contentLabelString1 = "整修农场需要花费"+(int)_fixcp+"cp。";
		    		    	
		    	    contentLabelString3 = "你确定要整修吗？";
		    	}
		    	else{
		    		titleLabelString = "Farm Repair";
		    		contentLabelString1 = "You need "+(int)_fixcp+"cp to repair the farm.";
		    		contentLabelString3 = "Are you sure you want to repair？";
			    }
		    	
		    	alertType0Layout.setTitleLabelParams(titleLabelString, Typeface.createFromAsset(getContext().getAssets(), "APJapanesefontK.ttf"), 0, 10, 28, 0xE5FFFF00, 3, Color.BLACK, 0, 0);
	    		alertType0Layout.setContentLabelParams(contentLabelString0, contentLabelString1, contentLabelString2, contentLabelString3, contentLabelString4, Typeface.DEFAULT_BOLD, 0, 48+contentLabelLanguageOffsetY, 20, 14, Color.BLACK, 0, 0, 0, 0);
	    		alertType0Layout.setType((short)0, appDelegate.getResources().getString(R.string.No1), appDelegate.getResources().getString(R.string.Yes1), Typeface.createFromAsset(getContext().getAssets(), "APJapanesefontK.ttf"), 22, Color.BLACK, 0, 0, 0, 0, 0xFFFFFFF0, 2, 0xE5FFFF00, 2, 0xFF8C644A, 2, Color.BLACK, 10, 2, Color.WHITE, true);
	        	alertType0Layout.tag = 1;
	        	// buttonClick passes this subTag to farmUnitView.fixFarmWithCP when Yes (button 1)
	        	// is pressed.
	        	alertType0Layout.subTag = (short)_fixcp;
				popAlert();
				if(this.getVisibility()==View.VISIBLE){
					appDelegate.doSoundPoolPlay(4);
				}
			}
		}
	}
	
	/**
	 * 依照比例 隨機減少留在FARM的個體，回傳減少的數量
	 * */
	public int doLoseCharactersWithRate(int _lossRate){
		int loseCnt = 0;
		
		int lossRate = _lossRate;
		
		if(lossRate<=0){
			loseCnt = 0;
		}
		else{
			if(lossRate>100){
				lossRate = 100;
			}
			
			// The egg ids come from the list's views, so the list is built first if the house has
			// not been opened yet.
			initFarmListScrollLayoutsArrayList();
			if(farmListScrollLayoutsArrayList!=null){
				for(int i=0;i<farmListScrollLayoutsArrayList.size();i++){
					FarmListScrollSurfaceView farmListScrollLayout = farmListScrollLayoutsArrayList.get(i);
					if(farmListScrollLayout!=null){
						short unitDictionarysArrayCount = appDelegate.getCharacterUnitDictionarysArrayCountWithEggId( (short)i);
						if(unitDictionarysArrayCount>0){
							for(int j=0;j<unitDictionarysArrayCount;j++){
								FarmUnitDictionary unitDictionary = appDelegate.getCharacterUnitDictionaryWithId((short)i, (short)j);
								if(unitDictionary!=null){
									float countFloat = unitDictionary.getCount();
									// Counts below 1 are left alone. For larger counts the
									// fractional part is dropped when the new whole count is
									// written back, so 3.6 becomes at most 3.
									if(countFloat>=1.0f){
										int originTotalCountInt = (int) countFloat;
										
										int totalCountInt = originTotalCountInt;
										int nokoriCountInt = 0;
										
										// Fewer than 10 individuals are rolled one by one; each
										// survives when a random 0 to 99 falls below 100 minus the
										// rate. At rate 100 all are lost, and at rate 30 each has
										// a 70% chance.
										if(totalCountInt<10){
											for(;totalCountInt>0;totalCountInt--){
												int randInt = (int)(Math.random()*100); 
												
												Log.d("FarmLayout", "randInt:"+randInt);
												
												if(randInt<100-lossRate){
													nokoriCountInt++;
												}
											}
										}
										else{
											// Ten or more use a truncated proportion: a count of
											// 25 at rate 30 keeps 70*25/100 = 17 and loses 8.
											nokoriCountInt = (100-lossRate)*totalCountInt/100;
										}
										
										// These clamps keep the survivor count between 0 and the
										// original whole count, so the loss added below is never
										// negative.
										if(nokoriCountInt<0){
											nokoriCountInt = 0;
										}
										if(nokoriCountInt>originTotalCountInt){
											nokoriCountInt = (int)countFloat;
										}
										
										Log.d("FarmLayout", "nokoriCountInt:"+nokoriCountInt);
										
										loseCnt += (originTotalCountInt-nokoriCountInt);
										
										unitDictionary.setCount(nokoriCountInt);
									}
								}
							}
						}
					}
				}
			}
			
			// Saving and reloading happen only when something was lost.
			if(loseCnt>0){
				mainGameControllerLayout.refreshAndSave();
				reload();
			}
		}
		
		return loseCnt;
	}
	
	/**
	 * 依照比例 來隨機減少留在FARM的個體，並顯示結果的ALERT
	 * */
	public void loseCharactersWithRate(int _lossRate){
		hiddenAlert();
		
		int loseCnt = this.doLoseCharactersWithRate(_lossRate);
		Log.i("FarmLayout", "loseRate:"+_lossRate);
		Log.i("FarmLayout", "loseCnt:"+loseCnt);
		
		if(loseCnt>0){
			hiddenAlert();
			float contentLabelLanguageOffsetY = 0;
			String languageString = appDelegate.getLocaleLanguage();
			
			String titleLabelString = "";
    	    String contentLabelString0 = "";
    		String contentLabelString1 = "";
    		String contentLabelString2 = "";
    		String contentLabelString3 = "";
    		String contentLabelString4 = "";
    		
			if(languageString.equals("ja-JP")){
    			titleLabelString = "脱走事件";
    			
    			contentLabelString2 = loseCnt+"羽が脱走しました!";
    		}
    		else if(languageString.equals("zh-TW")||languageString.equals("zh-HK")){
    			titleLabelString = "脱逃事件";
    			
    			contentLabelString2 = "逃走了"+loseCnt+"隻雞!";
    		}
    		else if(languageString.equals("zh-CN")){
    			titleLabelString = "脱逃事件";
    			
    			contentLabelString2 = "逃走了"+loseCnt+"只鸡!";
    		}
    		else{
    			titleLabelString = "Escape Incident";
    			if(loseCnt<=1){
        			contentLabelString2 = "You lose "+loseCnt+" chicken!";
    			}
    			else{
    				contentLabelString2 = "You lose "+loseCnt+" chickens!";
    			}
    		}
    		
    		alertType0Layout.setTitleLabelParams(titleLabelString, Typeface.createFromAsset(getContext().getAssets(), "APJapanesefontK.ttf"), 0, 10, 28, 0xFFFFE826, 3, Color.RED, 0, 0);
    		alertType0Layout.setContentLabelParams(contentLabelString0, contentLabelString1, contentLabelString2, contentLabelString3, contentLabelString4, Typeface.DEFAULT_BOLD, 0, 48+contentLabelLanguageOffsetY, 20, 14, Color.BLACK, 0, 0, 0, 0);
    		alertType0Layout.setType((short)1, "", "OK", Typeface.createFromAsset(getContext().getAssets(), "APJapanesefontK.ttf"), 22, Color.BLACK, 0, 0, 0, 0, 0xFFFFFFF0, 2, 0xE5FFFF00, 2, 0xFF8C644A, 2, Color.BLACK, 10, 2, Color.WHITE, true);
    		alertType0Layout.tag = -1;
			this.popAlert();
			if(this.getVisibility()==View.VISIBLE){
				appDelegate.doSoundPoolPlay(6);
			}
		}
	}
	
	/**
	 * The per-frame tick. It advances the children only while the controller's nowStatus is 0 and
	 * this layout is visible. farmListFrontView is null-checked because it exists only after the
	 * list is first opened.
	 */
	public void doLoop(){
		if(mainGameControllerLayout.nowStatus == 0 && this.getVisibility()==View.VISIBLE){
			farmBackView.doLoop();
			
			if(farmListScrollLayoutsArrayList!=null){
				for(int i=0;i<farmListScrollLayoutsArrayList.size();i++){
					FarmListScrollSurfaceView farmListScrollSurfaceView = farmListScrollLayoutsArrayList.get(i);
					if(farmListScrollSurfaceView!=null){
						farmListScrollSurfaceView.doLoop();
					}
				}
			}
			
			if(farmListFrontView!=null){
				farmListFrontView.doLoop();
			}
			farmUnitView.doLoop();
		}
	}
	
	/**
	 * 開啟商品列表
	 * */
	public void openListLayout(){
		// The list's views are built on the first open, so nothing list-related is created until
		// then.
		if(controlF){
			initFarmListScrollLayoutsArrayList();
			
			doListLayoutDisplay();
		}
	}
	
	/**
	 * 開啟「商品BONUS」
	 * */
	public void openBonusLayout(){
		// Opening the bonus screen is left to the controller, which makes refreshControlF clear
		// controlF while that screen is visible.
		if(controlF){
			mainGameControllerLayout.doBonusLayoutDisplay();
		}
	}
	
	/**
	 * 顯示「商品」
	 * */
	public void doListLayoutDisplay(){
		farmListLayout.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 「商品」被關閉
	 * */
	public void closeListLayout(){
		// Only hides the panel; its views and selections stay in place.
		farmListLayout.setVisibility(View.GONE);
	}
	
	//---------INTERFACE-----------------------
	@Override
	public void buttonClick(short _tag, short _subtag, short _buttonIndex) {
		if(_tag==-100){
			if(_buttonIndex==0){
				cancelInitManual();
			}
			else if(_buttonIndex==1){
				// Button 1 on the first-visit prompt opens the manual at page argument 1 and plays
				// sound 4 if this screen is visible.
				mainGameControllerLayout.doManualLayoutDisplay((short)1);
				
				if(this.getVisibility()==View.VISIBLE){
					appDelegate.doSoundPoolPlay(4);
				}
			}
			refreshControlF();
		}
		else if(_tag==-99){
			refreshControlF();
		}
		else if(_tag==-1){
			refreshControlF();
		}
		else if(_tag==0){//確定要出售
			if(_buttonIndex==1){
				this.doSell();
			}
			refreshControlF();
		}
		else if(_tag==1){//修復農場
			if(_buttonIndex==1){
				// The sound, the save and the point refresh happen only when the unit view reports
				// that the repair succeeded for the cost carried in subtag.
				if(farmUnitView.fixFarmWithCP(_subtag)){
					if(this.getVisibility()==View.VISIBLE){
						appDelegate.doSoundPoolPlay(10);
					}
					mainGameControllerLayout.refreshAndSave();
					refreshPoint();
				}
			}
			refreshControlF();
		}
		else if(_tag==99){//沒有足夠的CP
			refreshControlF();
		}
	}
	//---------INTERFACE END-------------------
	
	/**
	 * clear影像
	 * */
	public void clearDrawable(){
		// Only the background view's images are released; doHidden calls this.
		farmBackView.clearDrawable();
	}
	/**
	 * Destroys the list views, alert, CP display, unit view, panel and background, then drops the
	 * controller and delegate. After this, methods such as hiddenAlert or refreshControlF must not
	 * be called.
	 */
	public void onDestroy(){
		if(farmListFrontView!=null){
			farmListFrontView.onDestroy();
			farmListFrontView = null;
		}
		if(farmListScrollLayoutsArrayList!=null){
			// Repeatedly destroys and removes the first entry until the list is empty, leaving an
			// empty list rather than null.
			while(farmListScrollLayoutsArrayList.size()>0){
				FarmListScrollSurfaceView farmListScrollSurfaceView = farmListScrollLayoutsArrayList.get(0);
				if(farmListScrollSurfaceView!=null){
					farmListScrollSurfaceView.onDestroy();
					farmListScrollLayoutsArrayList.remove(0);
				}
			}
		}
		if(alertType0Layout!=null){
			alertType0Layout.onDestroy();
			alertType0Layout = null;
		}
		if(cpDisplayLayout!=null){
			cpDisplayLayout.onDestroy();
			cpDisplayLayout = null;
		}
		if(farmUnitView!=null){
			farmUnitView.onDestroy();
			farmUnitView = null;
		}
		if(farmListLayout!=null){
			farmListLayout.onDestroy();
			farmListLayout = null;
		}
		if(farmBackView!=null){
			farmBackView.onDestroy();
			farmBackView = null;
		}
		
		mainGameControllerLayout = null;
		appDelegate = null;
	}
}
