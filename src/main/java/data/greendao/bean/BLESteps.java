package data.greendao.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * Old database (greenDAO), table BLESTEPS. Step records of the BLE watches; history false marks a
 * day total.
 */
@Entity
public class BLESteps {

    @Id
    private Long id;
    private boolean history;

    public BLESteps(Long id, boolean history) {
        this.id = id;
        this.history = history;
    }

    public BLESteps() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public boolean getHistory() {
        return history;
    }

    public void setHistory(boolean history) {
        this.history = history;
    }
}
