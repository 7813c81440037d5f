/*
 * Floating menu drawn as a system overlay window beside an anchor rectangle given in screen
 * pixels. The constructor fixes the menu size and margin, onCreate sizes the container and wires
 * four buttons, and show positions the window before adding it. Every button first cancels the
 * dialog and then hands its OverlayAction to the callback, so the caller reacts once the menu is
 * closing. alignLeft chooses both the container shape and whether the menu opens above or below
 * the anchor or beside it.
 */
package nl.talririx.controllers.dialogs.overlay;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import be.landeto.touringmobilis.R;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;

import nl.talririx.ViewIds;
import nl.talririx.fmcore.util.DimensionUtils;
import nl.talririx.util.ScreenUtils;
import nl.talririx.views.nightmode.NightmodeLinearLayout;
import nl.talririx.views.overlay.OverlayMenuLayout;

public final class OverlayMenuDialog extends Dialog {
  private final boolean alignLeft;
  private final int anchorX;
  private final int anchorY;
  private final int anchorWidth;
  private final int anchorHeight;
  /**
   * Receives the action of the pressed button. It may be null, in which case a click only closes
   * the menu.
   */
  private final Function1<OverlayAction, Unit> callback;

  private final int menuWidth;
  private final int menuHeight;
  private final int margin;

  public static final Function1<OverlayAction, Unit> getCallback(final OverlayMenuDialog dialog) {
    return dialog.callback;
  }

  public OverlayMenuDialog(final Context context,
                           final boolean alignLeft,
                           final int anchorX,
                           final int anchorY,
                           final int anchorWidth,
                           final int anchorHeight,
                           final Function1<? super OverlayAction, Unit> callback) {
    super(context, R.style.Theme_Default_Dialog_Overlay);
    this.alignLeft = alignLeft;
    this.anchorX = anchorX;
    this.anchorY = anchorY;
    this.anchorWidth = anchorWidth;
    this.anchorHeight = anchorHeight;
    this.callback = (Function1<OverlayAction, Unit>) callback;
    // Menu width is at least 100 pixels, a raw value not passed through dpToPx. For example, an
    // anchor 60 wide gives 100 and one 180 wide gives 180.
    this.menuWidth = Math.max(this.anchorWidth, 100);
    // Height is the overlay_menu_height dimension plus 16dp. The 8dp margin is the gap show leaves
    // between menu and anchor.
    this.menuHeight = (int) context.getResources().getDimension(R.dimen.overlay_menu_height) + DimensionUtils.dpToPx(16);
    this.margin = DimensionUtils.dpToPx(8);
  }

  @Override
  protected final void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.view_overlay_menu);

    // A left-aligned menu opens above or below the anchor, so its container gets a width of at
    // least 150dp and the full menuHeight. Otherwise the menu sits beside the anchor, and its
    // width is set to the bare overlay_menu_height dimension.
    if (alignLeft) {
      NightmodeLinearLayout line = findViewById(ViewIds.overlayMenuContainer);
      if (line != null) {
        ViewGroup.LayoutParams layoutParams = line.getLayoutParams();

        if (layoutParams != null) {
          layoutParams.width = Math.max(menuWidth, DimensionUtils.dpToPx(150));
        }

      }
      line = findViewById(ViewIds.overlayMenuContainer);
      if (line != null) {
        ViewGroup.LayoutParams layoutParams = line.getLayoutParams();

        if (layoutParams != null) {
          layoutParams.height = menuHeight;
        }

      }

    } else {
      NightmodeLinearLayout line = findViewById(ViewIds.overlayMenuContainer);
      if (line != null) {
        ViewGroup.LayoutParams layoutParams = line.getLayoutParams();

        if (layoutParams != null) {
          layoutParams.height = menuHeight;
        }

      }
      line = findViewById(ViewIds.overlayMenuContainer);
      if (line != null) {
        ViewGroup.LayoutParams layoutParams = line.getLayoutParams();

        if (layoutParams != null) {
          layoutParams.width = (int) getContext().getResources().getDimension(R.dimen.overlay_menu_height);
        }

      }

    }

    // Each of the four buttons below follows the same order: cancel first, then pass its action to
    // the callback.
    OverlayMenuLayout button = findViewById(ViewIds.overlayOpenAppButton);
    if (button != null) {
      button.setOnClickListener(new View.OnClickListener() {
        @Override
        public final void onClick(final View v) {
          cancel();
          Function1<OverlayAction, Unit> cb = OverlayMenuDialog.getCallback(OverlayMenuDialog.this);
          if (cb != null) {
            if (cb.invoke(OverlayAction.OPEN_APP_BUTTON) != null) {
              return;
            }

          }

        }

      });

    }

    button = findViewById(ViewIds.overlayReportButton);
    if (button != null) {
      button.setOnClickListener(new View.OnClickListener() {
        @Override
        public final void onClick(final View v) {
          cancel();
          Function1<OverlayAction, Unit> cb = OverlayMenuDialog.getCallback(OverlayMenuDialog.this);
          if (cb != null) {
            if (cb.invoke(OverlayAction.REPORT_BUTTON) != null) {
              return;
            }

          }

        }

      });

    }

    button = findViewById(ViewIds.overlayRotateButton);
    if (button != null) {
      button.setOnClickListener(new View.OnClickListener() {
        @Override
        public final void onClick(final View v) {
          cancel();
          Function1<OverlayAction, Unit> cb = OverlayMenuDialog.getCallback(OverlayMenuDialog.this);
          if (cb != null) {
            if (cb.invoke(OverlayAction.ROTATE) != null) {
              return;
            }

          }

        }

      });

    }

    button = findViewById(ViewIds.overlayCloseButton);
    if (button != null) {
      button.setOnClickListener(new View.OnClickListener() {
        @Override
        public final void onClick(final View v) {
          cancel();
          Function1<OverlayAction, Unit> cb = OverlayMenuDialog.getCallback(OverlayMenuDialog.this);
          if (cb != null) {
            if (cb.invoke(OverlayAction.CLOSE_BUTTON) != null) {
              return;
            }

          }

        }

      });

    }

  }


  // Places the menu as a system overlay next to the anchor, on the side with more screen space.
  @Override
  public final void show() {
    if (getWindow() != null) {
      // On API 26 and newer, apps must use TYPE_APPLICATION_OVERLAY in place of the deprecated
      // TYPE_SYSTEM_ALERT. Either type needs the overlay permission to be granted, and the type
      // has to be set before super.show adds the window.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
      } else {
        getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
      }
      Window window = getWindow();
      // TOP|START gravity makes the x and y set below offsets from the top-left corner of the
      // screen. The transparent background leaves only the layout's own drawing visible, with no
      // dialog frame.
      window.getAttributes().gravity = Gravity.TOP | Gravity.START;
      getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
      if (alignLeft) {
        window = getWindow();
        window.getAttributes().x = anchorX;
        // An anchor in the top half puts the menu below it, otherwise above it. With a 1920-pixel
        // screen and anchorY 300, 300 < 960, so y = 300 + anchorHeight + margin. With anchorY
        // 1500, y = 1500 - menuHeight - margin.
        if (anchorY < ScreenUtils.getScreenHeight(getContext()) / 2) {
          window = getWindow();
          window.getAttributes().y = anchorY + (anchorHeight + margin);
        } else {
          window = getWindow();
          window.getAttributes().y = anchorY - menuHeight - margin;
        }
      } else {
        window = getWindow();
        window.getAttributes().y = anchorY;
        // Compares anchorX plus half the menu width against the screen centre. On a 1080-pixel
        // screen with anchorX 200 and menuWidth 100, 250 < 540, so x = 200 + 100 + margin, to the
        // right. Otherwise the menu moves left by the overlay_menu_height dimension plus the
        // margin, which is the width onCreate gave the container.
        if (anchorX + menuWidth / 2 < ScreenUtils.getScreenWidth(getContext()) / 2) {
          window = getWindow();
          window.getAttributes().x = anchorX + menuWidth + margin;
        } else {
          window = getWindow();
          WindowManager.LayoutParams attributes = window.getAttributes();
          int anchorX = this.anchorX;
          Context context = getContext();
          attributes.x = anchorX - (int) context.getResources().getDimension(R.dimen.overlay_menu_height) - margin;
        }
      }
    }

    super.show();
  }

}
