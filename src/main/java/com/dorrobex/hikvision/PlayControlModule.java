/*
 * Receives the player's events and the window's size changes for the module. The first play
 * success or failure after an open answers the stored open context once, guarded by the shared
 * first-callback flag; later events only update the time bar. When the player is prepared, its
 * record list becomes regions on the time bar and playback starts. Each play-time event then moves
 * the bar's position.
 */
package com.dorrobex.hikvision;

import android.util.Log;

import com.mibetor.open.WindowSizeChangeNotifier;
import com.mibetor.open.timeshaftbar.TimerShaftRegionItem;
import com.ezvizuikit.open.EZUIError;
import com.ezvizuikit.open.EZUIPlayer;
import com.uzmap.pkg.uzcore.UZWebView;
import com.videogo.openapi.bean.EZRecordFile;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayControlModule extends BaseMoule implements
        EZUIPlayer.EZUIPlayerCallBack,
        WindowSizeChangeNotifier.OnWindowSizeChangedListener{


    public PlayControlModule(UZWebView uzWebView) {
        super(uzWebView);
    }

    /**
     * When the window changes size, the video surface is resized to the new width and height.
     */
    public void onWindowSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        mPlayerView.setSurfaceSize(width, height);
    }

    public void onPlaySuccess() {

        if (shaftBar != null) {
            shaftBar.setRefereshPlayTimeWithPlayer();
        }

        // The flag is cleared before answering, so later success or failure events do not answer
        // the open call again.
        if(isFirstCallback){
            isFirstCallback = false;
            try{
                JSONObject ret = new JSONObject();
                ret.put("status",true);
                callback(mOpenCallbackContext,ret,null);
            }catch (JSONException e){
                e.printStackTrace();
            }

        }
    }

    public void onPlayFail(EZUIError ezuiError) {
        Log.i("Debug","error message : " + ezuiError.getErrorString());
        if(isFirstCallback){
            isFirstCallback = false;
            try{
                JSONObject ret = new JSONObject();
                ret.put("status",false);

                JSONObject err = new JSONObject();
                // err carries the SDK's internal code and message, while ret holds status false.
                err.put("code",ezuiError.getInternalErrorCode());
                err.put("msg",ezuiError.getErrorString());

                callback(mOpenCallbackContext,ret,err);
            }catch (JSONException e){
                e.printStackTrace();
            }

        }
    }

    public void onVideoSizeChange(int width, int height) {
        Log.i("Debug","size changed : " +  width + " " + height);
    }

    public void onPrepared() {
        ArrayList<EZRecordFile> mlist = (ArrayList<EZRecordFile>) mPlayerView.getPlayList();
        // A null or empty list leaves the bar's earlier regions in place.
        if(mlist != null && mlist.size() > 0){
            mTimeShaftItems = new ArrayList<>();
            for (int i = 0;i < mlist.size();i++){
                TimerShaftRegionItem timeShaftItem = new TimerShaftRegionItem(mlist.get(i).getStartTime(),
                        mlist.get(i).getEndTime(),
                        mlist.get(i).getRecType());
                mTimeShaftItems.add(timeShaftItem);
            }
            shaftBar.setTimeShaftItems(mTimeShaftItems);
        }
        Log.i("Debug","onPrepared! : " + (mlist != null ? mlist.size() : 0));
        if (mPlayerView != null) {
            mPlayerView.startPlay();
        }
    }

    public void onPlayTime(Calendar mCalendar) {
        // A null time is ignored, which leaves the bar where it was.
        if(mCalendar != null){
            shaftBar.setPlayCalendar(mCalendar);
        }
    }

    public void onPlayFinish() {

    }


}
