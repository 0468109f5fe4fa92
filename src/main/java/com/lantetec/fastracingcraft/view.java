/*
 * Runs the game on an OpenGL ES 2.0 surface and links it to Android through msA.Engine.game, whose
 * numbered int and string slots carry requests both ways. The constructor sends device facts to
 * the engine, creates the app and installs the nested renderer, and onTouchEvent passes touches
 * straight to the engine. On each unpaused frame the renderer polls the request slots and zeroes
 * each one it acts on. It posts widget, ad and text changes to the UI thread, mirrors the online
 * connector's state back into slots, caps the rate near 30 fps and steps the engine.
 */
package com.lantetec.fastracingcraft;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Environment;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.chartboost.sdk.Chartboost;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Timer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class view extends GLSurfaceView {

	
	 public renderer mRenderer;
	 /**
	  * Set here from display metrics and again by onSurfaceCreated, then overwritten with the real
	  * surface size in onSurfaceChanged; createSurface passes whichever values are current to the
	  * engine.
	  */
	 public int mWidth,mHeight;
	 /**
	  * Raised by onSurfaceCreated and cleared by whichever of onSurfaceChanged or onDrawFrame sees
	  * it first, so createSurface runs once per new surface.
	  */
	 public boolean mSurfaceCreateMessageTaken = false;
	 /**
	  * mRatio is width over height from the constructor's metrics (for example 1080/1920 = 0.5625
	  * in portrait); onSurfaceChanged does not refresh it.
	  */
	 public float mDensity,mScaledDensity,mRatio;
	 public Context mContext;
	 public FastRacingCraftActivity mActivity;
	 public OnlineModeConnector mOnlineModeConnector;
	    
	 
	    /**
	     * Both must be non-null before the surface is created, because createSurface and
	     * onDrawFrame use them without checks.
	     */
	    public EditText editTextPlate;
	    public EditText editTextDriverName;
	    
	    public float mSensorX = 0, mSensorY = 0;
	    /**
	     * One-shot flags consumed by onDrawFrame on the GL thread: mSendPlateData re-renders the
	     * plate texture from editTextPlate, and mBackPressed forwards a back press to the engine.
	     */
	    public boolean mSendPlateData = false;
	    public boolean mBackPressed = false;
	    
	    /**
	     * Created by onDrawFrame on each search or score request; every request replaces the field
	     * with a new Timer.
	     */
	    public Timer mTimerSearch;
	    public Timer mTimerScore;
	    
	    
	    public view(Context context) {
			super(context);
			Log.e("msA","View Started");
			mContext = context;
			mActivity = (FastRacingCraftActivity)mContext;

			PackageInfo pi;
			// If the package info lookup fails, the constructor returns here, before any engine
			// setup, EGL configuration or renderer is installed.
			try {
				 pi = getContext().getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
			} catch (PackageManager.NameNotFoundException e1) {
				Log.e("CRITICAL ERROR",e1.toString());
				return;
			}
			
			String oldFolder =     Environment.getExternalStorageDirectory().getPath()+"/Android/data/com.lantetec.ultimateracer";
			String folderDataPath =     Environment.getExternalStorageDirectory().getPath()+"/Android/data/com.lantetec.fastracingcraft";
			File file = new File(folderDataPath);
			file.mkdirs();	
			
				// The fifth character of os.arch is taken as the ARM version, defaulting to '7'
				// when the string has four characters or fewer. For example, armv6l gives '6' and
				// is reported weak, while armv7l gives '7' and aarch64 gives 'c', and both count
				// as strong.
				String cpuArch = System.getProperty("os.arch");
				
				int armLevel = '7';
				if(cpuArch.length()>4)
				{
					armLevel = cpuArch.charAt(4);
				}
				
				// Only the exact name armeabi or a version character from '1' to '6' counts as
				// weak; any other value sends 1 to slot 9.
				if( cpuArch.equals("armeabi")  || armLevel == '6' || armLevel == '5' || armLevel == '4' || armLevel == '3'  || armLevel == '2'   || armLevel == '1')
				{
					Log.e("ARCH WEAK",cpuArch);
					msA.Engine.game.sendIntData(9, 0);//WEAK
				}else
				{
					Log.e("SYSTEM ARCH",cpuArch);
					msA.Engine.game.sendIntData(9, 1);//STRONG
				}
			
				    // The connector must exist before the first frame, because onDrawFrame reads
				    // its flags on every unpaused frame.
				    mOnlineModeConnector = new OnlineModeConnector();
				    String id = "AND"+Settings.System.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID); 
				    String country = mContext.getResources().getConfiguration().locale.getCountry();
				    
				    // All the string slots are filled before createApp is called with the APK path
				    // taken from sourceDir.
				    msA.Engine.game.sendStringData(1, id);
				    msA.Engine.game.sendStringData(2, country);
				    msA.Engine.game.sendStringData(3, folderDataPath);
				    msA.Engine.game.sendStringData(50, oldFolder);
					msA.Engine.game.createApp(pi.applicationInfo.sourceDir);
					
					
			setKeepScreenOn(true);
	        
			
			   DisplayMetrics outMetrics = new DisplayMetrics();
		       mActivity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		       mWidth=outMetrics.widthPixels;
		       mHeight=outMetrics.heightPixels;
		       mDensity=outMetrics.density;
		       mScaledDensity=outMetrics.scaledDensity;
		       mRatio = (float)mWidth/mHeight;
		     
		    
		       
		       // GLSurfaceView requires the client version and config chooser to be set before
		       // setRenderer starts the render thread; setting them afterwards throws.
		       setEGLContextClientVersion(2);
		       setEGLConfigChooser(new eglConfigChooser());
		       
		      
		        // init must run before setRenderer so that the render thread never sees a null
		        // mView or font.
		        mRenderer = new renderer();
		        mRenderer.init(this);
		    	
		        setRenderer(mRenderer);
		    	
		   
		    	Log.e("msA","View ended");
		}

	    
	    
    
    
    /**
     * Sends the input manager code 0 for down, 1 for move and 2 for up or cancel, along with the
     * pointer id and coordinates. The action applies to the pointer at getActionIndex, and other
     * pointers are forwarded only on moves. For example, a second finger lifting
     * (ACTION_POINTER_UP at index 1) sends code 2 for pointer 1 and nothing for pointer 0, while
     * ACTION_MOVE has index 0 and so sends code 1 for every pointer.
     */
    public boolean onTouchEvent(MotionEvent event) {
        int index = event.getActionIndex();
 
        int eventaction = event.getAction();
        // Masking removes the pointer-index bits carried by the POINTER_DOWN and POINTER_UP
        // actions, so they compare equal to the constants.
        int actioncode = eventaction & MotionEvent.ACTION_MASK;
       

        for (int i=0; i<event.getPointerCount();i++) {
	        	if (index == i) {
	        		if(actioncode == MotionEvent.ACTION_DOWN || actioncode ==MotionEvent.ACTION_POINTER_DOWN)
	        			msA.Engine.game.updateInputManager(0,event.getPointerId(i),event.getX(i),event.getY(i));
	        	    else if(actioncode ==MotionEvent.ACTION_MOVE)
	        	    	msA.Engine.game.updateInputManager(1,event.getPointerId(i),event.getX(i),event.getY(i));
	        	    else if(actioncode ==MotionEvent.ACTION_UP || actioncode ==MotionEvent.ACTION_POINTER_UP || actioncode ==MotionEvent.ACTION_CANCEL)	        	    	
	        	    	msA.Engine.game.updateInputManager(2,event.getPointerId(i),event.getX(i),event.getY(i));
	        	} else {
	        		if(actioncode ==MotionEvent.ACTION_MOVE)
        	    		msA.Engine.game.updateInputManager(1,event.getPointerId(i),event.getX(i),event.getY(i));
	        	}            
        }
        // Consuming every event keeps the later moves and ups of a gesture arriving at this view.
        return true;
    }
    
    
    
	
    /**
     * Runs on GLSurfaceView's render thread, so anything that touches Android widgets is posted to
     * the activity's UI thread through the small Runnable classes.
     */
    static class renderer implements Renderer {
    	
    	public long startTime,endTime;
    	
    	public view mView;
    	
    	Typeface mTypeFaceTexture;
    	
    	/**
    	 * Set false by init; while it is true, or while the activity reports paused, onDrawFrame
    	 * does nothing at all, including surface setup and the engine step.
    	 */
    	public boolean mPaused;

    	
    	public void init(view theView) {
    		
    		mPaused = false;
    		
    		mTypeFaceTexture = Typeface.createFromAsset(theView.mContext.getAssets(), "fonts/arialbd.ttf");
    		
    		mView = theView;
    		
    		startTime = System.currentTimeMillis();
    	}
    	
    	
    	
    	
    	/**
    	 * Each handled slot follows one pattern: read the value, write 0 back, then act. A request
    	 * the engine raises once is therefore served once, even when the action is skipped.
    	 */
    	@Override
        public void onDrawFrame(GL10 gl) {
    		
    		   FastRacingCraftActivity act = mView.mActivity;
    	       
    			if(!mPaused &&  !act.mPaused)
    			{
    				
		    		if (mView.mSurfaceCreateMessageTaken) {
		    			mView.mSurfaceCreateMessageTaken = false;
		    			createSurface();
		    		}
	    			
		    		// These widget requests are read here but handled after the ad, shop and
		    		// online blocks, and each one is zeroed only when it is handled.
		    		int plateVisReq = msA.Engine.game.getIntData(4);
		    		int driverVisReq = msA.Engine.game.getIntData(6);
		    		int plateChkReq = msA.Engine.game.getIntData(8);
		    		int bannervis = msA.Engine.game.getIntData(46);
		    		int interstitialvis = msA.Engine.game.getIntData(47);
		    		
		    		
		    		//ADS
		    		if (bannervis!=0){
		    		    msA.Engine.game.sendIntData(46, 0);
		    		    if (act.mAdView != null) {
		    		        if (bannervis == 1) {
		    		        	act.runOnUiThread(new UpdateBannerRunnable(act.mAdView, View.VISIBLE));
		    		        }else {
		    		        	act.runOnUiThread(new UpdateBannerRunnable(act.mAdView, View.GONE));
		    		        }
		    		    }
		    		}
		    		// The slot value itself is passed on as the request type, so 1 shows a loaded
		    		// interstitial and 2 loads one.
		    		if (interstitialvis!=0){
		    		    msA.Engine.game.sendIntData(47, 0);
		    		    if (act.mInterstitialAd != null) {
		    		        act.runOnUiThread(new UpdateInterstitialRunnable(act.mInterstitialAd, interstitialvis));
		    		    }
		    		}
		    		
		    		
		    		//SHOP
		    		int gold1req = msA.Engine.game.getIntData(33);
		    		int gold2req = msA.Engine.game.getIntData(34);
		    		int gold3req = msA.Engine.game.getIntData(35);
		    		int gold4req = msA.Engine.game.getIntData(36);
		    		int gem1req = msA.Engine.game.getIntData(37);
		    		int gem2req = msA.Engine.game.getIntData(38);
		    		int facelike = msA.Engine.game.getIntData(39);
		    		int watchvideo = msA.Engine.game.getIntData(40);
		    		int rateus = msA.Engine.game.getIntData(49);
		    		int moreapps = msA.Engine.game.getIntData(53);
		    		
		    		if(facelike!=0){
		    			msA.Engine.game.sendIntData(39, 0);
		    			mView.mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/examplegamestudio")));
		    		}
		    		
		    		if(rateus!=0){
		    			msA.Engine.game.sendIntData(49, 0);
		    			mView.mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.lantetec.fastracingcraft")));

		    		}
		    		
		    		if(moreapps!=0){
		    			msA.Engine.game.sendIntData(53, 0);
		    			  Chartboost.hasMoreApps("Game Screen");
		    			Chartboost.showMoreApps("Game Screen");
		    			Chartboost.cacheMoreApps("Game Screen");
		    		}
		    		
		    		// Slots 33 to 38 each map to one product id passed to act.bp.purchase, and
		    		// each slot is zeroed before the call so the same request is not repeated on
		    		// the next frame.
		    		if(gold1req!=0){
		    			msA.Engine.game.sendIntData(33, 0);
		    			act.bp.purchase(act,"frc_purchase_50000_gold");
		    		}
		    		
		    		if(gold2req!=0){
		    			msA.Engine.game.sendIntData(34, 0);
		    			act.bp.purchase(act,"frc_purchase_100000_gold");
		    		}
		    		
		    		if(gold3req!=0){
		    			msA.Engine.game.sendIntData(35, 0);
		    			act.bp.purchase(act,"frc_purchase_250000_gold");
		    		}
		    		
		    		if(gold4req!=0){
		    			msA.Engine.game.sendIntData(36, 0);
		    			act.bp.purchase(act,"frc_purchase_750000_gold");
		    		}
		    		
		    		if(gem1req!=0){
		    			msA.Engine.game.sendIntData(37, 0);
		    			act.bp.purchase(act,"frc_purchase_50_gem");
		    		}
		    		
		    		if(gem2req!=0){
		    			msA.Engine.game.sendIntData(38, 0);
		    			act.bp.purchase(act,"frc_purchase_100_gem");
		    		}
		    		
		    		// Any non-zero value clears the slot, but only a value of 1 calls playAd.
		    		if (watchvideo!=0){
		    		    msA.Engine.game.sendIntData(40, 0);

		    			if(watchvideo==1){
		    				act.vunglePub.playAd();
		    			}
		    		    
		    		}
		    		
		    		
		    		
		    		//ONLINE
		    		int onlineSearchWanted = msA.Engine.game.getIntData(20);
		    		int checkOpponentWanted = msA.Engine.game.getIntData(21);
		    		int checkScoreWanted = msA.Engine.game.getIntData(29);
		    		
		    		if(onlineSearchWanted!=0){
		    			msA.Engine.game.sendIntData(20, 0);
		    			mView.mOnlineModeConnector.init();
		    			mView.mOnlineModeConnector.connect();
		    		}
		    		
		    		if(checkOpponentWanted!=0){
		    			msA.Engine.game.sendIntData(21, 0);
		    			mView.mTimerSearch = new Timer();
		    			// The task fires 10 ms after scheduling; although the period is 10
		    			// seconds, SearchTimerTask cancels itself, so checkOponent runs once per
		    			// request on the Timer's thread.
		    			mView.mTimerSearch.schedule(new SearchTimerTask(this,mView), 10, 10000); //10 sec interval
		    			
		    		}
		    		
		    		if(checkScoreWanted!=0){
		    			mView.mTimerScore = new Timer();
		    			// The requested value is itself passed as the score to report, and, as
		    			// with the search, the task runs once after 10 ms; the slot is zeroed only
		    			// after scheduling.
		    			mView.mTimerScore.schedule(new ScoreTakeTimerTask(this,mView,checkScoreWanted), 10, 10000); //10 sec interval
		    			msA.Engine.game.sendIntData(29, 0);
		    		}
		    		
		    		// Connector state is written into slots on every unpaused frame, not only when
		    		// it changes.
		    		if(mView.mOnlineModeConnector.mServerConnectionFailed)
		    		{
		    			msA.Engine.game.sendIntData(22, 1);
		    		}else
		    		{
		    			msA.Engine.game.sendIntData(22, 0);
		    		}
		    		
		    		// The opponent score goes to slot 31 before flag 30 is raised, and the
		    		// opponent details go to slots 24 to 28 before flag 23, so the values are in
		    		// place when the engine reads each flag.
		    		if(mView.mOnlineModeConnector.mScoreTaken)
		    		{
		    			msA.Engine.game.sendIntData(31, mView.mOnlineModeConnector.mOponentScore);
		    			msA.Engine.game.sendIntData(30, 1);
		    		}else
		    		{
		    			msA.Engine.game.sendIntData(30, 0);
		    		}
		    		
		    		if(mView.mOnlineModeConnector.mOponentFound)
		    		{
		    			msA.Engine.game.sendStringData(24, mView.mOnlineModeConnector.mOponentNick);
		    			msA.Engine.game.sendStringData(25, mView.mOnlineModeConnector.mOponentCountry);
		    			msA.Engine.game.sendIntData(26, mView.mOnlineModeConnector.mOponentMedals);
		    			msA.Engine.game.sendIntData(27, mView.mOnlineModeConnector.mOponentCarIndex);
		    			msA.Engine.game.sendIntData(28, mView.mOnlineModeConnector.mOponentCarLevel);
		    			
		    			msA.Engine.game.sendIntData(23, 1);
		    		}else
		    		{
		    			msA.Engine.game.sendIntData(23, 0);
		    		}
		    		
		    		
		    		
		    		
		    		
		    		
		    		if(plateChkReq!=0)
		    		{
		    			msA.Engine.game.sendIntData(8, 0);
		    			
		    			String currentPlateText = msA.Engine.game.getStringData(5);
		    						    			
		    			// An update is posted only when the engine's plate string (slot 5) differs
		    			// from the field, so an unchanged field is not reset.
		    			if(currentPlateText.compareTo(mView.editTextPlate.getText().toString())!=0)
		    			{
		    				 act.runOnUiThread(new UpdateTextRunnable(mView.editTextPlate,currentPlateText));
		    			}
		    		}
		    		
		    		
		    		if(plateVisReq!=0)
		    		{    			
		    			msA.Engine.game.sendIntData(4, 0);
		    			
		    			// A value of 1 shows the field and any other non-zero value hides it with
		    			// GONE; the driver field below follows the same rule.
		    			if(plateVisReq==1)
		    				act.runOnUiThread(new UpdateVisibilityRunnable(mView.editTextPlate,View.VISIBLE));
		    			else
		    				act.runOnUiThread(new UpdateVisibilityRunnable(mView.editTextPlate,View.GONE));			
		    		}
		    		
		    		if(driverVisReq!=0)
		    		{
		    			msA.Engine.game.sendIntData(6, 0);
		    			
		    			if(driverVisReq==1)
		    				act.runOnUiThread(new UpdateVisibilityRunnable(mView.editTextDriverName, View.VISIBLE));
		    			else
		    				act.runOnUiThread(new UpdateVisibilityRunnable(mView.editTextDriverName, View.GONE));			
		    		}
		    	
		    		if(mView.mSendPlateData)
		    		{
		    			mView.mSendPlateData = false;
		    			sendPlate(mView.editTextPlate.getText().toString());
		    		}
		    		
		            //Cap the frame rate at about 30 fps
		            endTime = System.currentTimeMillis();
		            // With integer division, 1000/30 and 993/30 both equal 33, so a frame under 33
		            // ms sleeps for the remainder (10 ms of work sleeps 23 ms), and longer frames
		            // do not sleep.
		            long total = endTime - startTime;
		            if (total < 1000/30) {
		                try {
							Thread.sleep(993 / 30-total);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
		            }
		            // Reset after the sleep, so the next frame's elapsed time counts the engine
		            // step below plus the next frame's polling.
		            startTime = System.currentTimeMillis();
		            
		            
		             // Sensor values reach the input manager as code 3 with pointer 0, scaled down
		             // by 1.4, so 7.0 becomes 5.0.
		             msA.Engine.game.updateInputManager(3,0,mView.mSensorX/1.4f,mView.mSensorY/1.4f);
		             
		             if(mView.mBackPressed){
		            	 msA.Engine.game.backPressed();
		            	 mView.mBackPressed = false;
		            	 
		             }
		             
		             // The activity's pause flag is checked again after the sleep, so a pause set
		             // during the frame skips the step.
		             if(!act.mPaused)
		            	 msA.Engine.game.step();
		            	 
    			}
        	
        }

       
        /**
         * Records the real surface size and then runs createSurface if the flag is raised; unlike
         * onDrawFrame, this path ignores the pause flags.
         */
        @Override
        public void onSurfaceChanged(GL10 gl, int width,
		        int height) {
        	mView.mWidth = width;
        	mView.mHeight = height;
        	
        	if(mView.mSurfaceCreateMessageTaken)
        	{
        		Log.e("MSA", "Surface changed : " + width + ", " + height);
                mView.mSurfaceCreateMessageTaken = false;
                createSurface();
        	
            }
        }
        
        /**
         * Initialises the engine with the current size and signals the new surface. It then loads
         * the stored plate (slot 5) and driver name (slot 7) into the two edit texts on the UI
         * thread, and rebuilds the plate texture from the plate string.
         */
        public void createSurface()
        {
        	 msA.Engine.game.init(mView.mWidth, mView.mHeight,1.0f);
        	  msA.Engine.game.surfaceCreated();
            
            
            String str = msA.Engine.game.getStringData(5);
            FastRacingCraftActivity act = mView.mActivity;
            
            act.runOnUiThread(new SetEditTextRunnable(mView.editTextPlate,str));
            sendPlate(str);
            
            
            String strDriver = msA.Engine.game.getStringData(7);
            act.runOnUiThread(new SetEditTextRunnable(mView.editTextDriverName,strDriver));
        }
        
        /**
         * Only raises the flag and refreshes the size from display metrics; the engine work waits
         * for createSurface, which normally runs in the onSurfaceChanged call that follows.
         */
        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        	mView.mSurfaceCreateMessageTaken = true;
       	    DisplayMetrics outMetrics = new DisplayMetrics();
		    mView.mActivity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		    mView.mWidth=outMetrics.widthPixels;
		    mView.mHeight=outMetrics.heightPixels;
        }
        
        /**
         * Draws the plate text into a 256x256 white bitmap, encodes it as JPEG at quality 40, and
         * passes the bytes and their count to the engine. The text is 44 px bold black with its
         * baseline at y 50, centred horizontally: a 200 px wide string starts at x = (256 - 200) /
         * 2 = 28. A 6 px grey border frames the band from (1,1) to (254,62).
         */
        void sendPlate(String plateText) {
        	final int textureWidth = 256;
        	final int textureHeight = 256;
        	Bitmap bitmap = Bitmap.createBitmap(textureWidth,
        			textureHeight, Bitmap.Config.ARGB_4444);
            Canvas canvas = new Canvas(bitmap);
            bitmap.eraseColor(Color.WHITE); 
            
            
        	Paint textPaint = new Paint();
        	textPaint.setTypeface(mTypeFaceTexture);
        	textPaint.setTextSize( 44 );
        	textPaint.setAntiAlias(true);
        	textPaint.setColor(Color.BLACK);
        	textPaint.setFakeBoldText(true);
        	// draw the text horizontally centered
        	Rect bounds = new Rect();
        	textPaint.getTextBounds(plateText, 0, plateText.length(), bounds);
        	int x = (bitmap.getWidth() - bounds.width())/2;
        	canvas.drawText(plateText, x, 50, textPaint);
        	
        	Paint paint = new Paint();
        	paint.setColor(Color.GRAY);
        	paint.setStyle(Paint.Style.STROKE);
        	paint.setStrokeWidth(6);


        	canvas.drawRect(1,1,254,62, paint);
        	
            // toByteArray returns a copy of the encoded bytes, so the bitmap can be recycled right
            // after the engine call.
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 40, stream);
             msA.Engine.game.sendPlateTexture(plateText,stream.toByteArray(),stream.size());
            
           bitmap.recycle();

        }

   }
    
}
