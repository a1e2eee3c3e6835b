/*
 * Acts as the root container of the game screen. It stacks a main game page and a full-size top
 * button bar, creates the farm, store and help pages the first time they are selected, and slides
 * manual and bonus overlays in above them. An outside caller drives doLoop once per tick; doLoop
 * passes the tick to the visible pages and, on a countdown, runs the game check and retries
 * pending saves through the AppDelegate. The two save flags are shared by refreshAndSave,
 * nowRefreshAndSave and doLoop. A bonus is granted through SharedPreferences: goToGetWithIndex
 * records a pending bonus when it opens a link, and checkGetBonus redeems it when startGame runs.
 */
package com.calrora.maingame;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.calrora.ck.AppDelegate;
import com.calrora.ck.AppMainActivity;
import com.calrora.ck.R;
import com.calrora.ck_bonus.BonusLayout;
import com.calrora.ck_bonus.BonusPage;
import com.calrora.maingame.sublayout0.MainGameLayout;
import com.calrora.maingame.sublayout1.FarmLayout;
import com.calrora.maingame.sublayout2.StoreLayout;
import com.calrora.maingame.sublayout3.HelpLayout;
import com.calrora.manual.ManualLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MainGameControllerLayout extends FrameLayout {

	/**
	 * Pixel size and scale factor handed to every child page; the sizes are truncated to int when
	 * the children are added.
	 */
	private float finalWidth = 0.0f;
	private float finalHeight = 0.0f;
	private float zoomRate = 1.0f;
	
	/**
	 * -1 means hidden and idle, 0 means shown and running; doLoop only works at 0, and
	 * changeNowStatus switches between the two.
	 */
	public short nowStatus = -1;

	
	/**
	 * True means a save is still pending; each flag is cleared only when its save call returns
	 * true, so a failed save is tried again later by doLoop.
	 */
	private Boolean needSaveTimeSaveF = false;
	private Boolean needSaveMainSavesF= false;
	/**
	 * checkGameLoopCount counts ticks down to the next periodic check; saveCnt counts those checks
	 * down to the next main-save attempt.
	 */
	private short checkGameLoopCount = 0;
	private short saveCnt = 0;

	/**
	 * Taken from the application context in the constructor and cleared in onDestroy.
	 */
	private AppDelegate appDelegate = null;
	
	/**
	 * Created on demand by the init methods, so each stays null until its page is first shown and
	 * every use is null-checked.
	 */
	private HelpLayout helpLayout = null;
	private StoreLayout storeLayout = null;
	private FarmLayout farmLayout = null;
	private MainGameLayout mainGameLayout = null;
	private TopButtonsLayout topButtonsLayout = null;
	/**
	 * Overlays are created on demand and are kept GONE until their display methods are called.
	 */
	public ManualLayout manualLayout = null;
	public BonusLayout bonusLayout = null;

	
	
	/**
	 * The main game page is added before the top button bar so that the bar draws above it. The
	 * view ends hidden through changeNowStatus(-1), so doInit or startGame must run before
	 * anything is shown or looped.
	 */
	public MainGameControllerLayout(Context context,float _finalwidth,float _finalheight,float _zoomrate,AppMainActivity _appMainActivity) {
		super(context);
		
		appDelegate = (AppDelegate) context.getApplicationContext();

		finalWidth = _finalwidth;
		finalHeight = _finalheight;
		zoomRate = _zoomrate;

		needSaveTimeSaveF = false;
		needSaveMainSavesF = false;
		
		checkGameLoopCount = 0;
		
		saveCnt = 0;
		
		nowStatus = -1;

		mainGameLayout = new MainGameLayout(context, finalWidth, finalHeight, zoomRate,this);
		mainGameLayout.setBackgroundColor(Color.BLACK);
		addView(mainGameLayout, (int)finalWidth,(int)finalHeight);
		mainGameLayout.reset();
		
		topButtonsLayout = new TopButtonsLayout(context, finalWidth, finalHeight, zoomRate, this);
		topButtonsLayout.setBackgroundColor(Color.TRANSPARENT);
		addView(topButtonsLayout, (int)finalWidth,(int)finalHeight);
		topButtonsLayout.reset();
		
		changeNowStatus(-1);

	}//end public MainGameControllerLayout
	
	/**
	 * Repeat calls do nothing once the page exists. Index 0 puts the page beneath every child
	 * already added, so the button bar and the overlays stay on top.
	 */
	public void initFarmLayout(){
		
		if(farmLayout==null){

			farmLayout = new FarmLayout(getContext(), finalWidth, finalHeight, zoomRate, this);
			farmLayout.setBackgroundColor(Color.BLACK);
			RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams((int)(finalWidth),(int)(finalHeight));
			addView(farmLayout, 0, layoutParams1);
			farmLayout.reset();
			farmLayout.doInit();

		}
	}
	
	public void initHelpLayout(){
		
		if(helpLayout==null){

			helpLayout = new HelpLayout(getContext(), finalWidth, finalHeight, zoomRate,this);
			helpLayout.setBackgroundColor(0xFFDDB184);
			RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams((int)(finalWidth),(int)(finalHeight));
			addView(helpLayout, 0, layoutParams1);
			helpLayout.reset();
			helpLayout.doInit();
		}
		
	}
	
	public void initStoreLayout(){
		
		if(storeLayout==null){

			storeLayout = new StoreLayout(getContext(), finalWidth, finalHeight, zoomRate,this);
			storeLayout.setBackgroundColor(Color.BLACK);
			RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams((int)(finalWidth),(int)(finalHeight));
			addView(storeLayout, 0, layoutParams1);
			storeLayout.reset();
			storeLayout.doInit();
			
		}
		
		
	}
	
	/**
	 * Overlays are appended at the end of the child list, so they draw above every page and the
	 * bar; they are neither reset nor initialised here.
	 */
	public void initManualLayout(){
		if(manualLayout==null){
			manualLayout = new ManualLayout(getContext(), finalWidth, finalHeight, zoomRate, this);
			manualLayout.setBackgroundColor(Color.BLACK);
			manualLayout.setVisibility(View.GONE);
			addView(manualLayout, (int)finalWidth,(int)finalHeight);
		}
	}
	
	public void initBonusLayout(){
		if(bonusLayout==null){
			bonusLayout = new BonusLayout(getContext(), finalWidth, finalHeight, zoomRate, this);
			bonusLayout.setBackgroundColor(Color.TRANSPARENT);
			bonusLayout.setVisibility(View.GONE);
			addView(bonusLayout, (int)finalWidth,(int)finalHeight);
		}
	}
	
	/**
	 * Saves at once instead of waiting for doLoop. The main save is requested with type 1, the
	 * same type that doLoop uses.
	 */
	public void nowRefreshAndSave(){
		if (appDelegate.doSaveTimeSaveDictionaryOperation()) {
			needSaveTimeSaveF = false;
			Log.d("MainGameControllerLayout", "appMainActivity.doSaveTimeSaveDictionaryOperation()");
		}
		else {
			needSaveTimeSaveF = true;
		}
		if (appDelegate.doSaveMainSavesDictionaryOperationWithType((short)1)) {
			needSaveMainSavesF = false;
			Log.d("MainGameControllerLayout", "appMainActivity.doSaveMainSavesDictionaryOperationWithType((short)1) ");
		}
		else {
			needSaveMainSavesF = true;
		}

	}//end public void nowRefreshAndSave
	
	/**
	 * Only marks both saves as pending: the time save is attempted at the next periodic check, and
	 * the main save at the next check on which saveCnt reaches zero.
	 */
	public void refreshAndSave(){
		needSaveTimeSaveF = true;
		needSaveMainSavesF = true;
		

	}//end public void refreshAndSave
	
	/**
	 * Shows the view, re-initialises every page that already exists, selects button 0 (the main
	 * game page, by doViewChange's mapping), marks both saves pending and then starts the game.
	 */
	public void doInit(){
		changeNowStatus(0);

		if(helpLayout!=null){
			helpLayout.doInit();
		}

		if(farmLayout!=null){
			farmLayout.doInit();
		}
		
		if(storeLayout!=null){
			storeLayout.doInit();
		}

		if(mainGameLayout!=null){
			mainGameLayout.doInit();
		}
		
		if(topButtonsLayout!=null){
			topButtonsLayout.start();
			topButtonsLayout.selectButtonWithIndex((short)0,(short)1);
		}
		// With both counters at 0, the first doLoop tick takes them to -1, so the first check and
		// both save attempts happen on that very tick.
		checkGameLoopCount = 0;

		saveCnt = 0;
		
		refreshAndSave();

		startGame();
		
	}//end public void doInit
	
	/**
	 * Resumes only when the AppDelegate status is 1, because doWillEnterForeground checks that.
	 */
	public void returnToMainGame(){
		
		doWillEnterForeground();
    	
	}
	
	public void startGame(){
		
		// Does nothing when the view is already running; checkGetBonus may then grant points and
		// show a dialog.
		changeNowStatus(0);
		checkGetBonus();
	
	}//end public void startGame
	
	public void timeoutGame(){
		
		changeNowStatus(-1);
	}
	
	/**
	 * When nowStatus starts at 0, it saves at once and timeoutGame sets it to -1. Starting from 0
	 * or -1 it therefore ends at -1, and backToSavesCheck runs.
	 */
	public void doWillTerminate(){
		
		if(nowStatus==0){
			//当前正在游戏的
			nowRefreshAndSave();
			
			timeoutGame();
		}

		// Closes both overlays without animation; a close that happens also calls doViewChange.
		doBonusLayoutHidden(false);
		doManualLayoutHidden(false);
		
		if(mainGameLayout!=null){
			mainGameLayout.doWillTerminate();
		}

		if(farmLayout!=null){
			farmLayout.doWillTerminate();
		}
		
		if(storeLayout!=null){
			storeLayout.doWillTerminate();
		}
		
		if(nowStatus==-1){
			appDelegate.backToSavesCheck();
		}
		
	}//end public void doWillTerminate
	
	public void doWillEnterForeground(){
		Log.d("doWillEnterForeground", "doWillEnterForeground ggg");
		
		// Status 1 is the same AppDelegate status that doLoop requires. The counters are reset so
		// the check runs on the next tick, and doViewChange restores the visibility of the
		// selected page.
		if(appDelegate.getNowStatus()==1){
	    	
	    	if(mainGameLayout!=null){
				mainGameLayout.doWillEnterForeground();
			}

			if(farmLayout!=null){
				farmLayout.doWillEnterForeground();
			}
			
			if(storeLayout!=null){
				storeLayout.doWillEnterForeground();
			}
			
			if(helpLayout!=null){
				helpLayout.doWillEnterForeground();
			}

			checkGameLoopCount = 0;

			saveCnt = 0;
			
			refreshAndSave();
			startGame();
			
			doViewChange();
		}
	}

	
	/**
	 * Values other than -1 and 0 are ignored. The change to 0 happens only from -1, so repeated
	 * startGame calls do not touch the visibility; the change to -1 always hides the view and
	 * zeroes both counters.
	 */
	public void changeNowStatus(int _newStatus){
		Log.d("MainGameControllerLayout", "changeNowStatus " + _newStatus);
		if(_newStatus==-1){
			setVisibility(View.GONE);
			nowStatus = -1;				
			
			checkGameLoopCount = 0;

			saveCnt = 0;
			
		}
		else if(_newStatus==0){
			if(nowStatus==-1){
				nowStatus = 0;

				setVisibility(View.VISIBLE);
			}
		}
		
	}//end public void changeNowStatus
	
	/**
	 * Works only while the AppDelegate status is 1 and nowStatus is 0. The overlays, the bar and
	 * the main game page get their tick before the periodic block; the farm, store and help pages
	 * get theirs after it.
	 */
	public void doLoop(){
		if(appDelegate.getNowStatus()==1 && nowStatus==0){
			
			if( bonusLayout!=null && bonusLayout.getVisibility()==View.VISIBLE ) {
				bonusLayout.doLoop();
			}
			if(manualLayout!=null && manualLayout.getVisibility()==View.VISIBLE) {
				manualLayout.doLoop();
			}
			if( topButtonsLayout!=null && topButtonsLayout.getVisibility()==View.VISIBLE ) {
				topButtonsLayout.doLoop();
			}
			
			
			if( mainGameLayout!=null && mainGameLayout.getVisibility()==View.VISIBLE ) {
				
				mainGameLayout.animeGameLoop();
			}

			// Example: if CHECK_GAME_LOOP_CNT were 5 and SAVE_CNT_MAX were 3, a check would run
			// every 5 ticks and a main-save attempt every 15 ticks.
			checkGameLoopCount--;
			
			if(checkGameLoopCount<=0){
				checkGameLoopCount = appDelegate.CHECK_GAME_LOOP_CNT;
				
				if(mainGameLayout!=null){
					mainGameLayout.checkGameLoop();
				}

				// While it stays pending, the time save is retried on every check.
				if(needSaveTimeSaveF){
					if (appDelegate.doSaveTimeSaveDictionaryOperation()) {
						needSaveTimeSaveF = false;
					}
				}

				// The main save is attempted only on every SAVE_CNT_MAX-th check. A pending save
				// can therefore wait up to that many checks after refreshAndSave.
				saveCnt--;
				if(saveCnt<=0){
					saveCnt = appDelegate.SAVE_CNT_MAX;
					
					if(needSaveMainSavesF){
						if (appDelegate.doSaveMainSavesDictionaryOperationWithType((short)1)) {
							needSaveMainSavesF = false;
						}
					}
				}

			}//end if checkGameLoopCount<=0
			
			if( farmLayout!=null && farmLayout.getVisibility()==View.VISIBLE ) {
				farmLayout.doLoop();
			}
			
			if( storeLayout!=null && storeLayout.getVisibility()==View.VISIBLE ) {
				storeLayout.doLoop();
			}
			
			if( helpLayout!=null && helpLayout.getVisibility()==View.VISIBLE ) {
				helpLayout.doLoop();
			}
			
		}
		
	}//end public void doLoop
	
	/**
	 * Does nothing without the button bar. Buttons map 0 to the main game page, 1 to farm, 2 to
	 * store and 3 to help. All four pages are hidden first, with their surface views hidden before
	 * the page itself. The page of the old index then gets doHidden; index 3 has no such step.
	 * Finally the page of the new index is created if needed and shown. Any other index leaves
	 * every page hidden.
	 */
	public void doViewChange(){
		if( topButtonsLayout!=null ){

			if(helpLayout!=null){
				helpLayout.setVisibility(View.GONE);
			}
			if(storeLayout!=null){
				storeLayout.doHiddenAllSurfaceViews();
				storeLayout.setVisibility(View.GONE);
			}
			if(farmLayout!=null){
				farmLayout.doHiddenAllSurfaceViews();
				farmLayout.setVisibility(View.GONE);
			}
			if(mainGameLayout!=null){
				mainGameLayout.doHiddenAllSurfaceViews();
				mainGameLayout.setVisibility(View.GONE);
			}
			
			if( topButtonsLayout.oldButtonIndex==0 ){

				if(mainGameLayout!=null){
					mainGameLayout.doHidden();
				}

			}
			else if( topButtonsLayout.oldButtonIndex==1 ){

				if(farmLayout!=null){
					farmLayout.doHidden();
				}

			}
			else if( topButtonsLayout.oldButtonIndex==2 ){
				if(storeLayout!=null){
					storeLayout.doHidden();
				}
			}
			else if( topButtonsLayout.oldButtonIndex==3 ){
				
			}

			if( topButtonsLayout.nowButtonIndex==0 ){

				if(mainGameLayout!=null){
					mainGameLayout.setVisibility(View.VISIBLE);
					mainGameLayout.doDisplay();
				}

			}
			else if( topButtonsLayout.nowButtonIndex==1 ){

				initFarmLayout();
				
				if(farmLayout!=null){
					farmLayout.setVisibility(View.VISIBLE);
					farmLayout.doDisplay();
				}

			}
			else if( topButtonsLayout.nowButtonIndex==2 ){
				initStoreLayout();
				
				if(storeLayout!=null){
					storeLayout.setVisibility(View.VISIBLE);
					storeLayout.doDisplay();
				}
			}
			else if( topButtonsLayout.nowButtonIndex==3 ){
				initHelpLayout();
				
				if(helpLayout!=null){
					helpLayout.setVisibility(View.VISIBLE);
					helpLayout.doDisplay();
				}
			}
			
			// The bar is made visible again here because both overlays hide it at the end of their
			// slide-in.
			topButtonsLayout.setVisibility(View.VISIBLE);
			topButtonsLayout.refreshControlF();
			
			
		}//end if topButtonsLayout!=null
		
	}//end public void doViewChange
	
	/**
	 * The manual is created if missing and the bonus overlay is closed. Then the manual slides up
	 * from one full height below over 400 ms. The pages and the bar underneath stay visible until
	 * the animation ends, so they show behind the sliding overlay.
	 */
	public void doManualLayoutDisplay(short _manualIndex){
		if(manualLayout==null){
			initManualLayout();
		}
		manualLayout.changeManualIndex(_manualIndex);
		
		manualLayout.setVisibility(View.VISIBLE);
		
		if( bonusLayout!=null ) {
			bonusLayout.doHidden();
			bonusLayout.setVisibility(View.GONE);
		}
		
		if( topButtonsLayout!=null ) {
			topButtonsLayout.refreshControlF();
		}
		
	    // X stays at 0 while Y moves from finalHeight to 0: the animation starts one screen below
	    // and ends in place.
	    Animation theMoveEffect = new TranslateAnimation(0, 0.0f, finalHeight, 0.0f);
	    theMoveEffect.setDuration(400);
	    theMoveEffect.setAnimationListener(new Animation.AnimationListener() {  
             
	        // Hiding the pages only here keeps them from vanishing before the overlay covers the
	        // screen.
	        public void onAnimationEnd(Animation animation) {  
	        	if(helpLayout!=null){
					helpLayout.setVisibility(View.GONE);
				}
				if(storeLayout!=null){
					storeLayout.doHiddenAllSurfaceViews();
					storeLayout.setVisibility(View.GONE);
				}
				if(farmLayout!=null){
					farmLayout.doHiddenAllSurfaceViews();
					farmLayout.setVisibility(View.GONE);
				}
				if(mainGameLayout!=null){
					mainGameLayout.doHiddenAllSurfaceViews();
					mainGameLayout.setVisibility(View.GONE);
				}
				
				if(topButtonsLayout!=null){
					topButtonsLayout.setVisibility(View.GONE);
				}
	        }  
           
	        public void onAnimationRepeat(Animation animation) {  
	        }  
           
	        public void onAnimationStart(Animation animation) {  
	        }  
	    });
	    manualLayout.startAnimation(theMoveEffect);
	   
	}//end public void doManualLayoutDisplay
	
	/********************
	 * 
	 * 隐藏manualLayout
	 * 
	 ********************/
	public void doManualLayoutHidden(boolean animeF){
		
		// Acts only while the manual is showing. It is hidden and cleared first, and doViewChange
		// brings back the selected page and the bar.
		if( (manualLayout!=null) && (manualLayout.getVisibility()==View.VISIBLE) ) {
			manualLayout.clearDrawable();
			manualLayout.setVisibility(View.GONE);
			doViewChange();
			if(animeF) {
			    // With animeF, the manual view is given a 500 ms move from Y 0 down to
			    // finalHeight.
			    Animation theMoveEffect = new TranslateAnimation(0, 0.0f,0.0f,finalHeight);
			    theMoveEffect.setDuration(500);
			    theMoveEffect.setAnimationListener(new Animation.AnimationListener() {  
		             
			        public void onAnimationEnd(Animation animation) {  
						
			        }  
		           
			        public void onAnimationRepeat(Animation animation) {  
			        }  
		           
			        public void onAnimationStart(Animation animation) {  
			        }  
			    }); 
			    manualLayout.startAnimation(theMoveEffect);
			}
		}
		
	}//end public void doManualLayoutHidden
	
	/********************
	 * 
	 * //获取到相应BonusPage网址
	 * 
	 ********************/
	public void goToGetWithIndex(BonusPage _bonusPage,short type){

		// Type 0 opens the link and also records a pending bonus; any other type only opens the
		// link. A link needs at least 10 characters. The bonus is recorded only when the key has
		// at least 3 characters, the bonus is 0 or more, and the preferences exist.
		if (type == 0) {
			//获取到相应BonusPage网址
			if(_bonusPage.urlString!=null){
				if(_bonusPage.urlString.length()>=10){

					Uri uri = Uri.parse(_bonusPage.urlString);
					Intent intent = new Intent(Intent.ACTION_VIEW,uri);
					getContext().startActivity(intent);
					SharedPreferences.Editor editor;
					if(_bonusPage.openDateKeyString!=null){
						if(_bonusPage.openDateKeyString.length()>=3){
							if(_bonusPage.bonus>=0){
								if(appDelegate.defaultSharedPreferences!=null){
									editor = appDelegate.defaultSharedPreferences.edit();
									editor.putBoolean("get_bonus_active", true);
									// The stored key names the preference entry that checkGetBonus
									// later uses to hold the time of the last redemption for this
									// page.
									editor.putString("openDateKey", _bonusPage.openDateKeyString);
									// The locale code picks the dialog title and text that
									// checkGetBonus shows later; any code not listed gets the
									// English text.
									String languageString = bonusLayout.mainGameControllerLayout.appDelegate.getLocaleLanguage();
									String titleString = "";
									String contentString = "";
									if (languageString.equals("ja-JP")) {
										titleString = "cp獲得";
										contentString = _bonusPage.bonus + "cp獲得しました。";
									}
									else if( languageString.equals("zh-TW") ||  languageString.equals("zh-HK")) {
										titleString = "獲得cp";
										contentString = "獲得了" + _bonusPage.bonus + "。";
									}
									else if ( languageString.equals("zh-CN") ) {
										titleString = "获得cp";
										contentString = "获得了" + _bonusPage.bonus + "。";
									}
									else {
										titleString = "Got cp";
										contentString = "You got " + _bonusPage.bonus + "cp.";
									}
									editor.putString("title",titleString);
									editor.putString("content", contentString);
									editor.putInt("bonus", _bonusPage.bonus);
									// commit writes the pending bonus synchronously, so it is
									// already stored when checkGetBonus runs after the user
									// returns.
									editor.commit();
								}
							}
						}
					} //end if(_bonusPage.openDateKeyString!=null)
				
				}//end _bonusPage.urlString.length()>=10
			}//end  if(_bonusPage.urlString!=null)
		} else {
			if (_bonusPage.urlString != null) {
				if (_bonusPage.urlString.length() >= 10) {

					Uri uri = Uri.parse(_bonusPage.urlString);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					getContext().startActivity(intent);
				}//end _bonusPage.urlString.length()>=10
			}//end  if(_bonusPage.urlString!=null)
		}
	}//end public void goToGetWithIndex
	
	/********************
	 * 
	 * 检查是否有bonus
	 * 
	 ********************/
	public boolean checkGetBonus(){
		// Does nothing without timeSaveDictionary and the preferences. A bonus is pending when
		// get_bonus_active is true and bonus is 0 or more. It is granted at most once per calendar
		// day for each key.
		boolean getBonusF = false;
		
		if (appDelegate.timeSaveDictionary == null) {
			
		}
		else {
			if (appDelegate.defaultSharedPreferences != null) {
				SharedPreferences.Editor editor = appDelegate.defaultSharedPreferences.edit();
				int gotBonus = appDelegate.defaultSharedPreferences.getInt("bonus", -1);
				if(appDelegate.defaultSharedPreferences.getBoolean("get_bonus_active", false) && (gotBonus >=0)) {
						
						//跳转到打开的网址了
						String openDateKeyString = appDelegate.defaultSharedPreferences.getString("openDateKey","");
						if(openDateKeyString.length()>=3){
							// A timestamp stored under the page's own key: a redemption earlier on
							// the same day only refreshes the timestamp, while any other day
							// grants the bonus.
							String openDateString = appDelegate.defaultSharedPreferences.getString(openDateKeyString,"");
							SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
							SimpleDateFormat sdfday = new SimpleDateFormat("yyyy/MM/dd");
							Date nowDate = new Date();
							if(openDateString.length()>=0){
								String opendateDayString = "";
								try {
									// An empty or unparseable stored value throws here and leaves
									// the day string empty. That never equals today, so a
									// first-time key is granted the bonus.
									opendateDayString = sdfday.format(sdf.parse(openDateString));
								} catch (ParseException e) {
									e.printStackTrace();
								}
								String nowdateDayString = sdfday.format(nowDate); 
								if(opendateDayString.equals(nowdateDayString)){
									editor.putString(openDateKeyString, sdf.format(nowDate));
								}else{
									editor.putString(openDateKeyString, sdf.format(nowDate));
									getBonusF = true;
								}
								
							}else{
								editor.putString(openDateKeyString, sdf.format(nowDate));
								getBonusF = true;
							}
						}//end if(openDateKeyString.length()>=3)

						if(getBonusF){
							// A negative balance is raised to 0 before the bonus is added: for
							// example, a point of -3 with a bonus of 10 becomes 0 + 10 = 10.
							float nowPoint = appDelegate.timeSaveDictionary.getPoint();
							if(nowPoint<0){
								nowPoint = 0;
							}
							nowPoint += gotBonus;
							appDelegate.timeSaveDictionary.setPoint(nowPoint);
							
							refreshAndSave();
							//获得cp
							
							doViewChange();
							
							// The title and text were written by goToGetWithIndex. The OK button
							// plays sound 1, and sound 8 plays at once if this view is visible.
							new AlertDialog.Builder(getContext()).setTitle(appDelegate.defaultSharedPreferences.getString("title", "")).setMessage(appDelegate.defaultSharedPreferences.getString("content", "")).setPositiveButton(R.string.OK,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											appDelegate.doSoundPoolPlay(1);
									}
							}).show();
							if(getVisibility()==View.VISIBLE){
								appDelegate.doSoundPoolPlay(8);
							}
			
						}//end if(getBonusF)
				}//end if get_bonus_active && gotBonus>=0
					
				// Whenever the preferences exist, the pending bonus is cleared whether or not it
				// was granted. Each link open can therefore pay out at most once, and a key
				// shorter than 3 characters just drops the bonus.
				editor.putBoolean("get_bonus_active", false);
				editor.putString("openDateKey", "");
				editor.putString("title", "");
				editor.putString("content", "");
				editor.putInt("bonus", -1);
				editor.commit();
				
			}//end if (appDelegate.defaultSharedPreferences != null) {

		}//end if (appDelegate.timeSaveDictionary == null) {
		

		return getBonusF;
		
	}//end public boolean checkGetBonus
	
	/********************
	 * 
	 * 出示 bonusLayout
	 * 
	 ********************/
	public void doBonusLayoutDisplay(){
		// Works like doManualLayoutDisplay with the roles swapped: the bonus overlay is created if
		// missing, the manual is closed, and the bonus page slides up over 400 ms.
		if(bonusLayout==null){
			initBonusLayout();
		}
		
		bonusLayout.doDisplay();
		
		bonusLayout.setVisibility(View.VISIBLE);
		
		if( manualLayout!=null ) {
			manualLayout.clearDrawable();
			manualLayout.setVisibility(View.GONE);
		}
		if( topButtonsLayout!=null ) {
			topButtonsLayout.refreshControlF();
		}
		
	    Animation theMoveEffect = new TranslateAnimation(0, 0.0f, finalHeight, 0.0f);
	    theMoveEffect.setDuration(400);
	    theMoveEffect.setAnimationListener(new Animation.AnimationListener() {  
             
	        // Checks the manual again at the end, because it may have been opened during the
	        // slide.
	        public void onAnimationEnd(Animation animation) {  
	        	if( manualLayout!=null && manualLayout.getVisibility()==View.VISIBLE ) {
					manualLayout.clearDrawable();
					manualLayout.setVisibility(View.GONE);
				}
	        	if(helpLayout!=null){
					helpLayout.setVisibility(View.GONE);
				}
				if(storeLayout!=null){
					storeLayout.doHiddenAllSurfaceViews();
					storeLayout.setVisibility(View.GONE);
				}
				if(farmLayout!=null){
					farmLayout.doHiddenAllSurfaceViews();
					farmLayout.setVisibility(View.GONE);
				}
				if(mainGameLayout!=null){
					mainGameLayout.doHiddenAllSurfaceViews();
					mainGameLayout.setVisibility(View.GONE);
				}
				
				if(topButtonsLayout!=null){
					topButtonsLayout.setVisibility(View.GONE);
				}
	        }  
           
	        public void onAnimationRepeat(Animation animation) {  
	        }  
           
	        public void onAnimationStart(Animation animation) {  
	        }  
		});      
	    bonusLayout.startAnimation(theMoveEffect);
	}//end public void doBonusLayoutDisplay
	
	/********************
	 * 
	 * 隐藏bonusLayout
	 * 
	 ********************/
	public void doBonusLayoutHidden(boolean animeF){
		// Acts only while the bonus overlay is showing. It hides it, restores the selected page
		// and bar through doViewChange, and with animeF starts a 500 ms move down by finalHeight.
		if ((bonusLayout != null) && (bonusLayout.getVisibility() == View.VISIBLE)) { 
			bonusLayout.doHidden();
			bonusLayout.setVisibility(View.GONE);
			
			doViewChange();

			if(animeF) {
			    Animation theMoveEffect = new TranslateAnimation(0, 0.0f,0.0f,finalHeight);
			    theMoveEffect.setDuration(500);
			    theMoveEffect.setAnimationListener(new Animation.AnimationListener() {  
		             
			        public void onAnimationEnd(Animation animation) {  
						
			        }  
		           
			        public void onAnimationRepeat(Animation animation) {  
			        }  
		           
			        public void onAnimationStart(Animation animation) {  
			        }  
			    }); 
			    bonusLayout.startAnimation(theMoveEffect);
			}

		}
	}//end public void doBonusLayoutHidden
	
	/**
	 * Tears down the overlays first and then the pages and the bar, nulling each reference.
	 * appDelegate is cleared as well, and methods such as doLoop, startGame and nowRefreshAndSave
	 * dereference it.
	 */
	public void onDestroy(){
		
		if(bonusLayout!=null){
			bonusLayout.onDestroy();
			bonusLayout = null;
		}
		if(manualLayout!=null){
			manualLayout.onDestroy();
			manualLayout = null;
		}
		if(helpLayout!=null){
			helpLayout.onDestroy();
			helpLayout = null;
		}
		if(storeLayout!=null){
			storeLayout.onDestroy();
			storeLayout = null;
		}
		if(farmLayout!=null){
			farmLayout.onDestroy();
			farmLayout = null;
		}
		
		if(mainGameLayout!=null){
			mainGameLayout.onDestroy();
			mainGameLayout = null;
		}
		
		if(topButtonsLayout!=null){
			topButtonsLayout.onDestroy();
			topButtonsLayout = null;
		}
		
		appDelegate = null;

		
	}//end public void onDestroy

}//end public class MainGameControllerLayout
