/*
 * Wraps a ProgressDialog whose every access is posted to the UI thread of the given context, which
 * must be an Activity because of the casts. The constructor reads the installed-package count as
 * max, then posts creation and showing. Update and dismiss tasks posted later from the same thread
 * therefore run after pd exists.
 */
package com.mycompany.hideno;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

public class MyProcessDialog {
    private Context  context1;
    private ProgressDialog pd;
    
    private int max;
    
    public MyProcessDialog(Context mContext){
        this.context1=mContext;
        
        // Installed-package count, used as the denominator in the progress message.
        this.max=context1.getPackageManager().getInstalledPackages(0).size();
        ((Activity)context1).runOnUiThread(new ShowDialogTask(mContext));
        }
    
    public void setProcessInt(int i){
        ((Activity)context1).runOnUiThread( new ProgressUpdateTask(i));
    }
    
    public void DisMissProcess(){
        ((Activity)context1).runOnUiThread(new DismissTask());
    }
    
    class ProgressUpdateTask implements Runnable{
        private final int progress;
        ProgressUpdateTask(int i){
        this.progress=i;
            }
        
        @Override
        public void run(){
           // Adds the argument to the progress and shows it over max; for example setProcessInt(3)
           // with 150 packages adds 3 and shows "3/150".
           pd.incrementProgressBy(progress);
            pd.setMessage(progress + "/" + max);
            }
    }
    
    class DismissTask implements Runnable{
                @Override
                public void run() {
                    pd.dismiss();
                    }
            }
    
    class ShowDialogTask implements Runnable{
        private final Context context;
        ShowDialogTask(Context context1){
            this.context=context1;
        }
        
        @Override
        public void run() {
           pd=new ProgressDialog(context);
            pd.setTitle("搜索应用中……");
            pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
          // Neither the back key nor an outside touch closes the dialog, so it stays open until
          // DisMissProcess.
          pd.setCancelable(false);
            
            
    
            pd.setCanceledOnTouchOutside(false);
            pd.show();
            }
    }
    
    
}
