/*
 * Builds the popup shown over a highlighted chart point. The constructor stores the x titles, the
 * values and a style object, and initMarker copies that style over the field defaults. Each
 * refreshContent call clears ll_content, then fills it with one title row and one value row per
 * series and paints a rounded background; candle entries instead write their high into tvContent.
 * getXOffset and getYOffset place the popup above the point and move it to the left near the right
 * edge.
 */
package com.dorrobex.linechat;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.TextUtils;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jn.chart.components.MarkerView;
import com.jn.chart.data.CandleEntry;
import com.jn.chart.data.Entry;
import com.jn.chart.highlight.Highlight;
import com.uzmap.pkg.uzkit.UZUtility;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyMarkerView extends MarkerView {

    /**
     * Set to markerFont on each non-candle refresh and used only in the height sum there.
     */
    private int text_height = 20;

    //marker_content上下左右的margin
    private int topMargin = 3;
    /**
     * Left margin in dp for each row; the single-series value row also uses it as its bottom
     * margin.
     */
    private int leftMargin = 4;

    //marker_content背景颜色
    private String markerBg = "rgba(0,0,0,0.8)";
    //marker_content字体颜色
    private String markerTextColor = "#FFFFFF";
    //marker_content字体大小
    private int markerFont = 14;
    // 圆角半径
    private int markerConer = 3;
    //前缀
    private String markerPrdfix = "值：";
    //竖线粗细
    private int markerLineWidth = 2;
    //竖线颜色
    private String markerLineColor = "#DC143C";
    //标注名称，为空时显示x轴标题
    private String markerTitle = null;

    private JSONArray mXTitles;
    /**
     * Either one flat array of values or an array of per-series arrays, each read by the entry's x
     * index; isMultiArray tells the two apart.
     */
    private JSONArray mValuesArray;
    private String mUnit;
    /**
     * Chart width in pixels, compared with the touch x position in getXOffset.
     */
    private int mWidth;

    private TextView tvContent;
    private LinearLayout ll_content;

    /**
     * The layout must hold views with ids tvContent and ll_content, looked up once here.
     * markerStyle may be null, which keeps the field defaults.
     */
    public MyMarkerView(Context context, int layoutResource,JSONArray xTitles,JSONArray valuesArray, int w,String unit, JSONObject markerStyle) {
        super(context, layoutResource);
        tvContent = findViewById(R.id.tvContent);
        ll_content = findViewById(R.id.ll_content);
        mXTitles = xTitles;
        mValuesArray = valuesArray;
        mWidth = w;
        mUnit = unit;
        initMarker(markerStyle);
    }

    private void initMarker(JSONObject marker) {
        if (marker != null) {
            markerBg = marker.optString("bgColor", "rgba(0,0,0,0.8)");
            markerTextColor = marker.optString("textColor", "#ffffff");
            markerFont = marker.optInt("Font",14);
            markerConer = marker.optInt("corner", 3);
            markerPrdfix = marker.optString("prdfix","值");
            markerLineWidth = marker.optInt("lineWidth",2);
            markerLineColor = marker.optString("lineColor", "#DC143C");
            // optString without a default gives an empty string for a missing key, so
            // refreshContent then falls back to the x title.
            markerTitle = marker.optString("title");
        }
        // Runs whether or not a style was given, so the default width of 2 dp is converted too.
        heightLineWidth = UZUtility.dipToPix(markerLineWidth);
    }

    /**
     * Takes effect at the next refreshContent; the x titles stay as given to the constructor.
     */
    public void setValuesArray(JSONArray valuesArray) {
        mValuesArray = valuesArray;
    }

    // callbacks every time the MarkerView is redrawn, can be used to update the
    // content (user-interface)
    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // Rows are rebuilt from scratch on every highlight; without this, rows from earlier
        // highlights would pile up.
        ll_content.removeAllViews();
        if (e instanceof CandleEntry) {

            CandleEntry ce = (CandleEntry) e;

            // Candle entries show only their high, formatted with zero decimal digits, and skip
            // the row building below.
            tvContent.setText("" + com.jn.chart.utils.Utils.formatNumber(ce.getHigh(), 0, true));
        } else {

            text_height = markerFont;
            int xIndex = e.getXIndex();
            // optString returns an empty string when xIndex is past the end of the titles.
            String xValue = mXTitles.optString(xIndex);

            LinearLayout.LayoutParams xparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            TextView xTextView = new TextView(getContext());
            xTextView.setTextSize(Utils.dp2sp(getContext(), markerFont));
            xTextView.setTextColor(UZUtility.parseCssColor(markerTextColor));
            if (!TextUtils.isEmpty(markerTitle)) {
                xTextView.setText(markerTitle);
            } else {
                xTextView.setText(xValue);
            }
            xparams.topMargin = UZUtility.dipToPix(topMargin);
            xparams.leftMargin = UZUtility.dipToPix(leftMargin);
            xTextView.setLayoutParams(xparams);
            ll_content.addView(xTextView);

            int ycount = 1;

            // Example: [[1,2],[3,4]] counts as multi and gives two value rows; [1,2] or an empty
            // array does not and gives one row.
            boolean isMulti = isMultiArray(mValuesArray);
            if (isMulti) {
                ycount = mValuesArray.length();
                for (int i = 0; i < mValuesArray.length(); i ++) {
                    JSONArray array = mValuesArray.optJSONArray(i);
                    String yValue = array.optString(xIndex);

                    TextView yTextView = new TextView(getContext());
                    yTextView.setTextColor(UZUtility.parseCssColor(markerTextColor));
                    yTextView.setTextSize(Utils.dp2sp(getContext(), markerFont));
                    LinearLayout.LayoutParams yparam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    if (ycount == 1) {
                        yTextView.setText(markerPrdfix + yValue + " " + mUnit);
                    } else {
                        yTextView.setText(markerPrdfix + yValue + " " + mUnit);
                    }

                    // Only the last series row gets a bottom margin, giving space below the final
                    // line inside the background.
                    if (i == (mValuesArray.length() - 1)) {
                        yparam.bottomMargin = UZUtility.dipToPix(topMargin);
                    }
                    yparam.topMargin = UZUtility.dipToPix(topMargin);
                    yparam.leftMargin = UZUtility.dipToPix(leftMargin);
                    yTextView.setLayoutParams(yparam);
                    ll_content.addView(yTextView);
                }
            } else {
                TextView yTextView = new TextView(getContext());
                LinearLayout.LayoutParams yparam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                yTextView.setTextColor(UZUtility.parseCssColor(markerTextColor));
                yTextView.setTextSize(Utils.dp2sp(getContext(), markerFont));
                // Example: with prefix 值：, value 12 at this index and unit kg, the row reads 值：12
                // kg; a missing index gives an empty value.
                yTextView.setText(markerPrdfix + mValuesArray.optString(xIndex) + " " + mUnit);
                yparam.topMargin = UZUtility.dipToPix(topMargin);
                yparam.bottomMargin = UZUtility.dipToPix(leftMargin);
                yparam.leftMargin = UZUtility.dipToPix(leftMargin);
                yTextView.setLayoutParams(yparam);
                ll_content.addView(yTextView);
            }

            int height = topMargin + text_height + topMargin + text_height * ycount + topMargin * ycount;

            RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

            // Eight radii, an x and y pair for each corner, all equal to markerConer in raw
            // pixels, since no dipToPix is applied.
            float outerR[] = new float[] {markerConer, markerConer, markerConer, markerConer, markerConer, markerConer, markerConer, markerConer};
            RoundRectShape roundRectShape = new RoundRectShape(outerR, null, null);
            ShapeDrawable shapeDrawable = new ShapeDrawable(roundRectShape);
            shapeDrawable.getPaint().setColor(UZUtility.parseCssColor(markerBg));
            Log.i("asher", "bg ===" + UZUtility.parseCssColor(markerBg));
            Log.i("asher", "red === " + Color.RED);
            shapeDrawable.getPaint().setStyle(Paint.Style.FILL);
            ll_content.setBackgroundDrawable(shapeDrawable);

            // Adds 5 pixels of right padding inside the background and none on the other sides.
            ll_content.setPadding(0, 0, 5, 0);
            ll_content.setLayoutParams(contentParams);
        }
    }

    /**
     * Looks only at the first element; an empty array yields null there and counts as a single
     * series.
     */
    private boolean isMultiArray(JSONArray array) {
        return array.opt(0) instanceof JSONArray;
    }

    /**
     * Example: mWidth 1080, xpos 1020, and 80 dp at density 3 is 240 px; 60 < 240, so the offset
     * is -getWidth() and the popup sits left of the point.
     */
    @Override
    public int getXOffset(float xpos) {
        // near the right edge the marker is drawn to the left of the value
        return (mWidth - xpos < UZUtility.dipToPix(80)) ? -getWidth() : 0;
    }

    /**
     * Example: height 120 px and topMargin 3 dp at density 2 is 6 px; the offset is -(120 - 12) =
     * -108, so the popup's lower edge ends 12 px below the point.
     */
    @Override
    public int getYOffset(float y) {
        // this will cause the marker-view to be above the selected value
        return -(getHeight() - UZUtility.dipToPix(topMargin) * 2);

    }
}
