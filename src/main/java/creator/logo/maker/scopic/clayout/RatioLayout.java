/*
 * Sizes and centres every child of this ViewGroup in the largest box of the wanted width-to-height
 * ratio that fits the layout. onMeasure measures each child to exactly that fitted size, computed
 * from the incoming specs. onLayout then recomputes the fitted size from the layout's own measured
 * size and places all children in the same centred rectangle, so the children overlap. The ratio
 * field starts at 1.0, a square, and is the only state these steps share. setLayoutRatio measures
 * the layout again at its current size and requests a new layout.
 */
package creator.logo.maker.scopic.clayout;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class RatioLayout extends ViewGroup
{
	private float ratio;
	
	public RatioLayout( Context context, AttributeSet attrs )
	{
		super( context, attrs );
		initView( );
	}
	
	private void initView( )
	{
		this.ratio = 1.0F;
		// ViewGroups skip drawing by default; clearing that flag lets onDraw be called for this
		// layout.
		setWillNotDraw( false );
	}
	
	private void remeasureChildren( )
	{
		// Exact specs at the current size keep this layout's own size, while onMeasure gives the
		// children the fitted box for the new ratio.
		int newWidthMeasureSpec = View.MeasureSpec.makeMeasureSpec( getWidth( ), View.MeasureSpec.EXACTLY );
		int newHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec( getHeight( ), View.MeasureSpec.EXACTLY );
		int childCount = getChildCount( );
		for( int index = 0; index < childCount; index++ )
			getChildAt( index );
			measure( newWidthMeasureSpec, newHeightMeasureSpec );
			requestLayout( );
	}
	
	protected void layoutChildrenCentered( int[] newSize )
	{
		// Half of the leftover space on each axis: a measured 800x600 with a 600x600 box gives
		// left 100 and top 0.
		int left = ( getMeasuredWidth( ) - newSize[ 0 ] ) / 2;
		int top = ( getMeasuredHeight( ) - newSize[ 1 ] ) / 2;
		int count = getChildCount( );
		for( int index = 0; index < count; index++ )
			getChildAt( index ).layout( left, top, left + newSize[ 0 ], top + newSize[ 1 ] );
	}
	
	protected int[] computeFittedSize( int width, int height )
	{
		// Compares the wanted ratio with the available one and shrinks the side that is too long.
		// With ratio 2 in 800x600, 2 > 1.33, so height becomes round(800 / 2) = 400, giving
		// 800x400. With ratio 1 the width becomes 600 instead. A height of 0 makes the division
		// infinite or NaN, so the comparison is false and the width becomes 0.
		if( ratio > ( float )width / height )
			height = Math.round( width / ratio );
		else
			width = Math.round( height * ratio );
		return new int[ ]
		{ width, height };
	}
	
	public float getLayoutRatio( )
	{
		return ratio;
	}
	
	protected void onDraw( Canvas canvas )
	{
		super.onDraw( canvas );
	}
	
	protected void onLayout( boolean changed, int left, int top, int right, int bottom )
	{
		// Ignores the bounds passed in and uses the measured size. This equals the spec sizes
		// onMeasure used unless a spec was UNSPECIFIED.
		layoutChildrenCentered( computeFittedSize( getMeasuredWidth( ), getMeasuredHeight( ) ) );
	}
	
	protected void onMeasure( int widthMeasureSpec, int heightMeasureSpec )
	{
		// The default View measurement takes the spec sizes as this layout's own size; only the
		// children are limited to the fitted box.
		super.onMeasure( widthMeasureSpec, heightMeasureSpec );
		int count = getChildCount( );
		int[] newSize = computeFittedSize( View.MeasureSpec.getSize( widthMeasureSpec ), View.MeasureSpec.getSize( heightMeasureSpec ) );
		if( count > 0 )
			for( int index = 0; index < count; index++ )
				getChildAt( index ).measure( View.MeasureSpec.makeMeasureSpec( newSize[ 0 ], View.MeasureSpec.EXACTLY ), View.MeasureSpec.makeMeasureSpec( newSize[ 1 ], View.MeasureSpec.EXACTLY ) );
	}
	
	public void setLayoutRatio( float newRatio )
	{
		// An equal ratio returns at once, so no measure or layout is requested.
		if( newRatio != ratio )
		{
			ratio = newRatio;
			remeasureChildren( );
		}
	}
}
