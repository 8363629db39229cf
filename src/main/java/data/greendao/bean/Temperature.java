/*
 * Holds one body temperature reading per row as a plain greenDAO entity: private fields with one
 * getter and one setter each, a full constructor whose parameters follow the field order, and an
 * empty constructor. The date is split into separate int fields down to the minute, so queries can
 * match any date part directly.
 */
package data.greendao.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * Old database (greenDAO), table TEMPERATURE. A body temperature reading in degrees Celsius. Its
 * date is in parts: dateMonth 1-12, dateWeek the week of the year.
 */
@Entity
public class Temperature {

    /**
     * Nullable Long key: null means the reading has not been stored yet, and greenDAO fills it
     * with the row id the database assigns on insert.
     */
    @Id
    private Long id;
    private String bleMac;
    /**
     * A float, so a reading such as 36.6 is kept only to float precision, about seven significant
     * digits; nothing here checks that it lies in a plausible range.
     */
    private float temperature;
    private int dateYear;
    private int dateMonth;
    private int dateWeek;
    private int dateDay;
    private int dateHour;
    private int dateMinute;

    public Temperature(Long id, String bleMac, float temperature, int dateYear, int dateMonth, int dateWeek, int dateDay, int dateHour, int dateMinute) {
        this.id = id;
        this.bleMac = bleMac;
        this.temperature = temperature;
        this.dateYear = dateYear;
        this.dateMonth = dateMonth;
        this.dateWeek = dateWeek;
        this.dateDay = dateDay;
        this.dateHour = dateHour;
        this.dateMinute = dateMinute;
    }

    /**
     * Leaves id and bleMac null and every number at 0 until the setters fill them.
     */
    public Temperature() {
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

    public float getTemperature() {
        return temperature;
    }

    public void setTemperature(float temperature) {
        this.temperature = temperature;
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
}
