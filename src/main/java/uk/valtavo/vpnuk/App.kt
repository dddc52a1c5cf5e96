/*
 * Holds the process-wide dependency container, reached by casting the application to App.
 */
package uk.valtavo.vpnuk

import android.app.Application
import uk.valtavo.vpnuk.di.AppComponent

class App : Application() {

    /**
     * Created once for the process; every activity and fragment is injected from it.
     */
    val component: AppComponent by lazy { AppComponent(this) }
}
