package com.calrora.maingame.sublayout2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.RelativeLayout;

import com.calrora.ck.AppDelegate;
import com.calrora.ck.R;
import com.calrora.ckunit.ToolDataDictionary;
import com.calrora.ckunit.ToolUnitDictionary;
import com.calrora.custom.AlertType0Layout;
import com.calrora.custom.AlertType0LayoutDelegate;
import com.calrora.custom.CPDisplayLayout;
import com.calrora.maingame.MainGameControllerLayout;

/**
 * 集成「StoreBackView」、「StoreListLayout」x2 (調理器具 / 旬の食材)、「StoreListSelectLayout」
 * The store page: one list is shown at a time, the select layout's arrows switch them, and a buy
 * button of a list asks readyBuyWithId, which confirms with the alert and pays in buttonClick.
 */
public class StoreLayout extends RelativeLayout implements AlertType0LayoutDelegate{
	private AppDelegate appDelegate;
	
	private MainGameControllerLayout mainGameControllerLayout;
	
	private float finalWidth = 0;
	private float finalHeight = 0;
	private float zoomRate = 1.0f;
	
	// The inner list rectangle of StoreListBackView / StoreListFrontView, scaled once in the
	// constructor.
	float LISTSCROLLVIEW_OFFSET_X = 25.0f;
	float LISTSCROLLVIEW_OFFSET_Y = 112.0f;
	float LISTSCROLLVIEW_WIDTH = 270.0f;
	float LISTSCROLLVIEW_HEIGHT = 240.0f;
	
	public boolean controlF = false;
	
	private StoreBackView storeBackView;//主背景
	
	public StoreListLayout storeListLayout01;//調理器具 (type 1)
	private StoreListScrollSurfaceView01 storeListScrollSurfaceView01;
	private StoreListFrontView storeListFrontView01;
	
	public StoreListLayout storeListLayout02;//旬の食材 (type 2)
	private StoreListScrollSurfaceView02 storeListScrollSurfaceView02;
	private StoreListFrontView storeListFrontView02;
	
	private StoreListSelectLayout storeListSelectLayout;//リスト切替
	
	private CPDisplayLayout cpDisplayLayout;
	
	private AlertType0Layout alertType0Layout;
	
	public StoreLayout(Context context, float _finalwidth, float _finalheight, float _zoomrate, MainGameControllerLayout _mainGameControllerLayout) {
		super(context);
		appDelegate = (AppDelegate) context.getApplicationContext();
		
		mainGameControllerLayout = _mainGameControllerLayout;
		
		finalWidth = _finalwidth;
		finalHeight = _finalheight;
		zoomRate = _zoomrate;
		
		LISTSCROLLVIEW_OFFSET_X = LISTSCROLLVIEW_OFFSET_X*zoomRate;
		LISTSCROLLVIEW_OFFSET_Y = LISTSCROLLVIEW_OFFSET_Y*zoomRate;
		LISTSCROLLVIEW_WIDTH = LISTSCROLLVIEW_WIDTH*zoomRate;
		LISTSCROLLVIEW_HEIGHT = LISTSCROLLVIEW_HEIGHT*zoomRate;
		
		controlF = false;
		
		// Views are added from bottom to top: background, the two lists, the select header (it
		// draws over the lists' title bar and passes every touch on), the CP display, then the
		// alert over everything.
		storeBackView = new StoreBackView(context, finalWidth, finalHeight, zoomRate);
		addView(storeBackView, (int)finalWidth, (int)finalHeight);
		
		storeListLayout01 = new StoreListLayout(context, finalWidth, finalHeight, zoomRate);
		storeListLayout01.setBackgroundColor(Color.TRANSPARENT);
		addView(storeListLayout01, (int)finalWidth, (int)finalHeight);
		
		storeListScrollSurfaceView01 = new StoreListScrollSurfaceView01(context, LISTSCROLLVIEW_WIDTH, LISTSCROLLVIEW_HEIGHT, zoomRate, this);
		storeListScrollSurfaceView01.setBackgroundColor(Color.TRANSPARENT);
		RelativeLayout.LayoutParams storeListScrollSurfaceView01Params = new RelativeLayout.LayoutParams((int)LISTSCROLLVIEW_WIDTH, (int)LISTSCROLLVIEW_HEIGHT);
		storeListScrollSurfaceView01Params.setMargins((int)(LISTSCROLLVIEW_OFFSET_X), (int)(LISTSCROLLVIEW_OFFSET_Y), 0, 0);
		storeListLayout01.addView(storeListScrollSurfaceView01, storeListScrollSurfaceView01Params);
		
		storeListFrontView01 = new StoreListFrontView(context, finalWidth, finalHeight, zoomRate);
		storeListLayout01.addView(storeListFrontView01, (int)finalWidth, (int)finalHeight);
		
		storeListLayout02 = new StoreListLayout(context, finalWidth, finalHeight, zoomRate);
		storeListLayout02.setBackgroundColor(Color.TRANSPARENT);
		addView(storeListLayout02, (int)finalWidth, (int)finalHeight);
		
		storeListScrollSurfaceView02 = new StoreListScrollSurfaceView02(context, LISTSCROLLVIEW_WIDTH, LISTSCROLLVIEW_HEIGHT, zoomRate, this);
		storeListScrollSurfaceView02.setBackgroundColor(Color.TRANSPARENT);
		RelativeLayout.LayoutParams storeListScrollSurfaceView02Params = new RelativeLayout.LayoutParams((int)LISTSCROLLVIEW_WIDTH, (int)LISTSCROLLVIEW_HEIGHT);
		storeListScrollSurfaceView02Params.setMargins((int)(LISTSCROLLVIEW_OFFSET_X), (int)(LISTSCROLLVIEW_OFFSET_Y), 0, 0);
		storeListLayout02.addView(storeListScrollSurfaceView02, storeListScrollSurfaceView02Params);
		
		storeListFrontView02 = new StoreListFrontView(context, finalWidth, finalHeight, zoomRate);
		storeListLayout02.addView(storeListFrontView02, (int)finalWidth, (int)finalHeight);
		
		// A FrameLayout with no background skips draw(), so it gets a transparent one.
		storeListSelectLayout = new StoreListSelectLayout(context, finalWidth, finalHeight, zoomRate, this);
		storeListSelectLayout.setBackgroundColor(Color.TRANSPARENT);
		addView(storeListSelectLayout, (int)finalWidth, (int)finalHeight);
		
		cpDisplayLayout = new CPDisplayLayout(context, finalWidth, finalHeight, zoomRate);
		cpDisplayLayout.setBackgroundColor(Color.TRANSPARENT);
		cpDisplayLayout.setBackViewParams(170, 394);
		addView(cpDisplayLayout, (int)finalWidth, (int)finalHeight);
		
		alertType0Layout = new AlertType0Layout(context, finalWidth, finalHeight, zoomRate);
		alertType0Layout.setBackgroundColor(Color.TRANSPARENT);
		alertType0Layout.setBackViewParams(0, 140, 320, 200, 0xFFFFFFF0, 3, 0xFF8C644A, 3, 0xFFFFFFF0, 3, Color.BLACK, 20);
		// Alert button presses come back to buttonClick, which routes them by the alert's tag.
		alertType0Layout.delegate = this;
		addView(alertType0Layout, (int)finalWidth, (int)finalHeight);
		
		// The store opens on the ingredient list (select index 0).
		changeListTo((short)2, false);
	}
	
	/**
	 * 重置：隱藏
	 * */
	public void reset(){
		changeNowStatus(-1);
	}
	
	/**
	 * 起始：載入並顯示
	 * */
	public void doInit(){
		changeNowStatus(0);
	}
	
	/**
	 * 控制現在的STATUS
	 * */
	public void changeNowStatus(int _newStatus){
		// Any other status is ignored.
		if(_newStatus==-1){
			setVisibility(View.GONE);
		}
		else if(_newStatus==0){
			// The data is reloaded before the page becomes visible, so the first frame shown is
			// current.
			reload();
			setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 載入
	 * */
	public void reload(){
		refreshListView();
		refreshPoint();
		refreshControlF();
	}
	
	/**
	 * 呈現時的處理
	 * */
	public void doDisplay(){
		// doHidden sets both surface views GONE, so they must be made visible again here.
		storeListScrollSurfaceView01.setVisibility(View.VISIBLE);
		storeListScrollSurfaceView02.setVisibility(View.VISIBLE);
		
		reload();
	}
	
	/**
	 * 隱藏時的處理
	 * */
	public void doHidden(){
		// The alert is closed first so that refreshControlF, run last, no longer sees it.
		hiddenAlert();
		doHiddenAllSurfaceViews();
		
		clearDrawable();
		
		refreshControlF();
	}
	
	/**
	 * 隱藏所有 SurfaceView
	 * */
	public void doHiddenAllSurfaceViews(){
		storeListScrollSurfaceView01.setVisibility(View.GONE);
		storeListScrollSurfaceView02.setVisibility(View.GONE);
	}
	
	/**
	 * Per frame, only while the controller runs and this page is shown: the select arrows and the
	 * delayed buy presses of both lists fire here.
	 */
	public void doLoop(){
		if(mainGameControllerLayout.nowStatus == 0 && this.getVisibility()==View.VISIBLE){
			storeListSelectLayout.doLoop();
			storeListScrollSurfaceView01.doLoop();
			storeListScrollSurfaceView02.doLoop();
		}
	}
	
	/**
	 * 切換列表 1:調理器具 2:旬の食材 (_dir: true from the right arrow, false from the left)
	 * */
	public void changeListTo(short _type, boolean _dir){
		// Only the list being shown reloads. Type 1 maps to select index 1 and type 2 to index 0.
		if(_type==1){
			storeListLayout02.setVisibility(View.GONE);
			storeListLayout01.setVisibility(View.VISIBLE);
			storeListScrollSurfaceView01.reload();
			storeListSelectLayout.changeListIndex((short)1);
		}
		else if(_type==2){
			storeListLayout01.setVisibility(View.GONE);
			storeListLayout02.setVisibility(View.VISIBLE);
			storeListScrollSurfaceView02.reload();
			storeListSelectLayout.changeListIndex((short)0);
		}
	}
	
	/**
	 * 點出ALERT
	 * */
	public void popAlert(){
		alertType0Layout.pop();
		refreshControlF();
	}
	
	/**
	 * 隱藏ALERT
	 * */
	public void hiddenAlert(){
		alertType0Layout.reset();
		refreshControlF();
	}
	
	/**
	 * 檢查現在狀況 去控制是否能動作 主要由ALERT的操作為主
	 * */
	public void refreshControlF(){
		// This starts as true and any blocker clears it. An alert in status 0 or 1, a visible
		// manual or a visible bonus page all block. The manual and bonus may not exist yet.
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
	
	public void refreshPoint(){
		cpDisplayLayout.refresh();
	}
	
	/**
	 * Both lists recompute their buy buttons from the saves and the current cp.
	 */
	public void refreshListView(){
		storeListScrollSurfaceView01.reload();
		storeListScrollSurfaceView02.reload();
	}
	
	public void doWillTerminate(){
		hiddenAlert();
	}
	public void doWillEnterForeground(){
		reload();
	}
	
	/**
	 * Which row of toolLevelsArrayList a utensil of this level buys next, which is also its level
	 * after the buy: -1 buys Lv.1 (row 0); 0 buys Lv.2 (row 1) only once the kitchen level is above
	 * 0; anything else buys nothing (-1).
	 */
	private short getLvBuyCpIndexWithLevel(short _level){
		// For example, level -1 gives row 0. Level 0 gives row 1 with a kitchen level of 2, and -1
		// with a kitchen level of 0. Level 1 gives -1.
		short lvBuyCpIndex = -1;
		if(_level==-1){
			lvBuyCpIndex = 0;
		}
		else if(_level==0){
			if(appDelegate.getTool0LevelWithIndex((short)0)>0){
				lvBuyCpIndex = 1;
			}
		}
		return lvBuyCpIndex;
	}
	
	/**
	 * The price of the next buy of a utensil (type 1) or an ingredient (type 2), or -1 when there is
	 * nothing to buy (owned, unknown, or no catalogue entry).
	 */
	private int getBuyCpWithId(short _type, short _index){
		int buyCp = -1;
		ToolUnitDictionary toolUnitDictionary = appDelegate.getToolDictionaryWithId(_type, _index);
		ToolDataDictionary toolDataDictionary = appDelegate.getToolDataDictionaryWithId(_type, _index);
		if(toolUnitDictionary!=null && toolDataDictionary!=null){
			if(_type==1){
				short lvBuyCpIndex = getLvBuyCpIndexWithLevel(toolUnitDictionary.getLevel());
				// The row must also exist in the catalogue; otherwise there is no price.
				if(lvBuyCpIndex>=0 && toolDataDictionary.toolLevelsArrayList!=null && lvBuyCpIndex<toolDataDictionary.toolLevelsArrayList.size()){
					buyCp = toolDataDictionary.toolLevelsArrayList.get(lvBuyCpIndex).getLvBuyCp();
				}
			}
			else if(_type==2){
				// An ingredient is bought once. With any count the price is -1 and the buy button
				// offers nothing.
				if(toolUnitDictionary.getCount()==0){
					buyCp = toolDataDictionary.getBuyCp();
				}
			}
		}
		return buyCp;
	}
	
	/**
	 * The item's name in the alert: the localized title, and for a utensil the level it is bought
	 * to ("  Lv.1" / "  Lv.2"), as the list shows it.
	 */
	private String getNameStringWithId(short _type, short _index){
		String nameString = "";
		ToolDataDictionary toolDataDictionary = appDelegate.getToolDataDictionaryWithId(_type, _index);
		if(toolDataDictionary!=null){
			String languageString = appDelegate.getLocaleLanguage();
			// Only these locale strings pick a title. Every other locale gets English.
			if(languageString.equals("ja-JP")){
				nameString = toolDataDictionary.getTitleJa();
			}
			else if(languageString.equals("zh-TW")||languageString.equals("zh-HK")){
				nameString = toolDataDictionary.getTitleZhTW();
			}
			else if(languageString.equals("zh-CN")){
				nameString = toolDataDictionary.getTitleZhCN();
			}
			else{
				nameString = toolDataDictionary.getTitleEn();
			}
			
			if(_type==1){
				ToolUnitDictionary toolUnitDictionary = appDelegate.getToolDictionaryWithId(_type, _index);
				if(toolUnitDictionary!=null){
					// In readyBuyWithId this runs only after a price was found, so the index is 0
					// or 1 and the label reads Lv.1 or Lv.2.
					nameString += "  Lv."+(getLvBuyCpIndexWithLevel(toolUnitDictionary.getLevel())+1);
				}
			}
		}
		return nameString;
	}
	
	/**
	 * 確認購入的alert (type 1:調理器具 2:旬の食材, index: 列表的位置)
	 * Nothing to buy shows nothing; too little cp shows the no-cp alert.
	 * */
	public void readyBuyWithId(short _type, short _index){
		// Any open alert is closed first, so only one confirmation is pending.
		hiddenAlert();
		
		// Without a time save nothing is shown.
		if(appDelegate.timeSaveDictionary!=null){
			int buyCp = getBuyCpWithId(_type, _index);
			if(buyCp>=0){
				float nowPoint = appDelegate.timeSaveDictionary.getPoint();
				// A negative balance is clamped to 0 and saved before the comparison, as on the
				// farm.
				if(nowPoint<0.0f){
					nowPoint=0.0f;
					appDelegate.timeSaveDictionary.setPoint(nowPoint);
					mainGameControllerLayout.refreshAndSave();
				}
				
				String nameString = getNameStringWithId(_type, _index);
				
				// The float balance is compared with the int price; a balance exactly equal to the
				// price can buy.
				if(nowPoint<buyCp){
					this.noCPAlertWithNeedCP(nameString, buyCp);
				}
				else{
					String languageString = appDelegate.getLocaleLanguage();
					String titleLabelString = "";
					String contentLabelString0 = "";
					String contentLabelString1 = "";
					String contentLabelString2 = "";
					String contentLabelString3 = "";
					String contentLabelString4 = "";
					
					float contentLabelLanguageOffsetY = 0;
					
					contentLabelString1 = nameString;
					contentLabelString2 = appDelegate.getResources().getString(R.string.Price)+": "+buyCp+"cp";
					
					if(languageString.equals("ja-JP")){
						titleLabelString = "購入";
						contentLabelString3 = "購入します。よろしいですか？";
					}
					else if(languageString.equals("zh-TW")||languageString.equals("zh-HK")){
						titleLabelString = "購買";
						contentLabelString3 = "你確定要購買嗎？";
					}
					else if(languageString.equals("zh-CN")){
						titleLabelString = "购买";
						contentLabelString3 = "你确定要购买吗？";
					}
					else{
						titleLabelString = "Buy";
						contentLabelString3 = "Are you sure you want to buy?";
					}
					
					// A new Typeface is created from the assets on each call.
					alertType0Layout.setTitleLabelParams(titleLabelString, Typeface.createFromAsset(getContext().getAssets(), "APJapanesefontK.ttf"), 0, 10, 28, 0xE5FFFF00, 3, Color.BLACK, 0, 0);
					alertType0Layout.setContentLabelParams(contentLabelString0, contentLabelString1, contentLabelString2, contentLabelString3, contentLabelString4, Typeface.DEFAULT_BOLD, 0, 48+contentLabelLanguageOffsetY, 20, 14, Color.BLACK, 0, 0, 0, 0);
					alertType0Layout.setType((short)0, appDelegate.getResources().getString(R.string.No1), appDelegate.getResources().getString(R.string.Yes1), Typeface.createFromAsset(getContext().getAssets(), "APJapanesefontK.ttf"), 22, Color.BLACK, 0, 0, 0, 0, 0xFFFFFFF0, 2, 0xE5FFFF00, 2, 0xFF8C644A, 2, Color.BLACK, 10, 2, Color.WHITE, true);
					// Tag 1 or 2 (the list type) makes buttonClick buy item subTag on button 1.
					alertType0Layout.tag = _type;
					alertType0Layout.subTag = _index;
					popAlert();
					if(this.getVisibility()==View.VISIBLE){
						appDelegate.doSoundPoolPlay(4);
					}
				}
			}
		}
	}
	
	/**
	 * 沒有足夠的CP 來購入的alert
	 * */
	public void noCPAlertWithNeedCP(String _nameString, int _needcp){
		hiddenAlert();
		float contentLabelLanguageOffsetY = 0;
		
		String languageString = appDelegate.getLocaleLanguage();
		String titleLabelString = "";
		String contentLabelString0 = "";
		String contentLabelString1 = "";
		String contentLabelString2 = "";
		String contentLabelString3 = "";
		String contentLabelString4 = "";
		
		contentLabelString1 = _nameString;
		
		if(languageString.equals("ja-JP")){
			contentLabelString2 = "購入には"+_needcp+"cpがかかります。";
			contentLabelString3 = "cpが足りないようです。";
		}
		else if(languageString.equals("zh-TW")||languageString.equals("zh-HK")){
			contentLabelString2 = "購買需要花費"+_needcp+"cp。";
			contentLabelString3 = "你好像沒有足夠的cp。";
		}
		else if(languageString.equals("zh-CN")){
			contentLabelString2 = "购买需要花费"+_needcp+"cp。";
			contentLabelString3 = "你好像没有足够的cp。";
		}
		else{
			contentLabelString2 = "You need "+_needcp+"cp to buy it.";
			contentLabelString3 = "You don't have enough cp.";
		}
		
		// The title stays empty, so the no-cp alert shows no title. Its left button text is empty
		// as well.
		alertType0Layout.setTitleLabelParams(titleLabelString, Typeface.createFromAsset(getContext().getAssets(), "APJapanesefontK.ttf"), 0, 10, 28, 0xFFFFE826, 3, Color.RED, 0, 0);
		alertType0Layout.setContentLabelParams(contentLabelString0, contentLabelString1, contentLabelString2, contentLabelString3, contentLabelString4, Typeface.DEFAULT_BOLD, 0, 48+contentLabelLanguageOffsetY, 20, 14, Color.BLACK, 0, 0, 0, 0);
		alertType0Layout.setType((short)1, "", "OK", Typeface.createFromAsset(getContext().getAssets(), "APJapanesefontK.ttf"), 22, Color.BLACK, 0, 0, 0, 0, 0xFFFFFFF0, 2, 0xE5FFFF00, 2, 0xFF8C644A, 2, Color.BLACK, 10, 2, Color.WHITE, true);
		// buttonClick only refreshes controlF for 99; nothing is bought.
		alertType0Layout.tag = 99;
		popAlert();
		if(this.getVisibility()==View.VISIBLE){
			appDelegate.doSoundPoolPlay(4);
		}
	}
	
	/**
	 * 購入：扣除cp 調理器具 level+1 (-1->0 時 下一個未知的調理器具變成可購入) 旬の食材 count 0->1
	 * Returns true when paid. The next utensil opens because the kitchen's utensil bar expects the
	 * owned utensils packed at the front of the list.
	 * */
	private boolean doBuyWithId(short _type, short _index){
		boolean buyF = false;
		
		// The price is computed again at payment. If the level, count or balance changed since the
		// alert, the buy is refused and the point is left alone.
		int buyCp = getBuyCpWithId(_type, _index);
		ToolUnitDictionary toolUnitDictionary = appDelegate.getToolDictionaryWithId(_type, _index);
		if(buyCp>=0 && toolUnitDictionary!=null && appDelegate.timeSaveDictionary!=null){
			float nowPoint = appDelegate.timeSaveDictionary.getPoint();
			if(nowPoint>=buyCp){
				if(_type==1){
					// The row index is also the new level: -1 becomes 0 and 0 becomes 1.
					short newLevel = getLvBuyCpIndexWithLevel(toolUnitDictionary.getLevel());
					toolUnitDictionary.setLevel(newLevel);
					if(newLevel==0){
						// Only the utensil right after this one opens, and only from -2 or below
						// to -1. An index past the end gives null and nothing changes.
						ToolUnitDictionary nextToolUnitDictionary = appDelegate.getToolDictionaryWithId((short)1, (short)(_index+1));
						if(nextToolUnitDictionary!=null && nextToolUnitDictionary.getLevel()<=-2){
							nextToolUnitDictionary.setLevel((short)-1);
						}
					}
				}
				else if(_type==2){
					toolUnitDictionary.setCount((short)1);
				}
				
				// Only the in-memory save changes here. buttonClick calls refreshAndSave after a
				// successful buy.
				nowPoint-=buyCp;
				appDelegate.timeSaveDictionary.setPoint(nowPoint);
				
				buyF = true;
			}
		}
		
		return buyF;
	}
	
	//---------INTERFACE-----------------------
	@Override
	public void buttonClick(short _tag, short _subtag, short _buttonIndex) {
		if(_tag==1||_tag==2){//購入
			// Button 1 is the one labelled with R.string.Yes1; any other button just closes the
			// alert.
			if(_buttonIndex==1){
				if(this.doBuyWithId(_tag, _subtag)){
					if(this.getVisibility()==View.VISIBLE){
						appDelegate.doSoundPoolPlay(10);
					}
					mainGameControllerLayout.refreshAndSave();
				}
				// Reloads even when nothing was paid, so the lists and the cp box match the save.
				reload();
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
		storeBackView.clearDrawable();
	}
	
	/**
	 * Releases the children and clears the references. No other method may be called afterwards.
	 */
	public void onDestroy(){
		// Children are released in the reverse of the order they were added.
		if(alertType0Layout!=null){
			alertType0Layout.onDestroy();
			alertType0Layout = null;
		}
		if(cpDisplayLayout!=null){
			cpDisplayLayout.onDestroy();
			cpDisplayLayout = null;
		}
		if(storeListSelectLayout!=null){
			storeListSelectLayout.onDestroy();
			storeListSelectLayout = null;
		}
		if(storeListFrontView02!=null){
			storeListFrontView02.onDestroy();
			storeListFrontView02 = null;
		}
		if(storeListScrollSurfaceView02!=null){
			storeListScrollSurfaceView02.onDestroy();
			storeListScrollSurfaceView02 = null;
		}
		if(storeListLayout02!=null){
			storeListLayout02.onDestroy();
			storeListLayout02 = null;
		}
		if(storeListFrontView01!=null){
			storeListFrontView01.onDestroy();
			storeListFrontView01 = null;
		}
		if(storeListScrollSurfaceView01!=null){
			storeListScrollSurfaceView01.onDestroy();
			storeListScrollSurfaceView01 = null;
		}
		if(storeListLayout01!=null){
			storeListLayout01.onDestroy();
			storeListLayout01 = null;
		}
		if(storeBackView!=null){
			storeBackView.onDestroy();
			storeBackView = null;
		}
		
		mainGameControllerLayout = null;
		appDelegate = null;
	}
}
