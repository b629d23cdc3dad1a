/*
 * Turns the status and navigation bars off or back on, either by pushing the screen edges out with
 * negative wm overscan or through the global policy_control setting, with each command sent
 * through Root. Per-app choices are saved as package lists under status_tag and navbar_tag through
 * Control. runCommand joins both lists into a single policy_control value. getShellResult runs a
 * command through su itself and returns the output.
 */
package com.mycompany.hideno;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStreamReader;

public class DisableMode {
    private Control control;
    private Root root;
    private Context context;
    private Process process = null;
    public DisableMode(Context context)
    {
        this.context = context;
        control = new Control(context);
        root = Root.getInstance();
    }

    /**
     * When useOverscan is true, the overscan edges (left, top, right, bottom) are set negative to
     * push the bars off screen. When it is false, immersive mode is set for all apps through
     * policy_control instead.
     */
    public void startAllMode(boolean useOverscan)
    {
        int need_to_remove_height = GetHeight.getStatusHeight(context);
        // Only four fifths of the status bar height is cut, using integer division. Example: 75 px
        // gives 75 - 15 = 60, so the top edge becomes -60 and the bottom edge becomes minus
        // getBottomStatusHeight.
        int real_need_to_remove_height = need_to_remove_height - need_to_remove_height / 5;

        if(useOverscan)
            root.getShellResult("wm overscan 0,-"+real_need_to_remove_height+",0,-"+GetHeight.getBottomStatusHeight(context));
        else root.getShellResult("settings put global policy_control immersive.full=*");
    }

    public void startStatMode(boolean useOverscan)
    {
        int need_to_remove_height = GetHeight.getStatusHeight(context);
        // Uses the same four-fifths cut as startAllMode, applied to the top edge only, while the
        // left, right and bottom edges stay 0.
        int real_need_to_remove_height = need_to_remove_height - need_to_remove_height / 5;
        if (useOverscan)
            root.getShellResult("wm overscan 0,-"+real_need_to_remove_height+",0,0");
        else root.getShellResult("settings put global policy_control immersive.status=*");
    }

        public void startNavMode(boolean useOverscan)
    {
        // Pushes only the bottom edge out, by the full getBottomStatusHeight with no trimming.
        if(useOverscan)
        root.getShellResult("wm overscan 0,0,0,-"+ GetHeight.getBottomStatusHeight(context));
        else root.getShellResult("settings put global policy_control immersive.navigation=*");
    }

        public void endMode(boolean useOverscan)
        {
            // Undoes only the mechanism chosen by the flag: zero overscan on all four edges, or
            // policy_control cleared to null.
            if(useOverscan)root.getShellResult("wm overscan 0,0,0,0");
            else root.getShellResult("settings put global policy_control null");


        }
        public void setStatModetoApp(int type,String packagename,boolean save)
        {
            int need_to_remove_height = GetHeight.getStatusHeight(context);
            int real_need_to_remove_height = need_to_remove_height - need_to_remove_height / 5;
            // Only type 0 has any effect: save true adds the package to status_tag and false
            // removes it, while every other type is ignored.
            switch (type)
            {
                case 0://状态栏
                    if(save)control.SaveDisablePackageNames("status_tag",packagename);
                    else control.deleteDisablePackageNames("status_tag",packagename);
                    break;
                default:
                    break;
            }
    }
        public void setNavbarModetoApp(int type,String packagename,boolean save)
    {
        // As in setStatModetoApp, only type 0 has any effect, here on the navbar_tag list.
        switch (type){
            case 0:
                if(save)control.SaveDisablePackageNames("navbar_tag",packagename);
                else control.deleteDisablePackageNames("navbar_tag",packagename);
                break;
            default:
                break;
        }
    }

        public void runCommand(){

            String status_tag = control.getApptoSp("status_tag");
            String nav_tag = control.getApptoSp("navbar_tag");
            // Both lists go into one value, so each call replaces the whole policy. Example:
            // navbar ",a," and status ",b," give immersive.navigation=,a,:immersive.status=,b,.
            String cmd = "settings put global policy_control immersive.navigation="+nav_tag+":"+"immersive.status="+status_tag;
            root.getShellResult(cmd);
        }

    /**
     * The command is written to the input of a su shell. stderr is merged into the output, which
     * is read to the end before waitFor so a full pipe cannot stall the child. The text is
     * returned whatever the exit code; after an exception, whatever was read before it is returned.
     */
    public String getShellResult(String cmd) {
        DataOutputStream dos = null;
        DataInputStream dis = null;
        String content = "";
        try
        {
            ProcessBuilder pb = new ProcessBuilder();
            // The shell is started on its own, and the command reaches it through its standard
            // input.
            pb.command("su");
            pb.redirectErrorStream(true);
            process = pb.start();
            dos = new DataOutputStream(process.getOutputStream());
            dos.writeBytes(cmd + "\n");
            // Closing stdin ends su's input, so the shell exits after this one command and the
            // read loop below reaches end of stream.
            dos.close();

            dis = new DataInputStream(process.getInputStream());
            InputStreamReader isr = new InputStreamReader(dis,"UTF-8");
            BufferedReader br = new BufferedReader(isr);
            String inline;
            while((inline = br.readLine()) != null)
            {
                content += inline + "\n";
            }
            br.close();
            isr.close();
            process.waitFor();
            Log.d("shell命令执行结果：",process.exitValue()+"");
            if(process.exitValue() == 0) {
                Log.d("shell命令执行结果：", process.exitValue() + "成功");
                return content;
            }
            else {
                Log.d("shell命令执行结果：", process.exitValue() + "失败");
                return content;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }finally {
            try {
                if (dos != null) {
                    dos.close();
                }
                if (dis != null) {
                    dis.close();
                }
                process.destroy();
            }catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return content;
    }

    private void Toast(String info)
    {
        Toast.makeText(context,info, Toast.LENGTH_LONG).show();
    }
    public static void rucommand(){

    }


}
