package data.greendao.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * Old database (greenDAO), table SPORT. A sport record of the 2502 watches (only listed in the log
 * when migrating).
 */
@Entity
public class Sport {

    @Id
    private Long id;

    public Sport(Long id) {
        this.id = id;
    }

    public Sport() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
