/*
 * Action-mode callback that inflates R.menu.mainmenu. Tapping R.id.item switches the adapter
 * between the system and user app lists and swaps the item's title. setParam must come before any
 * tap, since the adapter field is used directly.
 */
package com.mycompany.hideno;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

public class MyActionMode implements ActionMode.Callback{
	private  MyAdapter mAdapter;
	
	public void setParam(MyAdapter  adapter){
		this.mAdapter=adapter;
	}

	@Override
	public boolean onCreateActionMode(ActionMode mode, Menu menu){
		mode.getMenuInflater().inflate(R.menu.mainmenu, menu);
		return true;
	}
		

	@Override
	public boolean onPrepareActionMode(ActionMode mode, Menu menu){
		return false;
	}

	// 在系统应用与用户应用列表间切换
	@Override
	public boolean onActionItemClicked(ActionMode mode, MenuItem item){
		switch(item.getItemId()){
		case R.id.item:
			// The title names the list the tap will load. While it reads 系统应用, the system list is
			// shown and the title becomes 用户应用.
			if (item.getTitle().equals("系统应用")) {
				item.setTitle("用户应用");
				mAdapter.changedData(DataBean.systempackages);

			} else {
				item.setTitle("系统应用");
				mAdapter.changedData(DataBean.userspackages);
			}
			break;
		}
		return true;
}

	@Override
	public void onDestroyActionMode(ActionMode mode){}

}
