/*
 * Runs a seven-step form that builds a baby task from option lists fetched for the "id" argument,
 * then offers to share the result. onActivityCreated binds the views, donet loads a
 * BabyTaskListBean, and changeUi draws the current step as either radio buttons or tappable text
 * options feeding the edit box. Radio picks are recorded in choices by onCheckedChanged; the down
 * button validates the step, saveAnswer copies the answer into a string field, and step advances.
 * After the last step, Create_baby_owner_task posts all answers and the share panel appears. The
 * fields step, choices and bean are shared by every handler.
 */
package com.telnero.app.biz.babytasksetting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zennorix.umeng.UmengShareBean;
import com.zennorix.umeng.UmengSocialLoginHelper;
import com.zennorix.umeng.UmengSocialShareHelper;
import com.telnero.app.R;
import com.telnero.app.api.create_baby_owner_task.Create_baby_owner_task;
import com.telnero.app.api.get_baby_task_list_by_setting.Get_baby_task_list_by_setting;
import com.telnero.app.api.get_baby_task_list_by_setting.model.BabyTaskListBean;
import com.telnero.app.api.get_baby_task_list_by_setting.model.child;
import com.telnero.app.api.get_baby_task_list_by_setting.model.child_1;
import com.telnero.app.biz.babydesc.BabyDescAcricity;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.bradanix.apps.broadcast.YZBroadcast;
import com.bradanix.apps.net.ApiBase;
import com.bradanix.apps.net.ApiListener;
import com.bradanix.apps.ui.fragment.ActionBarFragment;
import com.bradanix.apps.util.SharedPreferencesUtil;
import com.bradanix.apps.util.ToastUtil;

import java.util.ArrayList;

/**
 * Serves as the click listener for up, down, the six text options and the share buttons, and as
 * the checked-change listener of rg; both callbacks index choices by the current step.
 */
public class BabyTaskSettingFragment extends ActionBarFragment implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener {

	@Override
	public Object getTitleString() {
		// A single space; the visible title is set from the "title" argument in onActivityCreated.
		return " ";
	}

	@Override
	public int getContentView() {
		return R.layout.fragment_babytasksetting;
	}

	private TextView textview1, textview2, textview3, textview4, textview5,
			textview6, title,ts;
	/**
	 * radio7 is bound but kept out of rb_list, so changeUi can check it to clear the visible
	 * selection without recording a choice.
	 */
	private RadioButton radio0, radio1, radio2, radio3, radio4, radio5,radio7;
	/**
	 * rb_list and tv_list are filled in option order, so index i of either list shows option i of
	 * the current step's list.
	 */
	private ArrayList<RadioButton> rb_list = new ArrayList<RadioButton>();
	private ArrayList<TextView> tv_list = new ArrayList<TextView>();
	private RadioGroup rg;
	private EditText ed;
	private View layout_ed, main_view,share,btn;

	private BabyTaskListBean bean;

	private int step = 0;
	private Button up, down;
	/**
	 * Eight entries; changeUi reads indexes 0 to 6 by step, and the create success handler sets
	 * the invite text directly.
	 */
	private String[] titles = new String[] { "你的宝宝属于下面哪种情况",
			"和宝宝一起确认要学习的技能", "为这个技能起一个炫酷的名字", "选一个魔法宝贝来帮你", "选择坚持的天数",
			"选择提醒方式", "确定庆祝方式", "邀请支持者" };
	/**
	 * One slot per step 0 to 6, where -1 means nothing picked and any other value indexes that
	 * step's option list. choices[0] also picks which bean.child entry steps 1, 2 and 5 read from.
	 */
	private int[] choices = new int[] { -1, -1, -1, -1, -1, -1, -1 };
	UmengSocialShareHelper shareHelper;
	private View weixin,pyquan,pass;

	/**
	 * Filled by saveAnswer: task_qa_id, skill, remind and celebrate hold option ids in radio mode,
	 * while baby_skill_title, magic and hold_day hold titles or typed text.
	 */
	private String skill, magic, hold_day, celebrate, remind, task_qa_id,
			tmpSkill,baby_skill_title;
	/**
	 * Set to the "id" argument when submitting, then replaced by the server's task_id; pass and
	 * the end broadcast open BabyDescAcricity with it.
	 */
	private String task_id;
	private BroadcastReceiver broadcastReceiver=new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			// Matches the action case-insensitively, closes the host activity, then opens the
			// description screen for task_id.
			if (intent.getAction().equalsIgnoreCase("TASK_BABYSETING_END")) {
				mContext.finish();
				BabyDescAcricity.launch(mContext, task_id);
			}
		}
	};
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		shareHelper=UmengSocialShareHelper.getInstance();
		String title=getArguments().getString("title");
		mActionBar.getTitleView().setText("══  "+title+"  ══");
		// initUi must run before donet, since the fetch success handler shows main_view and
		// changeUi uses the bound views.
		initUi();
		donet();
		// Registered here and unregistered in onDestroy, so the receiver lives as long as the
		// fragment.
		YZBroadcast.registerReceiver(mContext, broadcastReceiver, "TASK_BABYSETING_END");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		YZBroadcast.unregisterReceiver(mContext, broadcastReceiver);
	}
	
	private void initUi() {
		ts=(TextView) getView().findViewById(R.id.ts);
		layout_ed=getView().findViewById(R.id.layout_ed);
		main_view=getView().findViewById(R.id.main_view);
		title = (TextView) getView().findViewById(R.id.title);
		up = (Button) getView().findViewById(R.id.up);
		down = (Button) getView().findViewById(R.id.down);
		rg = (RadioGroup) getView().findViewById(R.id.rg);
		ed = (EditText) getView().findViewById(R.id.ed);
		textview1 = (TextView) getView().findViewById(R.id.textview_1);
		textview2 = (TextView) getView().findViewById(R.id.textview_2);
		textview3 = (TextView) getView().findViewById(R.id.textview_3);
		textview4 = (TextView) getView().findViewById(R.id.textview_4);
		textview5 = (TextView) getView().findViewById(R.id.textview_5);
		textview6 = (TextView) getView().findViewById(R.id.textview_6);
		btn=getView().findViewById(R.id.btn);
		btn.setVisibility(View.VISIBLE);
		tv_list.add(textview1);
		tv_list.add(textview2);
		tv_list.add(textview3);
		tv_list.add(textview4);
		tv_list.add(textview5);
		tv_list.add(textview6);
		radio7=(RadioButton) getView().findViewById(R.id.radio7);
		radio0 = (RadioButton) getView().findViewById(R.id.radio0);
		radio1 = (RadioButton) getView().findViewById(R.id.radio1);
		radio2 = (RadioButton) getView().findViewById(R.id.radio2);
		radio3 = (RadioButton) getView().findViewById(R.id.radio3);
		radio4 = (RadioButton) getView().findViewById(R.id.radio4);
		radio5 = (RadioButton) getView().findViewById(R.id.radio5);
		rb_list.add(radio0);
		rb_list.add(radio1);
		rb_list.add(radio2);
		rb_list.add(radio3);
		rb_list.add(radio4);
		rb_list.add(radio5);

		// Stays hidden until donet's success handler has a bean to draw.
		main_view.setVisibility(View.INVISIBLE);
		
		for (int i = 0; i < 6; i++) {
			// These ids match no case in onClick, so a tap reaches the loop at its end that copies
			// the option text into ed.
			tv_list.get(i).setOnClickListener(this);
		}
		up.setOnClickListener(this);
		down.setOnClickListener(this);
		rg.setOnCheckedChangeListener(this);
		
		share=getView().findViewById(R.id.share);
		weixin=getView().findViewById(R.id.weixin);
		// Shown only after the task is created.
		share.setVisibility(View.GONE);
		
		pyquan=getView().findViewById(R.id.pyquan);
		pass=getView().findViewById(R.id.pass);
		weixin.setOnClickListener(this);
		pyquan.setOnClickListener(this);
		
		pass.setOnClickListener(this);
	}

	public void donet() {
		String id = getArguments().getString("id");
		// On success the bean is stored, the form revealed and step reset to 0; on failure nothing
		// happens and main_view stays invisible.
		new Get_baby_task_list_by_setting(id).get(mContext, false,
				false, new ApiListener() {

					@Override
					public void success(ApiBase api) {
						Get_baby_task_list_by_setting data = (Get_baby_task_list_by_setting) api;
						bean = data.bean;
						main_view.setVisibility(View.VISIBLE);
						step = 0;
						changeUi();
					}

					@Override
					public void failure(ApiBase api) {
					}
				});
	}

	/**
	 * Draws the current step. Steps 1, 2 and 5 use radio mode when the first option's types is
	 * "1", "2" or "4", otherwise text mode; step 0 uses text mode only for "3". Slots beyond the
	 * list throw, the catch hides them: with four options, controls 0 to 3 show and 4 to 5 are
	 * hidden.
	 */
	private void changeUi() {
		for (int i = 0; i < 6; i++) {
			try {
				// Checking radio7 clears the previous step's radio selection; its id is not in
				// rb_list, so choices stays unchanged.
				radio7.setChecked(true);
				tv_list.get(i).setVisibility(View.VISIBLE);
				// Resets only choices[step]; earlier steps keep their choices because later steps read
				// choices[0].
				choices[step] = -1;
			} catch (Exception e) {
			}
		}
		// Cleared so text typed or tapped on one step does not carry into the next step's answer.
		ed.setText("");
		if (step == 0) {
			// Step 0 has no previous step, so up is drawn in the lighter colour.
			up.setTextColor(mContext.getResources().getColor(R.color.cccccc));
			down.setTextColor(mContext.getResources().getColor(R.color.c66666));
		} else {
			up.setTextColor(mContext.getResources().getColor(R.color.c66666));
			down.setTextColor(mContext.getResources().getColor(R.color.c66666));
		}
		switch (step) {

		case 0:
			child c = bean.child.get(0);
			title.setText(titles[step]);
			
			// Types other than "1", "2", "4" and "3" leave both containers as they were.
			if (c.types.equalsIgnoreCase("1") || c.types.equalsIgnoreCase("2") || c.types.equalsIgnoreCase("4")) {
				rg.setVisibility(View.VISIBLE);
				layout_ed.setVisibility(View.INVISIBLE);
				for (int i = 0; i < 6; i++) {
					try {
						rb_list.get(i).setText(bean.child.get(i).title);
						rb_list.get(i).setVisibility(View.VISIBLE);
					} catch (Exception e) {
						rb_list.get(i).setVisibility(View.INVISIBLE);
					}
				}
			} else if (c.types.equalsIgnoreCase("3")) {
				rg.setVisibility(View.INVISIBLE);
				layout_ed.setVisibility(View.VISIBLE);
				for (int i = 0; i < 6; i++) {
					try {
						tv_list.get(i).setText(bean.child.get(i).title);
						tv_list.get(i).setVisibility(View.VISIBLE);
					} catch (Exception e) {
						tv_list.get(i).setVisibility(View.INVISIBLE);
					}
				}
			}
			break;

		case 1:
			// Example: picking the second situation on step 0 sets choices[0] = 1, so this reads
			// bean.child.get(1).child_list.get(0).
			child c1 = bean.child.get(choices[0]);
			title.setText(titles[step]);
			ArrayList<child_1> skillOptions = c1.child_list.get(step - 1);

			child_1 firstSkill = skillOptions.get(0);
			
			if (firstSkill.types.equalsIgnoreCase("1") || firstSkill.types.equalsIgnoreCase("2") || firstSkill.types.equalsIgnoreCase("4")) {
				rg.setVisibility(View.VISIBLE);
				layout_ed.setVisibility(View.INVISIBLE);
				for (int i = 0; i < 6; i++) {
					try {
						rb_list.get(i).setText(skillOptions.get(i).title);
						rb_list.get(i).setVisibility(View.VISIBLE);
					} catch (Exception e) {
						rb_list.get(i).setVisibility(View.INVISIBLE);
					}
				}
			} else {
				rg.setVisibility(View.INVISIBLE);
				layout_ed.setVisibility(View.VISIBLE);
				for (int i = 0; i < 6; i++) {
					try {
						tv_list.get(i).setText(skillOptions.get(i).title);
						tv_list.get(i).setVisibility(View.VISIBLE);
					} catch (Exception e) {
						tv_list.get(i).setVisibility(View.INVISIBLE);
					}
				}
			}
			break;
		case 2:
			child c2 = bean.child.get(choices[0]);
			title.setText(titles[step]);
			// Step 2 reads sub-list index 1 of the same child chosen on step 0.
			ArrayList<child_1> titleOptions = c2.child_list.get(step - 1);

			child_1 firstTitle = titleOptions.get(0);
			
			if (firstTitle.types.equalsIgnoreCase("1") || firstTitle.types.equalsIgnoreCase("2") || firstTitle.types.equalsIgnoreCase("4")) {
				rg.setVisibility(View.VISIBLE);
				layout_ed.setVisibility(View.INVISIBLE);
				for (int i = 0; i < 6; i++) {
					try {
						rb_list.get(i).setText(titleOptions.get(i).title);
						rb_list.get(i).setVisibility(View.VISIBLE);
					} catch (Exception e) {
						rb_list.get(i).setVisibility(View.INVISIBLE);
					}
				}
			} else {
				rg.setVisibility(View.INVISIBLE);
				layout_ed.setVisibility(View.VISIBLE);
				for (int i = 0; i < 6; i++) {
					try {
						tv_list.get(i).setText(titleOptions.get(i).title);
						tv_list.get(i).setVisibility(View.VISIBLE);
					} catch (Exception e) {
						tv_list.get(i).setVisibility(View.INVISIBLE);
					}
				}
			}
			break;
		case 3:
			title.setText(titles[step]);
			// Step 3 is always text mode; tapping a magic option fills ed, which saveAnswer then
			// reads.
			rg.setVisibility(View.INVISIBLE);
			layout_ed.setVisibility(View.VISIBLE);
			for (int i = 0; i < 6; i++) {
				try {
					tv_list.get(i).setText(bean.magic.get(i).title);
					tv_list.get(i).setVisibility(View.VISIBLE);
				} catch (Exception e) {
					tv_list.get(i).setVisibility(View.INVISIBLE);
				}
			}
			break;
		case 4:
			title.setText(titles[step]);
			// Step 4 is always radio mode over bean.hold_days; step 6 does the same over
			// bean.celebrate.
			rg.setVisibility(View.VISIBLE);
			layout_ed.setVisibility(View.INVISIBLE);
			for (int i = 0; i < 6; i++) {
				try {
					rb_list.get(i).setText(bean.hold_days.get(i).title);
					rb_list.get(i).setVisibility(View.VISIBLE);
				} catch (Exception e) {
					rb_list.get(i).setVisibility(View.INVISIBLE);
				}
			}
			break;
		case 5:
			child c3 = bean.child.get(choices[0]);
			title.setText(titles[step]);
			// Step 5 uses the third sub-list (index 2), not step - 1, since steps 3 and 4 come from
			// bean.magic and bean.hold_days.
			ArrayList<child_1> remindOptions = c3.child_list.get(2);

			child_1 firstRemind = remindOptions.get(0);
			
			if (firstRemind.types.equalsIgnoreCase("1") || firstRemind.types.equalsIgnoreCase("2")|| firstRemind.types.equalsIgnoreCase("4")) {
				rg.setVisibility(View.VISIBLE);
				layout_ed.setVisibility(View.INVISIBLE);
				for (int i = 0; i < 6; i++) {
					try {
						rb_list.get(i).setText(remindOptions.get(i).title);
						rb_list.get(i).setVisibility(View.VISIBLE);
					} catch (Exception e) {
						rb_list.get(i).setVisibility(View.INVISIBLE);
					}
				}
			} else {
				rg.setVisibility(View.INVISIBLE);
				layout_ed.setVisibility(View.VISIBLE);
				for (int i = 0; i < 6; i++) {
					try {
						tv_list.get(i).setText(remindOptions.get(i).title);
						tv_list.get(i).setVisibility(View.VISIBLE);
					} catch (Exception e) {
						tv_list.get(i).setVisibility(View.INVISIBLE);
					}
				}
			}
			break;
		case 6:
			title.setText(titles[step]);
			rg.setVisibility(View.VISIBLE);
			layout_ed.setVisibility(View.INVISIBLE);
			for (int i = 0; i < 6; i++) {
				try {
					rb_list.get(i).setText(bean.celebrate.get(i).title);
					rb_list.get(i).setVisibility(View.VISIBLE);
				} catch (Exception e) {
					rb_list.get(i).setVisibility(View.INVISIBLE);
				}
			}
			break;
		}

	}
	/**
	 * Saves the answer for the current step before step is advanced. It relies on choices[step] being set: down
	 * puts 0 there when the edit box was used instead of a radio button.
	 */
	private void saveAnswer() {
		switch (step) {
		case 0:
			// In step 0 text mode down sets choices[0] to 0, so the first child's id is stored.
			task_qa_id = bean.child.get(choices[step]).id;
			break;
		case 1:
			child c1 = bean.child.get(choices[0]);
			ArrayList<child_1> skillOptions = c1.child_list.get(step - 1);

			child_1 firstSkill = skillOptions.get(0);
			System.out.println(">>>"+firstSkill.types);
			// The same mode test as changeUi: radio answers come from the picked option, text
			// answers from ed.
			if (firstSkill.types.equalsIgnoreCase("1") || firstSkill.types.equalsIgnoreCase("2") || firstSkill.types.equalsIgnoreCase("4"))
			{
				skill = skillOptions.get(choices[step]).id;
				tmpSkill=skillOptions.get(choices[step]).title;
			} else {
				skill = ed.getText().toString();
				tmpSkill=ed.getText().toString();
			}
			break;
		case 2:
			child c2 = bean.child.get(choices[0]);
			ArrayList<child_1> titleOptions = c2.child_list.get(step - 1);
			child_1 firstTitle = titleOptions.get(0);
			
			if (firstTitle.types.equalsIgnoreCase("1") || firstTitle.types.equalsIgnoreCase("2") || firstTitle.types.equalsIgnoreCase("4"))
			{
				// Stores the option title rather than its id, since it is sent as the skill name
				// and reused in share texts.
				baby_skill_title = titleOptions.get(choices[step]).title;
			} else {
				baby_skill_title = ed.getText().toString();
			}
			break;
		case 3:
			magic = ed.getText().toString();
			break;
		case 4:
			// hold_day keeps the title of the picked entry, not its id.
			hold_day = bean.hold_days.get(choices[step]).title;
			break;
		case 5:
			child c3 = bean.child.get(choices[0]);
			ArrayList<child_1> remindOptions = c3.child_list.get(2);

			child_1 firstRemind = remindOptions.get(0);
			
			if (firstRemind.types.equalsIgnoreCase("1") || firstRemind.types.equalsIgnoreCase("2") || firstRemind.types.equalsIgnoreCase("4"))
			{
				remind = remindOptions.get(choices[step]).id;
			} else {
				remind = ed.getText().toString();
			}
			break;
		case 6:
			celebrate = bean.celebrate.get(choices[step]).id;
			break;
		}
		// Prints every collected field after each save, not just the one for this step.
		System.out.println("task_qa_id:" + task_qa_id);
		System.out.println("skill:" + skill);
		System.out.println("baby_skill_title:" + baby_skill_title);
		System.out.println("magic:" + magic);
		System.out.println("hold_day:" + hold_day);
		System.out.println("remind:" + remind);
		System.out.println("celebrate:" + celebrate);

	}

	/**
	 * Maps the checked button to its index 0–5 in choices[step]. radio7 is not in rb_list, so checking
	 * it from changeUi leaves choices unchanged.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		System.out.println(">>>>" + checkedId);
		for (int i = 0; i < 6; i++) {
			int id = rb_list.get(i).getId();
			if (id == checkedId) {
				System.out.println("22222");
				choices[step] = i;
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Cases cover sharing, navigation and skipping; clicks on the text options match none and
		// fall through to the loop below.
		switch (v.getId()) {
		case R.id.pyquan:
			// Shares to WEIXIN_CIRCLE with the "title" argument, a nickname from the "sexString"
			// preference (or a default), baby_skill_title, share_url and bean.cover_img. It runs
			// synchronously inside try, so exceptions are printed rather than thrown; a successful
			// share closes the activity.
			Runnable action = new Runnable() {
				
				@Override
				public void run() {
					UmengShareBean sbean=new UmengShareBean();
					String title=getArguments().getString("title");
					sbean.title=title+"|乐星球";
					
					String nickname=SharedPreferencesUtil.getStringValue(mContext, "sexString");
					if (TextUtils.isEmpty(nickname)) {nickname="宝宝";}
					
					sbean.content=nickname+"正在乐星球学习「"+baby_skill_title+"」，快来支持他吧！";
					sbean.webUrl=share_url;
					sbean.imageUrl=bean.cover_img;
					
					System.out.println(">>>"+sbean.imageUrl);

					shareHelper.postShare(mContext, SHARE_MEDIA.WEIXIN_CIRCLE, sbean, new UmengSocialShareHelper.ShareListener() {
						
						@Override
						public void success(SHARE_MEDIA platform) {
							mContext.finish();
						}
						
						@Override
						public void failure(SHARE_MEDIA platform) {
						}
					});
				
				}
			};
			try {
				action.run();
			} catch (Exception e) {
				e.printStackTrace();
			} 
			break;
		case R.id.weixin:
			 // Like the circle share, but the title is baby_skill_title and the image is the
			 // launcher icon instead of the cover URL.
			 action = new Runnable() {
				
				@Override
				public void run() {
					UmengShareBean sbean=new UmengShareBean();
					String title=getArguments().getString("title");
					
					String nickname=SharedPreferencesUtil.getStringValue(mContext, "sexString");
					if (TextUtils.isEmpty(nickname)) {nickname="宝宝";}
					
					title=baby_skill_title;
					sbean.title=title+"|乐星球";
					sbean.content=nickname+"正在乐星球学习「"+title+"」，快来支持他吧！";
					sbean.webUrl=share_url;
					sbean.imageId=R.drawable.ic_launcher;
					
					System.out.println("title:"+sbean.title);
					System.out.println("content:"+sbean.content);
					System.out.println("imagePath:"+sbean.imagePath);
					System.out.println("webUrl:"+sbean.webUrl);
					System.out.println("imageUrl:"+sbean.imageUrl);
					shareHelper.postShare(mContext, SHARE_MEDIA.WEIXIN, sbean, new UmengSocialShareHelper.ShareListener() {
						
						@Override
						public void success(SHARE_MEDIA platform) {
							mContext.finish();
						}
						
						@Override
						public void failure(SHARE_MEDIA platform) {
						}
					});
				
				}
			};
			try {
				action.run();
			} catch (Exception e) {
				e.printStackTrace();
			} 
			break;
		case R.id.up:
			// Going back clears the earlier step's choice, so its answer must be picked again; at
			// step 0 only the down label is reset.
			if (step > 0) {
				step--;
				choices[step] = -1;
				changeUi();
			}
			down.setText("下一步");
			break;
		case R.id.down:
			// On steps 0 to 5 a missing radio pick is accepted if ed has text, and choices[step]
			// is set to 0 so saveAnswer's list lookup has a valid index. Example: typing on step 3
			// sets choices[3] = 0, magic is stored and step becomes 4.
			if (step < 6) {
				if (choices[step] == -1) {
					if (TextUtils.isEmpty(ed.getText().toString())) {
						ToastUtil.show(mContext, "请完成这步后再进行下一步！");
						return;
					}
					choices[step] = 0;
				}
				saveAnswer();
				step++;
				changeUi();
			} else if (choices[step] != -1) {
				saveAnswer();
				task_id=getArguments().getString("id");
				new Create_baby_owner_task(task_id, task_qa_id, skill, baby_skill_title,
						magic, hold_day, remind, celebrate).post(mContext,
						new ApiListener() {

							@Override
							public void success(ApiBase api) {
								ToastUtil.show(mContext, "宝宝任务创建成功");
								Create_baby_owner_task data=(Create_baby_owner_task) api;
								share.setVisibility(View.VISIBLE);
								title.setText("邀请支持者");
								String name=SharedPreferencesUtil.getStringValue(mContext, "sexString");
								if (TextUtils.isEmpty(name)) name="宝宝";
								getArguments().getString("title");
								// Html.fromHtml renders the nickname and skill name in bold inside
								// the prompt text.
								ts.setText(Html.fromHtml("<b>"+name+"</b>"+"学习"+"<b>"+baby_skill_title+"</b>技能吧"));
								btn.setVisibility(View.INVISIBLE);
								layout_ed.setVisibility(View.INVISIBLE);
								rg.setVisibility(View.INVISIBLE);
								share_id=data.id;
								share_url=data.share_url;
								task_id=data.task_id;
							}

							@Override
							public void failure(ApiBase api) {
							}
						});
			}
			else ToastUtil.show(mContext, "请完成这步后再进行下一步！");
			break;
		case R.id.pass:
			// Closes the host activity, then opens the description screen with the current
			// task_id.
			mContext.finish();
			BabyDescAcricity.launch(mContext, task_id);
			break;
		}
		// Runs after every click that did not return early, and copies the text of a tapped option
		// into ed, which serves as the answer in text mode.
		for (int i = 0; i < 6; i++) {
			int thisid = tv_list.get(i).getId();
			if (thisid == v.getId()) {
				ed.setText(tv_list.get(i).getText().toString());
			}
		}

	}
	/**
	 * Filled from the create response; share_url is the link both share buttons send.
	 */
	public String share_id,share_url;
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes each activity result to both social helper singletons.
		UmengSocialShareHelper.getInstance().onActivityResult(requestCode, resultCode, data);
		UmengSocialLoginHelper.getInstance().onActivityResult(requestCode, resultCode, data);
	}
}
