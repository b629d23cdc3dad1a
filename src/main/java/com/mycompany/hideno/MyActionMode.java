package com.mycompany.hideno;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

public class MyActionMode implements ActionMode.Callback{
	private  MyAdapter mAdapter;
	
	public void setParam(MyAdapter  add){
		this.mAdapter=add;
	}

	@Override
	public boolean onCreateActionMode(ActionMode p1, Menu p2){
		p1.getMenuInflater().inflate(R.menu.mainmenu, p2);
		return true;
	}
		

	@Override
	public boolean onPrepareActionMode(ActionMode p1, Menu p2){
		// false tells the framework the menu was not changed.
		return false;
	}

	// 在系统应用与用户应用列表间切换
	@Override
	public boolean onActionItemClicked(ActionMode p1, MenuItem p2){
		switch(p2.getItemId()){
		case R.id.item:
			// The item title records which list to show next. Each click swaps the title and the
			// list together.
			if (p2.getTitle().equals("系统应用")) {
				p2.setTitle("用户应用");
				mAdapter.changedData(DataBean.systempackages);

			} else {
				p2.setTitle("系统应用");
				mAdapter.changedData(DataBean.userspackages);
			}
			break;
		}
		// Every item click is reported as handled.
		return true;
}

	@Override
	public void onDestroyActionMode(ActionMode p1){}

}
