/*
 * Builds a bonus lobby screen: a scrolling child layout sits at a zoom-scaled offset, with a
 * full-size front view above it, and a JSON list of bonus items is fetched from a server to fill
 * two lists kept index by index, one of BonusPage records and one of icon WebViews. doDisplay
 * calls requestStart, which resets through initRequest, sets nowStatus to 0 and sends an
 * asynchronous GET. The success handler filters and parses items, picks locale-specific keys,
 * reuses or creates icon views and reloads the scroll layout. nowStatus is the shared state the
 * callbacks check, so a response that arrives after doHidden or onDestroy does not fill the lists.
 * goToGetWithIndex forwards a tapped page to the main game controller.
 */
package com.calrora.ck_bonus;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.calrora.ck.AppDelegate;
import com.calrora.maingame.MainGameControllerLayout;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BonusLayout extends RelativeLayout {
	/**
	 * The request URL can be replaced through the ck.bonus.url system property; otherwise the
	 * default address is used.
	 */
	private String GET_CP_JSON_REQUEST_URL = System.getProperty("ck.bonus.url", "https://bonus-server.example/GetCPAndroid/json.php");
	private float GET_CP_JSON_REQUEST_TIMEOUT_INTERVAL = 30.0f;
	private float GET_CP_JSON_REQUEST_AGAIN_INTERVAL = 10.0f;
	
	
	
	//對外使用的參數
	public MainGameControllerLayout mainGameControllerLayout;	
	/**
	 * Values used by this class: -1 idle or reset, 0 request pending, 1 items loaded, -999
	 * destroyed.
	 */
	public short nowStatus = -1;	//大廳目前的狀態
	/**
	 * These defaults are replaced in the constructor by values scaled with zoomRate.
	 */
	public float SCROLLVIEW_OFFSET_X = 0.0f;
	public float SCROLLVIEW_OFFSET_Y = 40.0f;
	public float SCROLLVIEW_WIDTH = 320.0f;
	public float SCROLLVIEW_HEIGHT = 390.0f;
	
	
	
	//對內使用的參數
	private float finalWidth = 0.0f;
	private float finalHeight = 0.0f;
	private float zoomRate = 1.0f;
	private AppDelegate appDelegate = null;
	public ArrayList<BonusPage> bonusPagesArrayList;	//記錄每個獎勵的狀態
	public ArrayList<WebView> webImageViewsArrayList=null;	//記錄打開的圖片
	private BonusFrontView bonusFrontView;	//最上面那層的界面
	private BonusScrollLayout bonusScrollLayout;	//滑動的頁面															
															
	
	public BonusLayout(Context context, float _finalwidth, float _finalheight, float _zoomrate, MainGameControllerLayout _mainGameControllerLayout) {
		super(context);
		
		//抓取資源的關鍵
		appDelegate = (AppDelegate)context.getApplicationContext();
        
		//設定變數
		this.mainGameControllerLayout = _mainGameControllerLayout;		
		this.finalWidth = _finalwidth;
		this.finalHeight = _finalheight;
		this.zoomRate = _zoomrate;		 		
		// With zoomRate 2.0 the scroll area starts 80 pixels down and is 780 pixels tall, while
		// its width always equals finalWidth.
		this.SCROLLVIEW_OFFSET_X = this.zoomRate*0.0f;
		this.SCROLLVIEW_OFFSET_Y = this.zoomRate*40.0f;
		this.SCROLLVIEW_WIDTH = this.finalWidth;
		this.SCROLLVIEW_HEIGHT = this.zoomRate*390.0f;
		
		this.nowStatus = -1;
		
		
		//實體化可捲動的部分
		bonusScrollLayout = new BonusScrollLayout(context, (int)this.SCROLLVIEW_WIDTH, (int)this.SCROLLVIEW_HEIGHT, zoomRate, this);
		bonusScrollLayout.setBackgroundColor(0xFFFFF000);
		
		
		//最後新增view到這頁面上	
		//設定layoutparams
		RelativeLayout.LayoutParams bonusScrollLayoutParams = new RelativeLayout.LayoutParams((int)this.SCROLLVIEW_WIDTH, (int)this.SCROLLVIEW_HEIGHT);
		bonusScrollLayoutParams.setMargins((int)this.SCROLLVIEW_OFFSET_X, (int)this.SCROLLVIEW_OFFSET_Y, 0, 0);
		
		//新增可捲動的部分
		this.addView(bonusScrollLayout, bonusScrollLayoutParams);        	 
		
		
		//不可捲動的部分	
		bonusFrontView = new BonusFrontView(context, finalWidth, finalHeight, zoomRate, this);
		// Added after the scroll layout, so it is drawn above it and covers the whole finalWidth
		// by finalHeight area.
		this.addView(bonusFrontView, (int)finalWidth, (int)finalHeight);
	}
	
	
	
	//點擊去領獎
	public void goToGetWithIndex(final short _index) {
		// The index must fall inside the current page list; out-of-range taps and taps made before
		// any response are ignored.
		if (bonusPagesArrayList != null) {
			if (_index >= 0 && _index < bonusPagesArrayList.size()) {
				BonusPage bonusPage = bonusPagesArrayList.get(_index);
				// clickedF makes each page respond to only its first tap until initRequest
				// rebuilds the list with new BonusPage objects.
				if (bonusPage != null && bonusPage.clickedF==false) {
					bonusPage.clickedF = true;
					
					// A buttonStatus of 0 is passed on as mode 0, and any other value is passed on
					// as mode 1.
					if (bonusPage.buttonStatus == 0) {
						mainGameControllerLayout.goToGetWithIndex(bonusPage, (short)0);
					}
					else {
						mainGameControllerLayout.goToGetWithIndex(bonusPage, (short)1);
					}
					
					//播放音效
					if (this.getVisibility() == VISIBLE) {
						appDelegate.doSoundPoolPlay(1);
					}
					
					//改變狀態
					bonusPage.clickedF = true;
				}
			}
		}		
	}
	
	
	
	
	//起始要求前先將一些參數初始化
	public void initRequest() {
		// Resets status to idle. The page list is emptied or created, but the icon views are only
		// stopped and hidden, so a later response can reuse view k for page k.
		nowStatus = -1;			
		
		//清理array資料
		if (bonusPagesArrayList != null) {
            while(bonusPagesArrayList.size() > 0) {
            	bonusPagesArrayList.remove(0);
            }
			
			bonusPagesArrayList.clear();
        }
        else {
        	bonusPagesArrayList = new ArrayList<BonusPage>();
        }
		
		// Creating the list here lets the success handler and onDestroy treat it as present after
		// any request.
		if (webImageViewsArrayList == null) {
        	webImageViewsArrayList = new ArrayList<WebView>();
        }
		
		for (int i=0;i<webImageViewsArrayList.size();i++) {
        	WebView webImageView = webImageViewsArrayList.get(i);
        	if (webImageView != null) {
        		webImageView.stopLoading();
	        	webImageView.setVisibility(GONE);
        	}
		}
		
		bonusScrollLayout.invalidate();		//重繪滑動頁面
		bonusFrontView.invalidate();
	}
	
	
	
	//開始連線
	public void requestStart() {
		// A call made while a request is pending (status 0) does nothing, so repeated displays
		// cannot stack requests; from any other status the lists are reset and a new request
		// starts.
		if(nowStatus != 0) {
			this.initRequest();
			nowStatus = 0;
			bonusScrollLayout.invalidate();
				
			//連網
			AsyncHttpClient client = new AsyncHttpClient();
	        RequestParams params = new RequestParams();
	        params.put("format", "json");
	         
	        client.get(GET_CP_JSON_REQUEST_URL, params ,new JsonHttpResponseHandler() {
	            @Override
	            //每次交流成功都會呼叫此回函
	            public void onSuccess(JSONObject response) {
	                // Results are used only while a request is pending (0) or already loaded (1)
	                // and this layout is visible. Any other status, such as -1 after doHidden, just
	                // resets the lists instead; -999 after onDestroy does nothing.
	                if((nowStatus==0||nowStatus==1) && getThisVisibility()==VISIBLE) {
	                	// Clears pages from any earlier load so this response replaces them; it
	                	// also sets status to -1 until the end of this handler decides the final
	                	// status.
	                	initRequest();
		                Log.i("BonusLayout", "onSuccess: JSONObject");
						Log.i("BonusLayout", response.toString());
		                
		                //捕捉資料的array
		    			JSONArray jsonArray = null;
		    			try {
		                	// If there is no "items" entry, jsonArray stays null, no pages are
		                	// added, and the status result depends only on icon views left from
		                	// before.
		                	jsonArray = (JSONArray)response.get("items");
		                }
		                catch (JSONException e) {
		                	jsonArray = null;
		                }
		                
		    			if (jsonArray != null) {
		    				// These holders are reused across iterations; each one is assigned
		    				// again for every item before it is read.
		    				int itemID = -1;
		    				String openDateKeyString = null;
		    				int openType = 0;
		    				int bonus = -1;
		    				String urlKeyString = "enUrl";
		    				String iconUrlKeyString = "enIconUrl";
		    				String titleKeyString = "enTitle";
		    				// Only the url, icon and title keys are switched by locale below, so
		    				// content is always read from zhTWContent.
		    				String contentKeyString = "zhTWContent";
		    				String urlString = null;
		    				String iconUrlString = null;
		    				String titleString = null;
		    				String contentString = null;
	    					WebView webImageView = null;
	    					RelativeLayout.LayoutParams webImageViewLayoutParams = null;
		    				
	    					Log.i("jsonArray", "jsonArray.length():"+jsonArray.length());
	    					
		    				for (int i=0;i<jsonArray.length();i++) {
		    					JSONObject jsonObj = null;
		    					try {
		    						jsonObj = (JSONObject)jsonArray.get(i);
		    					}
		    					catch (JSONException e) {
		    						jsonObj = null;
		    					}
		    					
		    					if (jsonObj != null) {
		    						//捕捉itemID參數
		    						try {
		    							itemID = jsonObj.getInt("itemID");
		    						}
		    						catch (JSONException e) {
		    							// A missing itemID becomes -1 and does not cause the item
		    							// to be skipped.
		    							itemID = -1;
		    						}
		    						
		    						//捕捉openDateKeyString參數
		    						try {
		    							openDateKeyString = jsonObj.getString("openDateKey");
		    						}
		    						catch (JSONException e) {
		    							openDateKeyString = null;
		    						}
		    						// Items without openDateKey or with one shorter than 3
		    						// characters, such as "ab", are skipped.
		    						if (openDateKeyString == null || openDateKeyString.length()<3) {
		    							continue;
		    						}
		    						
		    						
		    						//捕捉openType參數
		    						try {
		    							openType = jsonObj.getInt("openType");
		    						}
		    						catch (JSONException e) {
		    							openType = 0;
		    						}
		    						// Any openType other than 1, including a missing one, is
		    						// stored as 0.
		    						if (openType!=1) {
		    							openType=0;
		    						}
		    						
		    						
		    						//捕捉bonus參數
		    						try {
		    							bonus = jsonObj.getInt("bonus");
		    						}
		    						catch (JSONException e) {
		    							bonus = -1;
		    						}
		    						// A missing bonus becomes -1 and is skipped like any negative
		    						// bonus; a bonus of 0 is accepted.
		    						if (bonus < 0) {
		    							continue;
		    						}
		    						
		    						
		    						//捕捉urlKeyString參數
		    						urlKeyString = "enUrl";
		    						iconUrlKeyString = "enIconUrl";
		    						titleKeyString = "enTitle";
		    						// English keys are the fallback; ja-JP uses Japanese keys,
		    						// zh-TW and zh-HK share the zhTW keys, and zh-CN uses the zhCN
		    						// keys.
		    						String localeLanguage = appDelegate.getLocaleLanguage();
		    						if (localeLanguage.equals("ja-JP")) {
		    							//日文
		    							urlKeyString = "jaUrl";
		    							iconUrlKeyString = "jaIconUrl";
		    							titleKeyString = "jaTitle";
		    						}
		    						else if (localeLanguage.equals("zh-TW") || localeLanguage.equals("zh-HK")) {
		    							//繁體中文
		    							urlKeyString = "zhTWUrl";
		    							iconUrlKeyString = "zhTWIconUrl";
		    							titleKeyString = "zhTWTitle";
		    						}
		    						else if (localeLanguage.equals("zh-CN")) {
		    							//簡體中文
		    							urlKeyString = "zhCNUrl";
		    							iconUrlKeyString = "zhCNIconUrl";
		    							titleKeyString = "zhCNTitle";
		    						}
		    						
		    						try {
		    							urlString = jsonObj.getString(urlKeyString);
		    						}
		    						catch (JSONException e) {
		    							urlString = null;
		    						}
		    						// The localized URL must have at least 10 characters or the
		    						// item is dropped; icon, title and content only fall back to
		    						// "" and never cause a skip.
		    						if (urlString == null || urlString.length()<10) {
		    							continue;
		    						}
		    						
		    						
		    						//捕捉iconUrlKeyString參數
		    						try {
		    							iconUrlString = jsonObj.getString(iconUrlKeyString);
		    						}
		    						catch (JSONException e) {
		    							iconUrlString = null;
		    						}
		    						if (iconUrlString == null) {
		    							iconUrlString = "";
		    						}
		    						
		    						
		    						//捕捉titleKeyString參數
		    						try {
		    							titleString = jsonObj.getString(titleKeyString);
		    						}
		    						catch (JSONException e) {
		    							titleString = null;
		    						}
		    						if (titleString == null) {
		    							titleString = "";
		    						}
		    						
		    						
		    						//捕捉contentKeyString參數
		    						try {
		    							contentString = jsonObj.getString(contentKeyString);
		    						}
		    						catch (JSONException e) {
		    							contentString = null;
		    						}
		    						if (contentString == null) {
		    							contentString = "";
		    						}
		    						
		    						
		    						//紀錄捕捉回來的資料								
		    						if (bonusPagesArrayList != null) {
		    							// Pages are appended in the order items pass the filters,
		    							// so a page's index here is the index goToGetWithIndex
		    							// receives.
		    							BonusPage bonusPage = new BonusPage(itemID, openDateKeyString, openType, bonus, urlString, iconUrlString, titleString, contentString);
		    							bonusPagesArrayList.add(bonusPage);
		    						}
		    						
		    						
		    						//載入圖示
		    						if (webImageViewsArrayList != null) {
		    							// Icon views are matched to the page just accepted, as
		    							// BonusScrollLayout shows view k beside page k. A new view is
		    							// created only when that page is past the end of the list.
		    							int pageIndex = bonusPagesArrayList.size() - 1;
		    							// Example: after a reload with three icon views already
		    							// made, pages 0 to 2 reuse them and a fourth accepted page
		    							// creates view 3.
		    							if (pageIndex < webImageViewsArrayList.size()) {
		    								webImageView = webImageViewsArrayList.get(pageIndex);
		    								if (webImageView != null) {
		    									// A reused view is hidden before its new icon loads,
		    									// as initRequest also hides it.
		    									webImageView.setVisibility(GONE);
		    									webImageView.loadUrl(iconUrlString);
		    								}
		    							}
		    							else {
		    								webImageView = new WebView(getNowContext());
		    								webImageView.setBackgroundColor(0x00000000);
		    								// The view id is the page's position, so ids are 0, 1,
		    								// 2, and so on.
		    								webImageView.setId(pageIndex);
		    								webImageView.setScrollContainer(false);
		    								webImageView.setVerticalScrollBarEnabled(false);
		    								webImageView.setHorizontalScrollBarEnabled(false);
		    								webImageView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		    								// Icons are 60 by 60 units scaled by zoomRate, so
		    								// zoomRate 1.5 gives 90 by 90 pixels.
		    								webImageViewLayoutParams = new RelativeLayout.LayoutParams((int)(60.0f*zoomRate), (int)(60.0f*zoomRate));
			                            	// The -999 margins start the view far outside the
			                            	// visible area.
			                            	webImageViewLayoutParams.setMargins(-999, -999, 0, 0);			                            	
			                            	addWebImageView(webImageView, webImageViewLayoutParams);		//先將view新增到畫面上			 
			                            	 
			                            	webImageView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		    								webImageView.loadUrl(iconUrlString);
		    								
		    								webImageViewsArrayList.add(webImageView);
		    							}
		    						}
		    					}
		    				}		    	
		    				
		    			}
		    			
		    			// The check counts icon views, which survive initRequest, rather than the
		    			// pages accepted in this response; with no views at all the state is reset
		    			// to idle.
		    			if (webImageViewsArrayList.size()>0) {
		    				nowStatus = 1;
		    			}
		    			else {
		    				initRequest();
		    			}
		    			
		    			// Runs after both lists are filled so the scroll layout sees the new pages
		    			// and icons together.
		    			bonusScrollLayout.reload();
	                }
	                else if(nowStatus!=-999) {
	                	initRequest();
	                }	                  
	           }
	         
	           @Override
	           //交流失敗且已經放棄嘗試的情況下回傳的函式
	           public void onFailure(Throwable e) {
	        	   // On failure, the status returns to -1 and the page list is left empty (after
	        	   // onDestroy, -999, there is nothing left to reset).
	        	   if(nowStatus!=-999) {
	        		   // Any failed request, including one made after doHidden, leaves status -1
	        		   // and an empty page list, so the next requestStart call tries again.
	        		   initRequest();
	        	   }
	           }
	        });
		}
	}
	
	
	
	
	/**
	 * Used by the response handler to reach this view's context when it creates icon views.
	 */
	public Context getNowContext() {
		return this.getContext();
	}
	
	//取得這個頁面的顯示狀態
	public int getThisVisibility() {
		return this.getVisibility();
	}
	

	//新增圖示的view
	private void addWebImageView(WebView _webImageView, RelativeLayout.LayoutParams _webImageViewLayoutParams) {
		// Index 1 places each icon just above the scroll layout and below the front view; later
		// icons are inserted at the same index, so every icon stays under the front view.
		this.addView(_webImageView, 1, _webImageViewLayoutParams);
	}
	
	

	//關閉大廳畫面的函式
	public void doBonusLayoutHidden() {
		// Hiding is handled by the main game controller, which receives true.
		mainGameControllerLayout.doBonusLayoutHidden(true);
	}
	

	//動畫迴圈函式
	public void doLoop() {	
		// Animation steps run only while the lobby is visible, so a hidden lobby does no per-frame
		// work.
		if (getVisibility() == VISIBLE) {
			//上面那層背景的迴圈			
			bonusFrontView.doLoop();	

			//滑動頁面的迴圈
			bonusScrollLayout.doLoop();
		}
	}
	
	
	//進入大廳後執行動作
	public void doDisplay() {
		// Showing the lobby starts a fetch unless one is already pending.
		requestStart();
	}
	
	//離開大廳後執行動作
	public void doHidden() {
		// Leaving the lobby resets the state, so a response that arrives later only clears the
		// lists.
		initRequest();
	}
	
	
	public void onDestroy() {
		// Set first so that any callback arriving afterwards skips its reset.
		nowStatus = -999;
		
		//清理資源的地方
		if (bonusPagesArrayList != null) {
            while(bonusPagesArrayList.size() > 0) {
            	bonusPagesArrayList.remove(0);
            }
			
			bonusPagesArrayList.clear();
        }
        
        // Unlike initRequest, this stops, detaches and destroys each icon view before dropping it
        // from the list.
        if (webImageViewsArrayList != null) {
	        while(webImageViewsArrayList.size() > 0) {
	    		WebView webImageView = webImageViewsArrayList.get(0);
	    		if (webImageView != null) {
		        	webImageView.stopLoading();
		        	removeView(webImageView);
		        	webImageView.destroy();
	    		}
	    		webImageViewsArrayList.remove(0);
			}
			
			webImageViewsArrayList.clear();
        }
		
		
		// Each child is told to clean up and then dropped, so this layout keeps no reference to
		// it.
		if (bonusFrontView != null) {
			bonusFrontView.onDestroy();
			bonusFrontView = null;
		}
		
		if (bonusScrollLayout != null) {
			bonusScrollLayout.onDestroy();
			bonusScrollLayout = null;
		}		
		
		mainGameControllerLayout = null;	
		appDelegate = null;
		
		// Removes any remaining children, including the two built in the constructor.
		this.removeAllViews();
	}
}
