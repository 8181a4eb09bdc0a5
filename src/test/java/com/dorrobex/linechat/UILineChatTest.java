/*
 * Drives the line chart module through script lines passed to Host.run, then checks both the JSON
 * answers and the LineChart views found under the activity's content view. The tests cover opening
 * charts with one or more series, tapping a point after a wait, reloading data, calls with unknown
 * ids, hiding, showing and closing, and the default styles. Each test expects its first open to
 * answer id 1, which depends on setUp building a new Host before every test.
 */
package com.dorrobex.linechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.view.ViewGroup;

import com.jn.chart.charts.LineChart;
import com.jn.chart.data.LineDataSet;
import com.normetia.izhangkong.host.Host;
import com.uzmap.pkg.uzkit.UZUtility;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UILineChatTest {
    /**
     * This is a JSON fragment without braces, spliced into each open call. It holds five x labels,
     * so a tap near the right edge should report the fifth label, "e".
     */
    private static final String TITLES = "\"xTitles\":[\"a\",\"b\",\"c\",\"d\",\"e\"]";
    private Host host;

    @Before
    public void setUp() {
        // Host output goes into an in-memory buffer that nothing reads.
        host = new Host(new PrintStream(new ByteArrayOutputStream()));
    }

    /**
     * The index is a child position under android.R.id.content, which follows the order the charts
     * were opened in. The chart is looked up inside that child; the cast fails with
     * ClassCastException if R.id.mo_chart is some other view.
     */
    private LineChart chart(int index) {
        ViewGroup content = host.activity.findViewById(android.R.id.content);
        return (LineChart) content.getChildAt(index).findViewById(R.id.mo_chart);
    }

    @Test
    public void openAndTapASingleSeries() throws Exception {
        // The rect is 300 wide and 200 high, so the later tap at (290, 100) lands near the right
        // edge at mid height.
        host.run("UILineChat.open {" + TITLES + ",\"valuesArray\":[3,7,4.5,9,6],\"rect\":{\"w\":\"300\",\"h\":\"200\"}}");
        assertEquals("{\"id\":1}", host.last().ret.toString());
        // A flat valuesArray becomes data set 0, with each value at its array position: index 2
        // holds the third value, 4.5.
        assertEquals(4.5f, ((LineDataSet) chart(0).getLineData().getDataSetByIndex(0)).getEntryForXIndex(2).getVal(), 0f);

        host.run("wait 3000");
        // x 290 out of 300 is nearest the last index, 4, so the expected label is "e" and the
        // expected value is 6.
        host.run("tap 290 100");
        // The tap is answered through the open call's callback, not through a separate method.
        assertEquals("open", host.last().method);
        // yvalues are strings, and a whole number is written without a decimal part ("6", not
        // "6.0").
        assertEquals("{\"id\":1,\"xvalue\":\"e\",\"yvalues\":[\"6\"]}", host.last().ret.toString());
    }

    @Test
    public void tapOnSeveralSeriesReportsEveryValueAndReloadReplacesThem() throws Exception {
        // The second series has only three values, so it has no entry at index 4.
        host.run("UILineChat.open {" + TITLES + ",\"valuesArray\":[[1,2,3,4,5],[9,8,7]],\"rect\":{\"w\":\"300\",\"h\":\"200\"}}");
        assertEquals(1, host.last().ret.getInt("id"));
        host.run("wait 3000");
        host.run("tap 290 100");
        // A series without a value at the tapped index still fills its slot with "", so yvalues
        // keeps one entry per series, in series order.
        assertEquals("{\"id\":1,\"xvalue\":\"e\",\"yvalues\":[\"5\",\"\"]}", host.last().ret.toString());

        host.run("UILineChat.reloadData {\"id\":1,\"valuesArray\":[[6,6,6,6,6],[2,2,2,2,2.5]]}");
        assertEquals(2.5f, ((LineDataSet) chart(0).getLineData().getDataSetByIndex(1)).getEntryForXIndex(4).getVal(), 0f);
        host.run("wait 3000");
        host.run("tap 290 100");
        // 2.5 keeps its decimal part, while 6 is written as a whole number.
        assertEquals("[\"6\",\"2.5\"]", host.last().ret.getJSONArray("yvalues").toString());
    }

    @Test
    public void unknownIdsChangeNothingAndAnswerNothing() throws Exception {
        host.run("UILineChat.open {" + TITLES + ",\"valuesArray\":[1,2,3,4,5]}");
        // The answer count is taken after open, so the next three calls with id 7 can be shown to
        // add no answer at all, neither a result nor an error.
        int answers = host.answers.size();
        host.run("UILineChat.hide {\"id\":7}");
        host.run("UILineChat.reloadData {\"id\":7,\"valuesArray\":[1]}");
        host.run("UILineChat.close {\"id\":7}");
        assertEquals(answers, host.answers.size());

        ViewGroup content = host.activity.findViewById(android.R.id.content);
        host.run("UILineChat.hide {\"id\":1}");
        // hide keeps the chart's container in place and sets it to GONE; close is the call that
        // removes it from the content view.
        assertEquals(View.GONE, content.getChildAt(0).getVisibility());
        host.run("UILineChat.show {\"id\":1}");
        assertEquals(View.VISIBLE, content.getChildAt(0).getVisibility());
        host.run("UILineChat.close {\"id\":1}");
        assertEquals(0, content.getChildCount());
    }

    @Test
    public void stylesFallBackToTheirDefaults() throws Exception {
        // The first chart has two series but only one lineBg colour, so the second series must
        // fall back to the default colour.
        host.run("UILineChat.open {" + TITLES + ",\"valuesArray\":[[1,2],[3,4]],\"styles\":{\"line\":{\"lineBg\":[\"#00f\"]}}}");
        host.run("UILineChat.open {" + TITLES + ",\"valuesArray\":[1,2],\"chartLineType\":1}");

        LineDataSet first = (LineDataSet) chart(0).getLineData().getDataSetByIndex(0);
        LineDataSet second = (LineDataSet) chart(0).getLineData().getDataSetByIndex(1);
        // The short form "#00f" given in the styles gives the same colour as "#0000ff".
        assertEquals(UZUtility.parseCssColor("#0000ff"), first.getColor());
        assertEquals(UZUtility.parseCssColor("#FF0000"), second.getColor());
        // These are the defaults when the style leaves them out: line width 2, highlight #DC143C,
        // and cubic Bézier mode when chartLineType is absent.
        assertEquals(2f, first.getLineWidth(), 0f);
        assertEquals(UZUtility.parseCssColor("#DC143C"), first.getHighLightColor());
        assertEquals(LineDataSet.Mode.CUBIC_BEZIER, first.getMode());

        LineDataSet plain = (LineDataSet) chart(1).getLineData().getDataSetByIndex(0);
        // chartLineType 1 switches the chart to LINEAR mode.
        assertEquals(LineDataSet.Mode.LINEAR, plain.getMode());
        assertEquals(UZUtility.parseCssColor("#000000"), plain.getCircleColor());
        // A flat valuesArray gives exactly one data set, so index 1 is null.
        assertNull(chart(1).getLineData().getDataSetByIndex(1));
    }
}
