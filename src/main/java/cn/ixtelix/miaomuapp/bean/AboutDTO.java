/*
 * Plain data holder for one text field, two flags and an int, each read and written through a
 * matching getter and setter pair. There is no validation: the flags default to false, the int to
 * 0 and the text to null.
 */
package cn.ixtelix.miaomuapp.bean;

public class AboutDTO {

    private String doc;
    private boolean realname;
    private boolean company;
    private int chenxing;

    public String getDoc() {
        return doc;
    }

    public void setDoc(String doc) {
        this.doc = doc;
    }

    public boolean isRealname() {
        return realname;
    }

    public void setRealname(boolean realname) {
        this.realname = realname;
    }

    public boolean isCompany() {
        return company;
    }

    public void setCompany(boolean company) {
        this.company = company;
    }

    public int getChenxing() {
        return chenxing;
    }

    public void setChenxing(int chenxing) {
        this.chenxing = chenxing;
    }
}
