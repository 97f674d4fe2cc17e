package cn.ixtelix.miaomuapp.bean;

import java.util.List;

/**
 * A membership plan from user/groupi: its card image, name, price text and benefits.
 */
public class GroupDetailBean {
    public String name;
    /**
     * The price as text, shown as given; nothing here reads it as a number.
     */
    public String money;
    public String card;
    public List<ListDTO> list;

    public String getName() {
        return name;
    }

    public String getMoney() {
        return money;
    }

    public String getCard() {
        return card;
    }

    public List<ListDTO> getList() {
        return list;
    }
}
