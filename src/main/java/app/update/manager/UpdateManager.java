/*
 * Shared update state: the APK location and name, the texts, the config and the dialog.
 * UpdatePrepareTask fills the static instance and appContext, and UpdateDialog reads them.
 */
package app.update.manager;

import app.update.dialog.UpdateConfig;
import app.update.dialog.UpdateDialog;

import android.content.Context;

public class UpdateManager {

    
   
    public String apkUrl = "";

    
    public String cacheDir;

    
  
    public String apkName = "";

 
    /**
     * -1 means no icon; UpdatePrepareTask refuses to build the dialog when it is still -1.
     */
    public int iconRes = -1;

    
  
    public String title = "";

    
    public String extraInfo = "";

 
  
    public String text = "";

  
   
    public boolean silent = false;


    public UpdateConfig config;

  
    public UpdateDialog dialog;

    public static UpdateManager instance;
    public static Context appContext;
}
