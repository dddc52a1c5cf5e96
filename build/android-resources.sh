#!/usr/bin/env bash
# Called by exec-maven-plugin in generate-sources:
#   android-resources.sh <basedir> <build-dir> <framework-res.apk>
# 1. unpacks every AAR Maven resolved (lists written by dependency:build-classpath) and copies the
#    classes of its classes.jar (+ libs/*.jar) into target/classes (main) or target/test-classes (test-only AARs);
# 2. patches the AARs' res/ for aapt v1, runs aapt v1 over a copy of src/main/res (+ public.xml and ids.xml
#    generated from R.java) + every AAR's res/ into
#    target/resources.ap_ (+ target/R.txt), checks the checked-in app R.java against aapt's ids, and
#    writes each library's R.java (only the symbols in the AAR's R.txt) under target/generated-sources/aapt;
#    aapt's own app R.java (target/aapt-r) is not compiled: the app keeps a checked-in one whose ids
#    the generated public.xml pins;
# 3. writes Robolectric's com/android/tools/test_config.properties into target/test-classes.
set -euo pipefail
BASEDIR=$1; OUT=$2; FRAMEWORK_RES=$3
AAPT=${AAPT:-aapt}
MANIFEST=$BASEDIR/src/main/AndroidManifest.xml
APP_RES=$BASEDIR/src/main/res
GEN=$OUT/generated-sources/aapt
AARS=$OUT/aars
if ! command -v "$AAPT" >/dev/null || [ ! -f "$FRAMEWORK_RES" ]; then
  echo "android-resources: aapt / framework-res.apk missing, running build/install-android-tools.sh" >&2
  bash "$BASEDIR/build/install-android-tools.sh" >&2
fi
command -v "$AAPT" >/dev/null || { echo "aapt not found (apt-get install aapt)" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "framework-res.apk not found at $FRAMEWORK_RES (apt-get install android-framework-res)" >&2; exit 1; }

unzip_to() { # zip dest
  if command -v unzip >/dev/null; then unzip -q -o "$1" -d "$2"
  else mkdir -p "$2" && (cd "$2" && jar xf "$1"); fi
}
# AAR res/ is written for aapt2; make it digestible for aapt v1 linked against API-29 framework-res:
#  - <id name="x"/> shorthand            -> <item type="id" name="x"/>
#  - <attr format=".." name="android:x"/> inside declare-styleable (re-declares a framework attr's
#    format, aapt1: 'Attribute "android:x" has already been defined') -> <attr name="android:x"/>
#  - <attr name="android:lStar"/> (API 31 attr missing from API-29 framework-res) -> a library attr
#    "android_lStar", which keeps the R field name R.styleable.ColorStateListItem_android_lStar
#  - "@id/x" in layouts etc. -> "@+id/x" (aapt1 rejects forward references to ids)
patch_res_for_aapt1() {
  local f
  for f in "$1"/values*/*.xml; do
    [ -f "$f" ] || continue
    sed -i -E \
      -e 's#<id name="([^"]+)" */>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="android:([^"]+)"#<attr name="android:\1"#g' \
      -e 's#<attr name="android:([^"]+)" format="[^"]*"#<attr name="android:\1"#g' \
      -e 's#<attr name="android:lStar" */>#<attr format="float" name="android_lStar"/>#g' \
      "$f"
  done
  # aapt1 rejects forward references (@id/x used before the @+id/x that creates it); aapt2 allows them
  for f in "$1"/*/*.xml; do
    case "$f" in */values*) continue;; esac
    [ -f "$f" ] && grep -q '"@id/' "$f" && sed -i 's#"@id/#"@+id/#g' "$f"
  done
  return 0
}
pkg_of() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -1; }

split() { tr ':' '\n' < "$1" | sed '/^$/d'; }
mapfile -t MAIN < <(split "$OUT/aars-main.txt")
mapfile -t ALL < <(split "$OUT/aars-test.txt")

extract() { # aar classes-dest
  local aar=$1 dest=$2 name dir
  name=$(basename "$aar" .aar); dir=$AARS/$name
  if [ ! -f "$dir/.done" ] || [ "$aar" -nt "$dir/.done" ]; then
    rm -rf "$dir"; unzip_to "$aar" "$dir"
    [ -d "$dir/res" ] && patch_res_for_aapt1 "$dir/res"
    touch "$dir/.done"
  fi
  if [ ! -f "$dir/.classes-done" ] || [ "$dir/.done" -nt "$dir/.classes-done" ]; then
    [ -f "$dir/classes.jar" ] && unzip_to "$dir/classes.jar" "$dest"
    for j in "$dir"/libs/*.jar; do [ -f "$j" ] && unzip_to "$j" "$dest"; done
    # WireGuard's GoBackend needs its native wg-go, which the JVM can't load: stubs/app holds a stand-in
    case "$name" in tunnel-*) rm -f "$dest"/com/wireguard/android/backend/GoBackend*.class;; esac
    touch "$dir/.classes-done"
  fi
}

mkdir -p "$OUT/classes" "$OUT/test-classes" "$AARS"
declare -A IS_MAIN=()
for a in "${MAIN[@]}"; do IS_MAIN[$a]=1; extract "$a" "$OUT/classes"; done
for a in "${ALL[@]}"; do [ -n "${IS_MAIN[$a]:-}" ] || extract "$a" "$OUT/test-classes"; done

write_test_config() { # Robolectric reads com/android/tools/test_config.properties from the test class path
  local cfg=$OUT/test-classes/com/android/tools
  mkdir -p "$cfg"
  printf '%s\n' "android_resource_apk=$OUT/resources.ap_" "android_merged_manifest=$MANIFEST" \
    "android_custom_package=$APP_PKG" > "$cfg/test_config.properties"
}

APP_PKG=$(pkg_of "$MANIFEST")
RES_ARGS=(-S "$OUT/app-res")
declare -A SEEN=([$APP_PKG]=1)
LIBS=()
for a in "${MAIN[@]}"; do
  dir=$AARS/$(basename "$a" .aar)
  [ -d "$dir/res" ] && RES_ARGS+=(-S "$dir/res")
  p=$(pkg_of "$dir/AndroidManifest.xml")
  # only libraries that declare resource symbols need an R class
  if [ -n "$p" ] && [ -s "$dir/R.txt" ] && [ -z "${SEEN[$p]:-}" ]; then SEEN[$p]=1; LIBS+=("$p=$dir/R.txt"); fi
done

# up to date? (resource apk newer than the app's res, manifest, R.java, AAR list and these scripts)
APP_R=$BASEDIR/src/main/java/$(echo "$APP_PKG" | tr . /)/R.java
if [ -f "$OUT/resources.ap_" ] && [ -d "$GEN" ] && [ -z "$(find "$APP_RES" "$MANIFEST" "$APP_R" "$OUT/aars-main.txt" \
     "$BASEDIR/build" -newer "$OUT/resources.ap_" -print -quit)" ]; then
  echo "android-resources: up to date"
  write_test_config; exit 0
fi
rm -rf "$GEN" "$OUT/aapt-r" "$OUT/app-res"; mkdir -p "$GEN" "$OUT/aapt-r"
# the app's res plus values/public.xml and ids.xml, generated from the checked-in R.java
cp -r "$APP_RES" "$OUT/app-res"; mkdir -p "$OUT/app-res/values"
bash "$BASEDIR/build/gen-public-xml.sh" "$APP_R" "$OUT/app-res"
"$AAPT" package -f -m --auto-add-overlay --non-constant-id \
  -M "$MANIFEST" -I "$FRAMEWORK_RES" "${RES_ARGS[@]}" \
  -J "$OUT/aapt-r" --output-text-symbols "$OUT" -F "$OUT/resources.ap_"
# aapt's own uk/valtavo/vpnuk/R.java (in target/aapt-r) is not compiled: the app keeps its checked-in R.java.
awk -f "$BASEDIR/build/check-app-r.awk" "$OUT/R.txt" "$APP_R"
# Library R classes: only the symbols in each AAR's R.txt, with the ids from aapt's R.txt.
for entry in "${LIBS[@]}"; do
  p=${entry%%=*}; rtxt=${entry#*=}
  mkdir -p "$GEN/$(echo "$p" | tr . /)"
  awk -v pkg="$p" -f "$BASEDIR/build/gen-lib-r.awk" "$OUT/R.txt" "$rtxt" > "$GEN/$(echo "$p" | tr . /)/R.java"
done

write_test_config
echo "android-resources: ${#MAIN[@]} main AARs, $(( ${#ALL[@]} - ${#MAIN[@]} )) test-only AARs, ${#LIBS[@]} library R classes"
