/*
 * Holds one exercise row as plain fields, each with a getter and setter that do no checks. The
 * start is stored to the second in separate ints and the length in seconds; the end is not stored
 * but follows from the two. Nothing here derives the date fields from one another, so whoever
 * fills a row must make year, month, week, day, hour, minute and second agree.
 */
package data.greendao.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * Old database (greenDAO), table FIT_CLOUD_EXERCISE. An exercise of the FitCloud watches: sport
 * type, length in seconds, steps, distance in km, calories in kcal; the date is its start. Its
 * date is in parts: dateMonth 1-12, dateWeek the week of the year.
 */
@Entity
public class FitCloudExercise {

    /**
     * A Long, so a new row can carry a null id and get its key from greenDAO on insert.
     */
    @Id
    private Long id;
    private String bleMac;
    /**
     * A numeric code kept as it is given; nothing here maps it to a name.
     */
    private int sportType;
    /**
     * Seconds as a long: 3725 is 1 hour, 2 minutes and 5 seconds, so a start of 08:30:00 ends at
     * 09:32:05.
     */
    private long duration;
    private int step;
    /**
     * Kilometres as a float: 5400 metres is stored as 5.4f.
     */
    private float distance;
    /**
     * Kilocalories as a float.
     */
    private float calorie;
    private int dateYear;
    private int dateMonth;
    private int dateWeek;
    private int dateDay;
    private int dateHour;
    private int dateMinute;
    private int dateSecond;

    /**
     * Takes fourteen values in field order; distance and calorie are adjacent floats and the date
     * fields are adjacent ints, so swapping two of either still compiles.
     */
    public FitCloudExercise(Long id, String bleMac, int sportType, long duration, int step, float distance, float calorie, int dateYear, int dateMonth, int dateWeek, int dateDay, int dateHour, int dateMinute, int dateSecond) {
        this.id = id;
        this.bleMac = bleMac;
        this.sportType = sportType;
        this.duration = duration;
        this.step = step;
        this.distance = distance;
        this.calorie = calorie;
        this.dateYear = dateYear;
        this.dateMonth = dateMonth;
        this.dateWeek = dateWeek;
        this.dateDay = dateDay;
        this.dateHour = dateHour;
        this.dateMinute = dateMinute;
        this.dateSecond = dateSecond;
    }

    /**
     * Leaves id and bleMac null and every number, duration included, at 0.
     */
    public FitCloudExercise() {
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

    public int getSportType() {
        return sportType;
    }

    public void setSportType(int sportType) {
        this.sportType = sportType;
    }

    /**
     * Returned as a long; converting it to an int before doing arithmetic on it can overflow.
     */
    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public float getCalorie() {
        return calorie;
    }

    public void setCalorie(float calorie) {
        this.calorie = calorie;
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
