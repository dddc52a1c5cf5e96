/*
 * Injectable view model that adds nothing to MainViewModel and only passes the repository and
 * vault API through to it.
 */
package uk.valtavo.vpnuk.ui.mainScreen.googleVersion

import javax.inject.Inject
import uk.valtavo.vpnuk.api.ServerListVaultApi
import uk.valtavo.vpnuk.data.repository.LocalRepository
import uk.valtavo.vpnuk.ui.mainScreen.MainViewModel

class GoogleMainVM @Inject constructor(
    localRepository: LocalRepository,
    serverListApi: ServerListVaultApi
) : MainViewModel(localRepository, serverListApi)
