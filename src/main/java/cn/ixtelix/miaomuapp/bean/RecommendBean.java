package cn.ixtelix.miaomuapp.bean;

/**
 * A recommended article whose title runs in the home page's news ticker (article/recommend).
 */
public class RecommendBean {
    /**
     * LooperTextView appends this as is, so a null title shows as the text "null".
     */
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
