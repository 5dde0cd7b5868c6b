package c.a.a.a;

import android.support.v7.widget.DefaultItemAnimator;

/**
 * Stand-in for the item animator of the recyclerview-animators library (not served here): the
 * support library's default item animator under the name the code uses.
 */
public class b_2 extends DefaultItemAnimator {
}
