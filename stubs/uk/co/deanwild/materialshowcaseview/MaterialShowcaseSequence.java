package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the MaterialShowcaseView library (not served here): shows its hints one after the
 * other, each when the one before is dismissed. With a single-use id the sequence is shown only
 * once, remembered in the same preferences as the single hints.
 */
public class MaterialShowcaseSequence {

  private final Activity activity;
  private final List<MaterialShowcaseView> items = new ArrayList<>();
  private String singleUseId;
  private ShowcaseConfig config;

  public MaterialShowcaseSequence(Activity activity) {
    this.activity = activity;
  }

  public void singleUse(String singleUseId) {
    this.singleUseId = singleUseId;
  }

  public void setConfig(ShowcaseConfig config) {
    this.config = config;
  }

  public void addSequenceItem(MaterialShowcaseView item) {
    items.add(item);
  }

  public void start() {
    if (activity == null || (singleUseId != null && MaterialShowcaseView.hasShown(activity, singleUseId))) {
      return;
    }
    if (singleUseId != null) {
      // Marked at start; the library instead saves progress and resumes an unfinished sequence.
      MaterialShowcaseView.setShown(activity, singleUseId);
    }
    showNext(0);
  }

  private void showNext(final int index) {
    if (index >= items.size()) {
      return;
    }
    MaterialShowcaseView item = items.get(index);
    if (config != null) {
      item.delay = config.getDelay();
    }
    item.onDismissed = new Runnable() {
      @Override
      public void run() {
        showNext(index + 1);
      }
    };
    item.show(activity);
  }
}
