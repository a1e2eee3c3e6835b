/*
 * Draws a scrolling list of the shop items with type id 2 onto a SurfaceView and turns presses on
 * each row's buy button into purchase requests sent to StoreLayout. reload reads each item's count
 * and buy price from AppDelegate, fills buyButtonsStatusArray and sets the content height and the
 * scroll limit. doDraw reads the same item data again on every frame, together with offsetScrollY.
 * onTouch moves offsetScrollY and tracks the pressed button. A purchase fires either when the
 * finger lifts or when doLoop counts the press down, and both paths clear the selection
 * afterwards. Drawing runs either on the calling thread through runDraw or on a new thread through
 * startDraw.
 */
package com.calrora.maingame.sublayout2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.calrora.ck.AppDelegate;
import com.calrora.ck.R;
import com.calrora.ckunit.ToolDataDictionary;
import com.calrora.ckunit.ToolUnitDictionary;
import com.calrora.custom.MyDraw;

/**
 * Acts as its own surface callback and touch listener, so the constructor registers this view for
 * both.
 */
public class StoreListScrollSurfaceView02  extends SurfaceView implements SurfaceHolder.Callback, View.OnTouchListener {

    private AppDelegate appDelegate;
    private StoreLayout storeLayout;

    private SurfaceHolder surfaceHolder;
    private MyDraw myDraw;

    /**
     * finalWidth is the view width. originHeight is the visible height. finalHeight is the full
     * content height, which reload grows when more than four rows exist.
     */
    private float finalWidth=0;
    private float originHeight=0;
    private float finalHeight=0;
    private float zoomRate=1.0f;

    /**
     * offsetScrollY is how many pixels the content is scrolled up, and touch moves clamp it to the
     * range 0..offsetScrollYMax.
     */
    private float offsetScrollYMax=0;
    public float offsetScrollY=0;
    /**
     * -9999 marks that no touch point has been recorded yet.
     */
    private float preScrollX=-9999;
    private float preScrollY=-9999;


    //button ctrl
    private short selectedBuyButtonIndex=-1;
    /**
     * A press sets the index to a row and the count to 2. A value of -1 in both means that no buy
     * button is held.
     */
    private short buyButtonClickCnt=-1;

    /**
     * Clears the held button and redraws on a new thread, so the darkened pressed look disappears.
     */
    public void unclickAllButton(){
        selectedBuyButtonIndex=-1;
        buyButtonClickCnt=-1;

        startDraw();
    }
    public void setPreScrollPoint(float _preScrollX, float _preScrollY){
        preScrollX=_preScrollX;
        preScrollY=_preScrollY;
    }
    public float getPreScrollX(){
        return preScrollX;
    }
    public float getPreScrollY(){
        return preScrollY;
    }

    /**
     * Returns true for every event, so this view consumes all touches even while the store list is
     * hidden.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Touches count only while StoreLayout allows control and the second list layout is
        // visible; otherwise any held button is cleared.
        if(storeLayout.controlF==true && storeLayout.storeListLayout02.getVisibility()==View.VISIBLE){
            Log.d("StoreListScrollLayout02", "onTouchEvent");
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // A positive count means doLoop has not fired yet, so the release is what sends
                // the purchase. After doLoop fires, the count is -1 and the release only clears
                // the selection.
                if(selectedBuyButtonIndex>=0 && selectedBuyButtonIndex<buyButtonsStatusArray.length && buyButtonClickCnt > 0 && storeLayout.controlF==true && storeLayout.storeListLayout02.getVisibility()==View.VISIBLE){
                    storeLayout.readyBuyWithId((short)2, selectedBuyButtonIndex);
                }
                // Runs after every release, buying or not, so a later move does not leave a stale
                // selection.
                unclickAllButton();
                Log.d("StoreListScrollLayout02", "ACTION_UP   X=" + event.getX() + ", Y=  " + event.getY());
            }
            else if (event.getAction() == MotionEvent.ACTION_DOWN) {

                // Each press starts from a cleared selection, so a press that misses every button
                // selects nothing.
                selectedBuyButtonIndex = -1;
                buyButtonClickCnt = -1;

                // Becomes the anchor from which ACTION_MOVE measures its drag delta.
                preScrollY = event.getY();

                // First tests that the x position lies inside the button column and the y position
                // lies inside the visible height; rows are tested next.
                if (event.getX() > buyButtonOffsetX && event.getX() < (buyButtonOffsetX + buyButtonWidth) && event.getY()>0 && event.getY()<originHeight) {
                    // Converts the view y position to a content y position and divides it by the
                    // row height. Example: offsetScrollY 100, y 55 and cellSpaceY 60 give 155/60 =
                    // row 2, with checkOffsetY = 155 - 120 = 35.
                    short buttonIndex = (short) ((offsetScrollY + event.getY()) / cellSpaceY);
                    float checkOffsetY = (offsetScrollY + event.getY()) - (cellSpaceY * buttonIndex);

                    // The bounds are strict. With buyButtonOffsetY 30 and height 26, checkOffsetY
                    // 35 hits the button, but exactly 30 or 56 misses it. Only rows with status 0
                    // (affordable) can be selected.
                    if (checkOffsetY > buyButtonOffsetY && checkOffsetY < (buyButtonOffsetY + buyButtonHeight) && buttonIndex >= 0 && buttonIndex < buyButtonsStatusArray.length && buyButtonsStatusArray[buttonIndex] == 0) {
                        selectedBuyButtonIndex = buttonIndex;
                        // Two doLoop ticks pass before the press buys on its own, unless the
                        // release comes first.
                        buyButtonClickCnt = 2;
                        runDraw();
                    }
                }
            }
            else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                // Dragging the finger up makes the delta positive and scrolls further down the
                // list. Example: preScrollY 200 and y 180 add 20.
                float addOffScrollY = preScrollY - event.getY();
                offsetScrollY += addOffScrollY;
                // Keeps the rows from scrolling past the first row or past the content's end.
                if(offsetScrollY<0){offsetScrollY=0;}
                else if(offsetScrollY>offsetScrollYMax){offsetScrollY=offsetScrollYMax;}
                preScrollY = event.getY();
                runDraw();
                Log.d("StoreListScrollLayout02", "ACTION_MOVE   X=" + event.getX() + ", Y=  " + event.getY());
                Log.d("StoreListScrollLayout02", "preScrollY =  " + preScrollY);
                Log.d("StoreListScrollLayout02", "offsetScrollY =  " + offsetScrollY);

            }
        }else{
            // Any touch while the list is inactive drops the pressed state and triggers a redraw.
            unclickAllButton();
        }
        return true;
    }
    /**
     * Counts down a held button once per call. When the count reaches 0, it sends the purchase,
     * provided the list is still active, and then clears the selection. Any invalid state is reset
     * to -1/-1.
     */
    public void doLoop(){
        // The index is checked against the array length before use; on any other path both fields
        // simply reset.
        if(selectedBuyButtonIndex>=0 && selectedBuyButtonIndex<buyButtonsStatusArray.length){
            if (buyButtonClickCnt > 0) {
                // Starting from 2, the second call brings the count to 0 and fires the purchase.
                buyButtonClickCnt -= 1;
                if (buyButtonClickCnt <= 0) {
                    if(storeLayout.controlF==true && storeLayout.storeListLayout02.getVisibility()==View.VISIBLE){
                        storeLayout.readyBuyWithId((short)2, selectedBuyButtonIndex);
                    }
                    selectedBuyButtonIndex = -1;
                    buyButtonClickCnt = -1;
                }
            }else{
                selectedBuyButtonIndex = -1;
                buyButtonClickCnt = -1;
            }
        }else{
            selectedBuyButtonIndex = -1;
            buyButtonClickCnt = -1;
        }
    }

    /**
     * One entry per item row, set by reload: 0 means unowned and affordable, 1 means unowned but
     * not affordable, and -1 means anything else. It stays null until reload sees at least one
     * item.
     */
    short[] buyButtonsStatusArray;
    /**
     * Builds every size and offset from design values multiplied by zoomRate. Example: zoomRate 2
     * gives cellSpaceY 120 and buyButtonOffsetX 386. Text widths are measured with the chosen
     * typeface and size to centre labels.
     */
    public StoreListScrollSurfaceView02(Context context, float _finalwidth, float _finalheight, float _zoomrate, StoreLayout _storeLayout) {
        super(context);

        appDelegate = (AppDelegate) context.getApplicationContext();
        storeLayout=_storeLayout;
        finalWidth = _finalwidth;
        originHeight = _finalheight;
        finalHeight = _finalheight;
        zoomRate = _zoomrate;

        // Only a starting value; reload recomputes the scroll limit from the item count.
        offsetScrollYMax = originHeight;
        offsetScrollY = 0;
        setPreScrollPoint(-9999, -9999);
        selectedBuyButtonIndex = -1;
        buyButtonClickCnt = -1;

        // The row icon is 60 design units square and sits 1 unit above the row top.
        smallImageOffsetX = 5.0f * zoomRate;
        smallImageOffsetY = -1.0f * zoomRate;
        smallImageWidth = 60.0f * zoomRate;
        smallImageHeight = 60.0f * zoomRate;

        // This Paint only measures text during construction and is never used to draw.
        Paint paint=new Paint( Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG );
        String languageString=appDelegate.getLocaleLanguage();
        // Japanese and the default branch load the bundled font at 16; the Chinese locales use the
        // bold system face at 15.
        if(languageString.equals("ja-JP")){
            nameLabelTypeface = Typeface.createFromAsset(getContext().getAssets(), "APJapanesefontK.ttf");
            nameLabelFontSize=16.0f*zoomRate;
            priceTitleLabelTypeface = Typeface.createFromAsset(getContext().getAssets(), "APJapanesefontK.ttf");
            priceTitleLabelFontSize=16.0f*zoomRate;
        }else if(languageString.equals("zh-TW") || languageString.equals("zh-HK")){
            nameLabelTypeface = Typeface.DEFAULT_BOLD;
            nameLabelFontSize=15.0f*zoomRate;
            priceTitleLabelTypeface = Typeface.DEFAULT_BOLD;
            priceTitleLabelFontSize=15.0f*zoomRate;
        }else if(languageString.equals("zh-CN")){
            nameLabelTypeface = Typeface.DEFAULT_BOLD;
            nameLabelFontSize=15.0f*zoomRate;
            priceTitleLabelTypeface = Typeface.DEFAULT_BOLD;
            priceTitleLabelFontSize=15.0f*zoomRate;
        }else{
            nameLabelTypeface = Typeface.createFromAsset(getContext().getAssets(), "APJapanesefontK.ttf");
            nameLabelFontSize=16.0f*zoomRate;
            priceTitleLabelTypeface = Typeface.createFromAsset(getContext().getAssets(), "APJapanesefontK.ttf");
            priceTitleLabelFontSize=16.0f*zoomRate;
        }
        // The name baseline sits one font size below a 6-unit top margin, because text is drawn
        // from its baseline.
        nameLabelStroke1Width=0.2f*zoomRate;
        nameLabelStroke2Width=3.0f*zoomRate;
        nameLabelOffsetX=68.0f*zoomRate;
        // Example: zoomRate 1 with a 16 font puts the name baseline at 6 + 16 = 22 in each row.
        nameLabelOffsetY=6.0f*zoomRate+nameLabelFontSize;
        priceTitleLabelStroke1Width=0.2f*zoomRate;
        paint.setTypeface(priceTitleLabelTypeface);
        paint.setTextSize(priceTitleLabelFontSize);
        priceTitleLabelString=" "+appDelegate.getResources().getString(R.string.Price)+":";
        priceTitleLabelOffsetX=68.0f*zoomRate;
        // The price value baseline also uses the price-title font size, one unit lower than the
        // title, so the two align on a single line.
        priceTitleLabelOffsetY=33.0f*zoomRate+priceTitleLabelFontSize;
        priceLabelFontSize=16.0f*zoomRate;
        priceLabelStroke1Width=0.2f*zoomRate;
        priceLabelStroke2Width=3.0f*zoomRate;
        priceLabelOffsetX=120.0f*zoomRate;
        priceLabelOffsetY=34.0f*zoomRate+priceTitleLabelFontSize;
        purchasedLabelString=appDelegate.getResources().getString(R.string.Purchased);
        purchasedLabelTypeface = Typeface.createFromAsset(getContext().getAssets(), "APJapanesefontK.ttf");
        purchasedLabelFontSize=13.0f*zoomRate;
        paint.setTypeface(purchasedLabelTypeface);
        paint.setTextSize(purchasedLabelFontSize);
        purchasedLabelStroke1Width=2.0f*zoomRate;
        purchasedLabelStroke2Width=3.0f*zoomRate;
        // Centres the purchased label on x = 35 design units, the middle of the icon area, by
        // subtracting half its measured width.
        purchasedLabelOffsetX=35.0f*zoomRate-(paint.measureText(purchasedLabelString)) / 2.0f;
        purchasedLabelOffsetY=30.0f*zoomRate+purchasedLabelFontSize;
        scrollBarWidth=6.0f*zoomRate;
        // The bar starts as tall as the view, and reload shrinks it when the content is taller.
        scrollBarHeight=finalHeight;
        scrollBarOffsetX=finalWidth-scrollBarWidth;
        scrollBarOffsetY=0;
        scrollBarRadius=scrollBarWidth / 2.0f;
        // Each row is 60 design units tall. Touch hit tests and drawing both divide by this value,
        // so they must agree.
        cellSpaceY=60.0f*zoomRate;
        cellSpaceLineHeight=1.0f*zoomRate;
        buyButtonWidth=65.0f*zoomRate;
        buyButtonHeight=26.0f*zoomRate;
        // The button sits at x 193 to 258 and at 30 to 56 within each row, in design units.
        buyButtonOffsetX=193.0f*zoomRate;
        buyButtonOffsetY=30.0f*zoomRate;
        buyButtonColor0= 0xFFCF9A6D;
        buyButtonStrokeWidth1=2.0f*zoomRate;
        buyButtonColor1= 0xFF000000;
        buyButtonStrokeWidth2=0.0f*zoomRate;
        buyButtonColor2= 0;
        buyButtonStrokeWidth3=0.0f*zoomRate;
        buyButtonColor3= 0;
        buyButtonRadius=10.0f*zoomRate;
        buyButtonTitleLabelString= appDelegate.getResources().getString(R.string.Buy);
        buyButtonTitleLabelTypeface = Typeface.createFromAsset(getContext().getAssets(), "APJapanesefontK.ttf");
        buyButtonTitleLabelFontSize=18.0f*zoomRate;
        paint.setTypeface(buyButtonTitleLabelTypeface);
        paint.setTextSize(buyButtonTitleLabelFontSize);
        buyButtonTitleLabelColor0= 0xFFFFFFFF;
        buyButtonTitleLabelStroke1Width=2.0f*zoomRate;
        buyButtonTitleLabelColor1= 0xFF000000;
        buyButtonTitleLabelStroke2Width=0.0f*zoomRate;
        buyButtonTitleLabelColor2= 0;
        // Centres the title horizontally in the button, using its width measured with the title
        // typeface and size.
        buyButtonTitleLabelOffsetX=buyButtonOffsetX+(buyButtonWidth-(paint.measureText(buyButtonTitleLabelString))) / 2.0f;
        // Places the baseline so that text about 0.7 of the font size tall sits vertically
        // centred. Example: at zoomRate 1 this gives 30 + (26 + 12.6) / 2 = 49.3.
        buyButtonTitleLabelOffsetY=buyButtonOffsetY+(buyButtonHeight+(buyButtonTitleLabelFontSize*0.7f)) / 2.0f;



        myDraw=new MyDraw();

        // Touch comes through onTouch instead of an onTouchEvent override.
        setOnTouchListener(this);

        // Registering for surface callbacks lets surfaceCreated paint the first frame once the
        // surface exists.
        surfaceHolder = getHolder();
        surfaceHolder.addCallback(this);
        setFocusable(true);
    }
    /**
     * Rebuilds the per-row button states and the scroll geometry from current data, resets the
     * scroll bar position and clears any held button. It then redraws on a new thread.
     * offsetScrollY itself is not reset.
     */
    public void reload(){
        Log.d("StoreListScrollLayout02", "reload");
        short toolDictionarysArrayListCount=appDelegate.getToolDictionarysArrayCountWithTypeId((short) 2);
        setPreScrollPoint(-9999, -9999);
        selectedBuyButtonIndex = -1;
        buyButtonClickCnt = -1;

        // The array is allocated only once, with the count at that moment. Later reloads reuse it,
        // and the loop below stops at whichever is shorter, the array or the count.
        if(buyButtonsStatusArray==null && toolDictionarysArrayListCount>0){
            buyButtonsStatusArray=new short[toolDictionarysArrayListCount];
            for(int i=0;i<toolDictionarysArrayListCount;i++){
                Log.d("buyButtonsStstusArray", "appMainActivity.getToolDictionarysArrayCountWithTypeId((short)1)" + i);
                buyButtonsStatusArray[i]=-1;
            }
        }
        // When the count is 0, the array stays null and every row keeps no button.
        if(buyButtonsStatusArray!=null) {
            for (int i = 0; i < toolDictionarysArrayListCount && i < buyButtonsStatusArray.length; i++) {
                ToolUnitDictionary toolUnitDictionary = appDelegate.getToolDictionaryWithId((short)2, (short)i);
                if (toolUnitDictionary != null) {
                    short countShort = toolUnitDictionary.getCount();
                    ToolDataDictionary toolDataDictionary = appDelegate.getToolDataDictionaryWithId((short)2, (short)i);

                    int buyCp = -1;
                    // The price is read only for rows whose count is 0. With no data entry it
                    // stays -1, so any point total of at least -1 passes the check below.
                    if (toolDataDictionary != null && countShort == 0) {
                        buyCp = toolDataDictionary.getBuyCp();
                    }
                    // An unowned row starts as not affordable and becomes 0 only when the current
                    // points reach its price. With no time-save data it stays 1.
                    if (countShort == 0) {
                        buyButtonsStatusArray[i] = 1;
                        if (appDelegate.timeSaveDictionary != null) {
                            int nowCp = (int) appDelegate.timeSaveDictionary.getPoint();
                            if (nowCp >= buyCp) {
                                buyButtonsStatusArray[i] = 0;
                            }
                        }
                    }else{
                        // Any nonzero count, negative or positive, shows no buy button.
                        buyButtonsStatusArray[i] = -1;
                    }

                }
            }
        }
        // Four rows fit in the visible height without scrolling, so the content stays one view
        // tall and the scroll limit is 0.
        finalHeight=originHeight;
        scrollBarHeight=originHeight;
        offsetScrollYMax=0;
        // Example: 8 rows with cellSpaceY 60 and originHeight 240 give finalHeight 480, a scroll
        // limit of 240 and a bar height of 240 × 240/480 = 120.
        if(toolDictionarysArrayListCount>4){
            finalHeight=cellSpaceY*toolDictionarysArrayListCount;
            // The bar height is the visible height scaled by the ratio of visible content to total
            // content.
            scrollBarHeight=originHeight*(originHeight/(finalHeight));
            offsetScrollYMax=finalHeight-originHeight;
            Log.d("StoreListScrollLayout02", "finalHeight:" +finalHeight);
        }
        scrollBarOffsetY=0;

        startDraw();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Paints the first frame on the callback thread as soon as the surface can be locked.
        runDraw();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }
    /**
     * Each call starts a fresh thread that draws one frame and ends; nothing limits how many can
     * run at once.
     */
    public void startDraw() {

        AnimThread animThread=new AnimThread();
        Thread thread=new Thread(animThread);
        thread.start();
    }
    /**
     * Draws one frame on the calling thread. Touch moves and presses call it directly, so the
     * redraw is immediate.
     */
    public void runDraw(){
        surfaceHolder = this.getHolder();
        surfaceHolder.addCallback(this);

        Canvas canvas = null;
        // lockCanvas returns null when the surface is not available, and then this frame is
        // skipped.
        if (surfaceHolder!=null) {
            canvas = surfaceHolder.lockCanvas();
            if (canvas!=null) {
                try {
                    doDraw(canvas);
                } finally {
                    // Posting in finally releases the surface lock even when doDraw throws.
                    surfaceHolder.unlockCanvasAndPost(canvas);
                }
            }
        }
    }

    /**
     * A one-shot Runnable that draws a single frame. Any exception thrown while drawing is
     * discarded.
     */
    class AnimThread implements Runnable{
        public AnimThread(){

        }
        @Override
        public void run() {
            try {
                runDraw();
            }
            catch(Exception ex) {}
        }
    }


    /**
     * Clears the surface and fills the background. It then draws at most five rows starting from
     * the first one scrolled into view, followed by the scroll bar. Item data is read fresh from
     * AppDelegate, while the button states come from buyButtonsStatusArray.
     */
    public void doDraw(Canvas canvas) {



        // The CLEAR transfer mode wipes every pixel to transparent before the frame is drawn.
        Paint p = new Paint();
        p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        canvas.drawPaint(p);

        p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        // Fills the whole content height from the view's top edge with the color value -16.
        myDraw.drawOneRect(canvas, 0, 0, finalWidth, finalHeight , -16, 0);

        short toolDictionarysArrayListCount=appDelegate.getToolDictionarysArrayCountWithTypeId((short) 2);
        // The first visible row is the one whose top has scrolled past or reached y 0.
        int indexMin = (int)(offsetScrollY / cellSpaceY);
        // Clamps the start so that five rows are drawn near the end. Example: 8 items and
        // offsetScrollY 240 give 4, clamped to 3, so rows 3 to 7 are drawn. With 3 items it goes
        // to -2 and then to 0.
        if(indexMin>toolDictionarysArrayListCount-5){indexMin=toolDictionarysArrayListCount-5;}
        if(indexMin<0){indexMin=0;}
        // Five rows are drawn because part of a fifth row can show when the list is scrolled.
        int indexMax = indexMin+5;
        if(indexMax>toolDictionarysArrayListCount){indexMax=toolDictionarysArrayListCount;}

        // The separator at the end of the loop body is drawn even for rows whose dictionary lookup
        // returns null.
        for (int i = indexMin; i < indexMax; i++) {
            ToolUnitDictionary toolUnitDictionary = appDelegate.getToolDictionaryWithId((short)2, (short)i);
            if (toolUnitDictionary != null) {
                Drawable drawableBitmap=null;

                String titleString="" ;
                String priceString="";
                // The value -9 leaves the row without any text when the count is outside the three
                // listed cases.
                short drowType=-9;//-1unowned, 0 buy, 1 owned


                short countShort = toolUnitDictionary.getCount();
                ToolDataDictionary toolDataDictionary = appDelegate.getToolDataDictionaryWithId((short)2, (short)i);

                String languageString=appDelegate.getLocaleLanguage();


                // A negative count, or a row with no data entry, shows the title as "???".
                if(countShort<=(-1) || toolDataDictionary==null){
                    titleString="???";
                }else if(languageString.equals("ja-JP")){
                    titleString=toolDataDictionary.getTitleJa();
                }else if(languageString.equals("zh-TW") || languageString.equals("zh-HK")){
                    titleString=toolDataDictionary.getTitleZhTW();
                }else if(languageString.equals("zh-CN")){
                    titleString=toolDataDictionary.getTitleZhCN();
                }else{
                    titleString=toolDataDictionary.getTitleEn();
                }

                // The price shows only for counts 0 and 1 with data present; every other case
                // keeps " -".
                int buyCp=-1;
                priceString=" -";
                if (toolDataDictionary != null && countShort >= 0 && countShort <= 1) {
                    buyCp = toolDataDictionary.getBuyCp();
                }
                if (buyCp >= 0) {
                    priceString = "" + buyCp;
                }

                // Chooses the icon by count. Count 0 uses the normal image at full opacity, count
                // 1 uses it at alpha 178, and any other count uses the black image at alpha 102.
                if (countShort == 0) {
                    if(appDelegate.tool2Level0Image0ArrayList!=null && appDelegate.tool2Level0Image0ArrayList.size()>i){
                        drawableBitmap=appDelegate.tool2Level0Image0ArrayList.get(i);
                        if(drawableBitmap!=null){
                            // mutate gives this drawable its own state, so the alpha change does
                            // not spread to other drawables that share the same source image.
                            drawableBitmap.mutate().setAlpha(255);
                        }
                    }
                    drowType = 0;
                }else if(countShort== 1){
                    if(appDelegate.tool2Level0Image0ArrayList!=null && appDelegate.tool2Level0Image0ArrayList.size()>i){
                        drawableBitmap=appDelegate.tool2Level0Image0ArrayList.get(i);
                        if(drawableBitmap!=null){
                            drawableBitmap.mutate().setAlpha(178);
                        }
                    }
                    drowType = 1;
                }else{
                    // The image lists are indexed by row and are used only when they hold an entry
                    // for that row.
                    if(appDelegate.tool2Level0ImageBlackArrayList!=null && appDelegate.tool2Level0ImageBlackArrayList.size()>i){
                        drawableBitmap=appDelegate.tool2Level0ImageBlackArrayList.get(i);
                        if(drawableBitmap!=null){
                            drawableBitmap.mutate().setAlpha(102);
                        }
                    }
                    drowType = -1;
                }

                // This is the row's top edge in view coordinates. Example: row 3 with cellSpaceY
                // 60 and scroll 100 gives 80.
                float cellOffsetY=cellSpaceY*i-offsetScrollY;

                if(drawableBitmap!=null){
                    // Drawable bounds take integers, so the icon position is truncated to whole
                    // pixels.
                    int imageOffsetY=(int)(cellOffsetY+smallImageOffsetY);
                    drawableBitmap.setBounds((int)smallImageOffsetX, imageOffsetY, (int)(smallImageOffsetX+smallImageWidth), imageOffsetY+(int)smallImageHeight);
                    drawableBitmap.draw(canvas);
                }

                // Owned rows also draw the purchased label over the icon. The locked style (-1)
                // draws all text in grey and no outline, and always shows " -" for the price.
                if(drowType==1){
                    //name and index
                    myDraw.drawStrokeText(canvas,
                            nameLabelOffsetX, nameLabelOffsetY+cellOffsetY, nameLabelTypeface,
                            " "+(i+1)+". "+titleString, nameLabelFontSize,
                            0xFFFFFFFF, nameLabelStroke1Width,
                            0xFFFFFFFF, nameLabelStroke2Width, 0xFF000000);
                    //status
                    myDraw.drawStrokeText(canvas,
                            purchasedLabelOffsetX, purchasedLabelOffsetY+cellOffsetY, purchasedLabelTypeface,
                            purchasedLabelString, purchasedLabelFontSize,
                            0xE5FFFF00, purchasedLabelStroke1Width,
                            0xFF000000, purchasedLabelStroke2Width, 0xFFFFFFFF);
                    //Price:
                    myDraw.drawStrokeText(canvas,
                            priceTitleLabelOffsetX, priceTitleLabelOffsetY+cellOffsetY, priceTitleLabelTypeface,
                            priceTitleLabelString, priceTitleLabelFontSize,
                            0xFF000000, priceTitleLabelStroke1Width,
                            0xFF000000, 0.0f, 0);
                    //value
                    myDraw.drawStrokeText(canvas,
                            priceLabelOffsetX, priceLabelOffsetY+cellOffsetY, priceTitleLabelTypeface,
                            priceString, priceLabelFontSize,
                            0xFFFFFFFF, priceLabelStroke1Width,
                            0xFFFFFFFF, priceLabelStroke2Width, 0xFF000000);
                }else if(drowType==0){
                    //name and index
                    myDraw.drawStrokeText(canvas,
                            nameLabelOffsetX, nameLabelOffsetY+cellOffsetY, nameLabelTypeface,
                            " "+(i+1)+". "+titleString, nameLabelFontSize,
                            0xFFFFFFFF, nameLabelStroke1Width,
                            0xFFFFFFFF, nameLabelStroke2Width, 0xFF000000);
                    //Price:
                    myDraw.drawStrokeText(canvas,
                            priceTitleLabelOffsetX, priceTitleLabelOffsetY+cellOffsetY, priceTitleLabelTypeface,
                            priceTitleLabelString, priceTitleLabelFontSize,
                            0xFF000000, priceTitleLabelStroke1Width,
                            0xFF000000, 0.0f, 0);
                    //value
                    myDraw.drawStrokeText(canvas,
                            priceLabelOffsetX, priceLabelOffsetY+cellOffsetY, priceTitleLabelTypeface,
                            priceString, priceLabelFontSize,
                            0xFFFFFFFF, priceLabelStroke1Width,
                            0xFFFFFFFF, priceLabelStroke2Width, 0xFF000000);
                }else if(drowType==-1){
                    //name and index
                    myDraw.drawStrokeText(canvas,
                            nameLabelOffsetX, nameLabelOffsetY+cellOffsetY, nameLabelTypeface,
                            " "+(i+1)+". "+titleString, nameLabelFontSize,
                            0xFF999999, nameLabelStroke1Width,
                            0xFF999999, 0.0f, 0);
                    //Price:
                    myDraw.drawStrokeText(canvas,
                            priceTitleLabelOffsetX, priceTitleLabelOffsetY+cellOffsetY, priceTitleLabelTypeface,
                            priceTitleLabelString, priceTitleLabelFontSize,
                            0xFF999999, priceTitleLabelStroke1Width,
                            0xFF999999, 0.0f, 0);
                    //value
                    myDraw.drawStrokeText(canvas,
                            priceLabelOffsetX, priceLabelOffsetY+cellOffsetY, priceTitleLabelTypeface,
                            " -", priceLabelFontSize,
                            0xFF999999, priceLabelStroke1Width,
                            0xFF999999, 0.0f, 0);
                }


                //buy button
                if(buyButtonsStatusArray!=null && i<buyButtonsStatusArray.length) {
                    // The buttons follow reload's states, not the live count, so a purchase does
                    // not change them until reload runs again.
                    if (buyButtonsStatusArray[i] == 0) {//can buy
                        myDraw.drawStrokeRect(canvas,
                                buyButtonOffsetX, buyButtonOffsetY+cellOffsetY,
                                buyButtonWidth, buyButtonHeight,
                                buyButtonColor0,
                                buyButtonStrokeWidth1, buyButtonColor1, buyButtonStrokeWidth2, buyButtonColor2, buyButtonStrokeWidth3, buyButtonColor3,
                                buyButtonRadius);
                        myDraw.drawStrokeText(canvas,
                                buyButtonTitleLabelOffsetX, buyButtonTitleLabelOffsetY+cellOffsetY, buyButtonTitleLabelTypeface,
                                buyButtonTitleLabelString, buyButtonTitleLabelFontSize,
                                buyButtonTitleLabelColor0, buyButtonTitleLabelStroke1Width,
                                buyButtonTitleLabelColor1, buyButtonTitleLabelStroke2Width, buyButtonTitleLabelColor2);
                        // A held button gets a translucent dark overlay, which gives it a pressed
                        // look.
                        if (i == this.selectedBuyButtonIndex) {
                            myDraw.drawStrokeRect(canvas,
                                    buyButtonOffsetX, buyButtonOffsetY+cellOffsetY,
                                    buyButtonWidth, buyButtonHeight,
                                    0x55000000,
                                    0.0f, 0, 0.0f, 0, 0.0f, 0,
                                    buyButtonRadius);
                        }
                    }else if(buyButtonsStatusArray[i] == 1){//have not money
                        // An unaffordable button uses the same shape with a faded fill and title,
                        // plus a light overlay, and presses on it are ignored.
                        myDraw.drawStrokeRect(canvas,
                                buyButtonOffsetX, buyButtonOffsetY+cellOffsetY,
                                buyButtonWidth, buyButtonHeight,
                                0x99CF9A6D,
                                buyButtonStrokeWidth1, 0xFF000000, buyButtonStrokeWidth2, 0, buyButtonStrokeWidth3, 0,
                                buyButtonRadius);
                        myDraw.drawStrokeText(canvas,
                                buyButtonTitleLabelOffsetX, buyButtonTitleLabelOffsetY+cellOffsetY, buyButtonTitleLabelTypeface,
                                buyButtonTitleLabelString, buyButtonTitleLabelFontSize,
                                0x99FFFFFF, buyButtonTitleLabelStroke1Width,
                                0xFF000000, buyButtonTitleLabelStroke2Width, 0);
                        myDraw.drawStrokeRect(canvas,
                                buyButtonOffsetX, buyButtonOffsetY+cellOffsetY,
                                buyButtonWidth, buyButtonHeight,
                                0x60FFFFFF,
                                0.0f, 0, 0.0f, 0, 0.0f, 0,
                                buyButtonRadius);
                    }
                }
            }

            //separator line at the top of the cell
            myDraw.drawOneRect(canvas, 0, cellSpaceY*i-cellSpaceLineHeight-offsetScrollY, finalWidth, cellSpaceLineHeight, 0x11000000, 0);
        }

        //draw scroll bar
        scrollBarOffsetY=offsetScrollY*scrollBarHeight/originHeight;
        // The bar moves in proportion to the scroll. Example: scroll 240 with bar height 120 and
        // originHeight 240 puts the bar top at 120, so it reaches the bottom.
        myDraw.drawStrokeRect(canvas,
                scrollBarOffsetX, scrollBarOffsetY,
                scrollBarWidth, scrollBarHeight,
                0x66000000,
                0.0f, 0, 0.0f, 0, 0.0f, 0,
                scrollBarRadius);
    }

    /**
     * Detaches the surface callback and drops the references to drawing, layout and app state.
     * After this, touch, drawing and reload can no longer reach them.
     */
    public void onDestroy(){
        if(surfaceHolder!=null){
            surfaceHolder.removeCallback(this);
            surfaceHolder=null;
        }
        myDraw=null;
        storeLayout=null;
        appDelegate=null;
    }


    /**
     * The values below are unscaled defaults that the constructor replaces with zoom-scaled ones.
     */
    public Typeface nameLabelTypeface;
    public float nameLabelFontSize=16.0f;
    public float nameLabelStroke1Width=0.2f;
    public float nameLabelStroke2Width=3.0f;
    public float nameLabelOffsetX=68.0f;
    public float nameLabelOffsetY=6.0f;
    public float smallImageOffsetX=5.0f;
    public float smallImageOffsetY=-1.0f;
    public float smallImageWidth=60.0f;
    public float smallImageHeight=60.0f;
    public String nameLabelString="";

    public Typeface priceTitleLabelTypeface;
    public float priceTitleLabelFontSize=16.0f;
    public float priceTitleLabelStroke1Width=0.2f;
    public float priceTitleLabelOffsetX=68.0f;
    public float priceTitleLabelOffsetY=33.0f;
    public String priceTitleLabelString="";

    public float priceLabelFontSize=16.0f;
    public float priceLabelStroke1Width=0.2f;
    public float priceLabelStroke2Width=3.0f;
    public float priceLabelOffsetX=120.0f;
    public float priceLabelOffsetY=34.0f;

    public Typeface purchasedLabelTypeface;
    public float purchasedLabelFontSize=13.0f;
    public float purchasedLabelStroke1Width=2.0f;
    public float purchasedLabelStroke2Width=3.0f;
    public float purchasedLabelOffsetX=35.0f;
    public float purchasedLabelOffsetY=30.0f;
    public String purchasedLabelString="";


    /**
     * Row height and separator thickness, shared by the hit tests, reload's content height and
     * drawing.
     */
    public float cellSpaceY=60.0f;
    public float cellSpaceLineHeight=1.0f;

    /**
     * The button's geometry and colors; index 0 is the fill, and stroke widths of 0 leave out the
     * matching outline layers.
     */
    public float buyButtonWidth=65.0f;
    public float buyButtonHeight=26.0f;
    public float buyButtonOffsetX=193.0f;
    public float buyButtonOffsetY=30.0f;
    public int buyButtonColor0=0xFFCF9A6D;
    public float buyButtonStrokeWidth1=2;
    public int buyButtonColor1=0xFF000000;
    public float buyButtonStrokeWidth2=0;
    public int buyButtonColor2=0;
    public float buyButtonStrokeWidth3=0;
    public int buyButtonColor3=0;
    public float buyButtonRadius=10.0f;
    Typeface buyButtonTitleLabelTypeface;
    public float buyButtonTitleLabelFontSize=18.0f;
    public int buyButtonTitleLabelColor0=0xFFFFFFFF;
    public float buyButtonTitleLabelStroke1Width=2.0f;
    public int buyButtonTitleLabelColor1=0xFF000000;
    public float buyButtonTitleLabelStroke2Width=0.0f;
    public int buyButtonTitleLabelColor2=0;
    public float buyButtonTitleLabelOffsetX=0.0f;
    public float buyButtonTitleLabelOffsetY=0.0f;
    public String buyButtonTitleLabelString="";

    /**
     * The scroll bar geometry. The x offset is fixed to the right edge, while the y offset is
     * recomputed on each frame.
     */
    public float scrollBarOffsetX=0.0f;
    public float scrollBarOffsetY=0.0f;
    public float scrollBarWidth=6.0f;
    public float scrollBarHeight=60.0f;
    public float scrollBarRadius=2.0f;

}
