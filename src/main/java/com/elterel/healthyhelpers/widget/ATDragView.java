/*
 * A two-thumb range slider that draws a track, tick labels and two thumbs over a list of string
 * values, and reports the chosen index pair when a drag ends. onSizeChanged turns the view size
 * into shared geometry: thumb x centres, track rectangles and text baseline. onTouchEvent moves
 * the thumb nearer the touch, converts its x to a list index with getDataPosition, snaps it on
 * release with getCurrentSeekX and calls the listener, and onDraw renders from the same fields.
 * setData supplies the list and listener; the setDefultValue methods turn indices back into x
 * using viewWidth, which stays 0 until onSizeChanged has run.
 */
package com.elterel.healthyhelpers.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.elterel.healthyhelpers.R;
import com.elterel.healthyhelpers.util.MiscUtil;

import java.util.List;

public class ATDragView extends View {


	/**
	 * Tick values; index 0 sits at the left track end and the last index at the right end.
	 */
	private List<String> data;
	private Paint seekTextPaint,seekBgPaint,seekBallPaint,seekPbPaint,seekBallEndPaint,seekPopTextPaint;

	private Paint seekBallStrokePaint;

	private static final int DEF_PADDING = 50;

	/**
	 * Recomputed in onSizeChanged as 8% of the view height; being static, every instance shares
	 * whichever value was set last.
	 */
	private static int BG_HEIGHT = 20;
	private static final int DEF_HEIGHT = 80;
	private static final int SEEK_STROKE_SIZE = 1;

 	private float seekTextY;
	/**
	 * Thumb centres in pixels; after clamping they stay between DEF_PADDING + seekBallRadio and
	 * viewWidth - seekBallRadio - DEF_PADDING.
	 */
	private float leftSeekBallX;private float rightSeekBallX;
	private float seekBallRadio;
	private float seekBallY;


	private OnDragFinishedListener dragFinishedListener;

	private int popTextSize = 20;

	/**
	 * Holds BallType.LEFT or BallType.RIGHT; chosen on ACTION_DOWN and read by move, release and
	 * the clamping step.
	 */
	private int currentMovingType;
	/**
	 * Set when the right thumb is grabbed; controls whether drawRightCircle paints the value
	 * bubble.
	 */
	private boolean showPop = false;


	private float downX;
	private RectF seekBGRectF;
	private RectF seekPbRectF;


	/**
	 * Any delivered message clears showPop, but nothing here calls invalidate, so the bubble
	 * disappears at the next redraw.
	 */
	private Handler hidePopHandler = new Handler(){

		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			showPop = false;
		}
	};


	/**
	 * Indices into data for each thumb, passed to the listener when a drag ends.
	 */
	private int leftPosition;
	private int rightPosition;


	//属性
	private int seekBgColor;        // 背景颜色
	private int seekPbColor;        // 进度条颜色

	private Drawable seekPbDrawablePop;		// 点击后弹出

	private Drawable seekBgDrawable;

	private Drawable seekPbDrawable;

	private Drawable seekPbDrawableLeft;

	private Drawable seekPbDrawableRight;

	/**
	 * Pixel offset added to both the top and bottom bounds of the left thumb drawable, so it moves
	 * that drawable vertically.
	 */
	private float leftSeekBallXpadding;


	private float rightSeekBallXpadding;

	private int seekBallSolidColor; // 实心圆颜色
	private int seekBallStrokeColor; // 空心圆描边
	private int seekTextColor;      // 刻度颜色
	private int seekTextSize;  // 刻度文本大小



	/**
	 * 滑动类型
	 */
	private static class BallType{
		/**
		 * Arbitrary distinct markers; only equality checks read them.
		 */
		private static final int LEFT = 99;
		private static final int RIGHT = 98;
	}

	public ATDragView(Context context) {
		this(context,null);
	}

	public ATDragView(Context context, AttributeSet attrs) {
		this(context, attrs,0);
	}
	private static final float SEEK_BG_SCALE = 0.55f;        // 背景的top位于控件高度的比例
	private static final float SEEK_TEXT_SCALE = 0.8333333f; // 刻度文本y位于控件高度的比例

	/**
	 * Reads the styleable attributes with R.style.def_dragview as the default style; init must run
	 * after the loop because the paints take their colours and sizes from the parsed fields.
	 */
	public ATDragView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setBackgroundColor(ContextCompat.getColor(context,android.R.color.white));


		// 解析对象属性
		TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ATDragView, defStyle, R.style.def_dragview);
		// Only attributes that are present are visited, so missing ones keep their field defaults:
		// 0 for colours and null for drawables.
		int count = array.getIndexCount();
		for(int i = 0 ; i < count ; i++){
			int attr = array.getIndex(i);
			switch (attr) {
				case R.styleable.ATDragView_seekBgColor:
					seekBgColor = array.getColor(attr, Color.BLACK);
					break;
				case R.styleable.ATDragView_seekPbColor:
					seekPbColor = array.getColor(attr, Color.BLACK);
					break;
				case R.styleable.ATDragView_seekPbDrawablePop:
					seekPbDrawablePop = array.getDrawable(attr);
					// The pop text shrinks to 10 dp only when a pop drawable is given; otherwise
					// it stays at 20 px.
					popTextSize = MiscUtil.dipToPx(context,10);
					break;
				case R.styleable.ATDragView_seekBgDrawable:
					seekBgDrawable = array.getDrawable(attr);
					break;
				case R.styleable.ATDragView_seekPbDrawable:
					seekPbDrawable = array.getDrawable(attr);
					break;
				case R.styleable.ATDragView_seekPbDrawableLeft:
					seekPbDrawableLeft = array.getDrawable(attr);
					break;
				case R.styleable.ATDragView_seekPbDrawableRight:
					seekPbDrawableRight = array.getDrawable(attr);
					break;
				case R.styleable.ATDragView_leftSeekBallXpadding:
					// The attribute is an integer read as dip and converted to pixels.
					leftSeekBallXpadding = MiscUtil.dipToPx(context,array.getInt(attr,0));
					break;
				case R.styleable.ATDragView_rightSeekBallXpadding:
					rightSeekBallXpadding = MiscUtil.dipToPx(context,array.getInt(attr,0));
					break;
				case R.styleable.ATDragView_seekBallSolidColor:
					seekBallSolidColor = array.getColor(attr, Color.BLACK);
					break;
				case R.styleable.ATDragView_seekBallStrokeColor:
					seekBallStrokeColor = array.getColor(attr, Color.BLACK);
					break;
				case R.styleable.ATDragView_seekTextColor:
					seekTextColor = array.getColor(attr, Color.BLACK);
					break;
				case R.styleable.ATDragView_seekTextSize:
					seekTextSize = array.getDimensionPixelSize(attr, 0);
					break;
				default:
					break;
			}
		}
		array.recycle();

		init();
	}

	/**
	 * 初始化画笔
	 */
	private void init() {

		currentMovingType = BallType.LEFT;
		seekTextPaint = creatPaint(seekTextColor,seekTextSize,Paint.Style.FILL,0);

		seekPopTextPaint = creatPaint(Color.WHITE,popTextSize,Paint.Style.FILL,0);
		seekBgPaint = creatPaint(seekBgColor,0,Paint.Style.FILL,0);
		seekBallPaint = creatPaint(seekBallSolidColor,0,Paint.Style.FILL,0);

		seekPbPaint = creatPaint(seekPbColor,0,Paint.Style.FILL,0);
		// The right thumb's inner circle uses the progress colour, while the left thumb's uses
		// seekBallSolidColor.
		seekBallEndPaint = creatPaint(seekPbColor,0,Paint.Style.FILL,0);

		seekBallStrokePaint = creatPaint(seekBallStrokeColor,0,Paint.Style.FILL,0);
		// A shadow layer on shapes needs a software layer on hardware-accelerated views, which is
		// why both thumb draw methods switch the layer type.
		seekBallStrokePaint.setShadowLayer(5,2,2,seekBallStrokeColor);
	}

	/**
	 * Example at 160 px height and 1080 px width: BG_HEIGHT = 12, the track top is 88, seekBallY =
	 * 94, seekTextY ≈ 133.3, and the thumbs start at x 80 and 1000.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		this.viewHeight = h;
		this.viewWidth = w;

		seekBallRadio = 30;

		BG_HEIGHT = (int) (viewHeight * 0.08);
		seekBallY = viewHeight * SEEK_BG_SCALE + BG_HEIGHT/2.0f;
		seekTextY = viewHeight * SEEK_TEXT_SCALE;

		// Both thumbs reset to the track ends on every size change before the stored indices are
		// applied again.
		leftSeekBallX = DEF_PADDING + seekBallRadio;
		rightSeekBallX = viewWidth - seekBallRadio - DEF_PADDING;

		seekBGRectF = new RectF(DEF_PADDING + seekBallRadio, viewHeight * SEEK_BG_SCALE,viewWidth - seekBallRadio - DEF_PADDING,viewHeight * SEEK_BG_SCALE + BG_HEIGHT);
		seekPbRectF = new RectF(leftSeekBallX,viewHeight * SEEK_BG_SCALE,rightSeekBallX,viewHeight * SEEK_BG_SCALE + BG_HEIGHT);

		// unitWidth divides the track by data.size() - 1. A single-element list divides by zero
		// and gives Infinity. With no data yet, the thumbs stay at the track ends.
		if(data == null){
			return;
		}
		// For 5 values at width 1080 the track is 920 px, so unitWidth = 230 and rightPosition 4
		// maps to 4 * 230 + 80 = 1000.
		float unitWidth = getUnitWidth(data.size() - 1);
		if(leftPosition!=0){
			leftSeekBallX  = (leftSeekBallX - rightSeekBallX >= 0) ?rightSeekBallX: (float)(leftPosition * unitWidth) + DEF_PADDING + seekBallRadio;
		}
		if(rightPosition!=0){
			rightSeekBallX = (rightSeekBallX - leftSeekBallX <= 0) ? leftSeekBallX : (float)(rightPosition * unitWidth) + DEF_PADDING + seekBallRadio;
		}
	}

	private int viewHeight;
	private int viewWidth;
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int modeH = MeasureSpec.getMode(heightMeasureSpec);
		// A wrap_content or unspecified height becomes exactly 80 dp; an exact height passes
		// through, and the width uses default measuring.
		super.onMeasure(widthMeasureSpec, modeH == MeasureSpec.AT_MOST || modeH == MeasureSpec.UNSPECIFIED ? MeasureSpec.makeMeasureSpec((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEF_HEIGHT, getContext().getResources().getDisplayMetrics()), MeasureSpec.EXACTLY) : heightMeasureSpec);
	}


	@Override
	protected void onDraw(Canvas canvas) {
		// Drawing order puts labels and track first, so the right thumb and its bubble paint over
		// the left thumb.
		super.onDraw(canvas);

		/** 画文本 **/
		drawTexts(canvas);

		/** 画背景线 **/
		drawSeekBG(canvas);

		/** 画进度条 **/
		drawSeekPB(canvas);

		/** 左边圆点 **/
		drawLeftCircle(canvas);

		/** 右边圆点 **/
		drawRightCircle(canvas);

	}

	/**
	 * 画文本
	 */
	private void drawTexts(Canvas canvas) {
		// Only labels whose text contains ".0" are drawn; label i is placed at DEF_PADDING + i *
		// unitWidth, moved left by half its measured width.
		if(data!=null) {
			int size = data.size();
			float unitWidth = getUnitWidth(size - 1);
			for (int i = 0; i < size; i++) {
				String tempDesc = data.get(i);
				if (tempDesc.contains(".0")) {
					float textSize = seekPbPaint.measureText(tempDesc);
					canvas.drawText(tempDesc, DEF_PADDING + i * unitWidth - (textSize / 2), seekTextY, seekTextPaint);
				}
			}
		}
	}


	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Stops parents such as scroll containers from taking over the gesture, so horizontal
		// drags keep reaching this view.
		getParent().requestDisallowInterceptTouchEvent(true);
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		switch (event.getAction()) {
			// The thumb nearer the press jumps straight to the touch x.
			case MotionEvent.ACTION_DOWN:
				downX = event.getX();
				currentMovingType = getMovingLeftOrRight(downX);

				if(BallType.LEFT == currentMovingType){
					leftSeekBallX = downX;
				}else if(BallType.RIGHT == currentMovingType){
					showPop = true;
					rightSeekBallX = downX;
				}

				seekPbRectF = new RectF(leftSeekBallX,viewHeight * SEEK_BG_SCALE,rightSeekBallX,viewHeight * SEEK_BG_SCALE + BG_HEIGHT);

				break;
			case MotionEvent.ACTION_MOVE:


				float moveX = event.getX();

				// When the thumbs coincide, the direction moved from the press point decides which
				// one moves, so they can separate again.
				if(leftSeekBallX == rightSeekBallX){
					if(moveX - downX > 0){
						currentMovingType = BallType.RIGHT;
						rightSeekBallX = moveX;
					}else{
						currentMovingType = BallType.LEFT;
						leftSeekBallX = moveX;
					}
				}else{
					if(BallType.LEFT == currentMovingType){
						// Once the left thumb reaches or passes the right one, it is pinned to the
						// right thumb's x.
						leftSeekBallX = (leftSeekBallX - rightSeekBallX >= 0 ?rightSeekBallX : moveX);
						// With unitWidth 230, x 600 gives offset 520 and index 2.
						leftPosition = getDataPosition(leftSeekBallX - (seekBallRadio+DEF_PADDING));
					}else if(BallType.RIGHT == currentMovingType){
						rightSeekBallX = (rightSeekBallX - leftSeekBallX <= 0 ? leftSeekBallX : moveX);
						rightPosition = getDataPosition(rightSeekBallX - (seekBallRadio+DEF_PADDING));
					}
				}



				seekPbRectF = new RectF(leftSeekBallX,viewHeight * SEEK_BG_SCALE,rightSeekBallX,viewHeight * SEEK_BG_SCALE + BG_HEIGHT);


				break;
			// On release the index comes from the release x, and the thumb snaps down to the tick
			// at or before it: x 600 gives 520 / 230 = 2.26, truncated to 2, so x = 460 + 80 =
			// 540.
			case MotionEvent.ACTION_UP:
				float endX;

				if (BallType.LEFT == currentMovingType) {
					endX = (leftSeekBallX - rightSeekBallX >= 0) ?rightSeekBallX: event.getX();
					leftPosition = getDataPosition(endX - (seekBallRadio+DEF_PADDING));
					leftSeekBallX  = (leftSeekBallX - rightSeekBallX >= 0) ?rightSeekBallX: (float)(getCurrentSeekX(event.getX() - (seekBallRadio+DEF_PADDING))) + DEF_PADDING + seekBallRadio;
				}

				else if (BallType.RIGHT == currentMovingType){
					endX = (rightSeekBallX - leftSeekBallX <= 0) ? leftSeekBallX : event.getX();
					rightPosition = getDataPosition(endX - (seekBallRadio+DEF_PADDING));
					rightSeekBallX = (rightSeekBallX - leftSeekBallX <= 0) ? leftSeekBallX : (float)(getCurrentSeekX(event.getX() - (seekBallRadio+DEF_PADDING))) + DEF_PADDING + seekBallRadio;
				}

				// Hides the bubble after 3000 ms; the listener is sent both indices as they stand
				// after this release.
				hidePopHandler.sendEmptyMessageDelayed(0,3000);
				if(dragFinishedListener!=null){
					dragFinishedListener.dragFinished(leftPosition,rightPosition);
				}

				break;
			default:
				break;
		}

		// Only the thumb being moved is clamped to the track ends, after whichever case ran.
		if (BallType.LEFT == currentMovingType) {
			if(leftSeekBallX < seekBallRadio + DEF_PADDING)leftSeekBallX = seekBallRadio+DEF_PADDING;
			if(leftSeekBallX > viewWidth - seekBallRadio - DEF_PADDING)leftSeekBallX = viewWidth - seekBallRadio - DEF_PADDING;
		}

		else if (BallType.RIGHT == currentMovingType){
			if(rightSeekBallX < seekBallRadio + DEF_PADDING)rightSeekBallX = seekBallRadio+DEF_PADDING;
			if(rightSeekBallX > viewWidth - seekBallRadio - DEF_PADDING)rightSeekBallX = viewWidth - seekBallRadio - DEF_PADDING;
		}

		seekPbRectF = new RectF(leftSeekBallX,viewHeight * SEEK_BG_SCALE,rightSeekBallX,viewHeight * SEEK_BG_SCALE + BG_HEIGHT);

		invalidate();
		// Returning true consumes ACTION_DOWN, so the later move and up events of the gesture
		// arrive here.
		return true;
	}

	private void drawSeekPB(Canvas canvas) {
	}


	/**
	 * 画右边button圆圈
	 */
	private void drawRightCircle(Canvas canvas) {

		setLayerType(View.LAYER_TYPE_SOFTWARE, null);

		if(seekPbDrawableRight!=null){

			// The drawable is a square with half-side viewHeight / 5 (integer division): at 160 px
			// that is 32, a 64 px square centred on the thumb and shifted down by
			// rightSeekBallXpadding.
			seekPbDrawableRight.setBounds((int)(rightSeekBallX-(viewHeight / 5)),
					(int)(seekBallY-(viewHeight / 5)+rightSeekBallXpadding),
					(int)(rightSeekBallX+(viewHeight / 5)),
					(int) (seekBallY+(viewHeight / 5)+rightSeekBallXpadding));
			seekPbDrawableRight.draw(canvas);

		}else {
			canvas.drawCircle(rightSeekBallX, seekBallY, seekBallRadio, seekBallStrokePaint);
			canvas.drawCircle(rightSeekBallX, seekBallY, seekBallRadio - SEEK_STROKE_SIZE, seekBallEndPaint);
		}

		if(showPop){
			if(seekPbDrawablePop!=null){
				// The bubble sits 20 dp above the thumb and shows data at rightPosition; it is
				// drawn only when a pop drawable was configured.
				int popPos = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,getContext().getResources().getDisplayMetrics());
				seekPbDrawablePop.setBounds((int) (rightSeekBallX - (viewHeight / 5)),
						(int) (seekBallY - (viewHeight / 5) - popPos),
						(int) (rightSeekBallX + (viewHeight / 5)),
						(int) (seekBallY + (viewHeight / 5) - popPos));
				seekPbDrawablePop.draw(canvas);

				String tempDesc = data.get(rightPosition);
				canvas.drawText(tempDesc,rightSeekBallX-popTextSize,seekBallY - popTextSize - 5 - (viewHeight / 10),seekPopTextPaint);

			}
		}


	}

	/**
	 * 画左边圆圈
	 */
	private void drawLeftCircle(Canvas canvas) {

		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		if(seekPbDrawableLeft!=null){
			seekPbDrawableLeft.setBounds((int)(leftSeekBallX-(viewHeight / 5)),
					(int)(seekBallY-(viewHeight / 5)+leftSeekBallXpadding),
					(int)(leftSeekBallX+(viewHeight / 5)),
					(int) (seekBallY+ (viewHeight / 5) + leftSeekBallXpadding));
			seekPbDrawableLeft.draw(canvas);
		}else{
			canvas.drawCircle(leftSeekBallX, seekBallY, seekBallRadio, seekBallStrokePaint);
			canvas.drawCircle(leftSeekBallX, seekBallY, seekBallRadio - SEEK_STROKE_SIZE, seekBallPaint);
		}
	}

	private void drawSeekBG(Canvas canvas) {
		// The track is first filled with the background colour, then the optional drawable is
		// drawn over the same bounds.
		canvas.drawRect(seekBGRectF, seekBgPaint);
		if(seekBgDrawable!=null){
			seekBgDrawable.setBounds((int) seekBGRectF.left,(int) seekBGRectF.top,(int) seekBGRectF.right,(int) seekBGRectF.bottom);
			seekBgDrawable.draw(canvas);
		}
	}

	/**
	 * Shared paint setup: antialiasing, dithering and round caps and joins for every paint.
	 */
	private Paint creatPaint(int paintColor, int textSize,Paint.Style style,int lineWidth) {
		Paint paint = new Paint();
		paint.setColor(paintColor);
		paint.setAntiAlias(true);
		paint.setStrokeWidth(lineWidth);
		paint.setDither(true);
		paint.setTextSize(textSize);
		paint.setStyle(style);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeJoin(Paint.Join.ROUND);
		return paint;
	}


	/**
	 * Usable track length is the width minus both paddings and both thumb radii, divided by the
	 * number of gaps between ticks.
	 */
	private float getUnitWidth(int distanceTag) {
		float seekTagLength = viewWidth - (DEF_PADDING * 2) - (seekBallRadio * 2);
		return seekTagLength / distanceTag;
	}


	/**
	 * 根据X获取滑动到哪一个值的X
	 */
	private float getCurrentSeekX(float upX){
		if(data == null){
			return 0;
		}
		float unitWidth = getUnitWidth(data.size() - 1);
		// The int cast truncates, so the result is the tick at or before upX, measured from the
		// track start.
		return (int) (upX/unitWidth) * unitWidth;
	}

	/**
	 * 根据X返回所在集合的位置
	 */
	private int getDataPosition(float upX){
		if(data == null){
			return 0;
		}
		// A negative offset counts as index 0, and an offset past the last tick is capped at
		// data.size() - 1.
		if(upX<0){upX = 0;}
		float unitWidth = getUnitWidth(data.size() - 1);
		return (int) (upX/unitWidth) >= data.size()?data.size()-1 : (int) (upX/unitWidth);
	}

	/**
	 * 填充值
	 */
	public void setData(List<String> data,OnDragFinishedListener dragFinishedListener) {
		this.dragFinishedListener = dragFinishedListener;
		this.data = data;
		// Resets the indices to the full range; a null or empty list leaves rightPosition as it
		// was, and the thumbs' x is not moved here.
		leftPosition = 0;
		if(data!=null&&data.size()!=0){
			rightPosition = data.size()-1;
		}

	}


	/**
	 * 点击后,判断是移动的了左边滑块还是右边滑块
	 */
	private int getMovingLeftOrRight(float actionX){
		// Ties go to the left thumb: with thumbs at 80 and 1000, a press at 540 is 460 from each,
		// so LEFT is returned.
		float leftX = Math.abs(leftSeekBallX - actionX);
		float rightX = Math.abs(rightSeekBallX - actionX);

		if((leftX - rightX) > 0){
			return BallType.RIGHT;
		}

		return BallType.LEFT;
	}


	/**
	 * Receives the left and right indices into the data list.
	 */
	public interface OnDragFinishedListener{
		void dragFinished(int left, int right);
	}
	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
        // Redraws when the window's visibility changes.
        invalidate();
	}


	/**
	 * 设置默认值
	 */
	public void setDefultValue(int l,int r){
		float distanceTag;

		distanceTag = getUnitWidth(data.size() - 1);

		// Both checks compare against the left x from before this call, so the right thumb's check
		// ignores the newly placed left thumb.
		float leftSeekBallXLast = leftSeekBallX;
		leftPosition = l;
		// An index of 0 leaves that thumb where it is instead of moving it to the track start;
		// nothing here requests a redraw.
		if(leftPosition!=0){
			leftSeekBallX  = (leftSeekBallXLast - rightSeekBallX >= 0) ?rightSeekBallX: (float)(leftPosition * distanceTag) + DEF_PADDING + seekBallRadio;
		}

		rightPosition = r;
		if(rightPosition!=0){
			rightSeekBallX = (rightSeekBallX - leftSeekBallXLast <= 0) ? leftSeekBallXLast : (float)(rightPosition * distanceTag) + DEF_PADDING + seekBallRadio;
		}


	}

	/**
	 * 设置默认值
	 */
	public void setLeftDefultValue(int l){
		// Left-only variant; it compares against the right thumb's current x.
		leftPosition = l;
		float distanceTag = getUnitWidth(data.size() - 1);
		if(leftPosition!=0){
			leftSeekBallX  = (leftSeekBallX - rightSeekBallX >= 0) ?rightSeekBallX: (float)(leftPosition * distanceTag) + DEF_PADDING + seekBallRadio;
		}
	}
	/**
	 * Right-only variant; it compares against the left thumb's current x.
	 */
	public void setRightDefultValue(int r){
		rightPosition = r;
		float distanceTag = getUnitWidth(data.size() - 1);
		if(rightPosition!=0){
			rightSeekBallX = (rightSeekBallX - leftSeekBallX <= 0) ? leftSeekBallX : (float)(rightPosition * distanceTag) + DEF_PADDING + seekBallRadio;
		}
	}
}
