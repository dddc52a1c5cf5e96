/*
 * Holds the excluded website domains, read once from LocalRepository, and validates new entries.
 * Every change goes through store, which writes the repository first and then the StateFlow, so
 * both hold the same list.
 */
package uk.valtavo.vpnuk.ui.settingsScreen.manageWebsites

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import uk.valtavo.vpnuk.data.repository.LocalRepository
import javax.inject.Inject

class ManageWebsitesViewModel @Inject constructor(
    private val localRepository: LocalRepository
) : ViewModel() {

    enum class AddResult { ADDED, EMPTY, INVALID, DUPLICATE }

    private val _websites = MutableStateFlow(localRepository.excludedWebsites)
    val websites: StateFlow<List<String>> = _websites.asStateFlow()

    fun addWebsite(input: String): AddResult {
        // Input is trimmed and lower-cased first, so " Example.COM " is checked and stored as
        // "example.com".
        val domain = input.trim().lowercase()
        // The checks run in order and the first match wins. The duplicate check compares the
        // normalized form, so "EXAMPLE.com" counts as a duplicate of "example.com".
        val result = when {
            domain.isEmpty() -> AddResult.EMPTY
            !DOMAIN_REGEX.matches(domain) -> AddResult.INVALID
            domain in _websites.value -> AddResult.DUPLICATE
            else -> AddResult.ADDED
        }
        if (result == AddResult.ADDED) store(_websites.value + domain)
        return result
    }

    fun removeWebsite(domain: String) {
        store(_websites.value - domain)
    }

    private fun store(list: List<String>) {
        localRepository.excludedWebsites = list
        _websites.value = list
    }

    /**
     * For example, "mail.example.com" matches. "example" has no dot and "-a.com" starts with a
     * hyphen, so both are INVALID.
     */
    companion object {
        // Labels of letters, digits and inner hyphens, at least two of them, ending in an alphabetic TLD.
        private val DOMAIN_REGEX =
            Regex("^([a-z0-9]([a-z0-9-]{0,61}[a-z0-9])?\\.)+[a-z]{2,63}$")
    }
}
