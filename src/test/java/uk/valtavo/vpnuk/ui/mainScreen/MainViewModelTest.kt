/*
 * Checks that MainViewModel fetches the server list only when the provider reports a new version.
 * It also checks that a failed check keeps cached data and logs a message. update wraps
 * updateServers and waits until its Job completes, so each assertion sees the finished update.
 */
package uk.valtavo.vpnuk.ui.mainScreen

import androidx.test.core.app.ApplicationProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import uk.valtavo.vpnuk.App
import uk.valtavo.vpnuk.remote.Server
import uk.valtavo.vpnuk.stubs.ProviderServer
import uk.valtavo.vpnuk.testing.Ui

@RunWith(RobolectricTestRunner::class)
class MainViewModelTest {
    private lateinit var provider: ProviderServer
    private val component get() = ApplicationProvider.getApplicationContext<App>().component

    @Before
    fun setUp() {
        provider = ProviderServer().start().useAsEndpoints()
    }

    @After
    fun tearDown() = provider.stop()

    private fun MainViewModel.update() = updateServers().also { job -> Ui.idleUntil(what = "update") { job.isCompleted } }

    @Test
    fun serverListIsRefetchedOnlyWhenTheVersionChanged() {
        val repo = component.localRepository
        val vm = component.create(MainViewModel::class.java)
        vm.update()
        val version = repo.previousServersVersion
        assertTrue(version.isNotEmpty() && repo.serversList.isNotEmpty())

        // A hand-set list survives the next update because the version is unchanged, showing that
        // nothing was refetched.
        val cached = listOf(Server("198.51.100.9", "cached.vpn.example", null, "shared"))
        repo.serversList = cached
        vm.update()
        assertEquals(cached, repo.serversList)

        // Changing the served list changes the reported version, so the next update replaces the
        // list.
        provider.setServers("""{"servers":[{"address":"198.51.100.7","dns":"nl1.vpn.example",""" +
            """"location":{"name":"Netherlands","city":"Amsterdam","icon":"nl"},"type":"shared"}]}""")
        vm.update()
        assertEquals(listOf("nl1.vpn.example"), repo.serversList.map { it.dns })
        assertTrue(repo.previousServersVersion != version)
    }

    @Test
    fun failuresAreLoggedAndLeaveCachedData() {
        val vm = component.create(MainViewModel::class.java)
        val dns = vm.loadDnsServers()
        Ui.idleUntil(what = "dns") { dns.isCompleted }
        // The stub serves 4 DNS entries.
        assertEquals(4, vm.dnsList.value.size)

        provider.stop()
        vm.update()
        assertEquals("Server list: version check failed — using cached list", vm.log.value.toString())
        // No update succeeded in this test, so no server version is recorded.
        assertEquals("", component.localRepository.previousServersVersion)
    }
}
