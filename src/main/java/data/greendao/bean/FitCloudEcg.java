/*
 * Holds one ECG row as plain fields, each with a getter and setter that do no checks. The samples
 * stay one string until a reader splits them, and the time of day is stored down to the second in
 * separate ints. Nothing here derives the date fields from one another, so whoever fills a row
 * must make them agree.
 */
package data.greendao.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * Old database (greenDAO), table FIT_CLOUD_ECG. An ECG of the FitCloud watches: the samples comma
 * separated and the heart rate in bpm. Its date is in parts: dateMonth 1-12, dateWeek the week of
 * the year.
 */
@Entity
public class FitCloudEcg {

    /**
     * A Long, so a new row can carry a null id and get its key from greenDAO on insert.
     */
    @Id
    private Long id;
    private String bleMac;
    /**
     * The samples as one text; splitting at commas gives them back, so "12,15,-3" holds three
     * samples and an empty text holds none.
     */
    private String ecgData;
    /**
     * A single value for the whole recording, kept apart from the samples, so it can be read
     * without parsing ecgData.
     */
    private int heartRate;
    private int dateYear;
    private int dateMonth;
    private int dateWeek;
    private int dateDay;
    /**
     * With dateHour, dateMinute and dateSecond the time is stored to the second, so two recordings
     * on the same day can be told apart by these fields.
     */
    private int dateHour;
    private int dateMinute;
    private int dateSecond;

    /**
     * Takes eleven values in field order; the seven date ints are adjacent, so swapping any two
     * still compiles.
     */
    public FitCloudEcg(Long id, String bleMac, String ecgData, int heartRate, int dateYear, int dateMonth, int dateWeek, int dateDay, int dateHour, int dateMinute, int dateSecond) {
        this.id = id;
        this.bleMac = bleMac;
        this.ecgData = ecgData;
        this.heartRate = heartRate;
        this.dateYear = dateYear;
        this.dateMonth = dateMonth;
        this.dateWeek = dateWeek;
        this.dateDay = dateDay;
        this.dateHour = dateHour;
        this.dateMinute = dateMinute;
        this.dateSecond = dateSecond;
    }

    /**
     * Leaves id, bleMac and ecgData null and every number 0.
     */
    public FitCloudEcg() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getBleMac() {
        return bleMac;
    }

    public void setBleMac(String bleMac) {
        this.bleMac = bleMac;
    }

    public String getEcgData() {
        return ecgData;
    }

    public void setEcgData(String ecgData) {
        this.ecgData = ecgData;
    }

    public int getHeartRate() {
        return heartRate;
    }

    public void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }

    public int getDateYear() {
        return dateYear;
    }

    public void setDateYear(int dateYear) {
        this.dateYear = dateYear;
    }

    public int getDateMonth() {
        return dateMonth;
    }

    public void setDateMonth(int dateMonth) {
        this.dateMonth = dateMonth;
    }

    public int getDateWeek() {
        return dateWeek;
    }

    public void setDateWeek(int dateWeek) {
        this.dateWeek = dateWeek;
    }

    public int getDateDay() {
        return dateDay;
    }

    public void setDateDay(int dateDay) {
        this.dateDay = dateDay;
    }

    public int getDateHour() {
        return dateHour;
    }

    public void setDateHour(int dateHour) {
        this.dateHour = dateHour;
    }

    public int getDateMinute() {
        return dateMinute;
    }

    public void setDateMinute(int dateMinute) {
        this.dateMinute = dateMinute;
    }

    public int getDateSecond() {
        return dateSecond;
    }

    public void setDateSecond(int dateSecond) {
        this.dateSecond = dateSecond;
    }
}
