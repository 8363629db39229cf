/*
 * Holds one hourly heart rate value for a watch identified by its Bluetooth address string, dated
 * by separate year, month, week, day and hour fields. The object is a plain holder filled by the
 * full constructor or the setters and stored by greenDAO; no method computes or checks a value.
 */
package data.greendao.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * Old database (greenDAO), table HEART_RATE2502. The hour's heart rate of the 2502 watches: bmp in
 * beats per minute. Its date is in parts: dateMonth 1-12, dateWeek the week of the year.
 */
@Entity
public class HeartRate2502 {

    /**
     * Boxed Long so that an unsaved object can carry null; on insert greenDAO lets SQLite assign
     * the key and writes it back here.
     */
    @Id
    private Long id;
    private String bleMac;
    /**
     * A whole number; 0 is also what the no-argument constructor leaves, so a zero here cannot be
     * told apart from a value never set.
     */
    private int bmp;
    private int dateYear;
    private int dateMonth;
    private int dateWeek;
    private int dateDay;
    /**
     * The hour is the finest time field, so two values for one device in one hour form two rows
     * with identical dates; the class itself does not prevent that.
     */
    private int dateHour;

    /**
     * Arguments follow the field order; bmp and the five date ints share one type, so a misplaced
     * argument compiles but lands in the wrong column.
     */
    public HeartRate2502(Long id, String bleMac, int bmp, int dateYear, int dateMonth, int dateWeek, int dateDay, int dateHour) {
        this.id = id;
        this.bleMac = bleMac;
        this.bmp = bmp;
        this.dateYear = dateYear;
        this.dateMonth = dateMonth;
        this.dateWeek = dateWeek;
        this.dateDay = dateDay;
        this.dateHour = dateHour;
    }

    public HeartRate2502() {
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

    public int getBmp() {
        return bmp;
    }

    public void setBmp(int bmp) {
        this.bmp = bmp;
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
