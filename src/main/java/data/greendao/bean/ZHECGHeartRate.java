/*
 * Holds heart-rate readings of the ZH ECG watches as a plain greenDAO entity with one getter and
 * one setter per field. Unlike the stress and temperature rows, the finest date part is dateHour,
 * with no minute field, so a row stands for an hour rather than a single moment.
 */
package data.greendao.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * Old database (greenDAO), table ZHECGHEART_RATE. The hour's heart rate of the ZH ECG watches:
 * recent is the latest reading in bpm. Its date is in parts: dateMonth 1-12, dateWeek the week of
 * the year.
 */
@Entity
public class ZHECGHeartRate {

    @Id
    private Long id;
    private String bleMac;
    /**
     * Stored as given with no range check; an unset value reads as 0, which is indistinguishable
     * from a real reading of 0.
     */
    private int recent;
    private int dateYear;
    private int dateMonth;
    private int dateWeek;
    private int dateDay;
    private int dateHour;

    public ZHECGHeartRate(Long id, String bleMac, int recent, int dateYear, int dateMonth, int dateWeek, int dateDay, int dateHour) {
        this.id = id;
        this.bleMac = bleMac;
        this.recent = recent;
        this.dateYear = dateYear;
        this.dateMonth = dateMonth;
        this.dateWeek = dateWeek;
        this.dateDay = dateDay;
        this.dateHour = dateHour;
    }

    /**
     * Leaves id and bleMac null and every int at 0 until the setters fill them.
     */
    public ZHECGHeartRate() {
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

    public int getRecent() {
        return recent;
    }

    public void setRecent(int recent) {
        this.recent = recent;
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
