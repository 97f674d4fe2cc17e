/*
 * Action with a single onRun, called by the auth helpers once a server check lets it through.
 */
package cn.ixtelix.miaomuapp.utils.auth;

public abstract class AuthCall
{
    public abstract void onRun();
}
