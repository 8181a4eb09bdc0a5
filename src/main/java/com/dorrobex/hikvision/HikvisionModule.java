/*
 * Shows a camera video player to the web layer. Open builds a black container that holds the
 * player and a time bar, inserts it into the window, sets up the video SDK with an app key and
 * token, and starts playing the given url. Play, pause, stop, show and hide then act on the player
 * or container that open kept in shared fields. Close, or the platform's cleanup, releases the
 * player and removes the container. A separate call launches a scanning activity, and its result
 * comes back through onActivityResult to the stored scan context.
 */
package com.dorrobex.hikvision;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.mibetor.open.WindowSizeChangeNotifier;
import com.mibetor.open.scan.main.CaptureActivity;
import com.mibetor.open.timeshaftbar.TimerShaftBar;
import com.ezvizuikit.open.MibeTor;
import com.ezvizuikit.open.EZUIPlayer;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.uzmap.pkg.uzkit.UZUtility;

import java.io.File;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class HikvisionModule extends ScreenControlModule {

    public HikvisionModule(UZWebView uzWebView) {
        super(uzWebView);
    }

    /**
     * Logs a script path, the real file path it resolves to, and whether a file exists there; it
     * returns nothing to the script.
     */
    public void jsmethod_test(UZModuleContext mUZModuleContext){
        String oriPath = mUZModuleContext.optString("path");
        Log.i("debug",oriPath);

        String filePath = mUZModuleContext.makeRealPath(oriPath);
        Log.i("debug",filePath);

        File file = new File(filePath);
        if(file.exists()){
            Log.i("debug","file exist");
        }else{
            Log.i("debug","file not exist");
        }
    }


    /*=====================================================================================================
     * 
     * 
     *  @jsmethod_open method to open the player
     * 
     * 
     ======================================================================================================*/


    public void jsmethod_open(final UZModuleContext mUZModuleContext){

        // A container only exists between open and close, so a second open while a player is shown
        // returns at once, with no callback.
        if(container != null)
            return;
        mOpenCallbackContext = mUZModuleContext;
        // When set, the orientation listener is switched on at the end of open.
        autoLandFull = mUZModuleContext.optBoolean("autoLandFull",false);

        try{
            mPlayerView = new EZUIPlayer(context());
            mPlayerView.setLoadingView(initProgressBar());
        }catch (Exception e){
            Log.i("Debug","Message : " + e.getMessage());
        }

        // Position defaults to 0,0 when rect is absent. With rect {x:10, y:20}, the container sits
        // 10 px from the left and 20 px from the top, keeps the last width and gets height 300.
        JSONObject rect = mUZModuleContext.optJSONObject("rect");
        int x = 0;
        int y = 0;
        if(rect != null){
            x = rect.optInt("x");
            y = rect.optInt("y");
            w = rect.optInt("w", w);
            h = rect.optInt("h",300);
        }

        RelativeLayout.LayoutParams containerLp = new RelativeLayout.LayoutParams(w,h);

        containerLp.leftMargin = x;
        containerLp.topMargin = y;

        // Copies the position and size into inherited fields so they can be used outside this
        // method.
        marginLeft = x;
        marginTop = y;
        containerW = w;
        containerH = h;

        // fixedOn and fixed are passed unchanged to insertViewToCurWindow.
        String fixedOn = mUZModuleContext.optString("fixedOn");
        boolean fixed = mUZModuleContext.optBoolean("fixed");


        container = new RelativeLayout(context());
        container.setBackgroundColor(Color.BLACK);


        // reports window size changes back to this module
        new WindowSizeChangeNotifier((Activity) context(),this);


        // The player fills the whole container; the same params are also kept in playerParams.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);

        this.playerParams = params;
        mPlayerView.setLayoutParams(params);
        container.addView(mPlayerView);


        // The time bar is 80 dp tall and is added after the player. With no placement rules it
        // sits at the container's top edge, drawn over the video.
        shaftBar = new TimerShaftBar(context());
        RelativeLayout.LayoutParams shaftBarLp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, UZUtility.dipToPix(80));
        container.addView(shaftBar, shaftBarLp);

        // Moving the bar to a new time seeks recorded playback to that moment; pressing it does
        // nothing.
        shaftBar.setTimerShaftLayoutListener(new TimerShaftBar.TimerShaftBarListener() {
            @Override
            public void onTimerShaftBarDown() {

            }

            @Override
            public void onTimerShaftBarPosChanged(Calendar mCalendar) {
                mPlayerView.seekPlayback(mCalendar);
            }
        });



        insertViewToCurWindow(container,containerLp,fixedOn,fixed);



        // The app key comes from the module's configured feature value. The call's own appKey
        // replaces it whenever that value is non-empty.
        String appKey = getFeatureValue("hikvision","appKey");

        if(!TextUtils.isEmpty(mUZModuleContext.optString("appKey")))
            appKey = mUZModuleContext.optString("appKey");

        // A non-empty globalApiUrl selects the global set-up with that API address; otherwise the
        // default set-up is used.
        String globalApiUrl = mUZModuleContext.optString("globalApiUrl");
        if(!TextUtils.isEmpty(globalApiUrl)){
            MibeTor.initWithAppKeyGlobal(((Activity) context()).getApplication(),appKey,globalApiUrl);
        }else{
            MibeTor.initWithAppKey(((Activity) context()).getApplication(),appKey);
        }

        MibeTor.setAccessToken(mUZModuleContext.optString("accessToken"));

        String url = mUZModuleContext.optString("url","");

        // The time bar shows only when isProgress is not false and the url contains "rec". The url
        // is lowercased first, so "REC" also counts; anything else hides the bar.
        if(mUZModuleContext.optBoolean("isProgress",true) && url.toLowerCase().contains("rec")){
            shaftBar.setVisibility(View.VISIBLE);
        }else{
            shaftBar.setVisibility(View.GONE);
        }
        mPlayerView.setUrl(url);
        // This module receives the player's callbacks, which report the open result and feed the
        // time bar.
        mPlayerView.setCallBack(this);
        mPlayerView.startPlay();

        // Orientation tracking is enabled only when autoLandFull was requested; close disables it
        // again.
        if(autoLandFull)
            mOrientationEventListener.enable();
    }


    /*=====================================================================================================
     * 
     * 
     *  @jsmethod_qrCode method to trigger system native camera to scan qrcode.
     * 
     *  @callback result : scan qrcode result (JSON object with status and data)
     * 
     * 
     ======================================================================================================*/
    public void jsmethod_qrCode(UZModuleContext mUZModuleContext){
        // The context is kept so onActivityResult can answer this call after the scanner returns.
        qrUZModuleContext =  mUZModuleContext;
        Intent intent = new Intent(context(), CaptureActivity.class);
        // Request code 200 must match the check in onActivityResult; otherwise a successful scan
        // is never reported.
        startActivityForResult(intent, 200);
    }



    /*=====================================================================================================
     * 
     * 
     *  @jsmethod_start method to start play | resume
     * 
     * 
     ======================================================================================================*/
    public void jsmethod_start(UZModuleContext mUZModuleContext){
        // Does nothing until open has created a player.
        if(mPlayerView != null)
            mPlayerView.startPlay();
    }



    /*=====================================================================================================
     * 
     * 
     *  @jsmethod_pause method to pause player
     * 
     * 
     ======================================================================================================*/
    public void jsmethod_pause(UZModuleContext mUZModuleContext){
        if(mPlayerView != null)
            mPlayerView.pausePlay();
    }

    /*=====================================================================================================
     * 
     * 
     *  @jsmethod_stop method to stop player
     * 
     * 
     ======================================================================================================*/
    public void jsmethod_stop(UZModuleContext mUZModuleContext){
        if(mPlayerView != null)
            mPlayerView.stopPlay();
    }

    /*=====================================================================================================
     * 
     * 
     *  @jsmethod_close method to release any resource used by player
     * 
     * 
     ======================================================================================================*/
    public void jsmethod_close(UZModuleContext mUZModuleContext){

        // Resetting the flag lets the first play event after the next open answer that open call.
        isFirstCallback = true;

        removeViewFromCurWindow(container);

        if(mPlayerView != null)
            mPlayerView.releasePlayer();

        // Clearing the container lets open run again, because its guard returns early while a
        // container exists.
        container = null;

        mOrientationEventListener.disable();
    }


    /*=====================================================================================================
     * 
     * 
     *  @jsmethod_show method to show player;
     * 
     * 
     ======================================================================================================*/
    public void jsmethod_show(UZModuleContext mUZModuleContext){
        if(container != null)
            container.setVisibility(View.VISIBLE);
    }

    /*=====================================================================================================
     * 
     * 
     *  @jsmethod_hide method to hide player;
     * 
     * 
     ======================================================================================================*/
    public void jsmethod_hide(UZModuleContext mUZModuleContext){
        if(container != null)
            container.setVisibility(View.GONE);
    }



    /*=====================================================================================================
     * 
     * 
     *  onActivityResult
     * 
     * 
     ======================================================================================================*/
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request 200 produces scan data; a result that is not OK reports
        // status false alone.
        if (resultCode == Activity.RESULT_OK && qrUZModuleContext != null) {
            if (requestCode == 200) {
                // The extras are read under these exact keys. If one is missing, it is left out of
                // data, because putting a null value into a JSONObject removes that key.
                String appkey = data.getStringExtra("AppKey");
                String accesstoken = data.getStringExtra("AccessToekn");
                String playUrl = data.getStringExtra("play_url");
                String areaDomain = data.getStringExtra("global_arean_domain");

                // Result shape: {status: true, data: {appKey, accessToken, url, apiUrl}}.
                JSONObject ret = new JSONObject();

                try{
                    ret.put("status",true);
                    JSONObject dataObj = new JSONObject();
                    dataObj.put("appKey",appkey);
                    dataObj.put("accessToken",accesstoken);
                    dataObj.put("url",playUrl);
                    dataObj.put("apiUrl",areaDomain);

                    ret.put("data",dataObj);

                    qrUZModuleContext.success(ret,false);

                }catch (JSONException e){
                    e.printStackTrace();
                }

            }
        }else{
            JSONObject ret = new JSONObject();

            try{
                ret.put("status",false);
                qrUZModuleContext.success(ret,false);
            }catch (JSONException e){
                e.printStackTrace();
            }

        }
    }




    /*=====================================================================================================
     * 
     * 
     *  onClean
     * 
     * 
     ======================================================================================================*/
    @Override
    protected void onClean() {
        // Platform cleanup releases the player and removes the container; clearing container lets
        // a later open run.
        super.onClean();
        if(mPlayerView != null)
            mPlayerView.releasePlayer();
        removeViewFromCurWindow(container);
        container = null;
    }



}
