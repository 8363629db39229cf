/*
 * Holds step records of the ZH ECG watches as a plain greenDAO entity with one getter and one
 * setter per field and a full constructor in field order. The history flag splits the rows into
 * hourly records and day totals, both using the same date fields, so a query must filter on
 * history to avoid adding day totals to the sum of their own hours.
 */
package data.greendao.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * Old database (greenDAO), table ZHECGSTEPS. Step records of the ZH ECG watches: steps, distance
 * in km and calories in kcal, per hour (history) or the day total (history false). Its date is in
 * parts: dateMonth 1-12, dateWeek the week of the year.
 */
@Entity
public class ZHECGSteps {

    @Id
    private Long id;
    private String bleMac;
    private int step;
    /**
     * Floats, so fractional kilometres and kilocalories are kept to float precision; neither is
     * derived here from step.
     */
    private float distance;
    private float calorie;
    /**
     * Distinguishes hourly rows from the day-total row of the same date; without filtering on it,
     * totals and hours share one date and would be counted together.
     */
    private boolean history;
    private int dateYear;
    private int dateMonth;
    private int dateWeek;
    private int dateDay;
    private int dateHour;

    public ZHECGSteps(Long id, String bleMac, int step, float distance, float calorie, boolean history, int dateYear, int dateMonth, int dateWeek, int dateDay, int dateHour) {
        this.id = id;
        this.bleMac = bleMac;
        this.step = step;
        this.distance = distance;
        this.calorie = calorie;
        this.history = history;
        this.dateYear = dateYear;
        this.dateMonth = dateMonth;
        this.dateWeek = dateWeek;
        this.dateDay = dateDay;
        this.dateHour = dateHour;
    }

    /**
     * Leaves id and bleMac null, history false and every number at 0 until the setters fill them.
     */
    public ZHECGSteps() {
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

    public boolean getHistory() {
        return history;
    }

    public void setHistory(boolean history) {
        this.history = history;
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
}
