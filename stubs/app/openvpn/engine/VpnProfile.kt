// Stand-in for the OpenVPN engine's profile (part of the engine, not rebuilt): the config text as parsed by the engine.
package openvpn.engine

/**
 * What the engine is handed: the config text, the auth-user-pass data and the apps that stay
 * outside the tunnel.
 */
class VpnProfile(
    val config: String,
    val username: String,
    val password: String,
    val disallowedApps: List<String>
) {
    /** Each directive with the arguments of every line that names it; inline blocks (<ca>…</ca>) count by tag. */
    val options: Map<String, List<List<String>>> = parse(config)

    /** Arguments of the last line with this directive, or null when the profile has none. */
    fun option(name: String): List<String>? = options[name]?.last()

    private companion object {
        val TOKEN = Regex("\"([^\"]*)\"|(\\S+)")

        fun parse(config: String): Map<String, List<List<String>>> {
            val out = linkedMapOf<String, MutableList<List<String>>>()
            var block: String? = null
            for (raw in config.lines()) {
                val line = raw.trim()
                if (block != null) {
                    if (line == "</$block>") block = null
                    continue
                }
                if (line.isEmpty() || line.startsWith("#") || line.startsWith(";")) continue
                if (line.startsWith("<") && line.endsWith(">") && !line.startsWith("</")) {
                    block = line.substring(1, line.length - 1)
                    out.getOrPut(block) { mutableListOf() }.add(emptyList())
                    continue
                }
                val tokens = TOKEN.findAll(line).map { it.groupValues[1].ifEmpty { it.groupValues[2] } }.toList()
                out.getOrPut(tokens[0]) { mutableListOf() }.add(tokens.drop(1))
            }
            return out
        }
    }
}
