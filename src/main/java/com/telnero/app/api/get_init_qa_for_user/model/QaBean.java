/*
 * Question row of the guide questionnaire; isOk starts as "0" and the parser never sets it.
 */
package com.telnero.app.api.get_init_qa_for_user.model;

import com.bradanix.apps.model.DataBase;

public class QaBean extends DataBase{
    public String add_time;
    public String subject_id;
    public String title;
    
    public String isOk = "0";
}
