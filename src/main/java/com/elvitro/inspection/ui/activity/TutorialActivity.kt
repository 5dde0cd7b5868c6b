/*
 * Shows four picture-and-text pages and then a blank fifth page, in a pager with a dot indicator.
 * The adapter reports one page more than the table holds, and the pager's listener finishes the
 * activity as soon as that blank page is selected. The intent's first-start flag only decides
 * whether the drawer is available.
 */
package com.elvitro.inspection.ui.activity

import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.elvitro.inspection.R

/**
 * Pages through a short tutorial. Swiping past the last page closes it; on the first start it
 * was opened over the login screen, which shows again.
 */
class TutorialActivity : BaseActivity() {

    companion object {
        const val FIRST_START_EXTRA_KEY = "first_start"

        /**
         * Each pair is an image resource and a text resource, in page order. Adding a pair adds a
         * page and moves the closing page one position further.
         */
        private val pages = arrayOf(
                Pair(R.drawable.ic_add, R.string.tutorial_page_configuration),
                Pair(R.drawable.ic_switch_to_local, R.string.tutorial_page_categories),
                Pair(R.drawable.icon_state_connected_listitem, R.string.tutorial_page_items),
                Pair(R.drawable.ic_cloud_upload, R.string.tutorial_page_finish))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val pager = findViewById<ViewPager>(R.id.tutorial_pager)
        pager.adapter = TutorialPagerAdapter()
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            // Positions 0 to 3 show content, so selecting position 4, which equals pages.size, is
            // the only case that ends the activity.
            override fun onPageSelected(position: Int) {
                // The empty page after the last one closes the tutorial.
                if (position == pages.size) {
                    finish()
                }
            }
        })
        // The indicator makes one tab per adapter page, so it shows five dots, the last one
        // standing for the blank page.
        findViewById<TabLayout>(R.id.dot_indicator).setupWithViewPager(pager)
    }

    override fun getTitleText(): String = getString(R.string.nav_tutorial)

    override fun getLayoutResId() = R.layout.activity_tutorial

    override fun shouldShowTitle() = true

    override fun shouldShowHomeButton() = false

    /**
     * On the first start there is no session yet, so the drawer stays closed.
     */
    override fun isDrawerEnabled() = !intent.getBooleanExtra(FIRST_START_EXTRA_KEY, false)

    override fun requiresLogin() = false

    private inner class TutorialPagerAdapter : PagerAdapter() {

        /**
         * Four entries give a count of 5; the page at index 4 is the blank one.
         */
        override fun getCount() = pages.size + 1

        override fun isViewFromObject(view: View, item: Any) = view === item

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val page = layoutInflater.inflate(R.layout.fragment_tutorial, container, false)
            // The blank page skips this, so it keeps the layout's image and text as inflated.
            if (position < pages.size) {
                page.findViewById<ImageView>(R.id.fragment_tutorial_image).setImageResource(pages[position].first)
                page.findViewById<TextView>(R.id.fragment_tutorial_text).setText(pages[position].second)
            }
            container.addView(page)
            // Returning the view itself is what lets isViewFromObject compare by identity.
            return page
        }

        override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
            container.removeView(item as View)
        }
    }
}
