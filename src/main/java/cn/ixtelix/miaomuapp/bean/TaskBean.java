package cn.ixtelix.miaomuapp.bean;

/**
 * A row of the points tab (task/index). show 1 is a task (isShare 0 sign-in, else share of kind
 * isType; isTask 1 once done), show 2 and 3 are points records of the two logs.
 */
public class TaskBean {
    /**
     * Decides how the row is read. isShare, isTask and isType only mean something when show is 1.
     */
    private int show;
    private String name;
    /**
     * The points, as a whole number; nothing here enforces a sign.
     */
    private int money;
    private int isShare;
    private int isTask;
    private int isType;

    public int getShow() {
        return show;
    }

    public void setShow(int show) {
        this.show = show;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public int getIsShare() {
        return isShare;
    }

    public void setIsShare(int isShare) {
        this.isShare = isShare;
    }

    public int getIsTask() {
        return isTask;
    }

    public void setIsTask(int isTask) {
        this.isTask = isTask;
    }

    public int getIsType() {
        return isType;
    }

    public void setIsType(int isType) {
        this.isType = isType;
    }
}
