/*
 * Draws a shadow around its content by reworking its parent once the first layout pass is done.
 * The constructor reads a shadow drawable, match-parent flags, x and y offsets and a debug flag
 * from the styled attributes. On the first global layout the view resizes itself, optionally to
 * the grandparent's size minus the parent's margins, and takes the shadow drawable as its own
 * background. It then inserts an empty container of its measured size as the parent's first child,
 * centres that container on itself shifted by the offsets, and finally sizes the parent to match
 * this view. The parent and the grandparent must both be ViewGroups.
 */
package nl.talririx.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import nl.talririx.AttrIdTable;

public class ShadowLayout extends RelativeLayout
{
  /**
   * Attribute 3; becomes this view's background once the layout pass has run.
   */
  Drawable shadowDrawable;
  boolean matchParentWidth;
  boolean matchParentHeight;
  float shadowOffsetX;
  float shadowOffsetY;
  boolean debugColors;

  public ShadowLayout(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
    // Indexes: 0 and 1 are the x and y offsets as dimensions, 2 and 5 the height and width flags,
    // 3 the drawable and 4 the debug flag; all default to false or 0.
    TypedArray localTypedArray = paramContext.obtainStyledAttributes(paramAttributeSet, AttrIdTable.attrIdsShadowLayout, 0, 0);
    this.shadowDrawable = localTypedArray.getDrawable(3);
    this.matchParentWidth = localTypedArray.getBoolean(5, false);
    this.matchParentHeight = localTypedArray.getBoolean(2, false);
    this.shadowOffsetX = localTypedArray.getDimension(0, 0.0F);
    this.shadowOffsetY = localTypedArray.getDimension(1, 0.0F);
    this.debugColors = localTypedArray.getBoolean(4, false);
    localTypedArray.recycle();
    // In the layout preview a fixed background colour is shown and no listener is added, so the
    // parent is left unchanged.
    if (isInEditMode())
    {
      setBackgroundColor(-256);
      return;
    }
    // Once laid out, places a shadow container behind this layout inside its parent
    getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
    {
      @Override
      public void onGlobalLayout()
      {
        // The listener removes itself first, because the setLayoutParams calls below start another
        // layout pass; without the removal, each pass would insert another container.
        ShadowLayout.this.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        if (ShadowLayout.this.debugColors)
          ShadowLayout.this.setBackgroundColor(-16711936);
        ViewGroup localViewGroup2 = (ViewGroup)ShadowLayout.this.getParent();
        // The grandparent's size is the base for the match-parent options; the casts need both
        // ancestors to be ViewGroups.
        ViewGroup localViewGroup1 = (ViewGroup)ShadowLayout.this.getParent().getParent();
        int j;
        int i;
        // j sums the parent's horizontal margins and i its vertical ones; layout params of any
        // other type count as no margins.
        if ((localViewGroup2.getLayoutParams() instanceof RelativeLayout.LayoutParams))
        {
          RelativeLayout.LayoutParams localParams = (RelativeLayout.LayoutParams)localViewGroup2.getLayoutParams();
          j = localParams.leftMargin + localParams.rightMargin;
          i = localParams.topMargin + localParams.bottomMargin;
        }
        else if ((localViewGroup2.getLayoutParams() instanceof LinearLayout.LayoutParams))
        {
          LinearLayout.LayoutParams localParams = (LinearLayout.LayoutParams)localViewGroup2.getLayoutParams();
          j = localParams.leftMargin + localParams.rightMargin;
          i = localParams.topMargin + localParams.bottomMargin;
        }
        else if ((localViewGroup2.getLayoutParams() instanceof FrameLayout.LayoutParams))
        {
          FrameLayout.LayoutParams localParams = (FrameLayout.LayoutParams)localViewGroup2.getLayoutParams();
          j = localParams.leftMargin + localParams.rightMargin;
          i = localParams.topMargin + localParams.bottomMargin;
        }
        else
        {
          i = 0;
          j = 0;
        }
        ViewGroup.LayoutParams localOwnParams = ShadowLayout.this.getLayoutParams();
        // Example: a grandparent 400 px wide with parent margins of 16 and 16 gives a width of
        // 368; without the flag, the current laid-out width is kept.
        localOwnParams.width = ShadowLayout.this.matchParentWidth ? localViewGroup1.getWidth() - j : ShadowLayout.this.getWidth();
        localOwnParams.height = ShadowLayout.this.matchParentHeight ? localViewGroup1.getHeight() - i : ShadowLayout.this.getHeight();
        ShadowLayout.this.setLayoutParams(localOwnParams);
        // Measuring with zero specs, which are unspecified, fills getMeasuredWidth and
        // getMeasuredHeight for the container sizes below.
        ShadowLayout.this.measure(0, 0);
        RelativeLayout localRelativeLayout = new RelativeLayout(ShadowLayout.this.getContext());
        localRelativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(-2, -2));
        ShadowLayout.this.setBackground(ShadowLayout.this.shadowDrawable);
        // The inner view matches this view's measured size and shows a colour only in debug mode.
        RelativeLayout localRelativeLayout1 = new RelativeLayout(ShadowLayout.this.getContext());
        localRelativeLayout1.setLayoutParams(new RelativeLayout.LayoutParams(ShadowLayout.this.getMeasuredWidth(), ShadowLayout.this.getMeasuredHeight()));
        if (ShadowLayout.this.debugColors)
          localRelativeLayout1.setBackgroundColor(-65536);
        localRelativeLayout.addView(localRelativeLayout1);
        // Index 0 puts the container before every other child, so in the usual drawing order it is
        // drawn beneath this view.
        localViewGroup2.addView(localRelativeLayout, 0, new RelativeLayout.LayoutParams(-2, -2));
        localRelativeLayout.getChildAt(0).setLayoutParams(new RelativeLayout.LayoutParams(ShadowLayout.this.getMeasuredWidth(), ShadowLayout.this.getMeasuredHeight()));
        localRelativeLayout.measure(0, 0);
        // Centres the container over this view, then adds the offset: a container 120 wide over a
        // view 100 wide gives -10 plus shadowOffsetX. The integer division drops the half pixel,
        // so a container 121 wide over 100 also gives -10.
        localRelativeLayout.setX(-((localRelativeLayout.getMeasuredWidth() - ShadowLayout.this.getMeasuredWidth()) / 2) + ShadowLayout.this.shadowOffsetX);
        localRelativeLayout.setY(-((localRelativeLayout.getMeasuredHeight() - ShadowLayout.this.getMeasuredHeight()) / 2) + ShadowLayout.this.shadowOffsetY);
        // The parent takes this view's laid-out width and height; only the first matching params
        // type is applied, and any other type leaves the parent's size as it was.
        if ((localViewGroup2.getLayoutParams() instanceof RelativeLayout.LayoutParams))
        {
          RelativeLayout.LayoutParams localObject = (RelativeLayout.LayoutParams)localViewGroup2.getLayoutParams();
          localObject.width = ShadowLayout.this.getWidth();
          localObject.height = ShadowLayout.this.getHeight();
          localViewGroup2.setLayoutParams(localObject);
          return;
        }
        if ((localViewGroup2.getLayoutParams() instanceof LinearLayout.LayoutParams))
        {
          LinearLayout.LayoutParams localObject = (LinearLayout.LayoutParams)localViewGroup2.getLayoutParams();
          localObject.width = ShadowLayout.this.getWidth();
          localObject.height = ShadowLayout.this.getHeight();
          localViewGroup2.setLayoutParams(localObject);
          return;
        }
        if ((localViewGroup2.getLayoutParams() instanceof FrameLayout.LayoutParams))
        {
          FrameLayout.LayoutParams localObject = (FrameLayout.LayoutParams)localViewGroup2.getLayoutParams();
          localObject.width = ShadowLayout.this.getWidth();
          localObject.height = ShadowLayout.this.getHeight();
          localViewGroup2.setLayoutParams(localObject);
        }
      }
    });
  }
}
