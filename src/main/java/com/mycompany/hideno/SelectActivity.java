/*
 * Shows installed apps in a list where the user can switch between user and system apps, search by
 * name, and mark rows for a batch action. onCreate wires the views and listeners, then hands
 * InstalledAppHandler to DataBean.getInstalledAppList; the adapter exists only after that handler
 * gets a message, so the menu and search handlers check mAdapter for null first. Tapping a row
 * toggles the adapter's selectMode and swaps the floating button for the reverse, clear and
 * operate buttons. The scroll listener saves the first visible row while no search is active, so
 * closing or clearing a search can scroll back to it.
 */
package com.mycompany.hideno;

import adrt.ADRTLogCatReader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.SearchView;

import java.util.ArrayList;

public class SelectActivity extends Activity{

    private ListView listView;
    private MyAdapter mAdapter;
    /**
     * Static, so it is shared by every instance of this activity and replaced each time onCreate
     * runs.
     */
    static private Control control ;
    private LinearLayout linearlayout;
    private Handler mhandler;
    /**
     * Reloaded from mAdapter.getData() at the start of each bulk-selection method, so it always
     * matches the list on screen, search results included.
     */
    private ArrayList<DataBean> mDatas;
    private SearchView searchView;

    private ImageButton floatbutton;
    private ImageButton rechooseButton;
    private ImageButton cancelButton;
    private ImageButton opreationButton;
    private ImageButton searchButton;

    private ScrollView Scroller;

    static private DisableMode dm;

    /**
     * Index of the first visible row, saved when scrolling stops and no search is in progress, and
     * restored when a search is closed or its text is cleared.
     */
    private int listposition = 0;
    /**
     * True while a search is in progress: SearchClickListener sets it, and while it is true the
     * scroll listener leaves listposition alone. Closing or clearing the search resets it to
     * false.
     */
    private boolean CanRecordListPosition = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ADRTLogCatReader.onContext(this, "com.aide.ui");

        super.onCreate(savedInstanceState);

        setContentView(R.layout.listactivity);

        floatbutton = (ImageButton)findViewById(R.id.fab);
        listView = (ListView) findViewById(R.id.listActivityListView1);
        Scroller = (ScrollView)findViewById(R.id.listActivityScrollView1);

        rechooseButton = (ImageButton)findViewById(R.id.btn_Revechoose);
        cancelButton = (ImageButton)findViewById(R.id.btn_cancle);
        opreationButton = (ImageButton)findViewById(R.id.btn_opreation);
        searchButton = (ImageButton)findViewById(R.id.btn_search);


        // The reverse, clear and operate buttons call btnfanxuanList, btnNoList and
        // btnOperateList, and those act only while selection mode is on.
        rechooseButton.setOnClickListener(new rechooseClicklistener());
        cancelButton.setOnClickListener(new cancleClicklistener());
        opreationButton.setOnClickListener(new opreationClicklistener());


        // The three action buttons stay hidden until a row tap turns on selection mode; if hiding
        // them throws, the error is logged and setup continues.
        try
        {
            rechooseButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
            opreationButton.setVisibility(View.GONE);
        }
        catch (Exception e)
        {
            
            Log.d("错",e.getMessage()+e.getCause());
            
        }

        // The handler has to exist before getInstalledAppList is called, because that call is
        // given it and mAdapter is only built when the handler receives a message.
        mhandler = new InstalledAppHandler();
        listView.setOnItemClickListener(new listitemOnclicklistener());
        listView.setDivider(getResources().getDrawable(R.drawable.listdivider));
        listView.setOnItemLongClickListener(new listitemlongOnclicklistener());
        listView.setOnScrollListener(new fabbuttonScrolllistener());
        DataBean.getInstalledAppList(this, mhandler);
        control = new Control(this);
        // Returns at once; the preference check and any accessibility-service start happen on a
        // new thread.
        autoOpenAccessibilityService(this);
        floatbutton.setOnClickListener(new fabbuttonClickListener());
        // Runs pm grant through the Root singleton's shell so the package holds the boot-completed
        // and secure-settings permissions; the output of getShellResult is not checked.
        Root root = Root.getInstance();
        root.getShellResult("pm grant com.mycompany.hideno android.permission.RECEIVE_BOOT_COMPLETED");
        root.getShellResult("pm grant com.mycompany.hideno android.permission.WRITE_SECURE_SETTINGS");

    }

    /**
     * Checks every row in the adapter's current data. It does nothing unless selection mode
     * (selectMode) is on.
     */
    public void btnSelectAllList(View v){
        mDatas=mAdapter.getData();
            
        if (mAdapter.selectMode) {

            for (int i = 0; i < mDatas.size(); i++) {

                mDatas.get(i).isCheck = true;
            }
            mAdapter.notifyDataSetChanged();
        }
    }
    /**
     * Clears the check on every row of the current data; like btnSelectAllList, it does nothing
     * outside selection mode.
     */
    public void btnNoList(View v) {
        mDatas=mAdapter.getData();
            
        if (mAdapter.selectMode) {

            for (int i = 0; i < mDatas.size(); i++) {

                mDatas.get(i).isCheck = false;
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Flips each row's check, so rows checked as [true, false, true] become [false, true, false].
     * It does nothing outside selection mode.
     */
    public void btnfanxuanList(View v)
    {
        mDatas=mAdapter.getData();

        if (mAdapter.selectMode) {

            for (int i = 0; i < mDatas.size(); i++) {


                if (mDatas.get(i).isCheck) {
                    mDatas.get(i).isCheck = false;
                } else {
                    mDatas.get(i).isCheck = true;
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Collects the package names of checked rows in list order. It returns an empty list, never
     * null, when selection mode is off or no row is checked.
     */
    public ArrayList<String> btnOperateList(View v)

    {

        mDatas = mAdapter.getData();

        ArrayList<String> ps = new ArrayList<String>();

        if (mAdapter.selectMode) {

            for (int i = 0; i < mDatas.size(); i++) {


                if (mDatas.get(i).isCheck) {

                    ps.add(mDatas.get(i).packagename);

                }

            }

            return ps;

        }else{

            return ps;

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // inflate.
        getMenuInflater().inflate(R.menu.mainmenu, menu);
        // search
        SearchView searchView = (SearchView) menu.findItem(R.id.item1).getActionView();
        // Clicking into the search view marks a search as started, so later scroll stops keep the
        // position saved before the search.
        searchView.setOnClickListener(new SearchClickListener());
        searchView.setOnQueryTextListener(new SearchQueryListener());
        searchView.setOnCloseListener(new SearchCloseListener());
        // default return super method.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The item's title holds the state: if it shows the system-apps label, the list
            // switches to system packages and the title changes to the user-apps label, and the
            // other way round.
            case R.id.item:{
                    // Nothing to switch until the app list has loaded.
                    if(mAdapter == null) break;
                    if(item.getTitle().equals("系统应用")){
                        item.setTitle("用户应用");
                        mAdapter.changedData(DataBean.systempackages);
                        // SYSorUSERS records which list the menu chose, true for system, so
                        // closing or clearing a search brings back that same list.
                        mAdapter.SYSorUSERS=true;
                    }
                    else{
                        item.setTitle("系统应用");
                        mAdapter.changedData(DataBean.userspackages);
                        mAdapter.SYSorUSERS=false;
                    }
                    break;
                }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Starts AccessibilityRunnable on a new thread, so reading preferences never blocks the
     * caller.
     */
    public void autoOpenAccessibilityService(Context context) {
        new Thread(new AccessibilityRunnable(context)).start();
    }

    class UserListHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {

            mAdapter = new MyAdapter(SelectActivity.this);
            mAdapter.changedData(DataBean.userspackages);
            listView.setAdapter(mAdapter);
            listView.setOnItemClickListener(new listitenOnclicklistener());
            listView.setDivider(getResources().getDrawable(R.drawable.ic_launcher));
            listView.setOnScrollListener(new fabbuttonScrolllistener());
        }
    }

    /**
     * Ignores the message contents; any message builds a new adapter over DataBean.userspackages,
     * so the list always opens on user apps.
     */
    class InstalledAppHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {

            class UpdateAdapterRunnable implements Runnable {
                @Override
                public void run() {

                    mAdapter = new MyAdapter(SelectActivity.this);
                    mAdapter.changedData(DataBean.userspackages);
                    listView.setAdapter(mAdapter);
                }
            }
            // Posts the adapter change with runOnUiThread so the ListView is changed on the UI
            // thread whatever thread delivers the message.
            runOnUiThread(new UpdateAdapterRunnable());
        }
    }

    class listitenOnclicklistener implements AdapterView.OnItemClickListener{

        @Override
        public void onItemClick(AdapterView<?> p1, View p2, int p3, long p4)
        {
            if (!mAdapter.selectMode){
                
                rechooseButton.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.VISIBLE);
                opreationButton.setVisibility(View.VISIBLE);
                floatbutton.setVisibility(View.GONE);
                mAdapter.selectMode = true;
            }
            
            else{
                
                rechooseButton.setVisibility(View.GONE);
                cancelButton.setVisibility(View.GONE);
                opreationButton.setVisibility(View.GONE);
                floatbutton.setVisibility(View.VISIBLE);
                mAdapter.selectMode = false;
            }
            
            mAdapter.notifyDataSetChanged();
        }

    }


    /**
     * Tapping any row, whichever one, toggles selection mode. Turning it on shows the three action
     * buttons and hides the floating button; turning it off does the reverse and keeps existing
     * checks. notifyDataSetChanged makes the rows redraw for the new mode.
     */
    class listitemOnclicklistener implements AdapterView.OnItemClickListener{

        @Override
        public void onItemClick(AdapterView<?> p1, View p2, int p3, long p4)
        {
            if (!mAdapter.selectMode){
        
                rechooseButton.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.VISIBLE);
                opreationButton.setVisibility(View.VISIBLE);
                floatbutton.setVisibility(View.GONE);
                mAdapter.selectMode = true;
            }
        
            else{
        
                rechooseButton.setVisibility(View.GONE);
                cancelButton.setVisibility(View.GONE);
                opreationButton.setVisibility(View.GONE);
                floatbutton.setVisibility(View.VISIBLE);
                mAdapter.selectMode = false;
            }
        
            mAdapter.notifyDataSetChanged();
        }

    }


    class rechooseClicklistener implements View.OnClickListener{

        @Override
        public void onClick(View v)
        {
            btnfanxuanList(v);
        }

    }

    class cancleClicklistener implements View.OnClickListener{

        @Override
        public void onClick(View v)
        {
            btnNoList(v);
        }

    }

    /**
     * Passes the checked package names to DialogBuilder, even when that list is empty.
     */
    class opreationClicklistener implements View.OnClickListener{

        @Override
        public void onClick(View v)
        {
            ArrayList<String> appnames = btnOperateList(v);
            DialogBuilder dia = new DialogBuilder();
            dia.showDialog(SelectActivity.this,appnames);
        }

    }

    /**
     * A long press starts an action mode bound to the current adapter. Returning true consumes the
     * event, so the press does not also fire the item-click toggle.
     */
    class listitemlongOnclicklistener implements AdapterView.OnItemLongClickListener{
        @Override
        public boolean onItemLongClick(AdapterView<?> p1, View p2, int p3, long p4)
        {
            MyActionMode myActionMode = new MyActionMode();
            myActionMode.setParam(mAdapter);
            startActionMode(myActionMode);
            return true;
        }


    }




    /**
     * Hides the floating button while a finger drags the list and shows it again when scrolling
     * stops, unless selection mode is on. A fling leaves its visibility unchanged.
     */
    private class fabbuttonScrolllistener implements AbsListView.OnScrollListener{
        @Override
        public void onScroll(AbsListView p1, int firstVisibleItem, int visibleItemCount, int totalItemCount)
        {
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState)
        {
            switch (scrollState){
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:

                    if (!mAdapter.selectMode){
                        floatbutton.setVisibility(View.VISIBLE);
                    }

                    // Skipped while a search is in progress, so scrolling through filtered results
                    // does not replace the position saved before the search.
                    if (!CanRecordListPosition){
                        // 记录列表当前的可视位置，搜索结束后恢复

                        listposition = listView.getFirstVisiblePosition();

                    }

                    break;


                case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                    floatbutton.setVisibility(View.GONE);
                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                    break;
            }
        }



    }

    /**
     * The floating button opens MainActivity on top of this screen.
     */
    private class fabbuttonClickListener implements View.OnClickListener{
        @Override
        public void onClick(View p1)
        {
            Intent i = new Intent(SelectActivity.this,MainActivity.class);

            startActivity(i);
        }


    }














    class searchClicklistener implements View.OnClickListener{

        @Override
        public void onClick(View p1)
        {
        }

    }
    class changeColor implements View.OnFocusChangeListener{

        @Override
        public void onFocusChange(View p1, boolean p2)
        {
        }

    }
    class SearchClickListener implements View.OnClickListener{

        @Override
        public void onClick(View p1)
        {
            CanRecordListPosition = true;
        }

    }
    class SearchQueryListener implements SearchView.OnQueryTextListener
    {
        @Override
        public boolean onQueryTextSubmit(String p1)
        {
            return true;
        }

        @Override
        public boolean onQueryTextChange(String newText)
        {
            // Searching does nothing before the app list has loaded, because the adapter does not
            // exist yet.
            if(mAdapter != null){
                if(!newText.equals("") & !newText.equals(null)){
                    // Holds user-app matches first, then system-app matches. Matching is a
                    // case-sensitive substring test on app name or package name, so "cam" matches
                    // "com.example.camera" but "Cam" does not.
                    ArrayList<DataBean> searchResultList = new ArrayList<DataBean>();
                    
                    for(DataBean db : DataBean.userspackages){
                        // match the app name or the package name.
                        if(db.appName.contains(newText) | db.packagename.contains(newText)){
                            searchResultList.add(db);
                        }
                    }
                    for(DataBean db : DataBean.systempackages){
                        // match the app name or the package name.
                        if(db.appName.contains(newText) | db.packagename.contains(newText)){
                            searchResultList.add(db);
                        }
                        mAdapter.changedData(searchResultList);
                    }
                     
                }
                else{
                    // search text cleared, so restore the full list.
                    if(mAdapter.SYSorUSERS){
                        // When SYSorUSERS is true the system list comes back instead of the user
                        // list, so clearing the search returns to the list the menu last chose.
                        mAdapter.changedData(DataBean.systempackages);
                    }else{
                        mAdapter.changedData(DataBean.userspackages);
                    }
                    // set position.
                    listView.setSelection(listposition);
                    // allow recording the position again.
                    CanRecordListPosition = false;
                }
            }
            return true;
        }
    }
    /**
     * Closing the search does the same restore as clearing its text: the list the menu chose, the
     * saved scroll position, and position recording turned back on.
     */
    class SearchCloseListener implements SearchView.OnCloseListener{ 
        @Override
        public boolean onClose()
        {
            // Restores whichever list the menu last selected, once the app list has loaded.
            if(mAdapter == null) return true;
            if(mAdapter.SYSorUSERS){
                mAdapter.changedData(DataBean.systempackages);
            }else{
                mAdapter.changedData(DataBean.userspackages);
            }
            // set position.
            listView.setSelection(listposition);
            // allow recording the position again.
            CanRecordListPosition = false;
        
            // Returning true tells SearchView that the default close behaviour, clearing the field
            // and collapsing it, is replaced by this listener.
            return true;
        }
    }

    /**
     * Reads the private "data" preferences on a background thread and opens the accessibility
     * service only when the flags "all", "st" and "no" are all true. A missing key counts as
     * false, so a fresh install opens nothing.
     */
    class AccessibilityRunnable implements Runnable {
        private final Context context;
        @Override
        public void run() {
            final SharedPreferences sharedPreferences = getSharedPreferences("data",
                    Context.MODE_PRIVATE);
            boolean all = sharedPreferences.getBoolean("all", false);
            boolean st = sharedPreferences.getBoolean("st", false);
            boolean no = sharedPreferences.getBoolean("no", false);
            // For example, all=true, st=true and no=false leave the service alone; it opens only
            // when all three flags are true.
            if (all&&st&&no){OpenAccessibilityService.OpenAccessibilityService(context);}

        }
        AccessibilityRunnable(Context context) {
            this.context = context;
        }
    }
}
