/*
 * One prop's id and name; unlike Tag_idsBean, not a DataBase subclass.
 */
package com.telnero.app.api.getgameinfo.model;

public class Prop_idsBean {
	public String id;
	public String name;
}
