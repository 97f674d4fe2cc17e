/*
 * Empty class with no fields or methods declared.
 */
package cn.ixtelix.miaomuapp.common;

public class UserService {
}
