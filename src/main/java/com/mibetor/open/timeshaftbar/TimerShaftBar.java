/*
 * Maps time to x so that the cursor time sits at the bar's centre and one hour spans its width;
 * onDraw places the regions, the ticks and the centre line through x(). cursorTime is the shared
 * state. It is first set from the first region, replaced by setPlayCalendar only while following
 * the player and not dragging, and shifted by touch moves. Drawing and touch do nothing while it
 * is null.
 */
package com.mibetor.open.timeshaftbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * A time axis with the record regions on it and a cursor in the middle at the current time. The
 * cursor follows the play time once setRefereshPlayTimeWithPlayer has been called; dragging moves
 * the axis under the cursor, and lifting the finger reports the time under it.
 */
public class TimerShaftBar extends View {

    public interface TimerShaftBarListener {
        void onTimerShaftBarDown();

        void onTimerShaftBarPosChanged(Calendar calendar);
    }

    /** The width of the bar shows one hour. */
    private static final long SPAN_MS = 60 * 60 * 1000L;
    private static final long TICK_MS = 10 * 60 * 1000L;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private List<TimerShaftRegionItem> items = new ArrayList<>();
    private Calendar cursorTime;
    private boolean followPlayer;
    /**
     * True from touch down until up or any other action; while it is set, player updates are
     * ignored so they cannot pull the cursor away from the finger.
     */
    private boolean dragging;
    private float lastX;
    private TimerShaftBarListener listener;

    public TimerShaftBar(Context context) {
        super(context);
        density = context.getResources().getDisplayMetrics().density;
    }

    public void setTimerShaftLayoutListener(TimerShaftBarListener listener) {
        this.listener = listener;
    }

    /** The regions; the cursor starts at the first one's start while no play time has come. */
    public void setTimeShaftItems(List<TimerShaftRegionItem> items) {
        // A copy, so later changes to the caller's list do not change what is drawn.
        this.items = new ArrayList<>(items);
        if (cursorTime == null && !items.isEmpty()) {
            // Cloned, because drags change cursorTime in place and would otherwise move the
            // region's start.
            cursorTime = (Calendar) items.get(0).getStartTime().clone();
        }
        invalidate();
    }

    public void setRefereshPlayTimeWithPlayer() {
        followPlayer = true;
    }

    public void setPlayCalendar(Calendar calendar) {
        if (followPlayer && !dragging) {
            cursorTime = (Calendar) calendar.clone();
            invalidate();
        }
    }

    /** The time under the cursor, or null before there is one. */
    public Calendar getCursorTime() {
        return cursorTime == null ? null : (Calendar) cursorTime.clone();
    }

    private float msPerPx() {
        // Math.max(1, …) avoids dividing by zero before layout; at a width of 320 px this is
        // 3600000 / 320 = 11250 ms per pixel.
        return SPAN_MS / (float) Math.max(1, getWidth());
    }

    private float x(long millis) {
        // Example at 320 px: a time 5 minutes after the cursor gives 160 + 300000 / 11250 ≈ 186.7.
        return getWidth() / 2f + (millis - cursorTime.getTimeInMillis()) / msPerPx();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.argb(170, 0, 0, 0));
        if (cursorTime == null) {
            return;
        }
        float h = getHeight();
        for (TimerShaftRegionItem item : items) {
            // Record type 2 is drawn orange and any other type blue.
            paint.setColor(item.getRecType() == 2 ? Color.rgb(255, 152, 0) : Color.rgb(66, 165, 245));
            canvas.drawRect(x(item.getStartTime().getTimeInMillis()), h * 0.35f,
                    x(item.getEndTime().getTimeInMillis()), h * 0.75f, paint);
        }
        // a tick and a label every ten minutes
        SimpleDateFormat hm = new SimpleDateFormat("HH:mm", Locale.US);
        paint.setColor(Color.WHITE);
        paint.setTextSize(10 * density);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setStrokeWidth(density);
        // Integer division rounds the time one hour before the cursor down to a multiple of ten
        // minutes since the epoch, so ticks fall on whole ten-minute marks. The loop runs to one
        // hour after the cursor, past both edges, since each edge shows only half an hour from the
        // centre.
        long first = (cursorTime.getTimeInMillis() - SPAN_MS) / TICK_MS * TICK_MS;
        for (long t = first; t <= cursorTime.getTimeInMillis() + SPAN_MS; t += TICK_MS) {
            float x = x(t);
            canvas.drawLine(x, h * 0.8f, x, h, paint);
            canvas.drawText(hm.format(t), x, h * 0.3f, paint);
        }
        paint.setColor(Color.RED);
        paint.setStrokeWidth(2 * density);
        canvas.drawLine(getWidth() / 2f, 0, getWidth() / 2f, h, paint);
        paint.setColor(Color.WHITE);
        canvas.drawText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(cursorTime.getTime()),
                getWidth() / 2f, h * 0.95f, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (cursorTime == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = true;
                lastX = event.getX();
                if (listener != null) {
                    listener.onTimerShaftBarDown();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // Dragging right moves back in time: at 11250 ms per pixel, a move of +10 px
                // subtracts 112500 ms.
                cursorTime.setTimeInMillis(cursorTime.getTimeInMillis() - (long) ((event.getX() - lastX) * msPerPx()));
                lastX = event.getX();
                invalidate();
                return true;
            // Only lifting the finger reports, and it passes a copy so the listener cannot change
            // the cursor.
            case MotionEvent.ACTION_UP:
                dragging = false;
                if (listener != null) {
                    listener.onTimerShaftBarPosChanged((Calendar) cursorTime.clone());
                }
                return true;
            default:
                dragging = false;
                return true;
        }
    }
}
