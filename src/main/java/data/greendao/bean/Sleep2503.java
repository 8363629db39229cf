/*
 * Holds one row of sleep minutes for a watch identified by its Bluetooth address string, dated by
 * separate year, month, week and day fields with no time of day. The object is a plain holder: the
 * full constructor or the setters fill it, greenDAO stores it through the DAO it generates for
 * @Entity classes, and no method computes, converts or checks a value.
 */
package data.greendao.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * Old database (greenDAO), table SLEEP2503. Sleep records of the 2503 watches; a row with
 * subsection false is the day summary: light, deep and awake (sober) minutes. Its date is in
 * parts: dateMonth 1-12, dateWeek the week of the year.
 */
@Entity
public class Sleep2503 {

    /**
     * Boxed Long so that an unsaved object can carry null; on insert greenDAO lets SQLite assign
     * the key and writes it back here.
     */
    @Id
    private Long id;
    /**
     * Rows from several watches share one table and are told apart only by this string, so it must
     * match exactly when selecting one device's rows.
     */
    private String bleMac;
    /**
     * Defaults to false, so an object from the no-argument constructor counts as a day summary
     * until this is set.
     */
    private boolean subsection;
    private int light;
    private int deep;
    /**
     * With light 250, deep 100 and sober 40 the night spans 390 minutes; that total is never
     * stored and must be summed by the reader.
     */
    private int sober;
    private int dateYear;
    private int dateMonth;
    /**
     * Stored beside year, month and day, not computed from them, so the caller keeps all four
     * consistent; no setter checks a range.
     */
    private int dateWeek;
    private int dateDay;

    /**
     * Arguments follow the field order; the six ints after subsection share one type, so swapping
     * light and deep compiles but fills the wrong columns.
     */
    public Sleep2503(Long id, String bleMac, boolean subsection, int light, int deep, int sober, int dateYear, int dateMonth, int dateWeek, int dateDay) {
        this.id = id;
        this.bleMac = bleMac;
        this.subsection = subsection;
        this.light = light;
        this.deep = deep;
        this.sober = sober;
        this.dateYear = dateYear;
        this.dateMonth = dateMonth;
        this.dateWeek = dateWeek;
        this.dateDay = dateDay;
    }

    /**
     * Leaves each int at 0, subsection false and id and bleMac null, ready to be filled through
     * the setters.
     */
    public Sleep2503() {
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

    public boolean getSubsection() {
        return subsection;
    }

    public void setSubsection(boolean subsection) {
        this.subsection = subsection;
    }

    public int getLight() {
        return light;
    }

    public void setLight(int light) {
        this.light = light;
    }

    public int getDeep() {
        return deep;
    }

    public void setDeep(int deep) {
        this.deep = deep;
    }

    public int getSober() {
        return sober;
    }

    public void setSober(int sober) {
        this.sober = sober;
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
}
