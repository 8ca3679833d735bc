#!/usr/bin/env bash
# Android build steps Maven has no plugin for. Run by exec-maven-plugin in generate-sources, after
# maven-dependency-plugin wrote target/aar-main.txt and target/aar-test.txt (AAR paths, dependency order).
#  1. unpack each AAR; its classes.jar (+ libs/*.jar) go into target/classes (main AARs) or
#     target/test-classes (test-only AARs, e.g. androidx.test:monitor), so javac/kotlinc/surefire see them;
#  2. aapt: merge app + library res, write R.java for the app and every library package
#     (--extra-packages), and the resource APK Robolectric loads;
#  3. write com/android/tools/test_config.properties for Robolectric.
#  0. while some first-commit sources are not in the build yet, copy src/main/java without them
#     into target/main-src, the build's source directory.
# usage: android-prep.sh <app-package> [extra R packages, colon-separated] [sources left out, relative to src/main/java]
set -euo pipefail
APP_PKG=$1
EXTRA_R=${2:-}
PENDING=${3:-}
BASE=$(pwd)
T=$BASE/target

# 0. sources in the build
rm -rf "$T/main-src"; mkdir -p "$T/main-src"
(cd "$BASE/src/main/java" && find . -type f | sed 's#^\./##' | grep -vxF -f <(tr -s ' \n\t' '\n\n\n' <<<"$PENDING" | sed '/^$/d') \
  | while read -r f; do mkdir -p "$T/main-src/$(dirname "$f")"; cp "$f" "$T/main-src/$f"; done)
MANIFEST=$BASE/src/main/AndroidManifest.xml
FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null && [ -f "$FW" ] || { echo "android-prep: need Debian packages: apt-get install aapt android-framework-res unzip" >&2; exit 1; }

main_aars=$(tr ':' '\n' < "$T/aar-main.txt" | sed '/^$/d')
all_aars=$(tr ':' '\n' < "$T/aar-test.txt" | sed '/^$/d')
mkdir -p "$T/classes" "$T/test-classes" "$T/aars" "$T/generated-sources/r"
# one folder per AAR; the path hash keeps androidx.core:core-1.7.0 and androidx.test:core-1.7.0 apart
aar_dir() { echo "$T/aars/$(basename "$1" .aar)-$(md5sum <<<"$1" | cut -c1-6)"; }

# 1. unpack (skipped while the AAR list and this script are unchanged since the last run)
stamp=$(cat "$T/aar-test.txt"; md5sum < "$0")
if [ "$stamp" != "$(cat "$T/aars/.unpacked" 2>/dev/null)" ]; then
  rm -rf "$T/aars"; mkdir -p "$T/aars"
  while read -r aar; do
    [ -n "$aar" ] || continue
    d=$(aar_dir "$aar")
    unzip -q -o "$aar" -d "$d"
    dest=$T/classes
    grep -qxF "$aar" <<<"$main_aars" || dest=$T/test-classes
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      # unzip exits 1 on a warning, e.g. an empty classes.jar (com.instabug.library:instabug)
      if [ -f "$j" ]; then unzip -q -o "$j" -d "$dest" || [ $? -eq 1 ]; fi
    done
  done <<<"$all_aars"
  # aapt 1 rejects two aapt2-era idioms in library values: <id name=".."/> and a format on a
  # framework attribute re-declared in a styleable; rewrite both to their aapt 1 equivalents.
  find "$T/aars" -path '*/res/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
    -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
    -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g'
  # aapt 1 also needs "@+id/" for an id referenced before it is declared (aapt 2 does not).
  find "$T/aars" -path '*/res/*' ! -path '*/res/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -e 's#"@id/#"@+id/#g'
  rm -f "$T"/classes/META-INF/MANIFEST.MF "$T"/test-classes/META-INF/MANIFEST.MF "$T"/classes/module-info.class
  printf '%s' "$stamp" > "$T/aars/.unpacked"
fi

# 2. aapt: app res first (it wins), then libraries in dependency order
res_args=(-S "$BASE/src/main/res")
pkgs=()
while read -r aar; do
  [ -n "$aar" ] || continue
  d=$(aar_dir "$aar")
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res_args+=(-S "$d/res"); fi
  # an R class for every library package whose R.txt lists symbols (its own or its dependencies'
  # resources), as the Android Gradle Plugin makes; it may have no res/ of its own
  if [ -s "$d/R.txt" ] || [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    if [ -n "$p" ] && [ "$p" != "$APP_PKG" ]; then pkgs+=("$p"); fi
  fi
done <<<"$main_aars"
[ -n "$EXTRA_R" ] && pkgs+=(${EXTRA_R//:/ })
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
asset_args=()
[ -d "$BASE/src/main/assets" ] && asset_args=(-A "$BASE/src/main/assets")
rm -rf "$T/generated-sources/r"; mkdir -p "$T/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$MANIFEST" "${res_args[@]}" "${asset_args[@]}" -I "$FW" \
  --custom-package "$APP_PKG" ${extra:+--extra-packages "$extra"} \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"

# 3. Robolectric's build-system config (read by RobolectricTestRunner from the test class path)
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_resource_apk=$T/resources.ap_
android_custom_package=$APP_PKG
PROPS
echo "android-prep: $(wc -l <<<"$all_aars") AARs, R for $APP_PKG + ${#pkgs[@]} library packages"
