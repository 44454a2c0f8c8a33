/*
 * A two-page picker: the user toggles three goal rows, then three interest rows, and both sets of
 * picks are posted as comma lists of 1-based codes. The field page drives it all: 0 shows goals, 1
 * shows interests, and 2 means the post is out or has succeeded. onClick toggles flags in goals[]
 * or interests[] by page and restyles the row, and its send case checks, advances or posts.
 * onBackPressed returns from page 1 to page 0. Both end in changeUiButton, which restyles send.
 * The same three rows serve both pages, with texts swapped in from goalTexts and interestTexts.
 */
package com.telnero.app.biz.taskInterest;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.telnero.app.R;
import com.telnero.app.api.set_task_interest.Set_task_interest;
import com.telnero.app.biz.qaforuser.QaForUserActvity;
import com.umeng.socialize.facebook.controller.utils.ToastUtil;
import com.bradanix.apps.net.ApiBase;
import com.bradanix.apps.net.ApiListener;
import com.bradanix.apps.ui.fragment.ActionBarFragment;

public class TaskInterestFragment extends ActionBarFragment implements View.OnClickListener {
	/**
	 * Check marks paired by index with tv_1 to tv_3; each is shown only while that row's flag is 1
	 * on the page being shown.
	 */
	private View im_1;
	private View im_2;
	private View im_3;
	private TextView tv_1;
	private TextView tv_2;
	private TextView tv_3;
	private TextView title1;
	private TextView title2;
	/**
	 * 0 is the goals page, 1 the interests page and 2 means the post was sent; only send, the
	 * post's failure callback and onBackPressed change it.
	 */
	int page=0;
	/**
	 * goals[i] is 1 when row i+1 is picked on page 0, and i+1 is the code sent for it.
	 */
	int goals[]=new int[3];
	/**
	 * Interest flags, laid out like goals[].
	 */
	int interests[]=new int[3];
	private Button send;
	@Override
	public int getContentView() {
		// Layout holding every view looked up in onActivityCreated; a missing id there would fail
		// at the cast or at the first setter call.
		return R.layout.fragment_ti;
	}

	@Override
	public Object getTitleString() {
		return "任务目标";
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Hidden on page 0, which has no earlier page; the send step to page 1 shows it and
		// onBackPressed hides it again.
		mActionBar.getLeftButton().setVisibility(View.INVISIBLE);
		im_1=getView().findViewById(R.id.im_1);
		im_2=getView().findViewById(R.id.im_2);
		im_3=getView().findViewById(R.id.im_3);
		tv_1=(TextView)getView().findViewById(R.id.tv_1);
		tv_2=(TextView)getView().findViewById(R.id.tv_2);
		tv_3=(TextView)getView().findViewById(R.id.tv_3);
		tv_1.setOnClickListener(this);
		tv_2.setOnClickListener(this);
		tv_3.setOnClickListener(this);
		title1=(TextView)getView().findViewById(R.id.title1);
		title2=(TextView)getView().findViewById(R.id.title2);
		send=(Button)getView().findViewById(R.id.send);
		send.setOnClickListener(this);
		// Texts by index: 0 is the action bar title, 1 and 2 the heading lines, and 3 to 5 the
		// three rows; interestTexts keeps the same layout.
		mActionBar.setTitle(goalTexts[0]);
		title1.setText(goalTexts[1]);
		title2.setText(goalTexts[2]);
		tv_1.setText(goalTexts[3]);
		tv_2.setText(goalTexts[4]);
		tv_3.setText(goalTexts[5]);
		// All rows start unpicked, matching the zeroed flag arrays of a new fragment.
		tv_1.setTextColor(mContext.getResources().getColor(R.color.c66dd77));
		tv_2.setTextColor(mContext.getResources().getColor(R.color.c66dd77));
		tv_3.setTextColor(mContext.getResources().getColor(R.color.c66dd77));
		im_1.setVisibility(View.INVISIBLE);
		im_2.setVisibility(View.INVISIBLE);
		im_3.setVisibility(View.INVISIBLE);
	}
	String goalTexts[]={"任务目标","确定任务目标（可多选）","为你推荐更适合的亲子游戏","亲子陪伴","宝宝能力提升","解决育儿烦恼"};
	String interestTexts[]={"兴趣偏向","选择你感兴趣的亲子任务类型","（可多选）","手工制作","运动","情绪控制"};
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Send moves page 0 to 1 to 2; a page with no pick shows a toast and leaves page
		// unchanged.
		case R.id.send:
			if(page==0){
				String task="";
				// Builds a comma list of the picked 1-based codes. For example, goals={1,0,1} gives
				// "1,3" and goals={0,1,1} gives "2,3". Flags are only ever 0 or 1, so ==1 and !=0
				// agree.
				if(goals[0]==1){
					task="1";
				}
				if(goals[1]!=0){
					if(goals[0]==0){
						task="2";
					}else{
						task="1,2";
					}
				}
				if(goals[2]!=0){
					if(goals[0]==0&&goals[1]==0){
						task="3";
					}else{
						task+=",3";
					}
				}
				// Empty only when goals={0,0,0}, so page stays 0 and the return skips
				// changeUiButton.
				if(TextUtils.isEmpty(task)){
					ToastUtil.showToast(mContext, "请选择");
					return;
				}
			}
			// Goal codes are rebuilt here because page 0 keeps no string. For example,
			// goals={0,1,0} and interests={1,1,1} post "2" and "1,2,3".
			if(page==1){
				String task="";
				String interest="";
				if(goals[0]==1){
					task="1";
				}
				if(goals[1]!=0){
					if(goals[0]==0){
						task="2";
					}else{
						task="1,2";
					}
				}
				if(goals[2]!=0){
					if(goals[0]==0&&goals[1]==0){
						task="3";
					}else{
						task+=",3";
					}
				}
				if(interests[0]==1){
					interest="1";
				}
				if(interests[1]!=0){
					if(interests[0]==0){
						interest="2";
					}else{
						interest="1,2";
					}
				}
				if(interests[2]!=0){
					if(interests[0]==0&&interests[1]==0){
						interest="3";
					}else{
						interest+=",3";
					}
				}
				System.out.println("task>"+task+" "+interest);
				// Both lists need at least one pick; with interests all 0 the user stays on page
				// 1.
				if(TextUtils.isEmpty(task)||TextUtils.isEmpty(interest)){
					ToastUtil.showToast(mContext, "请选择");
					return;
				}else{
					// Moving to page 2 before posting makes later send taps fall through to the
					// final return, so only one request is in flight; a failure (its message is
					// shown by the request) goes back to page 1 so send can try again. This
					// branch also returns before changeUiButton.
					page++;
					new Set_task_interest(task, interest).post(mContext, new ApiListener() {
							@Override
							public void success(ApiBase api) {
								// Finishes this screen's activity, then starts QaForUserActvity
								// with the same context.
								mContext.finish();
								QaForUserActvity.launch(mContext);
							}
							@Override
							public void failure(ApiBase api) {
								// Back to page 1, so the next send tap posts again with the same
								// picks.
								page--;
							}
						});
					return;
				}
			}
			// Reached only from page 0 after a pick passed the check above. Page 1 always returns
			// earlier and page 2 skips this block, so send does nothing while the request is out
			// or once it succeeded.
			if(page!=2){
				page++;
				mActionBar.setTitle(interestTexts[0]);
				title1.setText(interestTexts[1]);
				title2.setText(interestTexts[2]);
				tv_1.setText(interestTexts[3]);
				tv_2.setText(interestTexts[4]);
				tv_3.setText(interestTexts[5]);
				tv_1.setTextColor(mContext.getResources().getColor(R.color.c66dd77));
				tv_2.setTextColor(mContext.getResources().getColor(R.color.c66dd77));
				tv_3.setTextColor(mContext.getResources().getColor(R.color.c66dd77));
				tv_1.setBackgroundResource(R.drawable.btn_renwumubiao_weixuanzhong);
				tv_2.setBackgroundResource(R.drawable.btn_renwumubiao_weixuanzhong);
				tv_3.setBackgroundResource(R.drawable.btn_renwumubiao_weixuanzhong);
				im_1.setVisibility(View.INVISIBLE);
				im_2.setVisibility(View.INVISIBLE);
				im_3.setVisibility(View.INVISIBLE);
				// Starts with the inactive style; any kept interest pick below switches it to the
				// active one.
				send.setBackgroundResource(R.drawable.btn_anniu_nor2);
				// interests[] is kept when going back, so earlier interest picks are redrawn on return.
				if(interests[0]==1){
					im_1.setVisibility(View.VISIBLE);
					tv_1.setTextColor(0xffffffff);
					tv_1.setBackgroundResource(R.drawable.btn_renwu_end);
					send.setBackgroundResource(R.drawable.btn_anniu_nor1);
				}else{
					im_1.setVisibility(View.INVISIBLE);
					tv_1.setTextColor(mContext.getResources().getColor(R.color.c66dd77));
					tv_1.setBackgroundResource(R.drawable.btn_renwumubiao_weixuanzhong);
				}
				if(interests[1]==1){
					im_2.setVisibility(View.VISIBLE);
					tv_2.setTextColor(0xffffffff);
					tv_2.setBackgroundResource(R.drawable.btn_renwu_end);
					send.setBackgroundResource(R.drawable.btn_anniu_nor1);
				}else{
					im_2.setVisibility(View.INVISIBLE);
					tv_2.setTextColor(mContext.getResources().getColor(R.color.c66dd77));
					tv_2.setBackgroundResource(R.drawable.btn_renwumubiao_weixuanzhong);
				}
				if(interests[2]==1){
					im_3.setVisibility(View.VISIBLE);
					tv_3.setTextColor(0xffffffff);
					tv_3.setBackgroundResource(R.drawable.btn_renwu_end);
					send.setBackgroundResource(R.drawable.btn_anniu_nor1);
				}else{
					im_3.setVisibility(View.INVISIBLE);
					tv_3.setTextColor(mContext.getResources().getColor(R.color.c66dd77));
					tv_3.setBackgroundResource(R.drawable.btn_renwumubiao_weixuanzhong);
				}
				// Going back is possible only from page 1, which is the page now shown.
				mActionBar.getLeftButton().setVisibility(View.VISIBLE);
				break;
			}
			// Only page 2 gets here, and it returns without calling changeUiButton.
			return;
		// Each row tap toggles the row's flag on the page shown: page 0 edits goals[], and any
		// other page edits interests[].
		case R.id.tv_1:
			if(page==0){
				if(goals[0]==0){
					goals[0]=1;
					im_1.setVisibility(View.VISIBLE);
					tv_1.setTextColor(0xffffffff);
					tv_1.setBackgroundResource(R.drawable.btn_renwu_end);
				}else{
					goals[0]=0;
					im_1.setVisibility(View.INVISIBLE);
					tv_1.setTextColor(mContext.getResources().getColor(R.color.c66dd77));
					tv_1.setBackgroundResource(R.drawable.btn_renwumubiao_weixuanzhong);
				}
			}else{
				if(interests[0]==0){
					interests[0]=1;
					im_1.setVisibility(View.VISIBLE);
					tv_1.setTextColor(0xffffffff);
					tv_1.setBackgroundResource(R.drawable.btn_renwu_end);
				}else{
					interests[0]=0;
					im_1.setVisibility(View.INVISIBLE);
					tv_1.setTextColor(mContext.getResources().getColor(R.color.c66dd77));
					tv_1.setBackgroundResource(R.drawable.btn_renwumubiao_weixuanzhong);
				}
			}
			// Set whether the row was picked or unpicked; changeUiButton at the end puts back the
			// inactive style when no pick is left.
			send.setBackgroundResource(R.drawable.btn_anniu_nor1);
			break;
		// Same toggle as tv_1, for index 1.
		case R.id.tv_2:
			if(page==0){
				if(goals[1]==0){
					goals[1]=1;
					im_2.setVisibility(View.VISIBLE);
					tv_2.setTextColor(0xffffffff);
					tv_2.setBackgroundResource(R.drawable.btn_renwu_end);
				}else{
					goals[1]=0;
					im_2.setVisibility(View.INVISIBLE);
					tv_2.setTextColor(mContext.getResources().getColor(R.color.c66dd77));
					tv_2.setBackgroundResource(R.drawable.btn_renwumubiao_weixuanzhong);
				}
			}else{
				if(interests[1]==0){
					interests[1]=1;
					im_2.setVisibility(View.VISIBLE);
					tv_2.setTextColor(0xffffffff);
					tv_2.setBackgroundResource(R.drawable.btn_renwu_end);
				}else{
					interests[1]=0;
					im_2.setVisibility(View.INVISIBLE);
					tv_2.setTextColor(mContext.getResources().getColor(R.color.c66dd77));
					tv_2.setBackgroundResource(R.drawable.btn_renwumubiao_weixuanzhong);
				}
			}
			send.setBackgroundResource(R.drawable.btn_anniu_nor1);
			break;
		// Same toggle as tv_1, for index 2.
		case R.id.tv_3:
			if(page==0){
				if(goals[2]==0){
					goals[2]=1;
					im_3.setVisibility(View.VISIBLE);
					tv_3.setTextColor(0xffffffff);
					tv_3.setBackgroundResource(R.drawable.btn_renwu_end);
				}else{
					goals[2]=0;
					im_3.setVisibility(View.INVISIBLE);
					tv_3.setTextColor(mContext.getResources().getColor(R.color.c66dd77));
					tv_3.setBackgroundResource(R.drawable.btn_renwumubiao_weixuanzhong);
				}
			}else{
				if(interests[2]==0){
					interests[2]=1;
					im_3.setVisibility(View.VISIBLE);
					tv_3.setTextColor(0xffffffff);
					tv_3.setBackgroundResource(R.drawable.btn_renwu_end);
				}else{
					interests[2]=0;
					im_3.setVisibility(View.INVISIBLE);
					tv_3.setTextColor(mContext.getResources().getColor(R.color.c66dd77));
					tv_3.setBackgroundResource(R.drawable.btn_renwumubiao_weixuanzhong);
				}
			}
			send.setBackgroundResource(R.drawable.btn_anniu_nor1);
			break;
		default:
			break;
		}
		// Runs after every case that breaks out of the switch: row taps, the send step from page 0
		// to 1, and other ids.
		changeUiButton();
	}
	/**
	 * Shows the active send style only while the current page has at least one pick. Page 2 falls
	 * into the else branch and reads interests[].
	 */
	private void changeUiButton(){
		// Any page other than 0 falls to the interests check below.
		System.out.println("page:"+page);
		if(page==0){
			if(goals[0]==1||goals[1]==1||goals[2]==1){
				send.setBackgroundResource(R.drawable.btn_anniu_nor1);
			}else{
				send.setBackgroundResource(R.drawable.btn_anniu_nor2);
			}
		}else{
			if(interests[0]==1||interests[1]==1||interests[2]==1){
				send.setBackgroundResource(R.drawable.btn_anniu_nor1);
			}else{
				send.setBackgroundResource(R.drawable.btn_anniu_nor2);
			}
		}
	}
	@Override
	public void onLeftButtonClick() {
		onBackPressed();
	}
	/**
	 * Only page 1 goes back. Page 0's picks are redrawn from goals[], which page 1 never changes,
	 * and interests[] keeps its values for the next visit. On page 0 or 2 only changeUiButton
	 * runs.
	 */
	public void onBackPressed(){
		if(page==1){
			page=0;
			mActionBar.getLeftButton().setVisibility(View.INVISIBLE);
			if(goals[0]==1){
				im_1.setVisibility(View.VISIBLE);
				tv_1.setTextColor(0xffffffff);
				tv_1.setBackgroundResource(R.drawable.btn_renwu_end);
			}else{
				im_1.setVisibility(View.INVISIBLE);
				tv_1.setTextColor(mContext.getResources().getColor(R.color.c66dd77));
				tv_1.setBackgroundResource(R.drawable.btn_renwumubiao_weixuanzhong);
			}
			if(goals[1]==1){
				im_2.setVisibility(View.VISIBLE);
				tv_2.setTextColor(0xffffffff);
				tv_2.setBackgroundResource(R.drawable.btn_renwu_end);
			}else{
				im_2.setVisibility(View.INVISIBLE);
				tv_2.setTextColor(mContext.getResources().getColor(R.color.c66dd77));
				tv_2.setBackgroundResource(R.drawable.btn_renwumubiao_weixuanzhong);
			}
			if(goals[2]==1){
				im_3.setVisibility(View.VISIBLE);
				tv_3.setTextColor(0xffffffff);
				tv_3.setBackgroundResource(R.drawable.btn_renwu_end);
			}else{
				im_3.setVisibility(View.INVISIBLE);
				tv_3.setTextColor(mContext.getResources().getColor(R.color.c66dd77));
				tv_3.setBackgroundResource(R.drawable.btn_renwumubiao_weixuanzhong);
			}
			// Texts are swapped last; the row styles above do not depend on them.
			mActionBar.setTitle(goalTexts[0]);
			title1.setText(goalTexts[1]);
			title2.setText(goalTexts[2]);
			tv_1.setText(goalTexts[3]);
			tv_2.setText(goalTexts[4]);
			tv_3.setText(goalTexts[5]);
		}
		// Runs on every page so the send style matches the page now shown.
		changeUiButton();
	}
}
