/*
 * Builds and runs a scrollable help screen: a full-size back view, a scroll area holding three
 * manual buttons, a sound toggle and two further custom buttons, and a full-size front view drawn
 * on top. All sizes and offsets start as base values that the constructor multiplies by zoomRate.
 * A host drives it through changeNowStatus: status 0 shows the screen and starts the buttons,
 * while -1 and 1 hide it and reset them, and doLoop ticks the custom buttons only in status 0.
 * Clicks come back through buttonClick by tag and either open a manual screen in the controller or
 * launch a send chooser, while the toggle writes the sound_switch preference.
 */
package com.calrora.maingame.sublayout3;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.ToggleButton;

import com.calrora.ck.AppDelegate;
import com.calrora.ck.R;
import com.calrora.custom.CustomButton00;
import com.calrora.custom.CustomButton00Delegate;
import com.calrora.maingame.MainGameControllerLayout;

/**
 * Receives clicks from each CustomButton00 it creates through the delegate interface, telling them
 * apart only by the tag set on each one.
 */
public class HelpLayout extends RelativeLayout
implements CustomButton00Delegate
{
	/**
	 * Application object cast from the context; it supplies the shared preferences, string
	 * resources and the click sound, and is cleared in onDestroy.
	 */
	private AppDelegate appDelegate;
	private MainGameControllerLayout mainGameControllerLayout;
	
	/**
	 * Screen size in pixels passed in by the caller; used as the size of the back and front views.
	 */
	private float finalWidth = 0f;
	private float finalHeight = 0f;
	private float zoomRate = 1f;
	
	/**
	 * -1 after construction or reset, 0 while shown and running, 1 after stop. doLoop and
	 * buttonClick act only at 0. It is public, so other code can read or overwrite it directly.
	 */
	public short nowStatus = -1;
	
	//重設
	public void reset()
	{
		changeNowStatus(-1);
	}
	
	/**
	 * Initialization only starts the screen, so it ends in status 0 and visible.
	 */
	public void doInit()
	{
		start();
	}
	//開始顯示
	public void start()
	{
		changeNowStatus(0);
	}
	//停止顯示
	public void stop()
	{
		changeNowStatus(1);
	}
	
	/**
	 * Coming back to the foreground restarts the buttons and re-reads the stored sound setting
	 * into the toggle through start.
	 */
	public void doWillEnterForeground()
	{
		Log.d("HelpLayout", "doWillEnterForeground");
		start();
	}
	
	public void doDisplay()
	{
		start();
	}
	public void doHidden()
	{
	
	}
	public void doHiddenAllSurfaceViews()
	{
		
	}
	
	//切換狀態
	public void changeNowStatus(int _newStatus)
	{
		// Only -1, 0 and 1 are handled; any other value is logged and otherwise leaves status and
		// visibility as they were. On start the status becomes 0 first, then the buttons start and
		// the view is shown. On reset the buttons are reset before hiding, on stop the view is
		// hidden before the buttons reset, and in both cases the status is set last.
		Log.d("HelpLayout", "changeNowStatus "+_newStatus);
		if(_newStatus == -1)//reset
		{
			resetAllButton();
			setVisibility(View.GONE);
			nowStatus = -1;
		}
		else if(_newStatus == 0) //start
		{
			nowStatus = 0;
			startAllButton();
			setVisibility(View.VISIBLE);
		}
		else if(_newStatus == 1) //stop
		{
			setVisibility(View.GONE);
			resetAllButton();
			nowStatus = 1;
		}
	}
	
	/**
	 * Puts each custom button back into its reset state and makes the toggle unclickable, so the
	 * sound preference cannot be changed while the screen is hidden. changeNowStatus calls this
	 * for both -1 and 1.
	 */
	public void resetAllButton()
	{
		manualButton00.reset();
		manualButton01.reset();
		manualButton02.reset();
		soundToggleButton.setClickable(false);
		tellFriendsButton.reset();
		contactUsButton.reset();
	}
	/**
	 * Starts each custom button with the same count of 4, then syncs the toggle to the stored
	 * sound_switch value, which reads as off when the key is missing. If the preferences object is
	 * null, the toggle keeps whatever state it had but is still made clickable.
	 */
	public void startAllButton()
	{
		manualButton00.startWithDelayToStatus0Cnt((short)4);
		manualButton01.startWithDelayToStatus0Cnt((short)4);
		manualButton02.startWithDelayToStatus0Cnt((short)4);
		if(appDelegate.defaultSharedPreferences!=null)
		{
			if(appDelegate.defaultSharedPreferences.getBoolean("sound_switch", false) == true)//有開音樂
			{
				// The flag is cleared before setChecked so the change listener, if it fires, saves
				// the value without playing the click sound. This keeps a programmatic sync
				// silent. The flag is set back to true after, as the listener runs only on a change.
				soundToggleButtonCheckedSoundF = false;
				soundToggleButton.setChecked(true);
				
			}
			else//不開音樂
			{
				soundToggleButtonCheckedSoundF = false;
				soundToggleButton.setChecked(false);
			}
			// If this line were dropped, a sync that did not change the toggle's state would leave
			// the flag false, and the user's next tap would save the value without the click
			// sound.
			soundToggleButtonCheckedSoundF = true;
		}
		soundToggleButton.setClickable(true);
		tellFriendsButton.startWithDelayToStatus0Cnt((short)4);
		contactUsButton.startWithDelayToStatus0Cnt((short)4);
	}
	/**
	 * Clears any pending press on the five custom buttons without touching the status or the
	 * toggle; both the scroll touch listener and buttonClick call it.
	 */
	public void unclickAllButton()
	{
		manualButton00.cancelClick();
		manualButton01.cancelClick();
		manualButton02.cancelClick();
		tellFriendsButton.cancelClick();
		contactUsButton.cancelClick();
	}
	/**
	 * Calls stop on each custom button and disables the toggle. changeNowStatus uses
	 * resetAllButton instead, so none of the status changes pass through here.
	 */
	public void stopAllButton()
	{
		manualButton00.stop();
		manualButton01.stop();
		manualButton02.stop();
		soundToggleButton.setClickable(false);
		tellFriendsButton.stop();
		contactUsButton.stop();
	}
	/**
	 * Meant to be called from the host's loop; while the status is anything but 0 the custom
	 * buttons are not advanced. The toggle is a platform widget and needs no tick.
	 */
	public void doLoop()
	{
		if(nowStatus == 0)
		{
			manualButton00.doLoop();
			manualButton01.doLoop();
			manualButton02.doLoop();
			tellFriendsButton.doLoop();
			contactUsButton.doLoop();
		}
	}
	
	
	
	/**
	 * Full-screen view added first, so it is drawn under the scroll area.
	 */
	private HelpBackView helpBackView;
	
	private ScrollView scrollView;
	private RelativeLayout helpScrollLayout;
	private HelpScrollBackView helpScrollBackView;
	
	/**
	 * Full-screen view added after the scroll view, so it is drawn above it.
	 */
	private HelpFrontView helpFrontView;
	
	
	/**
	 * Last touch point seen by the scroll listener, in the scroll view's coordinates. -9999 means
	 * no touch has been recorded yet, so a move arriving before any down measures a delta of about
	 * 9999 and clears all button presses.
	 */
	private float preScrollX = -9999f;
	private float preScrollY = -9999f;
	
	
	
	
	/**
	 * While true, a change of the toggle plays the click sound when sound is on. startAllButton
	 * clears it around its own setChecked calls, and the listener sets it back to true after
	 * handling a change.
	 */
	private boolean soundToggleButtonCheckedSoundF = true;
	
	//背景
	private float BIGBACKVIEW_OFFSET_X = 25;
	/**
	 * The constructor replaces all of these initial values with zoomed ones, so layout changes
	 * belong there. Example with zoomRate 2: back offset Y is 80 and back height is 415*2-80 =
	 * 750; scroll offset Y is 80+10 = 90, scroll height is 750-20 = 730, and content height is
	 * 515*2 = 1030.
	 */
	private float BIGBACKVIEW_OFFSET_Y = 40;
	private float BIGBACKVIEW_WIDTH = 270;
	private float BIGBACKVIEW_HEIGHT = 415-BIGBACKVIEW_OFFSET_Y;
	
	//捲軸
	private float SCROLLVIEW_OFFSET_X = BIGBACKVIEW_OFFSET_X + 0;
	private float SCROLLVIEW_OFFSET_Y = BIGBACKVIEW_OFFSET_Y + 5;
	private float SCROLLVIEW_WIDTH = BIGBACKVIEW_WIDTH;
	private float SCROLLVIEW_HEIGHT = BIGBACKVIEW_HEIGHT-10;
	private float SCROLLVIEW_CONTENT_HEIGHT = 615;
	
	

	//各類按鈕custbutton00參數
	private CustomButton00 manualButton00;
	private CustomButton00 manualButton01;
	private CustomButton00 manualButton02;
	
	/**
	 * Button geometry is in base units that the constructor multiplies by zoomRate, and offsets
	 * are measured inside the scroll content, not on the screen. The three manual buttons share
	 * size and style and differ only in Y offset (40, 95, 150): 55 apart for a 45-high button,
	 * which leaves a gap of 10.
	 */
	private float manualButtonWidth = 200;
	private float manualButtonHeight = 45;
	private float manualButton00OffsetX = 35;
	private float manualButton00OffsetY = 40;
	private float manualButton01OffsetX = 35;
	private float manualButton01OffsetY = 95;
	private float manualButton02OffsetX = 35;
	private float manualButton02OffsetY = 150;
	private int manualButtonColor0 = 0xFFCF9A6D;
	private float manualButtonStrokeWidth1 = 2;
	private int manualButtonColor1 = 0xFF8C644A;
	private float manualButtonStrokeWidth2 = 0;
	private int manualButtonColor2 = 0;
	private float manualButtonStrokeWidth3 = 0;
	private int manualButtonColor3 = 0;
	private float manualButtonRadius = 10;
	/**
	 * The titles are read from string resources in the constructor; these empty strings only hold
	 * the fields until then.
	 */
	public String manualButton00TitleLabelString = "";
	public String manualButton01TitleLabelString = "";
	public String manualButton02TitleLabelString = "";
	Typeface manualButtonTitleLabelTypeface;
	private float manualButtonTitleLabelFontSize = 24;
	private int manualButtonTitleLabelColor0 = 0xFFFFFFF0;
	private float manualButtonTitleLabelStroke1Width = 2;
	private int manualButtonTitleLabelColor1 = Color.BLACK;
	private float manualButtonTitleLabelStroke2Width = 0;
	private int manualButtonTitleLabelColor2 = 0;
	private float manualButton00TitleLabelOffsetX = 0;
	private float manualButton00TitleLabelOffsetY = 0;
	private float manualButton01TitleLabelOffsetX = 0;
	private float manualButton01TitleLabelOffsetY = 0;
	private float manualButton02TitleLabelOffsetX = 0;
	private float manualButton02TitleLabelOffsetY = 0;
	
	/**
	 * A platform ToggleButton rather than a CustomButton00, so it handles its own touches and is
	 * gated only by setClickable, not by the status or doLoop.
	 */
	private ToggleButton soundToggleButton;
	
	/**
	 * Replaced in the constructor by a 90 by 45 button at (145, 254) in base units, placed inside
	 * the scroll content.
	 */
	private float soundToggleButtonWidth = 200;
	private float soundToggleButtonHeight = 45;
	private float soundToggleButtonOffsetX = 35;
	private float soundToggleButtonOffsetY = 40;
	
	
	//告訴朋友按鈕
	private CustomButton00 tellFriendsButton;
	
	private float tellFriendsButtonWidth = 200;
	private float tellFriendsButtonHeight = 45;
	private float tellFriendsButtonOffsetX = 35;
	private float tellFriendsButtonOffsetY = 355;
	private int tellFriendsButtonColor0 = 0xFFCF9A6D;
	private float tellFriendsButtonStrokeWidth1 = 2;
	private int tellFriendsButtonColor1 = 0xFF8C644A;
	private float tellFriendsButtonStrokeWidth2 = 0;
	private int tellFriendsButtonColor2 = 0;
	private float tellFriendsButtonStrokeWidth3 = 0;
	private int tellFriendsButtonColor3 = 0;
	private float tellFriendsButtonRadius = 10;
	public String tellFriendsButtonTitleLabelString = "";
	Typeface tellFriendsButtonTitleLabelTypeface;
	private float tellFriendsButtonTitleLabelFontSize = 24;
	private int tellFriendsButtonTitleLabelColor0 = 0xFFFFFFF0;
	private float tellFriendsButtonTitleLabelStroke1Width = 2;
	private int tellFriendsButtonTitleLabelColor1 = Color.BLACK;
	private float tellFriendsButtonTitleLabelStroke2Width = 0;
	private int tellFriendsButtonTitleLabelColor2 = 0;
	private float tellFriendsButtonTitleLabelOffsetX = 0;
	private float tellFriendsButtonTitleLabelOffsetY = 0;

	
	//聯絡我們
	private CustomButton00 contactUsButton;
	/**
	 * Sits at base Y 460 and, with a height of 45, ends at 505. That is inside the 515 content
	 * height set in the constructor, so the user reaches it by scrolling.
	 */
	private float contactUsButtonWidth = 200;
	private float contactUsButtonHeight = 45;
	private float contactUsButtonOffsetX = 35;
	private float contactUsButtonOffsetY = 460;
	private int contactUsButtonColor0 = 0xFFCF9A6D;
	private float contactUsButtonStrokeWidth1 = 2;
	private int contactUsButtonColor1 = 0xFF8C644A;
	private float contactUsButtonStrokeWidth2 = 0;
	private int contactUsButtonColor2 = 0;
	private float contactUsButtonStrokeWidth3 = 0;
	private int contactUsButtonColor3 = 0;
	private float contactUsButtonRadius = 10;
	public String contactUsButtonTitleLabelString = "";
	Typeface contactUsButtonTitleLabelTypeface;
	private float contactUsButtonTitleLabelFontSize = 24;
	private int contactUsButtonTitleLabelColor0 = 0xFFFFFFF0;
	private float contactUsButtonTitleLabelStroke1Width = 2;
	private int contactUsButtonTitleLabelColor1 = Color.BLACK;
	private float contactUsButtonTitleLabelStroke2Width = 0;
	private int contactUsButtonTitleLabelColor2 = 0;
	private float contactUsButtonTitleLabelOffsetX = 0;
	private float contactUsButtonTitleLabelOffsetY = 0;
	
	
	
	
	
	/**
	 * Builds the whole view tree at once. Dimensions are zoomed first because the views and
	 * buttons below are sized from them. Children are then added in the order back view, scroll
	 * view, front view, which is also their drawing order from bottom to top. Each custom button
	 * is added at the full content size and draws its own rectangle at the offset passed to
	 * setButton. The screen starts at status -1 but stays visible until changeNowStatus hides it.
	 */
	public HelpLayout(Context context, float _finalwidth, float _finalheight, float _zoomrate, MainGameControllerLayout _mainGameControllerLayout) 
	{
		super(context);

		// The application context must be the AppDelegate, or this cast throws ClassCastException.
		appDelegate = ((AppDelegate)context.getApplicationContext());
		
		mainGameControllerLayout = _mainGameControllerLayout;
		
		//手機長寬
		finalWidth = _finalwidth;
		finalHeight = _finalheight;
		//改變實寬與標準寬的比例
		zoomRate = _zoomrate;
		
		nowStatus = -1;
		setPreScrollPoint(-9999f,-9999f);
		
		soundToggleButtonCheckedSoundF = true;
		
		//背景
		BIGBACKVIEW_OFFSET_X = 25*zoomRate;
		BIGBACKVIEW_OFFSET_Y = 40*zoomRate;
		BIGBACKVIEW_WIDTH = 270*zoomRate;
		BIGBACKVIEW_HEIGHT = 415*zoomRate-BIGBACKVIEW_OFFSET_Y;
				
		//捲軸
		SCROLLVIEW_OFFSET_X = BIGBACKVIEW_OFFSET_X + 0*zoomRate;
		SCROLLVIEW_OFFSET_Y = BIGBACKVIEW_OFFSET_Y + 5*zoomRate;
		SCROLLVIEW_WIDTH = BIGBACKVIEW_WIDTH;
		SCROLLVIEW_HEIGHT = BIGBACKVIEW_HEIGHT-10*zoomRate;
		// With zoomRate 1, the back height is 415-40 = 375 and the scroll height is 375-10 = 365.
		// Against a content height of 515, that leaves 150 pixels of scroll range.
		SCROLLVIEW_CONTENT_HEIGHT = 515*zoomRate;
		
		
		helpBackView = new HelpBackView(context, finalWidth, finalHeight, zoomRate);
		addView(helpBackView, (int) finalWidth, (int) finalHeight);
		
		
		scrollView = new ScrollView(context);
		scrollView.setBackgroundColor(Color.TRANSPARENT);
		scrollView.setScrollContainer(true);
		scrollView.setFocusable(true);
		// Casting to int truncates, so a zoomed height of 364.5 becomes 364.
		LayoutParams scrollViewParams = new LayoutParams((int)SCROLLVIEW_WIDTH, (int)SCROLLVIEW_HEIGHT);
    	scrollViewParams.setMargins((int)SCROLLVIEW_OFFSET_X, (int)SCROLLVIEW_OFFSET_Y, 0, 0);
    	addView(scrollView, scrollViewParams);
		
		
		//監聽scrollView：拖動超過10時取消按鈕點擊
		scrollView.setOnTouchListener(new OnTouchListener() 
		{
			// The drag test compares each move with the previous event, not with the down point,
			// and clears all presses when either axis moved more than 10. Example: a down at y 100
			// followed by a move to y 112 gives 12 and clears them, while a move to 108 gives 8
			// and only updates the stored point. Returning false leaves the event to the scroll
			// view, so scrolling itself still works.
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
				if(event.getAction() == MotionEvent.ACTION_DOWN)
				{
					setPreScrollPoint(event.getX(),event.getY());
					Log.i("scrollView.setOnTouchListener","Down setPreScrollX="+getPreScrollX());
					Log.i("scrollView.setOnTouchListener","Down setPreScrollY="+getPreScrollY());
				}
				if(event.getAction() == MotionEvent.ACTION_UP)
				{
					setPreScrollPoint(event.getX(),event.getY());
					Log.i("scrollView.setOnTouchListener","Up setPreScrollX="+getPreScrollX());
					Log.i("scrollView.setOnTouchListener","Up setPreScrollY="+getPreScrollY());
				}
				if(event.getAction() == MotionEvent.ACTION_MOVE)
				{
					//scrolling
					float subScrollX = 0;
					if(getPreScrollX() != event.getX())
					{
						subScrollX = Math.abs(getPreScrollX() - event.getX());
					}
					
					float subScrollY = 0;
					if(getPreScrollY() != event.getY())
					{
						subScrollY = Math.abs(getPreScrollY() - event.getY());
					}
					
					// Y is tested first, and X only when Y stayed within 10, so a diagonal move
					// clears the presses once rather than twice.
					if(subScrollY > 10f)
					{
						unclickAllButton();		
						Log.i("scrollView.setOnTouchListener","unclick button");
					}
					
					else
					{
						if(subScrollX > 10f)
						{
							unclickAllButton();		
							Log.i("scrollView.setOnTouchListener","unclick button");
						}
						
						Log.i("scrollView.setOnTouchListener","subScrollX="+subScrollX);						
					}
					Log.i("scrollView.setOnTouchListener","subScrollY="+subScrollY);					
					
					// Stored after every move, so the next comparison is made against this event.
					setPreScrollPoint(event.getX(),event.getY());
					Log.i("scrollView.setOnTouchListener","getPreScrollX="+getPreScrollX());
					Log.i("scrollView.setOnTouchListener","getPreScrollY="+getPreScrollY());
					
				}
				
				
				return false;
			}
		});
		
		helpScrollLayout = new RelativeLayout(context);
		helpScrollLayout.setBackgroundColor(Color.TRANSPARENT);
		// The content layout's height fixes the scroll range, so it must reach below the lowest
		// child, the contact button ending at base 505, or that child is cut off.
		scrollView.addView(helpScrollLayout, (int) SCROLLVIEW_WIDTH, (int) SCROLLVIEW_CONTENT_HEIGHT);//最大的範圍
		
		helpScrollBackView = new HelpScrollBackView(context, SCROLLVIEW_WIDTH, SCROLLVIEW_CONTENT_HEIGHT, zoomRate);
		helpScrollBackView.setBackgroundColor(0xFFF00000);
		helpScrollLayout.addView(helpScrollBackView, (int) SCROLLVIEW_WIDTH, (int) SCROLLVIEW_CONTENT_HEIGHT);//最大的範圍
		
		
		helpFrontView = new HelpFrontView(context, finalWidth, finalHeight, zoomRate);
		addView(helpFrontView, (int) finalWidth, (int) finalHeight);
		
	
		//各類按鈕custbutton00參數
		
		
		manualButtonWidth = 200*zoomRate;
		manualButtonHeight = 45*zoomRate;
		manualButton00OffsetX = 35*zoomRate;
		manualButton00OffsetY = 40*zoomRate;
		manualButton01OffsetX = 35*zoomRate;
		manualButton01OffsetY = 95*zoomRate;
		manualButton02OffsetX = 35*zoomRate;
		manualButton02OffsetY = 150*zoomRate;
		manualButtonColor0 = 0xFFCF9A6D;
		manualButtonStrokeWidth1 = 2*zoomRate;
		manualButtonColor1 = 0xFF8C644A;
		manualButtonStrokeWidth2 = 0*zoomRate;
		manualButtonColor2 = 0;
		manualButtonStrokeWidth3 = 0*zoomRate;
		manualButtonColor3 = 0;
		manualButtonRadius = 10*zoomRate;
		// Titles come from string resources, so they follow the device's language settings.
		manualButton00TitleLabelString = appDelegate.getResources().getString(R.string.KitchenManual);
		manualButton01TitleLabelString = appDelegate.getResources().getString(R.string.FarmManual);
		manualButton02TitleLabelString = appDelegate.getResources().getString(R.string.StoreManual);
		// The same asset font is loaded separately for each button group.
		manualButtonTitleLabelTypeface = Typeface.createFromAsset(getContext().getAssets(), "APJapanesefontK.ttf");
		manualButtonTitleLabelFontSize = 24*zoomRate;
		manualButtonTitleLabelColor0 = 0xFFFFFFF0;
		manualButtonTitleLabelStroke1Width = 2*zoomRate;
		manualButtonTitleLabelColor1 = Color.BLACK;
		manualButtonTitleLabelStroke2Width = 0*zoomRate;
		manualButtonTitleLabelColor2 = 0;
		manualButton00TitleLabelOffsetX = 0;
		manualButton00TitleLabelOffsetY = 0;
		manualButton01TitleLabelOffsetX = 0;
		manualButton01TitleLabelOffsetY = 0;
		manualButton02TitleLabelOffsetX = 0;
		manualButton02TitleLabelOffsetY = 0;
		
			
		
		soundToggleButtonWidth = 90*zoomRate;
		soundToggleButtonHeight = 45*zoomRate;
		soundToggleButtonOffsetX = 145*zoomRate;
		soundToggleButtonOffsetY = 254*zoomRate;
		
		
		tellFriendsButtonWidth = 200*zoomRate;
		tellFriendsButtonHeight = 45*zoomRate;
		tellFriendsButtonOffsetX = 35*zoomRate;
		tellFriendsButtonOffsetY = 355*zoomRate;
		tellFriendsButtonColor0 = 0xFFCF9A6D;
		tellFriendsButtonStrokeWidth1 = 2*zoomRate;
		tellFriendsButtonColor1 = 0xFF8C644A;
		tellFriendsButtonStrokeWidth2 = 0*zoomRate;
		tellFriendsButtonColor2 = 0;
		tellFriendsButtonStrokeWidth3 = 0*zoomRate;
		tellFriendsButtonColor3 = 0;
		tellFriendsButtonRadius = 10*zoomRate;
		tellFriendsButtonTitleLabelString = appDelegate.getResources().getString(R.string.TellFriends);
		tellFriendsButtonTitleLabelTypeface = Typeface.createFromAsset(getContext().getAssets(), "APJapanesefontK.ttf");
		tellFriendsButtonTitleLabelFontSize = 24*zoomRate;
		tellFriendsButtonTitleLabelColor0 = 0xFFFFFFF0;
		tellFriendsButtonTitleLabelStroke1Width = 2*zoomRate;
		tellFriendsButtonTitleLabelColor1 = Color.BLACK;
		tellFriendsButtonTitleLabelStroke2Width = 0*zoomRate;
		tellFriendsButtonTitleLabelColor2 = 0;
		tellFriendsButtonTitleLabelOffsetX = 0*zoomRate;
		tellFriendsButtonTitleLabelOffsetY = 0*zoomRate;

			
		
		contactUsButtonWidth = 200*zoomRate;
		contactUsButtonHeight = 45*zoomRate;
		contactUsButtonOffsetX = 35*zoomRate;
		contactUsButtonOffsetY = 460*zoomRate;
		contactUsButtonColor0 = 0xFFCF9A6D;
		contactUsButtonStrokeWidth1 = 2*zoomRate;
		contactUsButtonColor1 = 0xFF8C644A;
		contactUsButtonStrokeWidth2 = 0*zoomRate;
		contactUsButtonColor2 = 0;
		contactUsButtonStrokeWidth3 = 0*zoomRate;
		contactUsButtonColor3 = 0;
		contactUsButtonRadius = 10*zoomRate;
		contactUsButtonTitleLabelString = appDelegate.getResources().getString(R.string.ContactUs);
		contactUsButtonTitleLabelTypeface = Typeface.createFromAsset(getContext().getAssets(), "APJapanesefontK.ttf");
		contactUsButtonTitleLabelFontSize = 24*zoomRate;
		contactUsButtonTitleLabelColor0 = 0xFFFFFFF0;
		contactUsButtonTitleLabelStroke1Width = 2*zoomRate;
		contactUsButtonTitleLabelColor1 = Color.BLACK;
		contactUsButtonTitleLabelStroke2Width = 0*zoomRate;
		contactUsButtonTitleLabelColor2 = 0;
		contactUsButtonTitleLabelOffsetX = 0*zoomRate;
		contactUsButtonTitleLabelOffsetY = 0*zoomRate;
		
		
		// Tags 0, 1 and 2 map directly to the manual index passed to doManualLayoutDisplay, while
		// 20 and 40 select share and contact. A new button needs an unused tag and a matching
		// branch in buttonClick, or its clicks do nothing.
		manualButton00 = 
		new CustomButton00(	context, SCROLLVIEW_WIDTH, SCROLLVIEW_CONTENT_HEIGHT, zoomRate);
		manualButton00.delegate = this;
		manualButton00.tag = 0;
		manualButton00.setButton(
			manualButton00OffsetX, manualButton00OffsetY, 
			manualButtonWidth, manualButtonHeight,
			manualButtonColor0, manualButtonStrokeWidth1,
			manualButtonColor1, manualButtonStrokeWidth2,
			manualButtonColor2, manualButtonStrokeWidth3,
			manualButtonColor3,
			manualButtonRadius,
			manualButton00TitleLabelString, manualButtonTitleLabelTypeface,
			manualButtonTitleLabelFontSize, manualButtonTitleLabelColor0,
			manualButtonTitleLabelStroke1Width, manualButtonTitleLabelColor1,
			manualButtonTitleLabelStroke2Width, manualButtonTitleLabelColor2);
		manualButton00.delayClickCntNext = 2;
		// Reset before being added, so each button is in its reset state even before the first
		// changeNowStatus call.
		manualButton00.reset();
		helpScrollLayout.addView(manualButton00, (int) SCROLLVIEW_WIDTH, (int) SCROLLVIEW_CONTENT_HEIGHT);//最大的範圍
		
		
		
		manualButton01 =
		new CustomButton00(	context, SCROLLVIEW_WIDTH, SCROLLVIEW_CONTENT_HEIGHT, zoomRate);
		manualButton01.delegate = this;
		manualButton01.tag = 1;
		manualButton01.setButton(
			manualButton01OffsetX, manualButton01OffsetY, 
			manualButtonWidth, manualButtonHeight,
			manualButtonColor0, manualButtonStrokeWidth1,
			manualButtonColor1, manualButtonStrokeWidth2,
			manualButtonColor2, manualButtonStrokeWidth3,
			manualButtonColor3,
			manualButtonRadius,
			manualButton01TitleLabelString, manualButtonTitleLabelTypeface,
			manualButtonTitleLabelFontSize, manualButtonTitleLabelColor0,
			manualButtonTitleLabelStroke1Width, manualButtonTitleLabelColor1,
			manualButtonTitleLabelStroke2Width, manualButtonTitleLabelColor2);
		manualButton01.delayClickCntNext = 2;
		manualButton01.reset();
		helpScrollLayout.addView(manualButton01, (int) SCROLLVIEW_WIDTH, (int) SCROLLVIEW_CONTENT_HEIGHT);//最大的範圍
		
		
		
		manualButton02 =
		new CustomButton00(	context, SCROLLVIEW_WIDTH, SCROLLVIEW_CONTENT_HEIGHT, zoomRate);		
		manualButton02.delegate = this;
		manualButton02.tag = 2;
		manualButton02.setButton(
			manualButton02OffsetX, manualButton02OffsetY, 
			manualButtonWidth, manualButtonHeight,
			manualButtonColor0, manualButtonStrokeWidth1,
			manualButtonColor1, manualButtonStrokeWidth2,
			manualButtonColor2, manualButtonStrokeWidth3,
			manualButtonColor3,
			manualButtonRadius,
			manualButton02TitleLabelString, manualButtonTitleLabelTypeface,
			manualButtonTitleLabelFontSize, manualButtonTitleLabelColor0,
			manualButtonTitleLabelStroke1Width, manualButtonTitleLabelColor1,
			manualButtonTitleLabelStroke2Width, manualButtonTitleLabelColor2);
		manualButton02.delayClickCntNext = 2;
		manualButton02.reset();
		helpScrollLayout.addView(manualButton02, (int) SCROLLVIEW_WIDTH, (int) SCROLLVIEW_CONTENT_HEIGHT);//最大的範圍
		
		soundToggleButton = new ToggleButton(context);
		LayoutParams soundToggleButtonParams =
				new LayoutParams((int)(soundToggleButtonWidth), (int)(soundToggleButtonHeight));			
	    soundToggleButtonParams.setMargins((int)(soundToggleButtonOffsetX), (int)(soundToggleButtonOffsetY), 0, 0);
	    helpScrollLayout.addView(soundToggleButton, soundToggleButtonParams);
	    // Fires on user taps and on setChecked calls that change the state. When preferences
	    // exist, it first saves isChecked with commit, so the read just below returns the same
	    // value. The click sound therefore plays only when the toggle was switched on and the flag
	    // allows it. When the preferences object is null, nothing is saved.
	    soundToggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() 
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) 
			{
				//儲存音效
			
				if(appDelegate.defaultSharedPreferences!=null)
				{
					SharedPreferences.Editor editor = appDelegate.defaultSharedPreferences.edit();
					editor.putBoolean("sound_switch", isChecked);
					editor.commit();
					
					if(soundToggleButtonCheckedSoundF == true)
					{
						if(appDelegate.defaultSharedPreferences.getBoolean("sound_switch", false) == true)//有開音樂
						{
							appDelegate.doSoundPoolPlay(1);
						}
					}
					
					Log.d("HelpLayout", "soundToggleButton: "+isChecked);
					Log.d("HelpLayout", "sound: "+appDelegate.defaultSharedPreferences.getBoolean("sound_switch", false));
					
					
					// Sets the flag back to true, so only the single change made inside
					// startAllButton stays silent.
					soundToggleButtonCheckedSoundF = true;
				}
				
			}
		});
	    
		
		
		tellFriendsButton = 
		new CustomButton00(	context, SCROLLVIEW_WIDTH, SCROLLVIEW_CONTENT_HEIGHT, zoomRate);
		tellFriendsButton.delegate = this;
		tellFriendsButton.tag = 20;
		tellFriendsButton.setButton(
			tellFriendsButtonOffsetX, tellFriendsButtonOffsetY, 
			tellFriendsButtonWidth, tellFriendsButtonHeight,
			tellFriendsButtonColor0, tellFriendsButtonStrokeWidth1,
			tellFriendsButtonColor1, tellFriendsButtonStrokeWidth2,
			tellFriendsButtonColor2, tellFriendsButtonStrokeWidth3,
			tellFriendsButtonColor3,
			tellFriendsButtonRadius,
			tellFriendsButtonTitleLabelString, tellFriendsButtonTitleLabelTypeface,
			tellFriendsButtonTitleLabelFontSize, tellFriendsButtonTitleLabelColor0,
			tellFriendsButtonTitleLabelStroke1Width, tellFriendsButtonTitleLabelColor1,
			tellFriendsButtonTitleLabelStroke2Width, tellFriendsButtonTitleLabelColor2);
		tellFriendsButton.delayClickCntNext = 2;
		tellFriendsButton.reset();
		helpScrollLayout.addView(tellFriendsButton, (int) SCROLLVIEW_WIDTH, (int) SCROLLVIEW_CONTENT_HEIGHT);//最大的範圍
			
		
		
		contactUsButton = 
		new CustomButton00(	context, SCROLLVIEW_WIDTH, SCROLLVIEW_CONTENT_HEIGHT, zoomRate);
		contactUsButton.delegate = this;
		contactUsButton.tag = 40;
		contactUsButton.setButton(
			contactUsButtonOffsetX, contactUsButtonOffsetY, 
			contactUsButtonWidth, contactUsButtonHeight,
			contactUsButtonColor0, contactUsButtonStrokeWidth1,
			contactUsButtonColor1, contactUsButtonStrokeWidth2,
			contactUsButtonColor2, contactUsButtonStrokeWidth3,
			contactUsButtonColor3,
			contactUsButtonRadius,
			contactUsButtonTitleLabelString, contactUsButtonTitleLabelTypeface,
			contactUsButtonTitleLabelFontSize, contactUsButtonTitleLabelColor0,
			contactUsButtonTitleLabelStroke1Width, contactUsButtonTitleLabelColor1,
			contactUsButtonTitleLabelStroke2Width, contactUsButtonTitleLabelColor2);
		contactUsButton.delayClickCntNext = 2;
		contactUsButton.reset();
		helpScrollLayout.addView(contactUsButton, (int) SCROLLVIEW_WIDTH, (int) SCROLLVIEW_CONTENT_HEIGHT);//最大的範圍
		
	}
	
	public void setPreScrollPoint(float _preScrollX, float _preScrollY)
	{
		preScrollX = _preScrollX;
		preScrollY = _preScrollY;
	}
	public float getPreScrollX()
	{
		return preScrollX;
	}
	public float getPreScrollY()
	{
		return preScrollY;
	}
	
	/**
	 * Ignored unless the status is 0, so clicks delivered after stop or reset do nothing. Each
	 * branch plays the click sound only while this view is visible, clears all presses, then acts.
	 * Tags other than 0, 1, 2, 20 and 40 are only logged.
	 */
	@Override
	public void buttonClick(short _tag) 
	{
		Log.d("HelpLayout", "clicked"+_tag);
		
		if(nowStatus == 0)
		{
			if(_tag==0)
			{
				Log.d("HelpLayout", "manualButton00 clicked");
				
				if(getVisibility()==VISIBLE)
				{
					appDelegate.doSoundPoolPlay(1);
				}
				
				unclickAllButton();				
				// Hands over to the controller with the manual index; this layout's own status is
				// not changed here.
				mainGameControllerLayout.doManualLayoutDisplay((short)0);
			}
			
			else if(_tag==1)
			{
				Log.d("HelpLayout", "manualButton01 clicked");
				
				if(getVisibility()==VISIBLE)
				{
					appDelegate.doSoundPoolPlay(1);
				}
				
				unclickAllButton();				
				mainGameControllerLayout.doManualLayoutDisplay((short)1);
			}
			else if(_tag==2)
			{
				Log.d("HelpLayout", "manualButton02 clicked");			
				
				if(getVisibility()==VISIBLE)
				{
					appDelegate.doSoundPoolPlay(1);
				}
				
				unclickAllButton();				
				mainGameControllerLayout.doManualLayoutDisplay((short)2);
			}
			else if(_tag==20)
			{
				Log.d("HelpLayout", "tellFriendsButton clicked");
				
				if(getVisibility()==VISIBLE)
				{
					appDelegate.doSoundPoolPlay(1);
				}
				
				unclickAllButton();
				shareMail();
			}
			else if(_tag==40)
			{
				Log.d("HelpLayout", "contactUsButton clicked");
				
				if(getVisibility()==VISIBLE)
				{
					appDelegate.doSoundPoolPlay(1);
				}
				
				unclickAllButton();
				emailUs();
			}	
		}
	}
	
	//send& share
	public void shareMail()
	{
		//app圖片
		Uri uriToImage=Uri.parse("android.resource://"+appDelegate.getPackageName()+"/2130837505");		
		
		// Sends a PNG attachment that points at an app resource by numeric id, with the app name
		// string as subject and a fixed text body.
		Intent sendEmailIntent = new Intent(android.content.Intent.ACTION_SEND);
        sendEmailIntent.setType("image/png");
        sendEmailIntent.putExtra(Intent.EXTRA_STREAM, uriToImage);
        sendEmailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, appDelegate.getResources().getString(R.string.ChickKitchen));
        sendEmailIntent.putExtra(android.content.Intent.EXTRA_TEXT, appDelegate.getResources().getString(R.string.ChickKitchen)+" (Free App)"+"\n\niOS: http://www.app-studio.example/apps/chickkitchen_ap0.html\n\nAndroid: http://www.app-studio.example/apps/chickkitchen_gp0.html\n");
        
        // Wrapped in a chooser, so the user picks the target app each time.
        getContext().startActivity(Intent.createChooser(sendEmailIntent, appDelegate.getResources().getString(R.string.TellFriendsCK)));
	}
	
	//聯絡我們
	public void emailUs()
	{
		Log.d("HelpLayout", "emailUs");
		
		// Plain text with a single recipient, given as a String array because EXTRA_EMAIL expects
		// one, and the app name as subject. No body is set.
		Intent sendEmailIntent = new Intent(android.content.Intent.ACTION_SEND);
		sendEmailIntent.setType("text/plain");
	        
        sendEmailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@app-studio.example"});
        sendEmailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, appDelegate.getResources().getString(R.string.ChickKitchen));

        getContext().startActivity(Intent.createChooser(sendEmailIntent, appDelegate.getResources().getString(R.string.ContactUs)));
	}
	

	//onDestroy釋放
	public void onDestroy()
	{
		// Releases the children in this order: custom buttons, front view, scroll content, scroll
		// view, then back view. Because of the null checks, a second call skips what is already
		// released. Afterward the button fields are null, so changeNowStatus, doLoop and
		// unclickAllButton must not be called again.
		if(manualButton00!=null)
		{
			manualButton00.onDestroy();
			manualButton00 = null;
		}
		if(manualButton01!=null)
		{
			manualButton01.onDestroy();
			manualButton01 = null;
		}
		if(manualButton02!=null)
		{
			manualButton02.onDestroy();
			manualButton02 = null;
		}
		if(tellFriendsButton!=null)
		{
			tellFriendsButton.onDestroy();
			tellFriendsButton = null;
		}
		if(contactUsButton!=null)
		{
			contactUsButton.onDestroy();
			contactUsButton = null;
		}
		if(helpFrontView!=null)
		{
			helpFrontView.onDestroy();
			helpFrontView = null;
		}
		if(helpScrollBackView!=null)
		{
			helpScrollBackView.onDestroy();
			helpScrollBackView = null;
		}
		// removeAllViews detaches the buttons and the toggle from the content layout. The toggle
		// has no onDestroy of its own and is only detached here.
		if(helpScrollLayout!=null)
		{
			helpScrollLayout.removeAllViews();
			helpScrollLayout = null;
		}
		if(scrollView!=null)
		{
			scrollView.removeAllViews();
			scrollView = null;
		}
		if(helpBackView!=null)
		{
			helpBackView.onDestroy();
			helpBackView = null;
		}
		// Dropping these references ends this view's hold on the controller and the application
		// object.
		mainGameControllerLayout = null;
		appDelegate = null;

	}

}
