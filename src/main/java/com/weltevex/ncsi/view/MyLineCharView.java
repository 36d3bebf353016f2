/*
 * Draws an animated line chart as a custom View: an x axis and y axis, dashed horizontal gridlines
 * with y labels, and one dot per entry that rises from the x axis to its value over one second.
 * Smoothed cubic segments join the dots, a gradient fills the area under them, and a single tap
 * shows a tooltip bubble for the nearest entry. setXData takes ordered label-to-value strings,
 * derives a rounded y maximum and its labels, clears any tap and restarts the animation. Each
 * onDraw pass sets spacing and plot height, then runs drawGrid, then drawLineChart, which rebuilds
 * points, then drawTooltip, which reads them. The animator writes animProgress and the gesture
 * listener writes touchX and touchY; each then requests a redraw.
 */
package com.weltevex.ncsi.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Shader;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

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
 * 折线图控件：带动画的曲线、网格及点击提示框
 */
public class MyLineCharView extends View {

    public Paint gridPaint;                        //画表数据格

    /**
     * Integer copies of the xData values, sorted ascending by setXData only to find the maximum;
     * nothing in the drawing code reads it.
     */
    public List<Integer> values = new ArrayList<>();

    /**
     * Insertion order decides left-to-right order of the points; each key is an x-axis caption and
     * each value must be an integer string, since setXData and drawLineChart parse it with
     * Integer.parseInt.
     */
    public LinkedHashMap<String, String> xData = new LinkedHashMap<>();  //x轴数值

    public List<String> yLabels;//y轴标签

    public Path gridLinePath;//网格线路径

    /**
     * Value that maps to the top of the plot area; setXData replaces it with the last y label, so
     * the highest label sits on the top gridline.
     */
    public int yTotal = 7000;//y轴最高值
    /**
     * Number of gridlines above the x axis; drawGrid reads one y label per line, so it must not
     * exceed yLabels.size().
     */
    public int yDivided = 7;//y轴等分

    /**
     * Rounded maximum worked out in setXData; it ends up equal to the last label and therefore to
     * yTotal.
     */
    public int yMax;//y轴取整后的最大值

    public Path guidePath;
    public Path segmentPath;
    public PathMeasure pathMeasure;
    public ValueAnimator animator;
    /**
     * Animation fraction from 0 to 1; drawLineChart places each dot this fraction of the way from
     * the x axis up to its value.
     */
    public float animProgress;
    public float pathLength;
    public float[] pointPos;

    /**
     * Set in every onDraw to the screen y of the x axis (view height minus bottom padding); values
     * are measured upward from it.
     */
    public float baseY;                    //y轴原点，即时计算得到，不能设置!!
    /**
     * A value equal to yTotal is drawn this many pixels above baseY.
     */
    public float plotHeight;//usable height

    /**
     * Integer pixel gap between neighbouring points, recomputed in each onDraw.
     */
    public int xSpacing;                   //x轴间距

    public Context context;

    public int viewWidth;
    public int viewHeight;

    public TextPaint labelTextPaint;
    public TextPaint unitTextPaint;
    public Paint axisPaint;
    public Paint leaderPaint;
    public String unitText;
    public StaticLayout layout;


    public Paint fillPaint;
    public Paint curvePaint;

    public LinearGradient areaGradient;

    /**
     * Screen positions of the entries at their final heights, not the animated ones; rebuilt in
     * every drawLineChart pass and read by drawTooltip in the same pass.
     */
    public List<DataPoint> points;

    public Path curvePath;

    public Path areaPath;

    public Paint ringPaint;

    public GestureDetector gestureDetector;

    public Path labelBoxPath;
    public Paint shadowPaint;
    public Paint segmentPaint;
    public Paint dotPaint;

    /**
     * 10dp in pixels; the tooltip bubble sits this far above its point, and it is added to the
     * bubble's width and to the text height.
     */
    public int labelGap;

    public DisplayMetrics displayMetrics;
    public Display display;


    public MyLineCharView(Context context) {
        this(context, null);
    }

    public MyLineCharView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setLayerType(LAYER_TYPE_SOFTWARE, null);
        this.context = context;
        initView(context);
    }

    public final void initView(Context context) {
        display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        //入口
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            // Taps are ignored while the rise animation runs, because the tooltip is placed on the
            // final positions in points while the dots are still moving; otherwise the tap
            // position is kept for drawTooltip.
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                //获取单击坐标
                if (!animator.isRunning()) {
                    touchX = e.getX();
                    touchY = e.getY();
                    postInvalidate();
                }
                return super.onSingleTapConfirmed(e);
            }
        });
        gestureDetector.setIsLongpressEnabled(false);

        points = new ArrayList<>();
        // Default caption drawn above the y axis; setYUnitText replaces it.
        unitText = "人/日";
        yLabels = new ArrayList<>();
        //底部
        labelBoxPath = new Path();
        //底部阴影
        shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        shadowPaint.setColor(Color.parseColor("#000000"));
        shadowPaint.setAlpha(70);
        //抗锯齿
        shadowPaint.setAntiAlias(true);
        //指定图形的绘制样式(描边、填充)
        shadowPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        //指定描边的宽度
        shadowPaint.setStrokeWidth(2);


        //曲线与x轴坐标围成的区域
        areaPath = new Path();
        //曲线与x轴坐标围成的区域颜色过渡Paint
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setColor(Color.parseColor("#00b0ff"));
        fillPaint.setAlpha(95);
        fillPaint.setAntiAlias(true);
        //指定图形的绘制样式(描边、填充)
        fillPaint.setStyle(Paint.Style.FILL);
        //指定描边的宽度
        fillPaint.setStrokeWidth(4);

        //xy坐标轴的画笔 xy坐标轴方向图标
        axisPaint = new Paint();
        axisPaint.setColor(Color.parseColor("#333333"));
        axisPaint.setStrokeWidth(2.5f);
        axisPaint.setAntiAlias(true);
        // Ten times the screen density gives a 10dp text size in pixels, for example 30px at
        // density 3.
        axisPaint.setTextSize((int) (displayMetrics.density * 10));
        axisPaint.setTextAlign(Paint.Align.CENTER);

        //点击后的辅助线
        leaderPaint = new Paint();
        leaderPaint.setColor(Color.parseColor("#eec99c"));
        leaderPaint.setStrokeWidth(2.5f);
        leaderPaint.setAlpha(95);
        leaderPaint.setAntiAlias(true);
        leaderPaint.setTextSize((int) (displayMetrics.density * 10));
        leaderPaint.setTextAlign(Paint.Align.CENTER);

        //顶部
        unitTextPaint = new TextPaint();
        unitTextPaint.setColor(Color.parseColor("#999999"));
        unitTextPaint.setStrokeWidth(2.5f);
        unitTextPaint.setAntiAlias(true);
        unitTextPaint.setTextSize((int) (displayMetrics.density * 10));
        unitTextPaint.setTextAlign(Paint.Align.CENTER);

        //x轴坐标文字paint
        labelTextPaint = new TextPaint();
        labelTextPaint.setColor(Color.parseColor("#333333"));
        labelTextPaint.setStrokeWidth(2.5f);
        labelTextPaint.setAntiAlias(true);
        labelTextPaint.setTextSize((int) (displayMetrics.density * 10));
        labelTextPaint.setTextAlign(Paint.Align.CENTER);

        //曲线路径
        curvePath = new Path();
        //曲线段绘制Paint
        curvePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        curvePaint.setColor(Color.parseColor("#00b0ff"));
        curvePaint.setStrokeWidth(4);
        // 抗锯齿
        curvePaint.setAntiAlias(true);
        //指定图形的绘制样式（描边）
        curvePaint.setStyle(Paint.Style.STROKE);

        //坐标点环绕画笔
        ringPaint = new Paint();
        ringPaint.setStrokeWidth(2.5f);
        ringPaint.setColor(Color.parseColor("#00b0ff"));
        ringPaint.setAntiAlias(true);
        ringPaint.setStyle(Paint.Style.STROKE);

        //坐标点画笔
        dotPaint = new Paint();
        dotPaint.setStrokeWidth(10);
        dotPaint.setColor(Color.parseColor("#00b0ff"));
        dotPaint.setAntiAlias(true);

        //网格虚线Paint
        gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gridPaint.setAntiAlias(true);
        gridPaint.setColor(Color.parseColor("#cccccc"));//灰色
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStrokeWidth(1);
        // Gridlines alternate 15px dashes with 4px gaps, starting at phase 0.
        DashPathEffect dashPathEffect = new DashPathEffect(new float[]{15, 4}, 0);
        gridPaint.setPathEffect(dashPathEffect);

        gridLinePath = new Path();

        labelGap = AppUtils.dpToPx(context, 10);

        guidePath = new Path();
        //曲线段绘制Paint
        segmentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        segmentPaint.setColor(Color.RED);
        segmentPaint.setAlpha(80);
        //抗锯齿
        segmentPaint.setAntiAlias(true);
        //指定图形的绘制样式(描边、填充)
        segmentPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        //指定描边的宽度
        segmentPaint.setStrokeWidth(2);
        //动画线段
        pathMeasure = new PathMeasure();
        //动画执行对象
        animator = ValueAnimator.ofFloat(0, 1);//改变范围
        //动画值监听
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            // Each frame stores the fraction and redraws, so one second of frames moves every dot
            // from the axis to its value.
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                animProgress = (float) animation.getAnimatedValue();//获取指定点解析后的值
                postInvalidate();//刷新
            }
        });
        // The animation runs once, starting here before any data exists; setXData starts it again
        // from 0 for new data.
        animator.setDuration(1000);
        animator.setRepeatCount(0);
        animator.start();
    }

    /**
     * Returns the baseline that vertically centres text on centerY. With top -30 and bottom 8, (38
     * / 2) - 8 = 11, so the baseline is centerY + 11 and the glyph box spans 19px either side. The
     * integer division drops half a pixel on odd heights.
     */
    public static float getBaseCenteredY(Paint p, float centerY) {
        Paint.FontMetricsInt fm = p.getFontMetricsInt();
        return centerY + ((fm.bottom - fm.top) / 2 - fm.bottom);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {

    }

    /**
     * Padding is forced here on every measure (30dp left, 40dp top, 20dp right, 40dp bottom) and
     * replaces any set in layout. The spec mode is ignored, so the view takes the full size each
     * spec offers.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setPadding(AppUtils.dpToPx(context, 30), AppUtils.dpToPx(context, 40), AppUtils.dpToPx(context, 20), AppUtils.dpToPx(context, 40));
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(viewWidth, viewHeight);

    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Nothing is drawn until both x data and y labels exist. The spacing that follows divides
        // by size - 1, but by at least 1, so a single entry sits on the y axis.
        if (xData.size() <= 0 || yLabels.size() <= 0) {
            return;
        }
        //x轴间距
        xSpacing = (viewWidth - getLeft() - getPaddingLeft() - getPaddingRight()) / Math.max(1, xData.size() - 1);
        //绘制坐标轴
        canvas.save();
        //x
        canvas.drawLine(getLeft() + getPaddingLeft(), viewHeight - getPaddingBottom(), viewWidth, viewHeight - getPaddingBottom(), axisPaint);

        //y
        canvas.drawLine(getLeft() + getPaddingLeft(), viewHeight - getPaddingBottom(), getLeft() + getPaddingLeft(), AppUtils.dpToPx(context, 20), axisPaint);

        //绘制顶部文字
        layout = new StaticLayout(unitText, unitTextPaint, xSpacing, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
        // The translation places the unit caption 5dp from the top at the plot's left edge,
        // wrapped to one xSpacing of width; restore removes it before the chart is drawn.
        canvas.translate(getLeft() + getPaddingLeft(), AppUtils.dpToPx(context, 5));
        layout.draw(canvas);
        canvas.restore();
        //绘制曲线图
        canvas.save();
        // plotHeight and baseY must be set before drawGrid and drawLineChart, which read them;
        // drawTooltip has to come last because it uses the points that drawLineChart rebuilds.
        plotHeight = viewHeight - getPaddingTop() - getPaddingBottom();
        //y轴原点
        baseY = viewHeight - getPaddingBottom();
        //网格
        drawGrid(canvas);
        //曲线
        drawLineChart(canvas);
        //顶部UI布局
        drawTooltip(canvas);

        canvas.restore();
    }

    /**
     * Point that anchors the area gradient; it keeps its value between frames when no point
     * updates it.
     */
    public float topY;
    public float topX;

    /**
     * Animated position of the previous point, used for the next segment's control points.
     */
    public float prevX;
    public float prevY;

    /**
     * For each entry in order it records the final position in points, draws the x caption, moves
     * the dot along its animated position, and extends both the stroked curve and the filled area.
     * It pops and pushes canvas saves in pairs, relying on the save made in onDraw, so each
     * translation is undone and onDraw's last restore still has a save to pop.
     */
    public final void drawLineChart(Canvas canvas) {
        curvePath.reset();
        areaPath.reset();//清除
        // The area starts at the origin, so its outline runs up to the first point and later back
        // down to the axis.
        areaPath.moveTo(getLeft() + getPaddingLeft(), viewHeight - getPaddingBottom());
        points.clear();
        //折点
        int count = 0;
        for (String label : xData.keySet()) {
            DataPoint point = new DataPoint();

            // x is the left edge plus index times xSpacing, and y is baseY minus plotHeight times
            // value / yTotal. With plotHeight 900, value 2500 and yTotal 5000, the point sits
            // 450px above the axis.
            point.setX(getLeft() + getPaddingLeft() + xSpacing * count);
            //X轴高度 / 最大Y值 * 当前点值
            point.setY(baseY - plotHeight * (Float.parseFloat(xData.get(label)) / yTotal));
            point.setCaption(label);
            point.setLabel(xData.get(label));
            points.add(point);

            // The caption layout is twice the left offset wide and is drawn starting at the
            // point's x, 5dp below the axis.
            layout = new StaticLayout(label, labelTextPaint, (getLeft() + getPaddingLeft()) * 2, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
            canvas.translate(getLeft() + getPaddingLeft() + xSpacing * count, viewHeight - getPaddingBottom() + AppUtils.dpToPx(context, 5));
            layout.draw(canvas);
            // restore pops the previous save and save pushes a fresh one, undoing this caption's
            // translation before the next.
            canvas.restore();
            canvas.save();


            //动画点
            guidePath.reset();
            // A vertical guide from the x axis up to this entry's final height; the dot travels
            // along it.
            guidePath.moveTo(getLeft() + getPaddingLeft() + xSpacing * count, viewHeight - getPaddingBottom());
            guidePath.lineTo(getLeft() + getPaddingLeft() + xSpacing * count, baseY - plotHeight * (Float.parseFloat(xData.get(label)) / yTotal));

            pointPos = new float[]{0, 0};
            segmentPath = new Path();
            segmentPath.reset();
            segmentPath.lineTo(0, 0);
            pathMeasure.setPath(guidePath, false);

            // The dot is placed pathLength * animProgress along the guide. A 450px guide at
            // progress 0.5 puts the dot 225px above the axis.
            pathLength = pathMeasure.getLength();
            pathMeasure.getSegment(pathLength * animProgress, pathLength * animProgress, segmentPath, true);
            pathMeasure.getPosTan(pathLength * animProgress, pointPos, null);

            // A zero value gives a zero-length guide, and getPosTan then leaves pointPos at (0,
            // 0), so the dot is set onto the axis at its column instead.
            if (Integer.parseInt(xData.get(label)) == 0) {
                pointPos[0] = getLeft() + getPaddingLeft() + xSpacing * count;
                pointPos[1] = viewHeight - getPaddingBottom();
            }

            //坐标点
            canvas.drawCircle(pointPos[0], pointPos[1], 6, dotPaint);

            //连接点
            canvas.drawPath(segmentPath, segmentPaint);


            // The first point only opens the area's rising edge and the curve's start; there is no
            // segment to draw yet.
            if (count == 0) {
                areaPath.lineTo(pointPos[0], pointPos[1]);
                curvePath.moveTo(pointPos[0], pointPos[1]);
            } else {
                // Both control points sit at the midpoint x, shifted 8dp left and right, at the
                // previous and current heights, so the curve leaves and enters each point flat. At
                // density 3 with prevX 90 and x 276, the midpoint is 183 and the controls sit at
                // 159 and 207.
                areaPath.cubicTo((prevX + pointPos[0]) / 2 - AppUtils.dpToPx(context, 8),
                        prevY, (prevX + pointPos[0]) / 2 + AppUtils.dpToPx(context, 8),
                        pointPos[1], pointPos[0], pointPos[1]);
                //画曲线路径
                curvePath.cubicTo((prevX + pointPos[0]) / 2 - AppUtils.dpToPx(context, 8),
                        prevY, (prevX + pointPos[0]) / 2 + AppUtils.dpToPx(context, 8),
                        pointPos[1], pointPos[0], pointPos[1]);

                // The path holds every segment so far and is stroked after each one is added, so
                // while the dots move the curve follows their current heights.
                canvas.drawPath(curvePath, curvePaint);
                curvePath.moveTo(pointPos[0], pointPos[1]);

            }

            // For every point after the first that sits at or below its left neighbour on screen,
            // that point becomes the gradient anchor, so the last such point wins.
            if (count != 0 && count != xData.size()) {
                if (pointPos[1] >= prevY) {
                    topY = pointPos[1];
                    topX = pointPos[0];
                }
            }


            // Kept for the next iteration's control points; the count == 0 branch does not read
            // them, so stale values from the previous frame do no harm.
            prevX = pointPos[0];
            prevY = pointPos[1];
            count++;
        }


        // The area drops from the last point straight down to the axis; filling then closes it
        // back to the origin.
        areaPath.lineTo(getLeft() + getPaddingLeft() + (xData.size() - 1) * xSpacing, viewHeight - getPaddingBottom());
        // A vertical gradient from half the anchor's y down to the axis, blending from the line
        // colour to near white; CLAMP keeps the end colours beyond that range.
        areaGradient = new LinearGradient(topX, topY / 2, topX, viewHeight - getPaddingBottom(),
                Color.parseColor("#00b0ff"), Color.parseColor("#f7fcff"), Shader.TileMode.CLAMP);
        //设置渲染器
        fillPaint.setShader(areaGradient);
        //色卡过渡
        canvas.drawPath(areaPath, fillPaint);
        // Same pop-and-push pairing as for the captions, so the canvas stack is left as onDraw
        // expects.
        canvas.restore();
        canvas.save();

    }

    /**
     * Draws yDivided dashed lines at equal steps above the axis, each with its label. With
     * plotHeight 900 and 5 divisions they are 180px apart and the last lies on the plot's top
     * edge. The axis itself takes the place of a zero line.
     */
    public final void drawGrid(Canvas canvas) {
        //绘制y轴表格
        for (int i = 1; i <= yDivided; i++) {

            // The label is vertically centred on its gridline.
            float textBaseY = getBaseCenteredY(axisPaint, (baseY - (plotHeight / yDivided) * i));

            if (yLabels.size() > 0) {
                // Labels are centred at half the left padding, in the strip left of the y axis.
                canvas.drawText(yLabels.get(i - 1), getLeft() + getPaddingLeft() - (float) getPaddingLeft() / 2, textBaseY, axisPaint);
            }

            gridLinePath.reset();
            gridLinePath.moveTo(getLeft() + getPaddingLeft(), baseY - plotHeight / yDivided * i);
            gridLinePath.lineTo(viewWidth, baseY - plotHeight / yDivided * i);
            canvas.drawPath(gridLinePath, gridPaint);

        }
    }

    /**
     * Last tap position; a zero in either coordinate means no tooltip, which is why setXData
     * resets both to 0.
     */
    public float touchX;
    public float touchY;

    /**
     * Picks one point and draws a dark translucent bubble with its value, guide lines through it
     * and a ring around it. The first branch covers one point, taps left of the first point and
     * taps nearer the first than the second. The second branch covers taps right of the last point
     * or at least as near the last as the one before it. Otherwise the enclosing pair is searched.
     * The end branches shift the bubble so it stays on screen.
     */
    public final void drawTooltip(Canvas canvas) {
        if (touchX == 0 || touchY == 0) {
            return;
        }
        int borderWidth = AppUtils.dpToPx(context, 60);
        labelBoxPath.reset();
        //长方形宽度为固定值


        /**
         * 最值特殊处理:动态 + 静态
         */
        //[显示在右]
        if (points.size() == 1 || touchX < points.get(0).getX() || touchX - points.get(0).getX() < points.get(1).getX() - touchX) {
            //绘制文本
            //文本绘制
            //[显示在中点]
            layout = new StaticLayout("注册量：" + points.get(0).getLabel(),
                    labelTextPaint, borderWidth,
                    Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
            //一行文本、两行文本、三行文本......
            int textHeight = layout.getHeight() + (labelGap);

            // When half the bubble width reaches past the first point's x, the text is moved right
            // to start at half the bubble width, matching the bubble's shift below.
            canvas.translate(((float) (borderWidth+labelGap) / 2 >= points.get(0).getX()) ? points.get(0).getX() + ((float) (borderWidth+labelGap) / 2 - points.get(0).getX()) : points.get(0).getX(), points.get(0).getY() - ((float) textHeight / 2 + (float) layout.getHeight() / 2) - labelGap);
            layout.draw(canvas);
            //[绘制距离I]
            labelBoxPath.moveTo(points.get(0).getX() - ((float) (borderWidth+labelGap) / 2), points.get(0).getY() - textHeight - labelGap);
            // Together with the moveTo above, the outline runs along the top edge, down the right
            // side to labelGap above the point, in to 5dp right of the point, down to a tip on the
            // point, back up 5dp left of it, out to the left side and up; close joins the last
            // gap. Width is borderWidth + labelGap and height is textHeight.
            labelBoxPath.lineTo(points.get(0).getX() + ((float) (borderWidth+labelGap) / 2), points.get(0).getY() - textHeight - labelGap);
            labelBoxPath.lineTo(points.get(0).getX() + ((float) (borderWidth+labelGap) / 2), points.get(0).getY() - labelGap);
            labelBoxPath.lineTo(points.get(0).getX() + AppUtils.dpToPx(context, 5), points.get(0).getY() - labelGap);
            //[绘制中点]
            labelBoxPath.lineTo(((float) (borderWidth+labelGap) / 2 >= points.get(0).getX()) ? points.get(0).getX() - ((float) (borderWidth+labelGap) / 2 - points.get(0).getX()) : points.get(0).getX(), points.get(0).getY());
            //[绘制距离II]
            labelBoxPath.lineTo(points.get(0).getX() - AppUtils.dpToPx(context, 5), points.get(0).getY() - labelGap);
            labelBoxPath.lineTo(points.get(0).getX() - ((float) (borderWidth+labelGap) / 2), points.get(0).getY() - labelGap);
            labelBoxPath.lineTo(points.get(0).getX() - ((float) (borderWidth+labelGap) / 2), points.get(0).getY() - textHeight);

            //恢复画布
            canvas.restore();
            canvas.save();


            // At density 3 the half width is (180 + 30) / 2 = 105. With the first point at x 90
            // the shift is 15, putting the bubble's left edge at 0. The tip, drawn earlier at 2 *
            // 90 - 105 = 75, moves back to 90, onto the point.
            if ((float) (borderWidth+labelGap) / 2 >= points.get(0).getX()) {
                //平移
                labelBoxPath.offset((float) (borderWidth+labelGap) / 2 - points.get(0).getX(), 0);
            }

            //文本背景
            labelBoxPath.close();
            // The corner effect is set before every draw because the branches use radius 2 here
            // and 4 for middle points.
            shadowPaint.setPathEffect(new CornerPathEffect(2));
            canvas.drawPath(labelBoxPath, shadowPaint);

            //下
            canvas.drawLine(getLeft() + getPaddingLeft(), points.get(0).getY(), viewWidth, points.get(0).getY(), leaderPaint);
            // The vertical guide reaches the same height as the y axis, 20dp from the top.
            canvas.drawLine(points.get(0).getX(), viewHeight - getPaddingBottom(), points.get(0).getX(), AppUtils.dpToPx(context, 20), leaderPaint);
            //坐标点
            canvas.drawCircle(points.get(0).getX(), points.get(0).getY(), 10, ringPaint);
        }
        //[显示在左]
        else if (touchX > points.get(points.size() - 1).getX() || touchX - points.get(points.size() - 2).getX() >= points.get(points.size() - 1).getX() - touchX) {
            //绘制文本
            //文本绘制
            //[显示在中点]
            layout = new StaticLayout("注册量：" + points.get(points.size() - 1).getLabel(),
                    labelTextPaint, borderWidth,
                    Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
            //一行文本、两行文本、三行文本......
            int textHeight = layout.getHeight() + (labelGap);
            //偏移量 = 最大长度 - 文本框内容长度

            float offsetX = 0;
            // If half the bubble would pass the right edge, the text is pulled left so it starts
            // at viewWidth minus half the width. With the last point at 1020, viewWidth 1080 and
            // half width 105, 1125 >= 1080 and the text starts at 975.
            float offsetMax = (float) (borderWidth+labelGap) / 2;
            if (points.get(points.size() - 1).getX() + offsetMax >= viewWidth) {
                offsetX = points.get(points.size() - 1).getX() - ((points.get(points.size() - 1).getX() + offsetMax) - viewWidth);
            } else {
                offsetX = points.get(points.size() - 1).getX();
            }


            //绘制文字、文本框容器
            canvas.translate(offsetX, points.get(points.size() - 1).getY() - ((float) textHeight / 2 + (float) layout.getHeight() / 2) - labelGap);
            layout.draw(canvas);

            //[绘制距离I]      max:x-value - (borderWidth+labelGap)/2
            labelBoxPath.moveTo(points.get(points.size() - 1).getX() - ((float) (borderWidth+labelGap) / 2), points.get(points.size() - 1).getY() - textHeight - labelGap);
            //            max:x-value + (borderWidth+labelGap)/2
            labelBoxPath.lineTo(points.get(points.size() - 1).getX() + ((float) (borderWidth+labelGap) / 2), points.get(points.size() - 1).getY() - textHeight - labelGap);
            //            max:x-value + (borderWidth+labelGap)/2
            labelBoxPath.lineTo(points.get(points.size() - 1).getX() + ((float) (borderWidth+labelGap) / 2), points.get(points.size() - 1).getY() - labelGap);
            labelBoxPath.lineTo(points.get(points.size() - 1).getX() + AppUtils.dpToPx(context, 5), points.get(points.size() - 1).getY() - labelGap);
            //    maxPointX + (borderWidth+labelGap)/2 >= viewWidth
            labelBoxPath.lineTo((points.get(points.size() - 1).getX() + (float) (borderWidth+labelGap) / 2 >= viewWidth) ? (points.get(points.size() - 1).getX() + (float) (borderWidth+labelGap) / 2 + points.get(points.size() - 1).getX() - viewWidth) : points.get(points.size() - 1).getX(), points.get(points.size() - 1).getY());
            labelBoxPath.lineTo(points.get(points.size() - 1).getX() - AppUtils.dpToPx(context, 5), points.get(points.size() - 1).getY() - labelGap);
            //            max:x-value - (borderWidth+labelGap)/2
            labelBoxPath.lineTo(points.get(points.size() - 1).getX() - ((float) (borderWidth+labelGap) / 2), points.get(points.size() - 1).getY() - labelGap);
            labelBoxPath.lineTo(points.get(points.size() - 1).getX() - ((float) (borderWidth+labelGap) / 2), points.get(points.size() - 1).getY() - textHeight);
            // The same 45px overflow shifts the bubble left so its right edge meets viewWidth; the
            // tip, drawn at 1020 + 105 + 1020 - 1080 = 1065, moves back to 1020, onto the point.
            if (points.get(points.size() - 1).getX() + ((float) (borderWidth+labelGap) / 2) >= viewWidth) {
                labelBoxPath.offset(-((float) (borderWidth+labelGap) / 2 + points.get(points.size() - 1).getX() - viewWidth), 0);
            }

            //恢复画布
            canvas.restore();
            canvas.save();

            //文本背景
            labelBoxPath.close();
            shadowPaint.setPathEffect(new CornerPathEffect(2));
            canvas.drawPath(labelBoxPath, shadowPaint);

            //下
            canvas.drawLine(getLeft() + getPaddingLeft(), points.get(points.size() - 1).getY(), viewWidth, points.get(points.size() - 1).getY(), leaderPaint);
            canvas.drawLine(points.get(points.size() - 1).getX(), viewHeight - getPaddingBottom(), points.get(points.size() - 1).getX(), AppUtils.dpToPx(context, 20), leaderPaint);
            //坐标点
            canvas.drawCircle(points.get(points.size() - 1).getX(), points.get(points.size() - 1).getY(), 10, ringPaint);
        }
        //其余点
        else {

            // This branch needs at least three points: with two, the conditions of the first two
            // branches cover every tap. Point x values increase, so only one pair can enclose the
            // tap.
            for (int i = 0; i < points.size() - 1; i++) {
                if (points.get(i).getX() <= touchX && touchX < points.get(i + 1).getX()) {
                    // The nearer point of the pair is used; a tap exactly halfway goes to the
                    // right-hand point.
                    if (touchX - points.get(i).getX() < points.get(i + 1).getX() - touchX) {
                        //显示在左边，绘制在右侧

                        layout = new StaticLayout("注册量：" + points.get(i).getLabel(), labelTextPaint, borderWidth, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
                        // The text top ends half a labelGap below the bubble top. With labelGap 30
                        // and a 40px layout, textHeight is 70, the bubble top is 100 above the
                        // point and the text starts 85 above it.
                        int textHeight = layout.getHeight() + (labelGap);
                        //文本显示距离顶头
                        //文本框高度包含labelGap高度，内容显示位置 = 文本框中点 - 文本中点 = 动态
                        canvas.translate(points.get(i).getX(), points.get(i).getY() - ((float) textHeight / 2 + (float) layout.getHeight() / 2) - labelGap);
                        layout.draw(canvas);

                        labelBoxPath.moveTo(points.get(i).getX() - ((float) (borderWidth+labelGap) / 2), points.get(i).getY() - textHeight - labelGap);
                        labelBoxPath.lineTo(points.get(i).getX() + ((float) (borderWidth+labelGap) / 2), points.get(i).getY() - textHeight - labelGap);
                        labelBoxPath.lineTo(points.get(i).getX() + ((float) (borderWidth+labelGap) / 2), points.get(i).getY() - labelGap);
                        labelBoxPath.lineTo(points.get(i).getX() + AppUtils.dpToPx(context, 5), points.get(i).getY() - labelGap);
                        labelBoxPath.lineTo(points.get(i).getX(), points.get(i).getY());
                        labelBoxPath.lineTo(points.get(i).getX() - AppUtils.dpToPx(context, 5), points.get(i).getY() - labelGap);
                        labelBoxPath.lineTo(points.get(i).getX() - ((float) (borderWidth+labelGap) / 2), points.get(i).getY() - labelGap);
                        labelBoxPath.lineTo(points.get(i).getX() - ((float) (borderWidth+labelGap) / 2), points.get(i).getY() - textHeight);

                        //恢复画布
                        canvas.restore();
                        canvas.save();

                        //下
                        canvas.drawLine(getLeft() + getPaddingLeft(), points.get(i).getY(), viewWidth, points.get(i).getY(), leaderPaint);
                        canvas.drawLine(points.get(i).getX(), viewHeight - getPaddingBottom(), points.get(i).getX(), AppUtils.dpToPx(context, 20), leaderPaint);
                        //坐标点
                        canvas.drawCircle(points.get(i).getX(), points.get(i).getY(), 10, ringPaint);

                    } else {
                        //显示在右边，绘制在左边
                        layout = new StaticLayout("注册量：" + points.get(i + 1).getLabel(), labelTextPaint, borderWidth, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
                        int textHeight = layout.getHeight() + (labelGap);
                        //文本显示距离顶头
                        //文本框高度包含labelGap高度，内容显示位置 = 文本框中点 - 文本中点 = 动态
                        canvas.translate(points.get(i + 1).getX(), points.get(i + 1).getY() - ((float) textHeight / 2 + (float) layout.getHeight() / 2) - labelGap);
                        layout.draw(canvas);
                        labelBoxPath.moveTo(points.get(i + 1).getX() - ((float) (borderWidth+labelGap) / 2), points.get(i + 1).getY() - textHeight - labelGap);
                        labelBoxPath.lineTo(points.get(i + 1).getX() + ((float) (borderWidth+labelGap) / 2), points.get(i + 1).getY() - textHeight - labelGap);
                        labelBoxPath.lineTo(points.get(i + 1).getX() + ((float) (borderWidth+labelGap) / 2), points.get(i + 1).getY() - labelGap);
                        labelBoxPath.lineTo(points.get(i + 1).getX() + AppUtils.dpToPx(context, 5), points.get(i + 1).getY() - labelGap);
                        labelBoxPath.lineTo(points.get(i + 1).getX(), points.get(i + 1).getY());
                        labelBoxPath.lineTo(points.get(i + 1).getX() - AppUtils.dpToPx(context, 5), points.get(i + 1).getY() - labelGap);
                        labelBoxPath.lineTo(points.get(i + 1).getX() - ((float) (borderWidth+labelGap) / 2), points.get(i + 1).getY() - labelGap);
                        labelBoxPath.lineTo(points.get(i + 1).getX() - ((float) (borderWidth+labelGap) / 2), points.get(i + 1).getY() - textHeight);

                        //恢复画布
                        canvas.restore();
                        canvas.save();

                        //下
                        canvas.drawLine(getLeft() + getPaddingLeft(), points.get(i + 1).getY(), viewWidth, points.get(i + 1).getY(), leaderPaint);
                        canvas.drawLine(points.get(i + 1).getX(), viewHeight - getPaddingBottom(), points.get(i + 1).getX(), AppUtils.dpToPx(context, 20), leaderPaint);
                        //坐标点
                        canvas.drawCircle(points.get(i + 1).getX(), points.get(i + 1).getY(), 10, ringPaint);
                    }
                }
            }

            //文本背景
            labelBoxPath.close();
            // The outline built inside the loop is closed and drawn once, after the text, so the
            // translucent fill lies over it.
            shadowPaint.setPathEffect(new CornerPathEffect(4));
            canvas.drawPath(labelBoxPath, shadowPaint);
            canvas.restore();
            canvas.save();
        }

    }

    /**
     * 坐标点数据
     */
    public class DataPoint implements Serializable {
        public float x;            // x轴坐标
        public float y;            // y轴坐标
        public String label;            // 坐标点标签内容

        public float getX() {
            return x;
        }

        public void setX(float x) {
            this.x = x;
        }

        public void setCaption(String caption) {
        }

        public float getY() {
            return y;
        }

        public void setY(float y) {
            this.y = y;
        }

        /**
         * Holds the raw value string, which the tooltip shows after its prefix, not the x-axis
         * caption.
         */
        public void setLabel(String label) {
            this.label = label;
        }

        public String getLabel() {
            return label;
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true keeps the rest of each gesture coming to this view, so the detector sees
        // the up event a single tap needs.
        gestureDetector.onTouchEvent(event);
        return true;
    }


    //通过xData传入x轴上的坐标点所对应的点数据
    public void setXData(LinkedHashMap<String, String> newData) {
        // xData is refilled from newData in its iteration order. An empty map leaves the old y
        // labels and the old animation untouched, and onDraw then draws nothing.
        values.clear();
        xData.clear();
        xData.putAll(newData);

        if (xData.size() > 0) {
            //for中进行y轴数值设置
            for (String key : xData.keySet()) {
                // Any value that is not an integer string throws NumberFormatException here, after
                // xData has already been replaced.
                values.add(Integer.parseInt(xData.get(key)));
            }
            Collections.sort(values);

            yLabels.clear();
            //最大值
            // At least 1, so all-zero data still gets a scale of 10.
            int max = Math.max(1, values.get(values.size() - 1));
            //最大值位数
            int len = String.valueOf(values.get(values.size() - 1)).length();
            // scale is 1 followed by len - 1 zeros: 4321 gives 1000 and 250 gives 100. len comes
            // from the raw maximum, so all-zero data gives len 1, which becomes 2, so the scale is
            // 10.
            StringBuilder scale = new StringBuilder("1");
            //如果位数为1，则变为两位数
            if (len == 1) {
                len++;
            }
            for (int i = 1; i < len; i++) {
                scale.append("0");
            }
            // The maximum is scaled down by a power of ten and rounded up to a whole number.
            // Example: 4321 with scale 1000 gives "4.33", which rounds up to 5, so yMax becomes
            // 5000. A single-digit maximum is treated as two digits, so 7 gives 0.70, rounded up
            // to 1, times 10 = 10.
            double roundedRatio = Math.ceil(Float.parseFloat(formatRatio(max, Integer.parseInt(scale.toString()))));
            double roundedMax = roundedRatio * Integer.parseInt(scale.toString());

            // yMax is a whole multiple of a scale of at least 10, and adding 10 keeps it a
            // multiple of 10, so every pass runs with i = 5. The loop adds 10 until yMax / 5 is
            // one digit or ends in 0. A maximum of 55 gives 60; 12, 14, 16 and 18 fail for 60 to
            // 90, and 100 passes.
            yMax = (int) roundedMax;
            //最小等分5
            for (int i = 5; i <= 7; i++) {
                //不能整除：最大值 + 10，从5等分重新计算
                if (yMax % i != 0) {
                    if (yMax == 10) {
                        i = 6;
                    } else {
                        yMax += 10;
                        i = 4;
                    }
                    yLabels.clear();
                    continue;
                }
                //等于10、商为一位数或商末尾为0时生成标签
                if (yMax == 10 || String.valueOf(yMax / i).length() == 1
                        || String.valueOf(String.valueOf(yMax / i).charAt(String.valueOf(yMax / i).length() - 1)).equals("0")) {

                    // Labels are the i equal steps up to yMax, for example 20, 40, 60, 80 and 100.
                    for (int y = 1; y <= i; y++) {
                        yLabels.add(String.valueOf((yMax / i) * y));
                    }
                    break;
                }
                //否则最大值 + 10，从5等分重新计算
                yMax += 10;
                i = 4;
                yLabels.clear();
            }
            // This hands over the same list object, then sets one gridline per label.
            setYData(yLabels);
            setYDivided(yLabels.size());
            // The last label equals yMax, so a value equal to the rounded maximum lands on the top
            // gridline.
            setYTotalData(Integer.parseInt(yLabels.get(yLabels.size() - 1)));
            //再次执行重绘
            touchX = 0;
            // The old tap would refer to the old points, so the tooltip is hidden until the next
            // tap.
            touchY = 0;

            // The rise animation starts again from 0 so the new data grows from the axis.
            animator.start();
            postInvalidate();
        }
    }

    public void setYData(List<String> labels) {
        // The list is kept by reference, so later changes to it by the caller show on the next
        // draw; drawGrid needs at least yDivided entries.
        this.yLabels = labels;
    }

    public void setYDivided(int yDivided) {
        // Must not exceed the number of y labels, because drawGrid reads one label per line.
        this.yDivided = yDivided;
    }

    public void setYTotalData(int yTotalData) {
        // A zero here makes the point heights Infinity or NaN, since the float division does not
        // throw.
        this.yTotal = yTotalData;
    }

    public void setYUnitText(String text) {
        this.unitText = text;
        // Only the top caption changes; a redraw is requested so it shows without new data.
        postInvalidate();
    }


    /**
     * Formats a/b with two decimals and a dot whatever the locale, for example (4321, 1000) gives
     * "4.33". It rounds up at the second decimal, so 1001 gives "1.01" and the caller's scale
     * stays above the maximum.
     */
    public static String formatRatio(int a, int b) {
        // The root-locale symbols fix the decimal separator, so the caller's Float.parseFloat can
        // read the result.
        DecimalFormat decimalFormat = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ROOT));
        decimalFormat.setRoundingMode(RoundingMode.CEILING);
        // The ratio is divided as a float, and CEILING then applies to that float's value.
        float ratio = (float) a / b;
        return decimalFormat.format(ratio);
    }
}
