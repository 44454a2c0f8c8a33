/*
 * Pairs a content string with its type, both kept as plain strings.
 */
package com.telnero.app.api.get_list_for_comment.modle;

public class Commentcontent {

	public String type;
	public String content;

}
