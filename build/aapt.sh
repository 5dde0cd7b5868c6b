#!/usr/bin/env bash
# Unpacks the aars (target/aar-files) and puts their classes in target/aar-classes (for kotlinc) and
# target/classes (for javac and the tests); makes R (for the
# app and every aar with resources) and the resource apk with Debian's aapt, then tells Robolectric
# where they are (com/android/tools/test_config.properties).
# Usage: aapt.sh <target dir>
set -euo pipefail
top=$(cd "$(dirname "$0")/.." && pwd)
target=$1
gen=$target/generated-sources/r
apk=$target/resources.ap_
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/aapt" "$gen" "$target/test-classes/com/android/tools" "$target/classes" "$target/aar-classes"

for f in "$target"/aar-files/*.aar; do
  dir=$target/aars/$(basename "$f" .aar)
  [ "$dir/classes.jar" -nt "$f" ] && continue
  rm -rf "$dir"; mkdir -p "$dir"; unzip -qo "$f" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$target/aar-classes"
  done
  touch "$dir/classes.jar"
done
cp -r "$target/aar-classes/." "$target/classes/"

res_args=(-S "$top/src/main/res")
packages=()
for aar in "$target"/aars/*/; do
  # the androidx aars only lend their classes to PermissionsDispatcher; their res repeats the support library's
  case "$aar" in */androidx.*) continue;; esac
  [ -s "$aar/R.txt" ] || continue
  [ -d "$aar/res" ] && res_args+=(-S "$aar/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)")
done
extra=$(IFS=:; echo "${packages[*]}")

# Debian's aapt refuses a '-' in an action name (the on-board unit's action); it only needs the manifest
# for the package and resource references, so it gets a copy without that line. Robolectric reads the real one.
sed '/<action android:name="com\.wabco-auto\./d' "$top/src/main/AndroidManifest.xml" > "$target/aapt/AndroidManifest.xml"
aapt package -f -m --auto-add-overlay \
  -M "$target/aapt/AndroidManifest.xml" "${res_args[@]}" \
  -I "$framework" -J "$gen" --extra-packages "$extra" -F "$apk"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$apk
android_custom_package=com.elvitro.inspection
android_merged_manifest=$top/src/main/AndroidManifest.xml
PROPS
