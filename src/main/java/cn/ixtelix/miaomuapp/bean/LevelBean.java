/*
 * Empty class with no fields or methods; AppConfig parses level JSON into it.
 */
package cn.ixtelix.miaomuapp.bean;

public class LevelBean {
}
