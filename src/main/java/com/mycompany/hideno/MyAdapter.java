/*
 * List adapter that shows one row per DataBean (name, package, icon) from a list supplied through
 * changedData. Rows are recycled through a ViewHolder kept in each view's tag, and every getView
 * binds fresh click listeners to the bean shown at that moment. The status and navigation
 * listeners flip the bean's flag, record it for that package in DisableMode and run its command.
 * selectMode only decides whether the selection checkbox is visible.
 */
package com.mycompany.hideno;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class MyAdapter extends BaseAdapter  {
	/**
	 * Null until changedData is called, so getCount and getView need that call before the adapter
	 * is attached to a list.
	 */
	private ArrayList<? extends DataBean> mDatas;
	private Context mContext;
	private LayoutInflater mInflater;
	private DisableMode disableMode;
	private int SortInt ;
	/**
	 * Reassigned on every getView call, so its value is only meaningful inside the call that set
	 * it.
	 */
	private ViewHolder holder = null;
	
	public boolean selectMode = false;

	class ViewHolder {
		public TextView textTitle;
		public TextView textDesc;
		public CheckBox checkboxOperateData;
		public CheckBox AllRadioButton;
		public CheckBox StatusRadiobutton;
		public CheckBox navRadiobutton;
		public ImageView imageview;

	}

	public MyAdapter(Context context ) {
		this.mContext = context;
		
		disableMode = new DisableMode(mContext);
		mInflater = LayoutInflater.from(mContext);
	}
	
	

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);

	}

	@Override
	public long getItemId(int position) {
		return position;
	}

    
      public boolean saveData=true;
	
	@Override
	public View getView(final int position, View convertView,
						ViewGroup parent) {
		
		
		// A null convertView means no recycled row: inflate one and cache its child views in a new
		// holder; otherwise reuse the holder from the tag.
		if (convertView == null) {
				convertView = mInflater.inflate(R.layout.list_item_data, null);
			
			holder = new ViewHolder();
			holder.checkboxOperateData = (CheckBox) convertView
				.findViewById(R.id.checkbox_operate_data);
			holder.textTitle = (TextView) convertView
				.findViewById(R.id.text_title);
			holder.textDesc = (TextView) convertView
				.findViewById(R.id.text_desc);
			holder.imageview = (ImageView) convertView
				.findViewById(R.id.material_item_img);
			holder.AllRadioButton = (CheckBox) convertView
			.findViewById(R.id.listitemdataRadioButton0);
			holder.StatusRadiobutton = (CheckBox) convertView
				.findViewById(R.id.listitemdataRadioButton1);
			holder.navRadiobutton = (CheckBox) convertView
			.findViewById(R.id.listitemdataRadioButton2);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// A null bean skips all binding, so a recycled row keeps whatever its previous item
		// displayed.
		DataBean data = mDatas.get(position);
		if (data != null) {
			holder.textTitle.setText(data.appName);
			holder.textDesc.setText(data.packagename);
			holder.imageview.setImageDrawable(data.drawable);
			
			// The three mode checkboxes are GONE in both branches. selectMode only decides whether the
			// selection checkbox shows.
			if (selectMode) {
				holder.checkboxOperateData.setVisibility(View.VISIBLE);
				holder.AllRadioButton.setVisibility(View.GONE);
				holder.StatusRadiobutton.setVisibility(View.GONE);
				holder.navRadiobutton.setVisibility(View.GONE);
			} else {
				holder.checkboxOperateData.setVisibility(View.GONE);
				holder.StatusRadiobutton.setVisibility(View.GONE);
				
				holder.AllRadioButton.setVisibility(View.GONE);
				holder.navRadiobutton.setVisibility(View.GONE);
			}
				holder.AllRadioButton.setText("全");
		holder.StatusRadiobutton.setText("栏");
		holder.navRadiobutton.setText("键");
	
		// setChecked does not fire OnClickListeners, so restoring the states here triggers no
		// DisableMode calls.
		holder.checkboxOperateData.setChecked(data.isCheck);
		holder.AllRadioButton.setChecked(data.isALL);
		holder.StatusRadiobutton.setChecked(data.isStatus);
		holder.navRadiobutton.setChecked(data.isNavbar);
		
		// New listeners on each bind capture this position's bean, so a recycled row never acts on
		// the item it showed before.
		holder.checkboxOperateData.setOnClickListener(new CheckListener(data));
		holder.StatusRadiobutton.setOnClickListener(new StatusListener(data));
		holder.navRadiobutton.setOnClickListener(new NavbarListener(data));
	}
	return convertView;
	}
	
	
	@Override
	public void notifyDataSetChanged(){
		// The size is logged only while saveData is true; the list view is refreshed either way.
		if(this.saveData){
	Log.d("eeeedmDatas",mDatas.size()+"");
}
	super.notifyDataSetChanged();
	}
	
	/**
	 * Clears saveData for exactly one refresh and then sets it back, so later plain
	 * notifyDataSetChanged calls log again.
	 */
	public void notifyDataSetChangedNotSaveData(){
		this.saveData=false;
	notifyDataSetChanged();
		this.saveData=true;
	}
	
	public boolean SYSorUSERS=false;
	/**
	 * Keeps the caller's list itself rather than a copy, then refreshes the rows.
	 */
	public void changedData(ArrayList<DataBean> data){
		mDatas=data;
		
		notifyDataSetChanged();
	}
	
	/**
	 * Returns the same list object, cast to the element type changedData accepts.
	 */
	public ArrayList<DataBean> getData(){
		return (ArrayList<DataBean>)mDatas;
	}
	
	class CheckListener implements View.OnClickListener {
		private  final DataBean dataBean;

		CheckListener(DataBean dataBean) {
			this.dataBean = dataBean;
		}
		
	

		@Override
		public void onClick(View v) {
		
			// A click toggles the checkbox view by itself; flipping isCheck here keeps the model
			// in step, starting from the state getView set.
			if(dataBean.isCheck){
				dataBean.isCheck=false;
			}else{
				dataBean.isCheck=true;
			}
		}
	}
	class StatusListener implements  View.OnClickListener{
		private final DataBean dataBean ;
	
		StatusListener(DataBean  dataBean) {
		this.dataBean = dataBean ;
		}
		
		


		@Override
		public void onClick(View v) {
			// The new value is recorded for the package, with SortInt, before runCommand, so the
			// command runs with the updated setting.
			if(dataBean.isStatus()){
				dataBean.isStatus=false;
				disableMode.setStatModetoApp(SortInt,dataBean.packagename,false);
				disableMode.runCommand();
			}else{
				dataBean.isStatus=true;
			disableMode.setStatModetoApp(SortInt,dataBean.packagename,true);
			disableMode.runCommand();
			}
		}
	}

	class NavbarListener implements  View.OnClickListener{
		private final DataBean  dataBean;

		NavbarListener(DataBean dataBean) {
			this.dataBean = dataBean;
		}




		@Override
		public void onClick(View v) {
				// Same flip, record and run sequence as StatusListener, using the navigation-bar
				// setting.
				if(dataBean.isNavbar){
				dataBean.isNavbar=false;
				disableMode.setNavbarModetoApp(SortInt,dataBean.packagename,false);
				disableMode.runCommand();
			}
			else{
				dataBean.isNavbar=true;
			disableMode.setNavbarModetoApp(SortInt,dataBean.packagename,true);
				disableMode.runCommand();
			}

		}
		}
		
	}
