/*
 * Hosts a line chart inside a RelativeLayout and fills it from the parameters of a single module
 * call. The four-argument constructor inflates the chart, then parseData reads the base options
 * and lets initStyle apply axis, grid and marker styles. It then turns valuesArray into one data
 * set (a flat array) or several (an array of arrays), using array indexes as entry x-positions
 * paired with xTitles. Tapping a point sends the id, that x title and the values at that index
 * from every series back through the same module context. Later calls can rebuild all data,
 * replace one set's entries, or toggle a set's visibility by index.
 */
package com.dorrobex.linechat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.jn.chart.animation.Easing;
import com.jn.chart.charts.LineChart;
import com.jn.chart.components.XAxis;
import com.jn.chart.components.YAxis;
import com.jn.chart.data.Entry;
import com.jn.chart.data.LineData;
import com.jn.chart.data.LineDataSet;
import com.jn.chart.highlight.Highlight;
import com.jn.chart.interfaces.datasets.ILineDataSet;
import com.jn.chart.listener.OnChartValueSelectedListener;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.uzmap.pkg.uzkit.UZUtility;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LineChatView extends RelativeLayout {
    private LineChart mLineChat;
    private View mView;
    private UZModuleContext moduleContext;
    private Context mContext;
    /**
     * Echoed as "id" in every selection result, so the receiver can tell which chart sent it.
     */
    private int mId;
    private JSONArray lineBgs;
    private JSONArray mXTitles;
    /**
     * Values given at construction; the listener set in parseData reads selection results from
     * this array.
     */
    private JSONArray mValuesArray;
    //组件的宽度
    private int mWidth;
    //十字光标基本属性
    private MyMarkerView mv;
    private int markerLineWidth = 2;
    private String markerLineColor = "#DC143C";
    /**
     * Stays false when no base object is sent, whereas a base object that lacks showData yields
     * true.
     */
    private boolean showData;
    private boolean isdot = true;
    private String dot = "#000000";
    private boolean animation = true;
    private int animationTime = 3;
    private int chartLineType = 0;
    private String yUnit = "";
    private boolean isHint = true;
    private int lineWidth = 2;

    /**
     * Only the four-argument constructor inflates and fills the chart; these two leave mLineChat
     * null, so the public methods need an instance built by that one.
     */
    public LineChatView(Context context) {
        super(context);
    }

    public LineChatView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public LineChatView(Context c, UZModuleContext context, int id, int w) {
        super(c);
        this.mContext = c;
        this.moduleContext = context;
        mId = id;
        mWidth = w;
        addLineChatView();
        parseData();
    }

    private void addLineChatView() {
        mView = LayoutInflater.from(mContext).inflate(R.layout.view_linechat, null);
        mLineChat = mView.findViewById(R.id.mo_chart);
        addView(mView);
    }

    /**
     * Order matters here. Base options are read first because initStyle uses isHint and yUnit.
     * initStyle runs before any setData call because it sets lineBgs, lineWidth and the marker
     * line colour and width that each data set copies. xTitles and valuesArray are required:
     * optJSONArray gives null for a missing key, and the loops below would then throw.
     */
    private void parseData() {
        //获取数据以及样式
        mXTitles = moduleContext.optJSONArray("xTitles");
        mValuesArray = moduleContext.optJSONArray("valuesArray");
        //获取基础数据
        JSONObject baseJson = moduleContext.optJSONObject("base");
        if (baseJson != null) {
            isHint = baseJson.optBoolean("ishint", true);
            isdot = baseJson.optBoolean("isdot", true);
            dot = baseJson.optString("dot", "#000000");
            showData = baseJson.optBoolean("showData", true);
            animation = baseJson.optBoolean("animation", true);
            animationTime = baseJson.optInt("animationTime", 3);
            yUnit = baseJson.optString("yUnit", "");
        }
        initStyle(mXTitles, mValuesArray);

        ArrayList<String> xValues = new ArrayList<>();
        for (int i = 0; i < mXTitles.length(); i++) {
            xValues.add(mXTitles.optString(i));
        }
        // Read before the data sets are built, because setData picks the line mode from it. The
        // default 0 gives cubic Bézier curves; any other value gives straight segments.
        chartLineType = moduleContext.optInt("chartLineType", 0);
        boolean isMulti = isMultiArray(mValuesArray);
        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        if (isMulti) {
            for (int i = 0; i < mValuesArray.length(); i++) {
                ArrayList<Entry> yValue = new ArrayList<>();
                JSONArray array = mValuesArray.optJSONArray(i);
                for (int j = 0; j < array.length(); j++) {

                    // Values keep their decimals through optDouble, here and in the single-series
                    // path.
                    yValue.add(new Entry((float) array.optDouble(j), j));
                }

                setData(dataSets, yValue, i);
            }

        } else {
            ArrayList<Entry> yValue = new ArrayList<>();
            for (int i = 0; i < mValuesArray.length(); i++) {
                // A flat array becomes a single series at index 0. optDouble turns a missing or
                // non-numeric element into NaN instead of failing.
                yValue.add(new Entry((float) mValuesArray.optDouble(i), i));
            }
            setData(dataSets, yValue, 0);
        }
        //把数据传入LineData中，以xValues和dataSets为参数
        LineData lineData = new LineData(xValues, dataSets);
        //设置数据
        mLineChat.setData(lineData);
        //图表的描述
        mLineChat.setDescription("");
        mLineChat.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                // Reports from mValuesArray, the values given at construction.
                callback(e, mValuesArray);
            }

            @Override
            public void onNothingSelected() {

            }
        });
        // animationTime is in seconds; the default of 3 animates both axes over 3000 ms.
        if (animation) {
            mLineChat.animateXY(animationTime * 1000, animationTime * 1000,
                    Easing.EasingOption.Linear, Easing.EasingOption.Linear);
        }

    }

    /**
     * Builds one styled data set and appends it, so the call order fixes the set index later used
     * by reloadData, close, show and hide. The line colour comes from lineBgs at that index,
     * falling back to "#FF0000" when the list is shorter. With no lineBgs at all, the library's
     * own colour stays.
     */
    private void setData(ArrayList<ILineDataSet> dataSets, ArrayList<Entry> yValue, int index) {
        //创建一个数据集,并给它一个类型
        LineDataSet set = new LineDataSet(yValue, "");
        //贝塞尔曲线模式
        set.setMode(chartLineType == 0 ? LineDataSet.Mode.CUBIC_BEZIER : LineDataSet.Mode.LINEAR);
        //是否显示小圆点
        set.setDrawCircles(isdot);
        //是否显示空心
        set.setDrawCircleHole(false);
        //圆点颜色
        set.setCircleColor(UZUtility.parseCssColor(dot));
        //画线颜色
        if (lineBgs != null) {
            set.setColor(UZUtility.parseCssColor(lineBgs.optString(index, "#FF0000")));
        }
        //是否显示数值
        set.setDrawValues(showData);
        set.setLineWidth(lineWidth);
        //水平高亮线是否显示
        set.setDrawHorizontalHighlightIndicator(false);
        //设置高亮指示器的颜色
        set.setHighLightColor(UZUtility.parseCssColor(markerLineColor));
        //设置高亮指示器的宽度
        set.setHighlightLineWidth(markerLineWidth);

        dataSets.add(set);
    }

    /**
     * For the tapped entry's x index, collects that index's value from each series as a string.
     * For example, multi-series data [[1,2],[3,4]] tapped at x 1 returns xvalue = xTitles[1] and
     * yvalues ["2","4"]. A series too short for the index contributes an empty string, and a
     * JSONException while building the result means nothing is sent.
     */
    private void callback(Entry e, JSONArray valuesArray) {
        try {
            int xIndex = e.getXIndex();
            String xvalue = mXTitles.optString(xIndex);
            JSONArray retArray = new JSONArray();
            if (isMultiArray(valuesArray)){
                for (int i = 0; i < valuesArray.length(); i++) {
                    JSONArray array = valuesArray.optJSONArray(i);
                    retArray.put(array.optString(xIndex));
                }
            }else {
                retArray.put(valuesArray.optString(xIndex));
            }

            JSONObject result = new JSONObject();
            result.put("id", mId);
            result.put("xvalue", xvalue);
            result.put("yvalues", retArray);
            moduleContext.success(result, false);
        } catch (JSONException e1) {

        }
    }

    private void initStyle(JSONArray xTitles, JSONArray valuesArray) {
        //设置表格中的文字
        String bg = "#ffffff";
        // Local defaults, each replaced only when its sub-object of styles is present.
        String axisBg = "#FFA500";
        int axisWidth = 2;
        int yLabNumber = 10;
        boolean xenable = true;
        int xwidth = 1;
        String xcolor = "#CCCCCC";
        boolean yenable = true;
        int ywidth = 1;
        String ycolor = "#CCCCCC";
        String xcoordColor = "#000000";
        int xlabFont = 10;
        String ycoordColor = "#000000";
        int ylabFont = 10;
        String unitColor = "#000000";
        int unitlabFont = 10;

        mLineChat.setTouchEnabled(true);
        mLineChat.setScaleEnabled(true);
        JSONObject styleJson = moduleContext.optJSONObject("styles");
        JSONObject marker = null;
        if (styleJson != null) {
            bg = styleJson.optString("bg", "#ffffff");
            // The background colour is applied only when a styles object exists.
            mLineChat.setBackgroundColor(UZUtility.parseCssColor(bg));
            JSONObject lineJson = styleJson.optJSONObject("line");
            if (lineJson != null) {
                lineBgs = lineJson.optJSONArray("lineBg");
                lineWidth = lineJson.optInt("lineWidth", 2);
            }

            //获取坐标系样式
            JSONObject axisJson = styleJson.optJSONObject("axis");
            if (axisJson != null) {
                axisBg = axisJson.optString("axisBg", "#FFA500");
                axisWidth = axisJson.optInt("axisWidth", 2);
                yLabNumber = axisJson.optInt("yLabNumber", 10);
            }

            JSONObject assistLineJson = styleJson.optJSONObject("assistLine");
            if (assistLineJson != null) {
                yenable = assistLineJson.optBoolean("yenable", true);
                ywidth = assistLineJson.optInt("ywidth", 1);
                ycolor = assistLineJson.optString("ycolor", "#CCCCCC");
                xenable = assistLineJson.optBoolean("xenable", true);
                xwidth = assistLineJson.optInt("xwidth", 1);
                xcolor = assistLineJson.optString("xcolor", "#CCCCCC");
            }

            JSONObject assistLableJson = styleJson.optJSONObject("assistLable");
            if (assistLableJson != null) {
                xcoordColor = assistLableJson.optString("xcoordColor", "#000000");
                xlabFont = assistLableJson.optInt("xlabFont", 10);
                ycoordColor = assistLableJson.optString("ycoordColor", "#000000");
                ylabFont = assistLableJson.optInt("ylabFont", 10);
                unitColor = assistLableJson.optString("unitColor", "#000000");
                unitlabFont = assistLableJson.optInt("unitlabFont", 10);
            }

            // Assigned outside the if, so the marker view below receives it even when it is null.
            marker = styleJson.optJSONObject("marker");
            if (marker != null) {
                markerLineWidth = marker.optInt("lineWidth", 2);
                markerLineColor = marker.optString("lineColor", "#DC143C");
            }

        }

        XAxis xAxis = mLineChat.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setAxisLineColor(UZUtility.parseCssColor(axisBg));
        xAxis.setAxisLineWidth(axisWidth);
        xAxis.setTextColor(UZUtility.parseCssColor(xcoordColor));
        xAxis.setTextSize(xlabFont);
        xAxis.setDrawGridLines(xenable);
        xAxis.setGridColor(UZUtility.parseCssColor(xcolor));
        xAxis.setGridLineWidth(xwidth);

        YAxis yAxisLeft = mLineChat.getAxisLeft();
        yAxisLeft.setAxisLineColor(UZUtility.parseCssColor(axisBg));
        yAxisLeft.setAxisLineWidth(axisWidth);
        yAxisLeft.setTextColor(UZUtility.parseCssColor(ycoordColor));
        yAxisLeft.setTextSize(ylabFont);
        yAxisLeft.setDrawGridLines(yenable);
        yAxisLeft.setGridColor(UZUtility.parseCssColor(ycolor));
        yAxisLeft.setGridLineWidth(ywidth);

        YAxis yAxisRight = mLineChat.getAxisRight();
        // Only the left Y axis is drawn.
        yAxisRight.setEnabled(false);

        // The marker view is built once, from the construction-time titles and values, the
        // component width, the y unit and the marker style.
        if (isHint) {
            mv = new MyMarkerView(mContext, R.layout.custom_marker_value, xTitles, valuesArray, mWidth, yUnit, marker);
            mLineChat.setMarkerView(mv);
        }
    }

    private boolean isMultiArray(JSONArray array) {
        // Decides by element 0 alone: [[1,2],[3,4]] is multi-series and [1,2] is not. An empty
        // array has no element 0, so opt returns null and the array counts as single-series.
        return array.opt(0) instanceof JSONArray;
    }

    /**
     * Replaces the entries of the data set at index id only. In the multi-series case every inner
     * array is written to that same set in turn, so the one left is the last.
     */
    public void reloadData(int id, JSONArray valuesArray) {
        // The index is the position setData gave the set, so 0 is the first series.
        ILineDataSet dataSet = mLineChat.getLineData().getDataSetByIndex(id);

        boolean isMulti = isMultiArray(valuesArray);
        if (isMulti) {
            for (int i = 0; i < valuesArray.length(); i++) {
                ArrayList<Entry> list = new ArrayList<>();
                JSONArray array = valuesArray.optJSONArray(i);
                for (int j = 0; j < array.length(); j++) {
                    list.add(new Entry((float) array.optDouble(j), j));
                }
                LineDataSet set = (LineDataSet) dataSet;
                set.setYVals(list);
                // notifyDataSetChanged makes the chart recompute its ranges from the new entries
                // before invalidate redraws it.
                mLineChat.notifyDataSetChanged();
                mLineChat.invalidate();
            }
        } else {
            ArrayList<Entry> list = new ArrayList<>();
            for (int i = 0; i < valuesArray.length(); i++) {
                list.add(new Entry((float) valuesArray.optDouble(i), i));
            }
            LineDataSet set = (LineDataSet) dataSet;
            set.setYVals(list);
            mLineChat.notifyDataSetChanged();
            mLineChat.invalidate();
        }
    }

    public void reloadData(JSONArray valuesArray) {
        // Rebuilds every data set from scratch with the stored titles and style fields. clear
        // removes the old data first, so nothing of the previous series remains.
        mLineChat.clear();
        //未开启提示时没有创建标记视图
        if (mv != null) {
            mv.setValuesArray(valuesArray);
        }
        ArrayList<String> xValues = new ArrayList<>();
        for (int i = 0; i < mXTitles.length(); i++) {
            xValues.add(mXTitles.optString(i));
        }
        // Re-read from the stored module context, so the line mode is the same one used at
        // construction.
        chartLineType = moduleContext.optInt("chartLineType", 0);
        boolean isMulti = isMultiArray(valuesArray);
        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        if (isMulti) {
            for (int i = 0; i < valuesArray.length(); i++) {
                ArrayList<Entry> yValue = new ArrayList<>();
                JSONArray array = valuesArray.optJSONArray(i);
                for (int j = 0; j < array.length(); j++) {

                    yValue.add(new Entry((float) array.optDouble(j), j));
                }

                setData(dataSets, yValue, i);
            }

        } else {
            ArrayList<Entry> yValue = new ArrayList<>();
            for (int i = 0; i < valuesArray.length(); i++) {
                yValue.add(new Entry((float) valuesArray.optDouble(i), i));
            }
            setData(dataSets, yValue, 0);
        }
        //把数据传入LineData中，以xValues和dataSets为参数
        LineData lineData = new LineData(xValues, dataSets);
        //设置数据
        mLineChat.setData(lineData);
        //图表的描述
        mLineChat.setDescription("");
        // A new listener replaces the old one, so selection results read the reloaded values;
        // mValuesArray itself keeps the construction values.
        mLineChat.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                callback(e, valuesArray);
            }

            @Override
            public void onNothingSelected() {

            }
        });
        if (animation) {
            mLineChat.animateXY(animationTime * 1000, animationTime * 1000,
                    Easing.EasingOption.Linear, Easing.EasingOption.Linear);
        }
    }

    /**
     * Hides the set at index id exactly as hide does; the set keeps its entries, and show makes it
     * visible again.
     */
    public void close(int id) {
        ILineDataSet dataSet = mLineChat.getLineData().getDataSetByIndex(id);
        dataSet.setVisible(false);
        mLineChat.notifyDataSetChanged();
        mLineChat.invalidate();
    }

    /**
     * Visibility changes need the same notify-then-invalidate pair before the chart redraws
     * without or with the set.
     */
    public void show(int id) {
        ILineDataSet dataSet = mLineChat.getLineData().getDataSetByIndex(id);
        dataSet.setVisible(true);
        mLineChat.notifyDataSetChanged();
        mLineChat.invalidate();
    }

    public void hide(int id) {
        ILineDataSet dataSet = mLineChat.getLineData().getDataSetByIndex(id);
        dataSet.setVisible(false);
        mLineChat.notifyDataSetChanged();
        mLineChat.invalidate();
    }
}
