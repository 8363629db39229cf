/*
 * Holds one known watch as its address, name, type text and bind flag, each with a plain getter
 * and setter that do no checks.
 */
package data.greendao.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * Old database (greenDAO), table DEVICE. A watch the old app knew; bind marks the one that was
 * bound.
 */
@Entity
public class Device {

    /**
     * A Long, so a new row can carry a null id and be given its key on insert.
     */
    @Id
    private Long id;
    private String bleMac;
    private String bleName;
    private String deviceType;
    /**
     * Nothing in this class keeps bind true on one row only; setting it on one watch leaves it
     * unchanged on the others.
     */
    private boolean bind;

    public Device(Long id, String bleMac, String bleName, String deviceType, boolean bind) {
        this.id = id;
        this.bleMac = bleMac;
        this.bleName = bleName;
        this.deviceType = deviceType;
        this.bind = bind;
    }

    /**
     * Leaves every text null and bind false.
     */
    public Device() {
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

    public String getBleName() {
        return bleName;
    }

    public void setBleName(String bleName) {
        this.bleName = bleName;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public boolean getBind() {
        return bind;
    }

    public void setBind(boolean bind) {
        this.bind = bind;
    }
}
