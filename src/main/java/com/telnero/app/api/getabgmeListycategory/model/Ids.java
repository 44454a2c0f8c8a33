/*
 * A single id and name pair, used for game tags and props.
 */
package com.telnero.app.api.getabgmeListycategory.model;

import com.bradanix.apps.model.DataBase;

public class Ids extends DataBase {
	public String id;
	public String name;
}
