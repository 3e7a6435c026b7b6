/*
 * Delays a list fragment's refresh until the fragment is both visible and attached, so lists in a
 * pager load only when shown. Visibility changes and attach each call loadData, so whichever
 * arrives second starts the fetch.
 */
package lx.travel.live.base;

import android.app.Activity;
import android.os.Handler;

public abstract class RefreshingListLazyBaseFragment extends RefreshingListBaseFragment {
	protected boolean isVisibleToUser = false;
	protected boolean isOnAttach = false;
	private boolean isManule = false;
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		this.isVisibleToUser = isVisibleToUser;
		loadData();
	}

	public void loadData() {
		if (isVisibleToUser && isOnAttach && (isManule() || (getList() == null || getList().size() <= 0))) {
            // A manual request reloads even a non-empty list. The flag is cleared here, so later
            // visibility changes reload only when the list is empty.
            if(isManule()) {
                moveToTop();
                this.setManule(false);
            }
			// The reset, spinner and fetch run 200 ms later on the calling thread's looper.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					resetPageVo();
					setListViewRefreshing();
					loadListData();
				}
			}, 200);
		}
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		isOnAttach = true;
		loadData();
	}

	@Override
	public void onResume() {
		super.onResume();
		isOnAttach = true;
	}

	@Override
	public void onPause() {
		super.onPause();
		isOnAttach = false;
	}

	public boolean isManule() {
		return isManule;
	}

	public void setManule(boolean isManule) {
		this.isManule = isManule;
	}
}
