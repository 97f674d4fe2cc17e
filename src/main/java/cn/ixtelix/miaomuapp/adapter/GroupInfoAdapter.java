package cn.ixtelix.miaomuapp.adapter;

/**
 * The membership screens declare a field of this type for their benefits list, but lay the rows
 * out themselves; nothing builds one, so it has no members.
 */
public class GroupInfoAdapter {
}
