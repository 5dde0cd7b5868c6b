package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the MaterialShowcaseView library (not served here): a one-time hint over a target
 * view. It is a dimmed overlay added to the activity's decor view with a frame around the target,
 * the content text and a dismiss button. A hint with a single-use id is shown only once; that is
 * remembered in SharedPreferences under the id.
 */
public class MaterialShowcaseView extends FrameLayout {

  static final String PREFERENCES = "tutorial_showcase";

  private View target;
  private CharSequence contentText;
  private CharSequence dismissText;
  private String singleUseId;
  private boolean rectangular;
  private boolean dismissOnTouch;
  private int shapePadding;
  long delay;
  Runnable onDismissed;

  public MaterialShowcaseView(Context context) {
    super(context);
  }

  static boolean hasShown(Context context, String id) {
    return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getBoolean(id, false);
  }

  static void setShown(Context context, String id) {
    context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putBoolean(id, true).apply();
  }

  /**
   * Shows the hint after its delay, unless its single-use id was shown before, the target is
   * missing or the activity is going away.
   */
  void show(final Activity activity) {
    if (activity == null || target == null || (singleUseId != null && hasShown(activity, singleUseId))) {
      return;
    }
    activity.getWindow().getDecorView().postDelayed(new Runnable() {
      @Override
      public void run() {
        if (activity.isFinishing() || target.getWindowToken() == null) {
          return;
        }
        if (singleUseId != null) {
          if (hasShown(activity, singleUseId)) {
            return;
          }
          setShown(activity, singleUseId);
        }
        attach((ViewGroup) activity.getWindow().getDecorView());
      }
    }, delay);
  }

  private void attach(ViewGroup decorView) {
    Context context = getContext();
    setBackgroundColor(0xB3000000);
    setClickable(true);
    if (dismissOnTouch) {
      setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
          dismiss();
        }
      });
    }

    int[] decorLocation = new int[2];
    int[] targetLocation = new int[2];
    decorView.getLocationInWindow(decorLocation);
    target.getLocationInWindow(targetLocation);
    int left = targetLocation[0] - decorLocation[0] - shapePadding;
    int top = targetLocation[1] - decorLocation[1] - shapePadding;
    int width = target.getWidth() + 2 * shapePadding;
    int height = target.getHeight() + 2 * shapePadding;

    // This stub outlines the target with a white stroked shape drawn on the dimmed overlay, while
    // the library cuts a clear hole in the dim layer over the target.
    View frame = new View(context);
    GradientDrawable shape = new GradientDrawable();
    shape.setShape(rectangular ? GradientDrawable.RECTANGLE : GradientDrawable.OVAL);
    shape.setStroke(Math.max(2, shapePadding / 4), Color.WHITE);
    frame.setBackground(shape);
    LayoutParams frameParams = new LayoutParams(width, height);
    frameParams.leftMargin = left;
    frameParams.topMargin = top;
    addView(frame, frameParams);

    LinearLayout box = new LinearLayout(context);
    box.setOrientation(LinearLayout.VERTICAL);
    box.setPadding(32, 32, 32, 32);
    TextView content = new TextView(context);
    content.setTextColor(Color.WHITE);
    content.setText(contentText);
    box.addView(content);
    // This stub always adds the button, even when no dismiss text was set; the library hides its
    // dismiss button when the text is empty.
    Button dismiss = new Button(context);
    dismiss.setText(dismissText);
    dismiss.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        dismiss();
      }
    });
    box.addView(dismiss, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
        LinearLayout.LayoutParams.WRAP_CONTENT));

    // The text goes below a target in the upper half of the screen, else above it.
    LayoutParams boxParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    if (top + height / 2 < decorView.getHeight() / 2) {
      boxParams.gravity = Gravity.TOP;
      boxParams.topMargin = top + height;
    } else {
      boxParams.gravity = Gravity.BOTTOM;
      boxParams.bottomMargin = Math.max(0, decorView.getHeight() - top);
    }
    addView(box, boxParams);

    decorView.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
  }

  private void dismiss() {
    if (getParent() instanceof ViewGroup) {
      ((ViewGroup) getParent()).removeView(this);
      if (onDismissed != null) {
        onDismissed.run();
      }
    }
  }

  /**
   * Builds a hint; show() shows it by itself, build() hands it to a sequence.
   */
  public static class Builder {

    private final Activity activity;
    private final MaterialShowcaseView view;

    public Builder(Activity activity) {
      this.activity = activity;
      this.view = new MaterialShowcaseView(activity);
    }

    public Builder setTarget(View target) {
      view.target = target;
      return this;
    }

    public Builder setContentText(int resId) {
      view.contentText = activity.getString(resId);
      return this;
    }

    public Builder setDismissText(int resId) {
      view.dismissText = activity.getString(resId);
      return this;
    }

    public Builder singleUse(String singleUseId) {
      view.singleUseId = singleUseId;
      return this;
    }

    public Builder setShapePadding(int padding) {
      view.shapePadding = padding;
      return this;
    }

    public Builder withRectangleShape() {
      view.rectangular = true;
      return this;
    }

    public Builder withCircleShape() {
      view.rectangular = false;
      return this;
    }

    public Builder setDismissOnTouch(boolean dismissOnTouch) {
      view.dismissOnTouch = dismissOnTouch;
      return this;
    }

    public Builder setDelay(int delay) {
      view.delay = delay;
      return this;
    }

    public MaterialShowcaseView build() {
      return view;
    }

    public MaterialShowcaseView show() {
      view.show(activity);
      return view;
    }
  }
}
