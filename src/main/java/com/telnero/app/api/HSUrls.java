/*
 * Endpoint URLs for the client API. Each one is HOST_NAME, then the same index.php path, a mod
 * parameter (users, games, topics or tasks) and a func parameter naming the action. They are
 * compile-time constants, so the Java compiler copies their values into every class that uses
 * them, and a change to HOST_NAME needs those classes rebuilt too. Only GET_LIST_FOR_CATEGORY
 * carries a parameter beyond mod and func.
 */
package com.telnero.app.api;

public class HSUrls {

	/**
	 * There is no trailing slash, because every path below begins with /client, so each joined URL
	 * has one separator.
	 */
	public final static String HOST_NAME = "https://www.api-host.example/telneRo";

	// 注册
	public final static String Register = HOST_NAME
			+ "/client/index.php?mod=users&func=register";
	// 登录
	public final static String AppLogin = HOST_NAME
			+ "/client/index.php?mod=users&func=login";
	// 上传文件的URL
	public final static String UploadQinmi = HOST_NAME
			+ "/client/index.php?mod=users&func=upload_works";
	
	/**
	 * A request to this URL carries a file only if the caller adds it through
	 * HSApi.addParam(String, File), which puts it into the shared RequestParams.
	 */
	public final static String UploadWorks= HOST_NAME
			+ "/client/index.php?mod=users&func=upload_works";
	//验证码
	
	public final static String  SendMsgForReg= HOST_NAME
			+ "/client/index.php?mod=users&func=send_code_for_register";
	public final static String  ValidationPhone= HOST_NAME
			+ "/client/index.php?mod=users&func=check_mobile_code";
	//完善资料
	public final static String  PerfectData= HOST_NAME
			+ "/client/index.php?mod=users&func=edit_baby_info";
	
	/**
	 * This and GetRecommendListLast are separate games actions whose func names differ only by the
	 * _last suffix.
	 */
	public final static String  GetRecommendLis= HOST_NAME
			+ "/client/index.php?mod=games&func=get_recommend_list";
	
	public final static String  GetRecommendListLast= HOST_NAME
			+ "/client/index.php?mod=games&func=get_recommend_list_last";
	
	public final static String  GetCategory= HOST_NAME
			+ "/client/index.php?mod=games&func=get_category";
	
	/**
	 * Both this and GET_LIST_FOR_CATEGORY use func get_list_for_category. The next constant also
	 * has category_id=-1 fixed in its query, while this one has no category_id.
	 */
	public final static String  GetGameListByCategory= HOST_NAME
			+ "/client/index.php?mod=games&func=get_list_for_category";
	
	public final static String GET_LIST_FOR_CATEGORY = HOST_NAME
			+ "/client/index.php?mod=games&func=get_list_for_category&category_id=-1";
	
	public final static String  GetGameInfo= HOST_NAME
			+ "/client/index.php?mod=games&func=get_game_info";
	
	public final static String  GetBabyInfo= HOST_NAME
			+ "/client/index.php?mod=users&func=get_baby_info";
	
	public final static String  GetBabyWorks= HOST_NAME
			+ "/client/index.php?mod=users&func=get_baby_works";
	
	public final static String  UploadGamePlayStatus= HOST_NAME
			+ "/client/index.php?mod=users&func=upload_play_status_for_works";
	
	public final static String  SearchInfo= HOST_NAME
			+ "/client/index.php?mod=games&func=search_info";
	
	//找回密码
	public final static String  FindLoginPass= HOST_NAME
			+ "/client/index.php?mod=users&func=find_login_pass";
	public final static String  SendMsgForFindPass= HOST_NAME
			+ "/client/index.php?mod=users&func=send_code_for_find_pass";
	
	//吐槽
	public final static String  AddGameFeedBack= HOST_NAME
			+ "/client/index.php?mod=games&func=add_feedback_for_game";
	
	public final static String  GetFeedBackList= HOST_NAME
			+ "/client/index.php?mod=games&func=get_feedback_list";
	
	public final static String  EditHeadimg= HOST_NAME
			+ "/client/index.php?mod=users&func=edit_head_img";
			
	/**
	 * Adding and cancelling a collection are separate funcs under games, collection_game and
	 * cancel_collection_game, not one toggle.
	 */
	public final static String  AddGameCollection= HOST_NAME
			+ "/client/index.php?mod=games&func=collection_game";
	
	public final static String  CancelGameCollection= HOST_NAME
			+ "/client/index.php?mod=games&func=cancel_collection_game";
	
	public final static String  DelWorks= HOST_NAME
			+ "/client/index.php?mod=users&func=del_works";
	
	/**
	 * Uses the topics mod. GET_LIST_FOR_INDEX at the end uses the same func under tasks, so the
	 * two lead to different actions.
	 */
	public final static String  GetListForIndex= HOST_NAME
			+ "/client/index.php?mod=topics&func=get_list_for_index";
	
	/**
	 * GET_DESC_FOR_TOPIC and GET_DESC_FOR_SPECIAL_TOPIC are distinct funcs under topics, and both
	 * take the topic from parameters the caller adds.
	 */
	public final static String GET_DESC_FOR_TOPIC = HOST_NAME
			+ "/client/index.php?mod=topics&func=get_desc_for_topic";
	
	public final static String GET_LIST_FOR_COMMENT = HOST_NAME
			+ "/client/index.php?mod=topics&func=get_list_for_comment";
	public final static String FEEDBACK_FOR_TOPIC = HOST_NAME
			+ "/client/index.php?mod=topics&func=feedback_for_topic";

	// 话题详情
	public final static String GET_DESC_FOR_SPECIAL_TOPIC = HOST_NAME
			+ "/client/index.php?mod=topics&func=get_desc_for_special_topic";
	
	public final static String GET_KIND_UNIT = HOST_NAME+"/client/index.php?mod=users&func=get_kind_unit";

	public final static String GET_WORKS_LIST_FOR_COLLECTION = HOST_NAME
			+ "/client/index.php?mod=topics&func=get_works_list_for_collection";
	// 获取一级宝贝分类
	public final static String GET_KIND_CLASS = HOST_NAME
			+ "/client/index.php?mod=users&func=get_kind_class";

	/**
	 * The constant is named LIKE_TOPIC, but the func it sends is like_work.
	 */
	public final static String LIKE_TOPIC = HOST_NAME
			+ "/client/index.php?mod=topics&func=like_work";
	/**
	 * LIKE_TOPIC, LIKE_COLLECTIONS and LIKE_TOPIC_COMMENT all go to the topics mod, each with its
	 * own func.
	 */
	public final static String LIKE_COLLECTIONS = HOST_NAME
			+ "/client/index.php?mod=topics&func=like_collections";
	// 心 宣言 点赞
	public final static String LIKE_TOPIC_COMMENT = HOST_NAME
			+ "/client/index.php?mod=topics&func=like_topic_comment";

	/**
	 * GET_USER_SCORE_TASK and GET_DAY_MARK use the users mod, not tasks, even though they sit next
	 * to DO_TASK.
	 */
	public final static String GET_USER_SCORE_TASK = HOST_NAME
			+ "/client/index.php?mod=users&func=get_user_score_task";

	public final static String GET_DAY_MARK = HOST_NAME
			+ "/client/index.php?mod=users&func=get_day_mark";

	/**
	 * From here to the end the tasks mod is used, except SET_TASK_INTEREST, SET_USER_POINT_BY_QA
	 * and GET_INIT_QA_FOR_USER, which use users.
	 */
	public final static String DO_TASK = HOST_NAME
			+ "/client/index.php?mod=tasks&func=do_task";
	// 获取
	public final static String GET_MEDAL_LIST_BY_USER = HOST_NAME
			+ "/client/index.php?mod=tasks&func=get_medal_list_by_user";

	// ·获取当前宝贝的所有任务列表
	public final static String GET_BABY_TASK_LIST = HOST_NAME
			+ "/client/index.php?mod=tasks&func=get_baby_task_list";

	// ·获取当前宝贝的所有任务列表 根据用户分类

	public final static String GET_BABY_TASK_LIST_BY_SETTING = HOST_NAME
			+ "/client/index.php?mod=tasks&func=get_baby_task_list_by_setting";

	// ·获取宝贝的任务简介
	public final static String GET_BABY_DESC = HOST_NAME
			+ "/client/index.php?mod=tasks&func=get_baby_desc";

	// 修改宝贝任务的兴趣状态
	public final static String SET_TASK_INTEREST = HOST_NAME
			+ "/client/index.php?mod=users&func=set_task_interest";

	// ·修改宝贝的任务状态为解锁
	public final static String UNLOCK_BABY_TASK = HOST_NAME
			+ "/client/index.php?mod=tasks&func=unlock_baby_task";

	// ·获取父母任务列表
	public final static String GET_PARENTS_BY_USER = HOST_NAME
			+ "/client/index.php?mod=tasks&func=get_parents_by_user";

	// ·获取父母的任务简介
	public final static String GET_PARENTS_DESC = HOST_NAME
			+ "/client/index.php?mod=tasks&func=get_parents_desc";

	// ·更改父母任务
	public final static String REPLACE_PARENTS_TASK = HOST_NAME
			+ "/client/index.php?mod=tasks&func=replace_parents_task";

	// ·抽取宝宝解锁的任务
	public final static String CREATE_BABY_OWNER_TASK = HOST_NAME
			+ "/client/index.php?mod=tasks&func=create_baby_owner_task";

	// ·根据任务类型获取当前宝宝所有解锁任务
	public final static String GET_OWNER_BABY_TASK_LIST = HOST_NAME
			+ "/client/index.php?mod=tasks&func=get_owner_baby_task_list";
	
	//详细提问领取勤米数
	public final static String SET_USER_POINT_BY_QA = HOST_NAME
			+ "/client/index.php?mod=users&func=set_user_point_by_qa";
	
	public final static String GET_INIT_QA_FOR_USER = HOST_NAME
			+ "/client/index.php?mod=users&func=get_init_qa_for_user";
	
	public final static String GET_LIST_FOR_INDEX = HOST_NAME
			+ "/client/index.php?mod=tasks&func=get_list_for_index";

}
