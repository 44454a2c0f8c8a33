/*
 * Draws the growth-record screen with three charts: a pie of two ability scores, a stacked bar
 * chart of each day's tasks this week, and a line chart comparing the cumulative weekly score
 * against a fixed target curve. onActivityCreated sets up the pie and bar charts and draws an
 * empty bar chart. donetStart fetches Get_user_score_task and passes the result to setPieData,
 * setBarData and setLineData. The line chart and its text views are looked up only inside
 * setLineData, so they exist only after a fetch succeeds. Each chart setter reuses the chart's
 * existing data sets when they exist, and otherwise builds new ones.
 */
package com.telnero.app.biz.babydata;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.Legend.LegendForm;
import com.github.mikephil.charting.components.Legend.LegendPosition;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.XAxis.XAxisPosition;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.components.YAxis.AxisDependency;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.LineDataSet.Mode;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.AxisValueFormatter;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.telnero.app.R;
import com.telnero.app.api.get_user_score_task.Get_user_score_task;
import com.telnero.app.api.get_user_score_task.model.AbilityScoreBean;
import com.telnero.app.api.get_user_score_task.model.HappyScoreBean;
import com.telnero.app.api.get_user_score_task.model.ScoreInfoBean;
import com.telnero.app.api.get_user_score_task.model.TaskLoadingBean;
import com.telnero.app.biz.tab.TabActivity;
import com.bradanix.apps.net.ApiBase;
import com.bradanix.apps.net.ApiListener;
import com.bradanix.apps.ui.fragment.ActionBarFragment;
import com.bradanix.apps.util.DateTimeUtil;
import com.bradanix.apps.util.SharedPreferencesUtil;
import com.bradanix.apps.util.ToastUtil;

import java.util.ArrayList;
import java.util.Calendar;

public class BabyDataFragment extends ActionBarFragment {

	private PieChart mChart_p;
	private BarChart mChart_s;
	private TextView mTv_shenti;
	private TextView mTv_nengli;
	private TextView jindu_tv;
	/**
	 * Stays null, along with the five text views below, until initLineChart runs from setLineData.
	 */
	private LineChart mChart_l;
	private TextView kuailezhi;
	private TextView t_nengli;
	private TextView t_baba;
	private TextView t_mama;
	private TextView t_baobao;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// INVISIBLE rather than GONE, so the button keeps its space in the action bar.
		mActionBar.getLeftButton().setVisibility(View.INVISIBLE);
		initPieChart();
		initBarChart();
		// A null list takes the empty branch, which only refits and redraws the bar chart.
		setBarData(null);
	}

	/**
	 * Must run after onActivityCreated, because the callback writes into the charts set up there.
	 */
	public void donetStart() {
		new Get_user_score_task().get(mContext, false, false,
				new ApiListener() {

					@SuppressWarnings("static-access")
					@Override
					public void success(ApiBase api) {
						// The view is gone once the tab screen has been left.
						if (TabActivity.TAG.equalsIgnoreCase("TAB2") && getView() != null) {
							// The content becomes visible only once data has arrived and the TAB2
							// check has passed.
							getView().setVisibility(View.VISIBLE);
							Get_user_score_task data = (Get_user_score_task) api;

							ArrayList<AbilityScoreBean> abList = data.abList;
							int bodyScore = 0;
							int abilityScore = 0;

							// The entry titled "身体运动" (matched ignoring case) sets bodyScore.
							// Every other entry overwrites abilityScore, so the last one wins, and
							// a missing title leaves 0. Example: 身体运动 40, then two others with 25
							// and 30, gives 40 and 30.
							for (int i = 0; i < abList.size(); i++) {
								AbilityScoreBean bean = abList.get(i);
								if (bean.title.equalsIgnoreCase("身体运动")) {
									bodyScore = bean.ability_score;
								} else {
									abilityScore = bean.ability_score;
								}
							}

							setPieData(bodyScore, abilityScore);

							ArrayList<TaskLoadingBean> tList = data.tList;
							setBarData(tList);

							setLineData(data.hsBean);
						}
					}

					@Override
					public void failure(ApiBase api) {
						// The toast shows the status message the API returned.
						ToastUtil.show(mContext, api.getStatusMessage());
					}
				});
	}

	/**
	 * A null or empty list only refits and redraws the chart, and leaves the title text unchanged.
	 */
	private void setBarData(ArrayList<TaskLoadingBean> tList) {
		if (tList != null && !tList.isEmpty()) {
			int size = tList.size();
			int[] shiJianDate = new int[size];

			for (int i = 0; i < size; i++) {
				TaskLoadingBean bean = tList.get(i);
				// The last two characters of the date become the day number, so a date ending in
				// "09" gives 9. A non-numeric tail makes Integer.parseInt throw
				// NumberFormatException.
				String substring = bean.date.substring(bean.date.length() - 2);
				shiJianDate[i] = Integer.parseInt(substring);
			}

			ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();

			for (int i = 0; i < size; i++) {
				TaskLoadingBean bean = tList.get(i);
				// The fifth stack segment tops each bar up to 7 and is drawn transparent, so only
				// the four task counts show. Example: 2, 1, 1 and 0 give other = 3. Counts summing
				// above 7 make it negative.
				int other = 7 - bean.ability_task - bean.father_task
						- bean.mother_task - bean.baby_task;

				yVals1.add(new BarEntry(shiJianDate[i], new float[] {
						bean.ability_task, bean.father_task, bean.mother_task,
						bean.baby_task, other }));
			}
			BarDataSet set1;
			// When a data set already exists, its values are replaced and both the data and the
			// chart are notified so the axes are recalculated. Otherwise a new set is built with a
			// bar width of 0.4.
			if (mChart_s.getData() != null
					&& mChart_s.getData().getDataSetCount() > 0) {
				set1 = (BarDataSet) mChart_s.getData()
						.getDataSetByIndex(0);
				set1.setValues(yVals1);
				mChart_s.getData().notifyDataChanged();
				mChart_s.notifyDataSetChanged();
			} else {
				set1 = new BarDataSet(yVals1, "");

				// The five colours line up with the five stack values in order: ability, father,
				// mother, baby, remainder.
				set1.setColors(BAR_COLORS);

				ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
				dataSets.add(set1);
				BarData data = new BarData(dataSets);
				data.setBarWidth(.4f);
				mChart_s.setData(data);
			}
			set1.setDrawValues(false);
			mChart_s.setFitBars(true);
			mChart_s.invalidate();

			// Calendar.MONTH counts from zero, hence the +1. The current month labels both ends of
			// the range.
			int month = Calendar.getInstance().get(Calendar.MONTH) + 1;

			// Uses the first and last day in list order. Example: days 9 and 15 in month 5 give
			// "本周任务进度（5月9日-5月15日）".
			String title = "本周任务进度（" + month + "月" + shiJianDate[0] + "日-"
					+ month + "月" + shiJianDate[shiJianDate.length - 1] + "日）";
			jindu_tv.setText(title);
		} else {
			mChart_s.setFitBars(true);
			mChart_s.invalidate();
		}
	}

	/**
	 * The last colour has zero alpha, which hides the remainder segment. The pie reuses the first
	 * and fourth colours.
	 */
	public static final int[] BAR_COLORS = { Color.rgb(253, 204, 16),
			Color.rgb(47, 184, 252), Color.rgb(248, 100, 100),
			Color.rgb(102, 221, 119), Color.argb(0, 0, 0, 0) };

	/**
	 * Draws two slices, body first and then ability. Because initPieChart turns on percent mode,
	 * the slices show shares of the sum: 40 and 60 become 40% and 60%.
	 */
	private void setPieData(int shenti, int neng) {

		ArrayList<PieEntry> entries = new ArrayList<PieEntry>();
		PieDataSet dataSet = new PieDataSet(entries, "");
		dataSet.setSliceSpace(3f);
		dataSet.setSelectionShift(5f);

		entries.add(new PieEntry(shenti));
		entries.add(new PieEntry(neng));

		ArrayList<Integer> colors = new ArrayList<Integer>();

		colors.add(Color.rgb(253, 204, 16));
		colors.add(Color.rgb(102, 221, 119));

		dataSet.setColors(colors);

		PieData data = new PieData(dataSet);
		data.setValueFormatter(new PercentFormatter());
		data.setValueTextSize(11f);
		// Slice values are drawn transparent, so the raw scores appear only in the two text views
		// below.
		data.setValueTextColor(Color.TRANSPARENT);

		mChart_p.setData(data);

		// undo all highlights
		mChart_p.highlightValues(null);

		mChart_p.invalidate();

		// These views are looked up on every call rather than once in initPieChart.
		mTv_shenti = (TextView) getView().findViewById(R.id.shenti_num);
		mTv_nengli = (TextView) getView().findViewById(R.id.nengli_num);
		mTv_shenti.setText(shenti + "");
		mTv_nengli.setText(neng + "");
	}

	/**
	 * Calls initLineChart on every call, to configure the chart and find the text views before
	 * they are written.
	 */
	private void setLineData(HappyScoreBean hsBean) {
		initLineChart();
		// A missing or empty stored "score" is shown as "0".
		String score = SharedPreferencesUtil.getStringValue(mContext,
				"score");
		if (TextUtils.isEmpty(score)) {
			score = "0";
		}
		kuailezhi.setText(score + "");
		t_nengli.setText(hsBean.ability_task + "个");
		t_baba.setText(hsBean.father_task + "个");
		t_mama.setText(hsBean.mother_task + "个");
		t_baobao.setText(hsBean.baby_task + "个");

		final ArrayList<ScoreInfoBean> scoreList = hsBean.scoreList;
		// No weeks, no curve.
		if (scoreList.isEmpty()) return;
		int[] cumulative = new int[scoreList.size()];

		// cumulative scores up to the current date
		int weeksSoFar = 0;
		// Adds up user_score for each week whose date has been reached, and stops at the first
		// future week. This assumes the list is in date order. Example: scores 10, 20, 5 with the
		// third week still ahead give cumulative [10, 30, 0] and weeksSoFar = 2.
		for (int i = 0; i < scoreList.size(); i++) {
			long weekDate = DateTimeUtil.getTimeMills(scoreList.get(i).date);
			long now = DateTimeUtil.getCurrentTime();
			if (now >= weekDate) {
				if (i >= 1) {
					cumulative[i] = cumulative[i - 1] + scoreList.get(i).user_score;
				} else {
					cumulative[i] = scoreList.get(i).user_score;
				}
				weeksSoFar = i + 1;
			} else {
				break;
			}
		}

		XAxis xAxis = mChart_l.getXAxis();
		// Each x value is used as an index into scoreList, so every entry's x must be its list
		// position. Example: x = 2 shows "W" plus the week of the third entry.
		xAxis.setValueFormatter(new AxisValueFormatter() {
			@Override
			public String getFormattedValue(float value, AxisBase axis) {
				return "W" + scoreList.get((int) value).week;
			}

			@Override
			public int getDecimalDigits() {
				return 0;
			}

		});

		int counts = scoreList.size();

		ArrayList<Entry> yVals1 = new ArrayList<Entry>();
		// Both curves start at the first week's total plus 30, and the target then rises by fixed
		// steps. Example: cumulative[0] = 10 gives 40, 70, 110, 140, 200, 220, 250. If the first
		// week is still ahead, r is 30.
		int r = cumulative[0] + 30;
		int[] target = { r, r + 30, r + 70, r + 100, r + 160, r + 180, r + 210 };

		// The target curve has seven points; later weeks get none.
		for (int i = 0; i < counts && i < target.length; i++) {
			yVals1.add(new Entry(i, target[i]));
		}

		ArrayList<Entry> yVals2 = new ArrayList<Entry>();
		for (int i = 0; i < weeksSoFar; i++) {
			// Shifted by the same 30, so week 0 of the actual curve sits exactly on the target's
			// first point.
			yVals2.add(new Entry(i, cumulative[i] + 30));
		}

		ArrayList<Entry> yVals3 = new ArrayList<Entry>();
		// A single point at height 1000 draws no line, but it pulls the left axis range up to at
		// least 1000.
		yVals3.add(new Entry(0, 1000));

		// The reuse path reads data sets 0, 1 and 2 as target, actual and ceiling, the order they
		// are added below.
		if (mChart_l.getData() != null
				&& mChart_l.getData().getDataSetCount() > 0) {

			LineDataSet set1 = (LineDataSet) mChart_l.getData()
					.getDataSetByIndex(0);
			LineDataSet set2 = (LineDataSet) mChart_l.getData()
					.getDataSetByIndex(1);
			set1.setValues(yVals1);
			set2.setValues(yVals2);
			LineDataSet set3 = (LineDataSet) mChart_l.getData()
					.getDataSetByIndex(2);
			set3.setValues(yVals3);
			mChart_l.getData().notifyDataChanged();
			mChart_l.notifyDataSetChanged();
		} else {

			LineDataSet set3;
			set3 = new LineDataSet(yVals3, "");

			set3.setAxisDependency(AxisDependency.LEFT);
			set3.setColor(0xff999999);
			set3.setCircleColor(Color.TRANSPARENT);
			set3.setLineWidth(1f);
			set3.setMode(Mode.CUBIC_BEZIER);
			set3.setCircleRadius(3f);
			set3.setFillAlpha(65);
			set3.setDrawCircleHole(false);
			set3.setDrawCircles(false);

			LineDataSet set1;

			set1 = new LineDataSet(yVals1, "");

			set1.setAxisDependency(AxisDependency.LEFT);
			set1.setColor(0xff999999);
			set1.setCircleColor(Color.TRANSPARENT);
			set1.setLineWidth(1f);
			set1.setMode(Mode.CUBIC_BEZIER);
			set1.setCircleRadius(3f);
			set1.setFillAlpha(65);
			set1.setDrawCircleHole(false);
			set1.setDrawCircles(false);

			LineDataSet set2;

			set2 = new LineDataSet(yVals2, "");

			set2.setAxisDependency(AxisDependency.LEFT);
			set2.setMode(Mode.CUBIC_BEZIER);
			set2.setColor(0xff66DD77);
			set2.setCircleColor(0xff66DD77);
			set2.setLineWidth(1f);
			set2.setCircleRadius(3f);
			set2.setFillAlpha(65);
			set2.setDrawCircleHole(false);
			set2.setHighLightColor(Color.rgb(244, 117, 117));

			ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();

			// The order target, actual, ceiling is what the reuse branch above depends on.
			dataSets.add(set1); // add the datasets
			dataSets.add(set2); // add the datasets
			dataSets.add(set3); // add the datasets

			// create a data object with the datasets
			LineData data = new LineData(dataSets);
			data.setValueTextColor(Color.TRANSPARENT);
			data.setValueTextSize(9f);

			// set data
			mChart_l.setData(data);
		}

	}

	private SpannableString generateCenterSpannableText() {

		SpannableString s = new SpannableString(
				"MPAndroidChart\ndeveloped by Philipp Jahoda");
		s.setSpan(new RelativeSizeSpan(1.7f), 0, 14, 0);
		s.setSpan(new StyleSpan(Typeface.NORMAL), 14, s.length() - 15, 0);
		s.setSpan(new ForegroundColorSpan(Color.GRAY), 14, s.length() - 15, 0);
		s.setSpan(new RelativeSizeSpan(.8f), 14, s.length() - 15, 0);
		s.setSpan(new StyleSpan(Typeface.ITALIC), s.length() - 14, s.length(),
				0);
		s.setSpan(new ForegroundColorSpan(ColorTemplate.getHoloBlue()),
				s.length() - 14, s.length(), 0);
		return s;
	}

	@Override
	public Object getTitleString() {
		return "成长记录";
	}

	@Override
	public int getContentView() {
		return R.layout.fragment_babydata;
	}

	/**
	 * The pie is configured non-rotating, with no tap highlight, a transparent hole, hidden entry
	 * labels and no legend, so only the coloured slices show.
	 */
	private void initPieChart() {
		mChart_p = (PieChart) getView().findViewById(R.id.controll_pie);
		mChart_p.setUsePercentValues(true);
		mChart_p.setDescription(" ");
		mChart_p.setExtraOffsets(5, 10, 5, 5);

		mChart_p.setDragDecelerationFrictionCoef(0.95f);

		mChart_p.setDrawHoleEnabled(true);
		mChart_p.setHoleColor(Color.TRANSPARENT);

		mChart_p.setTransparentCircleColor(Color.TRANSPARENT);
		mChart_p.setTransparentCircleAlpha(110);

		mChart_p.setHoleRadius(40f);
		mChart_p.setTransparentCircleRadius(40f);

		mChart_p.setDrawCenterText(false);

		mChart_p.setRotationAngle(70);
		mChart_p.setRotationEnabled(false);

		mChart_p.setHighlightPerTapEnabled(false);

		Legend l = mChart_p.getLegend();
		l.setPosition(LegendPosition.RIGHT_OF_CHART);
		l.setEnabled(false);

		mChart_p.setEntryLabelColor(Color.TRANSPARENT);
		mChart_p.setEntryLabelTextSize(12f);

	}

	/**
	 * The bar chart is configured fully non-interactive, with the right axis and legend off. This
	 * method also finds jindu_tv, which setBarData writes.
	 */
	private void initBarChart() {
		mChart_s = (BarChart) getView().findViewById(R.id.chart1);
		mChart_s.setOnChartValueSelectedListener(null);

		mChart_s.setDescription("");

		mChart_s.setMaxVisibleValueCount(40);

		mChart_s.setPinchZoom(false);
		mChart_s.setDrawGridBackground(false);
		mChart_s.setDrawBarShadow(false);
		mChart_s.setDrawValueAboveBar(false);
		mChart_s.setHighlightFullBarEnabled(false);

		// A floor of zero keeps stacked bars from starting below the baseline.
		mChart_s.getAxisLeft().setAxisMinValue(0f);
		XAxis xAxisb = mChart_s.getXAxis();
		xAxisb.setPosition(XAxis.XAxisPosition.BOTTOM);
		xAxisb.setDrawGridLines(false);

		mChart_s.setTouchEnabled(false);
		mChart_s.setDragEnabled(false);
		mChart_s.setScaleEnabled(false);

		mChart_s.getAxisRight().setDrawLabels(false);
		mChart_s.getAxisRight().setEnabled(false);
		mChart_s.getAxisRight().setDrawAxisLine(false);
		mChart_s.getAxisLeft().setDrawAxisLine(false);
		mChart_s.getXAxis().setDrawAxisLine(true);

		Legend lb = mChart_s.getLegend();
		lb.setPosition(LegendPosition.RIGHT_OF_CHART);
		lb.setEnabled(false);
		jindu_tv = (TextView) getView().findViewById(R.id.jindu_tv);
	}

	/**
	 * The line chart is configured non-interactive, with transparent left-axis labels and no
	 * legend.
	 */
	private void initLineChart() {
		mChart_l = (LineChart) getView().findViewById(R.id.chart3);
		mChart_l.setLogEnabled(false);
		mChart_l.setDescription("");
		mChart_l.setNoDataTextDescription(" ");

		mChart_l.setTouchEnabled(false);

		mChart_l.setDragDecelerationFrictionCoef(0.5f);
		mChart_l.setDragEnabled(false);
		mChart_l.setScaleEnabled(false);
		mChart_l.setDrawGridBackground(false);
		mChart_l.setHighlightPerDragEnabled(false);
		mChart_l.setPinchZoom(false);

		// set an alternative background color
		mChart_l.setBackgroundColor(Color.TRANSPARENT);

		Legend lx = mChart_l.getLegend();
		lx.setForm(LegendForm.LINE);
		lx.setTextSize(11f);
		lx.setTextColor(Color.WHITE);
		lx.setPosition(LegendPosition.BELOW_CHART_LEFT);
		lx.setEnabled(false);

		XAxis xAxis = mChart_l.getXAxis();
		xAxis.setTextSize(11f);
		xAxis.setTextColor(Color.BLACK);
		xAxis.setDrawGridLines(false);
		xAxis.setDrawAxisLine(false);
		xAxis.setPosition(XAxisPosition.BOTTOM);
		// A granularity of 1 keeps labels on whole values, which matches the int index cast in the
		// formatter.
		xAxis.setGranularity(1f);

		YAxis leftAxis = mChart_l.getAxisLeft();
		leftAxis.setTextColor(Color.TRANSPARENT);
		leftAxis.setAxisMinValue(0f);
		leftAxis.setDrawGridLines(true);
		leftAxis.setGranularityEnabled(true);
		leftAxis.setDrawAxisLine(true);
		leftAxis.setDrawZeroLine(true);
		// This later call wins over the earlier setDrawGridLines(true), so no grid lines are
		// drawn.
		leftAxis.setDrawGridLines(false);

		YAxis rightAxis = mChart_l.getAxisRight();
		rightAxis.setTextColor(Color.RED);
		rightAxis.setAxisMaxValue(900f);
		rightAxis.setAxisMinValue(-200f);
		rightAxis.setDrawGridLines(false);
		rightAxis.setDrawZeroLine(false);
		rightAxis.setGranularityEnabled(false);
		// With the right axis disabled, its 900 and -200 bounds are not drawn.
		rightAxis.setEnabled(false);

		// These views are assigned here, so setLineData can fill them only after calling this
		// method.
		kuailezhi = (TextView) getView().findViewById(R.id.kuailezhi);
		t_nengli = (TextView) getView().findViewById(R.id.t_nengli);
		t_baba = (TextView) getView().findViewById(R.id.t_baba);
		t_mama = (TextView) getView().findViewById(R.id.t_mama);
		t_baobao = (TextView) getView().findViewById(R.id.t_baobao);

	}

}
