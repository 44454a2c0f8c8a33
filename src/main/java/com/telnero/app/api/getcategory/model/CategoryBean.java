/*
 * Holds one category as public strings, with is_locked and sort_id kept exactly as the server sent
 * them.
 */
package com.telnero.app.api.getcategory.model;

import com.bradanix.apps.model.DataBase;

public class CategoryBean extends DataBase{
	public String category_id;
	public String category_pro_title;
	public String category_title;
	public String category_img_url;
	public String is_locked;
	public String category_abridge;
	public String sort_id;
}
