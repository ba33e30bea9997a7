/*
 * Abstract serializable base for a sensor record holding a name, serial string, type code, work
 * state and power level, read and written through plain accessors that do no checks.
 */
package lib.zte.homecare.entity.sechost;

import java.io.Serializable;

public abstract class Sensor  implements Serializable {
    protected String name;
    protected String sn;
    protected int type;
    /**
     * Work state starts at 1 and power level at 5 unless a setter replaces them.
     */
    protected int workstate = 1;
    protected int powerlevel = 5;
    public String getName() {
        return name;
    }

    public int getPowerlevel() {
        return powerlevel;
    }

    public String getSn() {
        return sn;
    }

    public int getType() {
        return type;
    }

    public int getWorkstate() {
        return workstate;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPowerlevel(int powerlevel) {
        this.powerlevel = powerlevel;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setWorkstate(int workstate) {
        this.workstate = workstate;
    }
}
