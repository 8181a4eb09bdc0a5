/*
 * Holds the player, time bar, container and callback state that the subclasses share. It also
 * offers two helpers: one builds a loading view with a centred spinner, and one answers a script
 * call as a success or an error.
 */
package com.dorrobex.hikvision;

import android.graphics.Color;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.mibetor.open.timeshaftbar.TimerShaftBar;
import com.mibetor.open.timeshaftbar.TimerShaftRegionItem;
import com.ezvizuikit.open.EZUIPlayer;
import com.uzmap.pkg.uzcore.UZResourcesIDFinder;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.uzmap.pkg.uzkit.UZUtility;

import java.util.ArrayList;

import org.json.JSONObject;

/*********************************************************************************************
 *
 *  basic module to handle public methods and fields
 *
 ********************************************************************************************/
public class BaseMoule extends UZModule{

    EZUIPlayer mPlayerView;

    /**
     * Region items built from the player's record list when it is prepared; this stays null until
     * a list with at least one entry arrives.
     */
    ArrayList<TimerShaftRegionItem> mTimeShaftItems = null;

    TimerShaftBar shaftBar;
    RelativeLayout container;

    UZModuleContext mOpenCallbackContext;

    UZModuleContext qrUZModuleContext;

    /**
     * Stays true until the first play success or failure after an open has answered that open
     * call; close sets it back to true.
     */
    boolean isFirstCallback = true;

    /**
     * Width and height for the container when the open call's rect leaves them out. Width keeps
     * the last value given, while height falls back to 300 on each open that passes a rect.
     */
    int w = UZUtility.parseCssPixel("auto");
    int h = 300;

    public BaseMoule(UZWebView uzWebView) {
        super(uzWebView);
    }

    boolean autoLandFull = false;





    View initProgressBar(){
        RelativeLayout relativeLayout  = new RelativeLayout(context());
        relativeLayout.setBackgroundColor(Color.BLACK);
        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
        );
        relativeLayout.setLayoutParams(relativeParams);


        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        rlp.addRule(RelativeLayout.CENTER_IN_PARENT);



        ProgressBar progressBar = new ProgressBar(context());
        int progress_id = UZResourcesIDFinder.getResDrawableID("progress");

        progressBar.setIndeterminateDrawable(context().getResources().getDrawable(progress_id));
        relativeLayout.addView(progressBar,rlp);
        return relativeLayout;
    }


    /**
     * A non-null err sends ret and err to the script as an error; otherwise ret goes back as a
     * success.
     */
    public void callback(UZModuleContext mUZModuleContext,JSONObject ret,JSONObject err){
        if(err != null){
            mUZModuleContext.error(ret,err,false);
        }else{
            mUZModuleContext.success(ret,false);
        }
    }

}
