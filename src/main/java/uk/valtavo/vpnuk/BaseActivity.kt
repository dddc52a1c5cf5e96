/*
 * Gives every screen its LocalRepository and its view models from the App's container: injection
 * runs when the context becomes available, and view model requests go to AppComponent.create.
 */
package uk.valtavo.vpnuk

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import dagger.hilt.internal.GeneratedComponentManagerHolder
import uk.valtavo.vpnuk.data.repository.LocalRepository

open class BaseActivity : AppCompatActivity(), GeneratedComponentManagerHolder {

    lateinit var localRepository: LocalRepository

    init {
        // The listener fires during onCreate, so localRepository can be used after super.onCreate;
        // reading it earlier throws, because the field is lateinit.
        addOnContextAvailableListener { inject() }
    }

    /**
     * The Hilt_ activities override this with their own injector.
     */
    protected open fun inject() {
        (generatedComponent() as BaseActivity_GeneratedInjector).injectBaseActivity(this)
    }

    override fun componentManager() = this

    override fun generatedComponent(): Any = (application as App).component

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = object : ViewModelProvider.Factory {
            // Throws for any view model class that AppComponent has not registered.
            override fun <T : ViewModel> create(modelClass: Class<T>): T = (application as App).component.create(modelClass)
        }

    open fun showProgress() {}

    open fun hideProgress() {}
}
