/*
 * Draws a vertically scrolling store list of type-1 tools on a SurfaceView, one row per tool with
 * an icon, a name with its level, a price and a buy button. reload() reads tool levels and point
 * totals from appDelegate, sets each row's button state (hidden, buyable or short of points) and
 * the scroll range, then redraws on a new thread. onTouch arms a buyable button on press, scrolls
 * on drag and, on release, hands an armed row to storeLayout.readyBuyWithId. doLoop counts the
 * same armed press down and buys on its own once the count runs out. offsetScrollY,
 * selectedBuyButtonIndex, buyButtonClickCnt and buyButtonsStatusArray are the state these paths
 * share.
 */
package com.calrora.maingame.sublayout2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Debug;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.calrora.ck.AppDelegate;
import com.calrora.ck.R;
import com.calrora.ckunit.ToolDataDictionary;
import com.calrora.ckunit.ToolLevelDictionary;
import com.calrora.ckunit.ToolUnitDictionary;
import com.calrora.custom.MyDraw;

//スクロールレイヤーのクラス
public class StoreListScrollSurfaceView01 extends SurfaceView implements SurfaceHolder.Callback,  View.OnTouchListener{

	/**
	 * Source of tool data, icons, locale, points and resources; the cast means the application
	 * object must be an AppDelegate or construction throws ClassCastException.
	 */
	private AppDelegate appDelegate;

	/**
	 * Gates touches and purchases through controlF and storeListLayout01 visibility, and receives
	 * readyBuyWithId.
	 */
	private StoreLayout storeLayout;	//親クラス
	
	private float finalWidth = 0.0f;	//幅
	/**
	 * Visible viewport height; it stays fixed, while finalHeight grows with the row count.
	 */
	private float originHeight = 0.0f;	//最小の高さ
	private float finalHeight = 0.0f;	//全て展開したときのメニューの高さ
	
	/**
	 * Scale factor applied to every base dimension below, e.g. 2.0 makes rows 120 units tall.
	 */
	private float zoomRate = 1.0f;

	//スクロール
	private float preScrollX = -9999.0f;
	/**
	 * Last touch Y used to compute the drag delta; -9999 marks "no touch yet". preScrollX is only
	 * stored and returned.
	 */
	private float preScrollY = -9999.0f;
	
	//購入ボタン
	short[] buyButtonsStatusArray;	//各アイテムの購入ボタンの状態を示す配列 -1非表示	0購入可能	1ポイント不足
	/**
	 * Row whose button is pressed; -1 means none.
	 */
	private short selectedBuyButtonIndex = -1;	//インデックス数
	/**
	 * Set to 2 on press; doLoop decrements it and buys when it reaches 0; -1 means idle.
	 */
	private short buyButtonClickCnt = -1;	//クリック後の残りカウント

	/**
	 * Largest allowed offsetScrollY; reload sets it to finalHeight - originHeight, or 0 when the
	 * rows fit.
	 */
	private float offsetScrollYMax = 0.0f;
	/**
	 * How far the content is scrolled up, in view units; every row and hit test subtracts it.
	 */
	public float offsetScrollY = 0.0f;
	

	private SurfaceHolder surfaceHolder;
	private MyDraw myDraw;

	/**
	 * Precomputes every layout size by multiplying base sizes by _zoomrate; _finalheight becomes
	 * both the viewport and the initial content height.
	 */
	public StoreListScrollSurfaceView01(Context context, float _finalwidth, float _finalheight, float _zoomrate, StoreLayout _storeLayout) {
		super(context);
		
		appDelegate = (AppDelegate)context.getApplicationContext();

		storeLayout = _storeLayout;
		
		finalWidth = _finalwidth;
		// Both start equal; reload enlarges finalHeight only when there are more than four rows.
		originHeight = _finalheight;
		finalHeight = _finalheight;
		
		zoomRate = _zoomrate;

		// Until reload runs, dragging can scroll up to one viewport height.
		offsetScrollYMax = originHeight;
		offsetScrollY = 0;

		this.setPreScrollPoint(-9999, -9999);
		selectedBuyButtonIndex = -1;
		buyButtonClickCnt = -1;
		
		// The icon is a 60x60 square at zoom 1, starting 5 units in and 1 unit above the row top.
		this.smallImageOffsetX = 5.0f * zoomRate;
		this.smallImageOffsetY = -1.0f * zoomRate;
		this.smallImageWidth = 60.0f * zoomRate;
		this.smallImageHeight = 60.0f * zoomRate;
		
		//描画準備
		Paint newPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);

		// Japanese and any unlisted locale use the APJapanesefontK asset at 16; the three Chinese
		// locales use the bold system face at 15.
		String languageString = appDelegate.getLocaleLanguage();
		if(languageString.equals("ja-JP")){
			//Item名
			nameLabelTypeface = Typeface.createFromAsset(this.getContext().getAssets(), appDelegate.APJapanesefontK);
			nameLabelFontSize = 16.0f * zoomRate;
			
			//値段ラベル
			priceTitleLabelTypeface = Typeface.createFromAsset(this.getContext().getAssets(), appDelegate.APJapanesefontK);
			priceTitleLabelFontSize = 16.0f * zoomRate;
		}else if(languageString.equals("zh-TW") || languageString.equals("zh-HK")){
			//Item名
			nameLabelTypeface = Typeface.DEFAULT_BOLD;
			nameLabelFontSize = 15.0f * zoomRate;
			
			//値段ラベル
			priceTitleLabelTypeface = Typeface.DEFAULT_BOLD;
			priceTitleLabelFontSize = 15.0f * zoomRate;
			
		}else if(languageString.equals("zh-CN")){
			//Item名
			nameLabelTypeface = Typeface.DEFAULT_BOLD;
			nameLabelFontSize = 15.0f * zoomRate;
			
			//値段ラベル
			priceTitleLabelTypeface = Typeface.DEFAULT_BOLD;
			priceTitleLabelFontSize = 15.0f * zoomRate;
		}else{
			nameLabelTypeface = Typeface.createFromAsset(this.getContext().getAssets(), appDelegate.APJapanesefontK);
			nameLabelFontSize = 16.0f * zoomRate;
			
			//値段ラベル
			priceTitleLabelTypeface = Typeface.createFromAsset(this.getContext().getAssets(), appDelegate.APJapanesefontK);
			priceTitleLabelFontSize = 16.0f * zoomRate;
		}
		nameLabelStroke1Width = 0.2f * zoomRate;
		nameLabelStroke2Width = 3.0f * zoomRate;
		nameLabelOffsetX = 68.0f * zoomRate;
		// Offsets are relative to a row's top and include the font size; at zoom 1 in Japanese the
		// name sits at 6 + 16 = 22.
		nameLabelOffsetY = 6.0f * zoomRate + nameLabelFontSize;

		priceTitleLabelStroke1Width = 0.2f * zoomRate;
		newPaint.setTypeface(this.priceTitleLabelTypeface);
		newPaint.setTextSize(this.priceTitleLabelFontSize);
		// Leading space and trailing colon are part of the label text.
		priceTitleLabelString = " " + appDelegate.getResources().getString(R.string.Price) + ":";
		priceTitleLabelOffsetX = 68.0f * zoomRate;
		priceTitleLabelOffsetY = 33.0f * zoomRate + priceTitleLabelFontSize;

		priceLabelFontSize = 16.0f * zoomRate;
		priceLabelStroke1Width = 0.2f * zoomRate;
		priceLabelStroke2Width = 3.0f * zoomRate;
		priceLabelOffsetX = 120.0f * zoomRate;
		// Uses the title's font size, so the price follows the title at one unit lower: 49 versus
		// 50 at zoom 1 in Japanese.
		priceLabelOffsetY = 34.0f * zoomRate + priceTitleLabelFontSize;

		//購入済みラベル
		purchasedLabelString = appDelegate.getResources().getString(R.string.Purchased);
		purchasedLabelTypeface = Typeface.createFromAsset(this.getContext().getAssets(), appDelegate.APJapanesefontK);
		purchasedLabelFontSize = 13.0f * zoomRate;
		newPaint.setTypeface(this.purchasedLabelTypeface);
		newPaint.setTextSize(this.purchasedLabelFontSize);
		purchasedLabelStroke1Width = 2.0f * zoomRate;
		purchasedLabelStroke2Width = 3.0f * zoomRate;
		// Centres the label on x = 35 * zoom, the middle of the icon (5 to 65 at zoom 1), by
		// subtracting half its measured width.
		purchasedLabelOffsetX = 35.0f * zoomRate - newPaint.measureText(this.purchasedLabelString) / 2;
		purchasedLabelOffsetY = 30.0f * zoomRate + purchasedLabelFontSize;

		//ScrollBar
		scrollBarWidth = 6.0f * zoomRate;
		// Before reload the bar spans the full height at the right edge.
		scrollBarHeight = finalHeight;
		scrollBarOffsetX = finalWidth - scrollBarWidth;
		scrollBarOffsetY = 0;
		scrollBarRadius = scrollBarWidth / 2;

		//Cell
		cellSpaceY = 60.0f * zoomRate;
		cellSpaceLineHeight = 1.0f * zoomRate;
		
		buyButtonWidth = 65.0f * zoomRate;
		buyButtonHeight = 26.0f * zoomRate;
		// At zoom 1 the button occupies x 193 to 258 and y 30 to 56 within each row; onTouch tests
		// against the same box.
		buyButtonOffsetX = 193.0f * zoomRate;
		buyButtonOffsetY = 30.0f * zoomRate;
		
		buyButtonColor0 = 0xFFCF9A6D;	//0 - ON
		buyButtonStrokeWidth1 = 2.0f * zoomRate;
		buyButtonColor1 = 0xFF000000;
		buyButtonStrokeWidth2 = 0.0f * zoomRate;
		buyButtonColor2 = 0;
		buyButtonStrokeWidth3 = 0.0f * zoomRate;
		buyButtonColor3 = 0;
		buyButtonRadius = 10.0f * zoomRate;
		

		buyButtonTitleLabelString = appDelegate.getResources().getString(R.string.Buy);
		buyButtonTitleLabelTypeface = Typeface.createFromAsset(this.getContext().getAssets(), appDelegate.APJapanesefontK);
		buyButtonTitleLabelFontSize = 18.0f * zoomRate;
		newPaint.setTypeface(this.buyButtonTitleLabelTypeface);
		newPaint.setTextSize(this.buyButtonTitleLabelFontSize);
		buyButtonTitleLabelColor0 = 0xFFFFFFFF;
		buyButtonTitleLabelStroke1Width = 2.0f * zoomRate;
		buyButtonTitleLabelColor1 = 0xFF000000;
		buyButtonTitleLabelStroke2Width = 0.0f * zoomRate;
		buyButtonTitleLabelColor2 = 0;
		// Centres the title horizontally in the button, using the paint just set to its typeface
		// and size for measuring.
		buyButtonTitleLabelOffsetX = buyButtonOffsetX +(buyButtonWidth - newPaint.measureText(this.buyButtonTitleLabelString)) / 2;
		// Vertical centre uses 0.7 of the font size as text height: at zoom 1, 30 + (26 + 12.6) /
		// 2 = 49.3.
		buyButtonTitleLabelOffsetY = buyButtonOffsetY +(buyButtonHeight + buyButtonTitleLabelFontSize*0.7f) / 2;

		
		myDraw = new MyDraw();
		
		// Touches go to onTouch below, not to onTouchEvent.
		setOnTouchListener(this); 


		//SurfaceHolderを作成
		surfaceHolder = getHolder();
		//このイベントを利用できるようにします。
		surfaceHolder.addCallback(this);
		//フォーカスを当てます。
		setFocusable(true);
	}
	
	/**
	 * Rebuilds button states and scroll sizes from current data, clears any press, then redraws on
	 * a worker thread.
	 */
	public void reload(){
		Log.e("StoreListScrollLayout01", "pepepepewpvpxxcpvcxa = " + Debug.getNativeHeapSize());
		Log.d("StoreListScrollLayout01", "reload");


		// Number of type-1 tools; it bounds the status loop and decides whether scrolling is
		// needed.
		short toolDictionarysArrayListCount = appDelegate.getToolDictionarysArrayCountWithTypeId((short)1);

		// Drops any press or drag in progress, since row contents may have changed.
		this.setPreScrollPoint(-9999, -9999);
		selectedBuyButtonIndex = -1;
		buyButtonClickCnt = -1;

		// Allocated only when still null and there is at least one tool; later calls reuse the
		// array, hence the two bounds in the loop below.
		if(buyButtonsStatusArray == null){
			if(toolDictionarysArrayListCount > 0){
				buyButtonsStatusArray = new short[toolDictionarysArrayListCount];
				for(int i = 0; i < toolDictionarysArrayListCount; i++){
					Log.d("buyButtonsStstusArray", "appMainActivity.getToolDictionarysArrayCountWithTypeId((short)1)" + i);
					buyButtonsStatusArray[i] = -1;
				}
			}
		}
		if(buyButtonsStatusArray != null){
			for(int i = 0; i < toolDictionarysArrayListCount && i < buyButtonsStatusArray.length; i++){
				ToolUnitDictionary toolUnitDictionary = appDelegate.getToolDictionaryWithId((short)1, (short)i);
				// A row with no tool unit keeps whatever status it had before.
				if(toolUnitDictionary != null){


					// Level of tool 0; a level-0 row can be bought up to Lv.2 only once this is
					// above 0.
					short tool_0_0_level = appDelegate.getTool0LevelWithIndex((short)0);


					short levelShort = toolUnitDictionary.getLevel();
					ToolDataDictionary toolDataDictionary = appDelegate.getToolDataDictionaryWithId((short)1, (short)i);

					//Buy Button Status
					int buyCp = -1;
					short lvBuyCpIndex = -1;
					// Picks which level entry's cost applies: level -1 uses entry 0, level 0 uses
					// entry 1 if tool 0 is levelled, else nothing; level 1 and any other level
					// leave -1, so the button is hidden.
					if(levelShort == -1){
						lvBuyCpIndex = 0;	//Level 0
					}else if(levelShort == 0){
						if(tool_0_0_level > 0){
							lvBuyCpIndex = 1;	//Level 1
						}else{
							lvBuyCpIndex = -1;	//no buy
						}
					}else if(levelShort == 1){
						lvBuyCpIndex = -1;	//no buy
					}
					// Only reads the level list when the chosen index exists in it.
					if(toolDataDictionary != null && lvBuyCpIndex >= 0 && toolDataDictionary.toolLevelsArrayList != null && lvBuyCpIndex < toolDataDictionary.toolLevelsArrayList.size()){
						ToolLevelDictionary newToolLevelDictionary = toolDataDictionary.toolLevelsArrayList.get(lvBuyCpIndex);
						buyCp =  newToolLevelDictionary.getLvBuyCp();
					}
					// Starts as "short of points" and becomes buyable only if the saved points
					// cover the cost: cost 300 with 250 points stays 1, with 300 points becomes 0.
					// With no timeSaveDictionary it stays 1.
					if(buyCp >= 0){
						buyButtonsStatusArray[i] = 1;	//ポイント不足
						if(appDelegate.timeSaveDictionary != null){
							int nowCp = (int)appDelegate.timeSaveDictionary.getPoint();
							if(nowCp >= buyCp){
								buyButtonsStatusArray[i] = 0;	//ボタンオン
							}
						}
					}else{
						buyButtonsStatusArray[i] = -1;	//ボタン消える
					}
				}
			}
		}

		// Resets to the no-scroll case first, so shrinking lists lose their old scroll range.
		finalHeight = originHeight;
		scrollBarHeight = originHeight;
		offsetScrollYMax = 0;
		
		// With originHeight 240, cellSpaceY 60 and 8 rows: finalHeight 480, bar height 240 * 240 /
		// 480 = 120, max scroll 240. Four or fewer rows never scroll.
		if(toolDictionarysArrayListCount > 4){
			finalHeight = cellSpaceY * toolDictionarysArrayListCount;
			scrollBarHeight = originHeight * (originHeight / finalHeight);
			offsetScrollYMax = finalHeight - originHeight;
			Log.d("StoreListScrollLayout01", "finalHeight:" + finalHeight);
		}
		Log.e("StoreListScrollLayout01", "pepepepewpvpxxcpvcxb = " + Debug.getNativeHeapSize());
		
		//スクロールバー
		scrollBarOffsetY = 0;
		
		// Draws on a new thread, so reload returns before the frame is posted.
		startDraw();
	}
	
	/**
	 * Cancels an armed press and redraws so the pressed overlay disappears.
	 */
	public void unclickAllButton(){
		selectedBuyButtonIndex = -1;
		buyButtonClickCnt = -1;
		
		startDraw();
	}
	

	public void setPreScrollPoint(float _preScrollX, float _preScrollY){
		preScrollX = _preScrollX;
		preScrollY = _preScrollY;
	}

	public float getPreScrollX(){
		return preScrollX;
	}
	public float getPreScrollY(){
		return preScrollY;
	}

	//タッチイベントで呼び出される
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		
		//ロックフラグ
		if(storeLayout.controlF == true && storeLayout.storeListLayout01.getVisibility() == View.VISIBLE){
			
			
			// Touch Y measured from the top of the touched row, filled in by the hit test.
			float checkOffsetY = 0;
			float addOffScrollY = 0;

			Log.d("StoreListScrollLayout01" ,"onTouchEvent");

			switch (event.getAction()){
			// If the press is still armed (count above 0), release buys immediately; either way
			// the selection is cleared afterwards.
			case MotionEvent.ACTION_UP:
				//ボタンオンなら、購入進行
				if(selectedBuyButtonIndex >= 0 && selectedBuyButtonIndex < buyButtonsStatusArray.length && buyButtonClickCnt > 0 && storeLayout.controlF == true && storeLayout.storeListLayout01.getVisibility() == View.VISIBLE){
					storeLayout.readyBuyWithId((short)1, selectedBuyButtonIndex);
				}
				// Also redraws on a new thread to remove the press overlay.
				this.unclickAllButton();
				
				Log.d("StoreListScrollLayout01" ,"ACTION_UP   X=" + event.getX() + ", Y=  " + event.getY());
				break;
			// Clears any earlier press, records the start Y for dragging, then hit-tests the
			// button column.
			case MotionEvent.ACTION_DOWN:
				selectedBuyButtonIndex = -1;
				buyButtonClickCnt = -1;
				preScrollY = event.getY();
				if(event.getX() > buyButtonOffsetX && event.getX() < buyButtonOffsetX + buyButtonWidth){
					// Ignores touches outside the viewport's height.
					if(event.getY() > 0 && event.getY() < originHeight){
						//タッチポイントでボタン
						short buttonIndex = (short)((offsetScrollY + event.getY()) / cellSpaceY);
						checkOffsetY =  offsetScrollY + event.getY() - cellSpaceY * (buttonIndex);
						if(checkOffsetY > buyButtonOffsetY && checkOffsetY < buyButtonOffsetY + buyButtonHeight){	
							if(buttonIndex >= 0 && buyButtonsStatusArray != null && buttonIndex < buyButtonsStatusArray.length){
								// Only status 0 can be pressed; status 1 buttons are drawn but
								// ignore touches.
								if(buyButtonsStatusArray[buttonIndex] == 0){
									selectedBuyButtonIndex = buttonIndex;
									// Gives doLoop two ticks before it buys on its own.
									buyButtonClickCnt = 2;
									// Draws synchronously on the touch thread to show the pressed
									// overlay at once.
									runDraw();	//ボタンをオンにする
								}
							}
						}
					}
				}
				break;
			case MotionEvent.ACTION_MOVE:
				// Dragging upward (Y decreasing) gives a positive delta and scrolls the content
				// up; the result is clamped to 0 to offsetScrollYMax.
				addOffScrollY = preScrollY - event.getY();
				offsetScrollY += addOffScrollY;
				if(offsetScrollY < 0){
					offsetScrollY = 0;
				}else{
					if(offsetScrollY > offsetScrollYMax){
						offsetScrollY = offsetScrollYMax;
					}
				}
				
				// Stored so the next move is measured from this point rather than from the press.
				preScrollY = event.getY();
				this.runDraw();

				Log.d("StoreListScrollLayout01" ,"ACTION_MOVE   X=" + event.getX() + ", Y=  " + event.getY());
				Log.d("StoreListScrollLayout01" ,"preScrollY =  " + preScrollY);
				Log.d("StoreListScrollLayout01" ,"offsetScrollY =  " + offsetScrollY);

				break;
			}
		}else{
			// While the store is locked or the list hidden, every touch just clears the press.
			this.unclickAllButton();
		}

		// Always consumes the event, so the following MOVE and UP events keep arriving.
		return true;
	}
	
	/**
	 * Counts an armed press down and buys when it expires: a press sets 2, the first call leaves
	 * 1, the second reaches 0 and calls readyBuyWithId if the store is still usable. Whichever of
	 * this and ACTION_UP comes first clears the selection, so a press buys at most once.
	 */
	public void doLoop(){
		//購入ウィンドウ開く
		if(selectedBuyButtonIndex >= 0 && selectedBuyButtonIndex < buyButtonsStatusArray.length){
			if(buyButtonClickCnt > 0){
				buyButtonClickCnt--;
				if(buyButtonClickCnt <= 0){
					if(storeLayout.controlF == true && storeLayout.storeListLayout01.getVisibility() == View.VISIBLE){
						storeLayout.readyBuyWithId((short)1, selectedBuyButtonIndex);
					}
					selectedBuyButtonIndex = -1;
					buyButtonClickCnt = -1;
				}
			}else{
				// An index without a running count is stale and is cleared.
				selectedBuyButtonIndex = -1;
				buyButtonClickCnt = -1;
			}
		}else{
			selectedBuyButtonIndex = -1;
			buyButtonClickCnt = -1;
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// First frame once the surface can be locked.
		runDraw();
	}
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}


	//描画スレッド開始
	public void startDraw(){
		// Each call starts a fresh thread that draws one frame and then ends.
		AnimThread animThread = new AnimThread();
		Thread thread = new Thread(animThread);
		thread.start();
	}
	/**
	 * Any exception during drawing is discarded, leaving the previous frame on screen.
	 */
	class AnimThread implements Runnable{
		public void run() {
			try {
				runDraw();
			} catch (Exception e) {
			}
		}
	}
		
	public void runDraw(){
		this.surfaceHolder = getHolder();
		//このイベントを利用できるようにします。
		this.surfaceHolder.addCallback(this);
		if (this.surfaceHolder != null) {
			// lockCanvas returns null when the surface is not ready, in which case nothing is
			// drawn.
			Canvas canvas = this.surfaceHolder.lockCanvas();
			if (canvas != null) {
				//キャンバスの描画処理
				try {
					doDraw(canvas);
				} finally {
					// Unlocks and posts even if doDraw throws, so the surface is never left
					// locked.
					this.surfaceHolder.unlockCanvasAndPost(canvas);
				}
			}
		}
	}
	public void doDraw(Canvas canvas){
		
		Paint p = new Paint();
		// Clears the whole canvas to transparent before drawing the frame.
		p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));//透明色を描きます。
		canvas.drawPaint(p);
		p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));

		//背景
		myDraw.drawOneRect(canvas, 0, 0, finalWidth, finalHeight, 0xFFFFFFF0, 0.0f);

		
		short toolDictionarysArrayListCount = appDelegate.getToolDictionarysArrayCountWithTypeId((short)1);
		
		//表示セルだけ描画
		int indexMin = (int)(offsetScrollY / cellSpaceY);
		if(indexMin > toolDictionarysArrayListCount - 5){
			indexMin = toolDictionarysArrayListCount - 5;
		}
		if(indexMin < 0){
			indexMin = 0;
		}
		// With fewer than five rows the window is simply 0 to the row count.
		int indexMax = indexMin + 5;
		if(indexMax > toolDictionarysArrayListCount){
			indexMax = toolDictionarysArrayListCount;
		}
		

		//ツールのセルを描画
		for(int i = indexMin; i < indexMax; i++){
			
			
			ToolUnitDictionary toolUnitDictionary = appDelegate.getToolDictionaryWithId((short)1, (short)i);
			

			
			if(toolUnitDictionary != null){

				Drawable drawableBitmap = null;
				short tool_0_0_level = appDelegate.getTool0LevelWithIndex((short)0);
				short levelShort = toolUnitDictionary.getLevel();
				ToolDataDictionary toolDataDictionary = appDelegate.getToolDataDictionaryWithId((short)1, (short)i);
				
				
				//表示タイトル
				String nameString = "";
				String languageString = appDelegate.getLocaleLanguage();	//言語情報

				// Levels of -2 or less are shown as unknown, in gray, with a translucent black
				// icon and no price. A row with no data entry is named "???" too.
				if(levelShort <= -2 || toolDataDictionary == null){
					nameString = "???";
				}else{
					// Picks the title for the app's locale; unlisted locales get the English
					// title.
					if(languageString.equals("ja-JP")){
						nameString = toolDataDictionary.getTitleJa();
					}else if(languageString.equals("zh-TW") || languageString.equals("zh-HK")){
						nameString = toolDataDictionary.getTitleZhTW();
					}else if(languageString.equals("zh-CN")){
						nameString = toolDataDictionary.getTitleZhCN();
					}else{
						nameString = toolDataDictionary.getTitleEn();
					}
				}
				
				//表示値段
				String priceString = " -";
				int buyCp = -1;
				short lvBuyCpIndex = -1;
				// Chooses which level entry's cost is shown; unlike reload, already-bought rows
				// (level 0 with tool 0 at 0, or level 1) still show their cost.
				if(levelShort == -1){
					lvBuyCpIndex = 0;	//Level 0
				}else if(levelShort == 0){
					if(tool_0_0_level > 0){
						lvBuyCpIndex = 1;	//Level 1
					}else{
						lvBuyCpIndex = 0;	//Level 0
					}
				}else if(levelShort == 1){
					lvBuyCpIndex = 1;	//Level 1
				}
				if(toolDataDictionary != null && lvBuyCpIndex >= 0 && toolDataDictionary.toolLevelsArrayList != null && lvBuyCpIndex < toolDataDictionary.toolLevelsArrayList.size()){
					ToolLevelDictionary newToolLevelDictionary = toolDataDictionary.toolLevelsArrayList.get(lvBuyCpIndex);
					buyCp =  newToolLevelDictionary.getLvBuyCp();
				}
				// Rows without a cost keep " -".
				if(buyCp >= 0){
					priceString = "" + buyCp;
				}



				// Also appends the displayed level and picks the icon list and alpha for the row.
				short drowType = 0;	//ノーマル 0  , 購入済み 1 , ブラック -1
				if(levelShort <= -2){
					drowType = -1;
					if(appDelegate.tool1Level0ImageBlackArrayList != null && appDelegate.tool1Level0ImageBlackArrayList.size() > i){
						drawableBitmap = appDelegate.tool1Level0ImageBlackArrayList.get(i);
						if(drawableBitmap != null){
							// mutate() keeps the alpha change from altering other drawables
							// sharing the same state; 102 of 255 is 40% opacity.
							drawableBitmap.mutate().setAlpha(102);
						}
					}
				}else if(levelShort == -1){
					nameString += "  Lv." + (0+1);
					if(appDelegate.tool1Level0Image0ArrayList != null && appDelegate.tool1Level0Image0ArrayList.size() > i){
						drawableBitmap = appDelegate.tool1Level0Image0ArrayList.get(i);
						if(drawableBitmap != null){
							drawableBitmap.mutate().setAlpha(255);
						}
					}
				}else if(levelShort <= 0){
					if(tool_0_0_level > 0){
						nameString += "  Lv." + (1+1);
						if(appDelegate.tool1Level1Image0ArrayList != null && appDelegate.tool1Level1Image0ArrayList.size() > i){
							drawableBitmap = appDelegate.tool1Level1Image0ArrayList.get(i);
							if(drawableBitmap != null){
								drawableBitmap.mutate().setAlpha(255);
							}
						}
					}else{
						drowType = 1;
						nameString += "  Lv." + (0 + 1);
						if(appDelegate.tool1Level0Image0ArrayList != null && appDelegate.tool1Level0Image0ArrayList.size() > i){
							drawableBitmap = appDelegate.tool1Level0Image0ArrayList.get(i);
							if(drawableBitmap != null){
								drawableBitmap.mutate().setAlpha(178);
							}
						}
					}
				}else{
					drowType = 1;
					nameString += "  Lv." + (1 + 1);
					if(appDelegate.tool1Level1Image0ArrayList != null && appDelegate.tool1Level1Image0ArrayList.size() > i){
						drawableBitmap = appDelegate.tool1Level1Image0ArrayList.get(i);
						if(drawableBitmap != null){
							drawableBitmap.mutate().setAlpha(178);
						}
					}
				}
				
				// Row top in view coordinates: row 3 with offset 200 and cellSpaceY 60 gives 180 -
				// 200 = -20, partly above the view.
				float cellOffsetY = cellSpaceY * i - offsetScrollY;

				
				//アイコン
				if(drawableBitmap != null){
					drawableBitmap.setBounds(
							(int)(smallImageOffsetX),
							(int)(smallImageOffsetY + cellOffsetY),
							(int)(smallImageOffsetX + smallImageWidth),
							(int)(smallImageHeight) + (int)(smallImageOffsetY + cellOffsetY)
							);
					drawableBitmap.draw(canvas);
				}
				

				// Bought rows add the purchased label over the icon.
				if(drowType == 1){
					//名前
					myDraw.drawStrokeText(canvas, nameLabelOffsetX, nameLabelOffsetY  + cellOffsetY, nameLabelTypeface, " " + (i+1) + ". " + nameString, nameLabelFontSize, 0XFFFFFFFF, nameLabelStroke1Width, 0XFFFFFFFF, nameLabelStroke2Width, 0xFF000000);
					//購入済み
					myDraw.drawStrokeText(canvas, this.purchasedLabelOffsetX, this.purchasedLabelOffsetY+ cellOffsetY, purchasedLabelTypeface, purchasedLabelString, purchasedLabelFontSize, 0XE5FFFF00, purchasedLabelStroke1Width, 0XFF000000, purchasedLabelStroke2Width, 0XFFFFFFFF);
					//値段       
					myDraw.drawStrokeText(canvas, priceTitleLabelOffsetX, priceTitleLabelOffsetY + cellOffsetY, priceTitleLabelTypeface, priceTitleLabelString, priceTitleLabelFontSize, 0xFF000000, priceTitleLabelStroke1Width, 0xFF000000, 0, 0);
					myDraw.drawStrokeText(canvas, priceLabelOffsetX, priceLabelOffsetY + cellOffsetY, priceTitleLabelTypeface, priceString, priceLabelFontSize, 0XFFFFFFFF, priceLabelStroke1Width, 0XFFFFFFFF, priceLabelStroke2Width, 0xFF000000);
				}else if(drowType == 0){
					//名前
					myDraw.drawStrokeText(canvas, nameLabelOffsetX, nameLabelOffsetY  + cellOffsetY, nameLabelTypeface, " " + (i+1) + ". " + nameString, nameLabelFontSize, 0XFFFFFFFF, nameLabelStroke1Width, 0XFFFFFFFF, nameLabelStroke2Width, 0xFF000000);
					//値段       
					myDraw.drawStrokeText(canvas, priceTitleLabelOffsetX, priceTitleLabelOffsetY + cellOffsetY, priceTitleLabelTypeface, priceTitleLabelString, priceTitleLabelFontSize, 0xFF000000, priceTitleLabelStroke1Width, 0xFF000000, 0, 0);
					myDraw.drawStrokeText(canvas, priceLabelOffsetX, priceLabelOffsetY + cellOffsetY, priceTitleLabelTypeface, priceString, priceLabelFontSize, 0XFFFFFFFF, priceLabelStroke1Width, 0XFFFFFFFF, priceLabelStroke2Width, 0xFF000000);
				}else if(drowType == -1){
					// Locked rows are grey and always show " -" as the price, whatever priceString
					// holds.
					myDraw.drawStrokeText(canvas, nameLabelOffsetX, nameLabelOffsetY  + cellOffsetY, nameLabelTypeface, " " + (i+1) + ". " + nameString, nameLabelFontSize, 0XFF999999, nameLabelStroke1Width, 0XFF999999, 0, 0);
					myDraw.drawStrokeText(canvas, priceTitleLabelOffsetX, priceTitleLabelOffsetY + cellOffsetY, priceTitleLabelTypeface, priceTitleLabelString, priceTitleLabelFontSize, 0xFF999999, priceTitleLabelStroke1Width, 0xFF999999, 0, 0);
					myDraw.drawStrokeText(canvas, priceLabelOffsetX, priceLabelOffsetY + cellOffsetY, priceTitleLabelTypeface, " -", priceLabelFontSize, 0XFF999999, priceLabelStroke1Width, 0XFF999999, 0, 0);
				}

				//ボタン
				if(buyButtonsStatusArray != null && i < buyButtonsStatusArray.length){
					if(buyButtonsStatusArray[i] == 0){
						myDraw.drawStrokeRect(canvas, buyButtonOffsetX, buyButtonOffsetY + cellOffsetY, buyButtonWidth, buyButtonHeight, buyButtonColor0, buyButtonStrokeWidth1, buyButtonColor1, buyButtonStrokeWidth2, buyButtonColor2, buyButtonStrokeWidth3,buyButtonColor3, buyButtonRadius);
						myDraw.drawStrokeText(canvas, buyButtonTitleLabelOffsetX, buyButtonTitleLabelOffsetY + cellOffsetY, buyButtonTitleLabelTypeface, buyButtonTitleLabelString, buyButtonTitleLabelFontSize, buyButtonTitleLabelColor0, buyButtonTitleLabelStroke1Width, buyButtonTitleLabelColor1, buyButtonTitleLabelStroke2Width, buyButtonTitleLabelColor2);
						//選択していればグレー重ねる
						if(i == selectedBuyButtonIndex){
							myDraw.drawStrokeRect(canvas, buyButtonOffsetX, buyButtonOffsetY + cellOffsetY, buyButtonWidth, buyButtonHeight, 0X55000000, 0, 0, 0, 0, 0,0, buyButtonRadius);
						}
					}else if(buyButtonsStatusArray[i] == 1){
						// Short of points: translucent fill, dimmed title and a white veil over
						// the button.
						myDraw.drawStrokeRect(canvas, buyButtonOffsetX, buyButtonOffsetY + cellOffsetY, buyButtonWidth, buyButtonHeight, 0X99CF9A6D, buyButtonStrokeWidth1, 0XFF000000, buyButtonStrokeWidth2, 0, buyButtonStrokeWidth3,0, buyButtonRadius);
						myDraw.drawStrokeText(canvas, buyButtonTitleLabelOffsetX, buyButtonTitleLabelOffsetY + cellOffsetY, buyButtonTitleLabelTypeface, buyButtonTitleLabelString, buyButtonTitleLabelFontSize, 0X99FFFFFF, buyButtonTitleLabelStroke1Width, 0XFF000000, buyButtonTitleLabelStroke2Width, 0);
						myDraw.drawStrokeRect(canvas, buyButtonOffsetX, buyButtonOffsetY + cellOffsetY, buyButtonWidth, buyButtonHeight, 0X60FFFFFF, 0, 0, 0, 0, 0,0, buyButtonRadius);
					}
				}
			}
			
			//区切り線
			myDraw.drawOneRect(canvas, 0, cellSpaceY * i - cellSpaceLineHeight - offsetScrollY, finalWidth, cellSpaceLineHeight, 0x11000000, 0.0f);
		}
		
		
		//スクロールバーをレイヤーの上に
		scrollBarOffsetY = offsetScrollY * scrollBarHeight / originHeight;
		myDraw.drawStrokeRect(canvas, scrollBarOffsetX, scrollBarOffsetY, scrollBarWidth, scrollBarHeight, 0x66000000, 0.0f, 0, 0.0f, 0, 0.0f,0, scrollBarRadius);
	}
	
	/**
	 * Unregisters the surface callback and drops references; later touch, reload or draw calls
	 * would dereference the cleared fields, so this must come last.
	 */
	public void onDestroy(){
		
		if(surfaceHolder != null){
			surfaceHolder.removeCallback(this);
			surfaceHolder = null;
		}

		myDraw = null;
		
		storeLayout = null;
		appDelegate = null;
		
	}




	
	//Item名
	public String nameLabelString = "";
	/**
	 * Field defaults are unscaled base values; the constructor overwrites most of them with zoomed
	 * ones.
	 */
	public float nameLabelFontSize = 16;
	public float nameLabelStroke1Width = 0.2f;
	public float nameLabelStroke2Width = 3;
	public Typeface nameLabelTypeface;
	public float nameLabelOffsetX = 68;
	public float nameLabelOffsetY = 6;
	

	//値段ラベル
	public String priceTitleLabelString = "";
	public float priceTitleLabelFontSize = 16;
	public float priceTitleLabelStroke1Width = 0.2f;
	public Typeface priceTitleLabelTypeface;
	public float priceTitleLabelOffsetX = 68;
	public float priceTitleLabelOffsetY = 33;
	public float priceLabelFontSize = 16;
	public float priceLabelStroke1Width = 0.2f;
	public float priceLabelStroke2Width = 3;
	public float priceLabelOffsetX = 120;
	public float priceLabelOffsetY = 34;

	//購入済みラベル
	public String purchasedLabelString = "";
	public float purchasedLabelFontSize = 13;
	public float purchasedLabelStroke1Width = 2;
	public float purchasedLabelStroke2Width = 3;
	public Typeface purchasedLabelTypeface;
	public float purchasedLabelOffsetX = 35;
	public float purchasedLabelOffsetY = 30;
	

	//Cell
	public float cellSpaceY = 60.f;
	public float cellSpaceLineHeight = 1.0f;
	
	//購入ボタン
	public float buyButtonWidth = 65.0f;
	public float buyButtonHeight = 26.0f;
	public float buyButtonOffsetX = 193.0f;
	public float buyButtonOffsetY = 30.0f;
	
	public int buyButtonColor0 = 0xFFCF9A6D;
	public float buyButtonStrokeWidth1 = 2.0f;
	public int buyButtonColor1 = 0xFF000000;
	public float buyButtonStrokeWidth2 = 0.0f;
	public int buyButtonColor2 = 0;
	public float buyButtonStrokeWidth3 = 0.0f;
	public int buyButtonColor3 = 0;
	public float buyButtonRadius = 10;
	
	//購入ボタンのタイトル
	public String buyButtonTitleLabelString = "";
	public float buyButtonTitleLabelFontSize = 18.0f;
	/**
	 * Package-private, unlike its neighbours.
	 */
	Typeface buyButtonTitleLabelTypeface;
	public int buyButtonTitleLabelColor0 = 0xFFFFFFFF;;
	public float buyButtonTitleLabelStroke1Width = 2.0f;
	public int buyButtonTitleLabelColor1 = 0xFF000000;
	public float buyButtonTitleLabelStroke2Width = 0.0f;
	public int buyButtonTitleLabelColor2 = 0;
	/**
	 * Both computed in the constructor from the measured title and button box.
	 */
	public float buyButtonTitleLabelOffsetX = 0;
	public float buyButtonTitleLabelOffsetY = 0;
	
	
	//スクロールバー
	public float scrollBarOffsetX = 0;
	public float scrollBarOffsetY = 0;
	public float scrollBarWidth = 6;
	/**
	 * Replaced in reload with the height proportional to the visible share of the list.
	 */
	public float scrollBarHeight = 60;
	public float scrollBarRadius = 2;

	/**
	 * Icon placement defaults, scaled in the constructor.
	 */
	public float smallImageOffsetX = 5;
	public float smallImageOffsetY = -1;
	public float smallImageWidth = 60;
	public float smallImageHeight = 60;

}
