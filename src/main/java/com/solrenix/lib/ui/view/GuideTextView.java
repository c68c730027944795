/*
 * Draws text over a filled rounded rectangle with a triangular pointer on the left, on the right,
 * or on top near the left or right edge, chosen by an integer location from XML attributes.
 * Measuring adds the pointer size to the offered width or height. The first draw passes add the
 * pointer size to the padding on that side, so the text clears the pointer. Later passes paint the
 * body, then the triangle, then the text.
 */
package com.solrenix.lib.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

import com.solrenix.lib.R;

public class GuideTextView extends TextView {

    private Paint mPaint;
    private RectF mRectF;
    private int mCircleRadius;
    private Path mPath;

    //0-无箭头,1-左侧,2-右侧,3-上侧靠左,4-上侧靠右
    private int mAngleLocation;

    //箭头在上侧靠左时，距离左侧边缘的距离
    private float mAnglePaddingLeft = 20;

    //箭头在上侧靠右时，距离右侧边缘的距离
    private float mAnglePaddingRight = 20;

    //箭头距离顶部边缘的距离，当箭头在左侧或者右侧的时可使用
    private float mAnglePaddingTop;
    /**
     * For side pointers, width is how far the pointer sticks out and height is its span along the
     * edge; for top pointers, height is how far it rises and width is its base.
     */
    private float mCornerMarkWidth = 20;
    private float mCornerMarkHeight = 40;

    private int mBgColor;

    /**
     * -1 means this side's padding has not yet been captured; each field is set once during the
     * first draws and never reset.
     */
    private int mPaddingRight = -1;

    private int mPaddingLeft = -1;

    private int mPaddingTop = -1;

    public GuideTextView(Context context) {
        this(context, null);
    }

    public GuideTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GuideTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initData(context, attrs);
    }

    /**
     * Attribute values replace the field initializers, so unset attributes give a left pointer, a
     * white fill and top-pointer insets of 10 instead of 20.
     */
    private void initData(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.GuideTextView);
        mCircleRadius = typedArray.getDimensionPixelOffset(R.styleable.GuideTextView_circleRadius, 10);
        mAngleLocation = typedArray.getInt(R.styleable.GuideTextView_AngleLocation, 1);
        mAnglePaddingTop = typedArray.getDimension(R.styleable.GuideTextView_anglePaddingTop, 10);
        mAnglePaddingLeft = typedArray.getDimension(R.styleable.GuideTextView_anglePaddingLeft, 10);
        mAnglePaddingRight = typedArray.getDimension(R.styleable.GuideTextView_anglePaddingRight, 10);
        mCornerMarkWidth = typedArray.getDimension(R.styleable.GuideTextView_Corner_Mark_Width, 20);
        mCornerMarkHeight = typedArray.getDimension(R.styleable.GuideTextView_Corner_Mark_Height, 40);
        mBgColor = typedArray.getColor(R.styleable.GuideTextView_Background_Color, Color.WHITE);
        typedArray.recycle();
        mPaint = new Paint();
        mRectF = new RectF();
        mPaint.setAntiAlias(true);
        mPath = new Path();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Keeps the mode and enlarges the size; for example, a left pointer 20 wide turns an
        // EXACTLY 200 width into EXACTLY 220.
        if (mAngleLocation != 0) {
            if ((mAngleLocation == 1) || (mAngleLocation == 2)) {
                //水平方向
                widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) (MeasureSpec.getSize(widthMeasureSpec) + mCornerMarkWidth), MeasureSpec.getMode(widthMeasureSpec));
            } else if ((mAngleLocation == 3) || (mAngleLocation == 4)) {
                //竖直方向
                heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (MeasureSpec.getSize(heightMeasureSpec) + mCornerMarkHeight), MeasureSpec.getMode(heightMeasureSpec));
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //首次绘制时为角标预留内边距
        if (mPaddingRight == -1) {
            // Each branch returns right after setPadding, which requests a new layout and redraw,
            // so this frame paints nothing; only the side matching the location returns, so at
            // most one pass is skipped.
            mPaddingRight = getPaddingRight();
            if (mAngleLocation == 2) {
                mPaddingRight = (int) (mPaddingRight + mCornerMarkWidth);
                setPadding(getPaddingLeft(), getPaddingTop(), mPaddingRight, getPaddingBottom());
                return;
            }
        }
        if (mPaddingLeft == -1) {
            mPaddingLeft = getPaddingLeft();
            if (mAngleLocation == 1) {
                mPaddingLeft = (int) (mPaddingLeft + mCornerMarkWidth);
                setPadding(mPaddingLeft, getPaddingTop(), getPaddingRight(), getPaddingBottom());
                return;
            }
        }
        if (mPaddingTop == -1) {
            mPaddingTop = getPaddingTop();
            if ((mAngleLocation == 3) || (mAngleLocation == 4)) {
                mPaddingTop = (int) (mPaddingTop + mCornerMarkHeight);
                setPadding(getPaddingLeft(), mPaddingTop, getPaddingRight(), getPaddingBottom());
                return;
            }
        }
        // The body fills the view except the pointer's strip; for example, a right pointer 20 wide
        // in a 220-wide view leaves the body spanning 0 to 200.
        mRectF.left = 0;
        mRectF.right = getWidth();
        mRectF.top = 0;
        mRectF.bottom = getHeight();
        switch (mAngleLocation) {
            case 1:
                mRectF.left = mCornerMarkWidth;
                break;
            case 2:
                mRectF.right = getWidth() - mCornerMarkWidth;
                break;
            case 3:
                mRectF.top = mCornerMarkHeight;
                break;
            case 4:
                mRectF.top = mCornerMarkHeight;
                break;
            case 0:
            default:
                break;
        }
        //绘制背景
        mPaint.setColor(mBgColor);
        // The triangle reuses this paint and colour, so body and pointer read as one shape.
        canvas.drawRoundRect(mRectF, mCircleRadius, mCircleRadius, mPaint);
        //绘制角标
        mPath.reset();
        if (mAngleLocation == 1) {
            // With width 20, height 40 and top inset 10, the base runs from (20,10) to (20,50) on
            // the body edge and the apex sits at (0,30).
            mPath.moveTo(mCornerMarkWidth, mAnglePaddingTop);
            mPath.lineTo(0, mAnglePaddingTop + mCornerMarkHeight / 2);
            mPath.lineTo(mCornerMarkWidth, mAnglePaddingTop + mCornerMarkHeight);
            mPath.lineTo(mCornerMarkWidth, mAnglePaddingTop);
            canvas.drawPath(mPath, mPaint);
        } else if (mAngleLocation == 2) {
            mPath.moveTo(getWidth() - mCornerMarkWidth, mAnglePaddingTop);
            mPath.lineTo(getWidth(), mAnglePaddingTop + mCornerMarkHeight / 2);
            mPath.lineTo(getWidth() - mCornerMarkWidth, mAnglePaddingTop + mCornerMarkHeight);
            canvas.drawPath(mPath, mPaint);
        } else if (mAngleLocation == 3) {
            // The base lies on the body's top edge at y equal to the mark height, and the apex
            // sits at y 0 above its centre.
            mPath.moveTo(mAnglePaddingLeft, mCornerMarkHeight);
            mPath.lineTo(mAnglePaddingLeft + mCornerMarkWidth / 2, 0);
            mPath.lineTo(mAnglePaddingLeft + mCornerMarkWidth, mCornerMarkHeight);
            mPath.lineTo(mAnglePaddingLeft, mCornerMarkHeight);
            canvas.drawPath(mPath, mPaint);
        } else if (mAngleLocation == 4) {
            // With view width 300, right inset 10 and mark width 20, the base spans x 270 to 290
            // and the apex sits at 280.
            mPath.moveTo(getWidth() - mAnglePaddingRight, mCornerMarkHeight);
            mPath.lineTo(getWidth() - mAnglePaddingRight - mCornerMarkWidth / 2, 0);
            mPath.lineTo(getWidth() - mAnglePaddingRight - mCornerMarkWidth, mCornerMarkHeight);
            mPath.lineTo(getWidth() - mAnglePaddingRight, mCornerMarkHeight);
            canvas.drawPath(mPath, mPaint);
        }
        // Text is drawn last so it appears over the painted background and pointer.
        super.onDraw(canvas);
    }
}
