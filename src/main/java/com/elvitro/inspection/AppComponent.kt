/*
 * Defines the Dagger singleton graph built from AppModule and ServiceModule, and exposes one
 * members-injection method per class that wants its fields filled from that graph. Each inject
 * call takes an object that already exists, whether a view class, an adapter or a model, and sets
 * its injected members from the module providers. Bindings marked @Singleton in the modules are
 * created once per component instance and shared by every object injected through it. Because
 * AppModule and ServiceModule take a Context in their constructors, the component can only be
 * built once instances of both modules are handed to its builder.
 */
package com.elvitro.inspection

import com.elvitro.inspection.cleanup.ConfigurationCleaner
import com.elvitro.inspection.data.AudioRecorderPlayer
import com.elvitro.inspection.data.FileInspectionRepository
import com.elvitro.inspection.data.LocationTracker
import com.elvitro.inspection.data.TransicsSessionManager
import com.elvitro.inspection.model.AppModel
import com.elvitro.inspection.model.BackendInfo
import com.elvitro.inspection.model.InspectionCombination
import com.elvitro.inspection.model.Template
import com.elvitro.inspection.model.TemplateItem
import com.elvitro.inspection.ui.activity.ArchiveActivity
import com.elvitro.inspection.ui.activity.BaseActivity
import com.elvitro.inspection.ui.activity.InspectionEditConfigActivity
import com.elvitro.inspection.ui.activity.InspectionItemListsActivity
import com.elvitro.inspection.ui.activity.InspectionItemsActivity
import com.elvitro.inspection.ui.activity.InspectionOverviewActivity
import com.elvitro.inspection.ui.activity.InspectionSignatureActivity
import com.elvitro.inspection.ui.activity.InspectionStartupActivity
import com.elvitro.inspection.ui.activity.LoginActivity
import com.elvitro.inspection.ui.activity.VehicleSettingsActivity
import com.elvitro.inspection.ui.adapter.ArchiveItemRecylerAdapter
import com.elvitro.inspection.ui.adapter.CategoryRecyclerAdapter
import com.elvitro.inspection.ui.adapter.ConfigurationItemsRecyclerAdapter
import com.elvitro.inspection.ui.adapter.InspectionCategoryPagerAdapter
import com.elvitro.inspection.ui.adapter.InspectionImageAdapter
import com.elvitro.inspection.ui.adapter.InspectionItemRecyclerAdapter
import com.elvitro.inspection.ui.adapter.PreviousConfigurationsRecyclerAdapter
import com.elvitro.inspection.ui.adapter.VoiceCommentAdapter
import com.elvitro.inspection.ui.fragment.ArchiveFragment
import com.elvitro.inspection.ui.fragment.CategoriesFragment
import com.elvitro.inspection.ui.fragment.DisclaimerFragment
import com.elvitro.inspection.ui.fragment.EditVehicleFragment
import com.elvitro.inspection.ui.fragment.InspectionButtonFragment
import com.elvitro.inspection.ui.fragment.InspectionItemFragment
import com.elvitro.inspection.ui.fragment.InspectionItemListFragment
import com.elvitro.inspection.ui.fragment.InspectionMetaFragment
import com.elvitro.inspection.ui.fragment.PreviousConfigurationsFragment
import com.elvitro.inspection.ui.fragment.RegisterUserFragment
import com.elvitro.inspection.ui.fragment.TemplateSelectionFragment
import com.elvitro.inspection.ui.fragment.VehicleListFragment

import dagger.Component

import javax.inject.Singleton

@Singleton
@Component(modules = [AppModule::class, ServiceModule::class])
interface AppComponent {


    /**
     * Members injection never constructs the target, so each of these objects must be passed in
     * after creation and before it reads any injected field.
     */
    fun inject(adapter: PreviousConfigurationsRecyclerAdapter)
    fun inject(templateItem: TemplateItem)
    fun inject(template: Template)
    fun inject(model: InspectionCombination)
    fun inject(s: ConfigurationCleaner)
    fun inject(s: AppModel)
    fun inject(s: BackendInfo)
    fun inject(s: InspectionStartupActivity)
    fun inject(s: InspectionOverviewActivity)
    fun inject(s: InspectionItemsActivity)
    fun inject(s: InspectionItemListsActivity)
    fun inject(s: InspectionEditConfigActivity)
    fun inject(s: InspectionSignatureActivity)
    fun inject(s: VehicleSettingsActivity)
    fun inject(s: LoginActivity)
    fun inject(s: ArchiveActivity)
    /**
     * Dagger picks the overload by the static type of the argument, so passing an activity typed
     * as BaseActivity fills only the members declared in BaseActivity and its supertypes.
     */
    fun inject(s: BaseActivity)
    /**
     * These data classes are also returned by plain constructor calls in the modules, so injecting
     * them here is the only way their own fields get set.
     */
    fun inject(s: AudioRecorderPlayer)
    fun inject(s: FileInspectionRepository)
    fun inject(s: LocationTracker)
    fun inject(s: TransicsSessionManager)
    fun inject(s: InspectionMetaFragment)
    fun inject(s: TemplateSelectionFragment)
    fun inject(s: PreviousConfigurationsFragment)
    fun inject(s: ArchiveFragment)
    fun inject(s: CategoriesFragment)
    fun inject(s: RegisterUserFragment)
    fun inject(s: InspectionButtonFragment)
    fun inject(s: InspectionItemListFragment)
    fun inject(s: EditVehicleFragment)
    fun inject(s: DisclaimerFragment)
    fun inject(s: InspectionItemFragment)
    fun inject(s: VehicleListFragment)
    fun inject(s: InspectionItemRecyclerAdapter)
    fun inject(s: ArchiveItemRecylerAdapter)
    fun inject(s: ConfigurationItemsRecyclerAdapter)
    fun inject(s: CategoryRecyclerAdapter)
    fun inject(s: InspectionCategoryPagerAdapter)
    fun inject(s: VoiceCommentAdapter)
    fun inject(s: InspectionImageAdapter)

}
