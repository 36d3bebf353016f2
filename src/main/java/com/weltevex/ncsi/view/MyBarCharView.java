/*
 * Draws a horizontal bar chart. setData parses each value as an integer and rounds the largest up
 * to a scale maximum split into five equal tick labels. It then sets the view height to 40dp per
 * row plus 80dp and restarts a two-second grow animation. onMeasure fixes the paddings and records
 * width and height, and onDraw uses these to lay out the top value axis, grid lines, row names and
 * bars, each drawn at its full length times the animator's progress. A confirmed single tap, taken
 * only after the animation ends, stores the touch point. The next draw then finds the bar whose
 * thickness band holds that y and covers it with a dark strip and a bubble showing its value.
 */
package com.weltevex.ncsi.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Checkable;
import android.widget.Scroller;

import app.config.AppUtils;

import java.io.Serializable;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

/**
 * 水平柱状图
 */
public class MyBarCharView extends View {

	/**
	 * 静态参数
	 */
	private final static float XY_AXIS_STROKE_WIDTH = 2.5f;
	/**
	 * Used in dp both as the default tick spacing and as the left and right padding set in
	 * onMeasure.
	 */
	private final static int X_AND_Y_PANDING = 50;

	public Context context;
	public int width;
	public int height;

	public int xPointPadding;
	public Paint axisPaint, gridPaint;
	public TextPaint axisTextPaint, labelPaint;
	public Paint barPaint, areaPaint, shadowPaint;
	public GestureDetector gestureDetector;
	public StaticLayout layout;
	public Path gridPath;
	public Path bubblePath;
	public Path areaPath;
	public Display display;
	public DisplayMetrics metrics;
	public PathMeasure pathMeasure;
	public ValueAnimator animator;
	public Path segmentPath;
	/**
	 * Top of the value scale computed by setData; once labels is filled its last entry equals this
	 * number, and bar lengths are scaled against that entry.
	 */
	public int maxValue; // y轴最大值
	public int rowHeight; // 行高
	public int bubblePadding;

	// 柱点坐标集合
	public List<BarPoint> points;
	// y轴分段线
	public List<String> labels;
	public List<Integer> values;
	public LinkedHashMap<String, String> data; // 数据

	/**
	 * Last confirmed tap in view coordinates; both zero means no bar is selected, and setData
	 * resets them to hide the bubble.
	 */
	public float touchX, touchY;
	public float rowY; // 绘制柱形的y坐标
	public float pathLength;
	/**
	 * Animator fraction from 0 to 1 that scales every bar's drawn length.
	 */
	public float animProgress;
	public String[] barColors = {"#00b1fe", "#438ac9", "#21ae37", "#a30100", "#009a43", "#e4c903"};
	public String yUnitText;

	public MyBarCharView(Context context) {
		this(context, null);
	}

	public MyBarCharView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.values = new ArrayList<>();
		this.initView(context);
	}

	public final void initView(Context context) {
		// 屏幕宽高尺寸
		display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				// Taps are dropped while the grow animation runs; the stored point is read only by
				// onDraw, which postInvalidate schedules.
				if (!animator.isRunning()) {
					touchX = e.getX();
					touchY = e.getY();
					postInvalidate();
				}
				return super.onSingleTapConfirmed(e);
			}

		});
		gestureDetector.setIsLongpressEnabled(false);
		new Scroller(context);
		points = new ArrayList<BarPoint>();
		labels = new ArrayList<String>();
		yUnitText = "(次/渠道)";
		data = new LinkedHashMap<>();
		areaPath = new Path();
		// 柱形图
		barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		barPaint.setAntiAlias(true);
		// Bars are drawn as a 35px stroke along a horizontal path, so this width is both the bar
		// thickness and the tap band used in onDraw.
		barPaint.setStrokeWidth(35); // 栏目条宽度
		barPaint.setStyle(Paint.Style.FILL_AND_STROKE);

		bubblePath = new Path();
		shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		shadowPaint.setColor(Color.parseColor("#000000"));
		shadowPaint.setAlpha(70);
		shadowPaint.setAntiAlias(true);
		shadowPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		shadowPaint.setStrokeWidth(2);
		// 坐标轴
		axisPaint = new Paint();
		axisPaint.setColor(Color.parseColor("#333333"));
		axisPaint.setStrokeWidth(XY_AXIS_STROKE_WIDTH);
		axisPaint.setAntiAlias(true);
		axisPaint.setTextSize((int) (10 * metrics.density));
		axisPaint.setTextAlign(Paint.Align.LEFT);
		// 单位文字
		axisTextPaint = new TextPaint();
		axisTextPaint.setColor(Color.parseColor("#999999"));
		axisTextPaint.setStrokeWidth(XY_AXIS_STROKE_WIDTH);
		axisTextPaint.setAntiAlias(true);
		axisTextPaint.setTextSize((int) (10 * metrics.density));
		axisTextPaint.setTextAlign(Paint.Align.CENTER);
		// 柱状图y对应的文字
		labelPaint = new TextPaint();
		labelPaint.setColor(Color.parseColor("#333333"));
		labelPaint.setStrokeWidth(XY_AXIS_STROKE_WIDTH);
		labelPaint.setAntiAlias(true);
		labelPaint.setTextSize((int) (10 * metrics.density));
		labelPaint.setTextAlign(Paint.Align.CENTER);
		// 区域范围黑色区域
		areaPaint = new Paint();
		areaPaint.setStrokeWidth(35);
		areaPaint.setColor(Color.parseColor("#000000"));
		areaPaint.setAntiAlias(true);
		areaPaint.setAlpha(70);
		areaPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		// 网格
		gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		gridPaint.setAntiAlias(true);
		gridPaint.setColor(Color.parseColor("#cccccc"));
		gridPaint.setStyle(Paint.Style.STROKE);
		gridPaint.setStrokeWidth(1);
		gridPath = new Path();
		// 每个坐标的间距
		if (xPointPadding == 0) {
			xPointPadding = AppUtils.dpToPx(context, X_AND_Y_PANDING);
		}
		bubblePadding = AppUtils.dpToPx(context, 10);

		pathMeasure = new PathMeasure();
		// Runs from 0 to 1 once over 2000ms, redrawing on each update; setData restarts it so the
		// bars regrow for new data.
		animator = ValueAnimator.ofFloat(0, 1);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				animProgress = (Float) animation.getAnimatedValue();
				postInvalidate();
			}
		});
		animator.setDuration(2000);
		animator.setRepeatCount(0);
		animator.start();

	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Nothing is drawn until setData has produced both rows and tick labels.
		if (labels.size() <= 0 || data.size() <= 0) return ;

		// 每栏占据的高度
		rowHeight = (height - AppUtils.dpToPx(context, 40) - getPaddingBottom()) / data.size();
		// ----绘制坐标轴---- //////////////////////////////////////////////////
		canvas.save();
		// 轴线
		canvas.drawLine(getLeft() + getPaddingLeft() + AppUtils.dpToPx(context, 4), AppUtils.dpToPx(context, 40), width, AppUtils.dpToPx(context, 40),
				axisPaint);
		// Both axes start 4dp right of the left padding, the origin that every bar, tick and grid
		// line is measured from.
		canvas.drawLine(getLeft() + getPaddingLeft() + AppUtils.dpToPx(context, 4), height, getLeft() + getPaddingLeft() + AppUtils.dpToPx(context, 4),
				AppUtils.dpToPx(context, 40), axisPaint);
		canvas.restore();

		// 绘制单位
		canvas.save();
		layout = new StaticLayout(yUnitText, axisTextPaint, getPaddingRight(), Layout.Alignment.ALIGN_NORMAL, 1.0F, 0f, false);
		// 视图宽度减去单位文字宽度的一半后，按刻度数平均分割
		xPointPadding = (int) ((width - getLeft() - getPaddingLeft() - getPaddingRight() - (layout.getWidth() / 2f)) / labels.size());
		canvas.translate(width - (layout.getWidth() / 2f), getPaddingTop());
		layout.draw(canvas);
		canvas.restore();
		// 绘制x坐标的刻度和网格
		canvas.save();
		// Full pixel length of the scale; the last tick sits at origin + sumWidth.
		float sumWidth = labels.size() * xPointPadding;
		for (int i = 0; i < labels.size(); i++) {
			// 绘制x轴对应的刻度标签
			layout = new StaticLayout(labels.get(i), labelPaint, xPointPadding, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0f, false);
			canvas.translate(getLeft() + getPaddingLeft() + AppUtils.dpToPx(context, 4) + xPointPadding * (i + 1), getPaddingTop());
			layout.draw(canvas);
			// Restoring and saving again undoes the translate, so each label is placed from the
			// view origin.
			canvas.restore();
			canvas.save();
			// 绘制网格
			gridPath.reset();
			gridPath.moveTo(getLeft() + AppUtils.dpToPx(context, 4) + getPaddingLeft() + xPointPadding * (i + 1), AppUtils.dpToPx(context, 40));
			gridPath.lineTo(getLeft() + AppUtils.dpToPx(context, 4) + getPaddingLeft() + xPointPadding * (i + 1), height);
			canvas.drawPath(gridPath, gridPaint);
		}
		canvas.restore();
		// ---绘制柱形图---- //////////////////////////////////////////////////
		canvas.save();
		points.clear();
		int index = 0;
		for (String key : data.keySet()) {
			// Row centres begin at 35dp plus one row height, so the first bar sits one row below
			// the top axis.
			rowY = AppUtils.dpToPx(context, 35) + rowHeight * (index + 1);
			// 边线点
			BarPoint point = new BarPoint();
			// Scales the value against the last tick label; value 237, scale 300 and sumWidth 705
			// put the bar end 237 / 300 * 705 = 556.95px right of the origin.
			point.setPosX(getLeft() + getPaddingLeft() + AppUtils.dpToPx(context, 4)
					+ Float.parseFloat(data.get(key)) / Float.parseFloat(labels.get(labels.size() - 1)) * sumWidth);
			point.setPosY(rowY);
			point.setLabel(data.get(key));
			point.setNote(key);
			points.add(point);
			// y轴刻度显示
			layout = new StaticLayout(key, labelPaint, getPaddingLeft(), Layout.Alignment.ALIGN_NORMAL, 1.0F, 0f, false);
			// 以柱形的y坐标垂直居中绘制
			canvas.translate(getLeft() + getPaddingLeft() - (getPaddingLeft() / 2f), rowY - (layout.getHeight() / 2f));
			layout.draw(canvas);
			canvas.restore();
			canvas.save();
			// 画柱形条
			areaPath.reset();
			areaPath.moveTo(getLeft() + getPaddingLeft() + AppUtils.dpToPx(context, 4), rowY);
			areaPath.lineTo(getLeft() + getPaddingLeft() + AppUtils.dpToPx(context, 4)
					+ Float.parseFloat(data.get(key)) / Float.parseFloat(labels.get(labels.size() - 1)) * sumWidth, rowY);
			// Colours cycle through the six entries by row index.
			barPaint.setColor(Color.parseColor(barColors[index % barColors.length]));
            // 测量路径到Path对象
			pathMeasure.setPath(areaPath, false);
			pathLength = pathMeasure.getLength();
			segmentPath = new Path();
			segmentPath.reset();
			segmentPath.lineTo(0, 0);
			float stopD = pathLength * animProgress;
			// Only the first animProgress share of the bar path is copied into segmentPath, so
			// bars grow out from the axis as the animator advances.
			pathMeasure.getSegment(0, stopD, segmentPath, true);
			canvas.drawPath(segmentPath, barPaint);
			canvas.restore();
			canvas.save();
			index++;
		}
		canvas.restore();
		// 绘制对应栏目的黑色区域和泡泡
		canvas.save();
		// The bubble appears only after a tap, and a tap landing exactly on x or y zero counts as
		// no tap.
		if (touchX != 0f && touchY != 0f) {
			// 气泡文字的宽度
			int bubbleWidth = 2 * xPointPadding - AppUtils.dpToPx(context, 25);
			bubblePath.reset();
			areaPath.reset();
			for (int i = 0; i < points.size(); i++) {
					// Only y is tested: a tap anywhere along the row within half the stroke width
					// (17.5px) of the bar centre selects it.
					if (touchY >= (points.get(i).getPosY() - (barPaint.getStrokeWidth() / 2f))
							&& touchY <= (points.get(i).getPosY() + (barPaint.getStrokeWidth() / 2f))) {
						// 文字输出数据：柱形对应的数据
						layout = new StaticLayout("服务人次：" + points.get(i).getLabel(), labelPaint, bubbleWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0f, false);
						float layoutHeight = layout.getHeight();
						float pathHeight = bubblePadding + layoutHeight;
						// With padding p and text height L, the text spans posY - 1.5p - L to posY
						// - 1.5p while the bubble box spans posY - 2p - L to posY - p, leaving p/2
						// above and below the text.
						canvas.translate(points.get(i).getPosX(), points.get(i).getPosY() - ((pathHeight / 2) + (layoutHeight / 2) + bubblePadding)); // 文字的y轴位置
						// The outline is built in view coordinates: a box above the bar end with a
						// 10dp-wide pointer whose tip is the bar end itself.
						bubblePath.moveTo(points.get(i).getPosX() - ((bubblePadding + bubbleWidth) / 2f), points.get(i).getPosY() - pathHeight - bubblePadding);
						bubblePath.lineTo(points.get(i).getPosX() + ((bubblePadding + bubbleWidth) / 2f),
								points.get(i).getPosY() - pathHeight - bubblePadding);
						bubblePath.lineTo(points.get(i).getPosX() + ((bubblePadding + bubbleWidth) / 2f), points.get(i).getPosY() - bubblePadding);
						bubblePath.lineTo(points.get(i).getPosX() + AppUtils.dpToPx(context, 5), points.get(i).getPosY() - bubblePadding);
						bubblePath.lineTo(points.get(i).getPosX(), points.get(i).getPosY());
						bubblePath.lineTo(points.get(i).getPosX() - AppUtils.dpToPx(context, 5), points.get(i).getPosY() - bubblePadding);
						bubblePath.lineTo(points.get(i).getPosX() - ((bubblePadding + bubbleWidth) / 2f), points.get(i).getPosY() - bubblePadding);
						bubblePath.lineTo(points.get(i).getPosX() - ((bubblePadding + bubbleWidth) / 2f), points.get(i).getPosY() - pathHeight);
						// 绘制气泡包围的文字
						layout.draw(canvas);
						// 栏目中对应的部分黑色区域
						areaPath.moveTo(getLeft() + getPaddingLeft() + AppUtils.dpToPx(context, 4), points.get(i).getPosY());
						areaPath.lineTo(points.get(i).getPosX(), points.get(i).getPosY());
						// Restoring drops the text translation, so the strip and bubble paths
						// below are drawn untranslated.
						canvas.restore();
						canvas.save();
					}
			}
			areaPath.close();
			canvas.drawPath(areaPath, areaPaint);
			bubblePath.close();
			// Rounds the bubble's corners with a 4px radius.
			shadowPaint.setPathEffect(new CornerPathEffect(4));
			canvas.drawPath(bubblePath, shadowPaint);
		}
		canvas.restore();
	}

	/**
	 * 计算两数之比，保留两位小数
	 */
	public static String formatRatio(int value, int divisor) {
		// Rounds up at two decimals with a dot whatever the locale, for example 237 and 100 give
		// "2.37" and 1001 and 1000 give "1.01", so the axis maximum stays above the value.
		DecimalFormat format = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ROOT));
		format.setRoundingMode(RoundingMode.CEILING);
		return format.format((float) value / divisor);
	}

	@Override
	public void onLayout(boolean changed, int l, int t, int r, int b) {

	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Paddings are reset on every measure: 50dp at the sides, 20dp at the top for tick labels
		// and 40dp at the bottom; onDraw reads them as layout margins.
		setPadding(AppUtils.dpToPx(context, X_AND_Y_PANDING), AppUtils.dpToPx(context, 20), AppUtils.dpToPx(context, X_AND_Y_PANDING),
				AppUtils.dpToPx(context, 40));
		// Spec sizes are taken as they come whatever the mode, and onDraw sizes everything from
		// these fields.
		width = MeasureSpec.getSize(widthMeasureSpec);
		height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true keeps the whole gesture stream coming, so the detector can confirm single
		// taps.
		gestureDetector.onTouchEvent(event);
		return true;
	}

	/**
	 * 柱点类
	 *
	 */
	public class BarPoint implements Serializable, Checkable {

		/**
		 * posX is the bar end at full length, not the animated one, and posY is the bar's centre
		 * line; both are rebuilt on every draw for hit testing.
		 */
		public float posX; // x
		public float posY; // y
		public String label; // 文字说明
		public boolean checked;

		public BarPoint() {
			this.checked = false;
		}

		public float getPosX () {
			return posX;
		}

		public void setPosX (float posX) {
			this.posX = posX;
		}

		public String getLabel() {
			return label;
		}

		public void setLabel(String label) {
			this.label = label;
		}

		public void setNote(String note) {
		}

		public float getPosY () {
			return posY;
		}

		public void setPosY (float posY) {
			this.posY = posY;
		}

		@Override
		public boolean isChecked() {
			return checked;
		}

		@Override
		public void setChecked(boolean checked) {
			if (this.checked != checked) {
				this.checked = checked;
			}
		}

		@Override
		public void toggle() {
			setChecked(!checked);
		}
	}

	/**
	 * Each value must be an integer string, or Integer.parseInt throws; the view must already have
	 * layout params, because its height is rewritten below.
	 */
	public void setData(LinkedHashMap<String, String> newData) {
		this.data.clear();
		this.data.putAll(newData);
		this.values.clear();
		// On empty input labels keep their old contents, but onDraw still draws nothing because
		// data is empty.
		if (this.data.size() <= 0) return ;
		for (String key : data.keySet()) {
			values.add(Integer.parseInt(data.get(key)));
		}
		// Sorted only so that the last element is the largest value.
		Collections.sort(values); // 从小到大
		labels.clear();

		// 从最大的人次找出对应分辨率
		int max = Math.max(1, values.get(values.size() - 1)); // 最大人次，全为0时按1
		// 最大人次的位数
		int digits = String.valueOf(values.get(values.size() - 1)).length();
		if (digits == 1) {
			digits++; // 保证最小10
		}
		StringBuilder builder = new StringBuilder("1");
		// 1后面0的个数
		for (int i = 1; i < digits; i++) {
			builder.append("0");
		}
		// 计算出y轴最大值
		maxValue = (int) (Math.ceil(Float.parseFloat(formatRatio(max, Integer.parseInt(builder.toString()))))
				* Integer.parseInt(builder.toString()));
		// 分段的倍数
		for (int i = 5; i <= 7; i++) {
			if (maxValue % i == 0) {
				// 满足以下任一条件：1.最大值为10
				// 2.每段值为个位数
				// 3.每段值以0结尾
				if (maxValue == 10
						|| String.valueOf(maxValue / i).length() == 1
						|| String.valueOf(String.valueOf(maxValue / i).charAt(String.valueOf(maxValue / i).length() - 1)).equals("0")) {
					for (int j = 1; j <= i; j++) {
						labels.add(String.valueOf((maxValue / i) * j));
					}
					break;
				} else {
					maxValue += 10;
					// 重新从5开始尝试
					i = 4;
				}
			} else {
				if (maxValue == 10) {
					i = 6;
				} else {
					maxValue += 10;
					// 重新从5开始尝试
					i = 4;
				}
			}
			// The success branch breaks before this clear, so only the accepted labels survive.
			labels.clear();
		}
		// 设置y轴总高度和动态数据
		ViewGroup.LayoutParams layoutParams = getLayoutParams();
		// 40dp a row, plus the 40dp above the top axis and the 40dp bottom padding that onDraw leaves out
		layoutParams.height = data.size() == 0 ? AppUtils.dpToPx(context, 200) : data.size() * AppUtils.dpToPx(context, 40) + AppUtils.dpToPx(context, 80);
		setLayoutParams(layoutParams);
		// Clearing the tap hides any bubble left from the previous data.
		touchX = 0f;
		touchY = 0f;
		animator.start();
		postInvalidate();
	}

	/**
	 * 设置每一个坐标的间距，默认50dp
	 */
	public void setXPointPanding(int xPointPadding) {
		// onDraw recomputes xPointPadding from the view width before drawing.
		this.xPointPadding = xPointPadding;
	}

	/**
	 * 设置y轴平分的份数，当前未生效
	 */
	public void setYDivided(int count) {

	}

	/**
	 * 设置y轴的单位文字，默认“(次/渠道)”
	 */
	public void setYUnitText(String text) {
		// Drawn at the top right, wrapped to the width of the right padding.
		this.yUnitText = text;
	}

}
