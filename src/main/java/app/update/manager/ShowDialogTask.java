/*
 * A runnable that shows the manager's already-built dialog when it is posted to a handler.
 */
package app.update.manager;

public class ShowDialogTask implements Runnable {
    public final UpdateManager manager;

    @Override
    public void run() {
        manager.dialog.show();
    }

    public ShowDialogTask(UpdateManager manager) {
        this.manager = manager;
    }
}
