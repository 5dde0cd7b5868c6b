/*
 * Shows the items of one inspection combination as one swipeable tab per category, plus a button
 * fragment for finishing when the inspection is not archived. onSetup fills inspectionCombination
 * from the app model, archived or current, using the ids kept in the shared viewModel; onCreate
 * builds the pager from it and reopens the stored category. Page changes and item taps write the
 * combination, category and item ids back into viewModel before InspectionItemsActivity is
 * started. The button fragment calls back here to open the startup, signature or archive screens.
 */
package com.elvitro.inspection.ui.activity

import android.content.Intent
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.NavUtils
import android.support.v4.view.ViewPager
import android.view.MenuItem
import android.view.View
import com.elvitro.inspection.BaseApplication
import com.elvitro.inspection.R
import com.elvitro.inspection.data.ErrorType
import com.elvitro.inspection.model.InspectionCombination
import com.elvitro.inspection.model.InspectionItem
import com.elvitro.inspection.ui.adapter.InspectionCategoryPagerAdapter
import com.elvitro.inspection.ui.callback.InspectionItemRowListener
import com.elvitro.inspection.ui.fragment.InspectionButtonFragment
import kotlin.properties.Delegates

class InspectionItemListsActivity : BaseActivity(),
        ViewPager.OnPageChangeListener,
        InspectionItemRowListener,
        InspectionButtonFragment.OnInspectionButtonFragmentInteractionListener {
    override fun getLayoutResId(): Int = R.layout.activity_inspection_item_lists

    override fun shouldShowTitle() = true

    override fun shouldShowHomeButton() = true

    override fun isDrawerEnabled() = false

    /**
     * Must be assigned by onSetup before onCreate or getTitleText reads it, or the notNull
     * delegate throws.
     */
    private var inspectionCombination by Delegates.notNull<InspectionCombination>()
    private var selectedPosition = 0
    private var archiveMode = false

    override fun onCreate(savedInstanceState: Bundle?) {
        BaseApplication.getComponent().inject(this)
        super.onCreate(savedInstanceState)

        if (shouldRedirectToLogin()) return

        // indexOfFirst yields -1 when the stored category is not among the combination's category
        // ids.
        selectedPosition = inspectionCombination.getCategoryIds(viewModel.isUseLocalCategories)
                .indexOfFirst { catId -> catId == viewModel.selectedCategoryId }

        // Create the adapter that will return a fragment for each category.
        val sectionsPagerAdapter = InspectionCategoryPagerAdapter(supportFragmentManager, inspectionCombination, viewModel.isUseLocalCategories)

        // Set up the ViewPager with the sections adapter.
        val viewPager = findViewById<ViewPager>(R.id.container)
        viewPager.adapter = sectionsPagerAdapter
        viewPager.currentItem = selectedPosition
        viewPager.addOnPageChangeListener(this)

        // The tab layout is made visible and bound to the pager, so each page gets a tab.
        val tabLayout = findViewById<TabLayout>(R.id.base_tab_layout)
        tabLayout.visibility = View.VISIBLE
        tabLayout.setupWithViewPager(viewPager)



        // add fragment for finishing inspection if not in archive mode
        if (!viewModel.isInArchiveMode) {
            // A button fragment already in the container, e.g. after recreation, is reused and
            // only gets the current combination; otherwise a new one is added.
            val fragment = supportFragmentManager.findFragmentById(R.id.inspection_buttons_fragment) as InspectionButtonFragment?
            if (fragment == null) {
                val inspectionbuttonFragment = InspectionButtonFragment()
                inspectionbuttonFragment.inspectionCombination = inspectionCombination
                supportFragmentManager.beginTransaction()
                        .add(R.id.inspection_buttons_fragment, inspectionbuttonFragment)
                        .commit()
            } else {
                fragment.inspectionCombination = inspectionCombination
            }
        }
    }

    /**
     * archiveMode is set in onSetup, so the title shows the finish date only for archived
     * combinations.
     */
    override fun getTitleText(): String =
            if (archiveMode)
                getString(R.string.archive_title_with_date).format(inspectionCombination.formattedFinishDate)
            else
                getString(R.string.inspection_title)

    override fun onSetup() {
        try {
            // get the inspection combination to display, archived or current
            archiveMode = viewModel.isInArchiveMode

            val combinationId = viewModel.inspectionCombinationId
            // try to get archived item
            if (archiveMode) {
                // A missing combination throws into the catch, which logs, closes this screen and
                // opens the login screen.
                inspectionCombination = appModel.getArchiveInspectionCombinationById(combinationId) ?: throw Exception()
            } else {
                // get current inspection
                inspectionCombination = appModel.currentInspectionCombination ?: throw Exception()
            }
        } catch (e: Exception) {
            loggingService.error("Loading data failed!", e)
            finish()
            startActivity(Intent(this, LoginActivity::class.java))
        }
    }

    override fun onItemStateClicked(inspectionItem: InspectionItem) {
        // Archived items are read-only, so their state is never toggled.
        if (archiveMode) {
            return
        }
        inspectionItem.toggleState()
    }

    override fun onItemClicked(inspectionItem: InspectionItem) {
        // Hands the current context to the detail screen through viewModel; selectedPosition must
        // be a valid page index for the category lookup.
        viewModel.inspectionCombinationId = inspectionCombination.id
        viewModel.isInArchiveMode = archiveMode
        viewModel.selectedCategoryId = inspectionCombination.getCategoryIds(viewModel.isUseLocalCategories)[selectedPosition]
        viewModel.inspectionItemId = inspectionItem.id
        startActivity(Intent(this, InspectionItemsActivity::class.java))
    }

    override fun onPageSelected(position: Int) {
        selectedPosition = position

        // Keeps viewModel's category in step with the visible page, so onCreate reopens that page
        // when the screen is created again.
        viewModel.selectedCategoryId = inspectionCombination.getCategoryIds(viewModel.isUseLocalCategories)[selectedPosition]
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun openStartup() {
        val intent = Intent(this, InspectionStartupActivity::class.java)
        // NEW_TASK with CLEAR_TASK clears the current task, so the startup screen becomes the only
        // activity in it.
        intent.flags = (Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        startActivity(intent)
    }

    override fun openSignature() {
        startActivity(Intent(this, InspectionSignatureActivity::class.java))
    }

    override fun openArchive(errorType: ErrorType?) {
        val intent = Intent(this, ArchiveActivity::class.java)
        // Same task clearing as openStartup; the error's message resource id is added only when an
        // error type is given.
        intent.flags = (Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        if (errorType != null) {
            intent.putExtra(ArchiveActivity.EXTRA_ERROR, errorType.getMessageResId())
        }
        startActivity(intent)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
        // Respond to the action bar's Up/Home button
            android.R.id.home -> {
                // Goes up to the parent activity declared for this activity in the manifest.
                NavUtils.navigateUpFromSameTask(this)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}
