package com.gizwits.gizwifisdk.api;

import com.gizwits.gizwifisdk.enumration.GizScheduleRepeatRule;
import com.gizwits.gizwifisdk.enumration.GizScheduleStatus;
import com.gizwits.gizwifisdk.enumration.GizScheduleWeekday;

import java.io.Serializable;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 定时设备详情.
 *
 */
public class GizSchedulerInfo implements Serializable {

    /**
     * Only a protected setter assigns this field, so callers outside the package or subclasses
     * cannot change it and get whatever was set when the schedule was built.
     */
    private String sid;

    private String createdDateTime;

    private GizScheduleStatus status;

    private String date;

    private String time;

    private String remark;

    /**
     * Each task is a map of string keys to arbitrary values; no key set or value type is enforced
     * here, so readers must check both.
     */
    private List<ConcurrentHashMap<String, Object>> taskList;

    private List<GizScheduleWeekday> weekdays;

    private List<Integer> monthDays;

    private GizScheduleRepeatRule repeatRule;

    /**
     * A primitive int, so an unset count reads as 0 rather than null.
     */
    private int repeatCount;


    /**
     * Overridden to return the {@code GizSchedulerInfo} information.
     */
    @Override
    public String toString() {
        // Lists and enums print through their own toString, and null fields print as the text
        // null.
        return "GizSchedulerInfo ["
                + "sid="
                + sid
                + ", createdDateTime="
                + createdDateTime
                + ", status="
                + status
                + ", date="
                + date
                + ", time="
                + time
                + ", remark="
                + remark
                + ", taskList="
                + taskList
                + ", weekdays="
                + weekdays
                + ", monthDays="
                + monthDays
                + ", repeatRule="
                + repeatRule
                + ", repeatCount="
                + repeatCount
                + "]";
    }

    /**
     * Get the week days of the schedule.
     *
     * @return the {@link GizScheduleWeekday} week days
     */
    public List<GizScheduleWeekday> getWeekdays() {
        return weekdays;
    }

    /**
     * Set the week days of the schedule.
     *
     * @param weekdays The {@link GizScheduleWeekday} week days
     */
    public void setWeekdays(List<GizScheduleWeekday> weekdays) {
        // Stored by reference without a null or duplicate check; the same holds for the month days
        // setter.
        this.weekdays = weekdays;
    }

    /**
     * Get the month days of the schedule.
     *
     * @return the month days
     */
    public List<Integer> getMonthDays() {
        return monthDays;
    }

    /**
     * Set the month days of the schedule.
     *
     * @param monthDays The month days
     */
    public void setMonthDays(List<Integer> monthDays) {
        // Values are not range checked here, so numbers outside the days of a month are kept as
        // given.
        this.monthDays = monthDays;
    }

    /**
     * Gets the sid(schedules id).
     *
     * @return the id(sid) for the schedule
     */
    public String getSid() {
        return sid;
    }

    /**
     * Sets the id for the schedule
     *
     * @param sid the id for the created schedule
     */
    protected void setSid(String sid) {
        this.sid = sid;
    }

    /**
     * Gets the created date time of the schedule
     *
     * @return the schedule's create date time
     */
    public String getCreatedDateTime() {
        return createdDateTime;
    }

    /**
     * Sets the create date time of the schedule
     *
     * @param createdDateTime the created date time
     */
    protected void setCreatedDateTime(String createdDateTime) {
        // Stored exactly as passed, with no parsing or format check; the value is kept as a plain
        // string.
        this.createdDateTime = createdDateTime;
    }

    /**
     * Gets the status of the schedule
     *
     * @return {@link com.gizwits.gizwifisdk.enumration.GizScheduleStatus} status for the schedule
     */
    public GizScheduleStatus getStatus() {
        return status;
    }

    /**
     * Sets the status of the schedule
     *
     * @param status the {@link com.gizwits.gizwifisdk.enumration.GizScheduleStatus} status to set
     */
    protected void setStatus(GizScheduleStatus status) {
        // Protected like the id and creation time, so status can be changed only from this package
        // or a subclass, while the fields after it have public setters.
        this.status = status;
    }

    /**
     * Gets the date of the schedule
     *
     * @return the date
     */
    public String getDate() {
        return date;
    }

    /**
     * Sets the date of the schedule
     *
     * @param date the date to set
     */
    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Gets the time of the schedule
     *
     * @return the time
     */
    public String getTime() {
        return time;
    }

    /**
     * Sets the time of the schedule
     *
     * @param time the time to set
     */
    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Gets the remark of the schedule.
     *
     * @return the remark for the schedule
     */
    public String getRemark() {
        return remark;
    }

    /**
     * Sets the remark of the schedule.
     *
     * @param remark the remark of the schedule
     */
    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Get the tasks of the schedule
     *
     * @return tasks of the schedule
     */
    public List<ConcurrentHashMap<String, Object>> getTaskList() {
        return taskList;
    }

    /**
     * Sets the schedule's tasks
     *
     * @param taskList the tasks of the schedule
     */
    public void setTaskList(List<ConcurrentHashMap<String, Object>> taskList) {
        // The list is stored by reference, not copied, so later changes to the caller's list show
        // up in this object, and null is accepted.
        this.taskList = taskList;
    }

    /**
     * Gets the repeat rule of the schedule
     *
     * @return the repeat rule of the schedule
     */
    public GizScheduleRepeatRule getRepeatRule() {
        return repeatRule;
    }

    /**
     * Sets the repeat rule of the schedule
     *
     * @param repeatRule the schedule repeat rule
     */
    public void setRepeatRule(GizScheduleRepeatRule repeatRule) {
        this.repeatRule = repeatRule;
    }

    /**
     * Get the total repeat count of the schedule
     *
     * @return the total repeat count
     */
    public int getRepeatCount() {
        return repeatCount;
    }

    /**
     * Sets the total repeat count of the schedule
     *
     * @param repeatCount the repeat count of the schedule
     */
    public void setRepeatCount(int repeatCount) {
        // Any int is accepted, including zero and negative values.
        this.repeatCount = repeatCount;
    }

}
