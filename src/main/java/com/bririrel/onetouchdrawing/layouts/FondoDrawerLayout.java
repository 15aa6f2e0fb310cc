/*
 * A RelativeLayout that paints the game background itself in its own drawing pass, through
 * FondoDrawer.dibujarFondo, using the resources of the context it was built with and one
 * antialiased Paint.
 */
package com.bririrel.onetouchdrawing.layouts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.bririrel.onetouchdrawing.views.TableroView.FondoDrawer;

public class FondoDrawerLayout extends RelativeLayout
{
	private Context mContext;
	private Paint mPaint;


	public FondoDrawerLayout(Context context)
	{
		super(context);
		init(context);
	}

	public FondoDrawerLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}

	public FondoDrawerLayout(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init(context);
	}

	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	public FondoDrawerLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
	{
		super(context, attrs, defStyleAttr, defStyleRes);
		init(context);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		FondoDrawer.dibujarFondo(mContext.getResources(), canvas, mPaint);
	}

	/**
	 * Every constructor ends here. A ViewGroup skips onDraw unless setWillNotDraw(false) is
	 * called, and that call is left out in the layout editor preview, so the preview shows no
	 * background.
	 */
	private void init(Context context)
	{
		mContext = context;
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

		// Activar onDraw()
		if(! isInEditMode())
			setWillNotDraw(false);
	}
}
