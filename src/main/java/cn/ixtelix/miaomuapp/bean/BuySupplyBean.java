package cn.ixtelix.miaomuapp.bean;

/**
 * A row of the home page's mixed list (index/buySupply): type 1 is a buy request, any other type a
 * supply listing.
 */
public class BuySupplyBean extends SupplyBean {
    private int type;
    private String addtime;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    /**
     * The seller's member group, as the mixed list's rows name it.
     */
    public int getGroupid() {
        return getGroupId();
    }
}
