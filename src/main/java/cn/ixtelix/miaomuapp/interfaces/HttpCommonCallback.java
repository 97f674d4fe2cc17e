/*
 * One-method callback that hands a single value of type T back.
 */
package cn.ixtelix.miaomuapp.interfaces;

public interface HttpCommonCallback<T> {
    void callback(T bean);
}
