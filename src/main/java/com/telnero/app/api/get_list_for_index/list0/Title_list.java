/*
 * Holds a title name and icon on top of TitleBean.
 */
package com.telnero.app.api.get_list_for_index.list0;

import com.telnero.app.api.get_list_for_index.TitleBean;

public class Title_list extends TitleBean {
	public String title_name;
	public String title_icon;
}
