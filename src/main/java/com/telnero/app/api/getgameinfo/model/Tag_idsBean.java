/*
 * One tag's id and name, both strings, filled by GetGameInfo.
 */
package com.telnero.app.api.getgameinfo.model;

import com.bradanix.apps.model.DataBase;

public class Tag_idsBean extends DataBase{
	public String id;
	public String name;
}
