/*
 * Carries one unit's product title, subject title, status and unit id, all kept as strings.
 */
package com.telnero.app.api.get_kind_unit.modle;

import com.bradanix.apps.model.DataBase;

public class KindBean extends DataBase {
	public String product_title;
	public String status;
	public String subject_title;
	public String unit_id;
}
