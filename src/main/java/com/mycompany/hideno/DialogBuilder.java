/*
 * Shows a dialog of five check boxes that chooses what to do with a list of package names, then
 * hands the work to background threads. Boxes 1 to 3 choose hiding and boxes 4 and 5 choose
 * showing. Each box sets a static flag on Sort, and while any box of one group is checked, the
 * boxes of the other group are disabled. On Confirm, the tasks read those flags and edit
 * comma-wrapped package lists kept through Control under status, navbar and wm keys. They then
 * apply the lists through DisableMode or OpenAccessibilityService, using the context and list that
 * showDialog stored.
 */
package com.mycompany.hideno;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import java.util.ArrayList;

public class DialogBuilder {
    protected Dialog mDialog;
    protected Context mcontext;
    /**
     * showDialog replaces this with the caller's own list object, not a copy, and the worker
     * threads read it after the dialog has closed.
     */
    protected ArrayList<String> packagenames = new ArrayList<String>();
    /**
     * c1 to c3 form the hide group and c4 to c5 the show group.
     */
    protected CheckBox c1,c2,c3,c4,c5;
    protected Button bt_confirm, bt_cancel;

    public void showDialog(Context mcontext,ArrayList<String> packagenames)
    {
        // The flags are reset first because Sort's flags are static and would otherwise carry an
        // earlier dialog's choices into this one.
        chushihua();
        mDialog = new Dialog(mcontext);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.packagenames = packagenames;
        this.mcontext=mcontext;
        View mview = LayoutInflater.from(mcontext).inflate(R.layout.dialog,null);
        mDialog.setTitle("多选操作");
        mDialog.setContentView(mview);
        mDialog.show();
        // Back and outside touches no longer close the dialog, so the user ends it only with
        // Confirm or Cancel.
        mDialog.setCancelable(false);
        initDialogView(mview);
        // The listeners are attached to the fields that initDialogView has just filled, so this
        // call must come second.
        initDialogListener();
    }

    private void initDialogView(View mview) {
        c1 = (CheckBox) mview.findViewById(R.id.dialogCheckBox1);
        c2 = (CheckBox) mview.findViewById(R.id.dialogCheckBox2);
        c3 = (CheckBox) mview.findViewById(R.id.dialogCheckBox3);
        c4 = (CheckBox) mview.findViewById(R.id.dialogCheckBox4);
        c5 = (CheckBox) mview.findViewById(R.id.dialogCheckBox5);
        bt_confirm = (Button) mview.findViewById(R.id.dialogButton1);
        bt_cancel = (Button) mview.findViewById(R.id.dialogButton2);
    }

    private void initDialogListener() {
        c1.setOnCheckedChangeListener(new CheckBox1Listener());
        c2.setOnCheckedChangeListener(new CheckBox2Listener());
        c3.setOnCheckedChangeListener(new CheckBox3Listener());
        c4.setOnCheckedChangeListener(new CheckBox4Listener());
        c5.setOnCheckedChangeListener(new CheckBox5Listener());
        bt_confirm.setOnClickListener(new ConfirmClickListener());
        bt_cancel.setOnClickListener(new CancelClickListener());
    }

    /**
     * Runs on a new thread so that HideTask's reads, writes and DisableMode command do not run on
     * the thread that handled the click.
     */
    private void hide() {
        new Thread(new HideTask()).start();
    }

    /**
     * Appends the selection to the status list and/or the navbar list, as Sort.isCK2 and
     * Sort.isCK3 choose, then reapplies both lists.
     */
    class HideTask implements Runnable
    {

        @Override
        public void run() {
            if (Sort.isCK2 | Sort.isCK3) {
                Control control = new Control(mcontext);
                String tem2 = control.getApptoSp("status_tag");
                String tem3 = control.getApptoSp("navbar_tag");
                String packs = ",";
                // An empty selection leaves both stored lists untouched and skips runCommand.
                if (packagenames.size() != 0) {

                    // Each selected name is first cut out of the stored list, commas included,
                    // and then appended once, so hiding a package again never adds it twice and
                    // never cuts a longer name. Example: stored ",a,b," with selection [b] gives
                    // ",a," after removal, packs is ",b," and the saved value is ",a,,b,".
                    for (int i = 0; i < packagenames.size(); i++) {
                        String pack = packagenames.get(i);
                        if (tem2.contains(pack) & Sort.isCK2) {
                            tem2 = tem2.replace("," + pack + ",", ",");
                        }
                        if (tem3.contains(pack) & Sort.isCK3) {
                            tem3 = tem3.replace("," + pack + ",", ",");
                        }
                        packs = packs + packagenames.get(i) + ",";

                    }
                    if (Sort.isCK2) {
                        control.setApptoSp("status_tag", tem2 + packs);
                    }
                    if (Sort.isCK3) {
                        control.setApptoSp("navbar_tag", tem3 + packs);
                    }
                    // runCommand always writes the status and navbar values together, so the list
                    // that was not edited here is reapplied as well.
                    new DisableMode(mcontext).runCommand();
                }
            }
        }
    }

    private void hidebyWM() {
        new Thread(new HideWmTask()).start();
    }

    /**
     * Uses the same cut-then-append update as HideTask, but on the status_wm_tag and navbar_wm_tag
     * lists, written through setApptoSpWM. It ends with OpenAccessibilityService instead of
     * runCommand, and that call runs even when no flag is set or the list is empty.
     */
    class HideWmTask implements Runnable
    {

        @Override
        public void run() {
            if (Sort.isCK2 | Sort.isCK3) {
                Control control = new Control(mcontext);
                String tem2 = control.getApptoSp("status_wm_tag");
                String tem3 = control.getApptoSp("navbar_wm_tag");
                String packs = ",";
                if (packagenames.size() != 0) {

                    for (int i = 0; i < packagenames.size(); i++) {
                        String pack = packagenames.get(i);
                        if (tem2.contains(pack) & Sort.isCK2) {
                            tem2 = tem2.replace("," + pack + ",", ",");
                        }
                        if (tem3.contains(pack) & Sort.isCK3) {
                            tem3 = tem3.replace("," + pack + ",", ",");
                        }

                        packs = packs + packagenames.get(i) + ",";

                    }
                    if (Sort.isCK2) {
                        control.setApptoSpWM("status_wm_tag", tem2 + packs);
                    }
                    if (Sort.isCK3) {
                        control.setApptoSpWM("navbar_wm_tag", tem3 + packs);
                    }
                }
            }
            OpenAccessibilityService.OpenAccessibilityService(mcontext);
        }
    }

    private void show() {
        new Thread(new ShowTask()).start();
    }
    /**
     * Only removes packages and never adds any: Sort.isCK4 edits the status lists and Sort.isCK5
     * the navbar lists, each in both the plain and the wm variant. Example: status_tag ",a,b,"
     * with selection [a] and isCK4 set becomes ",b,".
     */
    class ShowTask implements Runnable
    {

        @Override
        public void run() {

            if (Sort.isCK4 | Sort.isCK5) {
                Control control = new Control(mcontext);
                String tem2 = control.getApptoSp("status_tag");
                String tem3 = control.getApptoSp("navbar_tag");
                String tem4 = control.getApptoSp("status_wm_tag");
                String tem5 = control.getApptoSp("navbar_wm_tag");
                if (packagenames.size() != 0) {

                    for (int i = 0; i < packagenames.size(); i++) {
                        String pack = packagenames.get(i);
                        if (tem2.contains(pack) & Sort.isCK4) {
                            tem2 = tem2.replace("," + pack + ",", ",");
                        }
                        if (tem3.contains(pack) & Sort.isCK5) {
                            tem3 = tem3.replace("," + pack + ",", ",");
                        }
                        if (tem4.contains(pack) & Sort.isCK4) {
                            tem4 = tem4.replace("," + pack + ",", ",");
                        }
                        if (tem5.contains(pack) & Sort.isCK5) {
                            tem5 = tem5.replace("," + pack + ",", ",");
                        }

                    }
                    if (Sort.isCK4) {
                        // Both variants are written, so a package shown again is cleared from the
                        // plain list and from the wm list, whichever way it was hidden.
                        control.setApptoSp("status_tag", tem2);
                        control.setApptoSpWM("status_wm_tag", tem4);
                    }
                    if (Sort.isCK5) {
                        control.setApptoSp("navbar_tag", tem3);
                        control.setApptoSpWM("navbar_wm_tag", tem5);
                    }
                    new DisableMode(mcontext).runCommand();
                }
            }
            // This runs whether or not either flag is set, and Confirm always starts this task, so
            // every Confirm reaches this call.
            OpenAccessibilityService.OpenAccessibilityService(mcontext);
        }
    }

    /**
     * Clears every Sort flag. It is called when the dialog opens and on Cancel, but not on
     * Confirm, because the threads started there still read the flags.
     */
    private void chushihua() {
        Sort.isCK1 = Sort.isCK2 = Sort.isCK3 = Sort.isCK4 = Sort.isCK5 = false;

    }

    /**
     * Checking box 1 disables the show boxes. Unchecking it re-enables them only when boxes 2 and
     * 3 are also unchecked. Example: with 1 and 3 checked, unchecking 1 leaves 4 and 5 disabled.
     */
    class CheckBox1Listener implements CheckBox.OnCheckedChangeListener
    {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                Sort.isCK1 = true;
                c4.setEnabled(false);
                c5.setEnabled(false);
                } else {
                    Sort.isCK1 = false;
                    if (!Sort.isCK2 & !Sort.isCK3) {
                        c4.setEnabled(true);
                        c5.setEnabled(true);
                    }

                }

            }
    }

    /**
     * Same rule as box 1, with the re-enable test made against boxes 1 and 3.
     */
    class CheckBox2Listener implements CheckBox.OnCheckedChangeListener
    {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                Sort.isCK2 = true;
                c4.setEnabled(false);
                c5.setEnabled(false);
                } else {
                    Sort.isCK2 = false;
                    if (!Sort.isCK3 & !Sort.isCK1) {
                        c4.setEnabled(true);
                        c5.setEnabled(true);
                    }

                }

            }
    }

    /**
     * Same rule as box 1, with the re-enable test made against boxes 1 and 2.
     */
    class CheckBox3Listener implements CheckBox.OnCheckedChangeListener
    {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                Sort.isCK3 = true;
                c4.setEnabled(false);
                c5.setEnabled(false);
                } else {
                    Sort.isCK3 = false;
                    if (!Sort.isCK2 & !Sort.isCK1) {
                        c4.setEnabled(true);
                        c5.setEnabled(true);
                    }


                }

            }
    }

    /**
     * Checking box 4 disables all three hide boxes, which come back only once box 5 is also
     * unchecked.
     */
    class CheckBox4Listener implements CheckBox.OnCheckedChangeListener
    {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                Sort.isCK4 = true;
                c1.setEnabled(false);
                c2.setEnabled(false);
                c3.setEnabled(false);
                } else {
                    Sort.isCK4 = false;
                    if (!Sort.isCK5) {
                        c1.setEnabled(true);
                        c2.setEnabled(true);
                        c3.setEnabled(true);
                    }


                }
            }
    }

    /**
     * Mirror of box 4, with the re-enable test made against box 4.
     */
    class CheckBox5Listener implements CheckBox.OnCheckedChangeListener
    {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                Sort.isCK5 = true;
                c1.setEnabled(false);
                c2.setEnabled(false);
                c3.setEnabled(false);
            } else {
                Sort.isCK5 = false;
                if (!Sort.isCK4) {
                        c1.setEnabled(true);
                        c2.setEnabled(true);
                        c3.setEnabled(true);
                    }

                }

            }
    }

    class ConfirmClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v) {
            // Box 1 sends the hide to the wm lists and the accessibility path; otherwise HideTask
            // uses the plain lists. show() is started every time because ShowTask checks
            // Sort.isCK4 and Sort.isCK5 itself.
            if(Sort.isCK1){
                hidebyWM();
            }else {
                hide();
            }
            show();
            // The dialog closes at once, while the started threads keep running and use mcontext
            // and packagenames after it is gone.
            mDialog.dismiss();

        }
    }

    class CancelClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v) {
            // Clears the flags so that nothing chosen in this dialog stays set on Sort.
            chushihua();
            mDialog.dismiss();
        }
    }
}
