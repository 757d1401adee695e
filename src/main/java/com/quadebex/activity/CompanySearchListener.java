/*
 * Ends the company search with whatever text is in the search bar when a menu item is picked; the
 * selected index is ignored.
 */
package com.quadebex.activity;

import com.quadebex.view.menu.OnSelectListener;

/**
 * 选中菜单项后，以搜索框中的公司名结束搜索
 */
final class CompanySearchListener implements OnSelectListener {
    private SearchCompanyActivity activity;

    CompanySearchListener(SearchCompanyActivity activity) {
        this.activity = activity;
    }

    public void onSelected(int selectedItem) {
        activity.finishWithCompany(activity.searchBar.getQuery());
    }
}
