/*
 * Supplies the error, reloading and empty-result views for a paged list. The error and loading
 * views are inflated once and reused. Clicking the error view starts the loading image's frame
 * animation and passes the loading view to the LoadListDataErrorInterface delegate, which decides
 * where both views are shown. The empty view is filled with a message and image and handed to a
 * PagingListViewManager as its footer empty view.
 */
package lx.travel.live.utils.network.paging.manger;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import lx.travel.live.R;
import lx.travel.live.utils.OnClickLimitListener;
import lx.travel.live.utils.network.paging.manger.listview.PagingListViewManager;

public class LoadListDataErrorManager {

	private LoadListDataErrorInterface loadListDataErrorViewWrapDelegate;
	private View netErroView, loadingView, emptyView;

	public LoadListDataErrorManager(LoadListDataErrorInterface loadListDataErrorViewWrapDelegate) {
		this.loadListDataErrorViewWrapDelegate = loadListDataErrorViewWrapDelegate;
	}

	/**
	 * 设置请求首页数据失败view
	 * 
	 * @param loadErroImgResId
	 */
	public void setLoadFirstPageDataFailureView(Context context, LayoutInflater layoutInflater, int loadErroImgResId) {
		// Inflated only on the first call; later calls reuse the same views, swap the error image
		// and attach a new click listener.
		if (netErroView == null) {
			netErroView = layoutInflater.inflate(R.layout.load_error_view,	null);
		}
		if (loadingView == null) {
			loadingView = layoutInflater.inflate(R.layout.load_view, null);
		}
		// 替换载入错误的图标
		ImageView ero_img = (ImageView) netErroView.findViewById(R.id.load_error_img);
		ero_img.setImageResource(loadErroImgResId);
		netErroView.setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
				if (loadingView != null) {
					ImageView loadingImage = (ImageView) loadingView.findViewById(R.id.wait_pb);
					if (loadingImage != null) {
						// The cast requires the wait_pb image to hold an AnimationDrawable; it is
						// started before the view is passed on, so the reloading view arrives
						// already animating.
						AnimationDrawable anim = (AnimationDrawable) loadingImage.getDrawable();
						if (anim != null) {
							anim.start();
						}
					}
				}
				loadListDataErrorViewWrapDelegate.addFirstPageReloadingView(loadingView);
			}
		});
		loadListDataErrorViewWrapDelegate.addLoadFirstPageDataFailureView(netErroView);
	}

	/**
	 * 设置下拉刷新listItemEmptyView
	 * 
	 * @param layoutInflater
	 * @param warning_text
	 * @param emtyImgId
	 */
	public void setLoadDataResponseEmptyView(PagingListViewManager pagingListViewManager, LayoutInflater layoutInflater,
			String warning_text, int emtyImgId) {
		// Inflated once; each call overwrites the text and image, so the latest arguments win.
		if (emptyView == null) {
			emptyView = layoutInflater.inflate(R.layout.load_empty_view, null);
		}
		TextView warning = (TextView) emptyView.findViewById(R.id.emty_tv);
		ImageView emty_image = (ImageView) emptyView
				.findViewById(R.id.emty_img);
		emty_image.setImageResource(emtyImgId);
		warning.setText(warning_text);
		pagingListViewManager.setFooterEmptyView(layoutInflater, emptyView);
	}

}
