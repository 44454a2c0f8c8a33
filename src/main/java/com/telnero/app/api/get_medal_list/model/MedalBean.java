/*
 * One entry of the flattened medal list: either a group header or a row of medals.
 */
package com.telnero.app.api.get_medal_list.model;

import com.bradanix.apps.model.DataBase;

import java.util.ArrayList;

public class MedalBean extends DataBase
{
	public int type;//0:title  1:item
	public String title;
	
	public ArrayList<MedalBaseBean> baseList=new ArrayList<MedalBaseBean>();
	
	
}
