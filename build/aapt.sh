#!/usr/bin/env bash
# Unpacks the aars (target/aar-files) and puts their classes in target/classes; makes R (for the
# app and every aar with resources) and the resource apk with Debian's aapt, then tells Robolectric
# where they are (com/android/tools/test_config.properties).
# Usage: aapt.sh <target dir>
set -euo pipefail
top=$(cd "$(dirname "$0")/.." && pwd)
target=$1
gen=$target/generated-sources/r
apk=$target/resources.ap_
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/aapt" "$gen" "$target/test-classes/com/android/tools" "$target/classes"

for f in "$target"/aar-files/*.aar; do
  dir=$target/aars/$(basename "$f" .aar)
  [ "$dir/classes.jar" -nt "$f" ] && continue
  rm -rf "$dir"; mkdir -p "$dir"; unzip -qo "$f" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$target/classes"
  done
  touch "$dir/classes.jar"
done

res_args=(-S "$top/src/main/res")
packages=()
for aar in "$target"/aars/*/; do
  # androidx.core only lends its classes to PermissionsDispatcher; its res repeats support-compat's
  case "$aar" in */androidx.core.core/) continue;; esac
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
