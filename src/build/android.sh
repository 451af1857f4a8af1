#!/usr/bin/env bash
# Called by the pom in generate-sources: android.sh BUILD_DIR FRAMEWORK_RES_APK AAR...
# Unpacks each AAR into its own folder, puts its classes in BUILD_DIR/classes, makes R for the app
# and for every AAR package with aapt, and tells Robolectric where the manifest and resources are.
set -e
out=$1; fwres=$2; shift 2
mkdir -p "$out/aar" "$out/classes" "$out/test-classes/com/android/tools" "$out/generated-sources/r"
res=""; pkgs=""
for a in "$@"; do
  d="$out/aar/$(basename "$(dirname "$(dirname "$(dirname "$a")")")")-$(basename "$a" .aar)"
  [ -d "$d" ] || { mkdir -p "$d"; unzip -qo "$a" -d "$d"; }
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -x 'META-INF/*' -d "$out/classes" || [ $? -eq 11 ]; fi
  done
  if [ -d "$d/res" ]; then res="$res -S $d/res"; fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
  if [ -n "$p" ]; then pkgs="$pkgs:$p"; fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$fwres" -S src/main/res $( [ -d stubs/res ] && echo -S stubs/res ) $res \
  --extra-packages "${pkgs#:}" -J "$out/generated-sources/r" -F "$out/resources.ap_"
{ echo "android_merged_manifest=$PWD/src/main/AndroidManifest.xml"
  echo "android_resource_apk=$out/resources.ap_"
  echo "android_custom_package=com.calvivex.ugg"; } > "$out/test-classes/com/android/tools/test_config.properties"
