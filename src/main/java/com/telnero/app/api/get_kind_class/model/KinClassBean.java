/*
 * Holds one class entry as public fields: ids, titles, cover image, labels, action URL and an
 * integer type id.
 */
package com.telnero.app.api.get_kind_class.model;

import com.bradanix.apps.model.DataBase;

public class KinClassBean extends DataBase {
	public String action_url;
	public String class_id;
	public String cover_img;
	public String labels;
	public String title;
	public int type_id;
	public String type_title;
}
