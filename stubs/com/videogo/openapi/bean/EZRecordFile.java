/*
 * Stand-in for the camera cloud SDK's record file (stubs/): a span of recorded video.
 */
package com.videogo.openapi.bean;

import java.util.Calendar;

public class EZRecordFile {
    private final Calendar mStartTime;
    private final Calendar mEndTime;
    private final int mRecType;

    public EZRecordFile(Calendar startTime, Calendar endTime, int recType) {
        mStartTime = startTime;
        mEndTime = endTime;
        mRecType = recType;
    }

    public Calendar getStartTime() {
        return mStartTime;
    }

    public Calendar getEndTime() {
        return mEndTime;
    }

    /** 1 kept on the device, 2 kept in the cloud. */
    public int getRecType() {
        return mRecType;
    }
}
