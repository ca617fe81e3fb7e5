/*
 * Receives user actions from UpdateDialog: 0 for the update button, 1 for close.
 */
package app.update.listener;

public interface ClickCallback {

    void onUserAction(int type);

}
