#!/usr/bin/env bash
# Run by build/android-resources.sh at build time:
#   build/gen-public-xml.sh <checked-in R.java> <res dir (a copy under target/)>
# writes <res>/values/public.xml (pins the id of the checked-in R.java for every resource that exists in res)
# and <res>/values/ids.xml (declares every R.id name, which aapt1 needs before it reads @+id/).
# R.java turns '.' in style names into '_'; the real name is looked up in res/values*.
set -euo pipefail
RJAVA=$1; RES=$2
defined=$( {
  for d in "$RES"/*/; do
    t=$(basename "$d"); t=${t%%-*}
    [ "$t" = values ] && continue
    for f in "$d"*; do [ -f "$f" ] && b=$(basename "$f") && echo "$t ${b%%.*}"; done
  done
  grep -rhoE '<(string|color|dimen|plurals|style|bool|integer|array|string-array|drawable) [^>]*name="[^"]+"' "$RES"/values*/ 2>/dev/null \
    | sed -E 's/<([a-z-]+) [^>]*name="([^"]+)"/\1 \2/; s/^string-array /array /' || true
} | sort -u)
awk -v defined="$defined" '
  BEGIN { n = split(defined, d, "\n")
          for (i = 1; i <= n; i++) { split(d[i], kv, " "); k = kv[2]; if (kv[1] == "style") { r = k; gsub(/\./, "_", r); real[r] = k; k = r }
                                     have[kv[1] " " k] = 1 } }
  /static final class [a-z_]+/ { for (i = 1; i <= NF; i++) if ($i == "class") type = $(i + 1); next }
  /public static int [A-Za-z0-9_]+ *= *0x/ {
    line = $0; sub(/.*public static int /, "", line); split(line, kv, /[ =;]+/)
    name = kv[1]
    if (type != "id" && !((type " " name) in have)) next
    if (type == "style") name = real[name]
    printf "    <public type=\"%s\" name=\"%s\" id=\"%s\" />\n", type, name, kv[2]
  }' "$RJAVA" > "$RES/.public.body"
{ echo '<?xml version="1.0" encoding="utf-8"?>'
  echo '<resources>'; cat "$RES/.public.body"; echo '</resources>'; } > "$RES/values/public.xml"
{ echo '<?xml version="1.0" encoding="utf-8"?>'
  echo '<resources>'
  grep '<public type="id"' "$RES/.public.body" | sed -E 's#<public type="id" name="([^"]+)".*#<item type="id" name="\1" />#'
  echo '</resources>'; } > "$RES/values/ids.xml"
echo "public.xml: $(wc -l < "$RES/.public.body") entries"
rm -f "$RES/.public.body"
