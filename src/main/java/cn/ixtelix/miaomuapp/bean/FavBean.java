package cn.ixtelix.miaomuapp.bean;

/**
 * A favourite of the member's list (user/fav): a supply listing.
 */
public class FavBean extends SupplyBean {
}
