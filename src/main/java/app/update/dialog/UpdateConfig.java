/*
 * Settings for one update session. UpdatePrepareTask fills them in and UpdateDialog reads them,
 * and the dialog adds itself to listeners.
 */
package app.update.dialog;

import app.update.listener.DownloadListener;
import app.update.manager.DownloadTaskBase;

import java.util.ArrayList;
import java.util.List;

public class UpdateConfig {
    
   
    public int requestCode = 1011;
    
    public boolean cancelable = true;

    
    public List<DownloadListener> listeners = new ArrayList<>();

    
    public boolean showProgress = true;

    
    public boolean showNotification = true;

    public boolean forceUpdate = false;

    
    /**
     * A value of -1 means unset, so UpdateDialog keeps the layout's default for any of the four
     * styling values left at -1.
     */
    public int backgroundRes = -1;

    
    public int buttonColor = -1;

    
    public int buttonTextColor = -1;

    
    public int progressColor = -1;

    
    public DownloadTaskBase owner;
}
