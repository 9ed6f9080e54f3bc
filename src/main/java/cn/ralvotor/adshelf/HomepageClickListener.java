/*
 * Click handler that keeps its Homepage so each tap opens the shelf through that page's ShelfView.
 */
package cn.ralvotor.adshelf;

import android.view.View;

final class HomepageClickListener implements View.OnClickListener {
	final Homepage homepage;

	HomepageClickListener(Homepage homepage) {
		this.homepage = homepage;
	}

	@Override
	public final void onClick(View v) {
		this.homepage.shelview.getShelf();
	}
}
