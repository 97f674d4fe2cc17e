package cn.ixtelix.miaomuapp.bean;

/**
 * A plant variety (pingzhong/hot, pingzhong/search): id, name and pid, the category it is listed
 * under.
 */
public class PingZhongBean {
    private int id;
    private int pid;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * What a list shows for it.
     */
    @Override
    public String toString() {
        // Returns name as it stands, null while unset, so a list that shows this bean shows its
        // name rather than an object address.
        return name;
    }
}
