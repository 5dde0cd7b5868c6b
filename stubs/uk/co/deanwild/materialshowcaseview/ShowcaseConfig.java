package uk.co.deanwild.materialshowcaseview;

/**
 * Stand-in for the MaterialShowcaseView library (not served here): the settings a sequence gives
 * each of its hints; only the delay before a hint shows.
 */
public class ShowcaseConfig {

  private long delay;

  public void setDelay(long delay) {
    this.delay = delay;
  }

  public long getDelay() {
    return delay;
  }
}
