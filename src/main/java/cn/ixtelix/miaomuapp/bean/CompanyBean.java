/*
 * Plain holder of a company's fields, each with a getter and a setter; userId is the one number,
 * and every other field is text.
 */
package cn.ixtelix.miaomuapp.bean;

/**
 * A partner company of the list (company/index); its page is the shop of userId.
 */
public class CompanyBean {
    private int userId;
    private String company;
    /**
     * regyear is kept as text, not as a number, so it is shown as given and nothing here counts
     * with it.
     */
    private String regyear;
    private String introduce;
    private String address;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getRegyear() {
        return regyear;
    }

    public void setRegyear(String regyear) {
        this.regyear = regyear;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
